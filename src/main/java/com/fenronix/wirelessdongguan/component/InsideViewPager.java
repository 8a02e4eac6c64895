/*
 * ViewPager that claims each gesture for itself at touch down and hands it back to its parent once
 * the finger moves mainly vertically, so an outer vertical scroller can take over.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可上下滚动的页面里的ViewPager：左右滑动时自己翻页，上下滑动交给外层
 */
public class InsideViewPager extends ViewPager {
	private float downX, downY;

	public InsideViewPager(Context context) {
		super(context);
	}

	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Vertical wins only by more than 5 px: a move of dx 10 and dy 14 stays with the
			// pager, dy 16 goes back to the parent.
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX) + 5) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
