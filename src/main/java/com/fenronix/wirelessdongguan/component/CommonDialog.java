/*
 * Builds a CommonDialog whose content is chosen by the Builder's type. COMMON inflates a layout
 * with a title and three text buttons. The two image-text types share one edit layout with an
 * editable title. create() inflates the layout, binds its views into the Builder's public fields
 * and returns the dialog. Callers then read those fields to attach listeners, or call setTitle and
 * setEditTitle. Those setters only touch views bound by create(), so they must come after it and
 * must match the type.
 */
package com.fenronix.wirelessdongguan.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

public class CommonDialog extends Dialog{

    /**
     * These are the values for Builder's type. create() compares against these three, and any
     * other value returns a dialog with no content view.
     */
    public static final int COMMON = 0;
    public static final int IMAGETEXTTITLECOMMON = 1;
    public static final int IMAGETEXTTITLESPECIAL = 2;

    Context context;

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }



    public static class Builder {

        /**
         * Starts as COMMON but is always overwritten by the constructor.
         */
        int type = 0;

        /**
         * Public so callers can attach click handling after create(). For COMMON only these four
         * are bound, and the image-text fields stay null.
         */
        public TextView cancleText;
        public TextView okText;
        public TextView title;
        public TextView noText;

        private Context context;
        public TextView imageTextOkText;
        public TextView imageTextCancleText;

        public EditText imageTextTitle;

        private RelativeLayout imageTextChooseTypeLayout;

        public Builder(Context context,int type) {
            this.context = context;
            this.type=type;

        }

        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonDialog dialog = new CommonDialog(context,
                    R.style.Dialog);
            View layout;
            if(type==COMMON){
                layout = inflater.inflate(R.layout.dialog_common, null);
                dialog.setContentView(layout);


                // 设置标题
                title = (TextView) layout.findViewById(R.id.title);
                okText = (TextView) layout.findViewById(R.id.okText);
                cancleText = (TextView) layout.findViewById(R.id.cancleText);
                noText = (TextView) layout.findViewById(R.id.noText);
            }else if(type==IMAGETEXTTITLECOMMON){
                layout = inflater.inflate(R.layout.dialog_imagetextonshow_edit, null);
                dialog.setContentView(layout);
                imageTextTitle= (EditText) layout.findViewById(R.id.imageTextTitle);
                imageTextOkText= (TextView) layout.findViewById(R.id.imageTextOkText);
                imageTextCancleText= (TextView) layout.findViewById(R.id.imageTextCancleText);
                imageTextChooseTypeLayout= (RelativeLayout) layout.findViewById(R.id.imageTextChooseTypeLayout);
                // IMAGETEXTTITLECOMMON differs from IMAGETEXTTITLESPECIAL only in hiding this
                // chooser and not requesting focus on the edit title.
                imageTextChooseTypeLayout.setVisibility(View.GONE);

            }else if(type==IMAGETEXTTITLESPECIAL){
                layout = inflater.inflate(R.layout.dialog_imagetextonshow_edit, null);
                dialog.setContentView(layout);
                imageTextTitle= (EditText) layout.findViewById(R.id.imageTextTitle);
                imageTextOkText= (TextView) layout.findViewById(R.id.imageTextOkText);
                imageTextCancleText= (TextView) layout.findViewById(R.id.imageTextCancleText);
                imageTextChooseTypeLayout= (RelativeLayout) layout.findViewById(R.id.imageTextChooseTypeLayout);

                // Gives the title field focus when the dialog shows, while the chooser stays
                // visible.
                imageTextTitle.setFocusable(true);
                imageTextTitle.setFocusableInTouchMode(true);
                imageTextTitle.requestFocus();

			 }

            return dialog;
        }

        /**
         * Throws NullPointerException unless create() ran with type COMMON, since title is bound
         * only in that branch.
         */
        public void setTitle(String msg) {
            title.setText(msg);
        }
        /**
         * Needs create() with one of the image-text types, otherwise imageTextTitle is null. For
         * text "abc" the selection ends at index 3.
         */
        public void setEditTitle(String msg) {
            imageTextTitle.setText(msg);
            imageTextTitle.setSelection(imageTextTitle.getText().length());//将光标移至文字末尾
        }

    }

}
