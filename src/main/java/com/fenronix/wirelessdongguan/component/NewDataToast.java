/*
 * Toast built by makeText with a full-width custom layout placed near the top, which can play the
 * default notification sound each time it is shown. Only makeText sets the view, so the
 * constructor alone gives a toast with no content.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.media.RingtoneManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;

/**
 * 刷新后在标题栏下方显示"更新了几条内容"的通栏提示，可带提示音
 */
public class NewDataToast extends Toast {
	private Context context;
	private boolean isSound;

	public NewDataToast(Context context, boolean isSound) {
		super(context);
		this.context = context;
		this.isSound = isSound;
	}

	@Override
	public void show() {
		super.show();
		if (isSound) {
			// The sound plays on every show call, so showing the same toast twice sounds twice.
			RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
		}
	}

	public static NewDataToast makeText(Context context, CharSequence text, boolean isSound) {
		NewDataToast result = new NewDataToast(context, isSound);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		View v = LayoutInflater.from(context).inflate(R.layout.new_data_toast, null);
		v.setMinimumWidth(dm.widthPixels);// 通栏显示
		TextView tv = (TextView) v.findViewById(R.id.new_data_toast_message);
		tv.setText(text);
		result.setView(v);
		result.setDuration(Toast.LENGTH_SHORT);
		// 75 dp below the top: at density 3.0 that is (int) (3.0 * 75) = 225 px.
		result.setGravity(Gravity.TOP, 0, (int) (dm.density * 75));
		return result;
	}
}
