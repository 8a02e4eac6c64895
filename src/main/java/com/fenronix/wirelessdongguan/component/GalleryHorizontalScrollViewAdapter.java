/*
 * An adapter that turns a list of maps into video or picture cells, each with a title, an optional
 * time and an image loaded from a URL. The type fixed at construction picks which map keys feed
 * the cell. Type 1 uses recordTime, type 2 uses mediaPlayDate, and any other value hides the time
 * and uses name and picUrl. getView reuses recycled cells through a ViewHolder stored as the view
 * tag. All cells share one set of image-loading options built in the constructor.
 */
package com.fenronix.wirelessdongguan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

public class GalleryHorizontalScrollViewAdapter extends BaseAdapter {

    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    Context context;
    private LayoutInflater mInflater;
    DisplayImageOptions options;

    private int type;

    public GalleryHorizontalScrollViewAdapter(Context context, int type, ArrayList<HashMap<String, Object>> dataSource) {

        this.mInflater = LayoutInflater.from(context);
        this.type = type;
        // The caller's list is kept by reference, so later changes to it show up after the adapter
        // is told its data changed.
        this.dataSource = dataSource;
        this.context = context;

        // Each image shows the small placeholder while loading, for an empty URI and on failure.
        // It is decoded as RGB_565, cached in memory and on disc, drawn with corners of radius 10,
        // and downsampled by an integer factor.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_small).showImageForEmptyUri(R.mipmap.icon_load_image_small)
                .showImageOnFail(R.mipmap.icon_load_image_small).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(10))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();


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
        // The position serves as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh cell is inflated and has its views looked up. A recycled cell gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_video_detial_item, null);
            holder = new ViewHolder();
            holder.videoPlayTime = (TextView) convertView.findViewById(R.id.videoPlayTime);
            holder.videoPlayTitle = (TextView) convertView.findViewById(R.id.videoPlayTitle);
            holder.image = (ImageView) convertView.findViewById(R.id.commandVideoItemImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled cells keep their previous visibility, so every bind sets the time view to
        // VISIBLE here or GONE in the last branch.
        if (type == 1) {
            holder.videoPlayTime.setVisibility(View.VISIBLE);
            // substring(5) drops the first five characters, so a 16-character value keeps its last
            // 11. A value shorter than five characters throws StringIndexOutOfBoundsException, and
            // a missing key makes toString throw NullPointerException.
            holder.videoPlayTime.setText(dataSource.get(position).get("recordTime").toString()
                    .substring(5));
            holder.videoPlayTitle.setText(dataSource.get(position).get("fileName").toString());
            BaseTools.loadImage(context, dataSource.get(position).get("videoImage").toString(), holder.image, options);
        } else if (type == 2) {
            holder.videoPlayTime.setVisibility(View.VISIBLE);
            holder.videoPlayTime.setText(dataSource.get(position).get("mediaPlayDate").toString()
                    .substring(5));
            holder.videoPlayTitle.setText(dataSource.get(position).get("fileName").toString());
            BaseTools.loadImage(context, dataSource.get(position).get("videoImage").toString(), holder.image, options);
        } else {
            holder.videoPlayTime.setVisibility(View.GONE);
            holder.videoPlayTitle.setText(dataSource.get(position).get("name").toString());
            BaseTools.loadImage(context, dataSource.get(position).get("picUrl").toString(), holder.image, options);
        }

        return convertView;
    }

    /**
     * Holds the three child views of one cell so that rebinding skips findViewById.
     */
    public final class ViewHolder {
        public TextView videoPlayTitle;
        public TextView videoPlayTime;
        public ImageView image;
    }

}
