/*
 * Abstract list adapter that owns its own list of maps. It supplies counting, item access and bulk
 * replacement; subclasses implement getView using getInflater and getItem.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表适配器基类,数据为HashMap列表
 */
public abstract class MBaseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter and filled only through addAll.
	 */
	private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();

	public MBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Replaces the contents rather than appending; for example, passing 3 items after 5 leaves 3
	 * rows, and the adapter then notifies the view.
	 */
	public void addAll(ArrayList<HashMap<String, Object>> list) {
		dataSource.clear();
		dataSource.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
