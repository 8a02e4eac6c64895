/*
 * Records mono 16-bit audio from the microphone and writes it as an Ogg Speex file. run() is meant
 * for its own thread and blocks on mutex until setRecording(true) or a stop arrives. It then
 * writes the header and comment packets on pages of their own, reads one frame at a time, encodes
 * it and appends it through writePacket. writePacket batches packets into pages and calls
 * flushPage when a page is full. setRecording(false) ends the loop, and the final page is flushed
 * with the end-of-stream flag.
 */
package com.jalronex.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.jalronex.audio.Speex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录音线程：setRecording(true)后从麦克风录8kHz单声道，每帧用Speex编码，写成Ogg Speex(.spx)文件，setRecording(false)结束
 */
public class SpeexRecorder implements Runnable {
	private static final String TAG = "SpeexRecorder";
	static final int FREQUENCY = 8000;
	// 每页最多的Speex包数
	private static final int PACKETS_PER_PAGE = 50;
	private final Object mutex = new Object();
	private volatile boolean isRecording;
	/**
	 * Set once recording is turned off, so a run() still waiting returns without recording even if
	 * it never saw isRecording true.
	 */
	private boolean stopped;
	private String fileName;

	private OutputStream out;
	private int pageSequence;
	private int serial = (int) System.currentTimeMillis();
	private ByteBuffer pageData = ByteBuffer.allocate(PACKETS_PER_PAGE * 255);
	private byte[] lacing = new byte[255];
	private int segments, packets;
	/**
	 * The granule position written into each page header: the number of samples encoded so far,
	 * advanced by frameSize per packet.
	 */
	private long granule;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	public void setRecording(boolean isRecording) {
		synchronized (mutex) {
			this.isRecording = isRecording;
			if (!isRecording) {
				stopped = true;
			}
			mutex.notifyAll();
		}
	}

	@Override
	public void run() {
		// Waits here so that a stop arriving before any start ends the thread without opening the
		// microphone or the file.
		synchronized (mutex) {
			while (!isRecording && !stopped) {
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		if (!isRecording) {
			return;
		}
		new Speex().init();
		int frameSize = Speex.getFrameSize();
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), frameSize * 2 * 10);
		AudioRecord recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		short[] frame = new short[frameSize];
		byte[] encoded = new byte[1024];
		try {
			out = new FileOutputStream(fileName);
			writeHeaders(frameSize);
			recordInstance.startRecording();
			while (isRecording) {
				int read = 0;
				while (read < frameSize && isRecording) {
					int n = recordInstance.read(frame, read, frameSize - read);
					if (n < 0) {
						throw new IOException("AudioRecord read error " + n);
					}
					read += n;
				}
				// A stop in the middle of a frame leaves a partial frame, which is dropped rather
				// than encoded.
				if (read < frameSize) {
					break;
				}
				int length = Speex.encode(frame, 0, encoded, frameSize);
				granule += frameSize;
				writePacket(encoded, length);
			}
			// Marks the closing page as the end of the stream, even when it carries no packets.
			flushPage(true);
		} catch (IOException | IllegalStateException e) {
			Log.e(TAG, "录音失败", e);
		} finally {
			if (recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				recordInstance.stop();
			}
			recordInstance.release();
			Speex.close();
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "关闭文件失败", e);
			}
		}
	}

	// Speex头包与注释包，各占一页
	private void writeHeaders(int frameSize) throws IOException {
		ByteBuffer header = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
		header.put("Speex   ".getBytes("US-ASCII")).put(pad("1.2.1", 20));
		header.putInt(1).putInt(80).putInt(FREQUENCY).putInt(0).putInt(4).putInt(1).putInt(-1)
				.putInt(frameSize).putInt(0).putInt(1).putInt(0).putInt(0).putInt(0);
		writePacket(header.array(), 80);
		flushPage(false);
		byte[] vendor = "Encoded with Speex 1.2.1".getBytes("US-ASCII");
		ByteBuffer comment = ByteBuffer.allocate(8 + vendor.length).order(ByteOrder.LITTLE_ENDIAN);
		comment.putInt(vendor.length).put(vendor).putInt(0);
		writePacket(comment.array(), comment.capacity());
		flushPage(false);
	}

	private static byte[] pad(String s, int length) {
		byte[] b = new byte[length];
		System.arraycopy(s.getBytes(), 0, b, 0, s.length());
		return b;
	}

	private void writePacket(byte[] packet, int length) throws IOException {
		// Flushes first when the packet's lacing values would not fit in the 255-entry table, or
		// when the page already has 50 packets. For example, a 300-byte packet needs 300/255+1 = 2
		// entries.
		if (segments + length / 255 + 1 > 255 || packets == PACKETS_PER_PAGE) {
			flushPage(false);
		}
		// Splits the length into 255-byte lacing values ending with one below 255. A length of 300
		// gives 255, 45, and exactly 255 gives 255, 0, so a reader sees where the packet ends.
		for (int rest = length; ; rest -= 255) {
			lacing[segments++] = (byte) Math.min(rest, 255);
			if (rest < 255) {
				break;
			}
		}
		pageData.put(packet, 0, length);
		packets++;
	}

	// 写出一个Ogg页：页头、分段表、数据，页头里是CRC校验
	private void flushPage(boolean last) throws IOException {
		ByteBuffer page = ByteBuffer.allocate(27 + segments + pageData.position()).order(ByteOrder.LITTLE_ENDIAN);
		// Header type 2 marks the first page of the stream and 4 the last, as the Ogg format
		// defines; the first page wins if both apply.
		page.put("OggS".getBytes("US-ASCII")).put((byte) 0).put((byte) (pageSequence == 0 ? 2 : last ? 4 : 0));
		// The checksum field at offset 22 stays zero while the CRC is computed over the whole
		// page, and is patched in afterwards.
		page.putLong(granule).putInt(serial).putInt(pageSequence++).putInt(0).put((byte) segments);
		page.put(lacing, 0, segments).put(pageData.array(), 0, pageData.position());
		byte[] bytes = page.array();
		int crc = 0;
		// This is the Ogg CRC-32: polynomial 0x04c11db7, most significant bit first, initial value
		// zero and no final XOR.
		for (byte b : bytes) {
			crc ^= (b & 0xff) << 24;
			for (int i = 0; i < 8; i++) {
				crc = crc < 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
			}
		}
		page.putInt(22, crc);
		out.write(bytes);
		pageData.clear();
		segments = 0;
		packets = 0;
	}
}
