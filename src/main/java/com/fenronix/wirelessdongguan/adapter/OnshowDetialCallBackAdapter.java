/*
 * Shows a list of playback images, each row with a title from "name" and an image loaded from the
 * "image" value through the shared ImageLoader. Rows reuse a ViewHolder stored as the view's tag.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OnshowDetialCallBackAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<HashMap<String, Object>> dataSource;
    DisplayImageOptions options;

    public OnshowDetialCallBackAdapter(Context context,
                                       ArrayList<HashMap<String, Object>> dataSources) {

        this.mContext = context;
        this.dataSource = dataSources;
        // Options that honour EXIF orientation and cache in memory and on disk, with one
        // placeholder for loading, empty URI and failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_small)
                .showImageForEmptyUri(R.mipmap.icon_load_image_small)
                .showImageOnFail(R.mipmap.icon_load_image_small)
                .considerExifParams(true)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    public static class ViewHolder {

        TextView timeImageText;// 截图的时间
        ImageView picListItemImage;// 图片
        TextView picListItemText;// 图片的标题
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

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.cell_onshow_playback_item, null);
            holder.timeImageText = (TextView) convertView
                    .findViewById(R.id.timeImageText);
            holder.picListItemText = (TextView) convertView
                    .findViewById(R.id.picListItemText);
            holder.picListItemImage = (ImageView) convertView
                    .findViewById(R.id.picListItemImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the title and image are bound. Both "name" and "image" must be present, and "image"
        // is passed as a complete URI with no host prefix.
        holder.picListItemText.setText(dataSource.get(position).get("name").toString());
        ImageLoader.getInstance().displayImage(
                dataSource.get(position).get("image").toString(),
                holder.picListItemImage, options);

        return convertView;
    }
}
