/*
 * Stand-in for Umeng feedback's FeedbackAgent (com.umeng.fb), a cloud feedback service that no registry
 * serves. The user's conversation is kept on the device (model.Conversation); sync() would send it to the
 * cloud and fetch the developers' replies, and with no cloud it only logs.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public Conversation getDefaultConversation() {
        return Conversation.getDefault(context);
    }

    public void sync() {
        Log.i("FeedbackAgent", "no feedback service for " + context.getPackageName());
    }
}
