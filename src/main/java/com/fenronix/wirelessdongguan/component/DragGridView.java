/*
 * Grid for the user's own channels that measures to its full content height instead of scrolling,
 * and reports any long press on an item through a callback that carries no position.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 频道编辑菜单里"我的频道"的GridView：不滚动、按全部内容撑开高度，长按频道进入编辑状态
 */
public class DragGridView extends GridView {
	private OnClannelItemLongClickListener onClannelItemLongClickListener;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (onClannelItemLongClickListener != null) {
					onClannelItemLongClickListener.onItemLongClick();
				}
				// Returns true even with no listener set, so the long press is consumed and no
				// item click follows it.
				return true;
			}
		});
	}

	public void setOnClannelItemLongClickListener(OnClannelItemLongClickListener listener) {
		onClannelItemLongClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge height lets the grid size itself to all rows; the shift by two keeps
		// the value inside the 30 bits a MeasureSpec holds for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public interface OnClannelItemLongClickListener {
		void onItemLongClick();
	}
}
