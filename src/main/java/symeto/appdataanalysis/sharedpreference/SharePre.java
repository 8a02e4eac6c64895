/*
 * Keeps one SharedPreferences and one editor in static fields. Callers open a file, then read or
 * write, then close it. Because the state is shared, only one such session can be open at a time.
 */
package symeto.appdataanalysis.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePre {

	private static SharedPreferences sp;

	private static SharedPreferences.Editor editor;

	/**
	 * 设置SharePre
	 * 
	 * @param context
	 * @param shareName
	 *            null|"data":默认，空为默认值
	 */
	public static void openReadSharePre(Context context, String shareName) {
		// A null name means the "data" file, opened in private mode.
		sp = context.getSharedPreferences(shareName == null ? "data" : shareName,
				Context.MODE_PRIVATE);
	}

	/**
	 * 设置SharePre
	 * 
	 * @param context
	 */
	public static void openWriteSharePre(Context context, String shareName) {
		openReadSharePre(context, shareName);
		// Replaces any earlier editor without committing it.
		editor = sp.edit();
	}

	/**
	 * 关闭SharePre
	 */
	public static void closeSharePre() {
		if (editor != null) {
			// commit writes synchronously; nulling both fields afterwards means a read or write
			// before reopening fails on a null field.
			editor.commit();
			editor = null;
		}
		sp = null;
	}

	public static void writeData(String key, String value) {
		editor.putString(key, value);
	}

	public static String readData(String getKey) {
		// Returns "" both for a missing key and when the stored value is absent.
		return sp.contains(getKey) ? sp.getString(getKey, "") : "";
	}

	public static String readDataString(String getKey, String myKey) {
		// myKey is the default value, returned when getKey is not present.
		return sp.getString(getKey, myKey);
	}
}
