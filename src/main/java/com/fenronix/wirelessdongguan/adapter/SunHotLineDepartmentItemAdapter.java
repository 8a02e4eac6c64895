/*
 * Binds a shared list of maps to single-line rows showing each department or town name from the
 * "name" key, with a position serving as both index and id.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 阳光热线的部门、镇街列表
 */
public class SunHotLineDepartmentItemAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> dataSource;

	public SunHotLineDepartmentItemAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
		mContext = context;
		this.dataSource = dataSource;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; this is enough because the name is the only field
		// and it is overwritten on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_sun_hot_line_department_item, null);
		}
		((TextView) convertView.findViewById(R.id.departmentNameText)).setText(
				dataSource.get(position).get("name").toString());
		return convertView;
	}
}
