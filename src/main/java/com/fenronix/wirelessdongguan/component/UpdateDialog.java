/*
 * Update dialog with a custom style and layout, made through Builder.create, which also binds the
 * message, confirm and cancel text views. Callers attach click listeners to the public okText and
 * cancleText and call setMsgText only after create, since all three fields are null before it.
 */
package com.fenronix.wirelessdongguan.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

/**
 * 发现新版本的对话框：显示更新说明，"立即更新"和"以后再说"由调用者设置点击
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * Public so callers can set click listeners; assigned only by create.
         */
        public TextView okText;
        public TextView cancleText;
        private TextView msgText;

        public Builder(Context context) {
            this.context = context;
        }

        public UpdateDialog create() {
            UpdateDialog dialog = new UpdateDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
            dialog.setContentView(layout);
            msgText = (TextView) layout.findViewById(R.id.updateMsgText);
            okText = (TextView) layout.findViewById(R.id.okText);
            cancleText = (TextView) layout.findViewById(R.id.cancleText);
            return dialog;
        }

        public void setMsgText(String msg) {
            msgText.setText(msg);
        }
    }
}
