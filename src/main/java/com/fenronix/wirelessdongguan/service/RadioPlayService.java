/*
 * Plays one live radio stream on a single MediaPlayer, driven by start commands rather than
 * binding. Each command chooses stop, play or pause from its operate extra and writes the running
 * state to shared preferences. Playback start, errors and call interruptions are reported by
 * broadcast.
 */
package com.fenronix.wirelessdongguan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 电台直播播放服务
 * operate: 0 停止, 1 播放(有stream时换台), 2 暂停
 * 播放状态存于 wirelessDongguan 的 isRun
 */
public class RadioPlayService extends Service {
	private MediaPlayer mediaPlayer;
	private String stream;
	private int broadcastId;
	/**
	 * True only between onPrepared and the next release. Start and pause are skipped while it is
	 * false, because the player is still preparing.
	 */
	private boolean prepared = false;
	private SharedPreferences settings;
	private TelephonyManager telephonyManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settings = getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing operate extra means 0, so a bare start command stops playback.
			int operate = intent.getIntExtra("operate", 0);
			// A missing extra keeps the previous id.
			broadcastId = intent.getIntExtra("broadcastId", broadcastId);
			switch (operate) {
				case 1:
					String newStream = intent.getStringExtra("stream");
					// A null stream, or the one already loaded, resumes instead of reloading, so
					// pressing play again on the same station does not rebuffer.
					if (newStream != null && !newStream.equals(stream)) {
						stream = newStream;
						play();
					} else {
						resume();
					}
					break;
				case 2:
					pause();
					break;
				default:
					stop();
					break;
			}
		}
		// Not sticky, so if the process is killed the service is not restarted with a null intent.
		return START_NOT_STICKY;
	}

	private void play() {
		// Any previous player is released first, so at most one player exists.
		release();
		if (stream == null || stream.equals("")) {
			sendBroadcast(new Intent("com.radio.error"));
			return;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				mp.start();
				// This broadcast fires only once audio actually starts after async preparation.
				sendBroadcast(new Intent("com.radioamin.operate"));
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("RadioPlayService", "play error " + what + "," + extra);
				stop();
				sendBroadcast(new Intent("com.radio.error"));
				// Returning true marks the error as handled.
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(stream);
			mediaPlayer.prepareAsync();
			// isRun turns true as soon as preparation begins, before any sound is heard.
			setRun(true);
		} catch (Exception e) {
			Log.e("RadioPlayService", "play error", e);
			release();
			sendBroadcast(new Intent("com.radio.error"));
		}
	}

	private void resume() {
		// Resuming with no player, for example after a stop or a call interruption, rebuilds one
		// from the saved stream.
		if (mediaPlayer == null) {
			play();
		} else if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			setRun(true);
			sendBroadcast(new Intent("com.radioamin.operate"));
		}
	}

	private void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// The flag is cleared even when nothing was playing.
		setRun(false);
	}

	private void stop() {
		release();
		setRun(false);
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	private void setRun(boolean isRun) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isRun", isRun);
		// commit writes synchronously, so the value is stored before the command returns.
		editor.commit();
	}

	// 来电时停止播放,通知电台界面
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Only a ringing call stops playback, and only while a player exists.
			if (state == TelephonyManager.CALL_STATE_RINGING && mediaPlayer != null) {
				stop();
				sendBroadcast(new Intent("com.fenronix.radioplayservice"));
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is removed before stopping, so no call event reaches a destroyed service.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		stop();
	}
}
