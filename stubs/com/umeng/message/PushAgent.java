/*
 * Stand-in for Umeng push's PushAgent (com.umeng.message), a cloud push service that no registry serves.
 * It keeps the app's push settings (enabled, desktop badge number) in the app's preferences so the calls
 * the app makes run; no messages arrive from any cloud.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent instance;
    private SharedPreferences preferences;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.preferences = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        return instance;
    }

    /** Counts the app's starts, as the real agent reports them to its statistics. */
    public void onAppStart() {
        preferences.edit().putInt("app_starts", preferences.getInt("app_starts", 0) + 1).apply();
    }

    public void setDisplayNotificationNumber(int number) {
        preferences.edit().putInt("display_notification_number", number).apply();
    }

    public void enable() {
        preferences.edit().putBoolean("enabled", true).apply();
        Log.i(TAG, "push enabled");
    }

    public void disable() {
        preferences.edit().putBoolean("enabled", false).apply();
        Log.i(TAG, "push disabled");
    }
}
