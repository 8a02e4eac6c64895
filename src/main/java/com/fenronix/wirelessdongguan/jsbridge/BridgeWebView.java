/*
 * Messages in both directions are JSON strings. Page calls reach NativeBridge, which moves them to
 * the main thread; there handleMessage sends each one either to a stored Java callback or to a
 * registered handler. Java-to-page messages wait in startupMessages from construction or page
 * start until onPageFinished injects the script; after that they go straight to
 * _handleMessageFromNative. Callback ids pair requests with replies on each side, and the page's
 * meta tags are stored in pageKeyContent when the script reports the load.
 */
package com.fenronix.wirelessdongguan.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与页面互通的WebView：页面加载完后注入WebViewJavascriptBridge，
 * 页面用callHandler调用registerHandler注册的Java方法、用send发消息给默认处理方法；
 * Java用send把数据发给页面init时设置的处理函数。消息经JavascriptInterface与javascript:URL传递。
 */
public class BridgeWebView extends WebView {
	static final String NATIVE = "WebViewJavascriptBridgeNative";
	/**
	 * The script returns at once if the bridge already exists. It buffers native messages in
	 * received until the page calls init, so Java messages reach the page only after init. It then
	 * reports the title and named meta tags to pageLoaded and fires WebViewJavascriptBridgeReady.
	 */
	private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var handlers={},callbacks={},uid=0,received=[],messageHandler;"
			+ "function post(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
			+ NATIVE + ".fetch(JSON.stringify(m));}"
			+ "function dispatch(s){var m=JSON.parse(s),cb;"
			+ "if(m.responseId){cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
			+ "if(m.callbackId){cb=function(d){post({responseId:m.callbackId,responseData:d});};}"
			+ "var h=m.handlerName?handlers[m.handlerName]:messageHandler;if(h)h(m.data,cb||function(){});}"
			+ "window.WebViewJavascriptBridge={init:function(h){messageHandler=h;var q=received;received=null;"
			+ "for(var i=0;i<q.length;i++)dispatch(q[i]);},"
			+ "send:function(d,cb){post({data:d},cb);},registerHandler:function(n,h){handlers[n]=h;},"
			+ "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
			+ "_handleMessageFromNative:function(s){if(received)received.push(s);else dispatch(s);}};"
			+ "var metas={},list=document.getElementsByTagName('meta');"
			+ "for(var j=0;j<list.length;j++){var n=list[j].getAttribute('name');if(n)metas[n]=list[j].getAttribute('content')||'';}"
			+ NATIVE + ".pageLoaded(document.title,JSON.stringify(metas));"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=WebViewJavascriptBridge;"
			+ "document.dispatchEvent(e);})();";

	private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
	/**
	 * Java callbacks waiting for a page reply, keyed by callbackId; an entry is removed when its
	 * reply arrives.
	 */
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
	private BridgeHandler defaultHandler = new DefaultHandler();
	// 页面注入桥之前要发的消息
	private List<String> startupMessages = new ArrayList<String>();
	private long uniqueId = 0;
	private JSONObject pageKeyContent = new JSONObject();
	private OnLoadFinishListener onLoadFinishListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new NativeBridge(), NATIVE);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Clears the previous page's meta tags and reopens the queue so messages sent
				// during the new load wait for the bridge.
				pageKeyContent = new JSONObject();
				if (startupMessages == null) {
					startupMessages = new ArrayList<String>();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The script must run before the flush, or _handleMessageFromNative would not
				// exist yet. The queue is nulled before sending so later messages skip it.
				runJavascript(BRIDGE_JS);
				if (startupMessages != null) {
					List<String> messages = startupMessages;
					startupMessages = null;
					for (String message : messages) {
						dispatchMessage(message);
					}
				}
			}
		});
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		// A null handler is ignored; a repeated name replaces the earlier handler.
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	/**
	 * 把数据发给页面，页面的回复交给responseCallback
	 */
	public void send(String data, CallBackFunction responseCallback) {
		JSONObject message = new JSONObject();
		try {
			message.put("data", data);
			if (responseCallback != null) {
				// The first call gives JAVA_CB_1_ plus the current milliseconds. Without a
				// callback no id is sent, and the page handler gets a no-op reply function.
				String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
				responseCallbacks.put(callbackId, responseCallback);
				message.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		queueMessage(message.toString());
	}

	/**
	 * 当前页面与url是否同一主机：用户数据只交给所开的页面
	 */
	public boolean isOnHostOf(String url) {
		String current = getUrl();
		// A null url or current page, or a url without a host, gives false. Hosts must match
		// whole, ignoring case, so a subdomain does not count.
		String host = url == null ? null : Uri.parse(url).getHost();
		return current != null && host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
	}

	public void setOnLoadFinishListner(OnLoadFinishListener listener) {
		onLoadFinishListener = listener;
	}

	/**
	 * 当前页面meta标签的内容，如description、keywords
	 */
	public String getPageKeyContent(String key) {
		// Empty string for a missing key, and also before pageLoaded runs for the current page.
		return pageKeyContent.optString(key);
	}

	private void queueMessage(String message) {
		if (startupMessages != null) {
			startupMessages.add(message);
		} else {
			dispatchMessage(message);
		}
	}

	private void dispatchMessage(String message) {
		// JSONObject.quote makes the message a JavaScript string literal, so quotes and line
		// breaks in data cannot break the script.
		runJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");");
	}

	private void runJavascript(String script) {
		// evaluateJavascript exists from API 19; older versions run the script through a
		// javascript: URL.
		if (Build.VERSION.SDK_INT >= 19) {
			evaluateJavascript(script, null);
		} else {
			loadUrl("javascript:" + script);
		}
	}

	// 处理页面发来的消息：对Java消息的回复，或对Java处理方法的调用
	void handleMessage(String json) {
		JSONObject message;
		try {
			message = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String responseId = message.optString("responseId");
		// A responseId marks the page's answer to a Java send. remove makes each callback fire at
		// most once, and an unknown id is ignored.
		if (!responseId.equals("")) {
			CallBackFunction function = responseCallbacks.remove(responseId);
			if (function != null) {
				function.onCallBack(message.optString("responseData"));
			}
			return;
		}
		final String callbackId = message.optString("callbackId");
		CallBackFunction responseFunction = new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				// A call sent without callbackId gets no reply, however the handler answers.
				if (callbackId.equals("")) {
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("responseId", callbackId);
					response.put("responseData", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				queueMessage(response.toString());
			}
		};
		String handlerName = message.optString("handlerName");
		// No handlerName means a page send and goes to defaultHandler. An unregistered name or a
		// null default drops the message with no reply.
		BridgeHandler handler = handlerName.equals("") ? defaultHandler : messageHandlers.get(handlerName);
		if (handler != null) {
			handler.handler(message.optString("data"), responseFunction);
		}
	}

	class NativeBridge {
		@JavascriptInterface
		public void fetch(final String json) {
			// JavascriptInterface methods run off the main thread, so the work is posted to
			// mainHandler.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					handleMessage(json);
				}
			});
		}

		@JavascriptInterface
		public void pageLoaded(final String title, final String metas) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// If the meta JSON fails to parse, pageKeyContent keeps its previous
						// value.
						pageKeyContent = new JSONObject(metas);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (onLoadFinishListener != null) {
						onLoadFinishListener.onLoadFinish(title);
					}
				}
			});
		}
	}

	public interface OnLoadFinishListener {
		void onLoadFinish(String title);
	}
}
