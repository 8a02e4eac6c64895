/*
 * Converts dp to px by multiplying by screen density and rounding to nearest: 10 dp at density 1.5
 * gives (int) 15.5 = 15.
 */
package com.fenronix.wirelessdongguan.component.videoview;

import android.content.Context;

public class DensityUtil {
	/**
	 * dp转为px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
