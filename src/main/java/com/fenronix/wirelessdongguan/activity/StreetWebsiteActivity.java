/*
 * Hosts a JavaScript-bridge web page named by the "website" extra and connects it to the app's
 * login, sharing and navigation. onCreate reads the launch extras, configures the WebView and
 * sends the page a JSON login payload built from the current WirelessUser. It also registers named
 * handlers, plus a default handler whose numeric "flag" opens a detail page, starts a WeChat share
 * or opens an ad page. After each load, a script makes page images open in the app through the
 * "imagelistner" interface. The back key, the title share button and onActivityResult all act on
 * the same subjectWebView, and onActivityResult also answers the page's file-picker callbacks.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.jsbridge.BridgeHandler;
import com.fenronix.wirelessdongguan.jsbridge.BridgeWebView;
import com.fenronix.wirelessdongguan.jsbridge.CallBackFunction;
import com.fenronix.wirelessdongguan.jsbridge.DefaultHandler;
import com.fenronix.wirelessdongguan.jsbridge.JsbridgeProgressWebView;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StreetWebsiteActivity extends Activity{
	String title;
	String channelLogo;
	String desc;
	
	private JsbridgeProgressWebView subjectWebView;
	String website;
	
	private TextView titleText;
	WirelessUser wirelessUser;
	
	private ImageView titleEditBtn;

	/**
	 * Shares the current page URL with "?share=1" appended. Once the WebView has history, the
	 * page's own title is used as the description; otherwise the "desc" extra from the launching
	 * intent is used.
	 */
	private  View.OnClickListener onClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			if (subjectWebView.canGoBack()){
				ShareUtil.getInstance(StreetWebsiteActivity.this);
				ShareUtil.shareBoardShow(subjectWebView.getUrl()+"?share=1", title, subjectWebView.getTitle(), channelLogo);
			} else {
				ShareUtil.getInstance(StreetWebsiteActivity.this);
				ShareUtil.shareBoardShow(subjectWebView.getUrl()+"?share=1",title, desc, channelLogo);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_streetwebsite);

		//弹出软键盘时平移窗口，不重新调整布局
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// getExtras() must be non-null, so the launching intent has to carry a bundle; a missing
		// key just gives a null string.
		title = getIntent().getExtras().getString("title");
		channelLogo = getIntent().getExtras().getString("channelLogo");
		desc = getIntent().getExtras().getString("desc");
		PushAgent.getInstance(this).onAppStart();

		website = getIntent().getExtras().getString("website");
		
		titleEditBtn = (ImageView) findViewById(R.id.titleEditBtn);
		titleEditBtn.setOnClickListener(onClickListener);

		subjectWebView = (JsbridgeProgressWebView) findViewById(R.id.subjectWebView);
		//下载链接交给系统处理
		subjectWebView.setDownloadListener(new MyWebViewDownLoadListener());

		WebSettings webSettings = subjectWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		//设置可以运行 JavaScript
		webSettings.setJavaScriptEnabled(true);
		//支持页面的 viewport 属性
		webSettings.setUseWideViewPort(true);

		webSettings.setLoadWithOverviewMode(true);

		webSettings.setCacheMode(32768);
		webSettings.setSupportZoom(true);

		webSettings.setDomStorageEnabled(true);

		// 允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Replaces the whole user agent with "app/sunapp", so pages see only this string and not
		// the WebView default.
		webSettings.setUserAgentString("app/" + "sunapp");
		
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
		// The same interface class is exposed under two names; the image script in
		// addImageClickListner calls it as window.imagelistner.
		subjectWebView.addJavascriptInterface(new JavascriptInterface(StreetWebsiteActivity.this),"imagelistner");
		subjectWebView.addJavascriptInterface(new JavascriptInterface(StreetWebsiteActivity.this),"JSInterface");

		wirelessUser=WirelessUser.currentUser();
		// These defaults describe a logged-out user. They are replaced only when a user exists
		// with a non-empty userTel; a user without a phone number instead gets a toast asking them
		// to set one.
		String loginStatus="nologin";
		String phoneString="";
		String nicknameString="";
		String userIdString="";
		String sign="";
		if (wirelessUser != null) {
			if(!wirelessUser.userTel.equals("")){
				loginStatus="login";
				// userTel must parse as a long, or parseLong throws. The value is sent as
				// tel*7-79, so a tel of 100 becomes 621, and the same parsed number feeds the
				// sign.
				long userTelint=Long.parseLong(wirelessUser.userTel);
				phoneString=""+(userTelint*7-79);
				nicknameString=wirelessUser.name;
				userIdString=""+wirelessUser.userId;

				sign=BaseTools.calActivitySign(wirelessUser.userId,userTelint);
			}else{
				Toast.makeText(getApplicationContext(),"请设置一下您的手机号，不然活动没法正常参与~",Toast.LENGTH_SHORT).show();
			}
		}

		// Hand-built JSON with five string fields. It is sent to the page once now and reused as
		// the reply to both named handlers below.
		final String dataRegister="{\"loginStatus\":\""+loginStatus+"\""+
								  ",\"phoneString\":\""+phoneString+"\""+
								  ",\"nicknameString\":\""+nicknameString+"\""+
								  ",\"userIdString\":\""+userIdString+"\""+
								  ",\"sign\":\""+sign+"\"}";
		// Whatever the page replies to the payload is only logged.
		subjectWebView.send(dataRegister, new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Log.e("收到js回来的消息","收到js回来的消息"+data);
			}
		});

		subjectWebView.registerHandler("advertiseCallback", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Replies with the login payload only when isOnHostOf(website) is true, so other
				// pages reached by navigation get no reply.
				if (subjectWebView.isOnHostOf(website)) {
					function.onCallBack(dataRegister);
				}
			}
		});

		subjectWebView.registerHandler("relatedReadingCallback", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if (subjectWebView.isOnHostOf(website)) {
					function.onCallBack(dataRegister);
				}
			}
		});

		// Handles bridge messages that have no named handler. The data must parse as a JSON object
		// with an integer "flag"; unparsable data or flags other than 1001, 1002, 1003 and 1006 do
		// nothing.
		subjectWebView.setDefaultHandler(new DefaultHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				if(function!=null){
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(jsonObject!=null){
						int FlagDemo =jsonObject.optInt("flag");
						// Flag 1001 opens NewsCommentsActivity with the link, title and docId from
						// the "data" object; optInt gives 0 if docId is absent.
						if(FlagDemo==1001){//跳转详情页
							JSONObject infoDataJson=jsonObject.optJSONObject("data");
							String relatedReadingTitleString=infoDataJson.optString("relatedReadingTitle");
							String relatedReadinglinkString=infoDataJson.optString("relatedReadinglink");
							String relatedReadingTimeString=infoDataJson.optString("relatedReadingTime");
							int docIdInt = infoDataJson.optInt("docId");
							Intent intent = new Intent(StreetWebsiteActivity.this, NewsCommentsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("docurl", relatedReadinglinkString);
							bundle.putString("docTitle", relatedReadingTitleString);
							bundle.putString("docfirstimg", "");
							bundle.putInt("docId", docIdInt);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(FlagDemo==1002){//微信好友
							ShareUtil.getInstance(StreetWebsiteActivity.this);
							ShareUtil.shareSingleShow(subjectWebView.getUrl()+"?share=1",title, subjectWebView.getTitle(), "", SHARE_MEDIA.WEIXIN);
						}else if(FlagDemo==1003){//微信朋友圈
							ShareUtil.getInstance(StreetWebsiteActivity.this);
							ShareUtil.shareSingleShow(subjectWebView.getUrl()+"?share=1",title, subjectWebView.getTitle(), "", SHARE_MEDIA.WEIXIN_CIRCLE);
						}else if(FlagDemo==1006){//跳转到广告页
							JSONObject infoDataJson=jsonObject.optJSONObject("data");
							String relatedReadingTitleString="广告";
							String relatedReadinglinkString=infoDataJson.optString("url");
							Intent intent = new Intent(StreetWebsiteActivity.this, WebsiteActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("website", relatedReadinglinkString);
							bundle.putBoolean("advertise", true);
							bundle.putString("title", relatedReadingTitleString);
							bundle.putString("docfirstimg","");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}
		});

		// The image script is re-run after each finished load because a newly loaded page has
		// fresh img elements without click handlers.
		subjectWebView.setOnLoadFinishListner(new BridgeWebView.OnLoadFinishListener() {
			@Override
			public void onLoadFinish(String title) {
				addImageClickListner(subjectWebView);
			}
		});

		subjectWebView.loadUrl(website);
	}
	
	/**
	 * Attaches onclick only to the img elements present when the script runs; images the page adds
	 * later get no handler.
	 */
	private void addImageClickListner(WebView web) {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
		web.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++)  " +
				"{    " +
				"objs[i].onclick=function()      " +
				"{          " +
				"window.imagelistner.openImage(this.src);      " +
				"}  " +
				"}" +
				"})()");
	}
	
	public void backBtn(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		subjectWebView.getSettings().setBuiltInZoomControls(true);
		subjectWebView.setVisibility(View.GONE);
		subjectWebView.destroy();
	}

	// 侦听back键，当webview中可以后退时后退webview
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history and returns true to consume the key. With no
		// history it finishes the activity and returns false, so the event also reaches default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (subjectWebView.canGoBack()) {
				subjectWebView.goBack();
				return true;
			} else {
				this.finish();
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Umeng share SDK so share flows started from this screen can
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		JsbridgeProgressWebView subjectWebView = this.subjectWebView;
		//回调
		if (requestCode == 0) {
			if (subjectWebView.mUploadMessage == null && subjectWebView.mUploadMessageAboveL == null) {
				return;
			}
			// For the multi-URI callback, ClipData items are collected first, but a non-null data
			// string then replaces them with a single URI. Cancelling or returning no data sends
			// null.
			if (subjectWebView.mUploadMessageAboveL != null) {
				Uri[] results = null;
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						String dataString = data.getDataString();
						ClipData clipData = data.getClipData();
						if (clipData != null) {
							results = new Uri[clipData.getItemCount()];
							for (int i = 0; i < clipData.getItemCount(); i++) {
								ClipData.Item item = clipData.getItemAt(i);
								results[i] = item.getUri();
							}
						}
						if (dataString != null)
							results = new Uri[]{Uri.parse(dataString)};
					}
				}
				subjectWebView.mUploadMessageAboveL.onReceiveValue(results);
				subjectWebView.mUploadMessageAboveL = null;
			} else if (subjectWebView.mUploadMessage != null) {
				Uri result = null;

				if (data == null || resultCode != Activity.RESULT_OK) {
					result = null;
				}else {
					result=data.getData();
				}
				subjectWebView.mUploadMessage.onReceiveValue(result);
				subjectWebView.mUploadMessage = null;
			}
		}
	}

	class JavascriptInterface {
		private Activity context;

		public JavascriptInterface(Activity context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			// Opens ShowHeadImageActivity with a one-item list holding the clicked image URL,
			// shown at position 0.
			ArrayList<String> avatarssArrayList = new ArrayList<>();
			avatarssArrayList.add(img);

			Intent intent = new Intent(StreetWebsiteActivity.this, ShowHeadImageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("avatars", avatarssArrayList);
			bundle.putInt("position", 0);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	}

	/**
	 * Hands every download URL to an ACTION_VIEW intent instead of downloading in the WebView;
	 * startActivity throws ActivityNotFoundException if no app handles the URI.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
									String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
