/*
 * Fallback bridge handler: replies with one fixed string to any message, or does nothing when no
 * callback is given.
 */
package com.fenronix.wirelessdongguan.jsbridge;

/**
 * 页面用send发来、没有指定处理方法名的消息由它处理
 */
public class DefaultHandler implements BridgeHandler {
	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("DefaultHandler response data");
		}
	}
}
