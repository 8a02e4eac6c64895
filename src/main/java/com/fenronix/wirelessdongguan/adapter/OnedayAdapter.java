package com.fenronix.wirelessdongguan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.OneDayCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ShowHeadImageActivity;
import com.fenronix.wirelessdongguan.component.FixedGridView;
import com.fenronix.wirelessdongguan.httpservice.OnedayNewsService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;
import com.fenronix.wirelessdongguan.utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class OnedayAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<HashMap<String, Object>> dataSource;
	OnedayNewsService onedayNewsService;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	DisplayImageOptions options1;
	ArrayList<String> allPics = new ArrayList<String>();// 全部图片地址

	private RelativeLayout priseLayout;// 赞
	private RelativeLayout commentsLayout;// 评论
	private RelativeLayout translateLayout;// 转发
	int type = 1;

	public OnedayAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource, OnedayNewsService onedayNewsService, int type) {
		this.mContext = context;
		this.dataSource = dataSource;
		this.type = type;
		this.onedayNewsService = onedayNewsService;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.icon_load_image_small).showImageForEmptyUri(R.mipmap.icon_load_image_small)
				.showImageOnFail(R.mipmap.icon_load_image_small).cacheInMemory(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisc(true).build();
		options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.icon_oneday_default_image).showImageForEmptyUri(R.mipmap.icon_oneday_default_image)
				.showImageOnFail(R.mipmap.icon_oneday_default_image).displayer(new CircleBitmapDisplayer()).cacheInMemory(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();
	}

	public static class ViewHolder {
		ImageView titleHeadImage;// 用户头像
		TextView titleName;// 用户名字
		TextView titleSmallName;// 发布内容小标题
		TextView smallText;// 发布的内容
		TextView commitText;// 是否采纳发布
		RelativeLayout titleImage;
		FixedGridView imageGridView;// 九宫格图片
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_oneday_item, null);
			viewHolder.titleHeadImage = (ImageView) convertView.findViewById(R.id.titleHeadImage);
			viewHolder.titleName = (TextView) convertView.findViewById(R.id.titleName);
			viewHolder.titleSmallName = (TextView) convertView.findViewById(R.id.titleSmallName);
			viewHolder.smallText = (TextView) convertView.findViewById(R.id.smallText);
			viewHolder.commitText = (TextView) convertView.findViewById(R.id.commitText);
			viewHolder.titleImage = (RelativeLayout) convertView.findViewById(R.id.titleImage);
			viewHolder.imageGridView = (FixedGridView) convertView.findViewById(R.id.imageGridView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ImageView iconPriseImage = (ImageView) convertView.findViewById(R.id.iconPriseImage);// 赞图标
		final TextView iconPriseText = (TextView) convertView.findViewById(R.id.iconPriseText);// 赞文字

		if (!(dataSource.get(position).get("userpic").toString().equals("")))
			imageLoader.displayImage("http://images.example" + dataSource.get(position).get("userpic").toString(), viewHolder.titleHeadImage, options1);// 用户头像
		else
			imageLoader.displayImage("", viewHolder.titleHeadImage, options1);// 默认头像
		if (type == 1) {
			viewHolder.commitText.setVisibility(View.GONE);
		} else {
			viewHolder.commitText.setVisibility(View.VISIBLE);
			if (((Integer) dataSource.get(position).get("audit")) != 0)
				viewHolder.commitText.setText("已采用发布");
			else
				viewHolder.commitText.setText("未采用发布");
		}
		if (((Integer) dataSource.get(position).get("support")) != 0) {
			iconPriseText.setText("" + (Integer) dataSource.get(position).get("support"));
			iconPriseImage.setSelected(false);
			iconPriseText.setTextColor(Color.parseColor("#aaaaaa"));
		} else {
			iconPriseText.setText("赞");
			iconPriseImage.setSelected(false);
			iconPriseText.setTextColor(Color.parseColor("#aaaaaa"));
		}

		JSONArray jsonArray = (JSONArray) dataSource.get(position).get("pics");
		if (jsonArray != null) {
			// 九宫格图片适配器，最多显示6张
			ArrayList<String> pics = new ArrayList<String>();
			if (jsonArray.length() > 6) {
				for (int i = 0; i < 6; i++) {
					pics.add(jsonArray.optJSONObject(i).optString("thumbpic"));
				}
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					pics.add(jsonArray.optJSONObject(i).optString("thumbpic"));
				}
			}
			GridviewAdapter gridviewAdapter = new GridviewAdapter(mContext, pics);
			viewHolder.imageGridView.setAdapter(gridviewAdapter);
			viewHolder.imageGridView.setSelector(new ColorDrawable(0));
			// 点击图片进入大图预览
			viewHolder.imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position1, long arg3) {
					allPics.clear();
					JSONArray jsonArray = (JSONArray) dataSource.get(position).get("pics");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						allPics.add("http://images.example" + jsonObject.optString("thumbpic"));
					}

					Intent intent = new Intent(mContext, ShowHeadImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("position", position1);
					bundle.putStringArrayList("avatars", allPics);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				}

			});
		} else {
			viewHolder.imageGridView.setAdapter(null);
			viewHolder.imageGridView.setOnItemClickListener(null);
		}

		viewHolder.titleName.setText((dataSource.get(position).get("nickname")).toString());// 姓名
		viewHolder.titleSmallName.setText((dataSource.get(position).get("createtime").toString()).substring(0, 10));// 发布日期
		viewHolder.smallText.setText((dataSource.get(position).get("content")).toString());// 内容
		priseLayout = (RelativeLayout) convertView.findViewById(R.id.priseLayout);// 点赞
		priseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (iconPriseImage.isSelected())
					return;
				iconPriseImage.setSelected(true);
				onedayNewsService._addSupport((Integer) dataSource.get(position).get("bid"));
				dataSource.get(position).put("support", (Integer) dataSource.get(position).get("support") + 1);
				iconPriseText.setText("" + (Integer) dataSource.get(position).get("support"));
				iconPriseText.setTextColor(Color.parseColor("#ff552e"));
			}
		});
		commentsLayout = (RelativeLayout) convertView.findViewById(R.id.commentsLayout);// 评论
		commentsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, OneDayCommentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("bid", (Integer) dataSource.get(position).get("bid"));// Bid
				bundle.putString("docTitle", dataSource.get(position).get("docTitle").toString());// 标题
				JSONArray jsonArray = (JSONArray) dataSource.get(position).get("pics");
				if (jsonArray != null) {
					JSONObject jsonObject = jsonArray.optJSONObject(0);
					if (jsonObject != null)
						bundle.putString("docfirstimg", "http://images.example" + jsonObject.optString("orgpic"));// 首图
					else
						bundle.putString("docfirstimg", "");// 首图
				}

				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		translateLayout = (RelativeLayout) convertView.findViewById(R.id.translateLayout);// 转发
		translateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONArray jsonArray = (JSONArray) dataSource.get(position).get("pics");
				if (jsonArray != null) {
					JSONObject jsonObject = jsonArray.optJSONObject(0);
					if (jsonObject != null)
						shareDialog((dataSource.get(position).get("content")).toString(), "http://share.example/ReportService/Broke/getBrokeById?brokeId=" + dataSource.get(position).get("bid") + "&share=1", "http://images.example"
								+ jsonObject.optString("thumbpic"));
					else
						shareDialog((dataSource.get(position).get("content")).toString(), "http://share.example/ReportService/Broke/getBrokeById?brokeId=" + dataSource.get(position).get("bid") + "&share=1", "");
				}
			}
		});
		return convertView;
	}

	private void shareDialog(String content, String url, String docpic) {
		ShareUtil.getInstance((Activity) mContext);
		ShareUtil.shareBoardShow(url, "示例电视台报料", content, docpic);
	}

	// 发布内容图片的九宫格适配器
	private class GridviewAdapter extends BaseAdapter {
		Context context;
		ArrayList<String> pics;

		public GridviewAdapter(Context mContext, ArrayList<String> pics) {
			this.pics = pics;
			this.context = mContext;
		}

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object getItem(int arg0) {
			return pics.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_oneday_pic_item, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.image);
			BaseTools.loadImage(context, "http://images.example" + pics.get(position), iv, options);
			return convertView;
		}

	}
}
