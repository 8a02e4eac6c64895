/*
 * Converts between millisecond timestamps, Date objects and fixed date-time text patterns in the
 * device's default time zone.
 */
package com.fenronix.wirelessdongguan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间、数字的格式转换
 */
public class Conver
{
    /**
     * 不足两位的数字前面补0，如 "5" -> "05"
     */
    public static String formatNumber(String number)
    {
        // Pads only strings shorter than two characters: "5" gives "05", "" gives "0", and "123"
        // is unchanged.
        return number.length() < 2 ? "0" + number : number;
    }

    public static Date longToDate(long time)
    {
        return new Date(time);
    }

    /**
     * 毫秒数（字符串）转成时间
     */
    public static Date longToDate(String time)
    {
        // Throws NumberFormatException when the text is not a whole number.
        return new Date(Long.parseLong(time));
    }

    /**
     * 毫秒数（字符串）转成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String longToString(String time)
    {
        return ConverToString(longToDate(time));
    }

    public static String ConverToString(Date date)
    {
        // A new formatter is created on every call, so no SimpleDateFormat state is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd HH:mm:ss" 转成时间
     */
    public static Date ConverToDate(String strDate) throws ParseException
    {
        // parse reads from the start and ignores trailing text, so a ":ss" part is accepted but
        // its seconds are dropped. Text that does not match throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(strDate);
    }
}
