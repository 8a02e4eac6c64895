/*
 * Row adapter for a station's program schedule. Each row shows the time range, program name, host
 * label, introduction and logo from a caller-owned list of maps, and rows are recycled through
 * convertView.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电台直播间的当天节目单
 */
public class RadioOnshowProgramAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; the caller changes the list and then notifies the adapter.
	 */
	private ArrayList<HashMap<String, Object>> dataSource;
	DisplayImageOptions options;

	public RadioOnshowProgramAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
		mContext = context;
		this.dataSource = dataSource;
		// One small placeholder image covers loading, empty URIs and failures, with memory and
		// disk caching.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_small)
				.showImageForEmptyUri(R.mipmap.icon_load_image_small)
				.showImageOnFail(R.mipmap.icon_load_image_small)
				.cacheInMemory(true).cacheOnDisc(true).build();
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
		if (convertView == null) {
			// Inflated only when there is no recycled row to reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_radio_onshow_program_item, null);
		}
		// Every item needs non-null begintime, endtime, program, compere, introduce and logo
		// values, since each one is read with toString; the time text joins begintime and endtime
		// with a dash.
		HashMap<String, Object> item = dataSource.get(position);
		((TextView) convertView.findViewById(R.id.programTimeText)).setText(
				item.get("begintime").toString() + "-" + item.get("endtime").toString());
		((TextView) convertView.findViewById(R.id.programNameText)).setText(item.get("program").toString());
		// An empty compere leaves the host text blank; otherwise it is prefixed, for example "A"
		// becomes "主播：A".
		String compere = item.get("compere").toString();
		((TextView) convertView.findViewById(R.id.programCompereText)).setText(compere.equals("") ? "" : "主播：" + compere);
		((TextView) convertView.findViewById(R.id.programIntroduceText)).setText(item.get("introduce").toString());
		// The logo loads into the row's image view with the shared options.
		BaseTools.loadImage(mContext, item.get("logo").toString(),
				(ImageView) convertView.findViewById(R.id.programLogo), options);
		return convertView;
	}
}
