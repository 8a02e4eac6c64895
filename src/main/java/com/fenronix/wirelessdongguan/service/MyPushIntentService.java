/*
 * Receives push messages through the Umeng base intent service, records a click for each one and
 * posts a system notification. onMessage parses the JSON body twice: once into a UMessage for the
 * title and text, and once to read its extra object. It stores the extra fields, then calls
 * showNotify when messageType is 1 and shownotification otherwise. Both builders post under the
 * same notification ID, so a newer push replaces the previous one.
 */
package com.fenronix.wirelessdongguan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.SplashActivity;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
  private static final String TAG = MyPushIntentService.class.getName();
  private static final int notifyID = 200;
  /**
   * These four fields are copied from the latest message's extra object and overwritten on each
   * onMessage call.
   */
  int messageType;
  String docfirstimg;
  int docId;
  String url;

  @Override
  protected void onMessage(Context context, Intent intent) {
    super.onMessage(context, intent);
    try {
      String message = intent.getStringExtra("body");
      UMessage msg = new UMessage(new JSONObject(message));
      UTrack.getInstance(context).trackMsgClick(msg);
      Log.d(TAG, "message=" + message); // 消息体
      Log.d(TAG, "custom=" + msg.custom); // 自定义消息的内容
      Log.d(TAG, "title=" + msg.title); // 通知标题
      Log.d(TAG, "text=" + msg.text); // 通知内容

      // optInt and optString return 0 and an empty string for absent keys, so a message without
      // messageType goes to shownotification. If extra itself is absent, json is null and the next
      // line throws into the catch below, so nothing is posted.
      JSONObject json = new JSONObject(message).optJSONObject("extra");
      messageType = json.optInt("messageType");
      docfirstimg = json.optString("docfirstimg");
      docId = json.optInt("docId");
      url = json.optString("url");
      if(messageType==1){
        showNotify(msg.title, msg.text,url,docfirstimg,docId);
      }else{
        shownotification(msg.title, msg.text);
      }
      boolean isClickOrDismissed = true;
      if (isClickOrDismissed) {
        // 进行统计，不需要可以删除
        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
      } else {
        // 进行统计,不需要可以删除
        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
      }
    } catch (Exception e) {
      // Any parse or notification failure is only logged, and that message is dropped.
      Log.e(TAG, e.getMessage());
    }

  }

  private void showNotify(String title, String text,String url,String docfirstimg,int docId) {
    NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = new Notification();
    notification.icon = R.drawable.ic_launcher;
    notification.when = System.currentTimeMillis();
    notification.tickerText = title;
    Intent intent  = new Intent(this, NewsCommentsActivity.class);
    Bundle b=new Bundle();
    b.putString("docTitle", title);
    b.putString("docurl", url);
    b.putInt("docId", docId);
    // These extras are what NewsCommentsActivity receives, and type is always 1 on this path.
    b.putInt("type", 1);
    b.putString("docfirstimg", docfirstimg);
    intent.putExtras(b);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    // The fixed request code 100 with FLAG_UPDATE_CURRENT makes every article push share one
    // PendingIntent, whose extras are replaced by the latest message's.
    PendingIntent pi = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    
    notification.setLatestEventInfo(this, title, text, pi);
    notification.flags = Notification.FLAG_INSISTENT;
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    notification.defaults = Notification.DEFAULT_ALL;
    // ID 200 is also used by shownotification, so an article notification and a general one
    // replace each other.
    nManager.notify(200, notification);


  }
  private void shownotification(String title, String text) {
      NotificationManager barmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
     Notification notification = new Notification();
     notification.icon = R.drawable.ic_launcher;
    notification.when = System.currentTimeMillis();
    notification.tickerText = title;
     notification.flags = Notification.FLAG_INSISTENT;
     notification.flags = Notification.FLAG_AUTO_CANCEL;
	notification.defaults = Notification.DEFAULT_ALL;

     // Targets the splash screen with the launcher category and the reset-task flag, so a tap
     // opens the app much as its launcher icon would.
     Intent i = new Intent(this, SplashActivity.class);
     i.addCategory("android.intent.category.LAUNCHER");
     i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
     PendingIntent pi = PendingIntent.getActivity(this, 0, i, 4194304);
     notification.setLatestEventInfo(this, title, text, pi);

     barmanager.notify(200, notification);
   }
  
}
