/*
 * Shows one broke item's web page in a bridge-enabled web view and surrounds it with native
 * controls for comments, favorites, sharing and reading settings. onCreate reads the bid, title
 * and image extras and builds a login payload. That payload is pushed to the page's JavaScript
 * once and replayed by two registered bridge handlers. onCreate then wires the buttons and loads
 * the page; when loading finishes, it injects the image-click and background-color scripts. Button
 * actions call PublicService, whose results come back through the PublicHandler callbacks at the
 * end, which update isFavor, the comment count and the edit boxes. onResume refreshes favor state
 * and the count each time the screen returns.
 */
package com.fenronix.wirelessdongguan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OneDayCommentsActivity extends Activity implements PublicService.PublicHandler {
    private JsbridgeProgressWebView webView;
    private TextView okBtn;
    private ImageView settingBtn;
    private ImageView titleCollectBtn, transmitBtn;
    /**
     * Taken from the "bid" extra. It builds every page, share and favor URL and is the id passed
     * to all PublicService calls, always alongside type 3.
     */
    private int brokeId;
    /**
     * docfirstimg is normalized to an empty string in onCreate, so share and favor calls never
     * receive null for it.
     */
    private String docTitle, docfirstimg;
    private EditText commentsEdit;
    private EditText commentsFinishEdit;
    private RelativeLayout commitsLayout;
    private TextView cancleBtn;
    private PublicService publicService;
    /**
     * Null means no logged-in user. It is read in onCreate and read again only by the collect
     * button; the comment button and onResume use whatever value was last stored.
     */
    WirelessUser wirelessUser;
    /**
     * Preferences holding the "bgcolor" and "fontsize" keys. Their values are the constants
     * declared on NewsCommentsActivity, so both screens read the same saved choices.
     */
    SharedPreferences ShareSettings;
    /**
     * The builder and dialog are recreated on every settings tap, so the listeners are always
     * bound to the views of the dialog being shown.
     */
    WebViewFontDialog.Builder imageTextOnshowTimesetBuilder;
    Dialog imageTextOnshowDialog;
    private TextView allCommentsText;
    /**
     * 0 means not favorited and any other value means favorited. The server sets it in
     * onGetUserOpearteEventFinish, onFavorFinish flips it, and the collect button reads it to
     * choose action 1 or -1.
     */
    int isFavor = 0;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneday_comments);
        PushAgent.getInstance(this).onAppStart();
        wirelessUser = WirelessUser.currentUser();
        // getExtras() must be non-null, so the launching intent has to carry extras. A missing
        // "bid" gives 0 from getInt.
        brokeId = getIntent().getExtras().getInt("bid");
        docTitle = getIntent().getExtras().getString("docTitle");
        docfirstimg = getIntent().getExtras().getString("docfirstimg");
        if (docfirstimg == null) {
            docfirstimg = "";
        }
        webView = (JsbridgeProgressWebView) findViewById(R.id.webView);
        commentsEdit = (EditText) findViewById(R.id.commentsEdit);
        commentsFinishEdit = (EditText) findViewById(R.id.commentsFinishEdit);
        // The activity is passed as the PublicHandler, so every request started below reports back
        // through the callback methods of this class.
        publicService = new PublicService(this);
        commitsLayout = (RelativeLayout) findViewById(R.id.commitsLayout);
        allCommentsText = (TextView) findViewById(R.id.allCommentsText);

        // These defaults make up the guest payload: "nologin" with empty phone, nickname, user id
        // and sign.
        String loginStatus = "nologin";
        String phoneString = "";
        String nicknameString = "";
        //传送给服务器的userid
        String userIdString = "";
        //验证签名
        String sign = "";
        if (wirelessUser != null) {
            // A user with an empty userTel stays "nologin" in the payload and only gets a toast,
            // so the page treats them like a guest.
            if (!wirelessUser.userTel.equals("")) {
                loginStatus = "login";
                // userTel must hold only digits for parseLong. The parsed number feeds both the
                // derived phone string and the signature.
                long tel = Long.parseLong(wirelessUser.userTel);
                // The phone value sent to the page is 7 * tel - 79, not the number itself. For
                // example, tel 100 gives 700 - 79 = 621, which is sent as "621".
                phoneString = (7 * tel - 79) + "";
                nicknameString = wirelessUser.name;
                userIdString = wirelessUser.userId + "";
                //活动时需要用到的签名
                sign = BaseTools.calActivitySign(wirelessUser.userId, tel);
            } else {
                Toast.makeText(getApplicationContext(), "请设置一下您的手机号，不然活动没法正常参与~", Toast.LENGTH_SHORT).show();
            }
        }
        // The payload is a hand-built JSON object with five string fields: loginStatus,
        // phoneString, nicknameString, userIdString and sign. Its values are inserted as they are.
        final String dataString = "{\"loginStatus\":\"" + loginStatus + "\",\"phoneString\":\"" + phoneString + "\",\"nicknameString\":\"" + nicknameString + "\",\"userIdString\":\"" + userIdString + "\",\"sign\":\"" + sign + "\"}";

        //调用js代码
        webView.send(dataString, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Only logs whatever the page returns for the initial send; nothing else depends
                // on the reply.
                Log.e("收到js回来的消息", "收到js回来的消息" + data);
            }
        });
        // A final copy is kept so the anonymous handlers below can capture the same payload.
        final String dataRegister = dataString;
        //注册jshandler
        webView.registerHandler("advertiseCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The handler replies only while the web view is on this item's page, as judged by
                // isOnHostOf. Otherwise the callback is never invoked and the page gets no login
                // data.
                if (webView.isOnHostOf("http://portal.example/WirelessDGSun2Service/Broke/getBrokeById?brokeId=" + brokeId)) {
                    function.onCallBack(dataRegister);
                }
            }
        });
        // Registers the same guarded reply under a second handler name, so both page features
        // receive an identical payload.
        webView.registerHandler("relatedReadingCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (webView.isOnHostOf("http://portal.example/WirelessDGSun2Service/Broke/getBrokeById?brokeId=" + brokeId)) {
                    function.onCallBack(dataRegister);
                }
            }
        });

        transmitBtn = (ImageView) findViewById(R.id.transmitBtn);
        transmitBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // getInstance is called with this activity each time before the static show method
                // is used.
                ShareUtil.getInstance(OneDayCommentsActivity.this);
                // Shares the item URL with "&share=1" appended, a fixed label, the document title
                // and the first image, which may be empty.
                ShareUtil.shareBoardShow(
                        "http://portal.example/WirelessDGSun2Service/Broke/getBrokeById?brokeId=" + brokeId + "&share=1",
                        "示例新闻台报料",
                        docTitle,
                        docfirstimg);
            }
        });
        okBtn = (TextView) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // peekDecorView can return null if the window's decor has not been created yet.
                // The keyboard is hidden only when a view with a window token exists.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Only the finish edit box is checked, and only for exact emptiness, so text made
                // of spaces is still submitted.
                if (commentsFinishEdit.getText().toString().equals("")) {
                    Toast.makeText(OneDayCommentsActivity.this, "输入不为空！", Toast.LENGTH_SHORT).show();
                } else if (wirelessUser == null) {//未登录
                    Toast.makeText(OneDayCommentsActivity.this, "请登录之后再来评论！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(OneDayCommentsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Publishes with type 3 plus the user's avatar, name and the document title.
                    // On a "0000" reply, onPublishCommentFinish clears both edit boxes.
                    publicService._publishComment(wirelessUser.userId, brokeId, 3, commentsFinishEdit.getText().toString(), wirelessUser.headPhotoUrl, wirelessUser.name, docTitle);
                }
            }
        });
        cancleBtn = (TextView) findViewById(R.id.cancleBtn);
        cancleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel only hides the soft keyboard; it neither clears the text nor sends
                // anything.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        titleCollectBtn = (ImageView) findViewById(R.id.titleCollectBtn);
        titleCollectBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Re-reads the current user so that a login finished on LoginActivity is picked up
                // without recreating this screen.
                wirelessUser = WirelessUser.currentUser();
                if (wirelessUser != null) {
                    // isFavor 0 sends action 1 (add) and any other value sends -1 (remove). The
                    // flag flips only in onFavorFinish, so taps made before the reply arrives
                    // repeat the same action.
                    if (isFavor == 0) {
                        publicService._favor(wirelessUser.userId, brokeId, 3, 1, "http://portal.example/WirelessDGSun2Service/Broke/getBrokeById?brokeId=" + brokeId, docfirstimg, docTitle);
                    } else {
                        publicService._favor(wirelessUser.userId, brokeId, 3, -1, "http://portal.example/WirelessDGSun2Service/Broke/getBrokeById?brokeId=" + brokeId, docfirstimg, docTitle);
                    }
                } else {
                    Toast.makeText(OneDayCommentsActivity.this, "请登录之后再来收藏！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(OneDayCommentsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        WebSettings settings = webView.getSettings();

        // SINGLE_COLUMN layout fits the page content to the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // JavaScript must be enabled for the bridge, the injected image and background scripts,
        // and the interfaces added below.
        settings.setJavaScriptEnabled(true);

        settings.setCacheMode(32768);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置界面背景
        ShareSettings = getSharedPreferences("wirelessDongguan", MODE_PRIVATE);
        // The same interface class is exposed under two names. The injected image script calls
        // window.imagelistner.openImage.
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webView.addJavascriptInterface(new JavascriptInterface(this), "JSInterface");
        // Receives bridge messages routed to the default handler and dispatches on the integer
        // "flag" field of the JSON data.
        webView.setDefaultHandler(new DefaultHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Messages are acted on only when the page supplied a response callback, though
                // the callback itself is never answered here.
                if (function != null) {
                    JSONObject dataJsonObject = null;
                    try {
                        dataJsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // optInt returns 0 for a missing flag, which matches no branch, so such
                    // messages are ignored.
                    int flag = dataJsonObject.optInt("flag");
                    if (flag == 1001) {
                        // Flag 1001 opens NewsCommentsActivity for a related article, passing its
                        // link, title, docId and an empty first image.
                        JSONObject dataJsonObject1 = dataJsonObject.optJSONObject("data");
                        String relatedReadingTitleString = dataJsonObject1.optString("relatedReadingTitle");
                        String relatedReadinglinkString = dataJsonObject1.optString("relatedReadinglink");
                        dataJsonObject1.optString("relatedReadingTime");
                        int docId = dataJsonObject1.optInt("docId");

                        Intent intent = new Intent(OneDayCommentsActivity.this, NewsCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("docurl", relatedReadinglinkString);
                        bundle.putString("docTitle", relatedReadingTitleString);
                        bundle.putString("docfirstimg", "");
                        bundle.putInt("docId", docId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (flag == 1002) {
                        ShareUtil.getInstance(OneDayCommentsActivity.this);
                        ShareUtil.shareSingleShow(
                                "http://portal.example/WirelessDGSun2Service/Broke/getBrokeById?brokeId=" + brokeId + "&share=1",
                                docTitle,
                                docTitle,
                                "",
                                SHARE_MEDIA.WEIXIN);
                    } else if (flag == 1003) {
                        ShareUtil.getInstance(OneDayCommentsActivity.this);
                        ShareUtil.shareSingleShow(
                                "http://portal.example/WirelessDGSun2Service/Broke/getBrokeById?brokeId=" + brokeId + "&share=1",
                                docTitle,
                                docTitle,
                                "",
                                SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (flag == 1006) {
                        // Flag 1006 opens the "url" from data in WebsiteActivity with the
                        // advertise flag set and a fixed title.
                        JSONObject dataJsonObject1 = dataJsonObject.optJSONObject("data");
                        String relatedReadingTitleString = "广告";
                        String relatedReadinglinkString = dataJsonObject1.optString("url");
                        Intent intent = new Intent(OneDayCommentsActivity.this, WebsiteActivity.class);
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
        });

        // Loads this item's page. Everything the page needs from the native side is registered
        // above, before this call.
        webView.loadUrl("http://portal.example/WirelessDGSun2Service/Broke/getBrokeById?brokeId=" + brokeId);
        //设置图片点击的监听
        webView.setOnLoadFinishListner(new BridgeWebView.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(String title) {
                // Order matters here: addImageClickListner also defines changeBgColor in the page,
                // so it must run before the calls below use that function. It is repeated on every
                // load finish because a new page loses injected functions.
                addImageClickListner(webView);
                // With no saved value the background defaults to white. A stored value matching
                // none of the four constants leaves the page background as it is.
                if (ShareSettings.getInt("bgcolor", NewsCommentsActivity.bgColorWhite) == NewsCommentsActivity.bgColorWhite) {
                    webView.loadUrl("javascript:changeBgColor('white')");
                } else if (ShareSettings.getInt("bgcolor", NewsCommentsActivity.bgColorWhite) == NewsCommentsActivity.bgColorGreen) {
                    webView.loadUrl("javascript:changeBgColor('green')");
                } else if (ShareSettings.getInt("bgcolor", NewsCommentsActivity.bgColorWhite) == NewsCommentsActivity.bgColorYellow) {
                    webView.loadUrl("javascript:changeBgColor('yellow')");
                } else if (ShareSettings.getInt("bgcolor", NewsCommentsActivity.bgColorWhite) == NewsCommentsActivity.bgColorGray) {
                    webView.loadUrl("javascript:changeBgColor('gray')");
                }

            }
        });
        commitsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the full comment list for this item, using brokeId as docId and docType 3
                // to match the requests made in onResume.
                Intent intent = new Intent(OneDayCommentsActivity.this, AllCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("docId", brokeId);
                bundle.putInt("docType", 3);
                bundle.putString("title", docTitle);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        settingBtn = (ImageView) findViewById(R.id.settingBtn);
        settingBtn.setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                // A fresh builder and dialog are created on each tap, and all eight option
                // listeners are attached to this new instance before it is shown.
                imageTextOnshowTimesetBuilder = new WebViewFontDialog.Builder(
                        OneDayCommentsActivity.this);
                imageTextOnshowDialog = imageTextOnshowTimesetBuilder.create();
                imageTextOnshowTimesetBuilder.bgWhite
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each color option saves the choice with commit(), which writes
                                // synchronously, then recolors the current page through
                                // changeBgColor and closes the dialog.
                                SharedPreferences.Editor localEditor = ShareSettings
                                        .edit();
                                localEditor.putInt("bgcolor", NewsCommentsActivity.bgColorWhite);
                                localEditor.commit();
                                webView.loadUrl("javascript:changeBgColor('white')");
                                imageTextOnshowDialog.dismiss();
                            }
                        });
                imageTextOnshowTimesetBuilder.bgGreen
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor localEditor = ShareSettings
                                        .edit();
                                localEditor.putInt("bgcolor", NewsCommentsActivity.bgColorGreen);
                                localEditor.commit();
                                webView.loadUrl("javascript:changeBgColor('green')");
                                imageTextOnshowDialog.dismiss();
                            }
                        });
                imageTextOnshowTimesetBuilder.bgYellow
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor localEditor = ShareSettings
                                        .edit();
                                localEditor.putInt("bgcolor", NewsCommentsActivity.bgColorYellow);
                                localEditor.commit();
                                webView.loadUrl("javascript:changeBgColor('yellow')");
                                imageTextOnshowDialog.dismiss();
                            }
                        });
                imageTextOnshowTimesetBuilder.bgGray
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor localEditor = ShareSettings
                                        .edit();
                                localEditor.putInt("bgcolor", NewsCommentsActivity.bgColorGray);
                                localEditor.commit();
                                webView.loadUrl("javascript:changeBgColor('gray')");
                                imageTextOnshowDialog.dismiss();
                            }
                        });
                imageTextOnshowTimesetBuilder.onrefreshTimeTextSmall
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each font option saves its constant under "fontsize" and applies
                                // the matching WebSettings.TextSize right away: small maps to
                                // SMALLER, normal to NORMAL, large to LARGER and super large to
                                // LARGEST.
                                SharedPreferences.Editor localEditor = ShareSettings
                                        .edit();
                                localEditor.putInt("fontsize", NewsCommentsActivity.fontSizeSmall);
                                localEditor.commit();
                                webView.getSettings().setTextSize(
                                        WebSettings.TextSize.SMALLER);
                                imageTextOnshowDialog.dismiss();
                            }
                        });
                imageTextOnshowTimesetBuilder.onrefreshTimeTextMedium
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor localEditor = ShareSettings
                                        .edit();
                                localEditor.putInt("fontsize", NewsCommentsActivity.fontSizeNormal);
                                localEditor.commit();
                                webView.getSettings().setTextSize(
                                        WebSettings.TextSize.NORMAL);
                                imageTextOnshowDialog.dismiss();
                            }
                        });
                imageTextOnshowTimesetBuilder.onrefreshTimeTextBig
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor localEditor = ShareSettings
                                        .edit();
                                localEditor.putInt("fontsize", NewsCommentsActivity.fontSizeLarge);
                                localEditor.commit();
                                webView.getSettings().setTextSize(
                                        WebSettings.TextSize.LARGER);
                                imageTextOnshowDialog.dismiss();
                            }
                        });
                imageTextOnshowTimesetBuilder.onrefreshTimeTextSuperBig
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor localEditor = ShareSettings
                                        .edit();
                                localEditor.putInt("fontsize", NewsCommentsActivity.fontSizeSuperLarge);
                                localEditor.commit();
                                webView.getSettings().setTextSize(
                                        WebSettings.TextSize.LARGEST);
                                imageTextOnshowDialog.dismiss();
                            }
                        });
                // The dialog is made as wide as the display in pixels and pinned to the bottom of
                // the screen.
                Window dialogWindow = imageTextOnshowDialog.getWindow();
                WindowManager.LayoutParams lp = imageTextOnshowDialog
                        .getWindow().getAttributes();
                DisplayMetrics dm = new DisplayMetrics();

                getWindowManager().getDefaultDisplay().getMetrics(dm);

                lp.width = dm.widthPixels;
                dialogWindow.setGravity(Gravity.BOTTOM);
                imageTextOnshowDialog.getWindow().setAttributes(lp);
                /** 选中上次的字体大小 */
                if (ShareSettings.getInt("fontsize", NewsCommentsActivity.fontSizeNormal) == NewsCommentsActivity.fontSizeSmall) {
                    imageTextOnshowTimesetBuilder.onrefreshTimeTextSmall.setSelected(true);
                } else if (ShareSettings.getInt("fontsize", NewsCommentsActivity.fontSizeNormal) == NewsCommentsActivity.fontSizeNormal) {
                    imageTextOnshowTimesetBuilder.onrefreshTimeTextMedium.setSelected(true);
                } else if (ShareSettings.getInt("fontsize", NewsCommentsActivity.fontSizeNormal) == NewsCommentsActivity.fontSizeLarge) {
                    imageTextOnshowTimesetBuilder.onrefreshTimeTextBig.setSelected(true);
                } else if (ShareSettings.getInt("fontsize", NewsCommentsActivity.fontSizeNormal) == NewsCommentsActivity.fontSizeSuperLarge) {
                    imageTextOnshowTimesetBuilder.onrefreshTimeTextSuperBig.setSelected(true);
                }
                // Shown only after the listeners and layout are set, so every option works from
                // the first display.
                imageTextOnshowDialog.show();
            }
        });
    }

    //注入js函数监听
    private void addImageClickListner(WebView web) {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        web.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "    objs[i].onclick=function()  "
                + "    {  "
                + "        window.imagelistner.openImage(this.src);  "
                + "    }  "
                + "}" + "})()");

        // Defines a global changeBgColor(status) in the page that maps white, green, yellow and
        // gray to fixed body colors. Any other status leaves the background unchanged. The script
        // just before it gives every img an onclick that passes its src to openImage.
        web.loadUrl("javascript:function changeBgColor(status){"
                + "if(status=='white'){document.body.style.backgroundColor='#FFFFFF'}" +
                ";" +
                "if(status=='green'){document.body.style.backgroundColor='#C7EDCB'}" +
                ";" +
                "if(status=='yellow'){document.body.style.backgroundColor='#E5D7BE'}" +
                ";" +
                "if(status=='gray'){document.body.style.backgroundColor='#A4A4A4'}" +
                ";" +
                "}");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session resume here is paired with onPause below.
        MobclickAgent.onResume(this);
        // A guest asks with user id 0. This runs on every resume, so favor state is re-fetched
        // after returning from login or other screens.
        if (wirelessUser == null) {
            publicService._getUserOperateEvents(0, brokeId, 3);
        } else {
            publicService._getUserOperateEvents(wirelessUser.userId, brokeId, 3);
        }
        // Only the "count" field of this reply is used, to update the comment total label.
        publicService._getCommentList(-1, brokeId, 3, 10, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is hidden and destroyed after super.onDestroy, so no further loads or
        // bridge calls are made on it.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    /**
     * Object exposed to page JavaScript. openImage starts its activity from the outer
     * OneDayCommentsActivity rather than from the stored context.
     */
    class JavascriptInterface {
        private Activity context;

        public JavascriptInterface(Activity context) {
            this.context = context;
        }

        /**
         * On newer platform versions, only methods with this annotation can be called from page
         * JavaScript, and such calls arrive on a background thread, not the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String imgUrl) {
            Intent intent = new Intent();
            // Wraps the clicked image in a one-item list with position 0, so the viewer opens on
            // that image alone.
            ArrayList<String> imageDataSources = new ArrayList<>();
            imageDataSources.add(imgUrl);
            intent.setClass(OneDayCommentsActivity.this, ShowHeadImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("avatars", imageDataSources);
            bundle.putInt("position", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history and consumes the key. With no history it
        // finishes the activity but returns false, so the event is not reported as consumed.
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
     * Closes the screen. It takes a View argument so it can serve as a click handler.
     */
    public void commentBackBtn(View v) {
        finish();
    }


    /**
     * Posts the toast through runOnUiThread, so callers need not be on the main thread.
     */
    private void showMsg(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(OneDayCommentsActivity.this, msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int type) {

        // Failures are matched by comparing the type code with enum ordinals. Only comment
        // publishing and COLLECTION_LIST get a message; every other request fails silently.
        if (type == PublicService.PublicRequestType.PUBLISH_COMMENT.ordinal()) {
            showMsg("评论失败，请重试~");
        } else if (type == PublicService.PublicRequestType.COLLECTION_LIST.ordinal()) {
            showMsg("收藏失败，请重试~");
        }
    }

    @Override
    public void onPublishCommentFinish(JSONObject response) {
        // "0000" is treated as success. Only then is the confirmation shown and both edit boxes
        // cleared; any other status produces no feedback.
        if (response.optString("status").equals("0000")) {
            showMsg("评论成功，后台审核中～");
            commentsFinishEdit.setText("");
            commentsEdit.setText("");
        }
    }

    @Override
    public void onDeleteCommentFinish(JSONObject response) {
    }

    @Override
    public void onGetCommentListFinish(JSONObject response) {
        if (response.optString("status").equals("0000")) {
            // Shows the server's total count followed by a fixed suffix. For example, count 12
            // displays "12" plus the suffix.
            allCommentsText.setText(response.optInt("count") + "跟帖");
        }
    }

    @Override
    public void onPraiseFinish(JSONObject response) {
    }

    @Override
    public void onGetUserOpearteEventFinish(JSONObject response) {
        // On success the server's isFavor drives both the field and the collect button's selected
        // state. Otherwise the server's resMsg is shown.
        if (response.optString("status").equals("0000")) {
            isFavor = response.optInt("isFavor");
            if (isFavor == 0) {
                titleCollectBtn.setSelected(false);
            } else {
                titleCollectBtn.setSelected(true);
            }
        } else {
            String msg = response.optString("resMsg");
            showMsg(msg);
        }
    }

    @Override
    public void onFavorFinish(JSONObject response) {
        // On success the local flag is flipped from its value before the request: 0 becomes 1 and
        // shows the added message, while any other value becomes 0. A non-success reply leaves the
        // flag unchanged.
        if (response.optString("status").equals("0000")) {
            if (isFavor == 0) {
                showMsg("收藏成功!");
                isFavor = 1;
                titleCollectBtn.setSelected(true);
            } else {
                showMsg("取消收藏成功!");
                isFavor = 0;
                titleCollectBtn.setSelected(false);
            }
        } else {
            String msg = response.optString("resMsg");
            showMsg(msg);
        }
    }

    /**
     * Left empty; these callbacks exist only because the PublicHandler interface requires them.
     */
    @Override
    public void onGetFavorListFinish(JSONObject da_liao_list) {

    }

    @Override
    public void onPublishSunnetCommentFinish(JSONObject response) {

    }

    @Override
    public void onGetSunnetCommentListFinish(JSONObject response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded to UMShareAPI first, so share flows complete whatever the
        // request code is.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 0 is handled as a file-chooser result. If neither upload callback is
        // pending, the result is dropped.
        if (requestCode == 0) {
            if (null == webView.mUploadMessageAboveL && null == webView.mUploadMessage) return;
            if (webView.mUploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (webView.mUploadMessage != null) {
                // A cancelled chooser or missing data delivers null. The callback is then cleared
                // so the web view can register a new one next time.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                webView.mUploadMessage.onReceiveValue(result);
                webView.mUploadMessage = null;
            }
        }
    }

    /**
     * Builds the URI array for the newer file-chooser callback: clip data yields one entry per
     * item, and a non-null data string replaces that with a single entry. For example, two clip
     * items with no data string give two URIs. A non-OK result delivers null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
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
        // The pending callback is always answered, with null if nothing was chosen, and then
        // cleared, so a later chooser can start cleanly.
        webView.mUploadMessageAboveL.onReceiveValue(results);
        webView.mUploadMessageAboveL = null;
    }
}
