/*
 * A single process-wide delayed timer that sends one refresh broadcast after a given number of
 * seconds. Each start replaces any pending refresh, and the action is chosen from the tag when the
 * timer fires.
 */
package com.fenronix.wirelessdongguan.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * 直播间定时刷新：倒计时结束后发广播，让直播页面刷新
 * tag 1 刷新图文直播（ImageTextDetialOnshowFragment），tag 2 刷新电台互动（RadioOnshowDetialRadioChatFragment）
 */
public class CountDownUtil
{
    private static CountDownUtil countDownUtil;
    private Context mContext;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int tag;

    private Runnable refresh = new Runnable()
    {
        @Override
        public void run()
        {
            // Tag 2 selects the radio action, and every other tag, not only 1, gets the general
            // refresh action.
            mContext.sendBroadcast(new Intent(tag == 2 ? "com.fragment.radio.refreshView" : "com.fragment.refreshView"));
        }
    };

    public static synchronized CountDownUtil getInstance(Context context)
    {
        if (countDownUtil == null)
        {
            countDownUtil = new CountDownUtil();
        }
        // Replaced with the application context on every call, so the singleton never holds an
        // activity.
        countDownUtil.mContext = context.getApplicationContext();
        return countDownUtil;
    }

    /**
     * sec 秒后刷新；sec 不大于0时不刷新
     */
    public void start(int sec, int tag)
    {
        this.tag = tag;
        handler.removeCallbacks(refresh);
        if (sec > 0)
        {
            // The long multiply keeps large second counts from overflowing an int.
            handler.postDelayed(refresh, sec * 1000L);
        }
    }

    public void stop()
    {
        handler.removeCallbacks(refresh);
    }
}
