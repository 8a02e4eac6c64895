/*
 * Grid adapter over a caller-owned list of station maps, each showing a broadcastName label and a
 * logo image. Rows are recycled through convertView, and logos load with a small placeholder image
 * used while loading, for empty URIs and on failure.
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
 * 直播页顶部的电视台、电台宫格
 */
public class HomeTopOnshowAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so the caller changes the list and then notifies the adapter.
	 */
	private ArrayList<HashMap<String, Object>> dataSource;
	DisplayImageOptions options;

	public HomeTopOnshowAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
		mContext = context;
		this.dataSource = dataSource;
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
		// Uses the row position as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; recycled views skip inflation and are only rebound.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_home_top_onshow_item, null);
		}
		ImageView stationLogo = (ImageView) convertView.findViewById(R.id.stationLogo);
		TextView stationName = (TextView) convertView.findViewById(R.id.stationName);
		HashMap<String, Object> item = dataSource.get(position);
		// Every item needs non-null broadcastName and logo values, because both are read with
		// toString.
		stationName.setText(item.get("broadcastName").toString());
		// Cached through the shared loader options.
		BaseTools.loadImage(mContext, item.get("logo").toString(), stationLogo, options);
		return convertView;
	}
}
