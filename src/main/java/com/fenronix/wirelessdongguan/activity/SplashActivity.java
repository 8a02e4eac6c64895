/*
 * Shows the splash layout and closes it after SPLASH_TIME through a delayed runnable. When opened
 * with type 1, a tap also closes it. The back key is ignored.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.fenronix.wirelessdongguan.R;

/**
 * 欢迎界面,显示片刻后回到主界面
 * type为1时由设置界面打开(查看欢迎页),点击即可关闭
 */
public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds.
	 */
	private static final int SPLASH_TIME = 2000;
	private Handler handler = new Handler();
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			findViewById(R.id.splashLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// The pending finish is removed in onDestroy, so it cannot fire after a tap has already
		// closed the screen.
		handler.postDelayed(finishRunnable, SPLASH_TIME);
	}

	private Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	/**
	 * Swallowing back leaves the timer, or a tap when type is 1, as the only ways out.
	 */
	@Override
	public void onBackPressed() {
		// 欢迎界面不响应返回键
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(finishRunnable);
	}
}
