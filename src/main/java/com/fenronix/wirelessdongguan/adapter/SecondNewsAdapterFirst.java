/*
 * Binds a list of news entries, each a HashMap of server fields, to rows of one inflated layout
 * that holds every row style at once, showing one style and hiding the rest. getView reads the
 * Integer docTagType of an entry and picks a branch: text-only, three-picture or single-picture
 * news rows with an optional coloured tag, advertisement rows, a live-broadcast card read from a
 * JSONObject, or a swipeable ad pager with a row of indicator bars. A ViewHolder stored as the
 * row's tag caches the child views, so a recycled row skips findViewById; in exchange, each branch
 * must hide anything another branch may have shown on that view. Heights are integer fractions of
 * the display height, read on each bind, and images load through BaseTools.loadImage with one of
 * four DisplayImageOptions built once in the constructor. Exceptions thrown inside the type
 * branches are caught and the row view is still returned.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Extends BaseAdapter, so a ListView drives it through getCount, getItem, getItemId and getView.
 * getViewTypeCount is not overridden, so all rows share one recycled view type, and switching
 * style is done only by toggling visibility inside that single layout.
 */
public class SecondNewsAdapterFirst extends BaseAdapter {

    /**
     * Rows to display, held by reference rather than copied, so the caller's later edits appear
     * after notifyDataSetChanged. Keys read include docTagType, docHasPic, docMulPic,
     * docisseenread, docreadcount, issubtitle, subtitle, doctitle, docpubtime, docfirstimg and
     * pics, plus livecast for type 8 and adverviseDataSource for type 100. Numeric flags must be
     * stored as Integer because getView casts and unboxes them.
     */
    ArrayList<HashMap<String, Object>> dataSource;
    /**
     * Used to inflate rows, read colour resources, reach the window service and create carousel
     * ImageViews; it is also passed on to BaseTools and ViewPagerAdapter.
     */
    Context mConText;
    /**
     * The four option sets share caching and decoding rules and differ only in the placeholder
     * drawable shown while loading, for an empty URI and on failure: Big for advertisement rows,
     * Medium for three-picture strips, Small for single thumbnails and the live card, Ads for
     * carousel slides.
     */
    DisplayImageOptions optionsBig;
    DisplayImageOptions optionsMedium;
    DisplayImageOptions optionsSmall;
    DisplayImageOptions optionsAds;
    
    
    /**
     * Keeps both arguments and builds the four option sets once, so getView reuses them on every
     * bind instead of rebuilding them per row.
     */
    public SecondNewsAdapterFirst(Context mConText, ArrayList<HashMap<String, Object>> dataSource) {
        super();
        this.dataSource = dataSource;
        this.mConText = mConText;
        // Memory caching is off and disk caching on, so a bitmap is decoded again from the disk
        // cache when its row scrolls back. IN_SAMPLE_INT decodes at an integer fraction of the
        // source size, and RGB_565 stores two bytes per pixel instead of four, both lowering
        // memory use for list images.
        optionsBig = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.icon_load_image_big)
		.showImageForEmptyUri(R.mipmap.icon_load_image_big)
		.showImageOnFail( R.mipmap.icon_load_image_big)
		.cacheInMemory(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
	    .cacheOnDisc(true)
		.build();
        // Same caching and decoding as optionsBig; only the placeholder drawable differs. Each of
        // the three thumbnails in a multi-picture row uses it.
        optionsMedium = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.icon_load_image_medium)
		.showImageForEmptyUri(R.mipmap.icon_load_image_medium)
		.showImageOnFail(R.mipmap.icon_load_image_medium)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
	    .cacheInMemory(false)
	    .cacheOnDisc(true)
		.build();
        // Small placeholder variant, used for the single thumbnail beside a title and, through
        // ImageLoader directly, for the live-broadcast picture.
        optionsSmall = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.icon_load_image_small)
		.showImageForEmptyUri(R.mipmap.icon_load_image_small)
		.showImageOnFail(R.mipmap.icon_load_image_small)
		.cacheInMemory(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
	    .cacheOnDisc(true)
		.build();
        
        // Ad placeholder variant for carousel slides; each slide ImageView is also given the same
        // drawable as its background before loading starts.
        optionsAds = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.mipmap.icon_load_image_ad)
        .showImageForEmptyUri(R.mipmap.icon_load_image_ad)
        .showImageOnFail(R.mipmap.icon_load_image_ad)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheInMemory(false)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)           
        .build();  
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's HashMap itself; an index outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException from the ArrayList.
        return dataSource.get(position);
    }

    @Override
    public int getCount() {
        // Read live from the shared list; ListView compares this with the count it cached, so
        // additions or removals must be followed by notifyDataSetChanged.
        return dataSource.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows shift: an entry moved from index
        // 4 to index 5 reports id 5.
        return position;
    }

    /**
     * Reuses convertView when the ListView passes one back, otherwise inflates news_list_item and
     * caches every child lookup in a ViewHolder. It then reads docTagType and runs at most one
     * branch, which makes one top-level row layout visible, fills its text and images and sizes it
     * against the screen height. Because a recycled row keeps whatever an earlier bind set, each
     * branch hides the layouts and tags that other branches may have shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView is null when a row slot is first drawn; after that the ListView hands back a
        // view this method returned earlier.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout attributes on the XML root are not resolved
            // against the ListView at inflation time.
            convertView = LayoutInflater.from(mConText).inflate(R.layout.news_list_item, null);
            // Each lookup runs only when a new row is inflated; later binds use these cached
            // references instead of searching the view tree again.
            viewHolder.newsListLayoutFirst = (RelativeLayout) convertView.findViewById(R.id.newsListLayoutFirst);
            viewHolder.divider = (ImageView) convertView.findViewById(R.id.divider);
            viewHolder.listFirstItemText = (TextView) convertView.findViewById(R.id.listFirstItemText);// //标题
            viewHolder.listFirstItemImage = (ImageView) convertView.findViewById(R.id.listFirstItemImage);
            viewHolder.newsListLayoutNull = (RelativeLayout) convertView.findViewById(R.id.newsListLayoutNull);
            viewHolder.listItemTitleNull = (TextView) convertView.findViewById(R.id.listItemTitleNull);//// 标题
            viewHolder.listItemTimeNull = (TextView) convertView.findViewById(R.id.listItemTimeNull);//// 时间
            viewHolder.listItemReadingNull = (TextView) convertView.findViewById(R.id.listItemReadingNull);////已读次数
            viewHolder.listItemReadingNullLayout = (RelativeLayout) convertView.findViewById(R.id.listItemReadingNullLayout);//已读次数
            viewHolder.listItemSingleTag = (TextView) convertView.findViewById(R.id.listItemSingleTag);
            viewHolder.newsListLayoutMul = (RelativeLayout) convertView.findViewById(R.id.newsListLayoutMul);
            viewHolder.titleName = (TextView) convertView.findViewById(R.id.listItem2Title);// /标题
            viewHolder.time = (TextView) convertView.findViewById(R.id.listItem2Time);//// 时间
            viewHolder.readingTimeLayout = (RelativeLayout) convertView.findViewById(R.id.readingTimeLayout);//已读次数
            viewHolder.readingTime = (TextView) convertView.findViewById(R.id.readingTime);//已读次数
            viewHolder.newsPicLayout = (LinearLayout) convertView.findViewById(R.id.newsPicLayout);
            viewHolder.picListItemImage2 = (ImageView) convertView.findViewById(R.id.listItemImage2);// 图片
            viewHolder.picListItemImage3 = (ImageView) convertView.findViewById(R.id.listItemImage3);// 图片
            viewHolder.picListItemImage4 = (ImageView) convertView.findViewById(R.id.listItemImage4);// 图片
            viewHolder.newsListLayoutSingle = (LinearLayout) convertView.findViewById(R.id.newsListLayoutSingle);
            viewHolder.titleName1 = (TextView) convertView.findViewById(R.id.listItemTitle);//// 标题
            viewHolder.time1 = (TextView) convertView.findViewById(R.id.listItemTime);//// 时间
            viewHolder.picListItemImage = (ImageView) convertView.findViewById(R.id.listItemImage);// 图片
            viewHolder.listItemReading1 = (TextView) convertView.findViewById(R.id.listItemReading1);////已读次数
            viewHolder.listItemReading1Layout = (RelativeLayout) convertView.findViewById(R.id.listItemReading1Layout);//已读次数
            viewHolder.listItem2Tag = (TextView) convertView.findViewById(R.id.listItem2Tag);////属性
            viewHolder.listItemOnshowTag = (TextView) convertView.findViewById(R.id.listItemOnshowTag);////属性
            viewHolder.newsListLayoutExtension = (RelativeLayout) convertView.findViewById(R.id.newsListLayoutExtension);
            viewHolder.listItemExtensionImageLayout = (RelativeLayout) convertView.findViewById(R.id.listItemExtensionImageLayout);
            viewHolder.listItemExtensionLayoutTime = (RelativeLayout) convertView.findViewById(R.id.listItemExtensionLayoutTime);
            viewHolder.listItemExtensionTitle = (TextView) convertView.findViewById(R.id.listItemExtensionTitle);//////标题
            viewHolder.listItemExtensionImage = (ImageView) convertView.findViewById(R.id.listItemExtensionImage);//// 图片
            viewHolder.listItemExtensionTag = (TextView) convertView.findViewById(R.id.listItemExtensionTag);
            viewHolder.listItemExtensionTag2 = (TextView) convertView.findViewById(R.id.listItemExtensionTag2);
            viewHolder.listItemExtensionTime = (TextView) convertView.findViewById(R.id.listItemExtensionTime);////时间
            viewHolder.collectionNewsListLayoutFirst = (RelativeLayout) convertView.findViewById(R.id.collectionNewsListLayoutFirst);
            // Hidden once at inflation and never shown by this adapter, so no branch needs to
            // touch it when the row is recycled.
            viewHolder.collectionNewsListLayoutFirst.setVisibility(View.GONE);
            
            // Carousel views (the container, its indicator bar row and the ViewPager), used only
            // by type 100 rows.
            viewHolder.extensionLayout = (RelativeLayout) convertView.findViewById(R.id.extensionLayout);
            viewHolder.extensionPointLayout = (LinearLayout) convertView.findViewById(R.id.extensionPointLayout);
            viewHolder.extensionScrollViewPager = (ViewPager) convertView.findViewById(R.id.extensionScrollViewPager);
            viewHolder.onshowChannelTitleLayout  = (RelativeLayout) convertView.findViewById(R.id.onshowChannelTitleLayout);
            viewHolder.onshowChannelTitleText = (TextView) convertView.findViewById(R.id.onshowChannelTitleText);//顶部title
            viewHolder.addImageTextOnshowText = (TextView) convertView.findViewById(R.id.addImageTextOnshowText);
            
            /******************直播*********************************/
            viewHolder.onshowZhiboLayout =  (RelativeLayout) convertView.findViewById(R.id.onshowZhiboLayout);
            // Live-card views, used only by type 8 rows.
            viewHolder.zhiboChannelImageLayout =  (RelativeLayout) convertView.findViewById(R.id.zhiboChannelImageLayout);
            viewHolder.zhiboTitle = (TextView) convertView.findViewById(R.id.zhiboTitle);
            viewHolder.zhiboStatePlayImage = (ImageView) convertView.findViewById(R.id.zhiboStatePlayImage);//播放图标
            viewHolder.zhiboStatePlaybackImage = (ImageView) convertView.findViewById(R.id.zhiboStatePlaybackImage);//回放图标
            viewHolder.zhiboStateImageTextPlaybackImage = (ImageView) convertView.findViewById(R.id.zhiboStateImageTextPlaybackImage);//图文回放图标
            viewHolder.zhiboStateImageAdvance = (ImageView) convertView.findViewById(R.id.zhiboStateImageAdvance);//即将出发开始
            viewHolder.zhiboNumberCountAndDateTime = (TextView) convertView.findViewById(R.id.zhiboNumberCountAndDateTime);//人数或时间
            viewHolder.zhiboPicListItemImage = (ImageView) convertView.findViewById(R.id.zhiboPicListItemImage);// 图片
            viewHolder.picListisVideo = (ImageView) convertView.findViewById(R.id.picListisVideo);//是否是为视频(音频)图标
            
            // Storing the holder as the tag is what lets the else branch recover it; a convertView
            // without a ViewHolder tag would fail the cast there.
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps the visibility, text, images and heights from its previous
            // bind; the branches below overwrite only what they use.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Screen height in pixels, fetched on each bind, drives every row height below. On a
        // 1920-pixel display the fractions used give 240 for 1/8, 320 for 1/6, 480 for 1/4, 640
        // for 1/3 and 548 for 2/7, since integer division drops the remainder.
        WindowManager wm = (WindowManager) mConText.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        dataSource.get(position).get("docfirstimg").toString();
        // Unchecked cast: the entry must hold a List of URL strings or null under pics. The
        // generic group tests it for null; type 2 calls size() unconditionally, and types 3, 4, 6
        // and 7 call it only when docMulPic is non-zero.
        List<String> picsList = (ArrayList<String>) dataSource.get(position).get("pics");
        // Read before the try block, so a missing docTagType (unboxing null) or a non-Integer
        // value throws out of getView instead of being caught. A value that matches no branch
        // below leaves the recycled view showing whatever its previous row showed.
        int docTagType = (Integer) dataSource.get(position).get("docTagType");
        // Wraps all type branches, so a malformed entry, such as a missing key giving a
        // NullPointerException, a wrongly typed value giving ClassCastException or a short
        // docpubtime, stops binding at that point; the partly updated row is still returned.
        try {
			/********************* 判断数据类型 ************************************/
			if ((docTagType == 1) || (docTagType == 0) || (docTagType == 200) ||(docTagType == 10)||(docTagType==12)||(docTagType==13)) {
			     // Generic news group (types 0, 1, 10, 12, 13 and 200). docHasPic 0 selects the
			     // text-only layout; otherwise the multi-picture layout needs docMulPic non-zero
			     // and at least three URLs in pics, and anything else falls to the single-image
			     // layout. Example: docHasPic 1 and docMulPic 1 with only two URLs shows the
			     // single-image row with docfirstimg.
			     int docHasPic = (Integer) dataSource.get(position).get("docHasPic");
			     if (docHasPic == 0) {
			         /*************************** 无图. ***********************************/
			         int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			         // docisseenread 0 hides the read-count area; any other value shows
			         // docreadcount as text, so docreadcount must then be present or toString
			         // throws.
			         if (docisseenread == 0) {
			             viewHolder.listItemReadingNullLayout.setVisibility(View.GONE);
			         } else {
			             viewHolder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
			             viewHolder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString() + "");
			         }
			         // Only the text-only layout stays visible; the other row layouts, the
			         // carousel and the live card are hidden because the recycled view may have
			         // shown any of them.
			         viewHolder.newsListLayoutNull.setVisibility(View.VISIBLE);
			         viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			         viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			         viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			         viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			         viewHolder.extensionLayout.setVisibility(View.GONE);
			         viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			         // The subtitle replaces the title only when issubtitle is non-zero and
			         // subtitle is non-empty; issubtitle 1 with subtitle "" still shows doctitle.
			         // When issubtitle is non-zero, subtitle must be present, since toString runs
			         // on it before the emptiness test.
			         int isSubTitle = (Integer) dataSource.get(position).get("issubtitle");
			         if (isSubTitle != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			             viewHolder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
			         } else {
			             String docTitle = dataSource.get(position).get("doctitle").toString();
			             viewHolder.listItemTitleNull.setText(docTitle);
			         }
			         // The time is set only for a non-null, non-empty docpubtime; otherwise the
			         // TextView keeps the text of the row it last showed. substring(5, 16) keeps
			         // characters 5 to 15, which for a value shaped yyyy-MM-dd HH:mm:ss is MM-dd
			         // HH:mm; a non-empty value shorter than 16 characters throws and ends binding
			         // through the outer catch.
			         if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			             String docPubTime = dataSource.get(position).get("docpubtime").toString();
			             viewHolder.listItemTimeNull.setText(docPubTime.substring(5, 16));
			         }
			         viewHolder.divider.setVisibility(View.VISIBLE);
			         // Hides the tag that the activity, video, topic and original text-only
			         // branches show in this same layout, so a recycled row does not keep their
			         // label.
			         viewHolder.listItemSingleTag.setVisibility(View.GONE);
			         /*********************************************************************/
			     } else {
			         // The null check on picsList exists only in this group; docMulPic must still
			         // be an Integer even when pics is missing.
			         int docMulPic = (Integer) dataSource.get(position).get("docMulPic");
			         if (docMulPic != 0 && picsList != null && picsList.size() >= 3) {
			             // 多图
			             int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			             // The multi-picture layout has its own read-count area, separate from the
			             // text-only and single-image ones, so each style sets only the area it
			             // shows.
			             if (docisseenread == 0) {
			                 viewHolder.readingTimeLayout.setVisibility(View.GONE);
			             } else {
			                 viewHolder.readingTimeLayout.setVisibility(View.VISIBLE);
			                 viewHolder.readingTime.setText(dataSource.get(position).get("docreadcount").toString() + "");
			             }
			             viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			             viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			             viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			             viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			             viewHolder.extensionLayout.setVisibility(View.GONE);
			             // Plain news shows no tag in the multi-picture layout, so the tag that
			             // types 2, 3, 4, 6 and 7 turn on here is hidden.
			             viewHolder.listItem2Tag.setVisibility(View.GONE);
			             viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			             int isSubTitle = (Integer) dataSource.get(position).get("issubtitle");
			             if (isSubTitle != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                 viewHolder.titleName.setText(dataSource.get(position).get("subtitle").toString());
			             } else {
			                 String docTitle = dataSource.get(position).get("doctitle").toString();
			                 viewHolder.titleName.setText(docTitle);
			             }
			             if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                 String docPubTime = dataSource.get(position).get("docpubtime").toString();
			                 viewHolder.time.setText(docPubTime.substring(5, 16));
			             }
			             // The three thumbnails take the first three URLs in order and ignore any
			             // beyond index 2; the size check above guarantees indexes 0 to 2 exist.
			             BaseTools.loadImage(mConText, picsList.get(0), viewHolder.picListItemImage2, optionsMedium);
			             BaseTools.loadImage(mConText, picsList.get(1), viewHolder.picListItemImage3, optionsMedium);
			             BaseTools.loadImage(mConText, picsList.get(2), viewHolder.picListItemImage4, optionsMedium);
			             viewHolder.divider.setVisibility(View.VISIBLE);
			             // Only the picture strip is resized, to an eighth of the screen height,
			             // for example 240 pixels on a 1920-pixel display; the cast requires the
			             // strip's parent to be a RelativeLayout.
			             RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsPicLayout.getLayoutParams();
			             linearParams1.height = height * 1 / 8;
			             viewHolder.newsPicLayout.setLayoutParams(linearParams1);
			         } else {
			         // Single-image fallback, reached when docMulPic is 0, pics is null or pics
			         // has fewer than three URLs; the row shows docfirstimg beside the title.
			         viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			         viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			         viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			         viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			         viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			         viewHolder.extensionLayout.setVisibility(View.GONE);
			         int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			         if (docisseenread == 0) {
			             viewHolder.listItemReading1Layout.setVisibility(View.GONE);
			         } else {
			             viewHolder.listItemReading1Layout.setVisibility(View.VISIBLE);
			             viewHolder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString() + "");
			         }
			         viewHolder.newsListLayoutSingle.setVisibility(View.VISIBLE);
			         // The tag in the single-image layout is used only by other types, so plain
			         // news hides it.
			         viewHolder.listItemOnshowTag.setVisibility(View.GONE);
			         viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone

			         int isSubTitle = (Integer) dataSource.get(position).get("issubtitle");
			         if (isSubTitle != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			             viewHolder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
			         } else {
			             String docTitle = dataSource.get(position).get("doctitle").toString();
			             viewHolder.titleName1.setText(docTitle);
			         }
			         if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			             String docPubTime = dataSource.get(position).get("docpubtime").toString();
			             viewHolder.time1.setText(docPubTime.substring(5, 16));
			         }
			         // docfirstimg must be non-null here, since toString runs on it before
			         // loading.
			         BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), viewHolder.picListItemImage, optionsSmall);
			         viewHolder.divider.setVisibility(View.VISIBLE);
			         RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutSingle.getLayoutParams();
			         // The single-image row takes a sixth of the screen height, for example 320
			         // pixels on a 1920-pixel display; the params are edited in place and set
			         // back, which makes the view request a new layout.
			         linearParams1.height = height * 1 / 6;
			         viewHolder.newsListLayoutSingle.setLayoutParams(linearParams1);
			         }
			     }
			 } else if (docTagType == 2) {
			     // 图集
			     if (picsList.size() >= 3) {
			         // Picture-set entries ignore docHasPic and docMulPic and choose by pics
			         // alone: three or more URLs use the multi-picture layout with its tag shown,
			         // fewer use the single-image layout with docfirstimg. pics must be non-null
			         // here because size() is called without a check.
			         viewHolder.listItem2Tag.setText("图集");
			         Resources resource2 = mConText.getResources();
			         // Resolves the colour resource for the tag text; if no list is returned the
			         // tag keeps the colour from its previous bind.
			         ColorStateList ns2 = resource2.getColorStateList(R.color.news_pics_tag_red);
			         if (ns2 != null) {
			             viewHolder.listItem2Tag.setTextColor(ns2);
			         }
			         int docisseenread2 = (Integer) dataSource.get(position).get("docisseenread");
			         if (docisseenread2 == 0) {
			             viewHolder.readingTimeLayout.setVisibility(View.GONE);
			         } else {
			             viewHolder.readingTimeLayout.setVisibility(View.VISIBLE);
			             viewHolder.readingTime.setText(dataSource.get(position).get("docreadcount").toString() + "");
			         }
			         // The background is set on every bind because this same tag view is restyled
			         // by the activity, video, topic and original branches.
			         viewHolder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_pics_red);
			         viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
			         viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			         viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			         viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			         viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			         viewHolder.extensionLayout.setVisibility(View.GONE);
			         // The generic branch hides this tag on any earlier bind of the view, so it is
			         // made visible again explicitly.
			         viewHolder.listItem2Tag.setVisibility(View.VISIBLE);
			         viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			         int isSubTitle2 = (Integer) dataSource.get(position).get("issubtitle");
			         if (isSubTitle2 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			             viewHolder.titleName.setText(dataSource.get(position).get("subtitle").toString());
			         } else {
			             String docTitle2 = dataSource.get(position).get("doctitle").toString();
			             viewHolder.titleName.setText(docTitle2);
			         }
			         if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			             String docPubTime2 = dataSource.get(position).get("docpubtime").toString();
			             viewHolder.time.setText(docPubTime2.substring(5, 16));
			         }
			         BaseTools.loadImage(mConText, picsList.get(0), viewHolder.picListItemImage2, optionsMedium);
			         BaseTools.loadImage(mConText, picsList.get(1), viewHolder.picListItemImage3, optionsMedium);
			         BaseTools.loadImage(mConText, picsList.get(2), viewHolder.picListItemImage4, optionsMedium);
			         viewHolder.divider.setVisibility(View.VISIBLE);
			         // Same eighth-of-screen strip height as the generic multi-picture row.
			         RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsPicLayout.getLayoutParams();
			         linearParams1.height = height * 1 / 8;
			         viewHolder.newsPicLayout.setLayoutParams(linearParams1);

			     } else {
		            // With fewer than three pictures the label moves to the single-image layout's
		            // listItemOnshowTag, styled with the same drawable and colour as the
		            // multi-picture tag.
		            viewHolder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_pics_red);
		            viewHolder.listItemOnshowTag.setVisibility(View.VISIBLE);
		            viewHolder.listItemOnshowTag.setText("图集");
		            Resources resource2 = mConText.getResources();
		            ColorStateList ns2 = resource2.getColorStateList(R.color.news_pics_tag_red);
		            if (ns2 != null) {
		                viewHolder.listItemOnshowTag.setTextColor(ns2);
		            }
		            int docisseenread2 = (Integer) dataSource.get(position).get("docisseenread");
		            if (docisseenread2 == 0) {
		                viewHolder.listItemReading1Layout.setVisibility(View.GONE);
		            } else {
		                viewHolder.listItemReading1Layout.setVisibility(View.VISIBLE);
		                viewHolder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString() + "");
		            }
		            viewHolder.newsListLayoutSingle.setVisibility(View.VISIBLE);
		            viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
		            viewHolder.newsListLayoutNull.setVisibility(View.GONE);
		            viewHolder.newsListLayoutMul.setVisibility(View.GONE);
		            viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
		            viewHolder.extensionLayout.setVisibility(View.GONE);
		            viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
		            int isSubTitle2 = (Integer) dataSource.get(position).get("issubtitle");
		            if (isSubTitle2 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
		                viewHolder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
		            } else {
		                String docTitle2 = dataSource.get(position).get("doctitle").toString();
		                viewHolder.titleName1.setText(docTitle2);
		            }
		            if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
		                String docPubTime2 = dataSource.get(position).get("docpubtime").toString();
		                viewHolder.time1.setText(docPubTime2.substring(5, 16));
		            }
		            // Shows docfirstimg rather than an entry of pics, so a picture set with one or
		            // two URLs still needs docfirstimg.
		            BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), viewHolder.picListItemImage, optionsSmall);
		            viewHolder.divider.setVisibility(View.VISIBLE);
		            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutSingle.getLayoutParams();
		            linearParams1.height = height * 1 / 6;
		            // Sixth-of-screen height, matching the other single-image rows.
		            viewHolder.newsListLayoutSingle.setLayoutParams(linearParams1);
		        }
			 } else if (docTagType == 3) {
			     // 活动
			     int docHasPic3 = (Integer) dataSource.get(position).get("docHasPic");
			     // Activity entries use the generic three-way choice, but each style carries a
			     // label coloured with news_activity_tag_red. In the picture test below, docMulPic
			     // 0 short-circuits before pics is touched, while a non-zero docMulPic calls
			     // pics.size() without a null check.
			     if (docHasPic3 == 0) {
			         // 无图
			         int docisseenread3 = (Integer) dataSource.get(position).get("docisseenread");
			         if (docisseenread3 == 0) {
			             viewHolder.listItemReadingNullLayout.setVisibility(View.GONE);
			         } else {
			             viewHolder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
			             viewHolder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString() + "");
			         }
			         viewHolder.newsListLayoutNull.setVisibility(View.VISIBLE);
			         viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			         viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			         viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			         viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			         viewHolder.extensionLayout.setVisibility(View.GONE);
			         viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			         int isSubTitle3 = (Integer) dataSource.get(position).get("issubtitle");
			         if (isSubTitle3 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			             viewHolder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
			         } else {
			             String docTitle3 = dataSource.get(position).get("doctitle").toString();
			             viewHolder.listItemTitleNull.setText(docTitle3);
			         }
			         if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			             String docPubTime3 = dataSource.get(position).get("docpubtime").toString();
			             viewHolder.listItemTimeNull.setText(docPubTime3.substring(5, 16));
			         }
			         viewHolder.divider.setVisibility(View.VISIBLE);
			         // Turns on the text-only layout's own tag and restyles it; the generic branch
			         // turns it off again when the view is reused for plain news.
			         viewHolder.listItemSingleTag.setVisibility(View.VISIBLE);
			         viewHolder.listItemSingleTag.setText("活动");
			         Resources resource3 = mConText.getResources();
			         ColorStateList ns3 = resource3.getColorStateList(R.color.news_activity_tag_red);
			         if (ns3 != null) {
			             viewHolder.listItemSingleTag.setTextColor(ns3);
			         }
			         viewHolder.listItemSingleTag.setBackgroundResource(R.drawable.news_activity_tag_red);
			     } else {
			         int docMulPic3 = (Integer) dataSource.get(position).get("docMulPic");
			         // The condition is the reverse of the generic group's, so this true branch is
			         // the single-image style. Example: docMulPic 1 with four URLs skips it and
			         // shows three thumbnails, while docMulPic 0 shows one image whatever pics
			         // holds.
			         if (docMulPic3 == 0 || picsList.size() < 3) {
			             // 一图一文
			             viewHolder.newsListLayoutSingle.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			             viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			             viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			             viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			             viewHolder.extensionLayout.setVisibility(View.GONE);
			             // Background, text and colour are set before the read count so the label
			             // is fully styled whichever style the recycled view held before.
			             viewHolder.listItemOnshowTag.setBackgroundResource(R.drawable.news_activity_tag_red);
			             viewHolder.listItemOnshowTag.setVisibility(View.VISIBLE);
			             viewHolder.listItemOnshowTag.setText("活动");
			             viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			             Resources resourceNews = mConText.getResources();
			             ColorStateList nsNews = resourceNews.getColorStateList(R.color.news_activity_tag_red);
			             if (nsNews != null) {
			                 viewHolder.listItemOnshowTag.setTextColor(nsNews);
			             }
			             int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			             if (docisseenread == 0) {
			                 viewHolder.listItemReading1Layout.setVisibility(View.GONE);
			             } else {
			                 viewHolder.listItemReading1Layout.setVisibility(View.VISIBLE);
			                 viewHolder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString() + "");
			             }
			             viewHolder.listItemOnshowTag.setVisibility(View.VISIBLE);
			             int isSubTitle = (Integer) dataSource.get(position).get("issubtitle");
			             if (isSubTitle != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                 viewHolder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
			             } else {
			                 String docTitle = dataSource.get(position).get("doctitle").toString();
			                 viewHolder.titleName1.setText(docTitle);
			             }
			             if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                 String docPubTime = dataSource.get(position).get("docpubtime").toString();
			                 viewHolder.time1.setText(docPubTime.substring(5, 16));
			             }
			             // The single thumbnail comes from docfirstimg, not from pics.
			             BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), viewHolder.picListItemImage, optionsSmall);
			             viewHolder.divider.setVisibility(View.VISIBLE);
			             RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutSingle.getLayoutParams();
			             linearParams1.height = height * 1 / 6;
			             viewHolder.newsListLayoutSingle.setLayoutParams(linearParams1);
			         } else {
			             viewHolder.listItem2Tag.setText("活动");
			             Resources resource3 = mConText.getResources();
			             ColorStateList ns3 = resource3.getColorStateList(R.color.news_activity_tag_red);
			             if (ns3 != null) {
			                 viewHolder.listItem2Tag.setTextColor(ns3);
			             }
			             viewHolder.listItem2Tag.setBackgroundResource(R.drawable.news_activity_tag_red);
			             int docisseenread3 = (Integer) dataSource.get(position).get("docisseenread");
			             if (docisseenread3 == 0) {
			                 viewHolder.readingTimeLayout.setVisibility(View.GONE);
			             } else {
			                 viewHolder.readingTimeLayout.setVisibility(View.VISIBLE);
			                 viewHolder.readingTime.setText(dataSource.get(position).get("docreadcount").toString() + "");
			             }
			             viewHolder.listItem2Tag.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			             viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			             viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			             viewHolder.extensionLayout.setVisibility(View.GONE);
			             viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			             viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			             int isSubTitle3 = (Integer) dataSource.get(position).get("issubtitle");
			             if (isSubTitle3 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                 viewHolder.titleName.setText(dataSource.get(position).get("subtitle").toString());
			             } else {
			                 String docTitle3 = dataSource.get(position).get("doctitle").toString();
			                 viewHolder.titleName.setText(docTitle3);
			             }
			             if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                 String docPubTime3 = dataSource.get(position).get("docpubtime").toString();
			                 viewHolder.time.setText(docPubTime3.substring(5, 16));
			             }
			             BaseTools.loadImage(mConText, picsList.get(0), viewHolder.picListItemImage2, optionsMedium);
			             BaseTools.loadImage(mConText, picsList.get(1), viewHolder.picListItemImage3, optionsMedium);
			             BaseTools.loadImage(mConText, picsList.get(2), viewHolder.picListItemImage4, optionsMedium);
			             viewHolder.divider.setVisibility(View.VISIBLE);
			             // Unlike the other multi-picture branches, the activity row resizes the
			             // whole multi-picture layout to a quarter of the screen height, 480
			             // pixels on a 1920-pixel display, and leaves newsPicLayout untouched.
			             RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutMul.getLayoutParams();
			             linearParams1.height = height * 1 / 4;
			             viewHolder.newsListLayoutMul.setLayoutParams(linearParams1);
			         }
			     }
			 } else if (docTagType == 4) {
			     // 视频
			     int docHasPic4 = (Integer) dataSource.get(position).get("docHasPic");
			      // Video entries follow the same structure as activity with the green video
			      // colour and drawable; a multi-picture video row sizes the picture strip to an
			      // eighth of the screen rather than the whole layout.
			      if (docHasPic4 == 0) {
			         // 无图
			         int docisseenread4 = (Integer) dataSource.get(position).get("docisseenread");
			         if (docisseenread4 == 0) {
			             viewHolder.listItemReadingNullLayout.setVisibility(View.GONE);
			         } else {
			             viewHolder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
			             viewHolder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString() + "");
			         }
			         viewHolder.newsListLayoutNull.setVisibility(View.VISIBLE);
			         viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			         viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			         viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			         viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			         viewHolder.extensionLayout.setVisibility(View.GONE);
			         // The tag is hidden among the resets and shown again after the title and time
			         // are filled; both calls run in the same bind, so only the final state is
			         // drawn.
			         viewHolder.listItemSingleTag.setVisibility(View.GONE);
			         viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			         int isSubTitle4 = (Integer) dataSource.get(position).get("issubtitle");
			         if (isSubTitle4 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			             viewHolder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
			         } else {
			             String docTitle4 = dataSource.get(position).get("doctitle").toString();
			             viewHolder.listItemTitleNull.setText(docTitle4);
			         }
			         if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			             String docPubTime4 = dataSource.get(position).get("docpubtime").toString();
			             viewHolder.listItemTimeNull.setText(docPubTime4.substring(5, 16));
			         }
			         viewHolder.divider.setVisibility(View.VISIBLE);
			         viewHolder.listItemSingleTag.setVisibility(View.VISIBLE);
			         viewHolder.listItemSingleTag.setText("视频");
			         Resources resource4 = mConText.getResources();
			         ColorStateList ns4 = resource4.getColorStateList(R.color.news_video_tag_green);
			         if (ns4 != null) {
			             viewHolder.listItemSingleTag.setTextColor(ns4);
			         }
			         viewHolder.listItemSingleTag.setBackgroundResource(R.drawable.news_tag_video_green);
			     } else {
			         int docMulPic4 = (Integer) dataSource.get(position).get("docMulPic");
			         // A zero docMulPic or fewer than three URLs give the single-image row; size()
			         // runs only when docMulPic is non-zero, so pics may be null only when
			         // docMulPic is 0.
			         if (docMulPic4 == 0 || picsList.size() < 3) {
			             // 一图一文
			             int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			             if (docisseenread == 0) {
			                 viewHolder.listItemReading1Layout.setVisibility(View.GONE);
			             } else {
			                 viewHolder.listItemReading1Layout.setVisibility(View.VISIBLE);
			                 viewHolder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString() + "");
			             }
			             viewHolder.listItemOnshowTag.setText("视频");
			             Resources resourceNews = mConText.getResources();
			             ColorStateList nsNews = resourceNews.getColorStateList(R.color.news_video_tag_green);
			             // The background drawable is applied before the colour null check, so it
			             // changes even if no colour list is returned.
			             viewHolder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_video_green);
			             if (nsNews != null) {
			                 viewHolder.listItemOnshowTag.setTextColor(nsNews);
			             }
			             viewHolder.listItemOnshowTag.setVisibility(View.VISIBLE);

			             viewHolder.newsListLayoutSingle.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			             viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			             viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			             viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			             viewHolder.extensionLayout.setVisibility(View.GONE);
			             viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			             int isSubTitle = (Integer) dataSource.get(position).get("issubtitle");
			             if (isSubTitle != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                 viewHolder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
			             } else {
			                 String docTitle = dataSource.get(position).get("doctitle").toString();
			                 viewHolder.titleName1.setText(docTitle);
			             }
			             if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                 String docPubTime = dataSource.get(position).get("docpubtime").toString();
			                 viewHolder.time1.setText(docPubTime.substring(5, 16));
			             }
			             BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), viewHolder.picListItemImage, optionsSmall);
			             viewHolder.divider.setVisibility(View.VISIBLE);
			             RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutSingle.getLayoutParams();
			             linearParams1.height = height * 1 / 6;
			             viewHolder.newsListLayoutSingle.setLayoutParams(linearParams1);
			         } else {
			             int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			             if (docisseenread == 0) {
			                 viewHolder.readingTimeLayout.setVisibility(View.GONE);
			             } else {
			                 viewHolder.readingTimeLayout.setVisibility(View.VISIBLE);
			                 viewHolder.readingTime.setText(dataSource.get(position).get("docreadcount").toString() + "");
			             }
			             // The multi-picture tag gets the same label and green styling as the
			             // single-image tag above.
			             viewHolder.listItem2Tag.setText("视频");
			             Resources resource4 = mConText.getResources();
			             ColorStateList ns4 = resource4.getColorStateList(R.color.news_video_tag_green);
			             if (ns4 != null) {
			                 viewHolder.listItem2Tag.setTextColor(ns4);
			             }
			             viewHolder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_video_green);
			             viewHolder.listItem2Tag.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			             viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			             viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			             viewHolder.extensionLayout.setVisibility(View.GONE);
			             viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			             viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			             int isSubTitle4 = (Integer) dataSource.get(position).get("issubtitle");
			             if (isSubTitle4 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                 viewHolder.titleName.setText(dataSource.get(position).get("subtitle").toString());
			             } else {
			                 String docTitle4 = dataSource.get(position).get("doctitle").toString();
			                 viewHolder.titleName.setText(docTitle4);
			             }
			             if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                 String docPubTime4 = dataSource.get(position).get("docpubtime").toString();
			                 viewHolder.time.setText(docPubTime4.substring(5, 16));
			             }
			             BaseTools.loadImage(mConText, picsList.get(0), viewHolder.picListItemImage2, optionsMedium);
			             BaseTools.loadImage(mConText, picsList.get(1), viewHolder.picListItemImage3, optionsMedium);
			             BaseTools.loadImage(mConText, picsList.get(2), viewHolder.picListItemImage4, optionsMedium);
			             viewHolder.divider.setVisibility(View.VISIBLE);
			             // Picture strip at an eighth of the screen height, as in the generic and
			             // picture-set rows.
			             RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsPicLayout.getLayoutParams();
			             linearParams1.height = height * 1 / 8;
			             viewHolder.newsPicLayout.setLayoutParams(linearParams1);
			         }
			     }
			 } else if ((docTagType == 5) || (docTagType == 11) || (docTagType == 9)) {
			     // 广告标签
			     viewHolder.newsListLayoutExtension.setVisibility(View.VISIBLE);
			     viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			     viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			     viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			     viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			     viewHolder.extensionLayout.setVisibility(View.GONE);
			     viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			     // Shown for all three types; types 9 and 11 hide it again a few lines down, so
			     // only type 5 ends with it visible.
			     viewHolder.listItemExtensionTag.setVisibility(View.VISIBLE);
			     Resources news = mConText.getResources();
			     // Stays null for types 9 and 11, so their tag colour is left unchanged; only type
			     // 5 assigns a colour list.
			     ColorStateList ns = null;
			     // Type 11 shows the second tag and type 9 hides it; neither sets its text in this
			     // method.
			     if((docTagType == 11) || (docTagType == 9)) {
			    	 if(docTagType == 9){
			    		 viewHolder.listItemExtensionTag2.setVisibility(View.GONE);
			    	 }else{
			    		 viewHolder.listItemExtensionTag2.setVisibility(View.VISIBLE);
			    	 }
			    	 viewHolder.listItemExtensionTag.setVisibility(View.GONE);
			    	 viewHolder.listItemExtensionLayoutTime.setVisibility(View.VISIBLE);
			     }else  if(docTagType == 5){
			         viewHolder.listItemExtensionTag.setText("广告");
			         ns = news.getColorStateList(R.color.news_extension_tag_blue);
			         viewHolder.listItemExtensionTag.setBackgroundResource(R.drawable.news_tag_extension_blue);
			         // Type 5 hides the time row that types 9 and 11 show, since the recycled view
			         // may come from either.
			         viewHolder.listItemExtensionLayoutTime.setVisibility(View.GONE);
			     }
			     
			     if (ns != null) {
			         viewHolder.listItemExtensionTag.setTextColor(ns);
			     }
			     // Same subtitle rule as the news rows; this branch reads no docisseenread,
			     // because the read-count areas belong to layouts that are hidden here.
			     int isSubTitle5 = (Integer) dataSource.get(position).get("issubtitle");
			     if (isSubTitle5 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			         viewHolder.listItemExtensionTitle.setText(dataSource.get(position).get("subtitle").toString());
			     } else {
			         String docTitle5 = dataSource.get(position).get("doctitle").toString();
			         viewHolder.listItemExtensionTitle.setText(docTitle5);
			     }
			     // docfirstimg is required for every ad type; the Big placeholder fills the large
			     // image area until the image arrives.
			     BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), viewHolder.listItemExtensionImage, optionsBig);
			     viewHolder.divider.setVisibility(View.VISIBLE);
			     if((docTagType == 11) || (docTagType == 9)){
			    	 RelativeLayout.LayoutParams  linearParams1 = (RelativeLayout.LayoutParams) viewHolder.listItemExtensionImageLayout.getLayoutParams();
			    	 // Only the image area is resized for types 9 and 11, to a quarter of the
			    	 // screen, for example 480 pixels on a 1920-pixel display.
			    	 linearParams1.height = height * 1 / 4;
			    	 viewHolder.listItemExtensionImageLayout.setLayoutParams(linearParams1);
			    	 // docpubtime is read here without the null and length checks used elsewhere,
			    	 // so types 9 and 11 need a value of at least 16 characters; otherwise the
			    	 // exception ends binding through the outer catch.
			    	 String docPubTime5 =dataSource.get(position).get("docpubtime").toString();
			    	 viewHolder.listItemExtensionTime.setText(docPubTime5.substring(5, 16));
			     }else  if(docTagType == 5){
				     // Type 5 sizes the entire extension layout to a third of the screen, for
				     // example 640 pixels on a 1920-pixel display.
				     RelativeLayout.LayoutParams   linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutExtension.getLayoutParams();
				     linearParams1.height = height * 1 / 3;
				     viewHolder.newsListLayoutExtension.setLayoutParams(linearParams1);
			     }
			     
			 } else if (docTagType == 6) {
			     // 专题
			      int docHasPic4 = (Integer) dataSource.get(position).get("docHasPic");
			      // Topic entries repeat the video structure with the yellow subject colour and
			      // drawable: text-only with listItemSingleTag, single-image with
			      // listItemOnshowTag, or three thumbnails with listItem2Tag.
			      if (docHasPic4 == 0) {
			          // 无图
			          int docisseenread4 = (Integer) dataSource.get(position).get("docisseenread");
			          if (docisseenread4 == 0) {
			              viewHolder.listItemReadingNullLayout.setVisibility(View.GONE);
			          } else {
			              viewHolder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
			              viewHolder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString() + "");
			          }
			          viewHolder.newsListLayoutNull.setVisibility(View.VISIBLE);
			          viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			          viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			          viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			          viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			          // Hidden here and shown again at the end of this block after restyling; both
			          // calls run in the same bind, so the user sees only the final visible state.
			          viewHolder.listItemSingleTag.setVisibility(View.GONE);
			          viewHolder.extensionLayout.setVisibility(View.GONE);
			          viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			          int isSubTitle4 = (Integer) dataSource.get(position).get("issubtitle");
			          if (isSubTitle4 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			              viewHolder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
			          } else {
			              String docTitle4 = dataSource.get(position).get("doctitle").toString();
			              viewHolder.listItemTitleNull.setText(docTitle4);
			          }
			          if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			              String docPubTime4 = dataSource.get(position).get("docpubtime").toString();
			              viewHolder.listItemTimeNull.setText(docPubTime4.substring(5, 16));
			          }
			          viewHolder.divider.setVisibility(View.VISIBLE);
			          viewHolder.listItemSingleTag.setVisibility(View.VISIBLE);
			          viewHolder.listItemSingleTag.setText("专题");
			          Resources check6 = mConText.getResources();
			          ColorStateList check = check6.getColorStateList(R.color.news_subject_tag_yellow);
			          if (check != null) {
			              viewHolder.listItemSingleTag.setTextColor(check);
			          }
			          viewHolder.listItemSingleTag.setBackgroundResource(R.drawable.news_tag_subject_yellow);
			      } else {
			          int docMulPic4 = (Integer) dataSource.get(position).get("docMulPic");
			          // Same short-circuit as the video branch: pics is touched only when
			          // docMulPic is non-zero.
			          if (docMulPic4 == 0 || picsList.size() < 3) {
			              // 一图一文
			              int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			              if (docisseenread == 0) {
			                  viewHolder.listItemReading1Layout.setVisibility(View.GONE);
			              } else {
			                  viewHolder.listItemReading1Layout.setVisibility(View.VISIBLE);
			                  viewHolder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString() + "");
			              }
			              viewHolder.listItemOnshowTag.setText("专题");
			              Resources resourceNews = mConText.getResources();
			              ColorStateList nsNews = resourceNews.getColorStateList(R.color.news_subject_tag_yellow);
			              viewHolder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_subject_yellow);
			              if (nsNews != null) {
			                  viewHolder.listItemOnshowTag.setTextColor(nsNews);
			              }
			              viewHolder.listItemOnshowTag.setVisibility(View.VISIBLE);

			              viewHolder.newsListLayoutSingle.setVisibility(View.VISIBLE);
			              viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			              viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			              viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			              viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			              viewHolder.extensionLayout.setVisibility(View.GONE);
			              viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			              int isSubTitle = (Integer) dataSource.get(position).get("issubtitle");
			              if (isSubTitle != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                  viewHolder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
			              } else {
			                  String docTitle = dataSource.get(position).get("doctitle").toString();
			                  viewHolder.titleName1.setText(docTitle);
			              }
			              if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                  String docPubTime = dataSource.get(position).get("docpubtime").toString();
			                  viewHolder.time1.setText(docPubTime.substring(5, 16));
			              }
			              BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), viewHolder.picListItemImage, optionsSmall);
			              viewHolder.divider.setVisibility(View.VISIBLE);
			              RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutSingle.getLayoutParams();
			              // Sixth-of-screen height, as in every single-image row.
			              linearParams1.height = height * 1 / 6;
			              viewHolder.newsListLayoutSingle.setLayoutParams(linearParams1);
			          } else {
			              int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			              if (docisseenread == 0) {
			                  viewHolder.readingTimeLayout.setVisibility(View.GONE);
			              } else {
			                  viewHolder.readingTimeLayout.setVisibility(View.VISIBLE);
			                  viewHolder.readingTime.setText(dataSource.get(position).get("docreadcount").toString() + "");
			              }
			              viewHolder.listItem2Tag.setText("专题");
			              Resources resource4 = mConText.getResources();
			              ColorStateList ns4 = resource4.getColorStateList(R.color.news_subject_tag_yellow);
			              if (ns4 != null) {
			                  viewHolder.listItem2Tag.setTextColor(ns4);
			              }
			              viewHolder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_subject_yellow);
			              viewHolder.listItem2Tag.setVisibility(View.VISIBLE);
			              viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
			              viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			              viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			              viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			              viewHolder.extensionLayout.setVisibility(View.GONE);
			              viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			              viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			              int isSubTitle4 = (Integer) dataSource.get(position).get("issubtitle");
			              if (isSubTitle4 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                  viewHolder.titleName.setText(dataSource.get(position).get("subtitle").toString());
			              } else {
			                  String docTitle4 = dataSource.get(position).get("doctitle").toString();
			                  viewHolder.titleName.setText(docTitle4);
			              }
			              if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                  String docPubTime4 = dataSource.get(position).get("docpubtime").toString();
			                  viewHolder.time.setText(docPubTime4.substring(5, 16));
			              }
			              BaseTools.loadImage(mConText, picsList.get(0), viewHolder.picListItemImage2, optionsMedium);
			              BaseTools.loadImage(mConText, picsList.get(1), viewHolder.picListItemImage3, optionsMedium);
			              BaseTools.loadImage(mConText, picsList.get(2), viewHolder.picListItemImage4, optionsMedium);
			              viewHolder.divider.setVisibility(View.VISIBLE);
			              RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsPicLayout.getLayoutParams();
			              // Strip at an eighth of the screen height; the surrounding multi-picture
			              // layout keeps its current height.
			              linearParams1.height = height * 1 / 8;
			              viewHolder.newsPicLayout.setLayoutParams(linearParams1);
			          }
			      }
			 } else if (docTagType == 7) {
			     // // 原创
			     int docHasPic4 = (Integer) dataSource.get(position).get("docHasPic");
			     // Original entries use the same three-way layout choice with the black original
			     // colour and drawable; only the label and resources differ from the topic branch.
			     if (docHasPic4 == 0) {
			         // 无图
			         int docisseenread4 = (Integer) dataSource.get(position).get("docisseenread");
			         if (docisseenread4 == 0) {
			             viewHolder.listItemReadingNullLayout.setVisibility(View.GONE);
			         } else {
			             viewHolder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
			             viewHolder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString() + "");
			         }
			         viewHolder.newsListLayoutNull.setVisibility(View.VISIBLE);
			         viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			         viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			         viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			         viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			         viewHolder.listItemSingleTag.setVisibility(View.GONE);
			         viewHolder.extensionLayout.setVisibility(View.GONE);
			         viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			         int isSubTitle7 = (Integer) dataSource.get(position).get("issubtitle");
			         if (isSubTitle7 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			             viewHolder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
			         } else {
			             String docTitle4 = dataSource.get(position).get("doctitle").toString();
			             viewHolder.listItemTitleNull.setText(docTitle4);
			         }
			         if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			             String docPubTime4 = dataSource.get(position).get("docpubtime").toString();
			             viewHolder.listItemTimeNull.setText(docPubTime4.substring(5, 16));
			         }
			         viewHolder.divider.setVisibility(View.VISIBLE);
			         viewHolder.listItemSingleTag.setVisibility(View.VISIBLE);
			         viewHolder.listItemSingleTag.setText("原创");
			         Resources check7 = mConText.getResources();
			         ColorStateList check = check7.getColorStateList(R.color.news_original_tag_black);
			         if (check != null) {
			             viewHolder.listItemSingleTag.setTextColor(check);
			         }
			         viewHolder.listItemSingleTag.setBackgroundResource(R.drawable.news_tag_original_black);
			     } else {
			         int docMulPic4 = (Integer) dataSource.get(position).get("docMulPic");
			         // docMulPic 0 or under three URLs selects the single-image row with
			         // docfirstimg; otherwise three thumbnails from pics.
			         if (docMulPic4 == 0 || picsList.size() < 3) {
			             // 一图一文
			             int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			             if (docisseenread == 0) {
			                 viewHolder.listItemReading1Layout.setVisibility(View.GONE);
			             } else {
			                 viewHolder.listItemReading1Layout.setVisibility(View.VISIBLE);
			                 viewHolder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString() + "");
			             }
			             viewHolder.listItemOnshowTag.setText("原创");
			             Resources resourceNews = mConText.getResources();
			             ColorStateList nsNews = resourceNews.getColorStateList(R.color.news_original_tag_black);
			             viewHolder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_original_black);
			             if (nsNews != null) {
			                 viewHolder.listItemOnshowTag.setTextColor(nsNews);
			             }
			             viewHolder.listItemOnshowTag.setVisibility(View.VISIBLE);

			             viewHolder.newsListLayoutSingle.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			             viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			             viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			             viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			             viewHolder.extensionLayout.setVisibility(View.GONE);
			             viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			             int isSubTitle = (Integer) dataSource.get(position).get("issubtitle");
			             if (isSubTitle != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                 viewHolder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
			             } else {
			                 String docTitle = dataSource.get(position).get("doctitle").toString();
			                 viewHolder.titleName1.setText(docTitle);
			             }
			             if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                 String docPubTime = dataSource.get(position).get("docpubtime").toString();
			                 viewHolder.time1.setText(docPubTime.substring(5, 16));
			             }
			             BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), viewHolder.picListItemImage, optionsSmall);
			             viewHolder.divider.setVisibility(View.VISIBLE);
			             RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutSingle.getLayoutParams();
			             linearParams1.height = height * 1 / 6;
			             viewHolder.newsListLayoutSingle.setLayoutParams(linearParams1);
			         } else {
			             int docisseenread = (Integer) dataSource.get(position).get("docisseenread");
			             if (docisseenread == 0) {
			                 viewHolder.readingTimeLayout.setVisibility(View.GONE);
			             } else {
			                 viewHolder.readingTimeLayout.setVisibility(View.VISIBLE);
			                 viewHolder.readingTime.setText(dataSource.get(position).get("docreadcount").toString() + "");
			             }
			             viewHolder.listItem2Tag.setText("原创");
			             Resources resource4 = mConText.getResources();
			             ColorStateList ns4 = resource4.getColorStateList(R.color.news_original_tag_black);
			             if (ns4 != null) {
			                 viewHolder.listItem2Tag.setTextColor(ns4);
			             }
			             viewHolder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_original_black);
			             viewHolder.listItem2Tag.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
			             viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			             viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			             viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			             viewHolder.extensionLayout.setVisibility(View.GONE);
			             viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			             viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			             int isSubTitle7 = (Integer) dataSource.get(position).get("issubtitle");
			             if (isSubTitle7 != 0 && !dataSource.get(position).get("subtitle").toString().equals("")) {
			                 viewHolder.titleName.setText(dataSource.get(position).get("subtitle").toString());
			             } else {
			                 String docTitle4 = dataSource.get(position).get("doctitle").toString();
			                 viewHolder.titleName.setText(docTitle4);
			             }
			             if (dataSource.get(position).get("docpubtime") != null && dataSource.get(position).get("docpubtime").toString().length() > 0) {
			                 String docPubTime4 = dataSource.get(position).get("docpubtime").toString();
			                 viewHolder.time.setText(docPubTime4.substring(5, 16));
			             }
			             BaseTools.loadImage(mConText, picsList.get(0), viewHolder.picListItemImage2, optionsMedium);
			             BaseTools.loadImage(mConText, picsList.get(1), viewHolder.picListItemImage3, optionsMedium);
			             BaseTools.loadImage(mConText, picsList.get(2), viewHolder.picListItemImage4, optionsMedium);
			             viewHolder.divider.setVisibility(View.VISIBLE);
			             RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsPicLayout.getLayoutParams();
			             linearParams1.height = height * 1 / 8;
			             // Strip sized the same way as the other multi-picture branches except
			             // activity.
			             viewHolder.newsPicLayout.setLayoutParams(linearParams1);
			         }
			     }
			 } else if (docTagType == 8) {
			     // 直播
			     viewHolder.onshowZhiboLayout.setVisibility(View.VISIBLE);
			     viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			     viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			     viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			     viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			     viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			     viewHolder.listItemSingleTag.setVisibility(View.GONE);
			     viewHolder.extensionLayout.setVisibility(View.GONE);
			     // A missing key makes JSONObject.get throw JSONException, a null livecast fails
			     // at has(), and a non-Integer modelType or isOver fails its cast; each stops
			     // filling the card at that point, leaving later fields as the recycled view had
			     // them.
			     try{
				     JSONObject jsonLivecastt = (JSONObject) dataSource.get(position).get("livecast");
	
				     // The picture is optional: without picurl the image view keeps whatever it
				     // last displayed. It loads through ImageLoader directly rather than
				     // BaseTools.loadImage, with the small placeholder options.
				     if (jsonLivecastt.has("picurl")) {
				         String picUrl = jsonLivecastt.get("picurl").toString();
				         ImageLoader.getInstance().displayImage(picUrl, viewHolder.zhiboPicListItemImage,optionsSmall);
				     }
				     String liveTitle = jsonLivecastt.get("title").toString();
				     viewHolder.zhiboTitle.setText(liveTitle);
				     RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.zhiboChannelImageLayout.getLayoutParams();
				     // The card's image area takes two sevenths of the screen height: on a
				     // 1920-pixel display 3840 divided by 7 gives 548 after integer division.
				     linearParams1.height = height * 2 / 7;
				     viewHolder.zhiboChannelImageLayout.setLayoutParams(linearParams1);
				     // modelType 2 or 3 shows the picListisVideo badge in every isOver case, other
				     // values hide it. isOver picks the status icon and caption: 0 and 2 show the
				     // play icon with the participant count, 1 shows one of the two playback icons
				     // chosen by modelType with the count, and 3 or any other value shows the
				     // advance icon with beginTime.
				     int modelType = (Integer) jsonLivecastt.get("modelType");
				     int istheModelType = (Integer) jsonLivecastt.get("isOver");
				     if (istheModelType == 0) {
				         viewHolder.zhiboStateImageAdvance.setVisibility(View.GONE);
				         viewHolder.zhiboStatePlayImage.setVisibility(View.VISIBLE);
				         viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
				         viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
				         if((modelType == 3) || (modelType == 2)){
				             viewHolder.picListisVideo.setVisibility(View.VISIBLE);
				         }else{
				        	 viewHolder.picListisVideo.setVisibility(View.GONE);
				         }
				         // totalListen is shown with 人参与 appended, so a value of 120 displays as
				         // 120人参与.
				         String totalListen = jsonLivecastt.get("totalListen").toString();
				         viewHolder.zhiboNumberCountAndDateTime.setText(totalListen + "人参与");
				     } else if (istheModelType == 1) {
				         viewHolder.zhiboStateImageAdvance.setVisibility(View.GONE);
				         viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
				         String totalListen = jsonLivecastt.get("totalListen").toString();
				         viewHolder.zhiboNumberCountAndDateTime.setText(totalListen + "人参与");
				         // Here the badge and the playback icon are chosen together: modelType 2
				         // or 3 gives the playback icon plus the badge, any other value gives the
				         // image-text playback icon without the badge.
				         if((modelType == 3) || (modelType == 2)){
				             viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
				             viewHolder.zhiboStatePlaybackImage.setVisibility(View.VISIBLE);
				             viewHolder.picListisVideo.setVisibility(View.VISIBLE);
				         }else{
				        	 viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.VISIBLE);
				             viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
				             viewHolder.picListisVideo.setVisibility(View.GONE);
				         }
				         
				     } else if (istheModelType == 2) {
				         // Renders exactly as isOver 0: play icon, participant count and the
				         // modelType badge.
				         viewHolder.zhiboStateImageAdvance.setVisibility(View.GONE);
				         viewHolder.zhiboStatePlayImage.setVisibility(View.VISIBLE);
				         viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
				         viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
				         if((modelType == 3) || (modelType == 2)){
				             viewHolder.picListisVideo.setVisibility(View.VISIBLE);
				         }else{
				        	 viewHolder.picListisVideo.setVisibility(View.GONE);
				         }
				        
				         String totalListen = jsonLivecastt.get("totalListen").toString();
				         viewHolder.zhiboNumberCountAndDateTime.setText(totalListen + "人参与");
				     } else if (istheModelType == 3) {
				         viewHolder.zhiboStateImageAdvance.setVisibility(View.VISIBLE);
				         viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
				         viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
				         viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
				         // Every dash in beginTime becomes a slash, so a value shaped yyyy-MM-dd
				         // HH:mm reads yyyy/MM/dd HH:mm; nothing else is reformatted.
				         String beginTime = jsonLivecastt.get("beginTime").toString();
				         viewHolder.zhiboNumberCountAndDateTime.setText(beginTime.replace("-", "/"));
				         if((modelType == 3) || (modelType == 2)){
				             viewHolder.picListisVideo.setVisibility(View.VISIBLE);
				         }else{
				        	 viewHolder.picListisVideo.setVisibility(View.GONE);
				         }
				     } else {
				         // Any isOver outside 0 to 3 lands here and is shown the same way as 3.
				         viewHolder.zhiboStateImageAdvance.setVisibility(View.VISIBLE);
				         viewHolder.zhiboStatePlayImage.setVisibility(View.GONE);
				         viewHolder.zhiboStatePlaybackImage.setVisibility(View.GONE);
				         viewHolder.zhiboStateImageTextPlaybackImage.setVisibility(View.GONE);
				         String beginTime = jsonLivecastt.get("beginTime").toString();
				         viewHolder.zhiboNumberCountAndDateTime.setText(beginTime.replace("-", "/"));
				         if((modelType == 3) || (modelType == 2)){
				             viewHolder.picListisVideo.setVisibility(View.VISIBLE);
				         }else{
				        	 viewHolder.picListisVideo.setVisibility(View.GONE);
				         }
				     }
			     }catch(Exception e){
			    	 // Only logged; Channel.removeAll in the outer catch is not reached for
			    	 // live-card failures.
			    	 e.printStackTrace();
			     }
			     
			 } else if (docTagType == 100) {

			     // Carousel row: the pager is sized to an eighth of the screen height, 240 pixels
			     // on a 1920-pixel display, then the carousel container is shown and every other
			     // row layout hidden.
			     RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.extensionScrollViewPager.getLayoutParams();
			     linearParams1.height = height * 1 / 8;
			     viewHolder.extensionScrollViewPager.setLayoutParams(linearParams1);

			     viewHolder.extensionLayout.setVisibility(View.VISIBLE);
			     viewHolder.onshowZhiboLayout.setVisibility(View.GONE);//直播样式Gone
			     viewHolder.newsListLayoutNull.setVisibility(View.GONE);
			     viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
			     viewHolder.newsListLayoutMul.setVisibility(View.GONE);
			     viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
			     viewHolder.newsListLayoutExtension.setVisibility(View.GONE);
			     viewHolder.listItemSingleTag.setVisibility(View.GONE);

			     // New slide views and a new pager adapter are built on every bind, one view per
			     // ad entry, so the slides reload whenever this row is bound again; the list is
			     // final because the page listener below reads it.
			     final ArrayList<View> mImageList = new ArrayList<View>();
			     // Each ad entry must hold a non-null docfirstimg; a null adverviseDataSource
			     // throws at size() and ends binding through the outer catch.
			     ArrayList<HashMap<String, Object>> adverviseDataSource = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("adverviseDataSource");
			     for (int i = 0; i < adverviseDataSource.size(); i++) {
			         ImageView iv = new ImageView(mConText);
			         iv.setBackgroundResource(R.mipmap.icon_load_image_ad);
			         // Slides request the full width and height of their container.
			         iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			         // Loads with the ad placeholder options, on top of the background drawable
			         // set just above.
			         BaseTools.loadImage(mConText,adverviseDataSource.get(i).get("docfirstimg").toString(),iv,optionsAds);
			         // 设置图片拉伸方式，按View大小拉伸
			         iv.setScaleType(ImageView.ScaleType.FIT_XY);
			         // Slides are added in the same order as the ad entries, so slide i and entry
			         // i describe the same ad.
			         mImageList.add(iv);
			     }
			     // ViewPagerAdapter receives the slide views and the ad entries they came from,
			     // index for index, since both were filled in the same loop order.
			     final ViewPagerAdapter marqueeAdapter1 = new ViewPagerAdapter(mConText, mImageList, adverviseDataSource, 1);
			     viewHolder.extensionScrollViewPager.setAdapter(marqueeAdapter1);
			     // Asks the pager to refresh from the newly set adapter's current count.
			     marqueeAdapter1.notifyDataSetChanged();

			     // Rebuilds the indicator bars, one per slide, and moves the pager to page 0, so a
			     // recycled row always starts at the first ad with the first bar highlighted.
			     initExtensionDots(mConText, viewHolder.extensionPointLayout, mImageList, viewHolder.extensionScrollViewPager);
			     // Captured as a final local so the anonymous listener can reach this row's
			     // indicator layout.
			     final LinearLayout v = viewHolder.extensionPointLayout;
			     viewHolder.extensionScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			         @Override
			         public void onPageSelected(int position) {
			             // This position parameter shadows getView's and is the selected page. The
			             // modulo keeps the bar index within the slide count: page 7 with 3 slides
			             // highlights bar 1.
			             setCurrentActivityDot((position) % mImageList.size(), v, mImageList);
			         }

			         @Override
			         public void onPageScrolled(int arg0, float arg1, int arg2) {
			         }

			         @Override
			         public void onPageScrollStateChanged(int arg0) {
			         }
			     });
			 }
        } catch (Exception e) {
        	// Any exception thrown inside the type branches lands here: Channel.removeAll is
        	// called, the trace printed, and the row returned in whatever state binding reached.
        	Channel.removeAll();
        	e.printStackTrace(); 
        }

        // The same view is returned whether it was inflated or recycled, so the ListView can pass
        // it back later as convertView with its ViewHolder tag in place.
        return convertView;
    }

    /**
     * Cache of one row's child views, filled once at inflation and stored as the row's tag. Being
     * a static nested class, a holder keeps no reference to the adapter; its package-private
     * fields are set directly by getView.
     */
    public static class ViewHolder {
        /**
         * Hidden by each type branch of getView.
         */
        RelativeLayout newsListLayoutFirst;
        /**
         * Divider shared by all row styles; the news and advertisement branches set it visible,
         * while the live and carousel branches leave it as it was.
         */
        ImageView divider;
        TextView listFirstItemText;// //标题
        ImageView listFirstItemImage;
        /**
         * Text-only style, used by every type's no-picture case; its listItemSingleTag carries the
         * activity, video, topic or original label.
         */
        RelativeLayout newsListLayoutNull;
        TextView listItemTitleNull;//// 标题
        TextView listItemTimeNull;//// 时间
        TextView listItemReadingNull;////已读次数
        RelativeLayout listItemReadingNullLayout;
        TextView listItemSingleTag;
        /**
         * Multi-picture style: title, time, read count, listItem2Tag and a strip of three
         * thumbnails in newsPicLayout.
         */
        RelativeLayout newsListLayoutMul;
        TextView titleName;// /标题
        TextView time;//// 时间
        RelativeLayout readingTimeLayout;
        TextView readingTime;//已读次数
        LinearLayout newsPicLayout;
        ImageView picListItemImage2;// 图片
        ImageView picListItemImage3;// 图片
        ImageView picListItemImage4;// 图片
        /**
         * Single-image style: title, time, read count, listItemOnshowTag and one thumbnail from
         * docfirstimg.
         */
        LinearLayout newsListLayoutSingle;
        TextView titleName1;//// 标题
        TextView time1;//// 时间
        ImageView picListItemImage;// 图片
        TextView listItemReading1;////已读次数
        RelativeLayout listItemReading1Layout;
        TextView listItem2Tag;////属性
        TextView listItemOnshowTag;////属性
        /**
         * Advertisement style for types 5, 9 and 11: a large image, title, two tags and a time
         * row.
         */
        RelativeLayout newsListLayoutExtension;
        RelativeLayout listItemExtensionImageLayout;
        RelativeLayout listItemExtensionLayoutTime;
        TextView listItemExtensionTitle;//////标题
        ImageView listItemExtensionImage;//// 图片
        TextView listItemExtensionTag;
        TextView listItemExtensionTag2;
        TextView listItemExtensionTime;////时间
        RelativeLayout collectionNewsListLayoutFirst;
        
        /**
         * Container for the type 100 pager and its indicator bar row.
         */
        RelativeLayout extensionLayout;//广告布局
        /**
         * Holds one bar ImageView per slide, rebuilt by initExtensionDots on each carousel bind.
         */
        LinearLayout extensionPointLayout;
        ViewPager extensionScrollViewPager;
        
        RelativeLayout onshowChannelTitleLayout;
        TextView onshowChannelTitleText;//顶部title
        TextView addImageTextOnshowText;
        
        /******************直播*********************************/
        RelativeLayout onshowZhiboLayout;//直播
        /**
         * Its height is set to two sevenths of the screen on each live-card bind.
         */
        RelativeLayout zhiboChannelImageLayout;//直播图片布局
        TextView  zhiboTitle;//直播标题
        ImageView zhiboStatePlayImage;//直播播放图标
        ImageView zhiboStatePlaybackImage;//直播回放图标
        ImageView zhiboStateImageTextPlaybackImage;//直播图文回放图标
        ImageView zhiboStateImageAdvance;//即将出发开始
        /**
         * Shows either the participant count or the reformatted begin time, depending on isOver.
         */
        TextView zhiboNumberCountAndDateTime;//人数或时间
        ImageView  zhiboPicListItemImage;//直播图标
        /**
         * Shown whenever modelType is 2 or 3, whatever isOver holds.
         */
        ImageView picListisVideo;//直播是否是视频点标志
    }

    /**
     * Clears the bar row, adds one bar per slide, paints every bar in the unselected colour, then
     * highlights bar 0 and moves the pager to page 0. With an empty slide list getChildAt(0)
     * returns null and the call throws, ending binding through the outer catch in getView.
     */
    private void initExtensionDots(Context mConText, LinearLayout linearActivityDots,
            ArrayList<View> mImageList, ViewPager extensionScrollViewPager) {
        // Old bars are removed first because the layout belongs to a recycled row that may already
        // hold bars from an earlier carousel.
        linearActivityDots.removeAllViews();
        for (int i = 0; i < mImageList.size(); i++) {
            ImageView imageView = new ImageView(mConText);
            // Each indicator is a 30dp wide, 1dp tall bar with 3dp gaps left and right, converted
            // to pixels by BaseTools.dip2px.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(BaseTools.dip2px(mConText, 30), BaseTools.dip2px(mConText, 1));
            l.setMargins(BaseTools.dip2px(mConText, 3), 0, BaseTools.dip2px(mConText, 3), 0);
            imageView.setLayoutParams(l);
            imageView.setBackgroundColor(Color.parseColor("#cccccc"));
            linearActivityDots.addView(imageView);
        }
        for (int i = 0; i < mImageList.size(); i++) {
            ((ImageView) linearActivityDots.getChildAt(i)).setSelected(false);
            ((ImageView) linearActivityDots.getChildAt(i)).setBackgroundColor(Color.parseColor("#cccccc"));
        }
        ((ImageView) linearActivityDots.getChildAt(0)).setSelected(true);
        ((ImageView) linearActivityDots.getChildAt(0)).setBackgroundColor(Color.parseColor("#ff552e"));
        // Keeps the pager in step with the highlighted first bar.
        extensionScrollViewPager.setCurrentItem(0);
    }

    /**
     * Highlights the bar at positon and clears the rest, walking the layout's actual children, so
     * the count follows whatever initExtensionDots created; a positon outside that range leaves
     * every bar unselected.
     */
    private void setCurrentActivityDot(int positon, LinearLayout  extensionDots, ArrayList<View> mImageList) {
        for (int i = 0; i < extensionDots.getChildCount(); i++) {
            // The selected flag and an explicit background colour are set together, so the bar's
            // look does not depend on a state-list drawable.
            if (i == positon) {
                ((ImageView) extensionDots.getChildAt(i)).setSelected(true);
                ((ImageView) extensionDots.getChildAt(i)).setBackgroundColor(Color.parseColor("#ff552e"));
            } else {
                ((ImageView) extensionDots.getChildAt(i)).setSelected(false);
                ((ImageView) extensionDots.getChildAt(i)).setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
    }

}
