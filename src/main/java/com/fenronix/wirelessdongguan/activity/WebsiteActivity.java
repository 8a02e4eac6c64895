/*
 * Hosts a bridge-enabled web view for a URL passed in the intent extras, together with title,
 * desc, pic, type and advertise values. onCreate sets up the web settings according to type and
 * loads the page. It then builds a JSON payload for the current user, or a guest payload, and
 * pushes it to the page. It also registers two named handlers that answer with the user payload
 * only for trusted pages, plus a default handler that branches on a "flag" field. title, desc and
 * picimg are shared by the load listener, back-key handling and the share actions.
 * onActivityResult passes file-chooser results to the web view's pending upload callbacks.
 */
package com.fenronix.wirelessdongguan.activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.jsbridge.BridgeHandler;
import com.fenronix.wirelessdongguan.jsbridge.BridgeWebView;
import com.fenronix.wirelessdongguan.jsbridge.CallBackFunction;
import com.fenronix.wirelessdongguan.jsbridge.DefaultHandler;
import com.fenronix.wirelessdongguan.jsbridge.JsbridgeProgressWebView;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteActivity extends Activity {

	private JsbridgeProgressWebView subjectWebView;

	private TextView titleText;

	WirelessUser wirelessUser;
	/**
	 * Read from the extras with a default of 1. Only 1, 100 and 101 change the viewport and zoom
	 * settings; any other value skips them.
	 */
	int type;
	/**
	 * title and desc change after creation, through the type-101 load listener, the back key and
	 * shareBtn. defdesc keeps the desc that came in with the intent.
	 */
	String website, title, desc, picimg, defdesc;

	// websiteType
	// /1表示同一进程内部地址 ；100开启放大地图
	// /101表示同一进程内部地址，并要求返回是关闭浏览留在上一层
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_website);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// getExtras() is dereferenced here and in several other places, so the activity must be
		// started with extras.
		type = getIntent().getExtras().getInt("type", 1);

		// 声明每次应用启动时，开始统计时间
		PushAgent.getInstance(this).onAppStart();

		website = getIntent().getExtras().getString("website");
		title = getIntent().getExtras().getString("title");
		desc = getIntent().getExtras().getString("desc");
		defdesc = "";
		// Keeps the desc from the intent so shareBtn can restore it after a back navigation has
		// cleared desc.
		defdesc = desc;// 设置备份
		picimg = getIntent().getExtras().getString("pic");

		subjectWebView = (JsbridgeProgressWebView) findViewById(R.id.subjectWebView);
		subjectWebView.setDownloadListener(new MyWebViewDownLoadListener());

		WebSettings webSettings = subjectWebView.getSettings();

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setJavaScriptEnabled(true);

		// Replaces the whole user-agent string with a fixed value, so pages see this value instead
		// of the default agent.
		webSettings.setUserAgentString("app/sunapp");

		// Type 1 only fits the page to the screen. Types 100 and 101 also show zoom controls, and
		// 101 additionally follows the loaded page's title and description.
		if (type == 1) {

			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);

		} else if (type == 100) {

			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);

			webSettings.setUseWideViewPort(true);
			webSettings.setDisplayZoomControls(true);
		} else if (type == 101) {

			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);

			webSettings.setUseWideViewPort(true);
			webSettings.setDisplayZoomControls(true);

			// After each page load, title and desc are replaced with the page's title and its
			// "description" content. As a result, sharing describes the page currently shown.
			subjectWebView.setOnLoadFinishListner(new BridgeWebView.OnLoadFinishListener() {
				@Override
				public void onLoadFinish(String webtitle) {
					title = webtitle;
					desc = subjectWebView.getPageKeyContent("description");

				}
			});

		}

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSupportZoom(true);
		// 开启DOM storage API功能
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		subjectWebView.loadUrl(website);

		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);

		wirelessUser = WirelessUser.currentUser();
		// Falls back to the web view's title right after loadUrl; shareBtn runs this fallback
		// again when the user shares.
		if (desc == null || desc.equals("")) {
			desc = subjectWebView.getTitle();
		}
		if (picimg == null || picimg.equals("")) {
			picimg = "";
		}

		String loginString = "nologin";
		String phoneString = "";
		String nicknameString = "";
		String userIdString = "";
		String sign = "";
		// Fields stay empty with status "nologin" when there is no user. A user without a phone
		// number gets a toast and is also sent as logged out.
		if (wirelessUser != null) {
			if (!wirelessUser.userTel.equals("")) {
				loginString = "login";

				// userTel must be a decimal number, or parseLong throws NumberFormatException. The
				// phone is sent as tel*7-79, for example 100 gives 621.
				long tel = Long.parseLong(wirelessUser.userTel);
				phoneString = "" + (tel * 7 - 79);
				nicknameString = wirelessUser.name;
				userIdString = "" + wirelessUser.userId;
				sign = BaseTools.calActivitySign(wirelessUser.userId, tel);
			} else {
				Toast.makeText(getApplicationContext(), "请设置一下您的手机号，不然活动没法正常参与~", Toast.LENGTH_SHORT).show();
			}
		}

		// Only the nickname goes through JSONObject.quote, which escapes quotes and backslashes in
		// free text; the other values are inserted as they are.
		String dataString = "{\"loginStatus\":\"" + loginString + "\",\"phoneString\":\"" + phoneString + "\",\"nicknameString\":"
				+ JSONObject.quote(nicknameString) + ",\"userIdString\":\"" + userIdString + "\",\"sign\":\"" + sign + "\"}";

		final String dataGuest = "{\"loginStatus\":\"nologin\",\"phoneString\":\"\",\"nicknameString\":\"\",\"userIdString\":\"\",\"sign\":\"\"}";
		// Instances opened for an advertisement get the guest payload, so the user's data is not
		// pushed to that page.
		subjectWebView.send(getIntent().getExtras().getBoolean("advertise", false) ? dataGuest : dataString, new CallBackFunction() {

			@Override
			public void onCallBack(String data) {
				Log.e("收到js回来的消息", "收到js回来的消息" + data);
			}
		});

		final String dataRegister = dataString;
		// Answers with the user payload only when isTrustedPage holds, and with the guest payload
		// otherwise; the handler below follows the same rule.
		subjectWebView.registerHandler("advertiseCallback", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// 回传left+right数据，需要登录
				function.onCallBack(isTrustedPage() ? dataRegister : dataGuest);
			}

		});
		// 一个事件可能绑定多个handler
		subjectWebView.registerHandler("relatedReadingCallback", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// 回传left+right数据，需要登录
				function.onCallBack(isTrustedPage() ? dataRegister : dataGuest);
			}

		});

		subjectWebView.setDefaultHandler(new DefaultHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// Runs only when the page expects a reply. Data that is not valid JSON is logged,
				// leaves dataJsonObject null, and is then ignored.
				if (function != null) {

					JSONObject dataJsonObject = null;
					try {
						dataJsonObject = new JSONObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (dataJsonObject != null) {
						// optInt gives 0 when "flag" is missing, which matches no branch, so
						// nothing happens.
						int flag = dataJsonObject.optInt("flag");

						// /1002微信，1003朋友圈，1001是栏目链接跳转到相关阅读，1006打开广告地址

						if (flag == 1001) {
							// 相关阅读
							JSONObject dataJsonObject2 = dataJsonObject.optJSONObject("data");
							String relatedReadingTitleString = dataJsonObject2.optString("relatedReadingTitle");
							String relatedReadinglinkString = dataJsonObject2.optString("relatedReadinglink");
							dataJsonObject2.optString("relatedReadingTime");

							// docId is 0 if absent. The related item opens in NewsCommentsActivity
							// with an empty first-image value.
							int docId = dataJsonObject2.optInt("docId");

							Intent intent = new Intent(WebsiteActivity.this, NewsCommentsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("docurl", relatedReadinglinkString);
							bundle.putString("docTitle", relatedReadingTitleString);
							bundle.putString("docfirstimg", "");
							bundle.putInt("docId", docId);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (flag == 1002) {
							// 分享微信
							ShareUtil.getInstance(WebsiteActivity.this);
							// Shares the current URL with "?share=1" appended as is, using the
							// title, desc and picimg held at that moment.
							ShareUtil.shareSingleShow(subjectWebView.getUrl() + "?share=1", title, desc, picimg, SHARE_MEDIA.WEIXIN);
						} else if (flag == 1003) {
							// 分享微信朋友圈
							ShareUtil.getInstance(WebsiteActivity.this);
							ShareUtil.shareSingleShow(subjectWebView.getUrl() + "?share=1", title, desc, picimg, SHARE_MEDIA.WEIXIN_CIRCLE);
						} else if (flag == 1006) {
							// 打开广告地址
							JSONObject dataJsonObject2 = dataJsonObject.optJSONObject("data");
							String relatedReadingTitleString = "广告";
							String relatedReadinglinkString = dataJsonObject2.optString("url");
							// Opens a new instance with advertise=true, so it sends the guest
							// payload and isTrustedPage is false there. With no "type" extra, the
							// new instance gets type 1.
							Intent intent = new Intent(WebsiteActivity.this, WebsiteActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("website", relatedReadinglinkString);
							bundle.putBoolean("advertise", true);
							bundle.putString("title", relatedReadingTitleString);
							bundle.putString("docfirstimg", "");
							intent.putExtras(bundle);
							startActivity(intent);

						}

					}

				}

			}
		});
	}

	/**
	 * desc is chosen in this order: the current desc, then the desc from the intent, then the page
	 * title. title is always replaced by the current page title before sharing.
	 */
	public void shareBtn(View v) {
		if (desc == null || desc.equals("")) {
			if(defdesc != null && !defdesc.equals("")){
				desc =defdesc;
			}else{
				desc = subjectWebView.getTitle();
			}

		}
		if (picimg == null || picimg.equals("")) {
			picimg = "";
		}
		title = subjectWebView.getTitle();
		// A match at index 0 does not count; on a URL that starts with its scheme, any host match
		// falls after index 0.
		if (subjectWebView.getUrl().indexOf("wz.portal.example") > 0) {
			picimg = "";
		}

		ShareUtil.getInstance(this);
		ShareUtil.shareBoardShow(subjectWebView.getUrl(), title, desc, picimg);
	}

	/**
	 * Trusted means this is not an advertisement instance and the page currently shown is on the
	 * host of the starting URL, as decided by isOnHostOf.
	 */
	private boolean isTrustedPage() {
		return !getIntent().getExtras().getBoolean("advertise", false) && subjectWebView.isOnHostOf(website);
	}

	private void getControlls() {
		try {
			Class<?> webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController zbc = (ZoomButtonsController) method.invoke(
					this, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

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

	public void backBtn(View v) {
		this.finish();
	}

	/**
	 * super.onDestroy runs first; the web view is then hidden and destroyed, after which it must
	 * not be used.
	 */
	protected void onDestroy() {

		super.onDestroy();

		subjectWebView.getSettings().setBuiltInZoomControls(true);
		subjectWebView.setVisibility(View.GONE);
		subjectWebView.destroy();
	}

	/**
	 * Back moves through the web history and consumes the key while history exists; with no
	 * history the activity finishes and the method returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (subjectWebView.canGoBack()) {
				subjectWebView.goBack();

				// For type 101, desc (and, on one URL prefix, title) is cleared after going back.
				// shareBtn then falls back to the intent desc or the page title until the load
				// listener sets desc again.
				if (type == 101) {
					// 避免返回的时候页面title和desc没有变化
					if (subjectWebView.getUrl().startsWith("http://h5.portal.example/padg/")) {
						title = "";
					}
					desc = "";
				}

				return true;
			} else {
				this.finish();
			}
		}

		return false;
	}

	/**
	 * Hands each download URL to whatever activity handles ACTION_VIEW; if none does,
	 * startActivity throws ActivityNotFoundException.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (null == subjectWebView.mUploadMessage && null == subjectWebView.mUploadMessageAboveL)
				return;
			if (null != subjectWebView.mUploadMessageAboveL) {
				Uri[] results = null;
				if (resultCode == Activity.RESULT_OK && data != null) {
					String dataString = data.getDataString();
					ClipData clipData = data.getClipData();
					// A multi-selection fills one Uri per ClipData item, but a non-null data
					// string then replaces the whole array. For example, three clip items plus a
					// data string yield one Uri.
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}
					if (dataString != null)
						results = new Uri[] { Uri.parse(dataString) };
				}
				// Receives null on cancel or when no data comes back. The callback is cleared
				// afterwards so that each chooser request is answered only once.
				subjectWebView.mUploadMessageAboveL.onReceiveValue(results);
				subjectWebView.mUploadMessageAboveL = null;
			} else if (null != subjectWebView.mUploadMessage) {
				// The older single-Uri callback gets null when the result is not RESULT_OK or no
				// intent came back.
				Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
				subjectWebView.mUploadMessage.onReceiveValue(result);
				subjectWebView.mUploadMessage = null;
			}
		}
	}
}
