/*
 * Shows a list of message maps in cell_message_item rows, each with a round avatar loaded from
 * "url" plus content, creation time and title text. Views are recycled but not cached, so getView
 * looks up the four children on every bind.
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
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Held by reference; each map must contain url, content, createTime and title, since toString
     * is called on each value.
     */
    ArrayList<HashMap<String, Object>> dataSource;
    DisplayImageOptions options1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public MessageAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
        mContext = context;
        this.dataSource = dataSource;
        // A default image serves as the placeholder while loading, for an empty URI and on
        // failure; images are drawn round and cached in memory and on disk.
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_oneday_default_image)
                .showImageForEmptyUri(R.mipmap.icon_oneday_default_image)
                .showImageOnFail(R.mipmap.icon_oneday_default_image)
                .displayer(new CircleBitmapDisplayer())
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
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
        // The id is just the index, so it shifts when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; a recycled row gets all four fields
        // overwritten, so nothing from its previous position stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_message_item, null);
        }
        ImageView titleHeadImage = (ImageView) convertView.findViewById(R.id.titleHeadImage);
        ImageLoader.getInstance().displayImage(dataSource.get(position).get("url").toString(), titleHeadImage, options1);
        TextView contentText = (TextView) convertView.findViewById(R.id.contentText);
        contentText.setText(dataSource.get(position).get("content").toString());
        TextView titleSmallTime = (TextView) convertView.findViewById(R.id.titleSmallTime);
        titleSmallTime.setText(dataSource.get(position).get("createTime").toString());
        TextView titleName = (TextView) convertView.findViewById(R.id.titleName);
        titleName.setText(dataSource.get(position).get("title").toString());


        return convertView;
    }


}
