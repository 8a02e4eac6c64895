/*
 * Binds a list of news entries, each a HashMap of server fields, to rows built from one shared row
 * layout that holds six alternative sub-layouts: a wide banner, a channel entry, a text-only
 * entry, a three-picture entry, a one-picture entry and a promotion entry. getView shows one
 * sub-layout per handled row and hides the other five. It chooses first by row position, then by a
 * docfirstimg value of "-1", and then by docTagType, docHasPic, docMulPic and the size of the pics
 * list. Views inside a row are found once and cached in a ViewHolder stored as the row's tag, so
 * every branch must reset whatever a recycled row might still show. Images go through
 * BaseTools.loadImage with one of three DisplayImageOptions built once in the constructor, and row
 * heights are set as fractions of the screen size, which is read on every call.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row source for a list widget. The list given to the constructor is held by reference, not
 * copied, so the caller's later edits appear the next time the widget asks for counts and rows.
 */
public class SecondNewsAdapterStreet extends BaseAdapter {

	/**
	 * One map per row. getView reads keys such as docfirstimg, pics, docTagType, docHasPic,
	 * docMulPic, docisseenread, docreadcount, issubtitle, subtitle, doctitle and docpubtime.
	 * Channel rows read channelLogo, name, title, documentNum and time instead. Flag keys are cast
	 * to Integer, so a missing or non-Integer value throws, and that throw is caught in getView.
	 */
	ArrayList<HashMap<String, Object>> dataSource;
	/**
	 * Tag list handed to the constructor, kept by reference like dataSource.
	 */
	private ArrayList<HashMap<String, Object>> mTags;
	/**
	 * Context used for inflating rows, reading colour resources, asking for the window service and
	 * passing to BaseTools.loadImage.
	 */
	Context mConText;
	/**
	 * Options for the large images: the row-0 banner and the promotion picture of type-5 rows.
	 */
	DisplayImageOptions optionsBig;
	/**
	 * Options for the three thumbnails shown in the three-picture layout.
	 */
	DisplayImageOptions optionsMedium;
	/**
	 * Options for the channel logo in "-1" rows and for the single thumbnail in one-picture rows.
	 */
	DisplayImageOptions optionsSmall;

	/**
	 * Stores the three arguments as given and builds the three image option sets. The sets differ
	 * only in the placeholder drawable: big, medium or small.
	 */
	public SecondNewsAdapterStreet(Context context,
			ArrayList<HashMap<String, Object>> dataSource,
			ArrayList<HashMap<String, Object>> tags) {
		super();
		this.dataSource = dataSource;
		this.mTags = tags;
		this.mConText = context;
		// The same drawable is shown while loading, when the URI is empty and when loading fails.
		// Memory caching is off and disk caching is on, so a scrolled-back row reloads its bitmap
		// from disk rather than from RAM. IN_SAMPLE_INT decodes the image subsampled by a
		// whole-number factor. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888: a
		// 1000×500 image takes about 1,000,000 bytes rather than 2,000,000, and it drops alpha.
		optionsBig = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_big)
				.showImageForEmptyUri(R.mipmap.icon_load_image_big)
				.showImageOnFail(R.mipmap.icon_load_image_big).cacheInMemory(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();
		// Same settings as optionsBig with the medium placeholder. The builder calls are in a
		// different order, but each sets its own independent setting, so the result matches.
		optionsMedium = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_medium)
				.showImageForEmptyUri(R.mipmap.icon_load_image_medium)
				.showImageOnFail(R.mipmap.icon_load_image_medium)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisc(true).build();
		// Same settings again with the small placeholder, used where the image slot is smallest.
		optionsSmall = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_small)
				.showImageForEmptyUri(R.mipmap.icon_load_image_small)
				.showImageOnFail(R.mipmap.icon_load_image_small).cacheInMemory(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();

	}

	/**
	 * Returns the row's HashMap itself. Callers that change it change what getView will bind next
	 * time. A position outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.
	 */
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	/**
	 * The widget asks for rows 0 through size-1. An empty list gives zero rows, so getView is
	 * never called. A null list throws here.
	 */
	public int getCount() {
		return dataSource.size();
	}

	/**
	 * The position doubles as the id, so an entry that moves from index 3 to index 4 after a data
	 * change gets a new id.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row view and shows exactly one of its six sub-layouts for each handled
	 * case. Row 0 is the banner. Any other row whose docfirstimg is "-1" is a channel row.
	 * Otherwise docTagType picks the branch: 0/1 plain, 2 gallery, 3, 4, 6, 7 and 8 labelled, 5
	 * promotion. Inside most types, docHasPic == 0 chooses the text-only layout, docMulPic != 0
	 * with at least three pics chooses the three-picture layout, and anything else chooses the
	 * one-picture layout. The returned view is the inflated or recycled convertView.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// Holds direct references to the row's child views so that a recycled row needs no
		// findViewById calls.
		ViewHolder holder;
		// A null convertView means the widget has no spare row, so a new one is inflated and its
		// children are looked up once. Otherwise the holder stored on the recycled view is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			// The one layout file contains every sub-layout. Each row carries all six, and
			// visibility decides which one is seen.
			convertView = LayoutInflater.from(mConText).inflate(
					R.layout.news_list_item, null);
			// The lookups below are grouped by sub-layout: banner views first, then the
			// channel-row views, then the text-only, three-picture, one-picture and promotion
			// groups. A lookup returns null if the id is not in the inflated layout, and a null
			// here would throw later inside the try block.
			holder.newsListLayoutFirst = (RelativeLayout) convertView
					.findViewById(R.id.newsListLayoutFirst);
			holder.divider = (ImageView) convertView.findViewById(R.id.divider);
			holder.listFirstItemText = (TextView) convertView
					.findViewById(R.id.listFirstItemText);
			holder.listFirstItemImage = (ImageView) convertView
					.findViewById(R.id.listFirstItemImage);
			// Channel-row views, filled only when docfirstimg equals "-1".
			holder.streetNewsListLayout = (RelativeLayout) convertView
					.findViewById(R.id.streetNewsListLayout);
			holder.streetNewsListLayoutSingle = (LinearLayout) convertView
					.findViewById(R.id.streetNewsListLayoutSingle);
			holder.streetNewsListItemImage = (ImageView) convertView
					.findViewById(R.id.streetNewsListItemImage);
			holder.listItemName = (TextView) convertView
					.findViewById(R.id.listItemName);
			holder.streetNewsListItemTitle = (TextView) convertView
					.findViewById(R.id.streetNewsListItemTitle);
			holder.listItemReadingTimes = (TextView) convertView
					.findViewById(R.id.listItemReadingTimes);
			holder.listItemReadingDate = (TextView) convertView
					.findViewById(R.id.listItemReadingDate);
			// Text-only group: title, time, reading count with its wrapper, and a label that the
			// labelled types show and types 0/1 hide.
			holder.newsListLayoutNull = (RelativeLayout) convertView
					.findViewById(R.id.newsListLayoutNull);
			holder.listItemTitleNull = (TextView) convertView
					.findViewById(R.id.listItemTitleNull);
			holder.listItemTimeNull = (TextView) convertView
					.findViewById(R.id.listItemTimeNull);
			holder.listItemReadingNull = (TextView) convertView
					.findViewById(R.id.listItemReadingNull);
			holder.listItemReadingNullLayout = (RelativeLayout) convertView
					.findViewById(R.id.listItemReadingNullLayout);
			holder.listItemSingleTag = (TextView) convertView
					.findViewById(R.id.listItemSingleTag);
			// Three-picture group: title, time, reading count, label, and the strip holding three
			// image slots whose height is set later.
			holder.newsListLayoutMul = (RelativeLayout) convertView
					.findViewById(R.id.newsListLayoutMul);
			holder.titleName = (TextView) convertView.findViewById(R.id.listItem2Title);
			holder.time = (TextView) convertView.findViewById(R.id.listItem2Time);
			holder.readingTimeLayout = (RelativeLayout) convertView
					.findViewById(R.id.readingTimeLayout);
			holder.readingTime = (TextView) convertView.findViewById(R.id.readingTime);
			holder.newsPicLayout = (LinearLayout) convertView
					.findViewById(R.id.newsPicLayout);
			holder.picListItemImage2 = (ImageView) convertView
					.findViewById(R.id.listItemImage2);
			holder.picListItemImage3 = (ImageView) convertView
					.findViewById(R.id.listItemImage3);
			holder.picListItemImage4 = (ImageView) convertView
					.findViewById(R.id.listItemImage4);
			// One-picture group: title, time, one thumbnail, reading count and a label view.
			holder.newsListLayoutSingle = (LinearLayout) convertView
					.findViewById(R.id.newsListLayoutSingle);
			holder.titleName1 = (TextView) convertView.findViewById(R.id.listItemTitle);
			holder.time1 = (TextView) convertView.findViewById(R.id.listItemTime);
			holder.picListItemImage = (ImageView) convertView
					.findViewById(R.id.listItemImage);
			holder.listItemReading1 = (TextView) convertView
					.findViewById(R.id.listItemReading1);
			holder.listItemReading1Layout = (RelativeLayout) convertView
					.findViewById(R.id.listItemReading1Layout);
			holder.listItem2Tag = (TextView) convertView
					.findViewById(R.id.listItem2Tag);
			holder.listItemOnshowTag = (TextView) convertView
					.findViewById(R.id.listItemOnshowTag);
			// Promotion group, shown only for docTagType 5.
			holder.newsListLayoutExtension = (RelativeLayout) convertView
					.findViewById(R.id.newsListLayoutExtension);
			holder.listItemExtensionTitle = (TextView) convertView
					.findViewById(R.id.listItemExtensionTitle);
			holder.listItemExtensionImage = (ImageView) convertView
					.findViewById(R.id.listItemExtensionImage);
			holder.listItemExtensionTag = (TextView) convertView
					.findViewById(R.id.listItemExtensionTag);
			holder.collectionNewsListLayoutFirst = (RelativeLayout) convertView
					.findViewById(R.id.collectionNewsListLayoutFirst);
			// This sub-layout is hidden once, when the view is created. No later branch touches
			// it, so it stays hidden on every reuse of this view.
			holder.collectionNewsListLayoutFirst.setVisibility(View.GONE);
			// Storing the holder on the view is what lets the else branch below find it again when
			// this view is recycled.
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Read before the try block. If the map has no docfirstimg entry, get returns null and
		// toString throws here, outside the catch below. The string decides both the "-1" channel
		// case and the thumbnail URL for one-picture rows.
		String docfirstimgString = dataSource.get(position).get("docfirstimg")
				.toString();
		// Unchecked cast of the pics entry. If the key is absent, picsList is null, which only
		// matters in branches that call size() or get(); that NullPointerException is then caught
		// below.
		List<String> picsList = (ArrayList<String>) dataSource.get(position).get(
				"pics");
		// 屏幕高度
		WindowManager wm = (WindowManager) mConText
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen size in pixels, read on every getView call through the deprecated Display
		// getters. For a 1080×1920 portrait screen, width is 1080 and height is 1920; the height
		// fractions used below work from these numbers.
		int height = wm.getDefaultDisplay().getHeight();
		// 屏幕宽度
		int width = wm.getDefaultDisplay().getWidth();
        // Everything that reads the row map runs inside this try. A missing key, a wrong cast, a
        // short date string, or a pics list with too few entries for get(2) all end in the catch
        // below. The row then keeps whatever was set before the throw.
        try {
            // 第一条为专题图片
            if (position == 0 && docfirstimgString != null) {
                // Row 0 takes this branch whenever docfirstimg gave a non-null string, even if it
                // is "-1". The other five sub-layouts are hidden, because a recycled view may have
                // shown any of them.
                holder.newsListLayoutFirst.setVisibility(View.VISIBLE);
                holder.newsListLayoutNull.setVisibility(View.GONE);
                holder.newsListLayoutMul.setVisibility(View.GONE);
                holder.newsListLayoutSingle.setVisibility(View.GONE);
                holder.newsListLayoutExtension.setVisibility(View.GONE);
                holder.streetNewsListLayout.setVisibility(View.GONE);
                // The banner image comes from docfirstimg and uses the big placeholder set.
                BaseTools.loadImage(mConText, docfirstimgString,
                        holder.listFirstItemImage, optionsBig);
                // Title rule used in every branch below: the subtitle is shown only when
                // issubtitle is non-zero and subtitle is not the empty string. Otherwise doctitle
                // is shown. For example, issubtitle 1 with subtitle "" shows doctitle, and
                // issubtitle 0 shows doctitle whatever subtitle holds. A null issubtitle fails on
                // unboxing.
                if (((Integer) dataSource.get(position).get("issubtitle")).intValue() != 0
                        && !dataSource.get(position).get("subtitle").toString()
                        .equals("")) {
                    holder.listFirstItemText.setText(dataSource.get(position)
                            .get("subtitle").toString());
                } else {
                    holder.listFirstItemText.setText(dataSource.get(position)
                            .get("doctitle").toString());
                }
                // The banner is the only case that hides the divider. Every other branch sets it
                // visible again, because a recycled banner view would otherwise carry the hidden
                // divider into a normal row.
                holder.divider.setVisibility(View.GONE);
                // The cast assumes the banner's parent is a RelativeLayout. If it were not, the
                // ClassCastException would be caught below.
                RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutFirst
                        .getLayoutParams();
                // Makes the banner half as tall as the screen is wide, a 2:1 box. Width 1080 gives
                // 540. Integer division truncates, so width 1081 also gives 540.
                linearParams1.height = width * 1 / 2;
                // Writing the params back makes the view take the new height at the next layout
                // pass.
                holder.newsListLayoutFirst.setLayoutParams(linearParams1);
                // -1专业分栏
            } else if (docfirstimgString.equals("-1")) {
                holder.newsListLayoutFirst.setVisibility(View.GONE);
                holder.newsListLayoutNull.setVisibility(View.GONE);
                holder.newsListLayoutMul.setVisibility(View.GONE);
                holder.newsListLayoutSingle.setVisibility(View.GONE);
                holder.newsListLayoutExtension.setVisibility(View.GONE);
                // The channel layout is the one shown. The other five are hidden for the same
                // recycling reason as in the banner branch.
                holder.streetNewsListLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                // The logo URL comes from channelLogo, not docfirstimg, which holds "-1" in this
                // case.
                BaseTools.loadImage(this.mConText, this.dataSource.get(position)
                                .get("channelLogo").toString(),
                        holder.streetNewsListItemImage, optionsSmall);
                // Name, title and document count are copied as their toString forms with no
                // formatting.
                holder.listItemName.setText(this.dataSource.get(position).get("name")
                        .toString());
                holder.streetNewsListItemTitle.setText(this.dataSource.get(position).get("title").toString());
                holder.listItemReadingTimes.setText(this.dataSource.get(position).get("documentNum").toString());
                // Keeps characters 5 to 9 of time. For a string shaped "yyyy-MM-dd ..." that
                // leaves "MM-dd". A string shorter than 10 characters throws
                // StringIndexOutOfBoundsException, which the catch below handles.
                holder.listItemReadingDate.setText(this.dataSource.get(position).get("time").toString().substring(5,10));

                /* 以下都是正常情况下的新闻列表 */
            } else {

                // Unboxing a missing docTagType throws NullPointerException into the catch. A
                // value other than 0 to 8 matches none of the branches below. A recycled view then
                // shows whatever it last showed, and a new view keeps its inflated visibility.
                int tags = (Integer) dataSource.get(position).get("docTagType"); // 标签类型: 0,1无标签; 2图集; 3活动; 4视频; 5广告; 6专题; 7原创; 8直播

                // 0、1 无标签
                if (tags == 1 || tags == 0) {

                    // Any non-zero docHasPic counts as having a picture.
                    int PicType = (Integer) dataSource.get(position)
                            .get("docHasPic"); // 文档是否包含图片0不包含

                    // Text-only row: no image is loaded at all.
                    if (PicType == 0) { // 无图片

                        // Reading-count rule used in every branch below: a docisseenread of 0
                        // hides the wrapper layout and leaves the old text in place. Any other
                        // value shows the wrapper and writes docreadcount's toString form, so 1532
                        // is shown as "1532".
                        if (((Integer) dataSource.get(position)
                                .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.GONE);
                        } else {
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.VISIBLE);
                            holder.listItemReadingNull.setText(dataSource
                                    .get(position).get("docreadcount").toString() + "");
                        }
                        // Shows the text-only layout and hides the other five, so the view looks
                        // right whatever it showed before recycling.
                        holder.newsListLayoutNull.setVisibility(View.VISIBLE);
                        holder.newsListLayoutFirst.setVisibility(View.GONE);
                        holder.streetNewsListLayout.setVisibility(View.GONE);
                        holder.newsListLayoutMul.setVisibility(View.GONE);
                        holder.newsListLayoutSingle.setVisibility(View.GONE);
                        holder.newsListLayoutExtension.setVisibility(View.GONE);
                        // Hidden here because the same view may have carried a type-3, 4, 6, 7 or
                        // 8 label in the text-only layout earlier.
                        holder.listItemSingleTag.setVisibility(View.GONE);
                        // Same subtitle-or-doctitle choice as the banner branch, written into the
                        // text-only title view.
                        if (((Integer) dataSource.get(position)
                                .get("issubtitle")).intValue() != 0
                                && !dataSource.get(position).get("subtitle")
                                .toString().equals("")) {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("subtitle").toString());
                        } else {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("doctitle").toString());
                        }
                        // Keeps characters 5 to 15 of docpubtime. For the shape "yyyy-MM-dd
                        // HH:mm:ss" that gives "MM-dd HH:mm": month, day, hour and minute. Strings
                        // shorter than 16 characters throw into the catch below.
                        holder.listItemTimeNull.setText(dataSource.get(position)
                                .get("docpubtime").toString().substring(5, 16));
                        // The divider is set again because a recycled banner row would have left
                        // it hidden.
                        holder.divider.setVisibility(View.VISIBLE);

                    } else {

                        // Both conditions must hold for the three-picture layout. For example,
                        // docMulPic 1 with two pics, or docMulPic 0 with five pics, both fall to
                        // the one-picture layout.
                        int isMulPic = (Integer) dataSource.get(position)
                                .get("docMulPic");// 是否多图
                        // A null pics list throws here only when docMulPic is non-zero, because &&
                        // skips size() otherwise.
                        if (isMulPic != 0 && picsList.size() >= 3) { // 有多图且至少三张则为多图list展示
                            // Same reading rule, applied to the three-picture group's own count
                            // view.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.readingTimeLayout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.readingTimeLayout
                                        .setVisibility(View.VISIBLE);
                                holder.readingTime.setText(dataSource.get(position)
                                        .get("docreadcount").toString()
                                        + "");
                            }
                            // Three-picture layout on, the other five off.
                            holder.newsListLayoutMul.setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutSingle.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutExtension.setVisibility(View.GONE);
                            // The three-picture label is hidden for untagged rows; a recycled
                            // labelled row could otherwise keep showing its label.
                            holder.listItem2Tag
                                    .setVisibility(View.GONE);
                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same month-day-hour-minute slice of docpubtime as in the text-only
                            // branch.
                            holder.time.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // The first three URLs fill the three slots in order. Entries after
                            // the third are ignored. Because the condition above required at least
                            // three entries, get(2) cannot run past the end here.
                            BaseTools.loadImage(mConText,
                                    picsList.get(0),
                                    holder.picListItemImage2, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(1),
                                    holder.picListItemImage3, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(2),
                                    holder.picListItemImage4, optionsMedium);

                            // Divider on, for the recycling reason given in the banner branch.
                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsPicLayout
                                    .getLayoutParams();
                            // The picture strip is one eighth of the screen height: 1920 gives
                            // 240, and 1921 truncates to 240 as well.
                            linearParams1.height = height * 1 / 8;
                            holder.newsPicLayout
                                    .setLayoutParams(linearParams1);

                        } else { // 否则为单图浏览
                            // One-picture row, reached when docHasPic is non-zero but the
                            // three-picture test failed.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.listItemReading1Layout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.listItemReading1Layout
                                        .setVisibility(View.VISIBLE);
                                holder.listItemReading1.setText(dataSource.get(position)
                                        .get("docreadcount").toString()
                                        + "");
                            }
                            // One-picture layout on, the other five off.
                            holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutMul.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutExtension.setVisibility(View.GONE);
                            // Untagged, so the one-picture label is hidden in case a recycled row
                            // showed one.
                            holder.listItemOnshowTag.setVisibility(View.GONE);

                            // 含有副标题
                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            holder.time1.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // The single thumbnail comes from docfirstimg, not from pics, so it is
                            // the same value read before the try block.
                            BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);

                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutSingle
                                    .getLayoutParams();
                            // The whole one-picture row is set to one sixth of the screen height:
                            // 1920 gives 320.
                            linearParams1.height = height * 1 / 6;
                            holder.newsListLayoutSingle
                                    .setLayoutParams(linearParams1);
                        }

                    }

                    // 图集
                } else if (tags == 2) {

                    // 不足三张图片则为单图浏览
                    if (picsList.size() < 3) {
                        // Gallery rows ignore docHasPic and docMulPic and test only the pics
                        // count. Two pics gives the one-picture layout, and three or more gives
                        // the three-picture layout. A null pics list throws here into the catch.
                        holder.listItemOnshowTag
                                .setBackgroundResource(R.drawable.news_tag_pics_red);
                        // The gallery label goes on the one-picture label view with its red
                        // background and red text.
                        holder.listItemOnshowTag.setVisibility(View.VISIBLE);
                        holder.listItemOnshowTag.setText("图集");
                        // Colour lookups use the int-only getColorStateList, deprecated from API
                        // 23 but still returning the resource. The null test guards setTextColor,
                        // so a null result leaves the previous colour in place.
                        Resources resource = (Resources) mConText.getResources();
                        ColorStateList csl = (ColorStateList) resource
                                .getColorStateList(R.color.news_pics_tag_red);
                        if (csl != null)
                            holder.listItemOnshowTag.setTextColor(csl);
                        // Same reading rule, applied to the one-picture group.
                        if (((Integer) dataSource.get(position)
                                .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                            holder.listItemReading1Layout
                                    .setVisibility(View.GONE);
                        } else {
                            holder.listItemReading1Layout
                                    .setVisibility(View.VISIBLE);
                            holder.listItemReading1.setText(dataSource.get(position)
                                    .get("docreadcount").toString()
                                    + "");
                        }
                        // One-picture layout on, the other five off, as in the untagged
                        // one-picture branch.
                        holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
                        holder.newsListLayoutFirst.setVisibility(View.GONE);
                        holder.streetNewsListLayout.setVisibility(View.GONE);
                        holder.newsListLayoutNull.setVisibility(View.GONE);
                        holder.newsListLayoutMul.setVisibility(View.GONE);
                        holder.newsListLayoutExtension.setVisibility(View.GONE);
                        // 含有副标题
                        if (((Integer) dataSource.get(position)
                                .get("issubtitle")).intValue() != 0
                                && !dataSource.get(position).get("subtitle")
                                .toString().equals("")) {
                            holder.titleName1.setText(dataSource.get(position)
                                    .get("subtitle").toString());
                        } else {
                            holder.titleName1.setText(dataSource.get(position)
                                    .get("doctitle").toString());
                        }
                        // Same docpubtime slice as the other branches.
                        holder.time1.setText(dataSource.get(position)
                                .get("docpubtime").toString()
                                .substring(5, 16));
                        // Even a gallery with fewer than three pics takes its thumbnail from
                        // docfirstimg, not from pics.get(0).
                        BaseTools.loadImage(mConText, dataSource
                                .get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);
                        holder.divider.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutSingle
                                .getLayoutParams();
                        // One sixth of the screen height, matching the other one-picture rows:
                        // 1920 gives 320.
                        linearParams1.height = height * 1 / 6;
                        holder.newsListLayoutSingle
                                .setLayoutParams(linearParams1);

                    } else {
                        // Gallery with at least three pics. This else is reached only when size()
                        // is 3 or more, so the get(2) call below stays in range.
                        if (((Integer) dataSource.get(position)
                                .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                            holder.readingTimeLayout
                                    .setVisibility(View.GONE);
                        } else {
                            holder.readingTimeLayout
                                    .setVisibility(View.VISIBLE);
                            holder.readingTime.setText(dataSource.get(position)
                                    .get("docreadcount").toString()
                                    + "");
                        }
                        // The gallery label moves to the three-picture label view, with the same
                        // red colour and background as in the one-picture case.
                        holder.listItem2Tag.setText("图集");
                        Resources resource = (Resources) mConText.getResources();
                        ColorStateList csl = (ColorStateList) resource
                                .getColorStateList(R.color.news_pics_tag_red);
                        if (csl != null)
                            holder.listItem2Tag.setTextColor(csl);
                        holder.listItem2Tag
                                .setBackgroundResource(R.drawable.news_tag_pics_red);
                        holder.listItem2Tag.setVisibility(View.VISIBLE);
                        // Three-picture layout on, the other five off.
                        holder.newsListLayoutMul.setVisibility(View.VISIBLE);
                        holder.newsListLayoutFirst.setVisibility(View.GONE);
                        holder.streetNewsListLayout.setVisibility(View.GONE);
                        holder.newsListLayoutNull.setVisibility(View.GONE);
                        holder.newsListLayoutSingle.setVisibility(View.GONE);
                        holder.newsListLayoutExtension.setVisibility(View.GONE);
                        if (((Integer) dataSource.get(position)
                                .get("issubtitle")).intValue() != 0
                                && !dataSource.get(position).get("subtitle")
                                .toString().equals("")) {
                            holder.titleName.setText(dataSource.get(position)
                                    .get("subtitle").toString());
                        } else {
                            holder.titleName.setText(dataSource.get(position)
                                    .get("doctitle").toString());
                        }
                        // Same docpubtime slice.
                        holder.time.setText(dataSource.get(position)
                                .get("docpubtime").toString().substring(5, 16));

                        // The first three pics fill the three slots in order, as in the untagged
                        // three-picture branch.
                        BaseTools.loadImage(mConText,
                                picsList.get(0),
                                holder.picListItemImage2, optionsMedium);
                        BaseTools.loadImage(mConText,
                                picsList.get(1),
                                holder.picListItemImage3, optionsMedium);
                        BaseTools.loadImage(mConText,
                                picsList.get(2),
                                holder.picListItemImage4, optionsMedium);

                        holder.divider.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsPicLayout
                                .getLayoutParams();
                        // The strip is one eighth of the screen height, like the untagged
                        // three-picture rows: 1920 gives 240.
                        linearParams1.height = height * 1 / 8;
                        holder.newsPicLayout
                                .setLayoutParams(linearParams1);
                    }
                    // 广告类型
                } else if (tags == 5) {

                    // Promotion rows skip the picture and reading-count checks entirely. They show
                    // one large image, a title and a blue label.
                    holder.newsListLayoutExtension.setVisibility(View.VISIBLE);
                    holder.newsListLayoutFirst.setVisibility(View.GONE);
                    holder.streetNewsListLayout.setVisibility(View.GONE);
                    holder.newsListLayoutNull.setVisibility(View.GONE);
                    holder.newsListLayoutMul.setVisibility(View.GONE);
                    holder.newsListLayoutSingle.setVisibility(View.GONE);

                    // The label is re-shown and restyled on every bind, so a recycled promotion
                    // view always gets its blue look back.
                    holder.listItemExtensionTag
                            .setBackgroundResource(R.drawable.news_tag_extension_blue);
                    holder.listItemExtensionTag.setVisibility(View.VISIBLE);
                    holder.listItemExtensionTag.setText("广告");
                    Resources resource = (Resources) mConText.getResources();
                    ColorStateList csl = (ColorStateList) resource
                            .getColorStateList(R.color.news_extension_tag_blue);
                    if (csl != null)
                        holder.listItemExtensionTag.setTextColor(csl);

                    // Same subtitle-or-doctitle rule, written into the promotion title.
                    if (((Integer) dataSource.get(position).get("issubtitle")).intValue() != 0
                            && !dataSource.get(position).get("subtitle").toString()
                            .equals("")) {
                        holder.listItemExtensionTitle.setText(dataSource.get(
                                position).get("subtitle").toString());
                    } else {
                        holder.listItemExtensionTitle.setText(dataSource.get(
                                position).get("doctitle").toString());
                    }
                    // The promotion image is docfirstimg with the big placeholder set, the same
                    // options as the row-0 banner.
                    BaseTools.loadImage(mConText, dataSource.get(position)
                            .get("docfirstimg").toString(),
                            holder.listItemExtensionImage, optionsBig);

                    // Divider on, because the view might have been a banner before.
                    holder.divider.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutExtension
                            .getLayoutParams();
                    // The promotion row is one third of the screen height: 1920 gives 640.
                    linearParams1.height = height * 1 / 3;
                    holder.newsListLayoutExtension
                            .setLayoutParams(linearParams1);
                    // 专题
                } else if (tags == 6) {
                    // Type 6 uses the same three-way choice as the untagged rows, then adds its
                    // label in whichever layout wins.
                    int PicType = (Integer) dataSource.get(position)
                            .get("docHasPic"); // 有无图片

                    // 无图片
                    if (PicType == 0) {

                        // Same reading rule, for the text-only group.
                        if (((Integer) dataSource.get(position)
                                .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.GONE);
                        } else {
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.VISIBLE);
                            holder.listItemReadingNull.setText(dataSource
                                    .get(position).get("docreadcount").toString() + "");
                        }
                        // Text-only layout on, the other five off.
                        holder.newsListLayoutNull.setVisibility(View.VISIBLE);
                        holder.newsListLayoutFirst.setVisibility(View.GONE);
                        holder.streetNewsListLayout.setVisibility(View.GONE);
                        holder.newsListLayoutMul.setVisibility(View.GONE);
                        holder.newsListLayoutSingle.setVisibility(View.GONE);
                        holder.newsListLayoutExtension.setVisibility(View.GONE);
                        // Hidden here and shown again a few lines down, so the net effect for this
                        // row is a visible type-6 label.
                        holder.listItemSingleTag.setVisibility(View.GONE);
                        if (((Integer) dataSource.get(position)
                                .get("issubtitle")).intValue() != 0
                                && !dataSource.get(position).get("subtitle")
                                .toString().equals("")) {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("subtitle").toString());
                        } else {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("doctitle").toString());
                        }
                        // Same docpubtime slice.
                        holder.listItemTimeNull.setText(dataSource.get(position)
                                .get("docpubtime").toString().substring(5, 16));
                        holder.divider.setVisibility(View.VISIBLE);
                        // The type-6 label goes on the text-only label view, in yellow with its
                        // yellow background.
                        holder.listItemSingleTag.setVisibility(View.VISIBLE);
                        holder.listItemSingleTag.setText("专题");
                        // The same colour resource is used whichever of the three label views type
                        // 6 ends up in.
                        Resources resource = (Resources) mConText.getResources();
                        ColorStateList csl = (ColorStateList) resource
                                .getColorStateList(R.color.news_subject_tag_yellow);
                        if (csl != null)
                            holder.listItemSingleTag.setTextColor(csl);
                        holder.listItemSingleTag
                                .setBackgroundResource(R.drawable.news_tag_subject_yellow);

                    }
                    // 专题有图片
                    else {

                        // Same two-part test as the untagged rows: docMulPic non-zero and at least
                        // three pics.
                        int isMulPic = (Integer) dataSource.get(position)
                                .get("docMulPic");// 是否多图
                        // 有多图且至少三张
                        if (isMulPic != 0 && picsList.size() >= 3) {
                            // Same reading rule, for the three-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.readingTimeLayout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.readingTimeLayout
                                        .setVisibility(View.VISIBLE);
                                holder.readingTime.setText(dataSource.get(position)
                                        .get("docreadcount").toString()
                                        + "");
                            }

                            // The type-6 label on the three-picture label view, yellow text and
                            // background.
                            holder.listItem2Tag.setText("专题");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_subject_tag_yellow);
                            if (csl != null)
                                holder.listItem2Tag.setTextColor(csl);
                            holder.listItem2Tag
                                    .setBackgroundResource(R.drawable.news_tag_subject_yellow);
                            holder.listItem2Tag.setVisibility(View.VISIBLE);
                            // Three-picture layout on, the other five off.
                            holder.newsListLayoutMul.setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutSingle.setVisibility(View.GONE);
                            holder.newsListLayoutExtension.setVisibility(View.GONE);

                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // Three slots filled from pics 0, 1 and 2; the size test above keeps
                            // these in range.
                            BaseTools.loadImage(mConText,
                                    picsList.get(0),
                                    holder.picListItemImage2, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(1),
                                    holder.picListItemImage3, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(2),
                                    holder.picListItemImage4, optionsMedium);

                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsPicLayout
                                    .getLayoutParams();
                            // One eighth of the screen height for the picture strip, as for type
                            // 0/1 and the gallery.
                            linearParams1.height = height * 1 / 8;
                            holder.newsPicLayout
                                    .setLayoutParams(linearParams1);

                        } else {

                            // Type-6 row with a picture that failed the three-picture test;
                            // reading rule for the one-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.listItemReading1Layout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.listItemReading1Layout
                                        .setVisibility(View.VISIBLE);
                                holder.listItemReading1.setText(dataSource.get(
                                        position).get("docreadcount").toString()
                                        + "");
                            }

                            // The type-6 label on the one-picture label view. The background is
                            // set before the text colour here; the two calls do not depend on each
                            // other.
                            holder.listItemOnshowTag.setText("专题");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_subject_tag_yellow);
                            holder.listItemOnshowTag
                                    .setBackgroundResource(R.drawable.news_tag_subject_yellow);
                            if (csl != null)
                                holder.listItemOnshowTag.setTextColor(csl);
                            holder.listItemOnshowTag.setVisibility(View.VISIBLE);
                            // One-picture layout on, the other five off.
                            holder.newsListLayoutSingle
                                    .setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutMul.setVisibility(View.GONE);
                            holder.newsListLayoutExtension
                                    .setVisibility(View.GONE);
                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time1.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));
                            // The thumbnail comes from docfirstimg, as in every one-picture
                            // branch.
                            BaseTools.loadImage(mConText, dataSource
                                            .get(position).get("docfirstimg").toString(),
                                    holder.picListItemImage, optionsSmall);
                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutSingle
                                    .getLayoutParams();
                            // One sixth of the screen height for the one-picture row.
                            linearParams1.height = height * 1 / 6;
                            holder.newsListLayoutSingle
                                    .setLayoutParams(linearParams1);

                        }

                    }

                    // 活动
                } else if (tags == 3) {

                    // Type 3 mirrors type 6, with a red label and one difference in how the
                    // three-picture row is sized.
                    int PicType = (Integer) dataSource.get(position)
                            .get("docHasPic");

                    // 无 图片
                    if (PicType == 0) {

                        // Reading rule for the text-only group.
                        if (((Integer) dataSource.get(position)
                                .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.GONE);
                        } else {
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.VISIBLE);
                            holder.listItemReadingNull.setText(dataSource
                                    .get(position).get("docreadcount").toString() + "");
                        }
                        // Text-only layout on, the other five off.
                        holder.newsListLayoutNull.setVisibility(View.VISIBLE);
                        holder.newsListLayoutFirst.setVisibility(View.GONE);
                        holder.streetNewsListLayout.setVisibility(View.GONE);
                        holder.newsListLayoutMul.setVisibility(View.GONE);
                        holder.newsListLayoutSingle.setVisibility(View.GONE);
                        holder.newsListLayoutExtension.setVisibility(View.GONE);
                        if (((Integer) dataSource.get(position)
                                .get("issubtitle")).intValue() != 0
                                && !dataSource.get(position).get("subtitle")
                                .toString().equals("")) {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("subtitle").toString());
                        } else {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("doctitle").toString());
                        }

                        // Same docpubtime slice.
                        holder.listItemTimeNull.setText(dataSource.get(position)
                                .get("docpubtime").toString().substring(5, 16));
                        holder.divider.setVisibility(View.VISIBLE);
                        // The type-3 label is shown in red on the text-only label view.
                        holder.listItemSingleTag.setVisibility(View.VISIBLE);
                        holder.listItemSingleTag.setText("活动");
                        Resources resource = (Resources) mConText.getResources();
                        ColorStateList csl = (ColorStateList) resource
                                .getColorStateList(R.color.news_activity_tag_red);
                        if (csl != null)
                            holder.listItemSingleTag.setTextColor(csl);
                        holder.listItemSingleTag
                                .setBackgroundResource(R.drawable.news_activity_tag_red);

                        // 有
                    } else {

                        // Same two-part test for the three-picture layout.
                        int isMulPic = (Integer) dataSource.get(position)
                                .get("docMulPic");
                        // 有多图且至少三张
                        if (isMulPic != 0 && picsList.size() >= 3) {
                            // Reading rule for the three-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.readingTimeLayout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.readingTimeLayout
                                        .setVisibility(View.VISIBLE);
                                holder.readingTime.setText(dataSource.get(position)
                                        .get("docreadcount").toString()
                                        + "");
                            }

                            // The type-3 label on the three-picture label view, in red.
                            holder.listItem2Tag.setText("活动");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_activity_tag_red);
                            if (csl != null)
                                holder.listItem2Tag.setTextColor(csl);
                            holder.listItem2Tag
                                    .setBackgroundResource(R.drawable.news_activity_tag_red);

                            holder.listItem2Tag.setVisibility(View.VISIBLE);
                            // Three-picture layout on, the other five off.
                            holder.newsListLayoutMul.setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutSingle.setVisibility(View.GONE);
                            holder.newsListLayoutExtension.setVisibility(View.GONE);

                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // Fills the three slots from pics 0 to 2, in range because size() was
                            // at least 3.
                            BaseTools.loadImage(mConText,
                                    picsList.get(0),
                                    holder.picListItemImage2, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(1),
                                    holder.picListItemImage3, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(2),
                                    holder.picListItemImage4, optionsMedium);

                            holder.divider.setVisibility(View.VISIBLE);
                            // Unlike the other types, which resize only the picture strip, this
                            // branch resizes the whole three-picture layout: one quarter of the
                            // screen height, so 1920 gives 480.
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutMul
                                    .getLayoutParams();
                            linearParams1.height = height * 1 / 4;
                            holder.newsListLayoutMul
                                    .setLayoutParams(linearParams1);

                        } else {
                            // Type-3 one-picture row. It sets visibility first and then the label,
                            // reading count and title; the order has no effect on the result.
                            holder.newsListLayoutSingle
                                    .setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutMul.setVisibility(View.GONE);
                            holder.newsListLayoutExtension
                                    .setVisibility(View.GONE);

                            // The type-3 label on the one-picture label view, red background and
                            // red text.
                            holder.listItemOnshowTag
                                    .setBackgroundResource(R.drawable.news_activity_tag_red);
                            holder.listItemOnshowTag.setVisibility(View.VISIBLE);
                            holder.listItemOnshowTag.setText("活动");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_activity_tag_red);
                            if (csl != null)
                                holder.listItemOnshowTag.setTextColor(csl);

                            // Reading rule for the one-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.listItemReading1Layout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.listItemReading1Layout
                                        .setVisibility(View.VISIBLE);
                                holder.listItemReading1.setText(dataSource.get(
                                        position).get("docreadcount").toString()
                                        + "");
                            }

                            holder.listItemOnshowTag.setVisibility(View.VISIBLE);
                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time1.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // The thumbnail comes from docfirstimg with the small options.
                            BaseTools.loadImage(mConText, dataSource
                                            .get(position).get("docfirstimg").toString(),
                                    holder.picListItemImage, optionsSmall);
                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutSingle
                                    .getLayoutParams();
                            // One sixth of the screen height for the one-picture row.
                            linearParams1.height = height * 1 / 6;
                            holder.newsListLayoutSingle
                                    .setLayoutParams(linearParams1);

                        }

                    }

                    // 视频
                } else if (tags == 4) {

                    // Type 4 follows the same pattern as type 6, with a green label.
                    int PicType = (Integer) dataSource.get(position)
                            .get("docHasPic"); // 有无图片

                    // 无图片
                    if (PicType == 0) {

                        // Reading rule for the text-only group.
                        if (((Integer) dataSource.get(position)
                                .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.GONE);
                        } else {
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.VISIBLE);
                            holder.listItemReadingNull.setText(dataSource
                                    .get(position).get("docreadcount").toString() + "");
                        }
                        // Text-only layout on, the other five off.
                        holder.newsListLayoutNull.setVisibility(View.VISIBLE);
                        holder.newsListLayoutFirst.setVisibility(View.GONE);
                        holder.streetNewsListLayout.setVisibility(View.GONE);
                        holder.newsListLayoutMul.setVisibility(View.GONE);
                        holder.newsListLayoutSingle.setVisibility(View.GONE);
                        holder.newsListLayoutExtension.setVisibility(View.GONE);
                        holder.listItemSingleTag.setVisibility(View.GONE);
                        if (((Integer) dataSource.get(position)
                                .get("issubtitle")).intValue() != 0
                                && !dataSource.get(position).get("subtitle")
                                .toString().equals("")) {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("subtitle").toString());
                        } else {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("doctitle").toString());
                        }
                        // Same docpubtime slice.
                        holder.listItemTimeNull.setText(dataSource.get(position)
                                .get("docpubtime").toString().substring(5, 16));
                        holder.divider.setVisibility(View.VISIBLE);
                        holder.listItemSingleTag.setVisibility(View.VISIBLE);
                        // The type-4 label on the text-only label view, green text and green
                        // background.
                        holder.listItemSingleTag.setText("视频");
                        Resources resource = (Resources) mConText.getResources();
                        ColorStateList csl = (ColorStateList) resource
                                .getColorStateList(R.color.news_video_tag_green);
                        if (csl != null)
                            holder.listItemSingleTag.setTextColor(csl);
                        holder.listItemSingleTag
                                .setBackgroundResource(R.drawable.news_tag_video_green);

                        // 有图片
                    } else {

                        // Same two-part test for the three-picture layout.
                        int isMulPic = (Integer) dataSource.get(position)
                                .get("docMulPic"); // 有无多图
                        // 有多图且至少三张
                        if (isMulPic != 0 && picsList.size() >= 3) {
                            // Reading rule for the three-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.readingTimeLayout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.readingTimeLayout
                                        .setVisibility(View.VISIBLE);
                                holder.readingTime.setText(dataSource.get(position)
                                        .get("docreadcount").toString()
                                        + "");
                            }

                            // The type-4 label on the three-picture label view.
                            holder.listItem2Tag.setText("视频");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_video_tag_green);
                            if (csl != null)
                                holder.listItem2Tag.setTextColor(csl);
                            holder.listItem2Tag
                                    .setBackgroundResource(R.drawable.news_tag_video_green);

                            holder.listItem2Tag.setVisibility(View.VISIBLE);
                            // Three-picture layout on, the other five off.
                            holder.newsListLayoutMul.setVisibility(View.VISIBLE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutSingle.setVisibility(View.GONE);
                            holder.newsListLayoutExtension.setVisibility(View.GONE);

                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // Three slots filled from pics 0 to 2.
                            BaseTools.loadImage(mConText,
                                    picsList.get(0),
                                    holder.picListItemImage2, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(1),
                                    holder.picListItemImage3, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(2),
                                    holder.picListItemImage4, optionsMedium);

                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsPicLayout
                                    .getLayoutParams();
                            // One eighth of the screen height for the picture strip.
                            linearParams1.height = height * 1 / 8;
                            holder.newsPicLayout
                                    .setLayoutParams(linearParams1);

                        } else {

                            // Type-4 one-picture row; reading rule for the one-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.listItemReading1Layout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.listItemReading1Layout
                                        .setVisibility(View.VISIBLE);
                                holder.listItemReading1.setText(dataSource.get(
                                        position).get("docreadcount").toString()
                                        + "");
                            }

                            // The type-4 label on the one-picture label view, green.
                            holder.listItemOnshowTag.setText("视频");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_video_tag_green);
                            holder.listItemOnshowTag
                                    .setBackgroundResource(R.drawable.news_tag_video_green);
                            if (csl != null)
                                holder.listItemOnshowTag.setTextColor(csl);
                            holder.listItemOnshowTag.setVisibility(View.VISIBLE);
                            // One-picture layout on, the other five off.
                            holder.newsListLayoutSingle
                                    .setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutMul.setVisibility(View.GONE);
                            holder.newsListLayoutExtension
                                    .setVisibility(View.GONE);

                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time1.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // The thumbnail comes from docfirstimg with the small options.
                            BaseTools.loadImage(mConText, dataSource
                                            .get(position).get("docfirstimg").toString(),
                                    holder.picListItemImage, optionsSmall);
                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutSingle
                                    .getLayoutParams();
                            // One sixth of the screen height for the one-picture row.
                            linearParams1.height = height * 1 / 6;
                            holder.newsListLayoutSingle
                                    .setLayoutParams(linearParams1);

                        }

                    }

                    // 原创
                } else if (tags == 7) {

                    // Type 7 follows the same pattern, with a black label.
                    int PicType = (Integer) dataSource.get(position)
                            .get("docHasPic"); // 有无图片

                    // 无图片
                    if (PicType == 0) {

                        // Reading rule for the text-only group.
                        if (((Integer) dataSource.get(position)
                                .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.GONE);
                        } else {
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.VISIBLE);
                            holder.listItemReadingNull.setText(dataSource
                                    .get(position).get("docreadcount").toString() + "");
                        }
                        // Text-only layout on, the other five off.
                        holder.newsListLayoutNull.setVisibility(View.VISIBLE);
                        holder.newsListLayoutFirst.setVisibility(View.GONE);
                        holder.streetNewsListLayout.setVisibility(View.GONE);
                        holder.newsListLayoutMul.setVisibility(View.GONE);
                        holder.newsListLayoutSingle.setVisibility(View.GONE);
                        holder.newsListLayoutExtension.setVisibility(View.GONE);
                        holder.listItemSingleTag.setVisibility(View.GONE);
                        if (((Integer) dataSource.get(position)
                                .get("issubtitle")).intValue() != 0
                                && !dataSource.get(position).get("subtitle")
                                .toString().equals("")) {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("subtitle").toString());
                        } else {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("doctitle").toString());
                        }
                        // Same docpubtime slice.
                        holder.listItemTimeNull.setText(dataSource.get(position)
                                .get("docpubtime").toString().substring(5, 16));
                        holder.divider.setVisibility(View.VISIBLE);
                        holder.listItemSingleTag.setVisibility(View.VISIBLE);
                        // The type-7 label on the text-only label view, black text and black
                        // background.
                        holder.listItemSingleTag.setText("原创");
                        Resources resource = (Resources) mConText.getResources();
                        ColorStateList csl = (ColorStateList) resource
                                .getColorStateList(R.color.news_original_tag_black);
                        if (csl != null)
                            holder.listItemSingleTag.setTextColor(csl);
                        holder.listItemSingleTag
                                .setBackgroundResource(R.drawable.news_tag_original_black);

                        // 有图片
                    } else {

                        // Same two-part test for the three-picture layout.
                        int isMulPic = (Integer) dataSource.get(position)
                                .get("docMulPic"); // 有无多图
                        // 有多图且至少三张
                        if (isMulPic != 0 && picsList.size() >= 3) {
                            // Reading rule for the three-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.readingTimeLayout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.readingTimeLayout
                                        .setVisibility(View.VISIBLE);
                                holder.readingTime.setText(dataSource.get(position)
                                        .get("docreadcount").toString()
                                        + "");
                            }

                            // The type-7 label on the three-picture label view.
                            holder.listItem2Tag.setText("原创");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_original_tag_black);
                            if (csl != null)
                                holder.listItem2Tag.setTextColor(csl);
                            holder.listItem2Tag
                                    .setBackgroundResource(R.drawable.news_tag_original_black);

                            holder.listItem2Tag.setVisibility(View.VISIBLE);
                            // Three-picture layout on, the other five off.
                            holder.newsListLayoutMul.setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutSingle.setVisibility(View.GONE);
                            holder.newsListLayoutExtension.setVisibility(View.GONE);

                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // Three slots filled from pics 0 to 2.
                            BaseTools.loadImage(mConText,
                                    picsList.get(0),
                                    holder.picListItemImage2, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(1),
                                    holder.picListItemImage3, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(2),
                                    holder.picListItemImage4, optionsMedium);

                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsPicLayout
                                    .getLayoutParams();
                            // One eighth of the screen height for the picture strip.
                            linearParams1.height = height * 1 / 8;
                            holder.newsPicLayout
                                    .setLayoutParams(linearParams1);

                        } else {

                            // Type-7 one-picture row; reading rule for the one-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.listItemReading1Layout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.listItemReading1Layout
                                        .setVisibility(View.VISIBLE);
                                holder.listItemReading1.setText(dataSource.get(
                                        position).get("docreadcount").toString()
                                        + "");
                            }

                            // The type-7 label on the one-picture label view, black.
                            holder.listItemOnshowTag.setText("原创");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_original_tag_black);
                            holder.listItemOnshowTag
                                    .setBackgroundResource(R.drawable.news_tag_original_black);
                            if (csl != null)
                                holder.listItemOnshowTag.setTextColor(csl);
                            holder.listItemOnshowTag.setVisibility(View.VISIBLE);
                            // One-picture layout on, the other five off.
                            holder.newsListLayoutSingle
                                    .setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutMul.setVisibility(View.GONE);
                            holder.newsListLayoutExtension
                                    .setVisibility(View.GONE);

                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time1.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // The thumbnail comes from docfirstimg with the small options.
                            BaseTools.loadImage(mConText, dataSource
                                            .get(position).get("docfirstimg").toString(),
                                    holder.picListItemImage, optionsSmall);
                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutSingle
                                    .getLayoutParams();
                            // One sixth of the screen height for the one-picture row.
                            linearParams1.height = height * 1 / 6;
                            holder.newsListLayoutSingle
                                    .setLayoutParams(linearParams1);

                        }

                    }

                    // 直播
                } else if (tags == 8) {

                    // Type 8 is the last handled value and follows the same pattern, with a purple
                    // label.
                    int PicType = (Integer) dataSource.get(position)
                            .get("docHasPic");

                    // 无 图片
                    if (PicType == 0) {

                        // Reading rule for the text-only group.
                        if (((Integer) dataSource.get(position)
                                .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.GONE);
                        } else {
                            holder.listItemReadingNullLayout
                                    .setVisibility(View.VISIBLE);
                            holder.listItemReadingNull.setText(dataSource
                                    .get(position).get("docreadcount").toString() + "");
                        }
                        // Text-only layout on, the other five off.
                        holder.newsListLayoutNull.setVisibility(View.VISIBLE);
                        holder.newsListLayoutFirst.setVisibility(View.GONE);
                        holder.streetNewsListLayout.setVisibility(View.GONE);
                        holder.newsListLayoutMul.setVisibility(View.GONE);
                        holder.newsListLayoutSingle.setVisibility(View.GONE);
                        holder.newsListLayoutExtension.setVisibility(View.GONE);
                        holder.listItemSingleTag.setVisibility(View.GONE);
                        if (((Integer) dataSource.get(position)
                                .get("issubtitle")).intValue() != 0
                                && !dataSource.get(position).get("subtitle")
                                .toString().equals("")) {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("subtitle").toString());
                        } else {
                            holder.listItemTitleNull.setText(dataSource
                                    .get(position).get("doctitle").toString());
                        }
                        // Same docpubtime slice.
                        holder.listItemTimeNull.setText(dataSource.get(position)
                                .get("docpubtime").toString().substring(5, 16));
                        holder.divider.setVisibility(View.VISIBLE);
                        holder.listItemSingleTag.setVisibility(View.VISIBLE);
                        // The type-8 label on the text-only label view, purple text and purple
                        // background.
                        holder.listItemSingleTag.setText("直播");
                        Resources resource = (Resources) mConText.getResources();
                        ColorStateList csl = (ColorStateList) resource
                                .getColorStateList(R.color.news_onshow_tag_purple);
                        if (csl != null)
                            holder.listItemSingleTag.setTextColor(csl);
                        holder.listItemSingleTag
                                .setBackgroundResource(R.drawable.news_tag_onshow_purple);

                        // 有图片
                    } else {
                        // Same two-part test for the three-picture layout.
                        int isMulPic = (Integer) dataSource.get(position)
                                .get("docMulPic"); // 是否多图

                        if (isMulPic != 0 && picsList.size() >= 3) { // 多图且至少三张
                            // Reading rule for the three-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.readingTimeLayout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.readingTimeLayout
                                        .setVisibility(View.VISIBLE);
                                holder.readingTime.setText(dataSource.get(position)
                                        .get("docreadcount").toString()
                                        + "");
                            }

                            // The type-8 label on the three-picture label view.
                            holder.listItem2Tag.setText("直播");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_onshow_tag_purple);
                            if (csl != null)
                                holder.listItem2Tag.setTextColor(csl);
                            holder.listItem2Tag
                                    .setBackgroundResource(R.drawable.news_tag_onshow_purple);

                            holder.listItem2Tag.setVisibility(View.VISIBLE);
                            // Three-picture layout on, the other five off.
                            holder.newsListLayoutMul.setVisibility(View.VISIBLE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutSingle.setVisibility(View.GONE);
                            holder.newsListLayoutExtension.setVisibility(View.GONE);

                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));

                            // Three slots filled from pics 0 to 2.
                            BaseTools.loadImage(mConText,
                                    picsList.get(0),
                                    holder.picListItemImage2, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(1),
                                    holder.picListItemImage3, optionsMedium);
                            BaseTools.loadImage(mConText,
                                    picsList.get(2),
                                    holder.picListItemImage4, optionsMedium);
                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsPicLayout
                                    .getLayoutParams();
                            // One eighth of the screen height for the picture strip: 1920 gives
                            // 240.
                            linearParams1.height = height * 1 / 8;
                            holder.newsPicLayout
                                    .setLayoutParams(linearParams1);

                        } else {

                            // Type-8 one-picture row. The label is styled before the reading count
                            // and the layout switch; the order does not change the result.
                            holder.listItemOnshowTag
                                    .setBackgroundResource(R.drawable.news_tag_onshow_purple);
                            holder.listItemOnshowTag.setVisibility(View.VISIBLE);
                            holder.listItemOnshowTag.setText("直播");
                            Resources resource = (Resources) mConText
                                    .getResources();
                            ColorStateList csl = (ColorStateList) resource
                                    .getColorStateList(R.color.news_onshow_tag_purple);
                            if (csl != null)
                                holder.listItemOnshowTag.setTextColor(csl);

                            // Reading rule for the one-picture group.
                            if (((Integer) dataSource.get(position)
                                    .get("docisseenread")).intValue() == 0) { // 是否显示阅读数为0不显示
                                holder.listItemReading1Layout
                                        .setVisibility(View.GONE);
                            } else {
                                holder.listItemReading1Layout
                                        .setVisibility(View.VISIBLE);
                                holder.listItemReading1.setText(dataSource.get(
                                        position).get("docreadcount").toString()
                                        + "");
                            }
                            holder.listItemOnshowTag.setVisibility(View.VISIBLE);
                            // One-picture layout on, the other five off.
                            holder.newsListLayoutSingle
                                    .setVisibility(View.VISIBLE);
                            holder.newsListLayoutExtension
                                    .setVisibility(View.GONE);
                            holder.newsListLayoutFirst.setVisibility(View.GONE);
                            holder.streetNewsListLayout.setVisibility(View.GONE);
                            holder.newsListLayoutNull.setVisibility(View.GONE);
                            holder.newsListLayoutMul.setVisibility(View.GONE);

                            if (((Integer) dataSource.get(position)
                                    .get("issubtitle")).intValue() != 0
                                    && !dataSource.get(position).get("subtitle")
                                    .toString().equals("")) {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("subtitle").toString());
                            } else {
                                holder.titleName1.setText(dataSource.get(position)
                                        .get("doctitle").toString());
                            }
                            // Same docpubtime slice.
                            holder.time1.setText(dataSource.get(position)
                                    .get("docpubtime").toString()
                                    .substring(5, 16));
                            // The thumbnail comes from docfirstimg with the small options.
                            BaseTools.loadImage(mConText, dataSource
                                            .get(position).get("docfirstimg").toString(),
                                    holder.picListItemImage, optionsSmall);
                            holder.divider.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.newsListLayoutSingle
                                    .getLayoutParams();
                            // One sixth of the screen height for the one-picture row: 1920 gives
                            // 320.
                            linearParams1.height = height * 1 / 6;
                            holder.newsListLayoutSingle
                                    .setLayoutParams(linearParams1);

                        }

                    }

				}
            }

        }catch (Exception exception){
            // Any exception from the binding above lands here. Channel.removeAll is called and the
            // stack trace is printed. Nothing is rethrown, so the widget still receives the row,
            // bound only as far as the code got before the throw.
            Channel.removeAll();
            exception.printStackTrace();
        }
		// Returns the freshly inflated view or the recycled one. Either way it carries the holder
		// as its tag for the next reuse.
		return convertView;

	}

	/**
	 * Static, so it holds no reference to the adapter. One instance exists per inflated row view
	 * and is stored with setTag; its fields are filled once by findViewById and then rewritten on
	 * every bind.
	 */
	public static class ViewHolder {

		// 专题
		RelativeLayout newsListLayoutFirst; // 专题、第一条频道导航新闻
		/**
		 * Banner image, loaded from docfirstimg with the big options; its parent's height is set
		 * to half the screen width.
		 */
		ImageView listFirstItemImage;
		/**
		 * Banner caption, filled by the subtitle-or-doctitle rule.
		 */
		TextView listFirstItemText;
		/**
		 * Hidden once when the row is created and not touched by any bind.
		 */
		RelativeLayout collectionNewsListLayoutFirst;
		/**
		 * Visible for every handled row except row 0.
		 */
		ImageView divider; // 虚线分割
		/**
		 * Channel-row container, shown only when docfirstimg equals "-1".
		 */
		RelativeLayout streetNewsListLayout;
		LinearLayout streetNewsListLayoutSingle;
		/**
		 * Channel logo, loaded from channelLogo with the small options.
		 */
		ImageView streetNewsListItemImage;
		TextView listItemName;
		TextView streetNewsListItemTitle;
		TextView listItemReadingTimes;
		/**
		 * Shows the "MM-dd" part of the time field.
		 */
		TextView listItemReadingDate;

		// # 无图
		RelativeLayout newsListLayoutNull;
		/**
		 * Text-only title, filled by the subtitle-or-doctitle rule.
		 */
		TextView listItemTitleNull;
		/**
		 * Text-only time: characters 5 to 15 of docpubtime.
		 */
		TextView listItemTimeNull;
		TextView listItemReadingNull; // 查看
		RelativeLayout listItemReadingNullLayout; // 查看
		/**
		 * Hidden for types 0/1, shown with type-specific text and colours for types 3, 4, 6, 7 and
		 * 8.
		 */
		TextView listItemSingleTag; // 标签

		// #多图
		RelativeLayout newsListLayoutMul;
		/**
		 * Three-picture title.
		 */
		TextView titleName;
		/**
		 * Three-picture time, the same docpubtime slice.
		 */
		TextView time;
		RelativeLayout readingTimeLayout; // 查看
		TextView readingTime; // 查看
		/**
		 * Hidden for types 0/1 and shown for the gallery and the labelled types.
		 */
		TextView listItem2Tag; // 标签
		/**
		 * Strip holding the three thumbnails; most three-picture branches set it to one eighth of
		 * the screen height.
		 */
		LinearLayout newsPicLayout;
		ImageView picListItemImage2;
		ImageView picListItemImage3;
		/**
		 * Third slot, filled from pics.get(2).
		 */
		ImageView picListItemImage4;

		// # 单图
		LinearLayout newsListLayoutSingle;
		/**
		 * One-picture title.
		 */
		TextView titleName1;
		TextView time1;
		/**
		 * One-picture thumbnail, always loaded from docfirstimg.
		 */
		ImageView picListItemImage;
		TextView listItemReading1; // 查看
		RelativeLayout listItemReading1Layout; // 查看
		/**
		 * Hidden for types 0/1 and shown with type-specific text and colours for the others.
		 */
		TextView listItemOnshowTag; // 直播等

		// # 广告
		RelativeLayout newsListLayoutExtension;
		TextView listItemExtensionTitle;
		/**
		 * Promotion image, loaded from docfirstimg with the big options.
		 */
		ImageView listItemExtensionImage;
		/**
		 * Promotion label, re-shown and restyled blue on every bind of a type-5 row.
		 */
		TextView listItemExtensionTag;
	}

}
