/*
 * GridView measured with an effectively unbounded AT_MOST height, so it grows to show every row
 * instead of scrolling inside a parent scroll container.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、按全部内容撑开高度的GridView，放在ListView或ScrollView里用
 */
public class FixedGridView extends GridView {

	public FixedGridView(Context context) {
		super(context);
	}

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
