/*
 * Stand-in for Umeng push's UmengBaseIntentService (com.umeng.message): the IntentService to which the push
 * cloud hands each message. Here any intent sent to the service (its "body" extra holding the message JSON)
 * is handed to onMessage.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {
    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
