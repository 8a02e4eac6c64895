/*
 * A ViewPager with a black background that catches IllegalArgumentException thrown while deciding
 * whether to intercept a touch. It prints the exception and leaves the event with the children.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
		setBackgroundColor(Color.parseColor("#000000"));
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.parseColor("#000000"));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false means this pager does not take over the current event.
			return false;
		}
	}
}
