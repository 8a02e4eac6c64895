/*
 * Text view that, on construction, reads the integer FontType from the wirelessDongguan shared
 * preferences and applies one of two asset fonts; any other value keeps the default typeface.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextview extends TextView {
	public FontTextview(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		SharedPreferences settings=context.getSharedPreferences("wirelessDongguan", 0);
		
		// A missing key reads as 0, so the first asset font is the default.
		if (settings.getInt("FontType" , 0)==0) {
			Typeface typeface=Typeface.createFromAsset(context.getAssets(), "fonts/huawenxinsong.ttf");
			this.setTypeface(typeface);
		}
		
		if (settings.getInt("FontType" , 0)==1) {
			Typeface typeface=Typeface.createFromAsset(context.getAssets(), "fonts/huawenxingkai.ttf");
			this.setTypeface(typeface);
		}
		
	}

}
