/*
 * Turns a list of string-keyed maps into rows for a live-broadcast list, where each map's "type"
 * entry chooses between a header row and a broadcast row. The header row shows a fixed title and
 * an add-post bar that only hosts (isHost == 1) see. Tapping the bar sends a logged-out user to
 * login and a host to the post editor. Broadcast rows load a picture through Universal Image
 * Loader, size the picture area from the display height, and pick state icons and a caption from
 * "isOver" and "modelType". Rows are recycled through a ViewHolder kept as the view's tag, so each
 * type branch resets the visibility of both containers.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowEditActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.domin.WirelessUser;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhiboAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * The caller's list is stored by reference and read again on every getCount and getView, so
	 * changes to it show after the caller notifies the adapter.
	 */
	ArrayList<HashMap<String, Object>> dataSource;
	DisplayImageOptions options;
	public ZhiboAdapter(Context context,
						ArrayList<HashMap<String, Object>> dataSource){
		this.mContext=context;
		this.dataSource=dataSource;
		// The same placeholder image is shown while loading, for an empty URI and on failure.
		// RGB_565 uses 2 bytes per pixel, IN_SAMPLE_INT downsamples by a whole-number factor, and
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_big)
				.showImageForEmptyUri(R.mipmap.icon_load_image_big)
				.showImageOnFail(R.mipmap.icon_load_image_big)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true)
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
		// The row position is used as its id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A new row is inflated and its child views are looked up only when there is no recycled
		// view; otherwise the holder is read back from the tag.
		if(null==convertView){
			viewHolder= new ViewHolder();
			// Inflating with a null parent drops the layout_ attributes of the item layout's root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imagetext_zhibo, null);
			viewHolder.onshowChannelTitleLayout=(RelativeLayout)convertView.findViewById(R.id.onshowChannelTitleLayout);
			viewHolder.onshowChannelTitleText=(TextView)convertView.findViewById(R.id.onshowChannelTitleText);
			viewHolder.addImageTextOnshowText=(TextView)convertView.findViewById(R.id.addImageTextOnshowText);
			viewHolder.onshowZhiboLayout=(RelativeLayout)convertView.findViewById(R.id.onshowZhiboLayout);
			viewHolder.zhiboChannelImageLayout=(RelativeLayout)convertView.findViewById(R.id.zhiboChannelImageLayout);
			viewHolder.zhiboTitle=(TextView)convertView.findViewById(R.id.zhiboTitle);
			viewHolder.zhiboStatePlayImage=(ImageView)convertView.findViewById(R.id.zhiboStatePlayImage);
			viewHolder.zhiboStatePlaybackImage=(ImageView)convertView.findViewById(R.id.zhiboStatePlaybackImage);
			viewHolder.zhiboStateImageTextPlaybackImage=(ImageView)convertView.findViewById(R.id.zhiboStateImageTextPlaybackImage);
			viewHolder.zhiboStateImageAdvance=(ImageView)convertView.findViewById(R.id.zhiboStateImageAdvance);
			viewHolder.zhiboNumberCountAndDateTime=(TextView)convertView.findViewById(R.id.zhiboNumberCountAndDateTime);
			viewHolder.picListItemImage=(ImageView)convertView.findViewById(R.id.picListItemImage);
			viewHolder.picListisVideo=(ImageView)convertView.findViewById(R.id.picListisVideo);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}


		// The display height is read on every bind and used only to size the picture area of
		// broadcast rows.
		WindowManager wm = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();

		if (dataSource.get(position).get("type").equals("imageOnshowTitle")) {
			viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
			// The user is read at bind time, so the bar's visibility reflects the login state from
			// when the row was last bound.
			WirelessUser wirelessUser = WirelessUser.currentUser();
			viewHolder.onshowChannelTitleText.setText("阳光直播");
			if(wirelessUser!=null&&wirelessUser.isHost==1 ){
				viewHolder.onshowChannelTitleLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.onshowChannelTitleLayout.setVisibility(View.GONE);
			}

			// A new listener replaces the old one on each bind, so a recycled view never keeps a
			// previous row's handler.
			viewHolder.addImageTextOnshowText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// The user is read again at click time, because login state may have
						// changed since the row was bound.
						WirelessUser wirelessUser = WirelessUser.currentUser();
						if(wirelessUser==null){
							Intent login = new Intent(mContext, LoginActivity.class);
							mContext.startActivity(login);
							Toast.makeText(mContext, "请先登录,再发表图文直播~",Toast.LENGTH_SHORT).show();
						}else{
							if(wirelessUser.isHost==1 ){
								Intent intent = new Intent(mContext, ImageTextOnshowEditActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("type",0);
								// The editor receives type 0 and livecastId -1 in its extras.
								bundle.putInt("livecastId", -1);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}else{
								Toast.makeText(mContext, "您没有编辑权限添加图文直播~",Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		}else if(dataSource.get(position).get("type").equals("imageOnshow")){
			viewHolder.onshowChannelTitleLayout.setVisibility(View.GONE);
			viewHolder.onshowZhiboLayout.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(dataSource.get(position).get("picurl").toString(), viewHolder.picListItemImage, options);
			viewHolder.zhiboTitle.setText(dataSource.get(position).get("title").toString());
			RelativeLayout.LayoutParams linearParams1 =(RelativeLayout.LayoutParams) viewHolder.zhiboChannelImageLayout.getLayoutParams();
			// The picture area is 2/7 of the display height, in integer math: a height of 1920
			// gives 1920*2/7 = 548.
			linearParams1.height=height*2/7;
			viewHolder.zhiboChannelImageLayout.setLayoutParams(linearParams1);

			try{
				// These casts expect Integer values. If a key is missing, unboxing in the
				// comparisons below throws, and the catch logs it. The state icons then keep
				// whatever they showed before.
				Integer modelType=((Integer)dataSource.get(position).get("modelType"));
				Integer isOver=((Integer)dataSource.get(position).get("isOver"));
				// isOver 0 and 2 are shown the same way: play icon only, plus the "totalListen"
				// count with a participants suffix.
				if(isOver==0){
					viewHolder.zhiboStateImageAdvance.setVisibility(View.GONE);
					viewHolder.zhiboStatePlayImage.setVisibility(View.VISIBLE);
					viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
					viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
					// modelType 2 or 3 adds the video marker over the picture in every state.
					if (modelType==3||modelType==2) {
						viewHolder.picListisVideo.setVisibility(View.VISIBLE);
					}else{
						viewHolder.picListisVideo.setVisibility(View.GONE);
					}
					viewHolder.zhiboNumberCountAndDateTime.setText(dataSource.get(position).get("totalListen").toString()+"人参与");
				}else{
					// For isOver 1, the count caption stays, and the playback icon is chosen by
					// modelType: the video playback icon for 2 or 3, the image-text playback icon
					// otherwise.
					if(isOver==1){
						viewHolder.zhiboStateImageAdvance.setVisibility(View.GONE);
						viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
						viewHolder.zhiboNumberCountAndDateTime.setText(dataSource.get(position).get("totalListen").toString()+"人参与");
						if (modelType==3||modelType==2) {
							viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
							viewHolder.zhiboStatePlaybackImage.setVisibility(View.VISIBLE);
							viewHolder.picListisVideo.setVisibility(View.VISIBLE);
						}else{
							viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.VISIBLE);
							viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
							viewHolder.picListisVideo.setVisibility(View.GONE);
						}
					}else{
						if(isOver==2){
							viewHolder.zhiboStateImageAdvance.setVisibility(View.GONE);
							viewHolder.zhiboStatePlayImage.setVisibility(View.VISIBLE);
							viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
							viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
							if (modelType==3||modelType==2) {
								viewHolder.picListisVideo.setVisibility(View.VISIBLE);
							}else{
								viewHolder.picListisVideo.setVisibility(View.GONE);
							}
							viewHolder.zhiboNumberCountAndDateTime.setText(dataSource.get(position).get("totalListen").toString()+"人参与");
						}else{
							// isOver 3 and any other value are shown alike: advance icon only,
							// with "beginTime" as the caption and every hyphen replaced by a
							// slash.
							if(isOver==3){
								viewHolder.zhiboStateImageAdvance.setVisibility(View.VISIBLE);
								viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
								viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
								viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
								viewHolder.zhiboNumberCountAndDateTime.setText(dataSource.get(position).get("beginTime").toString().replace("-", "/"));
								if (modelType==3||modelType==2) {
									viewHolder.picListisVideo.setVisibility(View.VISIBLE);
								}else{
									viewHolder.picListisVideo.setVisibility(View.GONE);
								}
							}else{
								viewHolder.zhiboStateImageAdvance.setVisibility(View.VISIBLE);
								viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
								viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
								viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
								viewHolder.zhiboNumberCountAndDateTime.setText(dataSource.get(position).get("beginTime").toString().replace("-", "/"));
								if (modelType==3||modelType==2) {
									viewHolder.picListisVideo.setVisibility(View.VISIBLE);
								}else{
									viewHolder.picListisVideo.setVisibility(View.GONE);
								}
							}
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return convertView;
	}
	/**
	 * Holds the row's child views so recycled rows skip findViewById. Both the header and the
	 * broadcast widgets live in one layout and are toggled by visibility.
	 */
	public static class ViewHolder{
		RelativeLayout onshowChannelTitleLayout;
		TextView onshowChannelTitleText;
		TextView addImageTextOnshowText;
		RelativeLayout onshowZhiboLayout;
		RelativeLayout zhiboChannelImageLayout;
		TextView zhiboTitle;
		ImageView zhiboStatePlayImage;
		ImageView zhiboStatePlaybackImage;
		ImageView zhiboStateImageTextPlaybackImage;
		ImageView zhiboStateImageAdvance;
		TextView zhiboNumberCountAndDateTime;
		ImageView picListItemImage;
		ImageView picListisVideo;
	}
}
