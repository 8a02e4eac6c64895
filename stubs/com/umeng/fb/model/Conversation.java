/*
 * Stand-in for Umeng feedback's Conversation (com.umeng.fb.model), the thread of a user's feedback that the
 * Umeng cloud would carry to the developers. With no cloud, the user's replies are kept on the device (in
 * SharedPreferences "umeng_feedback"), in the order they were written.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conversation {
    private final SharedPreferences store;

    private Conversation(Context context) {
        store = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public static Conversation getDefault(Context context) {
        return new Conversation(context.getApplicationContext());
    }

    public void addUserReply(String content) {
        try {
            JSONArray replies = new JSONArray(store.getString("replies", "[]"));
            replies.put(new JSONObject().put("content", content).put("createdAt", System.currentTimeMillis()));
            store.edit().putString("replies", replies.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
