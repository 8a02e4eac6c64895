/*
 * Gathers device and app details through NSNumberUtil and writes them as strings into the default
 * "data" preferences file via SharePre. The NSNumberUtil is a static field that each constructor
 * replaces, so every instance uses the most recently created one. The public fields are never
 * filled or read by these methods. Both save methods follow SharePre's open, write, close order,
 * and the values are committed only in closeSharePre.
 */
package symeto.appdataanalysis.sharedpreference;

import android.content.Context;

import symeto.appdataanalysis.util.NSNumberUtil;

public class BaseInfoModel {
    
        /**
         * Static, so the constructor call made last decides which utility all instances share.
         */
        private static NSNumberUtil nsNumberUtil;
	public String  uniqueCode;//唯一标识码
	public String  returnCount;//唯一标识返回次数
	public String  version;//版本号
	public String  channel;//渠道名称
	public String  models;//手机型号
	public String  systems;//系统版本
	public String  screenSize;//屏幕尺寸
	public String  operators;//运营商
	public String  internet;
	public String  webSite;
	public String android_ID;
	public String macAddress;
	
	public BaseInfoModel(Context context){
		nsNumberUtil=new NSNumberUtil(context);
	}
	
	public void saveInfo(Context context){
		// A null name selects the "data" file; opening for write must come first because writeData
		// uses the editor this creates.
		SharePre.openWriteSharePre(context, null);
		SharePre.writeData("uniqueCode", nsNumberUtil.getUniqueCode(context));
		SharePre.writeData("returnCount", String.valueOf(nsNumberUtil.returnCount(context)));
		SharePre.writeData("version", nsNumberUtil.getVersion(context));
		SharePre.writeData("channel", nsNumberUtil.getChannel(context));
		SharePre.writeData("models", nsNumberUtil.getMobileType());
		SharePre.writeData("systems", nsNumberUtil.getMobileSystem());
		SharePre.writeData("screenSize", nsNumberUtil.getScreenSize(context));
		SharePre.writeData("operators", nsNumberUtil.getOperators());
		// A fixed platform marker, stored alongside the measured values.
		SharePre.writeData("type", "android");
		SharePre.writeData("appAccessTime", String.valueOf(nsNumberUtil.returnAccessTimes(context)));//累计登陆次数
		SharePre.writeData("android_id", nsNumberUtil.getAndroid_ID(context));
		SharePre.writeData("macAddress", nsNumberUtil.getMacAddress(context));
		SharePre.writeData("network", nsNumberUtil.getNetwork(context));
		
		// Commits every value above in one step and clears SharePre's static state.
		SharePre.closeSharePre();
	}
	
	public void saveIpAddress(Context context,String ip){
		
		SharePre.openWriteSharePre(context, null);
		// Stored in the same "data" file as saveInfo's values, under its own key.
		SharePre.writeData("ipAddress",  ip);
		SharePre.closeSharePre();
	}
		
}
