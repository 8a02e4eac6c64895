/*
 * Shows a read-only preview of an image-text post built from Intent extras and reports back
 * whether the user chose to publish. The title, host name, abstract and time go straight into text
 * views, and the image is decoded from a file path at reduced size. Tapping publish finishes with
 * result code 21; the back layout or backBtn finish without setting a result.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

public class ImageTextOnshowPreviewActivity extends Activity {
    private TextView onshowPreviewTitleEdit,onshowPreviewHostName,onshowPreviewAbstract,onshowPreviewTimeText;
    private ImageView onshowPreviewImageView;
    private RelativeLayout publishBtn,gobackLayout;
    /**
     * An empty path means no image, so the image view keeps whatever the layout gives it.
     */
    private String imagepath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagetextonshow_editpreview);
        publishBtn= (RelativeLayout) findViewById(R.id.publishLayout);
        publishBtn.setOnClickListener(onClickListener);
        onshowPreviewTitleEdit=(TextView)findViewById(R.id.onshowPreviewTitleEdit);
        onshowPreviewTitleEdit.setText(getIntent().getExtras().getString("title"));

        onshowPreviewHostName=(TextView)findViewById(R.id.onshowPreviewHostName);
        onshowPreviewHostName.setText(getIntent().getExtras().getString("hostname"));

        // The "" default keeps imagepath non-null when the extra is missing, so the equals check
        // below cannot throw.
        imagepath=getIntent().getExtras().getString("imagepath","");
        onshowPreviewImageView=(ImageView)findViewById(R.id.onshowPreviewImageView);

        if(!imagepath.equals("")){
            // Sample size 2 halves both sides; for example, a 2000x1000 file decodes to 1000x500,
            // a quarter of the pixels.
            Bitmap bitmap = BitmapFactory.decodeFile(imagepath, getBitmapOption(2));
            onshowPreviewImageView.setImageBitmap(bitmap);
        }
        onshowPreviewAbstract=(TextView)findViewById(R.id.onshowPreviewAbstract);
        onshowPreviewAbstract.setText(getIntent().getExtras().getString("abstract"));

        onshowPreviewTimeText=(TextView) findViewById(R.id.onshowPreviewTimeText);
        onshowPreviewTimeText.setText(getIntent().getExtras().getString("time"));

        gobackLayout= (RelativeLayout) findViewById(R.id.gobackLayout);
        gobackLayout.setOnClickListener(onClickListener);
    }
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // A garbage collection is requested before each decode.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * One listener serves both the publish and back layouts and dispatches on the view id.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.publishLayout:
                    // The caller receives 21 as the publish signal; the back path sets no result,
                    // so the caller gets RESULT_CANCELED.
                    setResult(21);
                    finish();
                    break;
                case R.id.gobackLayout:
                    finish();
                    break;
                default:break;
            }
        }
    };
    public void backBtn(View v){
        finish();
    }
}
