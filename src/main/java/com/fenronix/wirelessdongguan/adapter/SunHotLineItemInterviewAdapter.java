/*
 * Binds a list of interview records to rows of the shared cell_sunhotline_item layout, showing its
 * interviewLayout section. getView fills a name and an abstract from the map at that position. It
 * then hands the smallpic URL to the Universal Image Loader singleton, which loads the image
 * asynchronously into the row's image view using the options field.
 */
package com.fenronix.wirelessdongguan.adapter;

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

import java.util.ArrayList;
import java.util.HashMap;

public class SunHotLineItemInterviewAdapter extends BaseAdapter {
	
	Context mContext;
	ArrayList<HashMap<String, Object>> dataSource;
    
    public SunHotLineItemInterviewAdapter(Context context,ArrayList<HashMap<String, Object>> objects)
    {
    	mContext = context;
    	
    	// Stores a reference to the caller's list, so getCount follows any later changes to it.
    	this.dataSource=objects;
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
			
		// A recycled row is reused as is. Both text views and the image are set again below, so
		// nothing from the earlier item stays visible.
		if (convertView==null) {
				convertView=LayoutInflater.from(mContext).inflate(R.layout.cell_sunhotline_item, null);
			}
			//获取id
		    RelativeLayout interviewLayout=(RelativeLayout) convertView.findViewById(R.id.interviewLayout);
			
		    ImageView interviewWatchItemImage=(ImageView) convertView.findViewById(R.id.interviewWatchItemImage);

		    TextView  interviewWatchItemTitletext=(TextView) convertView.findViewById(R.id.interviewWatchItemTitletext);
		    
		    TextView  interviewItemDetialtext=(TextView) convertView.findViewById(R.id.interviewItemDetialtext);
		    
		    // Only interviewLayout is switched on; the other sections of the shared layout are
		    // left untouched.
		    interviewLayout.setVisibility(View.VISIBLE);
	        //设置值
		    interviewWatchItemTitletext.setText(dataSource.get(position).get("name").toString());
		    interviewItemDetialtext.setText(dataSource.get(position).get("abstract").toString());
		    
		    // smallpic must be present and non-null, since toString throws otherwise. The
		    // placeholder drawable in options shows until the load finishes, and also when it
		    // fails.
		    ImageLoader.getInstance().displayImage(dataSource.get(position).get("smallpic").toString(), interviewWatchItemImage,options);
			
			return convertView;
		
	}    
	
    /**
     * Field initializers run before the constructor body, so options is built once per adapter,
     * before any getView call. The same small placeholder is used while loading, for an empty URI
     * and on failure. Loaded images are cached in memory and on disc.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_load_image_small)
            .showImageForEmptyUri(R.drawable.icon_load_image_small)
            .showImageOnFail(R.drawable.icon_load_image_small)
            .cacheInMemory(true)
            .cacheOnDisc(true).build();
	
}
