package symeto.appdataanalysis.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 界面工具类
 *
 */
public class Tools {

	/**
	 * 打开一个界面
	 * 
	 * @param activity
	 * @param cls
	 */
	public static void startActivityForIntent(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/**
	 * 弹出提示
	 * 
	 * @param context
	 * @param text
	 */
	public static void makeToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
