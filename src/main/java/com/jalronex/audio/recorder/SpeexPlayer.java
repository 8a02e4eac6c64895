/*
 * Plays an Ogg Speex file on a background thread. startPlay sets isPlaying and starts a thread
 * that runs play(), which parses Ogg pages, rebuilds packets from the segment table, decodes each
 * audio packet with Speex and writes the PCM to a streaming AudioTrack. isPlaying is shared
 * between callers and that thread: stopPlay clears it to end the loop. The finish listener is
 * posted to the main thread only if play() returned while the flag was still set.
 */
package com.jalronex.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalronex.audio.Speex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 播放Ogg Speex(.spx)文件：逐页读出Speex包，解码后写给AudioTrack；播完(不是被stopPlay停止)时回调OnPlayFinishListener
 */
public class SpeexPlayer {
	private static final String TAG = "SpeexPlayer";
	private String fileName;
	private volatile boolean isPlaying;
	private volatile OnPlayFinishListener onPlayFinishListener;

	public interface OnPlayFinishListener {
		void onPlayFinish();
	}

	public SpeexPlayer(String fileName) {
		this.fileName = fileName;
	}

	public void setOnPlayFinishListener(OnPlayFinishListener onPlayFinishListener) {
		this.onPlayFinishListener = onPlayFinishListener;
	}

	public void startPlay() {
		isPlaying = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				play();
				// stopPlay clears the flag, so a stopped playback skips the callback; clearing it
				// here also marks the player idle.
				if (isPlaying) {
					isPlaying = false;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (onPlayFinishListener != null) {
								onPlayFinishListener.onPlayFinish();
							}
						}
					});
				}
			}
		}).start();
	}

	public void stopPlay() {
		isPlaying = false;
	}

	private void play() {
		new Speex().init();
		int frameSize = Speex.getFrameSize();
		// The buffer holds at least ten frames of 16-bit samples at two bytes each, or the
		// platform minimum if that is larger.
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SpeexRecorder.FREQUENCY, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(AudioTrack.getMinBufferSize(SpeexRecorder.FREQUENCY,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), frameSize * 2 * 10), AudioTrack.MODE_STREAM);
		short[] decoded = new short[frameSize];
		ByteBuffer pcm = ByteBuffer.allocate(frameSize * 2).order(ByteOrder.LITTLE_ENDIAN);
		long written = 0;
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(fileName));
			track.play();
			ByteArrayOutputStream packet = new ByteArrayOutputStream();
			byte[] pageHeader = new byte[27];
			int packetCount = 0;
			while (isPlaying) {
				try {
					in.readFully(pageHeader);
				} catch (EOFException e) {
					break;
				}
				if (pageHeader[0] != 'O' || pageHeader[1] != 'g' || pageHeader[2] != 'g' || pageHeader[3] != 'S') {
					throw new IOException("不是Ogg文件");
				}
				// Byte 26 of the page header holds the segment count; each following lacing byte
				// gives one segment length.
				byte[] lacing = new byte[pageHeader[26] & 0xff];
				in.readFully(lacing);
				for (byte segment : lacing) {
					byte[] data = new byte[segment & 0xff];
					in.readFully(data);
					packet.write(data);
					// A lacing value of 255 means the packet continues into the next segment; any
					// smaller value, including 0, ends it.
					if ((segment & 0xff) < 255) {
						// 一个包完整了：前两个包是Speex头和注释
						if (packetCount++ >= 2 && isPlaying) {
							int samples = Speex.decode(packet.toByteArray(), decoded, packet.size());
							pcm.clear();
							pcm.asShortBuffer().put(decoded, 0, samples);
							track.write(pcm.array(), 0, samples * 2);
							written += samples;
						}
						packet.reset();
					}
				}
			}
			// 等缓冲里的声音播完
			long deadline = System.currentTimeMillis() + written * 1000 / SpeexRecorder.FREQUENCY + 500;
			while (isPlaying && track.getPlaybackHeadPosition() < written && System.currentTimeMillis() < deadline) {
				Thread.sleep(20);
			}
		} catch (IOException | InterruptedException e) {
			Log.e(TAG, "播放失败", e);
		} finally {
			track.stop();
			track.release();
			Speex.close();
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "关闭文件失败", e);
			}
		}
	}
}
