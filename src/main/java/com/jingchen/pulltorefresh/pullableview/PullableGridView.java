/*
 * A grid view that tells the pull-to-refresh container whether a pull down or a pull up may start,
 * depending on whether the first or last item is fully on screen.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// 没有item或第一个item完全显示时可以下拉
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean canPullUp() {
		// 没有item或最后一个item完全显示时可以上拉
		if (getCount() == 0) {
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// The last visible child sits at index last minus first among the children; its bottom
			// must not pass the view's measured height.
			return getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
