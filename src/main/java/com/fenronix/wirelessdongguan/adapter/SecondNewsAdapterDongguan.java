/*
 * Binds a list of news items, each a map keyed by strings, to rows of one inflated layout that
 * holds several alternative blocks: a headline banner, a text-only row, a single-thumbnail row, a
 * three-thumbnail row and a promotional row. getView chooses the block for each position from its
 * place in the list, docTagType, docHasPic, docMulPic and the size of its pics list. It then hides
 * the other blocks, fills in the title, time, read count and a coloured badge, and sizes the
 * chosen block from the screen width or height. Rows are recycled through a ViewHolder kept as the
 * view tag, so each branch resets the visibility of the blocks and badges it does not use. Three
 * image option sets are built once in the constructor and shared by all rows; each image string is
 * passed to BaseTools.loadImage with one of them.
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
 * List adapter over a list of maps that the caller owns. Only the list reference is stored, so
 * later edits the caller makes to that list are what getCount, getItem and getView read.
 */
public class SecondNewsAdapterDongguan extends BaseAdapter {
	/**
	 * Each map is one news item, read under keys such as doctitle, subtitle, issubtitle,
	 * docpubtime, docfirstimg, pics, docTagType, docHasPic, docMulPic, docisseenread and
	 * docreadcount. The numeric flags must be stored as Integer objects, because getView casts
	 * them straight to Integer and unboxes them.
	 */
	ArrayList<HashMap<String, Object>> dataSource = null;
	/**
	 * Used to inflate rows, to reach the window manager for the screen size and to load badge
	 * colour resources. It is also passed to every BaseTools.loadImage call.
	 */
	Context mConText;
	/**
	 * Large placeholder options, used for the headline banner at position 0 and for the
	 * promotional image of docTagType 5.
	 */
	DisplayImageOptions optionsBig;
	/**
	 * Medium placeholder options, used for each of the three thumbnails in the three-image block.
	 */
	DisplayImageOptions optionsMedium;
	/**
	 * Small placeholder options, used for the single thumbnail in the one-image block.
	 */
	DisplayImageOptions optionsSmall;

	/**
	 * Stores both arguments as given and builds the three option sets once, so getView reuses them
	 * on every bind instead of rebuilding a builder for each row.
	 */
	public SecondNewsAdapterDongguan(Context context, ArrayList<HashMap<String, Object>> dataSource) {
		this.dataSource = dataSource;
		this.mConText = context;
		
		// The three builders differ only in the drawable shown while loading, for an empty URI and
		// on failure. All three turn off the memory cache, keep the disk cache, subsample by an
		// integer factor and decode as RGB_565, which uses two bytes per pixel instead of four.
		optionsBig = new DisplayImageOptions.Builder()   
		.showImageOnLoading(R.mipmap.icon_load_image_big)
		.showImageForEmptyUri(R.mipmap.icon_load_image_big)
		.showImageOnFail(R.mipmap.icon_load_image_big)//设置图片加载/解码过程中错误时候显示的图片  
		.cacheInMemory(false)  
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示  
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型  
		.cacheOnDisc(true)  
		.build();//构建完成  
		
		// Same settings as the large set except the placeholder. The builder calls come in a
		// different order, which does not change the built options.
		optionsMedium = new DisplayImageOptions.Builder()   
		.showImageOnLoading(R.mipmap.icon_load_image_medium)
		.showImageForEmptyUri(R.mipmap.icon_load_image_medium)
		.showImageOnFail(R.mipmap.icon_load_image_medium)//设置图片加载/解码过程中错误时候显示的图片  
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示  
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型  
		.cacheInMemory(false)  
		.cacheOnDisc(true)  
		.build();//构建完成  
		
		// Same settings again, with the small placeholder used for the single thumbnail.
		optionsSmall = new DisplayImageOptions.Builder()   
		.showImageOnLoading(R.mipmap.icon_load_image_small)
		.showImageForEmptyUri(R.mipmap.icon_load_image_small)
		.showImageOnFail(R.mipmap.icon_load_image_small)//设置图片加载/解码过程中错误时候显示的图片  
		.cacheInMemory(false)  
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示  
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型  
		.cacheOnDisc(true)  
		.build();//构建完成  
	}

	@Override
	public Object getItem(int position) {
		// Returns the item map itself. position must lie in 0 to getCount()-1, or ArrayList throws
		// IndexOutOfBoundsException.
		return dataSource.get(position);
	}

	@Override
	public int getCount() {
		// The row count is the current size of the shared list, read on every call.
		return dataSource.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// inserted or removed.
		return position;
	}

	/**
	 * Returns a row for position, reusing view when the list supplies one. Position 0 always
	 * becomes the headline. Every other position is routed by docTagType and then, for most types,
	 * by docHasPic and by docMulPic together with the pics count. Each end branch shows one block,
	 * hides the others, and sets or hides the badges it touches, so a reused row does not keep the
	 * previous item's look.
	 */
	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder;
		// A null view means no row is available for reuse. A new one is inflated and every child
		// lookup is cached in a holder, so later binds of this row skip findViewById.
		if (view == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root element's own layout attributes from the XML
			// are not applied here. The list view assigns its own parameters when it adds the row.
			view = LayoutInflater.from(mConText).inflate(R.layout.news_list_item, null);
			//精选
			holder.newsListLayoutFirst = (RelativeLayout) view.findViewById(R.id.newsListLayoutFirst);
			// One divider serves all row kinds. The headline branch hides it and every branch for
			// types 0 to 8 shows it again, which matters because rows are reused.
			holder.divider = (ImageView) view.findViewById(R.id.divider);
			holder.listFirstItemText = (TextView) view.findViewById(R.id.listFirstItemText);
			holder.listFirstItemImage = (ImageView) view.findViewById(R.id.listFirstItemImage);
			// Looked up here and set GONE in every branch below; no branch in this adapter makes
			// it visible.
			holder.streetNewsListLayout = (RelativeLayout) view.findViewById(R.id.streetNewsListLayout);
			//无图展示
			holder.newsListLayoutNull = (RelativeLayout) view.findViewById(R.id.newsListLayoutNull);
			holder.listItemTitleNull = (TextView) view.findViewById(R.id.listItemTitleNull);
			holder.listItemTimeNull = (TextView) view.findViewById(R.id.listItemTimeNull);
			holder.listItemReadingNull = (TextView) view.findViewById(R.id.listItemReadingNull);
			holder.listItemReadingNullLayout = (RelativeLayout) view.findViewById(R.id.listItemReadingNullLayout);
			// Badge of the text-only block. Plain articles hide it; activity, video, topic,
			// original and live items give it text, colour and background.
			holder.listItemSingleTag = (TextView) view.findViewById(R.id.listItemSingleTag);
			//三图展示
			holder.newsListLayoutMul = (RelativeLayout) view.findViewById(R.id.newsListLayoutMul);
			// Title and time views of the three-image block, filled by each multi-image branch.
			holder.titleName = (TextView) view.findViewById(R.id.listItem2Title);
			holder.time = (TextView) view.findViewById(R.id.listItem2Time);
			holder.readingTimeLayout = (RelativeLayout) view.findViewById(R.id.readingTimeLayout);
			holder.readingTime = (TextView) view.findViewById(R.id.readingTime);
			// Strip holding the three thumbnails. Most multi-image branches set its height rather
			// than the height of the whole block.
			holder.newsPicLayout = (LinearLayout) view.findViewById(R.id.newsPicLayout);
			holder.picListItemImage2 = (ImageView) view.findViewById(R.id.listItemImage2);
			holder.picListItemImage3 = (ImageView) view.findViewById(R.id.listItemImage3);
			holder.picListItemImage4 = (ImageView) view.findViewById(R.id.listItemImage4);
			//单图
			holder.newsListLayoutSingle = (LinearLayout) view.findViewById(R.id.newsListLayoutSingle);
			holder.titleName1 = (TextView) view.findViewById(R.id.listItemTitle);
			holder.time1 = (TextView) view.findViewById(R.id.listItemTime);
			holder.picListItemImage = (ImageView) view.findViewById(R.id.listItemImage);
			holder.listItemReading1 = (TextView) view.findViewById(R.id.listItemReading1);
			holder.listItemReading1Layout = (RelativeLayout) view.findViewById(R.id.listItemReading1Layout);
			// Although looked up under this heading, this badge is only set, styled and shown by
			// the three-image branches, and hidden by the plain three-image branch.
			holder.listItem2Tag = (TextView) view.findViewById(R.id.listItem2Tag);
			// Badge used by the single-thumbnail branches of tagged types; the plain single-image
			// branch hides it.
			holder.listItemOnshowTag = (TextView) view.findViewById(R.id.listItemOnshowTag);
			//扩展
			holder.newsListLayoutExtension = (RelativeLayout) view.findViewById(R.id.newsListLayoutExtension);
			holder.listItemExtensionTitle = (TextView) view.findViewById(R.id.listItemExtensionTitle);
			holder.listItemExtensionImage = (ImageView) view.findViewById(R.id.listItemExtensionImage);
			holder.listItemExtensionTag = (TextView) view.findViewById(R.id.listItemExtensionTag);
			//收藏
			holder.collectionNewsListLayoutFirst = (RelativeLayout) view.findViewById(R.id.collectionNewsListLayoutFirst);
			// Hidden once when the row is created and never touched again, so it stays hidden for
			// the whole life of this row, reuse included.
			holder.collectionNewsListLayoutFirst.setVisibility(View.GONE);
			// Storing the holder as the tag is what lets the else branch recover it when this row
			// is handed back for reuse.
			view.setTag(holder);
		} else {
			// A reused view must be one inflated by this method, otherwise its tag is not a
			// ViewHolder. This cast sits outside the try block, so a failure here is not caught
			// below.
			holder = (ViewHolder) view.getTag();
		}
		// All binding runs inside one try. A missing key, a value of the wrong type, a time string
		// that is too short or a layout-parameter cast that fails stops binding at that step. The
		// row is then returned filled only up to that point.
		try{
			// Read for every row before any branching, so each item needs a non-null docfirstimg,
			// even one whose block never shows that image. A null value throws here and goes to
			// the catch.
			String docfirstimgString = dataSource.get(position).get("docfirstimg").toString();
			// Unchecked cast: pics must be an ArrayList of strings or null. The multi-image tests
			// below check for null and for at least three entries before reading any index.
			@SuppressWarnings("unchecked")
			List<String> picsList = (ArrayList<String>)dataSource.get(position).get("pics");
			//屏幕宽高
			WindowManager wm=(WindowManager)mConText.getSystemService(Context.WINDOW_SERVICE);
			// Screen size is read on every bind, so a change of orientation takes effect the next
			// time rows are bound. Width sizes the headline; height sizes every other block.
			final int height = wm.getDefaultDisplay().getHeight();
			final int width = wm.getDefaultDisplay().getWidth();
			// Position 0 always takes the headline layout, whatever its docTagType, docHasPic or
			// pics are. This row shows no time, read count or badge.
			if(position == 0 && docfirstimgString != null){
				holder.newsListLayoutFirst.setVisibility(View.VISIBLE);
				holder.newsListLayoutNull.setVisibility(View.GONE);
				holder.newsListLayoutMul.setVisibility(View.GONE);
				holder.newsListLayoutSingle.setVisibility(View.GONE);
				holder.newsListLayoutExtension.setVisibility(View.GONE);
				holder.streetNewsListLayout.setVisibility(View.GONE);
				// The headline image is docfirstimg, loaded with the large options, so the big
				// icon shows until it arrives.
				BaseTools.loadImage(mConText, docfirstimgString, holder.listFirstItemImage,optionsBig);
				//issubtitle表示是否存在子标题，0为无，非0为有
				if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
					holder.listFirstItemText.setText(dataSource.get(position).get("doctitle").toString());
				}else{
					holder.listFirstItemText.setText(dataSource.get(position).get("subtitle").toString());
				}
				// The headline has no divider. The other branches set it back to visible, because
				// this row object may later show another item.
				holder.divider.setVisibility(View.GONE);
				RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutFirst.getLayoutParams(); //取控件当前的布局参数
				// Multiplying before dividing keeps integer arithmetic exact enough. A width of
				// 1080 gives 1080*1/2 = 540 pixels, whereas writing 1/2 first would give 0.
				linearParams1.height = width*1/2;// 控件的高强制设成width的一半
				// Setting the changed parameters back on the view makes it lay out again with the
				// new height.
				holder.newsListLayoutFirst.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件
			}else{
				//docTagType: 0/1 普通 2 图集 3 活动 4 视频 5 广告 6 专题 7 原创 8 直播
				int docTagType = (Integer)dataSource.get(position).get("docTagType");
				//普通
				if(docTagType == 1 || docTagType == 0){
					// docTagType was unboxed just above, so a missing value throws before any
					// branch runs, and a value outside 0 to 8 matches no branch, leaving the row
					// as it was. Plain articles, types 0 and 1, choose among the text-only, single
					// and three-image blocks, and docHasPic 0 means text-only.
					int docHasPic = (Integer)dataSource.get(position).get("docHasPic");
					//无图
					if(docHasPic == 0){
						// docisseenread 0 hides the read count; any other value shows docreadcount
						// as text. The same rule repeats in every text-only, single and
						// three-image branch, each time using the read-count views of that
						// branch's block.
						if(((Integer)dataSource.get(position).get("docisseenread"))==0){
							holder.listItemReadingNullLayout.setVisibility(View.GONE);
						}else{
							holder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
							holder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString()+"");
						}
						// The block to show is made visible and all five other blocks are hidden.
						// The same pattern is in every branch, so a reused row never shows two
						// blocks at once.
						holder.newsListLayoutNull.setVisibility(View.VISIBLE);
						holder.newsListLayoutFirst.setVisibility(View.GONE);
						holder.streetNewsListLayout.setVisibility(View.GONE);
						holder.newsListLayoutMul.setVisibility(View.GONE);
						holder.newsListLayoutSingle.setVisibility(View.GONE);
						holder.newsListLayoutExtension.setVisibility(View.GONE);
						if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
							holder.listItemTitleNull.setText(dataSource.get(position).get("doctitle").toString());
						}else{
							holder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
						}
						// Keeps the characters at indices 5 to 15 of docpubtime, 11 in all:
						// "abcdefghijklmnop" becomes "fghijklmnop". A string shorter than 16
						// characters throws, and the row stops binding here. Every branch that
						// shows a time uses this same slice.
						holder.listItemTimeNull.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
						holder.divider.setVisibility(View.VISIBLE);
						// Plain articles carry no badge, so a badge that a tagged item left on
						// this reused row is hidden.
						holder.listItemSingleTag.setVisibility(View.GONE);
					}else{
						// docMulPic is read only after the article is known to have a picture, so
						// it must be present then, but text-only items may omit it.
						int docMulPic = (Integer)dataSource.get(position).get("docMulPic");
						// Uses one thumbnail unless docMulPic is non-zero and pics has at least
						// three entries. For example, docMulPic 1 with two pics, or with a null
						// pics list, still gives the single block.
						if(docMulPic == 0 || picsList == null || picsList.size() < 3){
							//单图
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.listItemReading1Layout.setVisibility(View.GONE);
							}else{
								holder.listItemReading1Layout.setVisibility(View.VISIBLE);
								holder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutMul.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							// Hides the single-block badge that a tagged item may have left on
							// this reused row.
							holder.listItemOnshowTag.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName1.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time1.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							// The single thumbnail comes from docfirstimg, not from pics, and is
							// loaded with the small options.
							BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutSingle.getLayoutParams(); //取控件
							// A height of 1920 gives 1920*1/6 = 320 pixels for the whole single
							// block. Every single-image branch uses this same sixth of the screen
							// height.
							linearParams1.height = height*1/6;
							holder.newsListLayoutSingle.setLayoutParams(linearParams1);
						}else{
							//多图
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.readingTimeLayout.setVisibility(View.GONE);
							}else{
								holder.readingTimeLayout.setVisibility(View.VISIBLE);
								holder.readingTime.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.newsListLayoutMul.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutSingle.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							// Plain articles show no badge in the three-image block, so a tagged
							// item's badge is hidden.
							holder.listItem2Tag.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							// Only the first three pics are loaded and any extra entries are
							// ignored. The test above guarantees that indices 0 to 2 exist.
							BaseTools.loadImage(mConText, picsList.get(0), holder.picListItemImage2, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(1), holder.picListItemImage3, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(2), holder.picListItemImage4, optionsMedium);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsPicLayout.getLayoutParams(); //取控件
							// Only the thumbnail strip is sized here: 1920*1/8 = 240 pixels. The
							// surrounding newsListLayoutMul is not resized in this branch.
							linearParams1.height = height*1/8;
							holder.newsPicLayout.setLayoutParams(linearParams1); 
						}
					}
				//图集
				}else if(docTagType == 2){
					//多图
					if(picsList != null && picsList.size() >= 3){
						// Galleries, type 2, ignore docHasPic and docMulPic. The pics count alone
						// picks the block: three or more gives the three-image block; anything
						// else, including a null list, gives the single block.
						holder.listItem2Tag.setText("图集");
						Resources resource = mConText.getResources();
						// The colour resource is read as a ColorStateList and applied as the badge
						// text colour. When the lookup returns null, the colour setting is skipped
						// and the badge keeps its previous colour.
						ColorStateList csl = resource.getColorStateList(R.color.news_pics_tag_red);
						if(csl != null){
							holder.listItem2Tag.setTextColor(csl);
						}
						if(((Integer)dataSource.get(position).get("docisseenread"))==0){
							holder.readingTimeLayout.setVisibility(View.GONE);
						}else{
							holder.readingTimeLayout.setVisibility(View.VISIBLE);
							holder.readingTime.setText(dataSource.get(position).get("docreadcount").toString()+"");
						}
						// The badge's text, colour, background and visibility are all set on each
						// bind, because a reused badge may still carry another type's colours.
						holder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_pics_red);
						holder.newsListLayoutMul.setVisibility(View.VISIBLE);
						holder.newsListLayoutFirst.setVisibility(View.GONE);
						holder.streetNewsListLayout.setVisibility(View.GONE);
						holder.newsListLayoutNull.setVisibility(View.GONE);
						holder.newsListLayoutSingle.setVisibility(View.GONE);
						holder.newsListLayoutExtension.setVisibility(View.GONE);
						holder.listItem2Tag.setVisibility(View.VISIBLE);
						if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
							holder.titleName.setText(dataSource.get(position).get("doctitle").toString());
						}else{
							holder.titleName.setText(dataSource.get(position).get("subtitle").toString());
						}
						holder.time.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
						BaseTools.loadImage(mConText, picsList.get(0), holder.picListItemImage2, optionsMedium);
						BaseTools.loadImage(mConText, picsList.get(1), holder.picListItemImage3, optionsMedium);
						BaseTools.loadImage(mConText, picsList.get(2), holder.picListItemImage4, optionsMedium);
						holder.divider.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsPicLayout.getLayoutParams(); //取控件
						linearParams1.height = height*1/8;
						holder.newsPicLayout.setLayoutParams(linearParams1);
					//单图
					}else{
						// A gallery shown with one thumbnail puts its badge on listItemOnshowTag
						// in the single block, styled with the same resources as the three-image
						// gallery badge.
						holder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_pics_red);
						holder.listItemOnshowTag.setVisibility(View.VISIBLE);
						holder.listItemOnshowTag.setText("图集");
						Resources resource = mConText.getResources();
						ColorStateList csl = resource.getColorStateList(R.color.news_pics_tag_red);
						if(csl != null){
							holder.listItemOnshowTag.setTextColor(csl);
						}
						if(((Integer)dataSource.get(position).get("docisseenread"))==0){
							holder.listItemReading1Layout.setVisibility(View.GONE);
						}else{
							holder.listItemReading1Layout.setVisibility(View.VISIBLE);
							holder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString()+"");
						}
						holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
						holder.newsListLayoutFirst.setVisibility(View.GONE);
						holder.streetNewsListLayout.setVisibility(View.GONE);
						holder.newsListLayoutNull.setVisibility(View.GONE);
						holder.newsListLayoutMul.setVisibility(View.GONE);
						holder.newsListLayoutExtension.setVisibility(View.GONE);
						if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
							holder.titleName1.setText(dataSource.get(position).get("doctitle").toString());
						}else{
							holder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
						}
						holder.time1.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
						// Even with fewer than three pics, the single gallery thumbnail is
						// docfirstimg, not the first entry of pics.
						BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);
						holder.divider.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutSingle.getLayoutParams(); //取控件
						linearParams1.height = height*1/6;
						holder.newsListLayoutSingle.setLayoutParams(linearParams1);
					}
				//活动
				}else if(docTagType == 3){
					// Activities, type 3, are routed like plain articles by docHasPic, but in each
					// block the badge is shown with the activity text, colour and background.
					int docHasPic = (Integer)dataSource.get(position).get("docHasPic");
					//无图
					if(docHasPic == 0){
						if(((Integer)dataSource.get(position).get("docisseenread"))==0){
							holder.listItemReadingNullLayout.setVisibility(View.GONE);
						}else{
							holder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
							holder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString()+"");
						}
						holder.newsListLayoutNull.setVisibility(View.VISIBLE);
						holder.newsListLayoutFirst.setVisibility(View.GONE);
						holder.streetNewsListLayout.setVisibility(View.GONE);
						holder.newsListLayoutMul.setVisibility(View.GONE);
						holder.newsListLayoutSingle.setVisibility(View.GONE);
						holder.newsListLayoutExtension.setVisibility(View.GONE);
						if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
							holder.listItemTitleNull.setText(dataSource.get(position).get("doctitle").toString());
						}else{
							holder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
						}
						holder.listItemTimeNull.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
						holder.divider.setVisibility(View.VISIBLE);
						// In the text-only block the badge view is listItemSingleTag, which plain
						// articles hide.
						holder.listItemSingleTag.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setText("活动");
						Resources resource = mConText.getResources();
						ColorStateList csl = resource.getColorStateList(R.color.news_activity_tag_red);
						if(csl != null){
							holder.listItemSingleTag.setTextColor(csl);
						}
						holder.listItemSingleTag.setBackgroundResource(R.drawable.news_activity_tag_red);
					}else{
						// The three-image test for activities, and for the later tagged types, is
						// the exact opposite of the plain-article single test. The same
						// combination of docMulPic and pics therefore picks the same block for
						// every type.
						int docMulPic = (Integer)dataSource.get(position).get("docMulPic");
						//多图
						if(docMulPic != 0 && picsList != null && picsList.size() >= 3){
							holder.listItem2Tag.setText("活动");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_activity_tag_red);
							if(csl != null){
								holder.listItem2Tag.setTextColor(csl);
							}
							holder.listItem2Tag.setBackgroundResource(R.drawable.news_activity_tag_red);
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.readingTimeLayout.setVisibility(View.GONE);
							}else{
								holder.readingTimeLayout.setVisibility(View.VISIBLE);
								holder.readingTime.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItem2Tag.setVisibility(View.VISIBLE);
							holder.newsListLayoutMul.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutSingle.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, picsList.get(0), holder.picListItemImage2, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(1), holder.picListItemImage3, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(2), holder.picListItemImage4, optionsMedium);
							holder.divider.setVisibility(View.VISIBLE);
							// This branch sizes the whole newsListLayoutMul to 1920*1/4 = 480
							// pixels and leaves newsPicLayout's height as it was. The other
							// multi-image branches size only the strip.
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutMul.getLayoutParams(); //取控件
							linearParams1.height = height*1/4;
							holder.newsListLayoutMul.setLayoutParams(linearParams1);
						//单图
						}else{
							holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutMul.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							holder.listItemOnshowTag.setBackgroundResource(R.drawable.news_activity_tag_red);
							holder.listItemOnshowTag.setVisibility(View.VISIBLE);
							holder.listItemOnshowTag.setText("活动");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_activity_tag_red);
							if(csl != null){
								holder.listItemOnshowTag.setTextColor(csl);
							}
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.listItemReading1Layout.setVisibility(View.GONE);
							}else{
								holder.listItemReading1Layout.setVisibility(View.VISIBLE);
								holder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItemOnshowTag.setVisibility(View.VISIBLE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName1.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time1.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							// As in the other single branches, the thumbnail comes from
							// docfirstimg with the small options.
							BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutSingle.getLayoutParams(); //取控件
							linearParams1.height = height*1/6;
							holder.newsListLayoutSingle.setLayoutParams(linearParams1);
						}
					}
				//视频
				}else if(docTagType == 4){
					// Videos, type 4, use the same three-way routing as activities, with the green
					// video badge resources in whichever block is shown.
					int docHasPic = (Integer)dataSource.get(position).get("docHasPic");
					//无图
					if(docHasPic == 0){
						if(((Integer)dataSource.get(position).get("docisseenread"))==0){
							holder.listItemReadingNullLayout.setVisibility(View.GONE);
						}else{
							holder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
							holder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString()+"");
						}
						holder.newsListLayoutNull.setVisibility(View.VISIBLE);
						holder.newsListLayoutFirst.setVisibility(View.GONE);
						holder.streetNewsListLayout.setVisibility(View.GONE);
						holder.newsListLayoutMul.setVisibility(View.GONE);
						holder.newsListLayoutSingle.setVisibility(View.GONE);
						holder.newsListLayoutExtension.setVisibility(View.GONE);
						if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
							holder.listItemTitleNull.setText(dataSource.get(position).get("doctitle").toString());
						}else{
							holder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
						}
						holder.listItemTimeNull.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
						holder.divider.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setText("视频");
						Resources resource = mConText.getResources();
						ColorStateList csl = resource.getColorStateList(R.color.news_video_tag_green);
						if(csl != null){
							holder.listItemSingleTag.setTextColor(csl);
						}					
						holder.listItemSingleTag.setBackgroundResource(R.drawable.news_tag_video_green);
					}else{
						//多图
						int docMulPic = (Integer)dataSource.get(position).get("docMulPic");
						// Three thumbnails are shown only when docMulPic is non-zero and pics
						// holds at least three entries; otherwise the single block is used.
						if(docMulPic != 0 && picsList != null && picsList.size() >= 3){
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.readingTimeLayout.setVisibility(View.GONE);
							}else{
								holder.readingTimeLayout.setVisibility(View.VISIBLE);
								holder.readingTime.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItem2Tag.setText("视频");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_video_tag_green);
							if(csl != null){
								holder.listItem2Tag.setTextColor(csl);
							}
							holder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_video_green);
							holder.listItem2Tag.setVisibility(View.VISIBLE);
							holder.newsListLayoutMul.setVisibility(View.VISIBLE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutSingle.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, picsList.get(0), holder.picListItemImage2, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(1), holder.picListItemImage3, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(2), holder.picListItemImage4, optionsMedium);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsPicLayout.getLayoutParams(); //取控件
							linearParams1.height = height*1/8;
							holder.newsPicLayout.setLayoutParams(linearParams1); 
						}else{
							//单图
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.listItemReading1Layout.setVisibility(View.GONE);
							}else{
								holder.listItemReading1Layout.setVisibility(View.VISIBLE);
								holder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItemOnshowTag.setText("视频");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_video_tag_green);
							// Background and text colour are both applied before getView returns,
							// so their order here makes no difference to the row that is drawn.
							holder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_video_green);
							if(csl != null){
								holder.listItemOnshowTag.setTextColor(csl);
							}
							holder.listItemOnshowTag.setVisibility(View.VISIBLE);
							holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutMul.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName1.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time1.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutSingle.getLayoutParams(); //取控件
							linearParams1.height = height*1/6;
							holder.newsListLayoutSingle.setLayoutParams(linearParams1);
						}
					}
				//广告
				}else if(docTagType == 5){
					// Promotional items, type 5, skip the picture flags and always use the
					// extension block. The view fills in only the title, badge and a docfirstimg
					// image with the large options; it shows no time or read count.
					holder.newsListLayoutExtension.setVisibility(View.VISIBLE);
					holder.newsListLayoutFirst.setVisibility(View.GONE);
					holder.streetNewsListLayout.setVisibility(View.GONE);
					holder.newsListLayoutNull.setVisibility(View.GONE);
					holder.newsListLayoutMul.setVisibility(View.GONE);
					holder.newsListLayoutSingle.setVisibility(View.GONE);
					holder.listItemExtensionTag.setBackgroundResource(R.drawable.news_tag_extension_blue);
					holder.listItemExtensionTag.setVisibility(View.VISIBLE);
					holder.listItemExtensionTag.setText("广告");
					Resources resource = mConText.getResources();
					ColorStateList csl = resource.getColorStateList(R.color.news_extension_tag_blue);
					if(csl != null){
						holder.listItemExtensionTag.setTextColor(csl);
					}
					if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
						holder.listItemExtensionTitle.setText(dataSource.get(position).get("doctitle").toString());
					}else{
						holder.listItemExtensionTitle.setText(dataSource.get(position).get("subtitle").toString());
					}
					BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.listItemExtensionImage, optionsBig);
					holder.divider.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutExtension.getLayoutParams(); //取控件
					// A height of 1920 gives 1920*1/3 = 640 pixels for the promotional block.
					linearParams1.height = height*1/3;
					holder.newsListLayoutExtension.setLayoutParams(linearParams1);
				//专题
				}else if(docTagType == 6){
					// Special topics, type 6, are routed like activities and videos, with the
					// yellow topic badge resources.
					int docHasPic = (Integer)dataSource.get(position).get("docHasPic");
					//无图
					if(docHasPic == 0){
						if(((Integer)dataSource.get(position).get("docisseenread"))==0){
							holder.listItemReadingNullLayout.setVisibility(View.GONE);
						}else{
							holder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
							holder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString()+"");
						}
						holder.newsListLayoutNull.setVisibility(View.VISIBLE);
						holder.newsListLayoutFirst.setVisibility(View.GONE);
						holder.streetNewsListLayout.setVisibility(View.GONE);
						holder.newsListLayoutMul.setVisibility(View.GONE);
						holder.newsListLayoutSingle.setVisibility(View.GONE);
						holder.newsListLayoutExtension.setVisibility(View.GONE);
						if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
							holder.listItemTitleNull.setText(dataSource.get(position).get("doctitle").toString());
						}else{
							holder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
						}
						holder.listItemTimeNull.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
						holder.divider.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setText("专题");
						Resources resource = mConText.getResources();
						ColorStateList csl = resource.getColorStateList(R.color.news_subject_tag_yellow);
						if(csl != null){
							holder.listItemSingleTag.setTextColor(csl);
						}					
						holder.listItemSingleTag.setBackgroundResource(R.drawable.news_tag_subject_yellow);
					}else{
						//多图
						int docMulPic = (Integer)dataSource.get(position).get("docMulPic");
						// Same three-image test as the other tagged types: docMulPic non-zero and
						// at least three pics.
						if(docMulPic != 0 && picsList != null && picsList.size() >= 3){
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.readingTimeLayout.setVisibility(View.GONE);
							}else{
								holder.readingTimeLayout.setVisibility(View.VISIBLE);
								holder.readingTime.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItem2Tag.setText("专题");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_subject_tag_yellow);
							if(csl != null){
								holder.listItem2Tag.setTextColor(csl);
							}
							holder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_subject_yellow);
							holder.listItem2Tag.setVisibility(View.VISIBLE);
							holder.newsListLayoutMul.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutSingle.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, picsList.get(0), holder.picListItemImage2, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(1), holder.picListItemImage3, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(2), holder.picListItemImage4, optionsMedium);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsPicLayout.getLayoutParams(); //取控件
							linearParams1.height = height*1/8;
							holder.newsPicLayout.setLayoutParams(linearParams1); 
						}else{
							//单图
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.listItemReading1Layout.setVisibility(View.GONE);
							}else{
								holder.listItemReading1Layout.setVisibility(View.VISIBLE);
								holder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItemOnshowTag.setText("专题");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_subject_tag_yellow);
							holder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_subject_yellow);
							if(csl != null){
								holder.listItemOnshowTag.setTextColor(csl);
							}
							holder.listItemOnshowTag.setVisibility(View.VISIBLE);
							holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutMul.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName1.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time1.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutSingle.getLayoutParams(); //取控件
							linearParams1.height = height*1/6;
							holder.newsListLayoutSingle.setLayoutParams(linearParams1);
						}
					}
				//原创
				}else if(docTagType == 7){
					// Original items, type 7, are routed the same way, with the black badge
					// resources.
					int docHasPic = (Integer)dataSource.get(position).get("docHasPic");
					//无图
					if(docHasPic == 0){
						if(((Integer)dataSource.get(position).get("docisseenread"))==0){
							holder.listItemReadingNullLayout.setVisibility(View.GONE);
						}else{
							holder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
							holder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString()+"");
						}
						holder.newsListLayoutNull.setVisibility(View.VISIBLE);
						holder.newsListLayoutFirst.setVisibility(View.GONE);
						holder.streetNewsListLayout.setVisibility(View.GONE);
						holder.newsListLayoutMul.setVisibility(View.GONE);
						holder.newsListLayoutSingle.setVisibility(View.GONE);
						holder.newsListLayoutExtension.setVisibility(View.GONE);
						if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
							holder.listItemTitleNull.setText(dataSource.get(position).get("doctitle").toString());
						}else{
							holder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
						}
						holder.listItemTimeNull.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
						holder.divider.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setText("原创");
						Resources resource = mConText.getResources();
						ColorStateList csl = resource.getColorStateList(R.color.news_original_tag_black);
						if(csl != null){
							holder.listItemSingleTag.setTextColor(csl);
						}					
						holder.listItemSingleTag.setBackgroundResource(R.drawable.news_tag_original_black);
					}else{
						//多图
						int docMulPic = (Integer)dataSource.get(position).get("docMulPic");
						// Same three-image test as the other tagged types; any other combination
						// falls to the single block.
						if(docMulPic != 0 && picsList != null && picsList.size() >= 3){
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.readingTimeLayout.setVisibility(View.GONE);
							}else{
								holder.readingTimeLayout.setVisibility(View.VISIBLE);
								holder.readingTime.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItem2Tag.setText("原创");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_original_tag_black);
							if(csl != null){
								holder.listItem2Tag.setTextColor(csl);
							}
							holder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_original_black);
							holder.listItem2Tag.setVisibility(View.VISIBLE);
							holder.newsListLayoutMul.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutSingle.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, picsList.get(0), holder.picListItemImage2, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(1), holder.picListItemImage3, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(2), holder.picListItemImage4, optionsMedium);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsPicLayout.getLayoutParams(); //取控件
							linearParams1.height = height*1/8;
							holder.newsPicLayout.setLayoutParams(linearParams1); 
						}else{
							//单图
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.listItemReading1Layout.setVisibility(View.GONE);
							}else{
								holder.listItemReading1Layout.setVisibility(View.VISIBLE);
								holder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItemOnshowTag.setText("原创");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_original_tag_black);
							holder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_original_black);
							if(csl != null){
								holder.listItemOnshowTag.setTextColor(csl);
							}
							holder.listItemOnshowTag.setVisibility(View.VISIBLE);
							holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutMul.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName1.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time1.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutSingle.getLayoutParams(); //取控件
							linearParams1.height = height*1/6;
							holder.newsListLayoutSingle.setLayoutParams(linearParams1);
						}
					}
					//直播
				}else if(docTagType == 8){
					// Live items, type 8, are routed the same way, with the purple badge
					// resources.
					int docHasPic = (Integer)dataSource.get(position).get("docHasPic");
					//无图
					if(docHasPic == 0){
						if(((Integer)dataSource.get(position).get("docisseenread"))==0){
							holder.listItemReadingNullLayout.setVisibility(View.GONE);
						}else{
							holder.listItemReadingNullLayout.setVisibility(View.VISIBLE);
							holder.listItemReadingNull.setText(dataSource.get(position).get("docreadcount").toString()+"");
						}
						holder.newsListLayoutNull.setVisibility(View.VISIBLE);
						holder.newsListLayoutFirst.setVisibility(View.GONE);
						holder.streetNewsListLayout.setVisibility(View.GONE);
						holder.newsListLayoutMul.setVisibility(View.GONE);
						holder.newsListLayoutSingle.setVisibility(View.GONE);
						holder.newsListLayoutExtension.setVisibility(View.GONE);
						if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
							holder.listItemTitleNull.setText(dataSource.get(position).get("doctitle").toString());
						}else{
							holder.listItemTitleNull.setText(dataSource.get(position).get("subtitle").toString());
						}
						holder.listItemTimeNull.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
						holder.divider.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setVisibility(View.VISIBLE);
						holder.listItemSingleTag.setText("直播");
						Resources resource = mConText.getResources();
						ColorStateList csl = resource.getColorStateList(R.color.news_onshow_tag_purple);
						if(csl != null){
							holder.listItemSingleTag.setTextColor(csl);
						}					
						holder.listItemSingleTag.setBackgroundResource(R.drawable.news_tag_onshow_purple);
					}else{
						//多图
						int docMulPic = (Integer)dataSource.get(position).get("docMulPic");
						// Same three-image test as the other tagged types; the three thumbnails
						// come from pics entries 0 to 2.
						if(docMulPic != 0 && picsList != null && picsList.size() >= 3){
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.readingTimeLayout.setVisibility(View.GONE);
							}else{
								holder.readingTimeLayout.setVisibility(View.VISIBLE);
								holder.readingTime.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItem2Tag.setText("直播");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_onshow_tag_purple);
							if(csl != null){
								holder.listItem2Tag.setTextColor(csl);
							}
							holder.listItem2Tag.setBackgroundResource(R.drawable.news_tag_onshow_purple);
							holder.listItem2Tag.setVisibility(View.VISIBLE);
							holder.newsListLayoutMul.setVisibility(View.VISIBLE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutSingle.setVisibility(View.GONE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, picsList.get(0), holder.picListItemImage2, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(1), holder.picListItemImage3, optionsMedium);
							BaseTools.loadImage(mConText, picsList.get(2), holder.picListItemImage4, optionsMedium);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsPicLayout.getLayoutParams(); //取控件
							linearParams1.height = height*1/8;
							holder.newsPicLayout.setLayoutParams(linearParams1); 
						}else{
							//单图
							holder.listItemOnshowTag.setBackgroundResource(R.drawable.news_tag_onshow_purple);
							holder.listItemOnshowTag.setVisibility(View.VISIBLE);
							holder.listItemOnshowTag.setText("直播");
							Resources resource = mConText.getResources();
							ColorStateList csl = resource.getColorStateList(R.color.news_onshow_tag_purple);
							if(csl != null){
								holder.listItemOnshowTag.setTextColor(csl);
							}
							if(((Integer)dataSource.get(position).get("docisseenread"))==0){
								holder.listItemReading1Layout.setVisibility(View.GONE);
							}else{
								holder.listItemReading1Layout.setVisibility(View.VISIBLE);
								holder.listItemReading1.setText(dataSource.get(position).get("docreadcount").toString()+"");
							}
							holder.listItemOnshowTag.setVisibility(View.VISIBLE);
							holder.newsListLayoutSingle.setVisibility(View.VISIBLE);
							holder.newsListLayoutExtension.setVisibility(View.GONE);
							holder.newsListLayoutFirst.setVisibility(View.GONE);
							holder.streetNewsListLayout.setVisibility(View.GONE);
							holder.newsListLayoutNull.setVisibility(View.GONE);
							holder.newsListLayoutMul.setVisibility(View.GONE);
							if(((Integer)dataSource.get(position).get("issubtitle"))==0||dataSource.get(position).get("subtitle").toString().equals("")){
								holder.titleName1.setText(dataSource.get(position).get("doctitle").toString());
							}else{
								holder.titleName1.setText(dataSource.get(position).get("subtitle").toString());
							}
							holder.time1.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
							BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), holder.picListItemImage, optionsSmall);
							holder.divider.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams)holder.newsListLayoutSingle.getLayoutParams(); //取控件
							linearParams1.height = height*1/6;
							holder.newsListLayoutSingle.setLayoutParams(linearParams1);
						}
					}
				}
			}
		}catch(Exception e){
			// Any failure while binding calls Channel.removeAll() and prints the stack trace. The
			// row is still returned with whatever was set before the failure, and later rows bind
			// on their own.
			Channel.removeAll();
			e.printStackTrace();
		}
		// Returns the same view object that was passed in or inflated. The list view may pass it
		// back as view for another position, with its holder tag still attached.
		return view;
	}

	/**
	 * Holds direct references to the children of one inflated row, so getView reaches them without
	 * a lookup on each bind. One holder is made for each inflated row and travels with it as its
	 * tag.
	 */
	public static class ViewHolder {
		RelativeLayout streetNewsListLayout;
		/**
		 * Headline block, shown only at position 0 and sized from the screen width.
		 */
		RelativeLayout newsListLayoutFirst;
		ImageView divider;
		TextView listFirstItemText;
		ImageView listFirstItemImage;
		/**
		 * Text-only block, with its own title, time, read count and badge.
		 */
		RelativeLayout newsListLayoutNull;
		TextView listItemTitleNull;
		TextView listItemTimeNull;
		TextView listItemReadingNull;
		RelativeLayout listItemReadingNullLayout;
		TextView listItemSingleTag;
		/**
		 * Three-image block, with its own title, time, read count and a strip of three thumbnails.
		 */
		RelativeLayout newsListLayoutMul;
		LinearLayout newsPicLayout;
		TextView titleName;
		TextView time;
		ImageView picListItemImage2;
		ImageView picListItemImage3;
		ImageView picListItemImage4;
		RelativeLayout readingTimeLayout;
		TextView readingTime;
		/**
		 * Single-thumbnail block, whose title, time, read count and image are used by every
		 * one-image branch.
		 */
		LinearLayout newsListLayoutSingle;
		TextView titleName1;
		TextView time1;
		ImageView picListItemImage;
		TextView listItemReading1;
		RelativeLayout listItemReading1Layout;
		TextView listItem2Tag;
		/**
		 * Block hidden once at creation and not otherwise used by this adapter.
		 */
		RelativeLayout collectionNewsListLayoutFirst;
		/**
		 * Promotional block, with its own title, image and badge; only docTagType 5 shows it.
		 */
		RelativeLayout newsListLayoutExtension;
		TextView listItemExtensionTitle;
		ImageView listItemExtensionImage;
		TextView listItemExtensionTag;
		TextView listItemOnshowTag;
	}
}
