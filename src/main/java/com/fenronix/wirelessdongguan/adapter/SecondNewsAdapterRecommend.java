package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ShowHeadImageActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.component.FixedGridView;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * getCount and getItem read straight from the list given to the constructor, so whoever changes
 * that list must call notifyDataSetChanged for the rows to follow.
 */
public class SecondNewsAdapterRecommend extends BaseAdapter {

	/**
	 * Each map is one row, and getView casts values by key: docTagType, docShowType and issubtitle
	 * as Integer, pics as ArrayList<String>, docsDataSource as an ArrayList of maps and bl_pics as
	 * a JSONArray. A value of another type throws ClassCastException.
	 */
	ArrayList<HashMap<String, Object>> dataSource;
	Context mConText;

	/**
	 * Stores the caller's list by reference, so later edits to it appear on the next
	 * notifyDataSetChanged.
	 */
	public SecondNewsAdapterRecommend(Context mConText,
                                      ArrayList<HashMap<String, Object>> dataSource) {
		this.dataSource = dataSource;
		this.mConText = mConText;
		// All four option sets share one policy: no memory cache, disk cache on, RGB_565 bitmaps
		// (2 bytes per pixel against 4 for ARGB_8888) and integer-factor subsampling. They differ
		// only in the placeholder used while loading, for an empty URI and on failure.
		optionsBig = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_big)
				.showImageForEmptyUri(R.mipmap.icon_load_image_big)
				.showImageOnFail(R.mipmap.icon_load_image_big).cacheInMemory(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();
		// optionsMedium is used for the three-picture strip, the activity tiles, the three-picture
		// ad and the report grid cells. optionsSmall is used for single-picture thumbnails and
		// live covers.
		optionsMedium = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_medium)
				.showImageForEmptyUri(R.mipmap.icon_load_image_medium)
				.showImageOnFail(R.mipmap.icon_load_image_medium)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisc(true).build();
		optionsSmall = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_small)
				.showImageForEmptyUri(R.mipmap.icon_load_image_small)
				.showImageOnFail(R.mipmap.icon_load_image_small).cacheInMemory(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();
		// 广告专用配置
		optionsAds = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.icon_load_image_ad)
				.showImageForEmptyUri(R.mipmap.icon_load_image_ad)
				.showImageOnFail(R.mipmap.icon_load_image_ad)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	}

	/**
	 * Built once per adapter and reused for every bind; BlGridviewAdapter reads optionsMedium
	 * through the outer instance.
	 */
	DisplayImageOptions optionsBig;
	DisplayImageOptions optionsMedium;
	DisplayImageOptions optionsSmall;
	DisplayImageOptions optionsAds;

	/**
	 * Returns the data index of the row allowed to play video, or -1 when there is none; it also
	 * reads -1 after a stream completes on its own.
	 */
	public int getCurrentPosition() {
		return this.curVideoPosition;
	}
	
	/**
	 * Stops the shared player from outside the adapter. It acts only while the player reports
	 * playing: pause, rewind, stop, clear the position, then rebind. With no player yet, or a
	 * paused one, it does nothing.
	 */
	public void stopPlay(){
		if(mPlayer != null){
			if(mPlayer.isPlaying()){
				mPlayer.pause();
				// Rewinding before stop means that a later start from this player begins at zero.
				mPlayer.seekTo(0);
				mPlayer.stop();
				this.curVideoPosition = -1;
				// The rebind is what swaps the SurfaceView back to the thumbnail and play icon,
				// because getView shows the surface only on the row equal to curVideoPosition.
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataSource.get(arg0);
	}

	/**
	 * Ids are plain positions, so an id does not stay with its item when the list is reordered.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Created the first time a video card is bound and then shared by all video rows; each new
	 * play resets it, so only one stream is loaded at a time.
	 */
	private IjkMediaPlayer mPlayer;
	/**
	 * Points at the progress bar of the row that last began loading; onPrepared hides whichever
	 * bar it holds when the stream becomes ready.
	 */
	private ProgressBar playingProgressBar;
	/**
	 * -1 means no row plays. A thumbnail tap sets it. It is cleared by stopPlay, a tap on the
	 * playing surface, surface destruction, completion, or a recycled row leaving the playing
	 * position.
	 */
	private int curVideoPosition = -1;
	/**
	 * Holds the positions already bound as activity, question or street cards (docTagType 3, 12 or
	 * 14) as autoboxed Integers. Entries are only added in this adapter, and the list is used to
	 * hide the top divider when the position just above is such a card.
	 */
	private ArrayList arr_dividern = new ArrayList();

	/**
	 * Takes a fresh or recycled row, then inside one try picks a branch on docTagType, and for
	 * news and ads also on docShowType, and fills that branch's views. An exception inside the try
	 * is logged and the row is still returned, carrying whatever was set before the failure.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// With no recycled row, the all-variants layout is inflated and every child view is cached
		// in a ViewHolder, so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root element's XML layout_ attributes are not
			// applied. The heights set in code below go on child views, whose own layout params
			// are kept.
			convertView = LayoutInflater.from(mConText).inflate(R.layout.news_list_item_rem,
					null);
			viewHolder.newsListLayoutFirst = (RelativeLayout) convertView
					.findViewById(R.id.newsListLayoutFirst);
			viewHolder.divider = (ImageView) convertView.findViewById(R.id.divider);
			viewHolder.divider11 = (ImageView) convertView.findViewById(R.id.divider11);
			viewHolder.divider12 = (ImageView) convertView.findViewById(R.id.divider12);
			viewHolder.listFirstItemText = (TextView) convertView
					.findViewById(R.id.listFirstItemText);
			viewHolder.listFirstItemImage = (ImageView) convertView
					.findViewById(R.id.listFirstItemImage);

			viewHolder.newsListLayoutNull = (RelativeLayout) convertView
					.findViewById(R.id.newsListLayoutNull);
			viewHolder.listItemTitleNull = (TextView) convertView
					.findViewById(R.id.listItemTitleNull);
			viewHolder.listItemTimeNull = (TextView) convertView
					.findViewById(R.id.listItemTimeNull);
			viewHolder.listItemReadingNull = (TextView) convertView
					.findViewById(R.id.listItemReadingNull);
			viewHolder.listItemReadingNullLayout = (RelativeLayout) convertView
					.findViewById(R.id.listItemReadingNullLayout);
			
			viewHolder.padgTagNullLayout = (LinearLayout) convertView
					.findViewById(R.id.padgTagNullLayout);
			viewHolder.padgTagDeptNull = (TextView) convertView
					.findViewById(R.id.padgTagDeptNull);

			viewHolder.newsListLayoutMul = (RelativeLayout) convertView
					.findViewById(R.id.newsListLayoutMul);
			viewHolder.titleName = (TextView) convertView
					.findViewById(R.id.listItem2Title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.listItem2Time);

			viewHolder.readingTimeLayout = (RelativeLayout) convertView
					.findViewById(R.id.readingTimeLayout);
			viewHolder.readingTime = (TextView) convertView
					.findViewById(R.id.readingTime);
			viewHolder.newsPicLayout = (LinearLayout) convertView
					.findViewById(R.id.newsPicLayout);
			viewHolder.picListItemImage2 = (ImageView) convertView
					.findViewById(R.id.listItemImage2);
			viewHolder.picListItemImage3 = (ImageView) convertView
					.findViewById(R.id.listItemImage3);
			viewHolder.picListItemImage4 = (ImageView) convertView
					.findViewById(R.id.listItemImage4);
			viewHolder.listItem2Tag = (TextView) convertView
					.findViewById(R.id.listItem2Tag);
			
			viewHolder.padgTagMulLayout = (LinearLayout) convertView
					.findViewById(R.id.padgTagMulLayout);
			viewHolder.padgTagDeptMul = (TextView) convertView
					.findViewById(R.id.padgTagDeptMul);

			viewHolder.newsListLayoutSingle = (LinearLayout) convertView
					.findViewById(R.id.newsListLayoutSingle);
			viewHolder.titleName1 = (TextView) convertView
					.findViewById(R.id.listItemTitle);
			viewHolder.time1 = (TextView) convertView.findViewById(R.id.listItemTime);
			viewHolder.picListItemImage = (ImageView) convertView
					.findViewById(R.id.listItemImage);
			viewHolder.listItemOnshowTag = (TextView) convertView
					.findViewById(R.id.listItemOnshowTag);
			viewHolder.listItemformatTime = (TextView) convertView
					.findViewById(R.id.listItemformatTime);
			viewHolder.videoPlayItemImageSingle = (ImageView) convertView
					.findViewById(R.id.videoPlayItemImageSingle);
			
			viewHolder.padgTagSingleLayout = (LinearLayout) convertView
					.findViewById(R.id.padgTagSingleLayout);
			viewHolder.padgTagDeptSingle = (TextView) convertView
					.findViewById(R.id.padgTagDeptSingle);

			viewHolder.newsListLayoutExtension = (RelativeLayout) convertView
					.findViewById(R.id.newsListLayoutExtension);
			viewHolder.listItemExtensionImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.listItemExtensionImageLayout);
			viewHolder.listItemExtensionLayoutTime = (RelativeLayout) convertView
					.findViewById(R.id.listItemExtensionLayoutTime);
			viewHolder.listItemExtensionTitle = (TextView) convertView
					.findViewById(R.id.listItemExtensionTitle);
			viewHolder.listItemExtensionImage = (ImageView) convertView
					.findViewById(R.id.listItemExtensionImage);
			viewHolder.listItemExtensionTag = (TextView) convertView
					.findViewById(R.id.listItemExtensionTag);
			viewHolder.listItemExtensionTag2 = (TextView) convertView
					.findViewById(R.id.listItemExtensionTag2);
			viewHolder.listItemExtensionTime = (TextView) convertView
					.findViewById(R.id.listItemExtensionTime);
			viewHolder.videoListItemImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.videoListItemImageLayout);
			viewHolder.surfaceView = (SurfaceView) convertView
					.findViewById(R.id.item_view_surfaceViewId);
			viewHolder.videoImage = (ImageView) convertView
					.findViewById(R.id.videoImage);
			viewHolder.videoPlayItemImage = (ImageView) convertView
					.findViewById(R.id.videoPlayItemImage);
			viewHolder.videoProgressBar = (ProgressBar) convertView
					.findViewById(R.id.videoProgressBar);
			viewHolder.watchTimeText = (TextView) convertView
					.findViewById(R.id.watchTimeText);
			viewHolder.timeImageText = (TextView) convertView
					.findViewById(R.id.timeImageText);
			
			viewHolder.padgTagExtensionLayout = (LinearLayout) convertView
					.findViewById(R.id.padgTagExtensionLayout);
			viewHolder.padgTagDeptExtension = (TextView) convertView
					.findViewById(R.id.padgTagDeptExtension);

			// 收藏项在此列表中隐藏
			viewHolder.collectionNewsListLayoutFirst = (RelativeLayout) convertView
					.findViewById(R.id.collectionNewsListLayoutFirst);
			viewHolder.collectionNewsListLayoutFirst.setVisibility(View.GONE);

			// 轮播
			viewHolder.extensionLayout = (RelativeLayout) convertView
					.findViewById(R.id.extensionLayout);
			// 轮播指示点
			viewHolder.extensionPointLayout = (LinearLayout) convertView
					.findViewById(R.id.extensionPointLayout);
			// 轮播ViewPager
			viewHolder.extensionScrollViewPager = (ViewPager) convertView
					.findViewById(R.id.extensionScrollViewPager);

			// 直播
			viewHolder.onshowChannelTitleLayout = (RelativeLayout) convertView
					.findViewById(R.id.onshowChannelTitleLayout);
			viewHolder.onshowChannelTitleText = (TextView) convertView
					.findViewById(R.id.onshowChannelTitleText);
			viewHolder.addImageTextOnshowText = (TextView) convertView
					.findViewById(R.id.addImageTextOnshowText);
			viewHolder.onshowZhiboLayout = (RelativeLayout) convertView
					.findViewById(R.id.onshowZhiboLayout);
			viewHolder.zhiboChannelImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.zhiboChannelImageLayout);
			viewHolder.zhiboTitle = (TextView) convertView
					.findViewById(R.id.zhiboTitle);
			viewHolder.zhiboStatePlayImage = (ImageView) convertView
					.findViewById(R.id.zhiboStatePlayImage);
			viewHolder.zhiboStatePlaybackImage = (ImageView) convertView
					.findViewById(R.id.zhiboStatePlaybackImage);
			viewHolder.zhiboStateImageTextPlaybackImage = (ImageView) convertView
					.findViewById(R.id.zhiboStateImageTextPlaybackImage);
			viewHolder.zhiboStateImageAdvance = (ImageView) convertView
					.findViewById(R.id.zhiboStateImageAdvance);
			viewHolder.zhiboNumberCountAndDateTime = (TextView) convertView
					.findViewById(R.id.zhiboNumberCountAndDateTime);
			viewHolder.zhiboPicListItemImage = (ImageView) convertView
					.findViewById(R.id.zhiboPicListItemImage);
			viewHolder.picListisVideo = (ImageView) convertView
					.findViewById(R.id.picListisVideo);
			viewHolder.zhiboTag = (TextView) convertView
					.findViewById(R.id.zhiboTag);
			viewHolder.zhiboTime = (TextView) convertView
					.findViewById(R.id.zhiboTime);

			// 曝料
			viewHolder.baoliaoLayout = (RelativeLayout) convertView
					.findViewById(R.id.baoliaoLayout);
			viewHolder.blTitleHeadImage = (ImageView) convertView
					.findViewById(R.id.titleHeadImage);
			viewHolder.blTitleName = (TextView) convertView
					.findViewById(R.id.titleName);
			viewHolder.blTitleTime = (TextView) convertView
					.findViewById(R.id.baoliaoTime);
			viewHolder.blMoreText = (TextView) convertView
					.findViewById(R.id.moreText);
			viewHolder.blSmallText = (TextView) convertView
					.findViewById(R.id.smallText);
			viewHolder.blImageGridView = (FixedGridView) convertView
					.findViewById(R.id.imageGridView);

			// 活动
			viewHolder.activityListLayout = (RelativeLayout) convertView
					.findViewById(R.id.activityListLayout);
			viewHolder.activity_image_layout1 = (RelativeLayout) convertView
					.findViewById(R.id.activity_image_layout1);
			viewHolder.activity_image_layout2 = (RelativeLayout) convertView
					.findViewById(R.id.activity_image_layout2);
			viewHolder.activity_image1 = (ImageView) convertView
					.findViewById(R.id.activity_image1);
			viewHolder.activity_title1 = (TextView) convertView
					.findViewById(R.id.activity_title1);
			viewHolder.activity_image2 = (ImageView) convertView
					.findViewById(R.id.activity_image2);
			viewHolder.activity_title2 = (TextView) convertView
					.findViewById(R.id.activity_title2);
			
			//镇街
			viewHolder.streetLayout = (RelativeLayout) convertView
					.findViewById(R.id.streetLayout);
			viewHolder.street_news_scroll = (ViewFlipper) convertView
					.findViewById(R.id.street_news_scroll);
			// Set once per inflated row; the flipper keeps these slide animations for every street
			// card this row later shows.
			viewHolder.street_news_scroll.setInAnimation(mConText,
					R.anim.street_news_in);
			viewHolder.street_news_scroll.setOutAnimation(mConText,
					R.anim.street_news_out);

			// 问政
			viewHolder.wenzhengListLayout = (RelativeLayout) convertView
					.findViewById(R.id.wenzhengListLayout);
			viewHolder.wenzhengLists = (LinearLayout) convertView
					.findViewById(R.id.wenzhengLists);

			// The holder travels as the row's tag. The else branch relies on every convertView
			// handed back having been created here.
			convertView.setTag(viewHolder);
		} else {
			// A recycled row may have shown any card type, which is why each branch below re-hides
			// the other variant groups.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Screen height in pixels sets every row height below as a fixed fraction. For example,
		// 1920 px gives a single-picture row of 1920/6 = 320 px and a three-picture strip of
		// 1920/8 = 240 px.
		WindowManager wm = (WindowManager) mConText
				.getSystemService(mConText.WINDOW_SERVICE);
		// 得到屏幕高度
		int height = wm.getDefaultDisplay().getHeight();
		Log.e("height", String.valueOf(height));

		HashMap<String, Object> docinfo = dataSource.get(position);
		// These two reads sit outside the try, so an item without docTagType or docShowType throws
		// NullPointerException out of getView instead of being logged. docShowType is a local copy
		// because the news branch may lower it.
		final int docTagType = (Integer) docinfo.get("docTagType");
		int docShowType = (Integer) docinfo.get("docShowType");
		// The main divider is switched back on for every bind, because the activity, question and
		// street branches hide it and the row may come from one of them.
		viewHolder.divider.setVisibility(View.VISIBLE);

		try {
			// 行被复用到其他位置时停止原来的视频
			if (viewHolder.videoImage.getTag() != null) {
				// videoImage's tag holds the position this row last showed as a video card. It is
				// set only in the video branch and kept afterwards, so a row that has since shown
				// other cards still carries it.
				int pos = (Integer) viewHolder.videoImage.getTag();
				// Example: the row bound at position 7 plays, so curVideoPosition is 7; it scrolls
				// away and is reused for position 12. The tag still reads 7, so playback pauses,
				// rewinds and the position becomes -1. Rebinding the same row for 7 leaves
				// playback alone.
				if (pos == this.curVideoPosition && pos != position) {
					// No null check on mPlayer is needed here. A non-null tag means a video card
					// was bound, and that branch creates the player before setting the tag.
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
						mPlayer.seekTo(0);
						this.curVideoPosition = -1;
					}
				}
			}
			// Tag types 1, 4, 6 and 16 share the ordinary news cards, and docShowType picks the
			// layout: 2 single picture, 3 three pictures, 4 large picture or video, any other
			// value text only. Tag 6 adds a 专题 label, tag 4 a 视频 label with video parts, and tag
			// 16 replaces the time with a strip showing thirdurl.
			if (docTagType == 1 || docTagType == 4 || docTagType == 6
					|| docTagType == 16) {
				// Both keys are unboxed here, so a news item missing either one throws, and the
				// outer catch ends the bind.
				int docHasPic = (Integer) docinfo.get("docHasPic");
				int docMulPic = (Integer) docinfo.get("docMulPic");
				List<String> picsList = (ArrayList<String>) docinfo.get("pics");
				// A three-picture request falls back to the single-picture card when pics is null
				// or holds fewer than three URLs; for example, two URLs give docShowType 2. This
				// is what keeps picsList.get(0), get(1) and get(2) in range in the three-picture
				// branch.
				if (docShowType == 3) {
					if(picsList == null){
						docShowType = 2;
					}else if(picsList.size() < 3){
						docShowType = 2;
					}
				}
				if (docShowType == 2) {// 单列左文字右图片
					// Every other variant group and both card dividers are hidden so the recycled
					// row shows only this card.
					viewHolder.newsListLayoutSingle.setVisibility(View.VISIBLE);
					viewHolder.newsListLayoutNull.setVisibility(View.GONE);
					viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
					viewHolder.newsListLayoutMul.setVisibility(View.GONE);
					viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
					viewHolder.extensionLayout.setVisibility(View.GONE);
					viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
					viewHolder.baoliaoLayout.setVisibility(View.GONE);
					viewHolder.activityListLayout.setVisibility(View.GONE);
					viewHolder.streetLayout.setVisibility(View.GONE);
					viewHolder.wenzhengListLayout.setVisibility(View.GONE);

					viewHolder.divider11.setVisibility(View.GONE);
					viewHolder.divider12.setVisibility(View.GONE);

					viewHolder.padgTagSingleLayout.setVisibility(View.GONE);
					 
					// The subtitle replaces the title only when issubtitle is nonzero and subtitle
					// is non-empty, so issubtitle 1 with an empty subtitle still shows doctitle.
					// issubtitle must exist, and subtitle must exist whenever issubtitle is
					// nonzero.
					if ((Integer) docinfo.get("issubtitle") != 0
							&& !docinfo.get("subtitle").toString().equals("")) {
						viewHolder.titleName1.setText(docinfo.get("subtitle")
								.toString());
					} else {
						viewHolder.titleName1.setText(docinfo.get("doctitle")
								.toString());
					}

					// 先重置标签，复用的行可能带有旧状态
					viewHolder.listItemOnshowTag.setVisibility(View.GONE);
					// Resetting the label, duration and play icon first lets the type checks below
					// simply switch on what they need.
					viewHolder.listItemformatTime.setVisibility(View.GONE);
					viewHolder.videoPlayItemImageSingle
							.setVisibility(View.GONE);
					// Types 6 and 4 are checked separately, but an item has only one tag type, so
					// at most one label text is set.
					if (docTagType == 6) {
						viewHolder.listItemOnshowTag
								.setVisibility(View.VISIBLE);
						viewHolder.listItemOnshowTag.setText("专题");
					}
					if (docTagType == 4) {
						viewHolder.listItemOnshowTag
								.setVisibility(View.VISIBLE);
						viewHolder.listItemOnshowTag.setText("视频");
						viewHolder.videoPlayItemImageSingle
								.setVisibility(View.VISIBLE);

						// The duration text appears only for video items that carry a times key.
						if (docinfo.containsKey("times")) {
							viewHolder.listItemformatTime.setText(docinfo.get(
									"times").toString());
							viewHolder.listItemformatTime
									.setVisibility(View.VISIBLE);
						}
					}
					// Tag 16 drops the publish time for the tag strip, which shows the thirdurl
					// text when it is present and non-empty and is otherwise empty.
					if (docTagType == 16) {
						viewHolder.time1.setVisibility(View.GONE);
						viewHolder.padgTagSingleLayout.setVisibility(View.VISIBLE);
						
						if (docinfo.containsKey("thirdurl") && !docinfo.get("thirdurl").toString().equals("")) {
							viewHolder.padgTagDeptSingle
									.setVisibility(View.VISIBLE);
							viewHolder.padgTagDeptSingle.setText(docinfo.get(
									"thirdurl").toString());
						} else {
							viewHolder.padgTagDeptSingle
									.setVisibility(View.GONE);
						}

					} else {
						if (docinfo.get("docpubtime") != null
								&& docinfo.get("docpubtime").toString()
										.length() > 0) {
							viewHolder.time1.setVisibility(View.VISIBLE);
							// substring(5, 16) keeps characters 5 through 15, so a value shaped
							// "yyyy-MM-dd HH:mm:ss" shows as "MM-dd HH:mm". A non-empty value
							// shorter than 16 characters throws StringIndexOutOfBoundsException,
							// which the outer catch logs.
							viewHolder.time1.setText(docinfo.get("docpubtime")
									.toString().substring(5, 16));
						}
					}
					// docfirstimg must be present, since toString on a missing value throws before
					// the image request is made.
					BaseTools.loadImage(mConText, docinfo.get("docfirstimg")
							.toString(), viewHolder.picListItemImage,
							optionsSmall);

					// 控制每一行高度
					RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutSingle
							.getLayoutParams();
					// Taller screens get a smaller share: 2160 px gives 2160/7 = 308 px, while
					// 1920 px gives 1920/6 = 320 px. The cast requires newsListLayoutSingle to sit
					// inside a RelativeLayout in the layout file.
					if (height > 2000) {
						linearParams1.height = height * 1 / 7;
					}else{
						linearParams1.height = height * 1 / 6;
					}
					viewHolder.newsListLayoutSingle
							.setLayoutParams(linearParams1);

				} else if (docShowType == 3) {// 三图
					// Reached only with at least three picture URLs, thanks to the downgrade
					// above.
					viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
					viewHolder.newsListLayoutNull.setVisibility(View.GONE);
					viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
					viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
					viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
					viewHolder.extensionLayout.setVisibility(View.GONE);
					viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
					viewHolder.baoliaoLayout.setVisibility(View.GONE);
					viewHolder.activityListLayout.setVisibility(View.GONE);
					viewHolder.streetLayout.setVisibility(View.GONE);
					viewHolder.wenzhengListLayout.setVisibility(View.GONE);

					viewHolder.divider11.setVisibility(View.GONE);
					viewHolder.divider12.setVisibility(View.GONE);
					
					viewHolder.padgTagMulLayout.setVisibility(View.GONE);
					if ((Integer) docinfo.get("issubtitle") != 0
							&& !docinfo.get("subtitle").toString().equals("")) {
						viewHolder.titleName.setText(docinfo.get("subtitle")
								.toString());
					} else {
						viewHolder.titleName.setText(docinfo.get("doctitle")
								.toString());
					}
					if (docTagType == 16) {
						// INVISIBLE rather than GONE keeps the time's space in the row while the
						// tag strip shows beside it.
						viewHolder.time.setVisibility(View.INVISIBLE);
						viewHolder.padgTagMulLayout.setVisibility(View.VISIBLE);
						
						if (docinfo.containsKey("thirdurl") && !docinfo.get("thirdurl").toString().equals("")) {
							viewHolder.padgTagDeptMul
									.setVisibility(View.VISIBLE);
							viewHolder.padgTagDeptMul.setText(docinfo.get(
									"thirdurl").toString());
						} else {
							viewHolder.padgTagDeptMul.setVisibility(View.GONE);
						}

					} else {
						if (docinfo.get("docpubtime") != null
								&& docinfo.get("docpubtime").toString()
										.length() > 0) {
							viewHolder.time.setVisibility(View.VISIBLE);
							viewHolder.time.setText(docinfo.get("docpubtime")
									.toString().substring(5, 16));
						}
					}
					// 标签
					viewHolder.listItem2Tag.setVisibility(View.GONE);
					if (docTagType == 6) {
						viewHolder.listItem2Tag.setVisibility(View.VISIBLE);
						viewHolder.listItem2Tag.setText("专题");
					}

					// Indexes 0 to 2 exist because any shorter list was sent to the single-picture
					// card; URLs beyond the third are ignored.
					BaseTools.loadImage(mConText, picsList.get(0),
							viewHolder.picListItemImage2, optionsMedium);

					BaseTools.loadImage(mConText, picsList.get(1),
							viewHolder.picListItemImage3, optionsMedium);

					BaseTools.loadImage(mConText, picsList.get(2),
							viewHolder.picListItemImage4, optionsMedium);
					
					// 控制每一行高度
					RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsPicLayout
							.getLayoutParams();
					// The picture strip takes height/8, which is 240 px on a 1920 px screen; the
					// three-picture ad uses the same share.
					linearParams1.height = height * 1 / 8;
					viewHolder.newsPicLayout.setLayoutParams(linearParams1);
				}  else if (docShowType == 4) {// 大图或视频
					viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
					viewHolder.newsListLayoutNull.setVisibility(View.GONE);
					viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
					viewHolder.newsListLayoutMul.setVisibility(View.GONE);
					viewHolder.newsListLayoutExtension
							.setVisibility(View.VISIBLE);
					viewHolder.extensionLayout.setVisibility(View.GONE);
					viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
					viewHolder.baoliaoLayout.setVisibility(View.GONE);
					viewHolder.activityListLayout.setVisibility(View.GONE);
					viewHolder.streetLayout.setVisibility(View.GONE);
					viewHolder.wenzhengListLayout.setVisibility(View.GONE);

					viewHolder.divider11.setVisibility(View.GONE);
					viewHolder.divider12.setVisibility(View.GONE);
					
					// The label's background and color are put back to the news style on each
					// bind, because the ad branch restyles this same view gray.
					viewHolder.padgTagExtensionLayout.setVisibility(View.GONE);
					viewHolder.listItemExtensionTag2
							.setBackgroundResource(R.drawable.news_tag_pics_red);
					viewHolder.listItemExtensionTag2.setTextColor(Color
							.parseColor("#f85c5d"));
					if ((Integer) docinfo.get("issubtitle") != 0
							&& !docinfo.get("subtitle").toString().equals("")) {
						viewHolder.listItemExtensionTitle.setText(docinfo.get(
								"subtitle").toString());
					} else {
						viewHolder.listItemExtensionTitle.setText(docinfo.get(
								"doctitle").toString());
					}
					// For image items the large picture takes height/4 (480 px on a 1920 px
					// screen). The time comes from docpubtime with no emptiness check, so here it
					// must be at least 16 characters long.
					if (docTagType == 1 || docTagType == 6 || docTagType == 16) {
						viewHolder.listItemExtensionImageLayout
								.setVisibility(View.VISIBLE);
						// The image layout is made visible twice in this block; the second call
						// does not change anything.
						viewHolder.listItemExtensionTime.setVisibility(View.VISIBLE);
						viewHolder.listItemExtensionTime.setText(docinfo.get(
								"docpubtime").toString().substring(5, 16));
						viewHolder.listItemExtensionImageLayout
								.setVisibility(View.VISIBLE);
						viewHolder.videoListItemImageLayout
								.setVisibility(View.GONE);
						viewHolder.padgTagExtensionLayout.setVisibility(View.GONE);
						BaseTools.loadImage(mConText, docinfo.get("docfirstimg")
								.toString(), viewHolder.listItemExtensionImage,
								optionsBig);

						// 控制每一行高度
						LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.listItemExtensionImageLayout
								.getLayoutParams();
						linearParams1.height = height * 1 / 4;
						viewHolder.listItemExtensionImageLayout
								.setLayoutParams(linearParams1);
						// Tag 16 replaces both the time and the label with the tag strip, tag 6
						// shows 专题 in place of the time, and tag 1 shows the time with no label.
						if (docTagType == 16) {
							viewHolder.padgTagExtensionLayout.setVisibility(View.VISIBLE);
							viewHolder.listItemExtensionTime.setVisibility(View.GONE);
							viewHolder.listItemExtensionTag2.setVisibility(View.GONE);
							
							if (docinfo.containsKey("thirdurl") && !docinfo.get("thirdurl").toString().equals("")) {
								viewHolder.padgTagDeptExtension
										.setVisibility(View.VISIBLE);
								viewHolder.padgTagDeptExtension.setText(docinfo.get(
										"thirdurl").toString());
							} else {
								viewHolder.padgTagDeptExtension.setVisibility(View.GONE);
							}

						} else if (docTagType == 6) {
							viewHolder.listItemExtensionTag2
									.setVisibility(View.VISIBLE);
							viewHolder.listItemExtensionTag2.setText("专题");
							viewHolder.listItemExtensionTime.setVisibility(View.GONE);
						} else {
							viewHolder.listItemExtensionTag2
									.setVisibility(View.GONE);
							viewHolder.listItemExtensionTime.setVisibility(View.VISIBLE);
						}
					} else if (docTagType == 4) {
						// Video items swap the image layout for the player area: thumbnail, view
						// count, duration, and a SurfaceView that becomes visible only on the
						// playing row.
						viewHolder.listItemExtensionTag2
								.setVisibility(View.VISIBLE);
						viewHolder.listItemExtensionTag2.setText("视频");
						viewHolder.listItemExtensionTime.setVisibility(View.VISIBLE);
						viewHolder.listItemExtensionTime.setText(docinfo.get(
								"docpubtime").toString().substring(5, 16));
						viewHolder.listItemExtensionImageLayout
								.setVisibility(View.GONE);
						viewHolder.videoListItemImageLayout
								.setVisibility(View.VISIBLE);
						BaseTools.loadImage(mConText, docinfo.get("docfirstimg")
								.toString(), viewHolder.videoImage, optionsBig);
						// viewCount and formatTime must be present. A missing one throws, and the
						// outer catch then skips the rest of the video setup, including the tap
						// handlers.
						viewHolder.watchTimeText
								.setText(docinfo.get("viewCount").toString()
										+ " 次播放");
						viewHolder.timeImageText.setText(docinfo.get(
								"formatTime").toString());
						// The listeners are attached once, when the shared player is created. They
						// read the adapter fields when they run, not the values of the row being
						// bound now.
						if (mPlayer == null) {
							mPlayer = new IjkMediaPlayer();
							// Runs after prepareAsync finishes. It hides the progress bar that
							// playingProgressBar holds at that moment, then plays from the start.
							mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(IMediaPlayer iMediaPlayer) {
									if (playingProgressBar != null) {
										playingProgressBar
												.setVisibility(View.GONE);
									}
									iMediaPlayer.seekTo(0);
									iMediaPlayer.start();
								}
							});

							// Clears the playing position without rebinding, so the finished row
							// keeps its surface until the list next redraws it.
							mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(
										IMediaPlayer iMediaPlayer) {
									curVideoPosition = -1;
								}
							});
						}
						// Only the row equal to curVideoPosition gets the surface. Its thumbnail
						// and play icon are hidden, its progress bar becomes the one onPrepared
						// hides, and the player is reset and pointed at this item's appleLink. All
						// other video rows show thumbnail and play icon.
						if (curVideoPosition == position) {
							viewHolder.videoImage.setVisibility(View.INVISIBLE);
							viewHolder.surfaceView.setVisibility(View.VISIBLE);
							viewHolder.videoPlayItemImage
									.setVisibility(View.GONE);
							// Must be set before prepareAsync, so the ready callback hides this
							// row's bar and not one left from an earlier row.
							playingProgressBar = viewHolder.videoProgressBar;
							// reset drops any stream loaded for another row, so tapping a second
							// video moves playback there instead of adding a stream.
							mPlayer.reset();
							try {
								mPlayer.setDisplay(viewHolder.surfaceView
										.getHolder());
								mPlayer.setDataSource(docinfo.get("appleLink")
										.toString());
								// The stream loads in the background; playback begins in
								// onPrepared, not here.
								mPlayer.prepareAsync();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							viewHolder.videoImage.setVisibility(View.VISIBLE);
							viewHolder.surfaceView.setVisibility(View.INVISIBLE);
							viewHolder.videoPlayItemImage
									.setVisibility(View.VISIBLE);
						}
						// The position stored here serves both the tap handler below and the reuse
						// check at the top of this row's next bind.
						viewHolder.videoImage.setTag(position);
						// A tap marks this row as playing, shows its progress bar and rebinds the
						// list. The rebind takes the curVideoPosition == position path and starts
						// loading. Reading the position from the tag makes it match the row's
						// current item.
						viewHolder.videoImage
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										viewHolder.videoPlayItemImage
												.setVisibility(View.GONE);
										v.setVisibility(View.INVISIBLE);
										curVideoPosition = (Integer) v.getTag();
										viewHolder.videoProgressBar
												.setVisibility(View.VISIBLE);
										SecondNewsAdapterRecommend.this
												.notifyDataSetChanged();
									}
								});
						// A tap on the surface while the player is playing pauses, rewinds, clears
						// the position and rebinds so the thumbnail returns. A tap while preparing
						// or paused does nothing.
						viewHolder.surfaceView
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (mPlayer.isPlaying()) {
											mPlayer.pause();
											mPlayer.seekTo(0);
											curVideoPosition = -1;
											viewHolder.videoPlayItemImage
													.setVisibility(View.VISIBLE);
											viewHolder.videoProgressBar
													.setVisibility(View.GONE);
											SecondNewsAdapterRecommend.this
													.notifyDataSetChanged();
										}
									}
								});

						// Captured per bind, so the surface callback loads the stream of the item
						// this row showed when the callback was registered.
						final String appleLink = docinfo.get("appleLink")
								.toString();
						// replaceSurfaceCallback first removes the callback stored by the previous
						// bind of this SurfaceView, so each surface holds one callback from this
						// adapter and it refers to the latest item.
						viewHolder.surfaceView.getHolder().addCallback(replaceSurfaceCallback(
								viewHolder.surfaceView, new SurfaceHolder.Callback() {
									@Override
									public void surfaceCreated(SurfaceHolder holder) {
										try {
											// surfaceCreated fires when the surface becomes
											// visible on the playing row. It resets the player and
											// prepares this item's link against the new holder,
											// with the surface buffer fixed at 400 by 400 pixels.
											holder.setFixedSize(400, 400);
											mPlayer.reset();
											mPlayer.setDisplay(holder);
											mPlayer.setDataSource(appleLink);
											mPlayer.prepareAsync();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void surfaceChanged(
											SurfaceHolder holder, int format,
											int width, int height) {
									}

									@Override
									public void surfaceDestroyed(
											SurfaceHolder holder) {
										// Losing the surface, as when the row leaves the screen,
										// halts playback like a surface tap but without rebinding
										// the list.
										if (mPlayer.isPlaying()) {
											mPlayer.pause();
											mPlayer.seekTo(0);
											curVideoPosition = -1;
										}
									}
								}));

						// 控制每一行高度
						LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.videoListItemImageLayout
								.getLayoutParams();
						// The player area is 2/7 of the screen height, and multiplying first keeps
						// precision: 2160*2/7 = 617 px, whereas 2160/7*2 would give 616.
						linearParams1.height = height * 2 / 7;
						viewHolder.videoListItemImageLayout
								.setLayoutParams(linearParams1);

					}

				} else {// 无图
					// Any docShowType other than 2, 3 or 4, such as 0 or 1, gets the text-only
					// card.
					viewHolder.newsListLayoutNull.setVisibility(View.VISIBLE);
					viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
					viewHolder.newsListLayoutMul.setVisibility(View.GONE);
					viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
					viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
					viewHolder.extensionLayout.setVisibility(View.GONE);
					viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
					viewHolder.baoliaoLayout.setVisibility(View.GONE);
					viewHolder.activityListLayout.setVisibility(View.GONE);
					viewHolder.streetLayout.setVisibility(View.GONE);
					viewHolder.wenzhengListLayout.setVisibility(View.GONE);

					viewHolder.divider11.setVisibility(View.GONE);
					viewHolder.divider12.setVisibility(View.GONE);

					viewHolder.padgTagNullLayout.setVisibility(View.GONE);

					if ((Integer) docinfo.get("issubtitle") != 0
							&& !docinfo.get("subtitle").toString().equals("")) {
						viewHolder.listItemTitleNull.setText(docinfo.get("subtitle")
								.toString());
					} else {
						viewHolder.listItemTitleNull.setText(docinfo.get("doctitle")
								.toString());
					}

					// As in the other layouts, tag 16 shows the tag strip in place of the time.
					if (docTagType == 16) {
						viewHolder.listItemTimeNull.setVisibility(View.GONE);
						viewHolder.padgTagNullLayout.setVisibility(View.VISIBLE);
						
						if (docinfo.containsKey("thirdurl") && !docinfo.get("thirdurl").toString().equals("")) {
							viewHolder.padgTagDeptNull.setVisibility(View.VISIBLE);
							viewHolder.padgTagDeptNull.setText(docinfo.get(
									"thirdurl").toString());
						} else {
							viewHolder.padgTagDeptNull.setVisibility(View.GONE);
						}

					} else {
						if (docinfo.get("docpubtime") != null
								&& docinfo.get("docpubtime").toString().length() > 0) {
							viewHolder.listItemTimeNull.setVisibility(View.VISIBLE);
							viewHolder.listItemTimeNull.setText(docinfo.get("docpubtime")
									.toString().substring(5, 16));
						}
					}
				}

			} else if (docTagType == 3) {// 活动
				// Activity, question and street cards draw their own top and bottom dividers
				// instead of the main one. When the position just above was bound as one of those
				// types, the top divider is hidden so that stacked cards share one line.
				viewHolder.divider11.setVisibility(View.VISIBLE);
				viewHolder.divider12.setVisibility(View.VISIBLE);
				// Example: positions 4 and 5 are both activity cards. Binding 5 after 4 finds 4 in
				// arr_dividern and hides divider11, while binding 4 looks for 3.
				arr_dividern.add(position);
				if (arr_dividern.contains(position - 1)) {
					viewHolder.divider11.setVisibility(View.GONE);
				}

				viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
				viewHolder.newsListLayoutNull.setVisibility(View.GONE);
				viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
				viewHolder.newsListLayoutMul.setVisibility(View.GONE);
				viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
				viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
				viewHolder.extensionLayout.setVisibility(View.GONE);
				viewHolder.baoliaoLayout.setVisibility(View.GONE);
				viewHolder.activityListLayout.setVisibility(View.VISIBLE);
				viewHolder.streetLayout.setVisibility(View.GONE);
				viewHolder.wenzhengListLayout.setVisibility(View.GONE);

				viewHolder.divider.setVisibility(View.GONE);

				// docsDataSource is required for activity cards. The first entry fills the left
				// tile, a second entry fills the right tile, and further entries are ignored.
				final ArrayList<HashMap<String, Object>> docsDataSource = (ArrayList<HashMap<String, Object>>) docinfo
						.get("docsDataSource");
				// An empty list hides both tiles, and a single entry hides only the right one.
				if (docsDataSource.size() > 0) {
					BaseTools.loadImage(mConText, docsDataSource.get(0)
							.get("docfirstimg").toString(),
							viewHolder.activity_image1, optionsMedium);
					viewHolder.activity_title1.setText(docsDataSource.get(0)
							.get("title").toString());
					viewHolder.activity_image_layout1.setVisibility(View.VISIBLE);
					viewHolder.activity_image_layout1
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Each tile opens HeadActivityCommentsActivity with the
									// entry's url, title, image and id. The id must be an Integer,
									// because it is unboxed into the Bundle, or the tap throws.
									Intent intent = new Intent(mConText,
											HeadActivityCommentsActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("docurl", docsDataSource.get(0).get("url").toString());
									bundle.putString("docTitle", docsDataSource.get(0).get("title").toString());
									bundle.putString("docfirstimg", docsDataSource.get(0).get("docfirstimg").toString());
									bundle.putInt("docId", (Integer) (docsDataSource.get(0).get("id")));
									intent.putExtras(bundle);
									mConText.startActivity(intent);

									// 友盟统计
									HashMap<String, String> map_value1 = new HashMap<String, String>();
									// Logs an "activity" analytics event with the title and URL
									// and a counter value of 1.
									map_value1.put("活动activity", docsDataSource.get(0).get("title").toString());
									map_value1.put("活动activityURL", docsDataSource.get(0).get("url").toString());
									MobclickAgent.onEventValue(
											mConText,
											"activity", map_value1,
											1);
								}
							});
					// The second tile mirrors the first, reading index 1 in every field of the
					// extras and the event.
					if (docsDataSource.size() > 1) {
						BaseTools.loadImage(mConText, docsDataSource.get(1)
								.get("docfirstimg").toString(),
								viewHolder.activity_image2, optionsMedium);
						viewHolder.activity_title2.setText(docsDataSource.get(1)
								.get("title").toString());
						viewHolder.activity_image_layout2.setVisibility(View.VISIBLE);
						viewHolder.activity_image_layout2
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mConText,
												HeadActivityCommentsActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("docurl", docsDataSource.get(1).get("url").toString());
										bundle.putString("docTitle", docsDataSource.get(1).get("title").toString());
										bundle.putString("docfirstimg", docsDataSource.get(1).get("docfirstimg").toString());
										bundle.putInt("docId", (Integer) (docsDataSource.get(1).get("id")));
										intent.putExtras(bundle);
										mConText.startActivity(intent);

										// 友盟统计
										HashMap<String, String> map_value1 = new HashMap<String, String>();
										map_value1.put("活动activity", docsDataSource.get(1).get("title").toString());
										map_value1.put("活动activityURL", docsDataSource.get(1).get("url").toString());
										MobclickAgent.onEventValue(
												mConText,
												"activity", map_value1,
												1);
									}
								});
					} else {
						viewHolder.activity_image_layout2.setVisibility(View.GONE);
					}
				} else {
					// Without entries, the card shows only its frame and dividers.
					viewHolder.activity_image_layout1.setVisibility(View.GONE);
					viewHolder.activity_image_layout2.setVisibility(View.GONE);
				}

			} else if (docTagType == 8) {// 直播
				viewHolder.onshowZhiboLayout.setVisibility(View.VISIBLE);
				viewHolder.newsListLayoutNull.setVisibility(View.GONE);
				viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
				viewHolder.newsListLayoutMul.setVisibility(View.GONE);
				viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
				viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
				viewHolder.extensionLayout.setVisibility(View.GONE);
				viewHolder.baoliaoLayout.setVisibility(View.GONE);
				viewHolder.activityListLayout.setVisibility(View.GONE);
				viewHolder.streetLayout.setVisibility(View.GONE);
				viewHolder.wenzhengListLayout.setVisibility(View.GONE);

				viewHolder.divider11.setVisibility(View.GONE);
				viewHolder.divider12.setVisibility(View.GONE);

				// Live cards have their own try. A bad live field logs "VVV", leaves the card as
				// set so far, and getView still finishes normally.
				try {
					// The cover is loaded only when zb_picurl is present, directly through
					// ImageLoader rather than BaseTools.
					if(docinfo.containsKey("zb_picurl")){
					ImageLoader.getInstance().displayImage(
							docinfo.get("zb_picurl").toString(),
							viewHolder.zhiboPicListItemImage,
							optionsSmall);
					}
					viewHolder.zhiboTitle.setText(docinfo.get("zb_title")
							.toString());
					viewHolder.zhiboTag.setText(docinfo.get("zb_hostName")
							.toString());
					// Dashes become slashes before the cut, so "yyyy-MM-dd HH:mm:ss" shows as
					// "MM/dd HH:mm".
					viewHolder.zhiboTime.setText(docinfo.get("zb_beginTime")
							.toString().replace("-", "/").substring(5, 16));
					// modelType 2 or 3 shows the picListisVideo badge in every state. Both values
					// are unboxed below, so a missing one throws into the inner catch.
					Integer modelType = (Integer) docinfo.get("zb_modelType");
					Integer isOver = (Integer) docinfo.get("zb_isOver");

					// isOver picks the status icon and caption. States 0 and 2 show the play icon
					// with the participant count, 1 shows one of two playback icons chosen by
					// modelType, and 3 or any other value shows the advance icon with the full
					// begin time.
					if (isOver == 0) {
						viewHolder.zhiboStateImageAdvance
								.setVisibility(View.GONE);
						viewHolder.zhiboStatePlayImage
								.setVisibility(View.VISIBLE);
						viewHolder.zhiboStateImageTextPlaybackImage
								.setVisibility(View.GONE);
						viewHolder.zhiboStatePlaybackImage
								.setVisibility(View.GONE);
						if (modelType == 3 || modelType == 2) {// 图片角标
							viewHolder.picListisVideo.setVisibility(View.VISIBLE);
						} else {
							viewHolder.picListisVideo.setVisibility(View.GONE);
						}
						viewHolder.zhiboNumberCountAndDateTime.setText(docinfo
								.get("zb_totalListen").toString()
								+ "人参与");
					} else if (isOver == 1) {// 回顾
						// In the playback state, modelType 2 or 3 gets zhiboStatePlaybackImage and
						// any other value gets the image-text variant. The participant count is
						// shown as in the live state.
						viewHolder.zhiboStateImageAdvance
								.setVisibility(View.GONE);
						viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
						viewHolder.zhiboNumberCountAndDateTime.setText(docinfo
								.get("zb_totalListen").toString()
								+ "人参与");
						if (modelType == 3 || modelType == 2) {
							viewHolder.zhiboStateImageTextPlaybackImage
									.setVisibility(View.GONE);
							viewHolder.zhiboStatePlaybackImage
									.setVisibility(View.VISIBLE);
							// 图片角标
							viewHolder.picListisVideo
									.setVisibility(View.VISIBLE);
						} else {
							viewHolder.zhiboStateImageTextPlaybackImage
									.setVisibility(View.VISIBLE);
							viewHolder.zhiboStatePlaybackImage
									.setVisibility(View.GONE);
							viewHolder.picListisVideo.setVisibility(View.GONE);
						}
					} else if (isOver == 2) {
						viewHolder.zhiboStateImageAdvance
								.setVisibility(View.GONE);
						viewHolder.zhiboStatePlayImage
								.setVisibility(View.VISIBLE);
						viewHolder.zhiboStateImageTextPlaybackImage
								.setVisibility(View.GONE);
						viewHolder.zhiboStatePlaybackImage
								.setVisibility(View.GONE);
						if (modelType == 3 || modelType == 2) {// 图片角标
							viewHolder.picListisVideo.setVisibility(View.VISIBLE);
						} else {
							viewHolder.picListisVideo.setVisibility(View.GONE);
						}
						viewHolder.zhiboNumberCountAndDateTime.setText(docinfo
								.get("zb_totalListen").toString()
								+ "人参与");
					} else if (isOver == 3) {// 预告
						// The caption here is the whole begin time with dashes turned into
						// slashes, not the shortened form used in zhiboTime.
						viewHolder.zhiboStateImageAdvance
								.setVisibility(View.VISIBLE); 
						viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
						viewHolder.zhiboStatePlaybackImage
								.setVisibility(View.GONE);
						viewHolder.zhiboStateImageTextPlaybackImage
								.setVisibility(View.GONE);
						viewHolder.zhiboNumberCountAndDateTime.setText(docinfo
								.get("zb_beginTime").toString()
								.replace("-", "/"));
						if (modelType == 3 || modelType == 2) {// 图片角标
							viewHolder.picListisVideo.setVisibility(View.VISIBLE);
						} else {
							viewHolder.picListisVideo.setVisibility(View.GONE);
						}
					} else {// 其他状态按预告显示
						// Unknown states fall back to the same display as state 3.
						viewHolder.zhiboStateImageAdvance
								.setVisibility(View.VISIBLE);
						viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
						viewHolder.zhiboStatePlaybackImage
								.setVisibility(View.GONE);
						viewHolder.zhiboStateImageTextPlaybackImage
								.setVisibility(View.GONE);
						viewHolder.zhiboNumberCountAndDateTime.setText(docinfo
								.get("zb_beginTime").toString()
								.replace("-", "/"));
						if (modelType == 3 || modelType == 2) {// 图片角标
							viewHolder.picListisVideo.setVisibility(View.VISIBLE);
						} else {
							viewHolder.picListisVideo.setVisibility(View.GONE);
						}
					}

					// 控制每一行高度
					RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.zhiboChannelImageLayout
							.getLayoutParams();
					// The cover area takes 2/7 of the screen height, the same share as the video
					// player.
					linearParams1.height = height * 2 / 7;
					viewHolder.zhiboChannelImageLayout
							.setLayoutParams(linearParams1);
				} catch (Exception ex) {
					Log.e("VVV", "1eeee");
					ex.printStackTrace();
				}

			} else if (docTagType == 12) {// 问政

				viewHolder.divider11.setVisibility(View.VISIBLE);
				viewHolder.divider12.setVisibility(View.VISIBLE);
				arr_dividern.add(position);
				if (arr_dividern.contains(position - 1)) {
					viewHolder.divider11.setVisibility(View.GONE);
				}

				viewHolder.extensionLayout.setVisibility(View.GONE);
				viewHolder.newsListLayoutNull.setVisibility(View.GONE);
				viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
				viewHolder.newsListLayoutMul.setVisibility(View.GONE);
				viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
				viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
				viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
				viewHolder.baoliaoLayout.setVisibility(View.GONE);
				viewHolder.activityListLayout.setVisibility(View.GONE);
				viewHolder.streetLayout.setVisibility(View.GONE);
				viewHolder.wenzhengListLayout.setVisibility(View.VISIBLE);

				viewHolder.divider.setVisibility(View.GONE);

				// Old entries are cleared first because the container comes back with the recycled
				// row, and each bind would otherwise append more items.
				viewHolder.wenzhengLists.removeAllViews();
				if (docinfo.containsKey("docsDataSource")) {
					ArrayList<HashMap<String, Object>> docsDataSource = (ArrayList<HashMap<String, Object>>) docinfo
							.get("docsDataSource");
					// Only the first three entries are shown; with five, indexes 0 to 2 get views
					// and 3 and 4 are skipped.
					int len = docsDataSource.size();
					for (int i = 0; i < len; i++) {
						if (i < 3) {
							View v = LayoutInflater.from(mConText).inflate(
									R.layout.item_wenzheng_news_view, null);
							TextView wenzhengTitle = (TextView) v
									.findViewById(R.id.wenzhengTitle);
							TextView wenzhengDepat = (TextView) v
									.findViewById(R.id.wenzhengDepat);
							TextView wenzhengTime = (TextView) v
									.findViewById(R.id.wenzhengTime);

							wenzhengTitle.setText(docsDataSource.get(i)
									.get("title").toString());
							
							wenzhengTime.setText(docsDataSource.get(i)
									.get("docpubtime").toString());
							

							wenzhengDepat.setVisibility(View.VISIBLE);
							// status 1 shows the replying department, 2 shows 已受理, and any other
							// value shows 待处理. status must be an Integer, or the unboxing throws.
							if ((Integer) (docsDataSource.get(i).get("status")) == 1) {
								wenzhengDepat
										.setText("回复部门："
												+ docsDataSource.get(i)
														.get("replydepartment")
														.toString());
							} else if ((Integer) (docsDataSource.get(i)
									.get("status")) == 2) {
								wenzhengDepat.setText("状态：已受理");
							} else {
								wenzhengDepat.setText("状态：待处理");
							}

							// Each item is added to the container before its tap handler is set;
							// the order does not change the result.
							viewHolder.wenzhengLists.addView(v);

							// The map is captured per entry, so each item's tap opens its own
							// document.
							final HashMap<String, Object> doc = docsDataSource
									.get(i);
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mConText,
											WebsiteActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("website", doc.get("url")
											.toString());
									// Opens WebsiteActivity with type 100, the entry's URL and
									// title, a fixed description text and the id, then logs a
									// "Service" analytics event.
									bundle.putInt("type", 100);
									bundle.putString("title", doc.get("title")
											.toString());
									bundle.putString(
											"desc",
											"件件有回复！事事有回音！东莞最权威的网络问政平台。");
									bundle.putInt("docId",
											(Integer) (doc.get("id")));
									intent.putExtras(bundle);
									mConText.startActivity(intent);

									// 友盟统计
									HashMap<String, String> map_value = new HashMap<String, String>();
									map_value.put("问政", doc.get("title").toString());
									map_value.put("问政URL", doc.get("url").toString());
									MobclickAgent.onEventValue(
											mConText,
											"Service", map_value,
											1);
								}
							});
						}
					}
				}

			} else if (docTagType == 13) {// 曝料
				// Report cards hide both card dividers and keep the main divider.
				viewHolder.divider11.setVisibility(View.GONE);
				viewHolder.divider12.setVisibility(View.GONE);

				viewHolder.extensionLayout.setVisibility(View.GONE);
				viewHolder.newsListLayoutNull.setVisibility(View.GONE);
				viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
				viewHolder.newsListLayoutMul.setVisibility(View.GONE);
				viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
				viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
				viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
				viewHolder.baoliaoLayout.setVisibility(View.VISIBLE);
				viewHolder.activityListLayout.setVisibility(View.GONE);
				viewHolder.streetLayout.setVisibility(View.GONE);
				viewHolder.wenzhengListLayout.setVisibility(View.GONE);

			
				// When bl_pics is present, the thumbpic fields of at most its first six entries
				// feed the grid; with nine entries, indexes 0 to 5 are shown.
				final JSONArray jsonArray = (JSONArray) docinfo
						.get("bl_pics");
				if (jsonArray != null) {
					ArrayList<String> pics = new ArrayList<String>();
					// optJSONObject returns null for a non-object entry, and optString on that
					// null throws into the outer catch.
					if (jsonArray.length() > 6) {
						for (int i = 0; i < 6; i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							pics.add(jsonObject.optString("thumbpic"));
						}
					} else {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							pics.add(jsonObject.optString("thumbpic"));
						}
					}
					// A new grid adapter is built on every bind, because the picture list belongs
					// to the current item.
					BlGridviewAdapter gridviewAdapter = new BlGridviewAdapter(
							mConText, pics);
					viewHolder.blImageGridView.setAdapter(gridviewAdapter);
					// A transparent selector removes the default highlight drawn on a tapped cell.
					viewHolder.blImageGridView.setSelector(new ColorDrawable(0));
					viewHolder.blImageGridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									
									// allPics is one list shared by all rows, refilled from the
									// whole bl_pics array just before the viewer opens, so the
									// viewer gets every thumbnail and not only the six in the
									// grid. The grid holds the first entries in array order, so
									// the tapped cell's index is also that picture's index in
									// allPics.
									allPics.clear();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray.optJSONObject(i);
										allPics.add(jsonObject.optString("thumbpic"));
									}
									Intent intent = new Intent(
											mConText,
											ShowHeadImageActivity.class);
									Bundle b = new Bundle();
									// position here is the grid cell's index; it hides getView's
									// row position inside this listener.
									b.putInt("position", position);
									b.putStringArrayList("avatars",
											allPics);
									intent.putExtras(b);
									mConText.startActivity(intent);
								}
							});
				}
				// bl_nickname, bl_createTime and bl_content are read even without bl_pics, so
				// report items need all three.
				viewHolder.blTitleName.setText(docinfo.get("bl_nickname")
						.toString());
				// substring(0, 10) keeps the first ten characters, which is "yyyy-MM-dd" for a
				// timestamp of that shape. A shorter value throws, and the outer catch logs it
				// before the content text is set.
				viewHolder.blTitleTime.setText(docinfo.get("bl_createTime")
						.toString().substring(0, 10));
				viewHolder.blSmallText.setText(docinfo.get("bl_content")
						.toString());
			}  else if (docTagType == 14) {// 镇街，取前三条循环播放
				viewHolder.divider11.setVisibility(View.VISIBLE);
				viewHolder.divider12.setVisibility(View.VISIBLE);
				arr_dividern.add(position);
				if (arr_dividern.contains(position - 1)) {
					viewHolder.divider11.setVisibility(View.GONE);
				}

				viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
				viewHolder.newsListLayoutNull.setVisibility(View.GONE);
				viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
				viewHolder.newsListLayoutMul.setVisibility(View.GONE);
				viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
				viewHolder.extensionLayout.setVisibility(View.GONE);
				viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
				viewHolder.baoliaoLayout.setVisibility(View.GONE);
				viewHolder.activityListLayout.setVisibility(View.GONE);
				viewHolder.streetLayout.setVisibility(View.VISIBLE);
				viewHolder.wenzhengListLayout.setVisibility(View.GONE);

				// The flipper's children are cleared first for the same reuse reason as the
				// question list.
				viewHolder.street_news_scroll.removeAllViews();
				
				viewHolder.divider.setVisibility(View.GONE);
				if (docinfo.containsKey("docsDataSource")) {
					final ArrayList<HashMap<String, Object>> docsDataSource = (ArrayList<HashMap<String, Object>>) docinfo
							.get("docsDataSource");
					// Up to the first three headlines become flipper children. With an empty list
					// the flipper is still started, with nothing to show.
					int len = docsDataSource.size();
					for (int i = 0; i < len; i++) {
						if (i < 3) {
							View v = LayoutInflater.from(mConText).inflate(
									R.layout.item_street_news_scroll, null);
							TextView titleTv = (TextView) v.findViewById(R.id.tv_notice_item_itle);
							titleTv.setText(docsDataSource.get(i).get("title").toString());
							
							viewHolder.street_news_scroll.addView(v);
							final HashMap<String, Object> doc = docsDataSource.get(i);
							v.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mConText,
											NewsCommentsActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("docurl", doc.get("url").toString());
									bundle.putString("docTitle",doc.get("title").toString());
									// docabstract must be present. docfirstimg is taken from logo
									// when that key exists and from docfirstimg otherwise, so one
									// of the two must exist or the tap throws.
									bundle.putString("docabstract",doc.get("docabstract").toString());
									if(doc.containsKey("logo")){
										bundle.putString("docfirstimg",doc.get("logo").toString());
									}else{
										bundle.putString("docfirstimg",doc.get("docfirstimg").toString());
									}
									bundle.putInt("docId", (Integer) (doc.get("id")));
									intent.putExtras(bundle);
									mConText.startActivity(intent);
									
									HashMap<String, String> map_value = new HashMap<String, String>();
									map_value.put("chnldesc", "镇街");
									// The analytics event appends (镇街) to the id and title and
									// sets chnldesc to 镇街.
									map_value.put("docId", doc.get("id") + "(镇街)");
									map_value.put("doctitle", doc.get("title").toString() + "(镇街)");
									MobclickAgent.onEventValue(
											mConText,
											"news", map_value,
											1);
								}
							});
						}
					}
					// Cycles through the added headlines using the in and out animations set when
					// the row was inflated.
					viewHolder.street_news_scroll.startFlipping();
				}
				
				
				
			} else if (docTagType == 15) {// 广告
				// Ads read their entries from docsDataSource, and the list must exist for
				// docShowType 3, 4 and 5 because each of them reads it.
				final ArrayList<HashMap<String, Object>> adverviseDataSource = (ArrayList<HashMap<String, Object>>) docinfo
						.get("docsDataSource");
				viewHolder.divider11.setVisibility(View.GONE);
				viewHolder.divider12.setVisibility(View.GONE);
				// Ad types other than 3, 4 and 5 change only the two card dividers.
				if (docShowType == 3) {
					viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
					viewHolder.newsListLayoutNull.setVisibility(View.GONE);
					viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
					viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
					viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
					viewHolder.extensionLayout.setVisibility(View.GONE);
					viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
					viewHolder.baoliaoLayout.setVisibility(View.GONE);
					viewHolder.activityListLayout.setVisibility(View.GONE);
					viewHolder.streetLayout.setVisibility(View.GONE);
					viewHolder.wenzhengListLayout.setVisibility(View.GONE);

					// The three-picture card is reused for ads: the time is hidden and the label
					// is restyled gray with the text 广告.
					viewHolder.time.setVisibility(View.GONE);
					viewHolder.listItem2Tag.setVisibility(View.VISIBLE);
					viewHolder.listItem2Tag.setText("广告");
					viewHolder.listItem2Tag
							.setBackgroundResource(R.drawable.news_tag_ad_gray);
					viewHolder.listItem2Tag.setTextColor(Color
							.parseColor("#aaaaaa"));

					// Needs at least three entries. The first supplies the title and first image,
					// and the next two supply images only.
					if (adverviseDataSource.size() >= 3) {
						BaseTools.loadImage(mConText,
								adverviseDataSource.get(0).get("docfirstimg")
										.toString(),
								viewHolder.picListItemImage2, optionsMedium);
						viewHolder.titleName.setText(adverviseDataSource.get(0)
								.get("title").toString());

						BaseTools.loadImage(mConText,
								adverviseDataSource.get(1).get("docfirstimg")
										.toString(),
								viewHolder.picListItemImage3, optionsMedium);
						BaseTools.loadImage(mConText,
								adverviseDataSource.get(2).get("docfirstimg")
										.toString(),
								viewHolder.picListItemImage4, optionsMedium);

						// The subtitle appears in the time slot only when it differs from the
						// title. equals is called on the title object, so a missing title throws.
						if (!adverviseDataSource.get(0).get("title")
								.equals(adverviseDataSource.get(0).get("subtitle"))) {
							viewHolder.time.setVisibility(View.VISIBLE);
							viewHolder.time.setText(adverviseDataSource.get(0)
									.get("subtitle").toString());
						}
					}

					// 控制每一行高度
					RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsPicLayout
							.getLayoutParams();
					linearParams1.height = height * 1 / 8;
					viewHolder.newsPicLayout.setLayoutParams(linearParams1);
				} else if (docShowType == 4) {
					viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
					viewHolder.newsListLayoutNull.setVisibility(View.GONE);
					viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
					viewHolder.newsListLayoutMul.setVisibility(View.GONE);
					viewHolder.newsListLayoutExtension
							.setVisibility(View.VISIBLE);
					viewHolder.extensionLayout.setVisibility(View.GONE);
					viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
					viewHolder.baoliaoLayout.setVisibility(View.GONE);
					viewHolder.activityListLayout.setVisibility(View.GONE);
					viewHolder.streetLayout.setVisibility(View.GONE);
					viewHolder.wenzhengListLayout.setVisibility(View.GONE);

					viewHolder.listItemExtensionTag2
							.setBackgroundResource(R.drawable.news_tag_ad_gray);
					viewHolder.listItemExtensionTag2.setTextColor(Color
							.parseColor("#aaaaaa"));
					viewHolder.listItemExtensionTag2.setVisibility(View.VISIBLE);
					viewHolder.listItemExtensionTag2.setText("广告");
					viewHolder.listItemExtensionTime.setVisibility(View.GONE);
					viewHolder.listItemExtensionImageLayout
							.setVisibility(View.VISIBLE);
					viewHolder.videoListItemImageLayout
							.setVisibility(View.GONE);
					// Only the first entry is used. Its title and image fill the large card, and
					// its subtitle takes the time slot when it differs from the title.
					if (adverviseDataSource.size() >= 1) {
						viewHolder.listItemExtensionTitle
								.setText(adverviseDataSource.get(0).get("title")
										.toString());
						BaseTools.loadImage(mConText,
								adverviseDataSource.get(0).get("docfirstimg")
										.toString(),
								viewHolder.listItemExtensionImage, optionsBig);
						if (!adverviseDataSource.get(0).get("title")
								.equals(adverviseDataSource.get(0).get("subtitle"))) {
							viewHolder.listItemExtensionTime
									.setVisibility(View.VISIBLE);
							viewHolder.listItemExtensionTime
									.setText(adverviseDataSource.get(0)
											.get("subtitle").toString());
						}
					}

					// 控制每一行高度
					LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) viewHolder.listItemExtensionImageLayout
							.getLayoutParams();
					linearParams1.height = height * 1 / 4;
					viewHolder.listItemExtensionImageLayout
							.setLayoutParams(linearParams1);
				} else if (docShowType == 5) {// 轮播
					// The carousel makes one ImageView per entry, each showing the ad placeholder
					// as background until the image arrives.
					viewHolder.extensionLayout.setVisibility(View.VISIBLE);
					viewHolder.newsListLayoutNull.setVisibility(View.GONE);
					viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
					viewHolder.newsListLayoutMul.setVisibility(View.GONE);
					viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
					viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
					viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
					viewHolder.baoliaoLayout.setVisibility(View.GONE);
					viewHolder.activityListLayout.setVisibility(View.GONE);
					viewHolder.streetLayout.setVisibility(View.GONE);
					viewHolder.wenzhengListLayout.setVisibility(View.GONE);
					// Built fresh on each bind and captured by the page listener, so its size is
					// the number of indicator bars.
					final ArrayList<View> mImageList = new ArrayList<>();
					for (int i = 0; i < adverviseDataSource.size(); i++) {
						ImageView iv = new ImageView(mConText);
						iv.setBackgroundResource(R.mipmap.icon_load_image_ad);
						iv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
						BaseTools.loadImage(mConText, adverviseDataSource
								.get(i).get("docfirstimg").toString(), iv,
								optionsAds);
						// FIT_XY stretches each ad to fill its page whatever the image's aspect
						// ratio.
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						mImageList.add(iv);

					}
					final ViewPagerAdapter marqueeAdapter = new ViewPagerAdapter(
							mConText, mImageList, adverviseDataSource, 1);
					viewHolder.extensionScrollViewPager
							.setAdapter(marqueeAdapter);
					marqueeAdapter.notifyDataSetChanged();
					// Rebuilds one indicator bar per image, highlights the first, and moves the
					// pager back to page 0.
					initExtensionDots(mConText, viewHolder.extensionPointLayout,
							mImageList, viewHolder.extensionScrollViewPager);

					// The dot container is copied into a final local so the anonymous listener can
					// reach it.
					final LinearLayout v = viewHolder.extensionPointLayout;
					viewHolder.extensionScrollViewPager
							.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								@Override
								public void onPageScrolled(int i, float v,
										int i2) {

								}

								@Override
								public void onPageSelected(int i) {
									// i % size maps any page index onto a bar; with three images,
									// page 7 highlights bar 1.
									setCurrentActivityDot(i % mImageList.size(),
											v, mImageList);
								}

								@Override
								public void onPageScrollStateChanged(int i) {
								}
							});

					// 控制每一行高度
					RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.extensionScrollViewPager
							.getLayoutParams();
					// The carousel takes height/8, which is 240 px on a 1920 px screen.
					linearParams1.height = height * 1 / 8;
					viewHolder.extensionScrollViewPager
							.setLayoutParams(linearParams1);

				}
			} else {
				// Any other docTagType uses the text-only card with the title and, when present,
				// the shortened publish time.
				viewHolder.divider11.setVisibility(View.GONE);
				viewHolder.divider12.setVisibility(View.GONE);
				viewHolder.newsListLayoutNull.setVisibility(View.VISIBLE);
				viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
				viewHolder.newsListLayoutMul.setVisibility(View.GONE);
				viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
				viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
				viewHolder.extensionLayout.setVisibility(View.GONE);
				viewHolder.onshowZhiboLayout.setVisibility(View.GONE);
				viewHolder.baoliaoLayout.setVisibility(View.GONE);
				viewHolder.activityListLayout.setVisibility(View.GONE);
				viewHolder.streetLayout.setVisibility(View.GONE);
				viewHolder.wenzhengListLayout.setVisibility(View.GONE);

				if ((Integer) docinfo.get("issubtitle") != 0
						&& !docinfo.get("subtitle").toString().equals("")) {
					viewHolder.listItemTitleNull.setText(docinfo.get("subtitle")
							.toString());
				} else {
					viewHolder.listItemTitleNull.setText(docinfo.get("doctitle")
							.toString());
				}

				if (docinfo.get("docpubtime") != null
						&& docinfo.get("docpubtime").toString().length() > 0) {
					viewHolder.listItemTimeNull.setText(docinfo.get("docpubtime")
							.toString().substring(5, 16));
				}
			}

		} catch (Exception e) {
			// Logs the failure and lets getView return the row as bound so far, so one malformed
			// item does not stop the list.
			e.printStackTrace();
			Log.e("listview", "listview is exception");
		}

		// The row returned is the same view whether it was just inflated or recycled.
		return convertView;
	}

	/**
	 * Stores the callback in the SurfaceView's tag so the next call can remove it from the holder,
	 * then returns it for the caller to add. The surface's tag is written only here in this
	 * adapter.
	 */
	private SurfaceHolder.Callback replaceSurfaceCallback(SurfaceView surfaceView, SurfaceHolder.Callback callback) {
		Object old = surfaceView.getTag();
		if (old instanceof SurfaceHolder.Callback) {
			surfaceView.getHolder().removeCallback((SurfaceHolder.Callback) old);
		}
		surfaceView.setTag(callback);
		return callback;
	}

	/**
	 * Adds a 30 by 1 dp gray bar with 3 dp side margins for each image, then highlights the first
	 * bar and moves the pager to page 0. With no images, getChildAt(0) returns null and the
	 * highlight step throws, which getView's catch logs.
	 */
	private void initExtensionDots(Context mConText, LinearLayout extensionPointLayout, ArrayList<View> mImageList, ViewPager extensionScrollViewPager) {
		extensionPointLayout.removeAllViews();
		for (int e = 0; e < mImageList.size(); e++) {
			ImageView imageView = new ImageView(mConText);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(BaseTools.dip2px(mConText,30), BaseTools.dip2px(mConText,1));
			l.setMargins(BaseTools.dip2px(mConText,3), 0, BaseTools.dip2px(mConText,3), 0);
			imageView.setLayoutParams(l);
			imageView.setBackgroundColor(Color.parseColor("#cccccc"));
			extensionPointLayout.addView(imageView);
		}
		// Marks every bar unselected and gray before the first one is set as current.
		for (int i = 0; i < mImageList.size(); i++) {
			((ImageView) extensionPointLayout.getChildAt(i)).setSelected(false);
			((ImageView) extensionPointLayout.getChildAt(i)).setBackgroundColor(Color.parseColor("#cccccc"));
		}
		((ImageView) extensionPointLayout.getChildAt(0)).setSelected(true);
		((ImageView) extensionPointLayout.getChildAt(0)).setBackgroundColor(Color.parseColor("#ff552e"));
		// Resetting to page 0 keeps the pager's page in step with the highlighted first bar.
		extensionScrollViewPager.setCurrentItem(0);
	}

	/**
	 * Highlights the bar at position and turns all others gray; a position at or beyond the bar
	 * count leaves every bar gray.
	 */
	private void setCurrentActivityDot(int position, LinearLayout extensionDots, ArrayList<View> mImageList) {
		for (int i = 0; i < extensionDots.getChildCount(); i++) {
			if (i == position) {
				((ImageView) extensionDots.getChildAt(i)).setSelected(true);
				((ImageView) extensionDots.getChildAt(i)).setBackgroundColor(Color.parseColor("#ff552e"));
			} else {
				((ImageView) extensionDots.getChildAt(i)).setSelected(false);
				((ImageView) extensionDots.getChildAt(i)).setBackgroundColor(Color.parseColor("#cccccc"));
			}
		}
	}

	/**
	 * Cached child views of the all-variants row layout, filled once at inflation; getView toggles
	 * their visibility per card type.
	 */
	public static class ViewHolder {
		RelativeLayout newsListLayoutFirst;
		RelativeLayout newsListLayoutNull;
		RelativeLayout newsListLayoutMul;
		LinearLayout newsListLayoutSingle;
		RelativeLayout newsListLayoutExtension;
		ImageView divider;
		ImageView divider11;
		ImageView divider12;

		ImageView listFirstItemImage;
		TextView listFirstItemText;
		TextView listItemTitleNull;
		TextView listItemTimeNull;
		TextView listItemReadingNull;
		RelativeLayout listItemReadingNullLayout;
		TextView titleName;
		TextView time;
		TextView titleName1;
		TextView time1;
		TextView readingTime;
		ImageView picListItemImage;
		ImageView picListItemImage2;
		ImageView picListItemImage3;
		ImageView picListItemImage4;
		TextView listItemOnshowTag;
		TextView listItemformatTime;
		ImageView videoPlayItemImageSingle;
		TextView listItem2Tag;
		RelativeLayout readingTimeLayout;
		RelativeLayout listItemExtensionImageLayout;
		RelativeLayout listItemExtensionLayoutTime;
		TextView listItemExtensionTitle;
		ImageView listItemExtensionImage;
		TextView listItemExtensionTag;
		TextView listItemExtensionTag2;
		TextView listItemExtensionTime;

		// 轮播
		RelativeLayout extensionLayout;
		LinearLayout extensionPointLayout;
		ViewPager extensionScrollViewPager;

		RelativeLayout videoListItemImageLayout;
		SurfaceView surfaceView;
		ImageView videoImage;
		ImageView videoPlayItemImage;
		ProgressBar videoProgressBar;

		// video
		TextView watchTimeText;
		TextView timeImageText;
		LinearLayout newsPicLayout;

		RelativeLayout collectionNewsListLayoutFirst;

		// 直播
		RelativeLayout onshowChannelTitleLayout;
		TextView onshowChannelTitleText;
		TextView addImageTextOnshowText;
		RelativeLayout onshowZhiboLayout;
		RelativeLayout zhiboChannelImageLayout;
		TextView zhiboTitle;
		ImageView zhiboStatePlayImage;// 直播中
		ImageView zhiboStatePlaybackImage;// 回顾
		ImageView zhiboStateImageTextPlaybackImage;// 回顾图文直播
		ImageView zhiboStateImageAdvance;// 预告
		TextView zhiboNumberCountAndDateTime;
		ImageView zhiboPicListItemImage;
		ImageView picListisVideo;
		TextView zhiboTag;
		TextView zhiboTime;

		// 曝料
		RelativeLayout baoliaoLayout;
		ImageView blTitleHeadImage;
		TextView blTitleName;
		TextView blTitleTime;
		TextView blSmallText;
		TextView blMoreText;
		FixedGridView blImageGridView;

		// 活动
		RelativeLayout activityListLayout;
		RelativeLayout activity_image_layout1;
		RelativeLayout activity_image_layout2;
		ImageView activity_image1;
		TextView activity_title1;
		ImageView activity_image2;
		TextView activity_title2;

		// 镇街
		RelativeLayout streetLayout;
		ViewFlipper street_news_scroll;
		View item_street_news_scroll;
		

		// 问政
		RelativeLayout wenzhengListLayout;
		LinearLayout wenzhengLists;
		
		//padgTag
		LinearLayout padgTagNullLayout;
		/**
		 * One tag strip and one text per news layout (text only, single picture, three pictures,
		 * large picture), used when docTagType is 16.
		 */
		LinearLayout padgTagSingleLayout;
		LinearLayout padgTagMulLayout;
		LinearLayout padgTagExtensionLayout;
		TextView padgTagDeptNull;
		TextView padgTagDeptSingle;
		TextView padgTagDeptMul;
		TextView padgTagDeptExtension;
	}

	/**
	 * Shared by all report cards, refilled from scratch on each grid tap, and passed to the
	 * picture viewer as a string list extra.
	 */
	ArrayList<String> allPics = new ArrayList<String>();

	/**
	 * Inner, non-static class, so its getView can use the outer optionsMedium; it shows one cell
	 * per thumbnail URL.
	 */
	private class BlGridviewAdapter extends BaseAdapter {

		ArrayList<String> pics1;

		/**
		 * Keeps the given picture list and context; the list is built fresh for each report bind.
		 */
		public BlGridviewAdapter(Context mContext, ArrayList<String> pics) {
			pics1 = pics;
			mContext1 = mContext;
		}

		@Override
		public int getCount() {
			return pics1.size();
		}

		@Override
		public Object getItem(int arg0) {
			return pics1.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		Context mContext1;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext1).inflate(
						R.layout.cell_oneday_pic_item, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.image);
			// Recycled cells skip inflation, but the image is requested again for the current
			// position every time.
			BaseTools.loadImage(mContext1, pics1.get(position), iv, optionsMedium);
			return convertView;
		}
	}

}
