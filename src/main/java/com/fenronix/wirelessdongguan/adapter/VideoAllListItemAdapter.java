/*
 * Shows video entries in one of two cell layouts chosen by type, each with an image loaded through
 * BaseTools.loadImage, a name and a detail line. getView inflates a cell and stores its child
 * views in a ViewHolder tag once, then binds the image and name from each map. It sizes the image
 * box from the screen height: a quarter for type 0, with channelTime as detail, and a sixth
 * otherwise, with abstracts as detail.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoAllListItemAdapter extends BaseAdapter {
	ArrayList<HashMap<String, Object>> dataSource;
	Context mContext;
	/**
	 * Set only in the constructor. A value of 0 selects cell_command_vedio_item and taller images;
	 * any other value selects cell_main_video_item. Because the layout is picked only at
	 * inflation, recycled cells always match the type.
	 */
	private int type;
	DisplayImageOptions options;

	public VideoAllListItemAdapter(Context mContext,
			ArrayList<HashMap<String, Object>> dataSource, int type) {
		this.mContext = mContext;
		this.dataSource = dataSource;
		this.type = type;
		// The same placeholder covers loading, empty URI and failure. RoundedBitmapDisplayer(5)
		// draws the image with corners rounded by 5 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_big)
				.showImageForEmptyUri(R.mipmap.icon_load_image_big)
				.showImageOnFail(R.mipmap.icon_load_image_big).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5))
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
		if(convertView==null){
			viewHolder=new ViewHolder();
		// Both layouts must contain all four ids, since the holder fields are looked up by the
		// same ids whatever the type.
		if (type == 0) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cell_command_vedio_item, null);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cell_main_video_item, null);
		}

		viewHolder.videoItemImageLayout = (RelativeLayout) convertView
				.findViewById(R.id.videoItemImageLayout);
		viewHolder.commandVideoItemImage = (ImageView) convertView
				.findViewById(R.id.commandVideoItemImage);
		viewHolder.titleName = (TextView) convertView.findViewById(R.id.titleName);
		viewHolder.detialName = (TextView) convertView.findViewById(R.id.detialName);
		convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Each map needs non-null os1img, name and channelTime values.
		BaseTools.loadImage(mContext, dataSource.get(position).get("os1img").toString(), viewHolder.commandVideoItemImage, options);
		viewHolder.titleName.setText(dataSource.get(position).get("name")
				.toString());
		viewHolder.detialName.setText(dataSource.get(position).get("channelTime").toString());
		
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The default display height is in pixels. The box's layout parameters are rewritten on
		// every bind, so recycled cells are resized as well.
		int height = wm.getDefaultDisplay().getHeight();
		if (type == 0) {
			RelativeLayout.LayoutParams linearParams;
			linearParams = (RelativeLayout.LayoutParams) viewHolder.videoItemImageLayout
					.getLayoutParams(); // 取控件当前的布局参数

			// Example: on a screen 1920 pixels high, the box becomes 480 pixels here and 320 in
			// the other branch.
			linearParams.height = 1 * height / 4;
			viewHolder.videoItemImageLayout.setLayoutParams(linearParams);
		} else {
			RelativeLayout.LayoutParams linearParams;
			linearParams = (RelativeLayout.LayoutParams) viewHolder.videoItemImageLayout
					.getLayoutParams(); 
			linearParams.height = 1 * height / 6;
			viewHolder.videoItemImageLayout.setLayoutParams(linearParams);
			// This branch loads the image and name again, then replaces the channelTime detail
			// with abstracts, so these entries also need an abstracts key.
			BaseTools.loadImage(mContext, dataSource.get(position).get("os1img").toString(), viewHolder.commandVideoItemImage, options);
			viewHolder.titleName.setText(dataSource.get(position).get("name")
					.toString());
			viewHolder.detialName.setText(dataSource.get(position).get("abstracts")
					.toString());
		}

		return convertView;
	}

	/**
	 * Holds the four child views found at inflation. It is stored as the cell's tag so later binds
	 * skip findViewById.
	 */
	public static class ViewHolder {
		RelativeLayout videoItemImageLayout;
		ImageView commandVideoItemImage;
		TextView titleName, detialName;
	}

}
