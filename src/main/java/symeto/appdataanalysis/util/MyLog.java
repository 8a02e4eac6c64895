/*
 * Wraps android.util.Log so that each call does nothing while FinalContent.logflag is false. Every
 * message goes under the fixed tag "symeto", and the tag argument is ignored.
 */
package symeto.appdataanalysis.util;

import android.util.Log;

public class MyLog {

	public static void i(String tag, String msg) {
		if (FinalContent.logflag)
			Log.i("symeto", msg);
	}

	public static void e(String tag, String msg) {
		if (FinalContent.logflag)
			Log.e("symeto", msg);
	}
	public static void e(String msg) {
		if (FinalContent.logflag)
			Log.e("symeto", msg);
	}

	/**
	 * The throwable goes to Log.e, so its stack trace is logged with the message.
	 */
	public static void ethrow(String tag, String msg, Throwable pthrow) {
		if (FinalContent.logflag)
			Log.e("symeto", msg, pthrow);
	}

	public static void d(String tag, String msg) {
		if (FinalContent.logflag)
			Log.d("symeto", msg);
	}

	public static void w(String tag, String msg) {
		if (FinalContent.logflag)
			Log.w("symeto", msg);
	}

	public static void wthrow(String tag, String msg, Throwable pthrow) {
		if (FinalContent.logflag)
			Log.w("symeto", msg, pthrow);
	}
}
