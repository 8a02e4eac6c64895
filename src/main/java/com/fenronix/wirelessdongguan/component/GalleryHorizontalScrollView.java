/*
 * Horizontal gallery that builds one child view per adapter item inside a single LinearLayout and
 * reports clicks with that item's index. initDatas must run before any click arrives, since
 * onClick reads the container it sets up. When a ViewPager is set, touches here keep the pager
 * from intercepting until the gesture ends.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滑动的节目画廊：条目由adapter生成，点击回调位置；在ViewPager里滑动时不让ViewPager翻页
 */
public class GalleryHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
	private LinearLayout mContainer;
	private ViewPager mPager;
	private OnItemClickListener mOnItemClickListener;

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	public GalleryHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void setmPager(ViewPager mPager) {
		this.mPager = mPager;
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	/**
	 * 用adapter的全部条目填充画廊
	 */
	public void initDatas(BaseAdapter adapter) {
		// Reuses a LinearLayout declared as the first child; otherwise removes any children, since
		// a HorizontalScrollView holds only one, and adds a new layout.
		if (mContainer == null) {
			if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
				mContainer = (LinearLayout) getChildAt(0);
			} else {
				removeAllViews();
				mContainer = new LinearLayout(getContext());
				addView(mContainer);
			}
		}
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No recycled view is passed, so the adapter creates every item afresh on each call.
			View view = adapter.getView(i, null, mContainer);
			view.setOnClickListener(this);
			mContainer.addView(view);
		}
		scrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The child index equals the adapter position because children are added in adapter
			// order from 0 after the container is cleared.
			mOnItemClickListener.onClick(v, mContainer.indexOfChild(v));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPager != null) {
			int action = ev.getActionMasked();
			// Interception is disallowed for every event except UP and CANCEL, so the pager cannot
			// take over a drag here and regains control after release.
			mPager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
