/*
 * GridView for recommended channels, measured with an effectively unbounded AT_MOST height so it
 * shows every row instead of scrolling.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 频道编辑菜单里"频道推荐"的GridView，不滚动、按全部内容撑开高度
 */
public class OtherGridView extends GridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
