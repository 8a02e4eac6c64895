/*
 * Binds radio programme maps to list rows showing the channel, its icon, the time range, the
 * listener count, and the programme with its host. Each bind looks up the row views again on a
 * possibly recycled view. It reads the map values name, timeRange, totalListen, program and
 * compere, all of which must be non-null for toString.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广播正在播放列表适配器
 */
public class RadioOnshowAdapter extends BaseAdapter {

    ArrayList<HashMap<String, Object>> dataSource;

    Context mContext;

    public RadioOnshowAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
        mContext = context;
        this.dataSource = dataSource;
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

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_radio_onshow, null);
        }
        TextView onshowChannel = (TextView) convertView.findViewById(R.id.onshowChannel);
        // The FM prefix is joined directly to name, so a name of 100.8 shows as 电台FM100.8.
        onshowChannel.setText("电台FM" + dataSource.get(position).get("name").toString());
        ImageView onoshowRadioChannelImage = (ImageView) convertView.findViewById(R.id.onoshowRadioChannelImage);
        // Only the three names 100.8, 107.5 and 104.0 set a channel icon; any other name leaves
        // the image's current background in place.
        if(dataSource.get(position).get("name").toString().equals("100.8")){
            onoshowRadioChannelImage.setBackgroundResource(R.drawable.icon_fm1008);
        }
        else if(dataSource.get(position).get("name").toString().equals("107.5")){
            onoshowRadioChannelImage.setBackgroundResource(R.drawable.icon_fm1075);
        }else if(dataSource.get(position).get("name").toString().equals("104.0")){
            onoshowRadioChannelImage.setBackgroundResource(R.drawable.icon_fm1040);
        }
        TextView onshowTimeText = (TextView) convertView.findViewById(R.id.onshowTimeText);
        onshowTimeText.setText(dataSource.get(position).get("timeRange").toString());
        TextView onplayText = (TextView) convertView.findViewById(R.id.onplayText);
        // 人在收听 means people listening, so totalListen is shown as a count followed by that text.
        onplayText.setText(dataSource.get(position).get("totalListen").toString() + "人在收听");
        TextView onshowChannelText = (TextView) convertView.findViewById(R.id.onshowChannelText);
        // Programme and host are separated by two spaces.
        onshowChannelText.setText(dataSource.get(position).get("program").toString() + "  "
                +  dataSource.get(position).get("compere").toString());
        return convertView;
    }

}
