/*
 * A ViewPager that claims each gesture from its parent on touch down, then hands it back when the
 * drag is mostly vertical. It also hands it back when it swipes past the first or last page.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HeadViewPager extends ViewPager {
	/**
	 * Per-gesture state: abc is 1 while the gesture is still being judged and 0 once it has been
	 * handed to the parent.
	 */
	private float xDistance, yDistance, mLastMotionX, mLastMotionY;
	private int abc = 1;

	public HeadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				getParent().requestDisallowInterceptTouchEvent(true);
				abc = 1;
				mLastMotionX = x;
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (abc == 1) {
					// 下面是根据相对位移,判断 左右滑动还是上下滑动
					final float xDiff = Math.abs(x - mLastMotionX);
					final float yDiff = Math.abs(y - mLastMotionY);
					xDistance += xDiff;
					yDistance += yDiff;
					if (xDistance > yDistance + 5) {
						// 横向距离比纵向大于5 认为不是上下滑动,跟着手走
						if (((x - mLastMotionX) > 2) && (getCurrentItem() == 0)) {
							abc = 0;
							getParent().requestDisallowInterceptTouchEvent(false);
						}
						if (((x - mLastMotionX) < -2)
								&& (getCurrentItem() == (this.getAdapter().getCount() - 1))) {
							abc = 0;
							getParent().requestDisallowInterceptTouchEvent(false);
						}
					} else if (yDistance > xDistance + 5) {
						// 上下滑动,传给自己的Parent
						getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
