/*
 * Downloads a new app package in the background and then opens the system installer for it. The
 * link comes from the cached head activity JSON. A worker thread streams the package to a fixed
 * file while a notification shows the percent. The main thread then installs the package or
 * reports failure, clears the notification and stops the service.
 */
package com.fenronix.wirelessdongguan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Cache;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本:从头部参数的 down_link 下载安装包,通知栏显示进度,下载完成后打开安装
 */
public class UpdataService extends Service {
	/**
	 * One id for the progress notification, so each update replaces the previous one and a single
	 * cancel removes it.
	 */
	private static final int notifyID = 300;
	private NotificationManager nManager;
	/**
	 * Bound to the main looper, so toasts and the installer launch run on the UI thread after the
	 * worker finishes.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final String downLink = getDownLink();
		// optString yields an empty string when down_link is missing, so both null and empty mean
		// no link.
		if (downLink == null || downLink.equals("")) {
			showMsg("没有找到新版本的下载地址~");
			stopSelf();
			return START_NOT_STICKY;
		}
		showMsg("开始下载新版本~");
		// The network download runs on its own thread, off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = download(downLink);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							install(apk);
						} else {
							showMsg("下载失败，请检查网络连接状况~");
						}
						// Cancelled on success and on failure alike, so no ongoing notification
						// lingers.
						nManager.cancel(notifyID);
						stopSelf();
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private String getDownLink() {
		Cache cache = Cache.currentCache();
		// No cache, a parse error or a missing paramList all give null.
		if (cache == null || cache.headActivity == null) {
			return null;
		}
		try {
			JSONObject paramList = new JSONObject(cache.headActivity).optJSONObject("paramList");
			return paramList == null ? null : paramList.optString("down_link");
		} catch (Exception e) {
			return null;
		}
	}

	private File download(String downLink) {
		File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update");
		dir.mkdirs();
		// The same file name is reused, so each download overwrites the previous one.
		File apk = new File(dir, "wirelessdongguan.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downLink).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200, redirects included, counts as failure.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			// The length is -1 when the server sends none, and the percent then stays 0.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int len, count = 0, lastPercent = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				int percent = total > 0 ? count * 100 / total : 0;
				// Notifies only when the whole percent changes, so there are about a hundred
				// updates at most rather than one per 8 KB read. For example, 1,000,000 of
				// 4,000,000 bytes gives 25.
				if (percent != lastPercent) {
					lastPercent = percent;
					showProgress(percent);
				}
			}
			out.close();
			in.close();
			return apk;
		} catch (Exception e) {
			Log.e("UpdataService", "download error", e);
			return null;
		}
	}

	private void showProgress(int percent) {
		// The empty intent makes tapping the notification do nothing.
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.setOngoing(true)
				.setContentTitle("正在下载新版本")
				.setContentText(percent + "%")
				.setContentIntent(pi)
				.build();
		nManager.notify(notifyID, notification);
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Starting an activity from a service context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void showMsg(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
