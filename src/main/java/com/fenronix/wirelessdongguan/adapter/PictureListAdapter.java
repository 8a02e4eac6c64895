/*
 * Binds a picture-gallery list whose rows hold a title, a picture count, a short timestamp and one
 * of three image layouts. getView picks the layout from the position modulo 3 and from the size of
 * the row's "pics" list. It then passes each picture URL to BaseTools.loadImage with one of three
 * DisplayImageOptions sets built in the constructor. A ViewHolder caches each row's child views on
 * the recycled view's tag, and the image area height is reset to a fraction of the screen height
 * on every bind. Any exception during binding is caught and logged, and Channel.removeAll() is
 * then called.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class PictureListAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<HashMap<String, Object>> dataSource;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions optionsBig;
	DisplayImageOptions optionsMedium;
	DisplayImageOptions optionsSmall;
	public PictureListAdapter(Context mContext,ArrayList<HashMap<String, Object>> dataSource){
		this.mContext = mContext;
		this.dataSource = dataSource;
		
		// The big, medium and small option sets differ only in the placeholder image shown while
		// loading, for an empty URI and on failure. All three cache in memory and on disk, decode
		// at an integer subsampling factor, and use RGB_565 at 2 bytes per pixel instead of 4.
		optionsBig = new DisplayImageOptions.Builder()
		   .showImageOnLoading(R.mipmap.icon_load_image_big)
		   .showImageForEmptyUri(R.mipmap.icon_load_image_big)
		   .showImageOnFail(R.mipmap.icon_load_image_big)
		   .cacheInMemory(true)
		   .imageScaleType(ImageScaleType.IN_SAMPLE_INT)      
		   .bitmapConfig(Bitmap.Config.RGB_565)
		   .cacheOnDisc(true)
		   .build();
		
		optionsMedium = new DisplayImageOptions.Builder()
		   .showImageOnLoading(R.mipmap.icon_load_image_medium)
		   .showImageForEmptyUri(R.mipmap.icon_load_image_medium)
		   .showImageOnFail(R.mipmap.icon_load_image_medium)
		   .cacheInMemory(true)
		   .imageScaleType(ImageScaleType.IN_SAMPLE_INT)      
		   .bitmapConfig(Bitmap.Config.RGB_565)
		   .cacheOnDisc(true)
		   .build();
		
		optionsSmall = new DisplayImageOptions.Builder()
		   .showImageOnLoading(R.mipmap.icon_load_image_small)
		   .showImageForEmptyUri(R.mipmap.icon_load_image_small)
		   .showImageOnFail(R.mipmap.icon_load_image_small)
		   .cacheInMemory(true)
		   .imageScaleType(ImageScaleType.IN_SAMPLE_INT)      
		   .bitmapConfig(Bitmap.Config.RGB_565)
		   .cacheOnDisc(true)
		   .build();
		
	}

	public int getCount() {
		return dataSource.size();
	}

	public Object getItem(int position) {
		return dataSource.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// First use of this row view: every child is looked up once and the holder is stored as
		// the tag, so later binds of a recycled view skip findViewById.
		if (convertView == null) {  
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.picture_list_item, null); 
			viewHolder.picListItemImageLayout = (RelativeLayout)convertView.findViewById(R.id.picListItemImageLayout);
			viewHolder.picListItemImage=(ImageView)convertView.findViewById(R.id.picListItemImage);
			viewHolder.picListItemImageLayoutLeft = (RelativeLayout)convertView.findViewById(R.id.picListItemImageLayoutLeft);
			viewHolder.picListItemImage1=(ImageView)convertView.findViewById(R.id.picListItemImage1);
			viewHolder.picListItemImage2=(ImageView)convertView.findViewById(R.id.picListItemImage2);
			viewHolder.picListItemImage3=(ImageView)convertView.findViewById(R.id.picListItemImage3);
			viewHolder.picListItemImageLayoutRight = (RelativeLayout)convertView.findViewById(R.id.picListItemImageLayoutRight);
			viewHolder.picListItemImage4=(ImageView)convertView.findViewById(R.id.picListItemImage4);
			viewHolder.picListItemImage5=(ImageView)convertView.findViewById(R.id.picListItemImage5);
			viewHolder.picListItemImage6=(ImageView)convertView.findViewById(R.id.picListItemImage6);
			viewHolder.picListItemText=(TextView)convertView.findViewById(R.id.picListItemText);
			viewHolder.picListItemSum=(TextView)convertView.findViewById(R.id.picListItemSum);
			viewHolder.picListItemTimeText=(TextView)convertView.findViewById(R.id.picListItemTimeText);
	        convertView.setTag(viewHolder);
		  }else{
			  viewHolder = (ViewHolder) convertView.getTag();  
		  }
		WindowManager  wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Screen height in pixels, read again on every bind.
        int height = wm.getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams  linearParams1  = (RelativeLayout.LayoutParams)viewHolder.picListItemImageLayout.getLayoutParams();
	 	// Multiplying before dividing keeps integer precision: a 1920-pixel-high screen gives
	 	// 7*1920/24 = 560.
	 	linearParams1.height =7*height/24;// image area takes 7/24 of the screen height
	 	viewHolder.picListItemImageLayout.setLayoutParams(linearParams1);
	 	
		  try{
			  
			  // Cycles the three styles down the list: positions 0, 3 and 6 use the first, 1, 4
			  // and 7 the second, and 2, 5 and 8 the third. An empty "pics" list changes no
			  // visibility in any case, so the row keeps the layout of the view it was recycled
			  // from.
			  switch(position%3){
				case 0:
					//第一种样式
					ArrayList<HashMap<String, Object>> dataSource3 = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("pics");
					// Style one always shows a single big image of the first picture, however many
					// pictures the list holds.
					if(dataSource3.size()>0){
						viewHolder.picListItemImage.setVisibility(ImageView.VISIBLE);
						viewHolder.picListItemImageLayoutLeft.setVisibility(RelativeLayout.GONE);
						viewHolder.picListItemImageLayoutRight.setVisibility(RelativeLayout.GONE);
						
						BaseTools.loadImage(mContext, dataSource3.get(0).get("picurl").toString(), 
								viewHolder.picListItemImage,optionsBig);
					}
					break;
				case 1:
					//第二种样式
					ArrayList<HashMap<String, Object>> dataSource1 = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("pics");
					if(dataSource1.size()>0){
						// Four or more pictures switch to the left cluster: the first picture goes
						// in the medium slot and the next two in the small ones, and later
						// pictures are not shown. One to three pictures fall back to the single
						// big image.
						if(dataSource1.size()>3){
							viewHolder.picListItemImage.setVisibility(ImageView.GONE);
							viewHolder.picListItemImageLayoutLeft.setVisibility(RelativeLayout.VISIBLE);
							viewHolder.picListItemImageLayoutRight.setVisibility(RelativeLayout.GONE);
							BaseTools.loadImage(mContext, dataSource1.get(0).get("picurl").toString(), 
									viewHolder.picListItemImage1,optionsMedium);
							BaseTools.loadImage(mContext, dataSource1.get(1).get("picurl").toString(), 
									viewHolder.picListItemImage2,optionsSmall);
							BaseTools.loadImage(mContext, dataSource1.get(2).get("picurl").toString(), 
									viewHolder.picListItemImage3,optionsSmall);
						}else{
							viewHolder.picListItemImage.setVisibility(ImageView.VISIBLE);
							viewHolder.picListItemImageLayoutLeft.setVisibility(RelativeLayout.GONE);
							viewHolder.picListItemImageLayoutRight.setVisibility(RelativeLayout.GONE);
							
							BaseTools.loadImage(mContext, dataSource1.get(0).get("picurl").toString(), 
									viewHolder.picListItemImage,optionsBig);
						}
					}
					break;
				case 2:
					//第三种样式
					ArrayList<HashMap<String, Object>> dataSource2 = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("pics");
					if(dataSource2.size()>0){
						// Same rule as style two, but it uses the right cluster with image slots 4
						// to 6.
						if(dataSource2.size()>3){
							viewHolder.picListItemImage.setVisibility(ImageView.GONE);
							viewHolder.picListItemImageLayoutLeft.setVisibility(RelativeLayout.GONE);
							viewHolder.picListItemImageLayoutRight.setVisibility(RelativeLayout.VISIBLE);
							
							BaseTools.loadImage(mContext, dataSource2.get(0).get("picurl").toString(), 
									viewHolder.picListItemImage4,optionsMedium);
							BaseTools.loadImage(mContext, dataSource2.get(1).get("picurl").toString(), 
									viewHolder.picListItemImage5,optionsSmall);
							BaseTools.loadImage(mContext, dataSource2.get(2).get("picurl").toString(), 
									viewHolder.picListItemImage6,optionsSmall);
						}else{
							viewHolder.picListItemImage.setVisibility(ImageView.VISIBLE);
							viewHolder.picListItemImageLayoutLeft.setVisibility(RelativeLayout.GONE);
							viewHolder.picListItemImageLayoutRight.setVisibility(RelativeLayout.GONE);
							BaseTools.loadImage(mContext, dataSource2.get(0).get("picurl").toString(), 
									viewHolder.picListItemImage,optionsBig);
						}
					}
					break;
			  }
			  
				
			viewHolder.picListItemText.setText(dataSource.get(position).get("docMainTitle").toString());
			// Counts every picture in the list, not only those displayed; e.g. 7 pictures show "7"
			// although at most three are loaded.
			viewHolder.picListItemSum.setText(""+((ArrayList<HashMap<String,Object>>) dataSource.get(position).get("pics")).size());
			// For a value formatted "yyyy-MM-dd HH:mm:ss", characters 5 up to 16 give "MM-dd
			// HH:mm". A value shorter than 16 characters throws StringIndexOutOfBoundsException,
			// which lands in the catch below.
			viewHolder.picListItemTimeText.setText(dataSource.get(position).get("docreltime").toString().substring(5, 16));
	  } catch (Exception e) {
		  	// Reached by any failure while binding, such as a missing key, a null "pics" list or a
		  	// short time string. The row is still returned with whatever was set before the
		  	// failure.
		  	Channel.removeAll();
		  	e.printStackTrace();
		}
		
		return convertView;
		  
	}

	/**
	 * Holds one row's child views; being static, it keeps no reference to the adapter.
	 */
	public static class ViewHolder{
		
		ImageView picListItemImage;
		ImageView picListItemImage1;
		ImageView picListItemImage2;
		ImageView picListItemImage3;
		ImageView picListItemImage4;
		ImageView picListItemImage5;
		ImageView picListItemImage6;
		RelativeLayout picListItemImageLayout;
		RelativeLayout picListItemImageLayoutLeft;
		RelativeLayout picListItemImageLayoutRight;
		TextView picListItemText;
		TextView picListItemSum;
		TextView picListItemTimeText;
	}
	

	
}
