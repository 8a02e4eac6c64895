/*
 * Binds a grid of service entries into cell_service_gridview_item cells and sends taps to the
 * matching screen. Each entry is a map with url, picUrl, name and descp keys. getView shows a
 * placeholder dot for an entry with an empty url; for any other entry it loads the icon through
 * ImageLoader and fills the title and description. Every bind attaches a new click listener tied
 * to that position. The listener opens a weather screen for two fixed url codes; for other entries
 * it opens a web screen with website and title extras and logs an analytics event.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.MedicineWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.WeatherActivity;
import com.fenronix.wirelessdongguan.activity.WeatherQualityActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceItemAdapter extends BaseAdapter {
	ArrayList<HashMap<String, Object>> dataSource;
	Context mContext;
	DisplayImageOptions options1;

	public ServiceItemAdapter(Context mContext,
			ArrayList<HashMap<String, Object>> dataSource) {
		this.mContext = mContext;
		this.dataSource = dataSource;
		// The same mipmap covers all three placeholder cases. RGB_565 stores 2 bytes per pixel
		// instead of the 4 used by ARGB_8888, and IN_SAMPLE_INT decodes at an integer subsampling
		// factor.
		options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.icon_home_line1_load) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.mipmap.icon_home_line1_load)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.mipmap.icon_home_line1_load) // 设置图片加载或解码过程中发生错误显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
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
		// Ids are plain positions, so they do not stay with an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A view is inflated only when no recycled view is offered. There is no holder, so the
		// five child views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.cell_service_gridview_item, null);
		}
		ImageView serviceGridviewItemImage = (ImageView) convertView
				.findViewById(R.id.serviceGridviewItemImage);
		TextView serviceGridviewItemTitle = (TextView) convertView
				.findViewById(R.id.serviceGridviewItemTitle);
		TextView serviceGridviewItemDetial = (TextView) convertView
				.findViewById(R.id.serviceGridviewItemDetial);
		RelativeLayout gridviewItem = (RelativeLayout) convertView
				.findViewById(R.id.gridviewItem);
		ImageView servicePoint =(ImageView) convertView
				.findViewById(R.id.servicePoint);

		// Every entry needs a non-null url, or toString throws. An empty url marks a filler cell:
		// only the servicePoint dot shows and taps do nothing. Both branches set the visibility of
		// both images and both texts, so a recycled cell never keeps the previous entry's state.
		if (dataSource.get(position).get("url").toString().equals("")) {
			servicePoint.setVisibility(View.VISIBLE);
			serviceGridviewItemImage.setVisibility(View.GONE);
			serviceGridviewItemTitle.setText("");
			serviceGridviewItemDetial.setText("");
		} else {
			serviceGridviewItemImage.setVisibility(View.VISIBLE);
			// Entries with a non-empty url must also have non-null picUrl, name and descp values.
			ImageLoader.getInstance().displayImage(
					dataSource.get(position).get("picUrl").toString(),
					serviceGridviewItemImage, options1);
			serviceGridviewItemTitle.setText(dataSource.get(position)
					.get("name").toString());
			serviceGridviewItemDetial.setText(dataSource.get(position)
					.get("descp").toString());
			servicePoint.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind, so a recycled cell always acts for the position
		// it currently shows.
		gridviewItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!dataSource.get(position).get("url").toString().equals("")) {
					// The order of checks matters. The exact codes tq and kqzl are tested before
					// any name check, so such an entry opens its weather screen whatever its name
					// contains.
					if (dataSource.get(position).get("url").toString()
							.equals("tq")) {
						Intent intent = new Intent(mContext,
								WeatherActivity.class);
						mContext.startActivity(intent);
						//天气点击次数
						MobclickAgent.onEvent(mContext, "weatherButtonAction");
					} else if (dataSource.get(position).get("url").toString()
							.equals("kqzl")) {
						Intent intent = new Intent(mContext,
								WeatherQualityActivity.class);
						mContext.startActivity(intent);
						//空气质量点击次数
						MobclickAgent.onEvent(mContext, "airNumButtonAction");
					}
					else if(dataSource.get(position).get("name").toString().contains("挂号")){
						Intent intent = new Intent(mContext,
								MedicineWebsiteActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("website",
								dataSource.get(position).get("url").toString());
						bundle.putString("title",
								dataSource.get(position).get("name").toString());
						intent.putExtras(bundle);
						mContext.startActivity(intent);		
						//用umeng+来监控服务下的各项功能的点击次数
						HashMap<String, String> map_value = new HashMap<String, String>();
						// The keys are the joined strings 服务类型service and 服务类型serviceURL. They are
						// sent under the Service event with a value of 1, the same as in the
						// generic branch.
						map_value.put("服务类型"+"service", dataSource.get(position).get("name").toString());
						map_value.put("服务类型"+"serviceURL", dataSource.get(position).get("url").toString());
						MobclickAgent.onEventValue(mContext, "Service", map_value, 1);
					}
					else {
						Intent intent = new Intent(mContext,
								WebsiteActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("website",
								dataSource.get(position).get("url").toString());
						bundle.putString("title",
								dataSource.get(position).get("name").toString());
						// Names containing any of 公积金, 违章 or 精彩一周 also carry type 100 and isSlide
						// 1. Other names send only website and title.
						if(dataSource.get(position).get("name").toString().contains("公积金")||dataSource.get(position).get("name").toString().contains("违章")||dataSource.get(position).get("name").toString().contains("精彩一周")){
							bundle.putInt("type", 100);
							bundle.putInt("isSlide",1);
						}
						intent.putExtras(bundle);
						mContext.startActivity(intent);
						//用umeng+来监控服务下的各项功能的点击次数
						HashMap<String, String> map_value = new HashMap<String, String>();
						map_value.put("服务类型"+"service", dataSource.get(position).get("name").toString());
						map_value.put("服务类型"+"serviceURL", dataSource.get(position).get("url").toString());
						MobclickAgent.onEventValue(mContext, "Service", map_value, 1);
					}
				}
			}
		});

		return convertView;
	}

}
