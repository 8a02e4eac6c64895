/*
 * A test page that logs its position and size, as reported by BaseActivity, at creation and after
 * every touch, and also logs the device's default WebView user agent. Its button opens FormTest
 * and closes this page.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ScrollView;

import com.fenronix.wirelessdongguan.R;

import symeto.appdataanalysis.activity.BaseActivity;
import symeto.appdataanalysis.activity.RootActivity;
import symeto.appdataanalysis.util.MyLog;

/**
 * 长图测试截取-宽高
 *
 */
public class LongViewActivity extends BaseActivity {
    private Button btn;
    private ScrollView longview_scrollView;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_long_view);
        super.entryPageParameter("LongViewActivity", "长图测试页");
        super.getFormData("长图测试页");
        super.getElementData(true);
        btn = (Button) findViewById(R.id.analysis_long_btn);
        // Calling finish() after startActivity removes this page from the back stack, so pressing
        // Back in FormTest skips it.
        btn.setOnClickListener(new RootActivity.BaseOnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LongViewActivity.this,
                        FormTest.class);
                startActivity(intent);
                super.onClick(v);
                finish();
            }
        });
        Log.i("测试长图宽高", "测试长图宽高" + super.getWH());


        // getDefaultUserAgent needs API 17, which is what the NewApi suppression on onCreate
        // covers.
        String userAgent = WebSettings.getDefaultUserAgent(this);

        MyLog.e("LongViewActivity===UserAgent==="+userAgent);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        Log.i("测试长图宽高", "测试长图宽高" + super.getXY());
        Log.i("测试长图宽高", "测试长图宽高" + super.getWH());
        // Returns true for every event, whatever super returned, after logging the position and
        // size.
        return true;

    }
}
