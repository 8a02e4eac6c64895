/*
 * Fragment that shows one web page taken from the "url" argument. JavaScript is on, the page is
 * fitted to the screen width, and links open inside the view because a plain WebViewClient is set.
 * A missing bundle, missing key or empty url leaves the view blank.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenronix.wirelessdongguan.R;

/**
 * 直播详情里的网页栏目,显示栏目的url
 */
public class ImageTextDetialWebviewOnshowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String url = (bundle != null) ? bundle.getString("url") : "";

        View view = inflater.inflate(R.layout.fragment_image_text_detial_webview_onshow, container, false);
        WebView webView = (WebView) view.findViewById(R.id.onshowWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
        return view;
    }
}
