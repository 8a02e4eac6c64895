/*
 * Shows one news article in a JS-bridge WebView and surrounds it with comment posting, a comment
 * count, favouriting, sharing and a reading-settings dialog. onCreate reads the article extras,
 * sets up the WebView from the stored font size, sends login data to the page, registers bridge
 * handlers and wires the buttons. onResume then asks PublicService for the user's favour state and
 * the comment list each time the screen comes back. Results return through the
 * PublicService.PublicHandler callbacks, which update the collect button, the count text and
 * toasts. isFavor is shared by the fetch, the collect click and the favour callback, and the
 * script injected after each page load supplies the image taps and the background-colour function
 * that the saved setting and the dialog rely on.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.WebViewFontDialog;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.PublicService;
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

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentsActivity extends Activity implements PublicService.PublicHandler {

    /**
     * Only commentsFinishEdit's text is ever submitted, but both fields are cleared after a
     * successful publish.
     */
    private EditText commentsEdit,commentsFinishEdit;
    private JsbridgeProgressWebView webView;
    private RelativeLayout commitsLayout;
    private ImageView transmitBtn,titleCollectBtn,settingBtn;
    private TextView allCommentsText,okBtn,cancleBtn;

    private ArrayList<String> imageDataSources;

    /**
     * A value of 0 means not favourited and any other value means favourited; it is set from
     * onGetUserOpearteEventFinish, flipped in onFavorFinish, and picks the direction of the next
     * _favor call.
     */
    int isFavor;
    int docId;
    String docTitle;
    String docabstract;
    String docurl;
    /**
     * The "" default is replaced in onCreate by the "docfirstimg" extra, which can be null, so the
     * share code tests for both null and empty.
     */
    String docfirstimg = "";
    int type;

    /**
     * Captured once in onCreate and refreshed only by the collect button, so onResume may still
     * see a stale snapshot until that button is tapped.
     */
    WirelessUser wirelessUser;
    PublicService publicService;

    Dialog imageTextOnshowDialog;
    WebViewFontDialog.Builder imageTextOnshowTimesetBuilder;
    /**
     * Codes stored under the "fontsize" preference key; fontSizeNormal is the default when nothing
     * has been saved. Each code maps to one WebSettings.TextSize.
     */
    public static int fontSizeSmall = 1;
    public static int fontSizeNormal = 2;
    public static int fontSizeLarge = 3;
    public static int fontSizeSuperLarge = 4;
    /**
     * Preference file "wirelessDongguan" (mode 0), shared by the font-size and background-colour
     * settings.
     */
    SharedPreferences ShareSettings;
    /**
     * Codes stored under the "bgcolor" key; each maps to a colour name passed to the injected
     * changeBgColor function, with white as the default.
     */
    public static int bgColorWhite = 1;
    public static int bgColorGreen = 2;
    public static int bgColorYellow = 3;
    public static int bgColorGray = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneday_comments);

        //推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Reports the app start to the push agent before any UI setup.
        mPushAgent.onAppStart();

        wirelessUser = WirelessUser.currentUser();

        webView = (JsbridgeProgressWebView) findViewById(R.id.webView);
        commentsEdit = (EditText) findViewById(R.id.commentsEdit);
        commentsFinishEdit = (EditText) findViewById(R.id.commentsFinishEdit);
        // getExtras() must be non-null here; every article screen is expected to be started with a
        // bundle holding docurl, docId and docTitle.
        docurl = getIntent().getExtras().getString("docurl");
        docId = getIntent().getExtras().getInt("docId");
        docTitle = getIntent().getExtras().getString("docTitle");
        docabstract = getIntent().getExtras().getString("docabstract");
        // A missing or empty abstract falls back to the title, so the share board always has some
        // description text.
        if(docabstract == null || docabstract.isEmpty()){
            docabstract = docTitle;
        }
        docfirstimg = getIntent().getExtras().getString("docfirstimg");

        // Defaults to -1 when the caller passes no "type".
        type = getIntent().getExtras().getInt("type", -1);
        // Passing this as the handler routes every PublicService result to the on...Finish and
        // onRequestFailed methods below.
        publicService = new PublicService(this);

        commitsLayout = (RelativeLayout) findViewById(R.id.commitsLayout);
        allCommentsText = (TextView) findViewById(R.id.allCommentsText);

        okBtn = (TextView) findViewById(R.id.okBtn);
        // Hides the keyboard first, then validates. Only an exactly empty string is rejected, so
        // whitespace-only text is still sent.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                View view = NewsCommentsActivity.this.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if(commentsFinishEdit.getText().toString().equals("")){
                    Toast.makeText(NewsCommentsActivity.this, "输入不为空！",Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        // The result comes back through onPublishSunnetCommentFinish or
                        // onRequestFailed. An IOException thrown while building the request is
                        // only printed, and the user sees no message.
                        publicService._publishSunnetComment(1188,docId,-1, "阳光网友", commentsFinishEdit.getText().toString(), docurl, docTitle, BaseTools.getIp(NewsCommentsActivity.this));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        cancleBtn = (TextView) findViewById(R.id.cancleBtn);
        // Only dismisses the keyboard; the typed text stays in the field.
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                View view = NewsCommentsActivity.this.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);  //设置WebView属性, 运行执行js脚本

        //个性化修改webview
        settings.setCacheMode(32768);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the whole default user agent with this fixed string instead of appending to it.
        settings.setUserAgentString("app/sunapp");

        //获取用户页面设置
        ShareSettings = getSharedPreferences("wirelessDongguan", 0);
        if ( ShareSettings.getInt("fontsize", fontSizeNormal)==fontSizeSmall)
            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        else if ( ShareSettings.getInt("fontsize", fontSizeNormal)==fontSizeNormal)
            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        else if ( ShareSettings.getInt("fontsize", fontSizeNormal)==fontSizeLarge)
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        else if ( ShareSettings.getInt("fontsize", fontSizeNormal)==fontSizeSuperLarge)
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);

        // The same bridge class is exposed under two names. The injected image script calls it as
        // window.imagelistner.
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webView.addJavascriptInterface(new JavascriptInterface(this), "JSInterface");

        //jsBridge 注册
        String loginStatus = "nologin";
        String phoneString = "";
        String nicknameString = "";
        String userIdString = "";
        String sign = "";
        // Login is reported only when a user exists and has a non-empty userTel. With no user,
        // every field stays empty and the status is "nologin"; a user without a phone number gets
        // a toast and is also sent as "nologin".
        if (wirelessUser != null) {
            if(!wirelessUser.userTel.equals("")) {
                loginStatus = "login";
                // userTel must be all digits within long range, otherwise parseLong throws
                // NumberFormatException here in onCreate.
                long tel = Long.parseLong(wirelessUser.userTel);
                // Worked example: tel 13800000000 gives 13800000000 × 7 = 96600000000, minus 79 =
                // 96599999921, which is the value sent as phoneString.
                long enEcTel = tel*7-79;
                phoneString = "" + enEcTel;
                nicknameString = wirelessUser.name;
                userIdString = "" + wirelessUser.userId;
                // The sign is computed from the raw phone number, not from the transformed value
                // sent in phoneString.
                sign = BaseTools.calActivitySign(wirelessUser.userId, tel);
            }else{
                Toast.makeText(getApplicationContext(),"请设置一下您的手机号，不然活动没法正常参与~",Toast.LENGTH_SHORT).show();
            }
        }
        // The JSON is built by string concatenation. Only the nickname goes through
        // JSONObject.quote, which adds the quotes and escapes it; String.valueOf turns a null name
        // into the text "null". The other fields are digits or fixed words placed between literal
        // quotes. The string is final so the handlers below can capture it.
        final String dataString = "{\"loginStatus\":\""+loginStatus + "\",\"phoneString\":\""+phoneString + "\",\"nicknameString\":"+JSONObject.quote(String.valueOf(nicknameString)) + ",\"userIdString\":\""+userIdString +"\",\"sign\":\""+sign + "\"}";
        // Pushes the login data to the page as soon as the bridge is set up; the page's reply is
        // only logged.
        webView.send(dataString, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("收到js回来的消息","收到js回来的消息" + data);
            }
        });

        // Replies with the login data only while the WebView is still on docurl's host. Otherwise
        // the callback is never invoked, so pages on other hosts get no reply.
        webView.registerHandler("advertiseCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (webView.isOnHostOf(docurl)) {
                    function.onCallBack(dataString);
                }
            }
        });

        webView.registerHandler("relatedReadingCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (webView.isOnHostOf(docurl)) {
                    function.onCallBack(dataString);
                }
            }
        });

        // Receives bridge messages that are not addressed to a named handler. The payload must be
        // a JSON object with an integer "flag"; unparseable data leaves dataJsonObject null and
        // the message is ignored, as are unknown flags.
        webView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(function!=null){
                    JSONObject dataJsonObject = null;
                    try {
                        dataJsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(dataJsonObject != null){
                        int flag = dataJsonObject.optInt("flag");
                        if(flag == 1001){
                            JSONObject dataJsonObject2 = dataJsonObject.optJSONObject("data");
                            String relatedReadingTitleString = dataJsonObject2.optString("relatedReadingTitle");
                            String relatedReadinglinkString = dataJsonObject2.optString("relatedReadinglink");
                            String relatedReadingTimeString = dataJsonObject2.optString("relatedReadingTime");
                            // This local docId hides the field; it is the related article's id and
                            // is passed only to the new screen.
                            int docId = dataJsonObject2.optInt("docId");
                            // Opens a new instance of this same activity for the related article.
                            // No abstract or type is passed, so that instance falls back to the
                            // title and to type -1.
                            Intent intent = new Intent(NewsCommentsActivity.this, NewsCommentsActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("docurl",relatedReadinglinkString);
                            bundle.putString("docTitle",relatedReadingTitleString);
                            bundle.putString("docfirstimg","");
                            bundle.putInt("docId",docId);
                            intent.putExtras(bundle);
                            NewsCommentsActivity.this.startActivity(intent);
                        }else if(flag == 1002){//wechat
                            String c_docurl;
                            if(docurl.indexOf("?")>0){
                                c_docurl = docurl+"&share=1";
                            }else{
                                c_docurl = docurl+"?share=1";
                            }
                            // Unlike the share board, these single-target shares use the title as
                            // both title and description. An empty image is sent as "".
                            if(docfirstimg==null || docfirstimg.equals("")){
                                ShareUtil.getInstance(NewsCommentsActivity.this);
                                ShareUtil.shareSingleShow(c_docurl, docTitle, docTitle, "",SHARE_MEDIA.WEIXIN);
                            }else{
                                ShareUtil.getInstance(NewsCommentsActivity.this);
                                ShareUtil.shareSingleShow(c_docurl,docTitle,docTitle, docfirstimg,SHARE_MEDIA.WEIXIN);
                            }
                        }else if(flag == 1003){//wechat
                            String c_docurl;
                            if(docurl.indexOf("?")>0){
                                c_docurl = docurl+"&share=1";
                            }else{
                                c_docurl = docurl+"?share=1";
                            }
                            if(docfirstimg==null || docfirstimg.equals("")){
                                ShareUtil.getInstance(NewsCommentsActivity.this);
                                ShareUtil.shareSingleShow(c_docurl, docTitle, docTitle, "",SHARE_MEDIA.WEIXIN_CIRCLE);
                            }else{
                                ShareUtil.getInstance(NewsCommentsActivity.this);
                                ShareUtil.shareSingleShow(c_docurl,docTitle,docTitle, docfirstimg,SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                        }else if(flag == 1006){
                            JSONObject dataJsonObject2 = dataJsonObject.optJSONObject("data");
                            String relatedReadingTitleString = "广告";
                            String relatedReadinglinkString = dataJsonObject2.optString("url");
                            Intent intent = new Intent(NewsCommentsActivity.this, WebsiteActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("website",relatedReadinglinkString);
                            bundle.putBoolean("advertise",true);
                            bundle.putString("title",relatedReadingTitleString);
                            bundle.putString("docfirstimg","");
                            intent.putExtras(bundle);
                            NewsCommentsActivity.this.startActivity(intent);
                        }
                    }
                }
            }
        });
        webView.loadUrl(docurl);
        webView.setOnLoadFinishListner(new BridgeWebView.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(String str) {
                // Runs after every page load. addImageClickListner defines changeBgColor in the
                // page, so it must come before the colour calls below. A stored colour outside 1
                // to 4 triggers no call.
                addImageClickListner(webView);
                if (ShareSettings.getInt("bgcolor", bgColorWhite) == bgColorWhite)
                    webView.loadUrl("javascript:changeBgColor('white')");
                else if (ShareSettings.getInt("bgcolor", bgColorWhite) == bgColorGreen)
                    webView.loadUrl("javascript:changeBgColor('green')");
                else if (ShareSettings.getInt("bgcolor", bgColorWhite) == bgColorYellow)
                    webView.loadUrl("javascript:changeBgColor('yellow')");
                else if (ShareSettings.getInt("bgcolor", bgColorWhite) == bgColorGray)
                    webView.loadUrl("javascript:changeBgColor('gray')");
            }
        });


        // Opens the full comment list for this article, always with docType 1.
        commitsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(NewsCommentsActivity.this, AllCommentsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("docId",docId);
                bundle.putInt("docType",1);
                bundle.putString("title",docTitle);
                intent.putExtras(bundle);
                NewsCommentsActivity.this.startActivity(intent);
            }
        });

        transmitBtn = (ImageView) findViewById(R.id.transmitBtn);
        transmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share board uses docabstract as the description. Only the image argument
                // differs between the two branches.
                if(docfirstimg==null || docfirstimg.equals("")){
                    String c_docurl;
                    if(docurl.indexOf("?")>0){
                        c_docurl = docurl+"&share=1";
                    }else{
                        c_docurl = docurl+"?share=1";
                    }
                    ShareUtil.getInstance(NewsCommentsActivity.this);
                    ShareUtil.shareBoardShow(c_docurl, docTitle, docabstract, "");
                }else{
                    String c_docurl;
                    if(docurl.indexOf("?")>0){
                        c_docurl = docurl+"&share=1";
                    }else{
                        c_docurl = docurl+"?share=1";
                    }
                    ShareUtil.getInstance(NewsCommentsActivity.this);
                    ShareUtil.shareBoardShow(c_docurl,docTitle, docabstract, docfirstimg);
                }
            }
        });

        titleCollectBtn = (ImageView) findViewById(R.id.titleCollectBtn);
        titleCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Re-reads the current user, so a login made after this screen opened is picked up
                // and later onResume calls use it.
                wirelessUser = WirelessUser.currentUser();
                if (wirelessUser != null) {
                    // isFavor 0 sends action 1 to add the favourite; any other value sends -1 to
                    // remove it. isFavor itself changes only when onFavorFinish reports success.
                    if(isFavor == 0){//0--未收藏，1--已收藏
                        publicService._favor(wirelessUser.userId, docId, 1, 1, docurl, docfirstimg, docTitle);
                    }else{
                        publicService._favor(wirelessUser.userId, docId, 1, -1, docurl, docfirstimg, docTitle);
                    }
                }else{
                    Toast.makeText(NewsCommentsActivity.this, "请登录之后再来收藏！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(NewsCommentsActivity.this, LoginActivity.class);
                    NewsCommentsActivity.this.startActivity(intent);
                }
            }
        });

        settingBtn = (ImageView) findViewById(R.id.settingBtn);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new builder and dialog are created on every tap, so the listeners below are
                // attached to fresh views each time.
                imageTextOnshowTimesetBuilder = new WebViewFontDialog.Builder(NewsCommentsActivity.this);
                imageTextOnshowDialog = imageTextOnshowTimesetBuilder.create();

                // Each option saves its code with commit, which writes synchronously, then applies
                // the change to the live page and closes the dialog.
                imageTextOnshowTimesetBuilder.bgWhite.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences.Editor localEditor = ShareSettings.edit();
                        localEditor.putInt("bgcolor", bgColorWhite);
                        localEditor.commit();
                        webView.loadUrl("javascript:changeBgColor('white')");
                        imageTextOnshowDialog.dismiss();
                    }
                });
                imageTextOnshowTimesetBuilder.bgGreen.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences.Editor localEditor = ShareSettings.edit();
                        localEditor.putInt("bgcolor", bgColorGreen);
                        localEditor.commit();
                        webView.loadUrl("javascript:changeBgColor('green')");
                        imageTextOnshowDialog.dismiss();
                    }
                });
                imageTextOnshowTimesetBuilder.bgYellow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences.Editor localEditor = ShareSettings.edit();
                        localEditor.putInt("bgcolor", bgColorYellow);
                        localEditor.commit();
                        webView.loadUrl("javascript:changeBgColor('yellow')");
                        imageTextOnshowDialog.dismiss();
                    }
                });
                imageTextOnshowTimesetBuilder.bgGray.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences.Editor localEditor = ShareSettings.edit();
                        localEditor.putInt("bgcolor", bgColorGray);
                        localEditor.commit();
                        webView.loadUrl("javascript:changeBgColor('gray')");
                        imageTextOnshowDialog.dismiss();
                    }
                });

                // The font options update the WebView's text size directly; no page reload is
                // needed.
                imageTextOnshowTimesetBuilder.onrefreshTimeTextSmall.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences.Editor localEditor = ShareSettings.edit();
                        localEditor.putInt("fontsize", fontSizeSmall);
                        localEditor.commit();
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        imageTextOnshowDialog.dismiss();
                    }
                });

                imageTextOnshowTimesetBuilder.onrefreshTimeTextMedium.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences.Editor localEditor = ShareSettings.edit();
                        localEditor.putInt("fontsize", fontSizeNormal);
                        localEditor.commit();
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        imageTextOnshowDialog.dismiss();
                    }
                });

                imageTextOnshowTimesetBuilder.onrefreshTimeTextBig.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences.Editor localEditor = ShareSettings.edit();
                        localEditor.putInt("fontsize", fontSizeLarge);
                        localEditor.commit();
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        imageTextOnshowDialog.dismiss();
                    }
                });

                imageTextOnshowTimesetBuilder.onrefreshTimeTextSuperBig.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences.Editor localEditor = ShareSettings.edit();
                        localEditor.putInt("fontsize", fontSizeSuperLarge);
                        localEditor.commit();
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        imageTextOnshowDialog.dismiss();
                    }
                });

                // Stretches the dialog to the full screen width and anchors it to the bottom edge.
                Window dialogWindow = imageTextOnshowDialog.getWindow();
                WindowManager.LayoutParams lp = imageTextOnshowDialog.getWindow().getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                lp.width = dm.widthPixels;

                dialogWindow.setGravity(Gravity.BOTTOM);
                imageTextOnshowDialog.getWindow().setAttributes(lp);

                // Highlights the option that matches the saved font size. An out-of-range stored
                // value leaves nothing selected.
                if (ShareSettings.getInt("fontsize", fontSizeNormal)==fontSizeSmall)
                    imageTextOnshowTimesetBuilder.onrefreshTimeTextSmall.setSelected(true);
                else if (ShareSettings.getInt("fontsize", fontSizeNormal)==fontSizeNormal)
                    imageTextOnshowTimesetBuilder.onrefreshTimeTextMedium.setSelected(true);
                else if (ShareSettings.getInt("fontsize", fontSizeNormal)==fontSizeLarge)
                    imageTextOnshowTimesetBuilder.onrefreshTimeTextBig.setSelected(true);
                else if (ShareSettings.getInt("fontsize", fontSizeNormal)==fontSizeSuperLarge)
                    imageTextOnshowTimesetBuilder.onrefreshTimeTextSuperBig.setSelected(true);
                imageTextOnshowDialog.show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // With no user, userId 0 is sent so the request is still made.
        if(wirelessUser!=null){
            publicService._getUserOperateEvents(wirelessUser.userId, docId, 1);
        }else{
            publicService._getUserOperateEvents(0, docId, 1);
        }
        // Runs on every resume, so the count and favour state refresh after returning from the
        // comment list or the login screen; the count arrives in onGetSunnetCommentListFinish.
        publicService._getSunnetComment(1188, docId, 20, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is hidden and destroyed after super.onDestroy; nothing touches it
        // afterwards.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history and is consumed. With no history left it finishes
        // the activity. All keys return false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }


    /**
     * The stored context is never read; openImage starts the activity through the enclosing
     * NewsCommentsActivity.
     */
    class JavascriptInterface{

        private Activity context;

        public  JavascriptInterface(Activity context){
            this.context = context;
        }

        /**
         * Called from page JavaScript with one image URL. It wraps that URL in a one-element list
         * and opens the viewer at position 0.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String imgUrl) {
            ArrayList<String> avatarDataSources = new ArrayList<String>();
            avatarDataSources.add(imgUrl);

            Intent intent = new Intent(NewsCommentsActivity.this, ShowHeadImageActivity.class);
            Bundle bundle=new Bundle();
            bundle.putStringArrayList("avatars",avatarDataSources);
            bundle.putInt("position",0);
            intent.putExtras(bundle);
            NewsCommentsActivity.this.startActivity(intent);
        }
    }

    /**
     * Attaches the click handler only to img elements present when the script runs, and skips
     * images whose direct parent is a link so that tapping them still follows the link. Images
     * added to the page later get no handler.
     */
    private void addImageClickListner(WebView web) {
        web.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++) " +
                " {    objs[i].onclick=function() " +
                "     {       var father=this.parentNode;" +
                "     if(father.nodeName!='A'){" +
                "        window.imagelistner.openImage(this.src);" +
                "  }    }  }})()");

        // Defines a global changeBgColor that maps the four colour names to fixed background
        // colours. Any other name leaves the background unchanged.
        web.loadUrl("javascript:function changeBgColor(status){if(status=='white'){document.body.style.backgroundColor='#FFFFFF'};if(status=='green'){document.body.style.backgroundColor='#C7EDCB'};if(status=='yellow'){document.body.style.backgroundColor='#E5D7BE'};if(status=='gray'){document.body.style.backgroundColor='#A4A4A4'};}");

    }

    /**
     * Public, with a View parameter, so it can be bound as a click handler; it just closes the
     * screen.
     */
    public void commentBackBtn(View v) {
        finish();
    }

    /**
     * Posts the toast to the UI thread so the PublicService callbacks can call it from any thread.
     */
    private void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewsCommentsActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        // The tag carries a PublicRequestType ordinal. Only failures of the favour and
        // comment-publishing requests are shown; the rest, including the list and state fetches,
        // fail silently.
        if(tag == PublicService.PublicRequestType.FAVOR.ordinal()) {
            showMsg("收藏失败，请重试!");
        }
        else if(tag == PublicService.PublicRequestType.PUBLISH_COMMENT.ordinal()) {
            showMsg("评论失败，请重试!");
        }
        else if(tag == PublicService.PublicRequestType.PUBLICH_SUNNET_COMMENT.ordinal()) {
            showMsg("评论失败，请重试!");
        }
    }

    @Override
    public void onPublishCommentFinish(JSONObject response) {
        // A "status" of "0000" marks success in this response format.
        if(response.optString("status").equals("0000")) {
            commentsFinishEdit.setText("");
            showMsg("评论成功，后台审核中～");
            commentsEdit.setText("");
        }else{
            showMsg("评论失败，请重试～");
        }
    }

    @Override
    public void onDeleteCommentFinish(JSONObject response) {

    }

    @Override
    public void onGetCommentListFinish(JSONObject response) {
        // The count defaults to 0 when "totalCount" is missing, for example "0跟帖".
        allCommentsText.setText("" + response.optInt("totalCount") + "跟帖");
    }

    @Override
    public void onPraiseFinish(JSONObject response) {
    }

    @Override
    public void onGetUserOpearteEventFinish(JSONObject response) {
        if(response.optString("status").equals("0000")) {
            // A missing "isFavor" reads as 0, i.e. not favourited.
            isFavor = response.optInt("isFavor");
            if(isFavor == 0){//0--未收藏，1--已收藏
                titleCollectBtn.setSelected(false);
            }else{
                titleCollectBtn.setSelected(true);
            }
        }else{
            // On failure the server's resMsg is shown; it is empty if the key is absent.
            String msg = response.optString("resMsg");
            showMsg(msg);
        }
    }

    @Override
    public void onFavorFinish(JSONObject response) {
        // The toast and the new state follow the value of isFavor from before the request, so this
        // relies on the value set when the collect button was tapped.
        if(response.optString("status").equals("0000")) {
            if(isFavor == 0) {
                showMsg("收藏成功!");
                isFavor = 1;
                titleCollectBtn.setSelected(true);
            }else{
                showMsg("取消收藏成功!");
                isFavor = 0;
                titleCollectBtn.setSelected(false);
            }
        }else{
            String msg = response.optString("resMsg");
            showMsg(msg);
        }
    }

    @Override
    public void onGetFavorListFinish(JSONObject response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded to UMShareAPI before the file-chooser checks, so they are
        // handled whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        Uri[] results = null;
        JsbridgeProgressWebView webView = this.webView;
        // Only request code 0 with a pending file-chooser callback is handled here; anything else
        // returns.
        if (requestCode != 0)
            return;
        if (webView.mUploadMessage == null && webView.mUploadMessageAboveL == null) {
            return;
        }

        // In the newer callback form, a cancel or a missing intent passes null. When both a data
        // string and clip data are present, the single data-string URI replaces the multi-item
        // array; picking three files that come only as clip data yields three URIs.
        if (webView.mUploadMessageAboveL != null) {
            // 在sdk 5.0+ 之后
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }

            webView.mUploadMessageAboveL.onReceiveValue(results);
            // The callback is cleared after it is answered, so the next chooser starts from an
            // empty state.
            webView.mUploadMessageAboveL = null;

        } else {
            // 带有返回值
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            webView.mUploadMessage.onReceiveValue(result);
            webView.mUploadMessage = null;
        }
    }

    @Override
    public void onPublishSunnetCommentFinish(JSONObject response) {
        // Success is read from the integer "sucess" key equal to 1; the server's "msg" is then
        // shown instead of a fixed text.
        if(response.optInt("sucess")==1) {
            commentsFinishEdit.setText("");
            showMsg(response.optString("msg"));
            commentsEdit.setText("");
        }else{
            showMsg("评论失败，请重试～");
        }
    }

    @Override
    public void onGetSunnetCommentListFinish(JSONObject response) {
        // Same count format as onGetCommentListFinish, fed by the _getSunnetComment request made
        // in onResume.
        allCommentsText.setText("" + response.optInt("totalCount") + "跟帖");
    }
}
