/*
 * Checks a fixed group of runtime permissions for an activity. If any is missing, it requests the
 * whole group at once.
 */
package com.fenronix.wirelessdongguan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已授权返回 true，否则申请权限（结果回到 onRequestPermissionsResult）并返回 false
 */
public class AuthorityUtil
{
    /**
     * Request codes the activity's onRequestPermissionsResult uses to tell the two requests apart.
     */
    public static final int ExternalRW_PERMISSIONS_CODE = 1;
    public static final int LocationUse_PERMISSIONS_CODE = 2;

    /**
     * 读写存储卡（下载更新包）
     */
    public static boolean isGrantExternalRW(Activity activity)
    {
        return check(activity, ExternalRW_PERMISSIONS_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 定位
     */
    public static boolean isLocationUse(Activity activity)
    {
        return check(activity, LocationUse_PERMISSIONS_CODE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean check(Activity activity, int requestCode, String... permissions)
    {
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            {
                // At the first missing permission the whole group is requested, granted ones
                // included. The answer arrives asynchronously, so false here means the permissions
                // were asked for, not denied.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
