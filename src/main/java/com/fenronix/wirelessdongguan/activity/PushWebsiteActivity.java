/*
 * Shows a web page passed in through the launching intent in a bridged web view, titles it, and
 * hands the page a JSON string describing the current user's login state. The string is built once
 * in onCreate, pushed with send, and returned again by two named bridge handlers when
 * isOnHostOf(website) holds. A default handler turns numeric flag messages from the page into new
 * activities or share dialogs. Activity results go to the share library and, for request code 0,
 * to whichever file-chooser callback the web view holds, while back navigates web history before
 * closing.
 */
package com.fenronix.wirelessdongguan.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

public class PushWebsiteActivity extends Activity {

    private JsbridgeProgressWebView webView;
    private TextView titleText;
    /**
     * URL loaded at the end of onCreate, and the host checked before the named bridge handlers
     * reply.
     */
    String website;
    String docTitle;
    /**
     * Null when no user is signed in, in which case the JSON keeps loginStatus nologin.
     */
    WirelessUser wirelessUser;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_website);
        PushAgent.getInstance(this).onAppStart();
        webView = (JsbridgeProgressWebView) findViewById(R.id.webView);
        // Both extras are read without checks, so the launching intent must carry a bundle; a
        // missing key yields null.
        website = this.getIntent().getExtras().getString("website");
        docTitle = this.getIntent().getExtras().getString("title");
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(docTitle);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(32768);
        //两个设置的目的是使其可以自动适应屏幕
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许JS自动打开窗口 true

        // Replaces the whole default user agent, so pages see exactly this string.
        settings.setUserAgentString("app/sunapp");

        //检测用户是否登录 发送消息给前端......

        wirelessUser = WirelessUser.currentUser();
        // Defaults sent when there is no user or no bound phone; only a non-empty userTel switches
        // to login and fills the other fields.
        String loginString = "nologin";
        String phoneString = "";
        String nicknameString = "";
        String userId = "";
        String sign = "";
        if (null != wirelessUser) {
            if (!wirelessUser.userTel.equals("")) {
                //判断是否绑定手机号
                loginString = "login";
                // userTel must be all digits within long range or parseLong throws. The phone is
                // sent as 7 * number - 79, e.g. 100 becomes 621, while the raw number feeds the
                // sign.
                long l = Long.parseLong(wirelessUser.userTel);
                phoneString = (7 * l -79)+"";
                nicknameString = wirelessUser.name;
                userId = wirelessUser.userId + "";
                sign = BaseTools.calActivitySign(wirelessUser.userId, l);
            } else {
                Toast.makeText(getApplicationContext(), "请设置一下您的手机号，不然活动没法正常参与~", Toast.LENGTH_SHORT).show();
            }
        }

        // Only the nickname goes through JSONObject.quote, so quotes in a name cannot break the
        // object; the other values are inserted as they are.
        String dataString =  "{\"loginStatus\":\"" + loginString + "\",\"phoneString\":\"" + phoneString + "\",\"nicknameString\":" + JSONObject.quote(nicknameString) + ",\"userIdString\":\"" + userId + "\",\"sign\":\"" + sign + "\"}";

        // Pushes the user JSON to the page; the page's reply is only logged.
        webView.send(dataString, new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                Log.e("收到js回来的消息", "收到js回来的消息" + s);
            }
        });

        // Replies with the same user JSON only while isOnHostOf(website) returns true; otherwise
        // the callback is never invoked.
        webView.registerHandler("advertiseCallback", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                if (webView.isOnHostOf(website)) {
                    callBackFunction.onCallBack(dataString);
                }
            }
        });

        // Same gate and reply as advertiseCallback, under a second handler name.
        webView.registerHandler("relatedReadingCallback", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                if (webView.isOnHostOf(website)) {
                    callBackFunction.onCallBack(dataString);
                }
            }
        });
        // Receives bridge messages with no registered handler and dispatches on the integer flag;
        // no callback, non-JSON text, or a missing flag (optInt gives 0) leads to no action.
        webView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (callBackFunction != null) {
                    JSONObject dataJsonObject = null;
                    try {
                        dataJsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dataJsonObject != null) {
                        int flag = dataJsonObject.optInt("flag");
                        // Flag 1001 opens NewsCommentsActivity with the link, title and docId
                        // taken from the nested data object.
                        if (flag == 1001){
                            //相关文章
                            JSONObject dataJsonObject2 = dataJsonObject.optJSONObject("data");
                            String relatedReadingTitleString = dataJsonObject2.optString("relatedReadingTitle");
                            String relatedReadinglinkString = dataJsonObject2.optString("relatedReadinglink");
                            dataJsonObject2.optString("relatedReadingTime");
                            int docId = dataJsonObject2.optInt("docId");

                            Intent intent = new Intent(PushWebsiteActivity.this, NewsCommentsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("docurl", relatedReadinglinkString);
                            bundle.putString("docTitle", relatedReadingTitleString);
                            bundle.putString("docfirstimg", "");
                            bundle.putInt("docId", docId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if (flag == 1002){
                            //分享给微信好友
                            ShareUtil.getInstance(PushWebsiteActivity.this);
                            // Shares the current page URL with ?share=1 appended, using the page
                            // title as both title and text, to SHARE_MEDIA.WEIXIN; flag 1003 does
                            // the same for WEIXIN_CIRCLE.
                            ShareUtil.shareSingleShow(webView.getUrl()+"?share=1",webView.getTitle(),webView.getTitle(),"", SHARE_MEDIA.WEIXIN);
                        }else if (flag == 1003){
                            //分享给朋友圈
                            ShareUtil.getInstance(PushWebsiteActivity.this);
                            ShareUtil.shareSingleShow(webView.getUrl()+"?share=1",webView.getTitle(),webView.getTitle(),"", SHARE_MEDIA.WEIXIN_CIRCLE);
                        }

                        // Flag 1006 opens data.url in WebsiteActivity marked as an advertisement
                        // with a fixed title; the separate if changes nothing because flag holds
                        // one value.
                        if (flag == 1006){
                            //广告
                            JSONObject dataJsonObject2 = dataJsonObject.optJSONObject("data");
                            String relatedReadingTitleString = "广告";
                            String relatedReadinglinkString = dataJsonObject2.optString("url");
                            Intent intent = new Intent(PushWebsiteActivity.this, WebsiteActivity.class);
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

        // Loading comes last so every handler is registered before the page can call it.
        webView.loadUrl(website);
    }
    /**
     * Opens the share board for the current page with the same ?share=1 link and title that flags
     * 1002 and 1003 use.
     */
    public void shareBtn(View v){
        ShareUtil.getInstance(PushWebsiteActivity.this);
        ShareUtil.shareBoardShow(webView.getUrl()+"?share=1",webView.getTitle(),webView.getTitle(),"");
    }
    protected void onResume() {
        super.onResume();
        // The analytics agent's session tracking pairs this call with the one in onPause.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The view is hidden and then destroyed after the activity's own teardown; it must not be
        // used afterwards.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    /**
     * 分享回调及网页文件选择结果处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library sees every result first, so share callbacks work whatever the request
        // code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        JsbridgeProgressWebView webView = this.webView;
        // Request code 0 is treated as the file chooser; nothing happens unless the web view still
        // holds a pending callback.
        if (requestCode == 0) {
            if (webView.mUploadMessage != null || webView.mUploadMessageAboveL != null) {
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                // The array-style callback wins when both are set; the single-Uri one gets data's
                // Uri, or null when cancelled or empty, and is cleared so it is answered once.
                if (webView.mUploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (webView.mUploadMessage != null) {
                    webView.mUploadMessage.onReceiveValue(result);
                    webView.mUploadMessage = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 0 || webView.mUploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // A multi-select fills one Uri per clip item, e.g. three picked images give a
                    // three-element array.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any clip list with a one-element array, so a single pick
                // wins over the clip items.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // results stays null on cancel or an empty intent, which tells the web view no file was
        // chosen; the callback is then cleared.
        webView.mUploadMessageAboveL.onReceiveValue(results);
        webView.mUploadMessageAboveL = null;
    }

    //按键响应，在WebView中查看网页时，按返回键的时候按浏览历史退回,如果不做此项处理则整个WebView返回退出app。

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history and consumes the key; with no history it finishes the
        // activity and returns false, as it does for every other key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Closes the activity directly, skipping the web history that the back key walks.
     */
    public void commentBackBtn(View v) {
        finish();
    }
}
