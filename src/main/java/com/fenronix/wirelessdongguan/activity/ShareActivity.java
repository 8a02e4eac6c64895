/*
 * Shows a web page in a JavaScript-bridge web view and turns messages from that page into native
 * share actions. onCreate reads the page address, the link to share and the share text from the
 * launching intent's extras. It then sets up the web view and registers the bridge handler, and
 * loads the page only after that, so the page's messages find a handler. Each message with a known
 * flag shares the same link, title and text to one target.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.jsbridge.CallBackFunction;
import com.fenronix.wirelessdongguan.jsbridge.DefaultHandler;
import com.fenronix.wirelessdongguan.jsbridge.JsbridgeProgressWebView;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity{
    private JsbridgeProgressWebView webView;
    /**
     * Title used for every share; unlike the other three fields it is never replaced from the
     * intent extras.
     */
    String docTitle = "示例频道";
    String docContentString = "感受大城小事，共享莞邑阳光，精彩尽在掌握，示例频道客户端！";
    /**
     * The defaults of docurl and website are overwritten in onCreate by the 'down_link' and
     * 'website' extras; Bundle.getString returns null for a missing key, so an absent extra leaves
     * null rather than the default.
     */
    String docurl="http://share.example/StaticResource/share/share.html";
    String website="http://share.example/StaticResource/share/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        PushAgent.getInstance(this).onAppStart();

        website=getIntent().getExtras().getString("website");
        docurl=getIntent().getExtras().getString("down_link");
        docContentString = getIntent().getExtras().getString("subtitle");
        webView = findViewById(R.id.webView);

        //支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(32768);
        webSettings.setUseWideViewPort(true);///把屏幕大小适应于webview的大小
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setDefaultHandler(new DefaultHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Messages with no callback or with JSON that fails to parse are dropped without
                // any reply to the page.
                if (function != null) {
                    JSONObject dataJsonObject = null;
                    try {
                        dataJsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (dataJsonObject == null) {
                        return;
                    }
                    // optInt yields 0 when 'flag' is absent, which matches none of the branches.
                    // The flag picks the target: 1002 WEIXIN, 1003 WEIXIN_CIRCLE, 1004 QQ, 1005
                    // QZONE.
                    int flag = dataJsonObject.optInt("flag");
                    if (flag == 1002) {
                        // The instance returned here is discarded; the share itself goes through
                        // the static shareSingleShow with an empty fourth argument.
                        ShareUtil.getInstance(ShareActivity.this);
                        ShareUtil.shareSingleShow(docurl, docTitle, docContentString, "", SHARE_MEDIA.WEIXIN);
                    } else if (flag == 1003) {
                        ShareUtil.getInstance(ShareActivity.this);
                        ShareUtil.shareSingleShow(docurl, docTitle, docContentString, "",SHARE_MEDIA.WEIXIN_CIRCLE);
                    } else if (flag == 1004) {
                        ShareUtil.getInstance(ShareActivity.this);
                        ShareUtil.shareSingleShow(docurl, docTitle, docContentString, "",SHARE_MEDIA.QQ);
                    } else if (flag == 1005) {
                        ShareUtil.getInstance(ShareActivity.this);
                        ShareUtil.shareSingleShow(docurl, docTitle, docContentString, "", SHARE_MEDIA.QZONE);
                    }
                }
            }
        });

        // Loaded last so the settings and default handler above are already in place when the page
        // starts sending messages.
        webView.loadUrl(website);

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

    public void backBtn(View v){finish();}

}
