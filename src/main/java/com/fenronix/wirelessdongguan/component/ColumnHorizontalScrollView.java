/*
 * Horizontal column strip that shows a left and a right shadow image only while more columns lie
 * off that edge. setParam must be called first with the activity, screen width and views; until
 * then, and once the activity is finishing, the check does nothing. Every scroll change re-runs
 * it.
 */
package com.fenronix.wirelessdongguan.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 栏目横向滚动条：左右还有栏目时显示两侧的阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	/** 栏目内容 */
	private View ll_content;
	/** 更多栏目按钮 */
	private View ll_more;
	/** 栏目区域 */
	private View rl_column;
	/** 左右阴影 */
	private ImageView leftImage;
	private ImageView rightImage;
	private int mScreenWitdh = 0;
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		shade_ShowOrHide();
	}

	/**
	 * 传入栏目内容、左右阴影、更多按钮(可为null)、栏目区域
	 */
	public void setParam(Activity activity, int mScreenWitdh, View paramView1, ImageView paramView2,
			ImageView paramView3, View paramView4, View paramView5) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		ll_content = paramView1;
		leftImage = paramView2;
		rightImage = paramView3;
		ll_more = paramView4;
		rl_column = paramView5;
	}

	/**
	 * 滚动到最左时隐藏左阴影，滚动到最右时隐藏右阴影，栏目不满一屏时都隐藏
	 */
	public void shade_ShowOrHide() {
		if (activity == null || activity.isFinishing() || ll_content == null || leftImage == null || rightImage == null) {
			return;
		}
		// Visible width is the screen width minus the more button's width and the strip's left
		// offset, e.g. 1080 - 120 - 0 = 960 px; an absent view counts as 0.
		int visibleWidth = mScreenWitdh - (ll_more == null ? 0 : ll_more.getWidth()) - (rl_column == null ? 0 : rl_column.getLeft());
		// Content that fits, e.g. 900 px against 960 visible, hides both shadows at any scroll
		// position.
		if (ll_content.getWidth() <= visibleWidth) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
			return;
		}
		leftImage.setVisibility(getScrollX() == 0 ? View.GONE : View.VISIBLE);
		// With content 1500 px wide and 960 visible, the right shadow hides once scrollX reaches
		// 540, since 1500 - 540 = 960.
		rightImage.setVisibility(ll_content.getWidth() - getScrollX() <= visibleWidth ? View.GONE : View.VISIBLE);
	}
}
