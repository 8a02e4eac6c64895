/*
 * Builds a dialog with a take-picture row, an album row, a title and a close button, all inflated
 * from one layout. Both constructors give the window an empty BitmapDrawable as its background in
 * place of the theme's. The Builder's create() stores the four views in public fields, so callers
 * set the text and click handlers after it returns; before then these fields are null.
 */
package com.fenronix.wirelessdongguan.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

public class PictureDialog extends Dialog {
    Context context;

    public PictureDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    public PictureDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    public static class Builder {
        private Context context;
        public RelativeLayout takePictureLayout, albumLayout;
        public TextView settingImageTitle;
        public ImageButton dialogShareCloseBtn;

        public Builder(Context context) {
            this.context = context;
        }

        public PictureDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            PictureDialog dialog = new PictureDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.dialog_pic_setting, null);
            dialog.setContentView(layout);
            takePictureLayout = (RelativeLayout) layout.findViewById(R.id.takePictureLayout);
            albumLayout = (RelativeLayout) layout.findViewById(R.id.albumLayout);
            settingImageTitle = (TextView) layout.findViewById(R.id.settingImageTitle);
            dialogShareCloseBtn = (ImageButton) layout.findViewById(R.id.dialogShareCloseBtn);
            return dialog;
        }
    }
}
