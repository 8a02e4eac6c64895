/*
 * Shows the page named by the "docurl" extra in a JS-bridge WebView and titles the screen with
 * "docTitle". During creation it builds one JSON string describing the current user's login state,
 * pushes it to the page, and hands the same string back to two named handlers while the view is on
 * docurl's host. Other messages from the page arrive at the default handler, which picks an action
 * by numeric "flag": opening another activity or sharing a link. Lifecycle calls are forwarded to
 * the analytics agent, and onActivityResult passes share results to UMShareAPI and file-chooser
 * results to the callbacks waiting on the WebView.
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
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.jsbridge.BridgeHandler;
import com.fenronix.wirelessdongguan.jsbridge.CallBackFunction;
import com.fenronix.wirelessdongguan.jsbridge.DefaultHandler;
import com.fenronix.wirelessdongguan.jsbridge.JsbridgeProgressWebView;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashWebSiteActivity extends Activity{

	/**
	 * Bridge WebView; its mUploadMessage and mUploadMessageAboveL fields hold pending file-chooser
	 * callbacks that onActivityResult completes.
	 */
	private JsbridgeProgressWebView webView;
	/**
	 * Loaded into the page, used for the host check in both named handlers, and used as the link
	 * for the share board.
	 */
	String docurl;
	String docTitle;
	TextView titleText;
	/**
	 * Read once in onCreate; null means the page is told "nologin".
	 */
	WirelessUser wirelessUser;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_splash_website);
        PushAgent.getInstance(SplashWebSiteActivity.this).onAppStart();
        wirelessUser=WirelessUser.currentUser();
       
        webView = (JsbridgeProgressWebView) findViewById(R.id.subjectWebView);
        // Both strings come from the launching intent's extras Bundle, so the caller must supply
        // one.
        docurl = getIntent().getExtras().getString("docurl");
        docTitle=getIntent().getExtras().getString("docTitle");
        titleText= (TextView) findViewById(R.id.titleText);

        
        WebSettings settings = webView.getSettings();
        //排版适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(32768);
		settings.setUseWideViewPort(true);
		settings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
		settings.setLoadWithOverviewMode(true);
      //添加User-Agent
		settings.setUserAgentString("app/"+"sunapp");
        //h5跟原生的交互
        String loginString="nologin";
        String phoneString="";
        String nicknameString="";
        String userIdString="";
        String sign="";//登录加密
        if(wirelessUser!=null){
            // Only a user with a non-empty userTel counts as logged in; a user without one stays
            // "nologin" and gets a toast asking them to set a phone number.
            if(!wirelessUser.userTel.equals("")){
                loginString="login";
                long phoneNumber=Long.parseLong(wirelessUser.userTel);
                // The phone number is sent transformed, e.g. 13800000000 * 7 - 79 = 96599999921,
                // while the sign below uses the raw number.
                phoneString=(phoneNumber*7-79)+"";
                nicknameString=wirelessUser.name;
                userIdString=wirelessUser.userId+"";
                sign= BaseTools.calActivitySign(wirelessUser.userId,phoneNumber);
            }else{
                Toast.makeText(getApplicationContext(),"请设置一下您的手机号，不然活动没法正常参与~",Toast.LENGTH_SHORT).show();
            }
        }

        // Built by string concatenation; for a guest it reads
        // {"loginStatus":"nologin","phoneString":"","nicknameString":"","userIdString":"","sign":""}.
        String data = "{\"loginStatus\":\""+loginString+"\",\"phoneString\":\""+phoneString+"\",\"nicknameString\":\""+nicknameString+"\",\"userIdString\":\""+userIdString+"\",\"sign\":\""+sign+"\"}";


        // 调用js中的函数：
        webView.send(data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("收到js回来的消息","收到js回来的消息"+data);
            }

        });
        // Final copy so the anonymous handlers below can capture the JSON.
        final String dataRegister=data;
        // 注册一个handler
        webView.registerHandler("relatedReadingCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with the user JSON only while the loaded page is on docurl's host;
                // otherwise the callback is never called and the page gets no answer.
                if(webView.isOnHostOf(docurl)){
                    function.onCallBack(dataRegister);
                }
            }

        });
        // Same host-checked reply as relatedReadingCallback, under a second handler name.
        webView.registerHandler("advertiseCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if(webView.isOnHostOf(docurl)){
                    function.onCallBack(dataRegister);
                }
            }

        });

        // Receives page messages that name no registered handler and dispatches on the integer
        // "flag" field.
        webView.setDefaultHandler(new DefaultHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                //处理h5回来的数据
              if(function !=null){
                  JSONObject dataJsonObject=null;
                  try{
                      dataJsonObject=new JSONObject(data);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  if(dataJsonObject==null){
                      return;
                  }
                  // optInt yields 0 when "flag" is absent, which matches no branch, so such a
                  // message does nothing; optString yields "" for a missing "link".
                  int flag=dataJsonObject.optInt("flag");
                  String link=dataJsonObject.optString("link");
                  // 1001 opens NewsCommentsActivity with the related article's link, title and
                  // docId taken from the nested "data" object.
                  if(flag==1001){
                      JSONObject dataJObject=dataJsonObject.optJSONObject("data");
                      String relatedReadingTitleString=dataJObject.optString("relatedReadingTitle");
                      String relatedReadinglinkString=dataJObject.optString("relatedReadinglink");
                      String relatedReadingTimeString=dataJObject.optString("relatedReadingTime");
                      int docId=dataJObject.optInt("docId");
                      Intent intent=new Intent(SplashWebSiteActivity.this,NewsCommentsActivity.class);
                      Bundle bundle=new Bundle();
                      bundle.putString("docurl",relatedReadinglinkString);
                      bundle.putString("docTitle", relatedReadingTitleString);
                      bundle.putString("docfirstimg", "");
                      bundle.putInt("docId",docId);
                      intent.putExtras(bundle);
                      SplashWebSiteActivity.this.startActivity(intent);
                  }else if(flag==1002){
                      // 1002, 1003 and 1004 share only when link is non-empty, each to a different
                      // SHARE_MEDIA target, using this page's title.
                      if(link!=null&&!link.equals("")){
                          ShareUtil.getInstance(SplashWebSiteActivity.this);
                          ShareUtil.shareSingleShow(link,docTitle,"关注东莞阳光台，平凡生活也精彩","", SHARE_MEDIA.WEIXIN);
                      }
                  }else if(flag==1003){
                      if(link!=null&&!link.equals("")){
                          ShareUtil.getInstance(SplashWebSiteActivity.this);
                          ShareUtil.shareSingleShow(link,docTitle,"关注东莞阳光台，平凡生活也精彩","", SHARE_MEDIA.WEIXIN_CIRCLE);
                      }
                  }else if(flag==1004){
                      if(link!=null&&!link.equals("")){
                          ShareUtil.getInstance(SplashWebSiteActivity.this);
                          ShareUtil.shareSingleShow(link,docTitle,"关注东莞阳光台，平凡生活也精彩","", SHARE_MEDIA.QQ);
                      }
                  }else if(flag==1005){
                      ShareUtil.getInstance(SplashWebSiteActivity.this);
                      ShareUtil.shareSingleShow(link,docTitle,"关注东莞阳光台，平凡生活也精彩","", SHARE_MEDIA.QZONE);
                  }else if(flag==1006){
                 // 1006 opens WebsiteActivity on data.url, passing advertise=true and the fixed
                 // title "广告".
                 JSONObject dataJObject=dataJsonObject.optJSONObject("data");
                   String relatedReadingTitleString="广告";
                 String relatedReadinglinkString=dataJObject.optString("url");
                      Intent intent=new Intent(SplashWebSiteActivity.this,WebsiteActivity.class);
                   Bundle bundle=new Bundle();
                  bundle.putString("website",relatedReadinglinkString);
                  bundle.putBoolean("advertise",true);
                  bundle.putString("title", relatedReadingTitleString);
                  bundle.putString("docfirstimg", "");
                  intent.putExtras(bundle);
                  SplashWebSiteActivity.this.startActivity(intent);
               }
                }
            }

        });
        // Loaded only after every handler is registered, so messages the page sends during load
        // already find them.
        webView.loadUrl(docurl);
        titleText.setText(docTitle);

    }
    //分享键
    public void shareBtn(View view){
        // Opens the share board for the current docurl and title rather than any link the page
        // supplied.
        ShareUtil.getInstance(this);
        ShareUtil.shareBoardShow(docurl, docTitle, "关注东莞阳光台，平凡生活也精彩","");
    }
    //返回键
    public void backBtn(View view){
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(): the view is hidden, then destroyed, and must not be used
        // afterwards.
        webView.getSettings().setBuiltInZoomControls(true); 
		webView.setVisibility(View.GONE);         
		webView.destroy();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView's history and consumes the key; with no history the
		// activity finishes and false is returned, so default handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
	        if (webView.canGoBack()) {
				//webView.goBack()是WebView网页后退。而canGoBack()是判断WebView网页是否可以后退。
				//        当History表和BackForwardList表中无记录时canGoBack()方法返回为false。
	        	webView.goBack();
	                return true;
	        } else {
	        	finish();
				}
	    }
		return false;
		
    }
    //评论返回键
    public void commentBackBtn(View view){
        finish();
    }

	
	 private void showMsg(final String msg){
			// Posts the toast to the UI thread, so showMsg can be called from any thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(SplashWebSiteActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}


    //分享回调及网页文件选择结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

        // Forwarded first so share flows started through ShareUtil receive their results.
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
        
		// Request code 0 is treated as the file chooser, and only when one of the two callbacks is
		// still pending.
		if (requestCode == 0 && (webView.mUploadMessage != null || webView.mUploadMessageAboveL != null)) {
			if (webView.mUploadMessageAboveL != null) {
				Uri[] results = null;
				if (resultCode == RESULT_OK && data != null) {
					String dataString = data.getDataString();
					ClipData clipData = data.getClipData();

					// A multi-select result fills the array from ClipData; a non-null data string
					// then replaces it with a one-element array.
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
				// Always answered, with null on cancel, then cleared so a later request-code-0
				// result is not sent to it again.
				webView.mUploadMessageAboveL.onReceiveValue(results);
				webView.mUploadMessageAboveL = null;
			} else if (webView.mUploadMessage != null) {
				// The older single-file callback gets one Uri, or null when the result is not OK
				// or carries no intent.
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				webView.mUploadMessage.onReceiveValue(result);
				webView.mUploadMessage = null;
			}
		}

    }
}
