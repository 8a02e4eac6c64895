/*
 * Gathers app, device and network facts: settings from the manifest meta-data, device identifiers,
 * OS and screen details, carrier, and connection type. Each meta-data reader looks up the app's
 * own ApplicationInfo with GET_META_DATA and reads one key. If the package lookup throws
 * NameNotFoundException, the stack trace is printed and the reader returns the value it started
 * with. Visit counts and access times live in private SharedPreferences files, so each call to
 * returnCount or returnAccessTimes both reads and rewrites stored state. NetworkType classifies
 * the active connection through NGNet, and getNetType turns that code into a label.
 */
package symeto.appdataanalysis.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;

public class NSNumberUtil {
	/**
	 * Set once in the constructor and read only by getOperators.
	 */
	private TelephonyManager telephonyManager;
	/**
	 * Codes returned by NetworkType. The 2G, 3G and 4G values match the generation numbers NGNet
	 * returns, and Wi-Fi uses 5 so it cannot collide with them.
	 */
	public static final int TYPE_CT_WAP_4G = 4;// 4G
	public static final int TYPE_CT_WAP_3G = 3; // 3G
	public static final int TYPE_CT_WAP_2G = 2; // 2G
	public static final int TYPE_CT_WAP_0 = 0; // 无网络
	public static final int TYPE_WIFI = 5; // WIFI

	public NSNumberUtil(Context context) {
		this.telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * 获取站点id
	 * 
	 * @param context
	 * @return
	 */
	public int getWebSite(Context context) {
		int webSite = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Bundle.getInt yields 0 when the "website" key is absent, so a missing key and a
			// failed lookup both give 0.
			webSite = appInfo.metaData.getInt("website");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return webSite;
	}

	/**
	 * 获取上报数据的url
	 * 
	 * @param context
	 * @return
	 */
	public String getUrl(Context context) {
		String url = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Surrounding whitespace is trimmed from the configured value; the result stays null
			// if the lookup fails.
			url = appInfo.metaData.getString("appurl").trim();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取meta-data中配置的linkurl
	 * 
	 * @param context
	 * @return
	 */
	public String getlinkUrl(Context context) {
		String url = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Unlike getUrl, this value is returned without trimming.
			url = appInfo.metaData.getString("linkurl");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取上报间隔的时间
	 * 
	 * @param context
	 * @return
	 */
	public int getPeriodtime(Context context) {
		int Periodtime = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing "periodtime" key gives 5, while a failed package lookup leaves 0, so
			// callers can tell the two cases apart.
			Periodtime = appInfo.metaData.getInt("periodtime", 5);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return Periodtime;
	}

	/**
	 * 获取上报延迟时间
	 * 
	 * @param context
	 * @return
	 */
	public int getDelaytime(Context context) {
		int delaytime = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Same rule as getPeriodtime: 5 when "delaytime" is absent, 0 when the lookup fails.
			delaytime = appInfo.metaData.getInt("delaytime", 5);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return delaytime;
	}

	/**
	 * 获取日志是否打印
	 * 
	 * @param context
	 * @return
	 */
	public boolean getLogFlag(Context context) {
		boolean flag = true;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Both a missing key and a failed lookup give true. The value is only returned;
			// FinalContent.logflag is not changed here.
			flag = appInfo.metaData.getBoolean("logflag", true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 获取截屏开关
	 * 
	 * @param context
	 * @return
	 */
	public boolean getScreenFlag(Context context) {
		boolean flag = false;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Both a missing key and a failed lookup give false.
			flag = appInfo.metaData.getBoolean("screenshot", false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 获取IMEI
	 * 
	 * @param context
	 * @return
	 */
	public String getUniqueCode(Context context) {
		String szImei = null;
		// From API 23, READ_PHONE_STATE is a runtime permission. Without it, the stored generated
		// code is returned and getDeviceId is never called.
		if (Build.VERSION.SDK_INT >= 23) {//判断SDK版本是否>=23
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				szImei = getCounterfeitUniqueCode(context);
			}else{
				TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				szImei = TelephonyMgr.getDeviceId();
				// A null or empty device id also falls back to the generated code, so callers get
				// a non-empty value in that case too.
				if (szImei == null || (szImei != null && szImei.equals(""))) {
					szImei = getCounterfeitUniqueCode(context);
				}
			}
		}else{
			// Below API 23, permissions are granted at install time, so the device id is read
			// directly.
			TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			szImei = TelephonyMgr.getDeviceId();
			if (szImei == null || (szImei != null && szImei.equals(""))) {
				szImei = getCounterfeitUniqueCode(context);
			}
		}

		return szImei;
	}

	/**
	 * 生成伪UniqueCode
	 * 
	 * @param context
	 * @return
	 */
	public String getCounterfeitUniqueCode(Context context) {
		// The code is created on the first call, stored under "nuiquecode" in the private
		// "uniquecodeData" file, and returned unchanged on every later call.
		SharedPreferences shareCode = context.getSharedPreferences(
				"uniquecodeData", context.MODE_PRIVATE);
		String uniCode = shareCode.getString("nuiquecode", "_ak000");
		// "_ak000" is the default returned when nothing is stored yet, which triggers generation.
		if (uniCode.equals("_ak000")) {
			SharedPreferences.Editor editor = shareCode.edit();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String timeTag = dateFormat.format(System.currentTimeMillis());
			String MMM = System.currentTimeMillis() + "";
			// Math.random() * 90 + 10, truncated to int, gives a two-digit number from 10 to 99.
			String NNN = (int) (Math.random() * 90 + 10) + "";
			// The result is "_ak", then the 14-character yyyyMMddhhmmss stamp, then the epoch
			// millisecond count, then the two random digits.
			uniCode = "_ak" + timeTag + MMM + NNN;
			editor.putString("nuiquecode", uniCode);
			// commit writes synchronously, so the stored code is in place before the method
			// returns.
			editor.commit();
		}
		return uniCode;
	}

	/**
	 * 获取MAC地址
	 * 
	 * @param context
	 * @return
	 */
	public String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		return info.getMacAddress();
	}

	/**
	 * 获取Android_ID
	 * 
	 * @param context
	 * @return
	 */
	public String getAndroid_ID(Context context) {
		String Android_ID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return Android_ID;
	}

	/**
	 * 返回app回访次数
	 * 
	 * @param context
	 * @return int
	 */
	public int returnCount(Context context) {
		// Counts returns separated by more than 12 hours (43200000 ms = 12 × 60 × 60 × 1000).
		SharedPreferences shPreferences = context.getSharedPreferences(
				"returnCountData", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shPreferences.edit();
		long latTime = shPreferences.getLong("LastTime", 0);
		// firstCount is 0 only before the first call; every call sets it to 1 at the end.
		int firstCount = shPreferences.getInt("firstCount", 0);
		int count = shPreferences.getInt("returnCount", 0);
		// LastTime is rewritten on every call, so the gap is measured from the previous call, not
		// from the last counted return. Calls at hours 0, 10 and 20 return 0, 0, 0, because each
		// gap is 10 hours; calls at hours 0 and 13 return 0 and then 1.
		editor.putLong("LastTime", getTime());
		if (firstCount != 0) {
			if (getTime() - latTime > 43200000) {
				MyLog.e("", "count = " + (count + 1) + "*latTime" + latTime);
				editor.putInt("returnCount", count + 1);
				count += 1;
			} else {
				MyLog.e("", "count = " + count);
				editor.putInt("returnCount", count);
			}
		} else {
			// The first call starts the count at 0 and records appFirstTime.
			editor.putInt("returnCount", 0);
			editor.putLong("appFirstTime", getTime());
			count = 0;
		}
		editor.putInt("firstCount", 1);
		// All edits are written in one commit after the branch is chosen.
		editor.commit();
		return count;
	}

	/**
	 * 返回app本次访问时间，半小时内多次  只算一次
	 * 
	 * @param context
	 * @return long
	 */
	public long returnAccessTimes(Context context) {
		SharedPreferences sharepre = context.getSharedPreferences(
				"accessTimesData", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharepre.edit();
		long lastAccessTime = sharepre.getLong("lastAccessTime", 0);
		long nowTime = getTime();
		// 1800000 ms is 30 minutes. The first call, or a call more than 30 minutes after the
		// stored time, stores and returns the current time; otherwise the stored time is returned.
		if (lastAccessTime == 0) {
			editor.putLong("lastAccessTime", nowTime);
			editor.commit();
		} else if (nowTime - lastAccessTime > 1800000) {
			editor.putLong("lastAccessTime", nowTime);
			editor.commit();
		} else {
			// The stored time is not moved inside the window, so the window runs from its first
			// call. Calls at minutes 0, 20 and 40 return the times of minutes 0, 0 and 40.
			nowTime = lastAccessTime;
		}
		return nowTime;
	}

	/**
	 * 获取当前时间戳，精确到毫秒
	 * 
	 * @return long
	 */
	public long getTime() {
		// returnCount and returnAccessTimes read the clock through this method.
		return System.currentTimeMillis();
	}

	/**
	 * 获取当前日期（月中的日）
	 * 
	 * @return String
	 */
	public String getdate() {
		// "dd" yields the two-digit day of the month in the default time zone, for example "05".
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
		String timeTod = dateFormat.format(System.currentTimeMillis());
		return timeTod;
	}

	/**
	 * 得到版本号
	 * 
	 * @param context
	 * @return String
	 */
	public String getVersion(Context context) {
		String version = null;
		try {
			PackageManager manager = context.getPackageManager();
			// Flags of 0 are enough because only versionName is read. Any exception leaves the
			// result null.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取渠道号
	 * 
	 * @param context
	 * @return String
	 */
	public String getChannel(Context context) {
		String code = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Null when the "channel" key is absent or the lookup fails.
			code = appInfo.metaData.getString("channel");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 获得手机型号
	 * 
	 * @return
	 */
	public String getMobileType() {
		// Brand and model are joined with "!".
		return Build.BRAND + "!" + Build.MODEL;
	}

	/**
	 * 获得系统版本
	 * 
	 * @return
	 */
	public String getMobileSystem() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获得屏幕尺寸
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public String getScreenSize(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException. getRealSize
		// reports the full display size.
		String screenSize;
		Point p = new Point();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getRealSize(p);
		// The shorter side always comes first, so a 1080 × 1920 display gives "1080*1920" in
		// either orientation.
		if (p.x < p.y) {
			screenSize = p.x + "*" + p.y;
		} else {
			screenSize = p.y + "*" + p.x;
		}
		return screenSize;
	}

	/**
	 * 用来判断服务商获取不同的返回值<br>
	 * 需要（获取服务商需要添加权限）：android.permission.READ_PHONE_STATE<br>
	 * 获取是哪个运营商
	 * 
	 * @return
	 */
	public String getOperators() {
		String ProvidersName = null;
		String IMSI = null;
		try {
			// Without the phone-state permission, getSubscriberId throws SecurityException; it is
			// caught here and the result stays null.
			IMSI = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
		if (IMSI != null) {
			// Only these four prefixes map to a name. Any other IMSI, or a missing one, returns
			// null.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003")) {
				ProvidersName = "中国电信";
			}
		}
		return ProvidersName;
	}

	/**
	 * 获取连接方式（移动联通电信 和 wifi）
	 * 
	 * @param context
	 * @return
	 */
	public String getNetwork(Context context) {
		String connectedInternet = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Returns the configured "network" meta-data string; the live connection is examined
			// by NetworkType, not here.
			connectedInternet = appInfo.metaData.getString("network");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return connectedInternet;
	}

	/**
	 * @param context
	 *            上下文
	 * @return
	 */
	public int NetworkType(Context context) {
		// Stays at no-network when there is no active network, when its type is neither Wi-Fi nor
		// mobile, or when NGNet returns 0.
		int netWorkState = TYPE_CT_WAP_0;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); // 得到已经连接上的网络
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netWorkState = TYPE_WIFI;
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				// NGNet's 2, 3 and 4 map onto the constants with the same values.
				int mstate = NGNet(networkInfo);
				if (mstate != 0) {
					if (mstate == 2) {
						netWorkState = TYPE_CT_WAP_2G;
					} else if (mstate == 3) {
						netWorkState = TYPE_CT_WAP_3G;
					} else if (mstate == 4) {
						netWorkState = TYPE_CT_WAP_4G;
					}
				}
			}
		}
		return netWorkState;
	}

	/* 确认当前网络状态：返回2、3、4代网络，未知为0 */
	public int NGNet(NetworkInfo networkInfo) {
		int networkType;
		// GPRS, EDGE, CDMA, 1xRTT and IDEN give 2. UMTS, HSDPA, HSUPA, HSPA, HSPAP, EVDO 0/A/B and
		// EHRPD give 3. LTE gives 4. Each case logs its class at error level.
		switch (networkInfo.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			MyLog.e("", "NETWORK_CLASS_2_G");
			networkType = 2;
			break;

		case TelephonyManager.NETWORK_TYPE_EDGE:
			MyLog.e("", "NETWORK_CLASS_2_G");
			networkType = 2;
			break;

		case TelephonyManager.NETWORK_TYPE_UMTS:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_HSDPA:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_HSUPA:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_HSPA:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_CDMA:
			MyLog.e("", "NETWORK_CLASS_2_G");// 电信的2g，3g
			networkType = 2;
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_1xRTT:
			MyLog.e("", "NETWORK_CLASS_2_G");
			networkType = 2;
			break;

		case TelephonyManager.NETWORK_TYPE_HSPAP:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_IDEN:
			MyLog.e("", "NETWORK_CLASS_2_G");
			networkType = 2;
			break;

		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_LTE:
			MyLog.e("", "NETWORK_CLASS_4_G");
			networkType = 4;
			break;

		case TelephonyManager.NETWORK_TYPE_EHRPD:
			MyLog.e("", "NETWORK_CLASS_3_G");
			networkType = 3;
			break;

		// Unlisted subtypes give 0, which NetworkType then reports as no network.
		default:
			MyLog.e("", "NETWORK_CLASS_UNKNOWN");
			networkType = 0;
			break;
		}
		return networkType;
	}

	/**
	 * 获取网络
	 * 
	 * @param context
	 * @return
	 */
	public String getNetType(Context context) {
		String netType = "UNKNOWN";
		switch (NetworkType(context)) {
		case TYPE_CT_WAP_4G:
			netType = "4G";
			break;
		case TYPE_CT_WAP_3G:
			netType = "3G";
			break;
		case TYPE_CT_WAP_2G:
			netType = "2G";
			break;
		// A mobile link whose generation NGNet does not recognise also ends up here, because
		// NetworkType leaves the state at 0.
		case TYPE_CT_WAP_0:
			netType = "NO NET";
			break;
		case TYPE_WIFI:
			netType = "WIFI";
			break;
		default:
			netType = "UNKNOWN";
			MyLog.e("", "default...................");
			break;
		}
		return netType;
	}

	/**
	 * 获取APP链接的IP信息
	 * 
	 * @param context
	 * @return
	 */
	public String getAPPIPAddress(Context context) {
		String APPIpAddress = "";
		// An address is produced only when NetStatus.getAPNType reports WIFI; otherwise the empty
		// string is returned.
		if (NetStatus.getAPNType(context) == NetStatus.WIFI) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			APPIpAddress = int2ip(ipAddress);
		}
		return APPIpAddress;
	}

	/**
	 * 将Int类别的IP转换为字符串类型
	 * 
	 * @param ipInt
	 * @return
	 */
	private static String int2ip(int ipInt) {
		// The lowest byte is printed first. For example, 0x0100A8C0 gives 192.168.0.1. The & 0xFF
		// mask removes the sign bits that >> copies in, so a negative int still yields octets from
		// 0 to 255.
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

}
