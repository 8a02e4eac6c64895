/*
 * Base fragment whose onCreateView first asks the subclass to build its view, then runs initData,
 * and only then returns the view.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment基类:子类在initViews里创建界面,在initData里加载数据
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = initViews(inflater, container, savedInstanceState);
		// getView() is still null at this point, so initData must keep its own reference to the
		// views built by initViews.
		initData();
		return view;
	}

	/** 创建界面 **/
	protected abstract View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/** 加载数据 **/
	protected abstract void initData();
}
