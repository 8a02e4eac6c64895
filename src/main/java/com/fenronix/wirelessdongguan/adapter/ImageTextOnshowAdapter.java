/*
 * Binds live image-and-text broadcast records to rows with the channel image from picurl, the
 * title, the abstracts text and a status badge. The badge is chosen by comparing the current time
 * with beginTime and endTime, both parsed by Conver.ConverToDate, and the raw beginTime string is
 * shown with slashes for hyphens. Any exception in that parsing and badge step is caught and
 * printed, and the badge and begin-time views then keep whatever the reused row last showed.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.Conver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 图文直播adapter
 */

public class ImageTextOnshowAdapter extends BaseAdapter {

    Context mContext; //上下文引用

    /**
     * The caller's list; each map needs picurl, title and abstracts, plus beginTime and endTime
     * for the badge.
     */
    ArrayList<HashMap<String, Object>> dataSource;

    //显示配置
    DisplayImageOptions options;

    public ImageTextOnshowAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        mContext = context;
        dataSource = data;
        // Small placeholder for loading, empty URI or failure, RGB_565 decoding, integer-factor
        // downsampling and both memory and disk caching.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_small)
                .showImageForEmptyUri(R.mipmap.icon_load_image_small)
                .showImageOnFail(R.mipmap.icon_load_image_small)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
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

        // Recycled rows are reused as they are, so each view is assigned again below.
        if (null==convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imagetext_onshow,null);
        }
        //频道图片赋值
        ImageView onshowChannelImage = (ImageView)convertView.findViewById(R.id.onshowChannelImage);
        //直播状态文本赋值
        TextView onshowStateText = (TextView)convertView.findViewById(R.id.onshowStateText);
        //图文直播标题赋值
        TextView onshowTitle = (TextView)convertView.findViewById(R.id.onshowTitle);
        //简介内容赋值
        TextView onshowChannelText = (TextView)convertView.findViewById(R.id.onshowChannelText);
        //图文直播开始时间
        TextView beginTextText = (TextView)convertView.findViewById(R.id.beginTextText);
        //赋值频道图片
        ImageLoader.getInstance().displayImage((dataSource.get(position).get("picurl")).toString(), onshowChannelImage, options);
        //赋值标题
        onshowTitle.setText((dataSource.get(position).get("title")).toString());
        //赋值简介内容
        onshowChannelText.setText((dataSource.get(position).get("abstracts")).toString());
        // Covers parse errors and missing beginTime or endTime values; the title, image and
        // abstract above are already set by then.
        try {
            Date beginTime = Conver.ConverToDate(dataSource.get(position).get("beginTime").toString());
            Date endTime = Conver.ConverToDate(dataSource.get(position).get("endTime").toString());
            Date curDate = new Date(System.currentTimeMillis());
            // Before begin shows the green pre-live badge, strictly between begin and end the red
            // live badge, and after end the gray ended badge; a time exactly equal to begin or end
            // matches none and leaves the badge unchanged.
            if (curDate.before(beginTime)) { //预直播
                onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_greenstates_bg);
                onshowStateText.setText("预直播");
            } else if (curDate.after(beginTime) && curDate.before(endTime)) { //直播中
                onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_redstates_bg);
                onshowStateText.setText("直播中");
            } else if (curDate.after(endTime)){ //已结束
                onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_graystates_bg);
                onshowStateText.setText("已结束");
            }
            // Set only when both parses succeed, replacing every hyphen in the raw string with a
            // slash.
            beginTextText.setText(dataSource.get(position).get("beginTime").toString().replace("-","/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
