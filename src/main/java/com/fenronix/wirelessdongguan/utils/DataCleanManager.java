/*
 * Measures the app's cache directories by summing file sizes recursively and formats the total for
 * display. The external cache counts only when storage is mounted.
 */
package com.fenronix.wirelessdongguan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小（内部缓存目录和存储卡上的缓存目录，图片缓存也在其中）
 */
public class DataCleanManager
{
    public static String getTotalCacheSize(Context context) throws Exception
    {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    private static long getFolderSize(File file)
    {
        if (file == null || !file.exists())
        {
            // A null or missing path, such as an absent external cache dir, contributes 0.
            return 0;
        }
        if (!file.isDirectory())
        {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable directory, which then counts as empty.
        if (files != null)
        {
            for (File child : files)
            {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 不足1KB显示 0KB，其余保留两位小数
     */
    private static String getFormatSize(double size)
    {
        double kiloByte = size / 1024;
        if (kiloByte < 1)
        {
            return "0KB";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 per step, up to TB. For example, 5,242,880 bytes is 5120 KB and shows as
        // 5.00MB, while 1536 bytes gives 1.50KB.
        while (kiloByte >= 1024 && unit < units.length - 1)
        {
            kiloByte /= 1024;
            unit++;
        }
        return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
