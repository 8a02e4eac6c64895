/*
 * Stand-in for Umeng push's UTrack (com.umeng.message), which reports to the push cloud whether a message
 * was clicked or dismissed. No cloud is reachable, so it logs the message it was given.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final String TAG = "UTrack";
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
        Log.i(TAG, "clicked: " + message.title);
    }

    public void trackMsgDismissed(UMessage message) {
        Log.i(TAG, "dismissed: " + message.title);
    }
}
