/*
 * Renders a mixed list of live-broadcast entries and picks the row form from each map's "type"
 * value. "imageOnshowTitle" gives a header with an add button for hosts, and "imageOnshow" gives
 * an image-text broadcast card with cover, host, audience count, status badge and start time. Any
 * other type gives a TV programme row. All three forms share one layout, so each branch shows
 * either the header layout or the card layout and hides the other. The current WirelessUser
 * decides whether the add button is visible and, on click, whether the login screen, the edit
 * screen or a warning follows.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowEditActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.utils.Conver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OnshowAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<HashMap<String, Object>> dataSource;
    DisplayImageOptions options;

    public OnshowAdapter(Context context, ArrayList<HashMap<String, Object>> dataSources) {

        this.mContext = context;
        // Held by reference, so changes the caller makes to the list show after the list is
        // refreshed.
        this.dataSource = dataSources;
        // Cover options: cached in memory and on disk, decoded with power-of-two sampling in
        // RGB_565, with one placeholder for loading, empty URI and failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_small)
                .showImageForEmptyUri(R.mipmap.icon_load_image_small)
                .showImageOnFail(R.mipmap.icon_load_image_small)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true).cacheOnDisc(true)
                .build();
    }

    /**
     * Holds the views of one inflated row, found once and reused when the row is recycled.
     */
    public static class ViewHolder {

        RelativeLayout onshowChannelTitleLayout;// 直播主题
        RelativeLayout imageTextOnshowLayout;// 图文直播
        ImageView onshowChannelImage;// 频道小标题图片
        TextView onshowChannelTitleText;// 频道主题
        TextView addImageTextOnshowText;// 添加图文直播
        TextView onshowChannelText;// 直播内容
        TextView beginTextText;// 直播开始时间
        TextView onshowStateText;// 直播状态
        TextView onshowTitle;
        TextView hostNameText;//直播员姓名
        TextView onlineNumberText;//在线人数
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

        ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tv_onshow, null);
            viewHolder.onshowChannelTitleLayout = (RelativeLayout) convertView.findViewById(R.id.onshowChannelTitleLayout);
            viewHolder.imageTextOnshowLayout = (RelativeLayout) convertView.findViewById(R.id.imageTextOnshowLayout);
            viewHolder.onshowChannelImage = (ImageView) convertView.findViewById(R.id.onshowChannelImage);
            viewHolder.onshowChannelTitleText = (TextView) convertView.findViewById(R.id.onshowChannelTitleText);
            viewHolder.addImageTextOnshowText = (TextView) convertView.findViewById(R.id.addImageTextOnshowText);
            viewHolder.onshowChannelText = (TextView) convertView.findViewById(R.id.onshowChannelText);
            viewHolder.beginTextText = (TextView) convertView.findViewById(R.id.beginTextText);
            viewHolder.onshowStateText = (TextView) convertView.findViewById(R.id.onshowStateText);
            viewHolder.onshowTitle = (TextView) convertView.findViewById(R.id.onshowTitle);
            viewHolder.hostNameText = (TextView) convertView.findViewById(R.id.hostNameText);
            viewHolder.onlineNumberText = (TextView) convertView.findViewById(R.id.onlineNumberText);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The literal is on the left, so a missing or null "type" does not throw and falls through
        // to the TV programme branch.
        if ("imageOnshowTitle".equals(dataSource.get(position).get("type"))) {// 直播主题

            viewHolder.onshowChannelTitleLayout.setVisibility(View.VISIBLE);
            viewHolder.imageTextOnshowLayout.setVisibility(View.GONE);
            viewHolder.onshowChannelTitleText.setText("示例直播");
            WirelessUser wirelessUser = WirelessUser.currentUser();
            // Visibility is set when the row is bound; the click handler checks the user again,
            // since the user may log in or out after binding.
            if (wirelessUser != null && wirelessUser.isHost == 1) {// 有编辑权限，可添加图文直播
                viewHolder.addImageTextOnshowText.setVisibility(View.VISIBLE);
            } else {// 没有编辑权限，不可以添加图文直播
                viewHolder.addImageTextOnshowText.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so it always reads the current user at
            // click time.
            viewHolder.addImageTextOnshowText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WirelessUser wirelessUser = WirelessUser.currentUser();
                    // With no user, the login screen opens and a toast asks the user to log in
                    // first; a logged-in user who is not a host gets a no-permission toast
                    // instead.
                    if (wirelessUser == null) {
                        Intent intent = new Intent(mContext,
                                LoginActivity.class);

                        mContext.startActivity(intent);
                        Toast.makeText(mContext, "请先登录,再发表图文直播~",
                                Toast.LENGTH_SHORT).show();
                    } else if (wirelessUser.isHost == 1) {
                        Intent intent = new Intent(
                                mContext,
                                ImageTextOnshowEditActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",0);
                        bundle.putInt("livecastId", -1);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "您没有编辑权限添加图文直播~",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if ("imageOnshow".equals(dataSource.get(position).get("type"))) {
            viewHolder.onshowChannelTitleLayout.setVisibility(View.GONE);
            viewHolder.imageTextOnshowLayout.setVisibility(View.VISIBLE);


            //图文直播
            ImageLoader.getInstance().displayImage(dataSource.get(position).get("picurl").toString(),
                    viewHolder.onshowChannelImage, options);// 直播封面图
            viewHolder.onshowTitle.setText(dataSource.get(position).get("title")
                    .toString());
            viewHolder.onshowChannelText.setText(dataSource.get(position).get("abstracts")
                    .toString());
            viewHolder.hostNameText.setText("直播员：" + dataSource.get(position).get("hostName")
                    .toString());
            viewHolder.onlineNumberText.setText("在线人数：" + dataSource.get(position).get("totalListen")
                    .toString());

            // Everything from here is inside the try block: a parse failure or a missing or
            // non-Integer "isOver" prints the trace and skips the badge and time. A recycled row
            // then keeps the values from its previous binding.
            Date beginTime;
            try {
                beginTime = Conver.ConverToDate(dataSource.get(position).get("beginTime").toString());
                Integer isOver = ((Integer) dataSource.get(position).get("isOver")).intValue();
                // 0 shows the green live badge and 1 the grey replay badge. 3 and every other
                // value, 2 included, show the red preview badge.
                if (isOver == 0) {// 直播中
                    viewHolder.onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_greenstates_bg);
                    viewHolder.onshowStateText.setVisibility(View.VISIBLE);
                    viewHolder.onshowStateText.setText("直播中");
                } else if (isOver == 1) {// 直播结束，观看回放
                    viewHolder.onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_graystates_bg);
                    viewHolder.onshowStateText.setVisibility(View.VISIBLE);
                    viewHolder.onshowStateText.setText("观看回放");
                } else if (isOver == 3) {// 预直播预约中
                    viewHolder.onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_redstates_bg);
                    viewHolder.onshowStateText.setVisibility(View.VISIBLE);
                    viewHolder.onshowStateText.setText("预直播");
                } else {// 其他状态按预直播显示
                    viewHolder.onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_redstates_bg);
                    viewHolder.onshowStateText.setVisibility(View.VISIBLE);
                    viewHolder.onshowStateText.setText("预直播");
                }
                // Date.getMonth is zero-based, so 1 is added; a March start gives month index 2,
                // which becomes "3" before formatNumber. The month and day go on one line and the
                // hour and minute on the next.
                viewHolder.beginTextText.setText(Conver.formatNumber(beginTime.getMonth() + 1 + "") + "/" + Conver.formatNumber(beginTime.getDate() + "") + "\n"
                        + Conver.formatNumber(beginTime.getHours() + "") + ":" + Conver.formatNumber(beginTime.getMinutes() + "")
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {// 电视直播节目(TvOnshowFragment)
            // This branch sets only the title, channel name, time range and audience count.
            // "time", "endTime" and "totalListen" are joined by string concatenation rather than
            // toString, so they may hold any type.
            viewHolder.onshowChannelTitleLayout.setVisibility(View.GONE);
            viewHolder.imageTextOnshowLayout.setVisibility(View.VISIBLE);
            viewHolder.onshowTitle.setText(dataSource.get(position).get("name").toString());
            viewHolder.onshowChannelText.setText(dataSource.get(position).get("tvName").toString());
            viewHolder.beginTextText.setText(dataSource.get(position).get("time") + "-" + dataSource.get(position).get("endTime"));
            viewHolder.onlineNumberText.setText("在线人数：" + dataSource.get(position).get("totalListen"));
        }
        return convertView;
    }

}
