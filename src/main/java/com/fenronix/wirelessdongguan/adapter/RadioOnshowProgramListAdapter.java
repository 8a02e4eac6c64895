/*
 * Feeds a list with one day's radio programmes from a shared list of maps: each row shows a time
 * range, the programme name and an optional presenter line, and a position serves as both list
 * index and item id.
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
 * 电台一周节目单中某一天的节目
 */
public class RadioOnshowProgramListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> dataSource;

	public RadioOnshowProgramListAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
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
		// Only a missing convertView is inflated; a recycled row keeps its old text until every
		// field below is set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_radio_onshow_program_list_item, null);
		}
		// The time line joins three values, e.g. d, 8:00 and 9:00 give "d 8:00-9:00"; a missing
		// key shows as the text null.
		HashMap<String, Object> item = dataSource.get(position);
		((TextView) convertView.findViewById(R.id.programTimeText)).setText(
				item.get("thedate") + " " + item.get("begintime") + "-" + item.get("endtime"));
		((TextView) convertView.findViewById(R.id.programNameText)).setText(item.get("program").toString());
		// Only an empty string leaves the presenter line blank; any other value gets the 主播
		// prefix.
		String compere = String.valueOf(item.get("compere"));
		((TextView) convertView.findViewById(R.id.programCompereText)).setText(compere.equals("") ? "" : "主播：" + compere);
		return convertView;
	}
}
