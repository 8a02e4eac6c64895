/*
 * Shows a centred toast with a progress bar set to the given volume, building the toast and its
 * view lazily on the first call and reusing them afterwards.
 */
package com.fenronix.wirelessdongguan.component.videoview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;

/**
 * 滑动调节音量时显示当前音量(0-100)的提示
 */
public class VolumnController {
	private Toast t;
	private ProgressBar volumnProgress;
	private Context context;

	public VolumnController(Context context) {
		this.context = context;
	}

	public void show(int progress) {
		if (t == null) {
			t = new Toast(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.volumn_controller, null);
			volumnProgress = (ProgressBar) layout.findViewById(R.id.volumnProgress);
			t.setView(layout);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.setDuration(Toast.LENGTH_SHORT);
		}
		// Reusing one toast updates the bar in place instead of stacking a new toast per change.
		volumnProgress.setProgress(progress);
		t.show();
	}
}
