/*
 * State-saving fragment pager adapter over a fragment list supplied by the caller, one fragment
 * per page.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 新闻栏目 viewpager的适配器,每个栏目一个fragment
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * POSITION_NONE makes the pager discard and recreate every page on notifyDataSetChanged, so a
	 * changed fragment list shows up.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 栏目编辑后重新生成
		return POSITION_NONE;
	}
}
