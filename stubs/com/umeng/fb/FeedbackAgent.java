/*
 * Stand-in for Umeng feedback's FeedbackAgent (com.umeng.fb), a cloud feedback service that no registry
 * serves. sync() would fetch the developers' replies; with no cloud there are none, so it only logs.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
        Log.i("FeedbackAgent", "no feedback service for " + context.getPackageName());
    }
}
