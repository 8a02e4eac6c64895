/*
 * Static helpers shared across the app: signature strings, network-aware image loading, screen and
 * unit metrics, network type and IP lookup, click throttling, service lookup and escape decoding.
 */
package com.fenronix.wirelessdongguan.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseTools
{
    /**
     * Shared by every caller of isFastClick, so a tap on one button can make a tap on another
     * count as fast.
     */
    private static long lastClickTime;

    /**
     * 把参数按参数名排序，拼接成 "参数=参数值" 用 "&" 连接的字符串，用于签名
     */
    public static String createLinkStr(Map<String, String> params)
    {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys sort in natural String order, uppercase before lowercase, so the same map always
        // yields the same string.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys)
        {
            if (builder.length() > 0)
            {
                builder.append("&");
            }
            // A null value is written as "null", and an empty map gives an empty string. For
            // example, {b=2, a=1} becomes "a=1&b=2".
            builder.append(key).append("=").append(params.get(key));
        }
        return builder.toString();
    }

    /**
     * 加载网络图片；设置了“仅WIFI下加载图片”而当前不是WIFI时，只显示默认图片
     */
    public static void loadImage(Context context, String url, ImageView imageView, DisplayImageOptions options)
    {
        ImageLoader imageLoader = ImageLoader.getInstance();
        boolean wifiOnly = context.getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE).getBoolean("iswifiloadpic", false);
        if (wifiOnly && !getCurrentNetType(context).equals("wifi"))
        {
            // With a null url, the loader shows its empty-uri image from the options instead of
            // fetching anything.
            url = null;
        }
        imageLoader.displayImage(url, imageView, options);
    }

    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWindowsWidth(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getWindowsHeight(Activity activity)
    {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context)
    {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's own dimension by name and returns 0 when it is absent.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 本机IP：WIFI下取WIFI分配的地址，否则取网卡地址
     */
    public static String getIp(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (getCurrentNetType(context).equals("wifi") && wifiManager != null)
        {
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            if (ip != 0)
            {
                // The lowest byte of the int holds the first octet, so 0x0100A8C0 becomes
                // 192.168.0.1. A value of 0 means no address and falls through to the interface
                // scan.
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        return getLocalIpAddress();
    }

    public static String getLocalIpAddress()
    {
        try
        {
            // Returns the first non-loopback IPv4 address found, so with several active networks
            // the one returned depends on enumeration order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
                {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                    {
                        return address.getHostAddress();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Empty when nothing matches or the enumeration throws.
        return "";
    }

    /**
     * 当前网络类型："wifi"、"2g"、"3g"、"4g"，没有网络时为 "null"
     */
    public static String getCurrentNetType(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            // Returns the literal text "null", not a null reference, so callers can call equals on
            // the result.
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return "wifi";
        }
        // Only GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2g, and only LTE counts as 4g. Every
        // other mobile subtype, unknown included, reports "3g".
        switch (info.getSubtype())
        {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }

    /**
     * 防止连续点击：距上次点击不足500毫秒算作快速点击
     */
    public static boolean isFastClick()
    {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500)
        {
            return true;
        }
        // The time is stored only for accepted clicks. Taps at 0, 300 and 600 ms give false, true,
        // false, because 600 is measured from 0.
        lastClickTime = time;
        return false;
    }

    /**
     * 判断某个服务是否正在运行
     */
    public static boolean isServiceWork(Context context, String serviceName)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are searched, and serviceName must be the full class
        // name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(40))
        {
            if (info.service.getClassName().equals(serviceName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 把 \\uXXXX 或 %uXXXX 形式的字符还原，其余原样保留（电视节目单用）
     */
    public static String unicodeDecode(String str)
    {
        // Matches a backslash or percent sign, then u, then exactly four hex digits, so shorter
        // sequences stay as they are.
        Matcher matcher = Pattern.compile("[\\\\%]u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find())
        {
            // quoteReplacement keeps a decoded "$" or "\" from being read as a group reference.
            // For example, "%u0041" becomes "A".
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        // Copies the text after the last match, which would otherwise be dropped.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * 活动页面用的签名：用户ID和手机号按签名规则拼接后MD5
     */
    public static String calActivitySign(int userId, long userTel)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", String.valueOf(userId));
        map.put("userTel", String.valueOf(userTel));
        // A fixed suffix is appended to the sorted pair string before hashing. For example, userId
        // 5 and userTel 123 hash "userId=5&userTel=123" plus that suffix.
        return MD5Util.encodeByMD5(createLinkStr(map) + "SIGN_SECRET_PLACEHOLDER");
    }
}
