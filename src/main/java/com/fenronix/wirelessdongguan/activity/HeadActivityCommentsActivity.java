/*
 * Shows an activity web page inside a JS-bridge WebView, passes the user's details to the page,
 * and lets the user share or favourite the document. onCreate reads the document fields from the
 * Intent extras, configures the WebView and pushes a JSON user payload to the page. It then
 * registers handlers that answer page requests with that payload and turn page share requests into
 * ShareUtil calls. Favourite state lives in isFavor: onResume asks PublicService for it,
 * onGetUserOpearteEventFinish stores it, the collect button sends a favor request and
 * onFavorFinish flips it. onActivityResult forwards results to the share SDK and completes pending
 * WebView file-chooser callbacks.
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
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.PublicService;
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

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is passed to PublicService as its handler, so request results come back through the
 * callbacks below; only the failure, user-event and favour callbacks act, and the rest are empty.
 */
public class HeadActivityCommentsActivity extends Activity implements PublicService.PublicHandler {
    private JsbridgeProgressWebView webView;
    String docurl;
    int docId;
    WirelessUser wirelessUser;
    PublicService publicService;
    private ImageView transmitBtn;
    private ImageView titleCollectBtn;

    String docTitle;//分享标题
    String docfirstimg;//分享图片

    String docabstract;//分享摘要
    /**
     * This is only a default; onCreate overwrites it with the webTypeId extra, which is null when
     * the extra is absent.
     */
    String webTypeIdString="activity";//活动

    /**
     * When true, every shared link gets "?share=1" appended, both from the title-bar button and
     * from page share requests.
     */
    private Boolean shareActivity=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headactivity_comments);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // The user is read once here; onResume uses this value, while the collect button re-reads
        // the current user on every tap.
        wirelessUser= WirelessUser.currentUser();
        webView= (JsbridgeProgressWebView) findViewById(R.id.webView);
        // Every extra is read through getExtras(), so the Intent must carry a Bundle; a missing
        // string extra yields null.
        docurl=getIntent().getExtras().getString("docurl");
        docId=getIntent().getExtras().getInt("docId");
        docTitle=getIntent().getExtras().getString("docTitle");
        docfirstimg=getIntent().getExtras().getString("docfirstimg");
        webTypeIdString=getIntent().getExtras().getString("webTypeId");
        shareActivity=getIntent().getExtras().getBoolean("shareActivity",false);
        docabstract=getIntent().getExtras().getString("docabstract");

        // An absent or empty abstract is replaced by a fixed default text, so shares always carry
        // a summary.
        if(docabstract==null||docabstract.equals("")){
            docabstract="关注示例电视台，平凡生活也精彩";
        }
        publicService =new PublicService(HeadActivityCommentsActivity.this);
        WebSettings webSettings =webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webSettings. setJavaScriptCanOpenWindowsAutomatically(true);//设置使用够打开windows 是的打开URL 生效
        webSettings.setCacheMode(32768);
        webSettings. setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setDisplayZoomControls(false);//去掉缩放按钮ui
        webSettings. setLoadWithOverviewMode(true);//压缩显示网页

        webSettings. setUserAgentString("app/sunapp");//添加USERAGENT

        String loginString="nologin";
        String phoneString="";
        String nicknameString="";
        String userIdString="";
        String sign="";
        // Only a user with a non-empty phone number counts as logged in for the page; a user
        // without one stays "nologin" and gets a toast asking them to set a number.
        if(wirelessUser!=null){
            if(!wirelessUser.userTel.equals("")){
                loginString="login";

                // The phone string must parse as a long or parseLong throws; it is sent as
                // tel*7-79, e.g. tel 10 gives 70-79 = -9, sent as "-9".
                phoneString=Long.parseLong(wirelessUser.userTel)*7-79+"";
                nicknameString=wirelessUser.name;
                userIdString=wirelessUser.userId+"";
                // calActivitySign receives the user id and the same parsed phone number.
                sign= BaseTools.calActivitySign(wirelessUser.userId,Long.parseLong(wirelessUser.userTel));
            }else{
                Toast.makeText(getApplicationContext(),"请设置一下您的手机号，不然活动没法正常参与~" , Toast.LENGTH_SHORT).show();
            }
        }

        // The JSON is assembled by concatenation; with no qualifying user it holds loginStatus
        // "nologin" and four empty strings.
        String data="{\"loginStatus\":\""+loginString+"\",\"phoneString\":\""+phoneString+"\",\"nicknameString\":\""+nicknameString+"\",\"userIdString\":\""+userIdString+"\",\"sign\":\""+sign+"\"}";

        // Pushes the payload to the page once at start; the page's reply is only logged.
        webView.send(data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("收到js回来的消息","收到js回来的消息"+data);
            }
        });

        // the handlers answer with the user data built above
        final String dataRegister=data;

        webView.registerHandler("relatedReadingCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers only while isOnHostOf(docurl) holds; otherwise the page's callback is
                // never called.
                if (webView.isOnHostOf(docurl)) {
                    function.onCallBack(dataRegister);
                }
            }

        });

        webView.registerHandler("advertiseCallback", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (webView.isOnHostOf(docurl)) {
                    function.onCallBack(dataRegister);
                }
            }

        });




        // Page messages sent without a handler name arrive here as JSON carrying an int "flag" and
        // a "link".
        webView.setDefaultHandler(new DefaultHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                if (function != null) {

                    JSONObject dataJsonObject=null;
                    try {
                        dataJsonObject=new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // optInt gives 0 for a missing flag, and 0 matches no case, so nothing is
                    // shared.
                    int flag=dataJsonObject.optInt("flag");
                    String link=dataJsonObject.optString("link");

                    // For example, link "a/b" becomes "a/b?share=1".
                    if(shareActivity){
                        link+="?share=1";
                    }


                    Log.e("flag=+++++++", "flag+" + flag);
                    // Flags 1002 to 1005 pick WEIXIN, WEIXIN_CIRCLE, QQ and QZONE; any other flag
                    // is ignored, and the first three skip an empty link.
                    switch (flag) {
                        case 1002:
                            if (link != null && !link.equals("")) {
                                ShareUtil shareUtil= ShareUtil.getInstance(HeadActivityCommentsActivity.this);
                                shareUtil.shareSingleShow(link, docTitle, docabstract, docfirstimg, SHARE_MEDIA.WEIXIN);
                            }
                            break;
                        case 1003:
                            if (link != null && !link.equals("")) {
                                ShareUtil shareUtil= ShareUtil.getInstance(HeadActivityCommentsActivity.this);
                                shareUtil.shareSingleShow(link, docTitle, docabstract, docfirstimg, SHARE_MEDIA.WEIXIN_CIRCLE);
                            }

                            break;
                        case 1004:
                            if (link != null && !link.equals("")) {
                                ShareUtil shareUtil= ShareUtil.getInstance(HeadActivityCommentsActivity.this);
                                shareUtil.shareSingleShow(link, docTitle, docabstract, docfirstimg, SHARE_MEDIA.QQ);
                            }

                            break;
                        case 1005:
                            ShareUtil shareUtil= ShareUtil.getInstance(HeadActivityCommentsActivity.this);
                            shareUtil.shareSingleShow(link, docTitle, docabstract, docfirstimg, SHARE_MEDIA.QZONE);
                            break;
                    }
                }

            }

        });

        webView.loadUrl(docurl);

        transmitBtn =(ImageView)findViewById(R.id.transmitBtn);
        transmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title-bar button shares the page's own URL, not a link from the page, with
                // the same share-suffix rule.
                String link =docurl;

                if(shareActivity){
                    link+="?share=1";
                }

                ShareUtil shareUtil= ShareUtil.getInstance(HeadActivityCommentsActivity.this);
                shareUtil.shareBoardShow(link,docTitle, docabstract, docfirstimg);
            }
        });

        titleCollectBtn =(ImageView) findViewById(R.id.titleCollectBtn);
        titleCollectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The user is re-read here so that a login done after this screen opened is seen.
                wirelessUser=WirelessUser.currentUser();
                if(wirelessUser!=null){
                    // isFavor 0 sends action 1 (add) and any other value sends -1 (remove);
                    // isFavor itself changes only when onFavorFinish reports success.
                    if(isFavor==0){
                        publicService._favor(wirelessUser.userId, docId, 1, 1,docurl,docfirstimg,docTitle);
                    }else{
                        publicService._favor(wirelessUser.userId, docId, 1, -1,docurl,docfirstimg,docTitle);
                        titleCollectBtn.setSelected(true);
                    }
                }else{
                    // Without a user nothing is sent; the user sees a prompt and LoginActivity is
                    // opened.
                    Toast.makeText(HeadActivityCommentsActivity.this, "请登录之后再来收藏！", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(HeadActivityCommentsActivity.this,LoginActivity.class);
                    startActivity(intent);
                }

            }

        });
    }

    private void getControlls() {
        try {
            Class<?> webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            ZoomButtonsController controller = (ZoomButtonsController)method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favourite state is fetched again on every resume, with user id 0 when wirelessUser is
        // null; the answer arrives in onGetUserOpearteEventFinish.
        if(wirelessUser!=null){
            publicService._getUserOperateEvents(wirelessUser.userId,docId,1);
        }else{
            publicService._getUserOperateEvents(0,docId,1);
        }

            MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history and finishes only when there is nothing to go
        // back to; any other key returns false, as does back after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return false;
    }

    public void commentBackBtn(View v){
        finish();
    }

    private void showMsg(String msg){
        // Posts the toast to the UI thread, so showMsg works when called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HeadActivityCommentsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        // tag holds the ordinal of the request type; failures of other request types show nothing.
        if(tag== PublicService.PublicRequestType.FAVOR.ordinal()){
            showMsg("收藏失败，请重试~");

        }else if ((tag==PublicService.PublicRequestType.PUBLISH_COMMENT.ordinal())){
            showMsg("评论失败，请重试~");
        }
    }

    @Override
    public void onPublishCommentFinish(JSONObject response) {

    }

    @Override
    public void onDeleteCommentFinish(JSONObject response) {

    }

    @Override
    public void onGetCommentListFinish(JSONObject response) {

    }

    @Override
    public void onPraiseFinish(JSONObject response) {

    }

    /**
     * Favourite flag: 0 means not favoured and any other value means favoured; it is set from the
     * server on resume and flipped after each successful favor request.
     */
    int isFavor;
    @Override
    public void onGetUserOpearteEventFinish(JSONObject response) {

        // "0000" is the success status; on any other status the server's resMsg is shown and
        // isFavor keeps its value.
        if (response.optString("status").equals("0000")) {
            isFavor=response.optInt("isFavor");
            if(isFavor==0){
                titleCollectBtn.setSelected(false);
            }else{
                titleCollectBtn.setSelected(true);
            }

        }else{
            String  msg=response.optString("resMsg");
            showMsg(msg);
        }

    }

    @Override
    public void onFavorFinish(JSONObject response) {
        // On success, isFavor and the button flip to the opposite of the state the request was
        // sent from; for example, 0 becomes 1 and the button becomes selected.
        if (response.optString("status").equals("0000")) {

            if(isFavor==0){
                showMsg("收藏成功!");
                isFavor=1;
                titleCollectBtn.setSelected(true);
            } else{
                showMsg("取消收藏成功!");
                isFavor=0;
                titleCollectBtn.setSelected(false);
            }
        }else{
            String  msg=response.optString("resMsg");
            showMsg(msg);
        }
    }

    @Override
    public void onGetFavorListFinish(JSONObject response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the share SDK before the file-chooser check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        JsbridgeProgressWebView webView=this.webView;
        // file chooser result for the web page
        if(requestCode==0){ if(null == webView.mUploadMessage && null == webView.mUploadMessageAboveL) return ;
            // This is null when the chooser was cancelled or returned no Intent.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if(webView.mUploadMessageAboveL != null){
                Uri[] results = null;
                // A cancelled chooser or missing data leaves results null, and the callback
                // receives null.
                if(resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();

                        // Multiple picks arrive as ClipData, one Uri per item.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item  item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        // A non-null data string replaces the ClipData list with a single Uri.
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }

                webView.mUploadMessageAboveL.onReceiveValue(results);
                // The callback is cleared after answering, so each pending chooser request is
                // answered once.
                webView. mUploadMessageAboveL = null;

            }else{
                // The older single-Uri callback is used when no array callback is pending.
                webView.mUploadMessage.onReceiveValue(result);
                webView. mUploadMessage = null;
            }
        }

    }

    @Override
    public void onPublishSunnetCommentFinish(JSONObject response) {

    }

    @Override
    public void onGetSunnetCommentListFinish(JSONObject response) {

    }
}
