/*
 * Reads the system's currently active network and turns it into one of four int codes. A missing
 * or unconnected network gives NO_NET, and a Wi-Fi network gives WIFI. Any other type is treated
 * as mobile and is told apart only by its extra info (the access point name).
 */
package symeto.appdataanalysis.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 *
 */
public class NetStatus {
	public static final int NO_NET = -1; // 无网络
	public static final int WIFI = 1; // WIFI
	public static final int CMWAP = 2; // CMWAP
	public static final int CMNET = 3; // CMNET

	/**
	 * 获取当前的网络状态
	 * 
	 * @param context
	 * @return -1：没有网络 1：WIFI网络 2：wap网络 3：net网络
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return NO_NET;
		}
		// Every non-Wi-Fi type, Ethernet included, falls through to the cmwap test. A null extra
		// info gives CMNET, because equalsIgnoreCase returns false for a null argument.
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return WIFI;
		}
		// 移动网络：接入点名称为cmwap时为wap网络，其余为net网络
		return "cmwap".equalsIgnoreCase(networkInfo.getExtraInfo()) ? CMWAP : CMNET;
	}
}
