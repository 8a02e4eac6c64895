/*
 * Java side of a page call: takes data, replies through function.
 */
package com.fenronix.wirelessdongguan.jsbridge;

/**
 * 页面调用的Java处理方法：data是页面传来的数据，function把结果回传给页面
 */
public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
