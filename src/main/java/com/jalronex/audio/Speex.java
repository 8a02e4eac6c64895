/*
 * Wraps the native speex library as static JNI calls; init opens the codec at compression level 8.
 */
package com.jalronex.audio;

public class Speex {
	static {
		// Runs once at class load, so the native methods are bound before any call.
		System.loadLibrary("speex");
	}

	public static final int DEFAULT_COMPRESSION = 8;

	public Speex() {

	}

	public int init() {
		int ret = this.open(DEFAULT_COMPRESSION);
		return ret;
	}

	public static native int open(int compression);

	public static native int decode(byte encoded[], short lin[], int size);

	public static native int encode(short lin[], int offset, byte encoded[],
			int size);

	public static native int getFrameSize();

	public static native void close();
}
