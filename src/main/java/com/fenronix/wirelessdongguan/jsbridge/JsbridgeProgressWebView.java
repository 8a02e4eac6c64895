/*
 * Bridge web view with a 6-pixel load progress bar across its top, which also opens the system
 * content picker for page file inputs. Each chooser request parks the web callback in one of the
 * two public fields, and the hosting Activity completes that callback from its result for request
 * code 0.
 */
package com.fenronix.wirelessdongguan.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的BridgeWebView；页面选择文件时打开系统选择器(requestCode 0)，
 * 所在Activity在onActivityResult里把结果交给mUploadMessage或mUploadMessageAboveL
 */
public class JsbridgeProgressWebView extends BridgeWebView {
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageAboveL;
	private ProgressBar progressbar;

	public JsbridgeProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Absolute layout params pin the bar to the top left, full width and 6 pixels tall.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
		addView(progressbar);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides once loading reaches 100 and reappears for any lower value, such
				// as a new page starting at 10.
				progressbar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			// Android 4.1-4.4
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				openChooser(acceptType);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				mUploadMessageAboveL = filePathCallback;
				String[] types = fileChooserParams.getAcceptTypes();
				// Only the first accept type is passed on, and an empty array gives null.
				openChooser(types.length > 0 ? types[0] : null);
				// Returning true tells the web view the app owns the request, so the stored
				// callback must be answered later.
				return true;
			}
		});
	}

	private void openChooser(String acceptType) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType == null || acceptType.equals("") ? "*/*" : acceptType);
		((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), 0);
	}
}
