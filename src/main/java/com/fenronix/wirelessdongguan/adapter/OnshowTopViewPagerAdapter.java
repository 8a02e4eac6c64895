/*
 * Pager adapter over a list of prebuilt views; each page adds the existing view instance to the
 * container, and destroyItem removes it again.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 直播页顶部的滚动图片
 */
public class OnshowTopViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> viewLists;
	private Context mContext;

	public OnshowTopViewPagerAdapter(ArrayList<View> viewLists, Context mContext) {
		this.viewLists = viewLists;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check that matches the view object returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The modulo maps any position onto the list; with the count equal to the list size it
		// returns the position unchanged, for example 3 of 5 stays 3. An empty list gives a count
		// of 0, so this method is never reached.
		View view = viewLists.get(position % viewLists.size());
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
