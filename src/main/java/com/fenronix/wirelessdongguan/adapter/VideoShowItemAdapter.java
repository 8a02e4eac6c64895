/*
 * Binds video entries with videoImage, fileName, viewCount and formatTime keys into
 * cell_video_onshow_item cells, keeping each cell's child views in a ViewHolder tag. On every bind
 * it sets the image box height from the window height, loads the image through ImageLoader, and
 * fills in the title, play count and time text.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoShowItemAdapter extends BaseAdapter {
	ArrayList<HashMap<String, Object>> dataSource;
	Context mContext;
	DisplayImageOptions optionsBig;

	public VideoShowItemAdapter(Context mContext,
			ArrayList<HashMap<String, Object>> dataSource) {
		this.mContext = mContext;
		this.dataSource = dataSource;
		// One placeholder covers loading, empty URI and failure, and images are cached in memory
		// and on disk. No scale type or displayer is set.
		optionsBig = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.icon_load_image_big)
		.showImageForEmptyUri(R.mipmap.icon_load_image_big)
		.showImageOnFail(R.mipmap.icon_load_image_big).cacheInMemory(true)
		.cacheOnDisc(true)
		 .build();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cell_video_onshow_item, null);
			viewHolder.videoListItemImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.videoListItemImageLayout);
			viewHolder.picListItemImage = (ImageView) convertView
					.findViewById(R.id.picListItemImage);
			viewHolder.picListItemText = (TextView) convertView
					.findViewById(R.id.picListItemText);
			viewHolder.watchTimeText = (TextView) convertView
					.findViewById(R.id.watchTimeText);
			viewHolder.timeImageText = (TextView) convertView
					.findViewById(R.id.timeImageText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// mContext must be an Activity, or this cast throws ClassCastException.
		int height = BaseTools.getWindowsHeight((Activity) mContext);
		RelativeLayout.LayoutParams linearParams;
		linearParams = (RelativeLayout.LayoutParams) viewHolder.videoListItemImageLayout
				.getLayoutParams(); // 取控件当前的布局参数
		// Multiplying before dividing keeps integer precision. A 1920-pixel height gives 1920*7/24
		// = 560, and a 1000-pixel height gives 7000/24 = 291 after truncation.
		linearParams.height = height * 7 / 24;
		viewHolder.videoListItemImageLayout.setLayoutParams(linearParams);
		ImageLoader.getInstance().displayImage(
				dataSource.get(position).get("videoImage").toString(),
				viewHolder.picListItemImage, optionsBig);
		viewHolder.picListItemText.setText(dataSource.get(position)
				.get("fileName").toString());
		// Each map needs non-null videoImage, fileName, viewCount and formatTime values. The count
		// is shown with the suffix " 次播放" appended.
		viewHolder.watchTimeText.setText(dataSource.get(position)
				.get("viewCount").toString()+ " 次播放");
		viewHolder.timeImageText.setText(dataSource.get(position)
				.get("formatTime").toString());
		return convertView;
	}

	/**
	 * Holds the five child views found at inflation, stored as the cell's tag so later binds reuse
	 * them.
	 */
	public static class ViewHolder {
		RelativeLayout videoListItemImageLayout;
		ImageView picListItemImage;
		TextView picListItemText, watchTimeText, timeImageText;
	}

}
