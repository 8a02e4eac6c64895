/*
 * Binds a list of news subject and activity entries. Each row shows a logo with rounded corners, a
 * title, a short timestamp and, for two known types, a coloured tag. getView caches child views in
 * a ViewHolder on the recycled view, sizes the image area from the screen height, then fills the
 * image, the text and the tag from the row map. Every binding step runs inside one try, whose
 * catch logs the exception and calls Channel.removeAll().
 */
package com.fenronix.wirelessdongguan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondNewsSubjectAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<HashMap<String, Object>> dataSource;
    DisplayImageOptions optionsBig;

    public SecondNewsSubjectAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
        mContext = context;

        this.dataSource = dataSource;

        // One placeholder covers loading, an empty URI and failure. RoundedBitmapDisplayer(5)
        // draws the loaded bitmap with a 5-pixel corner radius, and results are cached in memory
        // and on disk.
        optionsBig = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_big)
                .showImageForEmptyUri(R.mipmap.icon_load_image_big)
                .showImageOnFail(R.mipmap.icon_load_image_big).displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
                .cacheOnDisc(true).build();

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
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored as the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_news_subject_item, null);
            viewHolder.videoListItemImageLayout = (RelativeLayout) convertView
                    .findViewById(R.id.videoListItemImageLayout);
            viewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.videoLayout);
            viewHolder.picListItemImage = (ImageView) convertView.findViewById(R.id.picListItemImage);
            viewHolder.picListItemText = (TextView) convertView.findViewById((R.id.picListItemText));
            viewHolder.timeImageText = (TextView) convertView.findViewById((R.id.timeImageText));
            viewHolder.listItemExtensionTag = (TextView) convertView.findViewById(R.id.listItemExtensionTag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // The cast throws ClassCastException when the adapter was given a Context that is not
            // an Activity; that exception is caught below, and nothing after this line is bound.
            int height = BaseTools.getWindowsHeight((Activity) mContext);
            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.videoListItemImageLayout
                    .getLayoutParams();
            // On a 1280-pixel-high screen this gives 7*1280/24 = 373, with the integer division
            // dropping the remainder.
            linearParams1.height = 7 * height / 24;// image area takes 7/24 of the screen height
            viewHolder.videoListItemImageLayout.setLayoutParams(linearParams1);
            viewHolder.videoLayout.setVisibility(RelativeLayout.VISIBLE);
             ImageLoader.getInstance().displayImage(dataSource.get(position).get("logo").toString(), viewHolder.picListItemImage, optionsBig);
            viewHolder.picListItemText.setText(dataSource.get(position).get("title").toString());
            // Keeps characters 5 to 15, e.g. "MM-dd HH:mm" from a "yyyy-MM-dd HH:mm:ss" value; a
            // shorter string throws into the catch.
            viewHolder.timeImageText.setText(dataSource.get(position).get("time").toString().substring(5, 16));
            // Only "subject" and "activity" set the tag. Any other type leaves the tag's text,
            // colour and background as the recycled view last had them.
            if(dataSource.get(position).get("type").toString().equals("subject")){
            	viewHolder.listItemExtensionTag.setText("专题");
            	
            	int temp = R.color.news_subject_tag_yellow;
        		// Resolves the colour resource into a state list so the text colour can follow the
        		// view's state; the null check guards the setTextColor call.
        		ColorStateList csl = mContext.getResources()  
                        .getColorStateList(temp);  
                if (csl != null) {  
                	viewHolder.listItemExtensionTag.setTextColor(csl);  
                }
            	
            	viewHolder.listItemExtensionTag.setBackgroundResource(R.drawable.news_tag_subject_yellow);
            }else if(dataSource.get(position).get("type").toString().equals("activity")){
            	viewHolder.listItemExtensionTag.setText("活动");
            	int temp = R.color.news_activity_tag_red;
        		ColorStateList csl = mContext.getResources()  
                        .getColorStateList(temp);  
                if (csl != null) {  
                	viewHolder.listItemExtensionTag.setTextColor(csl);  
                }
            	viewHolder.listItemExtensionTag.setBackgroundResource(R.drawable.news_activity_tag_red);
            }
        } catch (Exception e) {
        	// Reached on any binding failure, including a missing map key or a failed cast; the
        	// partly bound row is still returned.
        	Channel.removeAll();
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    public static class ViewHolder {
        ImageView picListItemImage;
        RelativeLayout videoListItemImageLayout;
        RelativeLayout videoLayout;
        TextView picListItemText;
        TextView timeImageText;
        TextView listItemExtensionTag;
    }

}
