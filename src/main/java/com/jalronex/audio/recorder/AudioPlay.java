/*
 * Keeps one process-wide AudioPlay that records through a SpeexRecorder on its own thread and
 * plays through a SpeexPlayer, calling a HandlerCallback when playback ends.
 */
package com.jalronex.audio.recorder;

import android.content.Context;

public class AudioPlay {
	Context mContext;
	private static AudioPlay instance = null;
	private SpeexRecorder recorderInstance = null;
	private SpeexPlayer splayer = null;

	private AudioPlay(Context mContext1) {
		mContext = mContext1;
	}

	/**
	 * Synchronized so concurrent first calls build one instance; later calls keep the first
	 * context.
	 */
	public static synchronized AudioPlay getInstance(Context mContext1) {
		if (instance == null) {
			instance = new AudioPlay(mContext1);
		}
		return instance;
	}

	/**
	 * 录音开始
	 * 
	 * @param fileName
	 */
	public void rcdStart(String fileName) {
		// A recorder and thread are created only when none is active, so repeated starts reuse the
		// running recorder.
		if (recorderInstance == null) {
			recorderInstance = new SpeexRecorder(fileName);
			Thread th = new Thread(recorderInstance);
			th.start();
		}
		recorderInstance.setRecording(true);
	}

	/**
	 * 录音停止
	 */
	public void rcdStop() {
		if (recorderInstance != null) {
			recorderInstance.setRecording(false);
			// Dropping the reference makes the next rcdStart create a fresh recorder and thread.
			recorderInstance = null;
		}
	}

	/**
	 * 播放录音
	 * 
	 * @param fileName
	 * @param simpleHandle
	 *            是一个继承了HandlerCallback的对象
	 */
	public void rcdPlay(String fileName, final HandlerCallback simpleHandle) {
		// Each call replaces the previous player reference, so rcdStopPlay stops only the latest
		// one.
		splayer = new SpeexPlayer(fileName);
		splayer.startPlay();
		splayer.setOnPlayFinishListener(new SpeexPlayer.OnPlayFinishListener() {
			@Override
			public void onPlayFinish() {
				simpleHandle.callBack();  //继承后重写callback方法
			}
		});

	}

	/**
	 * 播放停止
	 */
	public void rcdStopPlay() {
		if (splayer != null) {
			splayer.stopPlay();
		}
	}

	public static abstract class HandlerCallback{
		public abstract void callBack();
	}

}
