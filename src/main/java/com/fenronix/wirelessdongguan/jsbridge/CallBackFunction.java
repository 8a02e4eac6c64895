/*
 * Callback through which a bridge handler returns its string result.
 */
package com.fenronix.wirelessdongguan.jsbridge;

/**
 * 回传数据的回调
 */
public interface CallBackFunction {
	void onCallBack(String data);
}
