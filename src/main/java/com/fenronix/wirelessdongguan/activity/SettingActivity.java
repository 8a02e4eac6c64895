/*
 * Settings screen where one shared click listener switches on the tapped view's id. It opens other
 * screens, toggles the "iswifiloadpic" preference, and clears the image caches after a confirm
 * dialog. It can also compare the installed version name with "android_version" from the cached
 * headActivity JSON and offer an update dialog. That dialog's confirm starts UpdataService only
 * when BaseTools reports it is not already running. onCreate must run before any click, because it
 * assigns settings and the views the listener uses.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.CommonDialog;
import com.fenronix.wirelessdongguan.component.UpdateDialog;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.service.UpdataService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.DataCleanManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class SettingActivity extends Activity{

	private RelativeLayout changeInfoLayout;
	
	private RelativeLayout clearCache;
	
	private RelativeLayout checkForUpdates;
	
	private RelativeLayout teachListen;
	
	private RelativeLayout suggestBack;

	private RelativeLayout aboutusLayout;
	
	private RelativeLayout faceLayout;
	
	private RelativeLayout changeTextFont;
	
	private TextView versionText;
	
	private TextView cacheText;
	
	private Dialog commonDialog;

	private ImageView loadImageBtn;
	
	private UpdateDialog.Builder updateDialogBuilder;
	private CommonDialog.Builder commonDialogBuilder;
	private UpdateDialog updateDialog;
	
	SharedPreferences settings;
	
	/**
	 * Read again on each tap of changeInfoLayout, so a login made after onCreate is seen.
	 */
	WirelessUser wirelessUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// 启动友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		wirelessUser = WirelessUser.currentUser();
		
		changeInfoLayout = (RelativeLayout) findViewById(R.id.changeInfoLayout);
		changeInfoLayout.setOnClickListener(onClickListener);
		clearCache = (RelativeLayout) findViewById(R.id.clearCache);
		clearCache.setOnClickListener(onClickListener);
		teachListen = (RelativeLayout) findViewById(R.id.teachListen);
		teachListen.setOnClickListener(onClickListener);
		suggestBack = (RelativeLayout) findViewById(R.id.suggestBack);
		suggestBack.setOnClickListener(onClickListener);
		checkForUpdates = (RelativeLayout) findViewById(R.id.checkForUpdates);
		checkForUpdates.setOnClickListener(onClickListener);
		aboutusLayout = (RelativeLayout) findViewById(R.id.aboutusLayout);
		aboutusLayout.setOnClickListener(onClickListener);
		faceLayout = (RelativeLayout) findViewById(R.id.faceLayout);
		faceLayout.setOnClickListener(onClickListener);
		changeTextFont = (RelativeLayout) findViewById(R.id.changeTextFont);
		changeTextFont.setOnClickListener(onClickListener);
		
		versionText = (TextView) findViewById(R.id.versionText);
		try {
			// If the package lookup fails, the exception is swallowed and the label keeps its
			// layout text.
			versionText.setText("当前版本："+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
		}
		
		cacheText = (TextView) findViewById(R.id.cacheText);
		try {
			cacheText.setText("当前缓存大小："+DataCleanManager.getTotalCacheSize(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loadImageBtn = (ImageView) findViewById(R.id.loadImageBtn);
		loadImageBtn.setOnClickListener(onClickListener);
		settings = getSharedPreferences("wirelessDongguan", 0);
		// The button's selected state is the inverse of the stored flag: with no stored value
		// (default false) it shows selected.
		if (!settings.getBoolean("iswifiloadpic", false)) {
			loadImageBtn.setSelected(true);
		}else{
			loadImageBtn.setSelected(false);
		}
	}
	
	
	private void showUpdateDialog(String updateMsg) {
		String str="";
		// Semicolons in the server text become line breaks; e.g. "fix A;fix B" shows as two lines.
		str = updateMsg.replaceAll(";", "\n");
		updateDialogBuilder = new UpdateDialog.Builder(SettingActivity.this);
		updateDialog = updateDialogBuilder.create();
		updateDialogBuilder.setMsgText(str);
		// Listeners are attached after create(), on the builder's okText and cancleText views.
		updateDialogBuilder.okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The service is looked up by its full class name as a string, so this literal
				// must match UpdataService's actual name.
				if(!BaseTools.isServiceWork(getApplicationContext(), "com.fenronix.wirelessdongguan.service.UpdataService")){
					Log.e("info", "启动服务！！");
					Intent intent=new Intent(SettingActivity.this,UpdataService.class);
					startService(intent);
				}else{
					Log.e("info", "服务已经启动了！！");
				}
				updateDialog.dismiss();
			}
		});
		updateDialogBuilder.cancleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateDialog.dismiss();
			}
		});
		Window dialogWindow = updateDialog.getWindow();
		WindowManager.LayoutParams lp = updateDialog.getWindow().getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// 获取屏幕尺寸
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The dialog width is two thirds of the screen; e.g. a 1080-pixel-wide display gives 720.
		lp.width = width * 2 / 3;
		updateDialog.getWindow().setAttributes(lp);
		updateDialog.show();
	}
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.changeInfoLayout:
				wirelessUser = WirelessUser.currentUser();
				if (wirelessUser==null) {
					Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(getApplicationContext(), "请先登录！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(SettingActivity.this, ChangeUserInfoActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.clearCache:
				// A fresh builder and dialog are made on each tap, and commonDialog always refers
				// to the latest one.
				commonDialogBuilder = new CommonDialog.Builder(SettingActivity.this,0);
				commonDialog = commonDialogBuilder.create();
				commonDialogBuilder.okText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Toast.makeText(SettingActivity.this, "正在清理，请稍后！", Toast.LENGTH_SHORT).show();
						ImageLoader.getInstance().clearMemoryCache();
						ImageLoader.getInstance().clearDiskCache();
						// The label is set to zero directly rather than recomputed with
						// DataCleanManager.
						cacheText.setText("当前缓存大小：0KB");
						commonDialog.dismiss();
					}
				});
				commonDialogBuilder.cancleText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						commonDialog.dismiss();
					}
				});
				Window dialogWindow = commonDialog.getWindow();
				WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				// Only the gravity is changed here; unlike the update dialog, the width is left as
				// it is.
				commonDialog.getWindow().setAttributes(lp);
				commonDialog.show();
				break;
			case R.id.loadImageBtn:
				SharedPreferences.Editor localEditor = settings.edit();
				// Flips the stored flag and keeps the selected state its inverse; e.g. stored true
				// becomes false and the button shows selected. commit() writes synchronously
				// before the UI updates.
				if (settings.getBoolean("iswifiloadpic", false)) {
					localEditor.putBoolean("iswifiloadpic", false);
					localEditor.commit();
					loadImageBtn.setSelected(true);
				}else{
					localEditor.putBoolean("iswifiloadpic", true);
					localEditor.commit();
					loadImageBtn.setSelected(false);
				}
				break;
				
			case R.id.teachListen:
				Intent intent = new Intent(SettingActivity.this, GuideActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
				
				
			case R.id.suggestBack:
				Intent suggestIntent = new Intent(SettingActivity.this, SuggestActivity.class);
				startActivity(suggestIntent);
				break;
				
				
			case R.id.checkForUpdates:
				Toast.makeText(SettingActivity.this, "正在检查新版本，请您稍后~", Toast.LENGTH_SHORT).show();
				// The toast above is shown in every case. If no cache, headActivity or paramList
				// exists, nothing else happens.
				Cache cache = Cache.currentCache();
				if (cache!=null) {
					String headActivity = cache.headActivity;
					if (headActivity!=null) {
						JSONObject obj = null;
						try {
							obj = new JSONObject(headActivity);
						} catch (Exception e) {
						}
						JSONObject paramList = obj.optJSONObject("paramList");
						if (paramList!=null) {
							String android_version = paramList.optString("android_version");
							// Any mismatch counts as an update, including the fallback text
							// getVersion returns when lookup fails.
							if (!getVersion().equals(android_version)) {
								showUpdateDialog(paramList.optString("android_updatewords"));
							}else{
								Toast.makeText(SettingActivity.this, "当前版本已是最新~", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				break;
				
				
				
			case R.id.aboutusLayout:
				Intent aboutIntent = new Intent(SettingActivity.this, AboutusActivity.class);
				startActivity(aboutIntent);
				break;
			case R.id.faceLayout:
				// The same splash screen is reopened with type 1.
				Intent faceIntent = new Intent(SettingActivity.this, SplashActivity.class);
				Bundle faceBundle = new Bundle();
				faceBundle.putInt("type", 1);
				faceIntent.putExtras(faceBundle);
				startActivity(faceIntent);
				break;
			case R.id.changeTextFont:
				startActivity(new Intent(SettingActivity.this, TextFontSettingActivity.class));
				break;
			default:
				break;
			}
		}
	};
	@Override 
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override 
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	
	/**
	 * Returns the installed versionName, or the fallback text "版本号未知" if the package lookup
	 * throws.
	 */
	private String getVersion() {
		String versionName = "";
		try {

			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}
	
	
	
	public void backBtn(View view) {
		finish();
	}
}
