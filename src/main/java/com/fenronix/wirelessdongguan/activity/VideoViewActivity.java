/*
 * Plays the "videourl" extra full screen with standard media controls, in landscape unless the
 * "landscape" extra is false. The spinner hides and playback starts once the video is prepared.
 * Completion closes the screen, and an error shows a toast. Playback pauses in onPause and stops
 * in onDestroy.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.fenronix.wirelessdongguan.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 普通视频播放界面,默认横屏全屏播放
 */
public class VideoViewActivity extends Activity {
	private VideoView videoView;
	private ProgressBar progressBar;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Bundle bundle = getIntent().getExtras();
		// Defaults to true, so landscape applies unless the caller passes false.
		if (bundle.getBoolean("landscape", true)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.activity_video_view);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(bundle.getString("title"));
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		// Playback starts only after preparation finishes.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				progressBar.setVisibility(View.GONE);
				Toast.makeText(VideoViewActivity.this, "视频无法播放~", Toast.LENGTH_SHORT).show();
				// Returning true marks the error as handled, so the completion listener is not
				// called and the screen stays open.
				return true;
			}
		});
		// Setting the URI begins asynchronous preparation, which leads to onPrepared or onError.
		videoView.setVideoURI(Uri.parse(bundle.getString("videourl")));
	}

	public void backBtn(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pauses playback whenever the screen leaves the foreground.
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback when the screen is destroyed.
		videoView.stopPlayback();
	}
}
