/*
 * Binds a list of comment records, each a map from string keys to values, onto list rows showing
 * user name, content, formatted creation time, a circular avatar, the like count and the liked
 * state. Tapping a row's like area marks that record liked, raises its count in the backing list,
 * redraws the list and then calls PublicService._praise with the document type given at
 * construction and the record's logicId. The adapter keeps the caller's list reference, not a
 * copy, so edits made here are visible to the caller and caller edits show here after a refresh.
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
import com.fenronix.wirelessdongguan.httpservice.PublicService;
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 说明：所有评论信息的适配器
 */

public class AllCommentsAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Each map must hold userName, content, headPhoto and totalLikes (read with toString),
     * createTime as a Date, and islike as an Integer, or getView fails on that row; logicId, read
     * as an Integer, is needed only when the like area is tapped.
     */
    ArrayList<HashMap<String, Object>> dataSource;

    /**
     * Avatar options: a default image while loading, for an empty URI or on failure, drawn as a
     * circle and cached in memory and on disk.
     */
    DisplayImageOptions options1;

    PublicService publicService;

    /**
     * Passed unchanged as the second argument of every _praise call.
     */
    int commentDocType;

    public AllCommentsAdapter(Context context, ArrayList<HashMap<String, Object>> data, PublicService _publicService, int _commentDocType) {
        mContext = context;
        dataSource = data;
        //加载圆形图片
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_oneday_default_image)
                .showImageForEmptyUri(R.mipmap.icon_oneday_default_image)
                .showImageOnFail(R.mipmap.icon_oneday_default_image)
                .displayer(new CircleBitmapDisplayer())
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        publicService = _publicService;
        commentDocType = _commentDocType;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is not re-inflated, so every view below is reassigned on each call to
            // clear the previous row's values.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_all_comments_item, null);
        }
        //1、用户姓名赋值
        TextView titleName = ((TextView) convertView.findViewById(R.id.titleName));
        titleName.setText(dataSource.get(position).get("userName").toString());
        //2、头像赋值
        ImageView titleHeadImage = ((ImageView) convertView.findViewById(R.id.titleHeadImage));
        //3、内容赋值
        TextView contentText = ((TextView) convertView.findViewById(R.id.contentText));
        contentText.setText(dataSource.get(position).get("content").toString());
        //4、发表时间赋值
        Date date = (Date) dataSource.get(position).get("createTime");
        TextView titleSmallTime = ((TextView) convertView.findViewById(R.id.titleSmallTime));
        // A new formatter per row renders year-month-day and a 24-hour hour:minute.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        titleSmallTime.setText(myFmt.format(date));
        //加载圆形图片
        ImageLoader.getInstance().displayImage(dataSource.get(position).get("headPhoto").toString(), titleHeadImage, options1);
        //点赞数赋值
        TextView itemPraiseText = ((TextView) convertView.findViewById(R.id.itemPraiseText));
        itemPraiseText.setText(dataSource.get(position).get("totalLikes").toString());
        //是否赞过
        ImageView itemPraiseImage = ((ImageView) convertView.findViewById(R.id.itemPraiseImage));
        // Reset first because a recycled row may still be selected from another record; only
        // islike equal to 1 selects it.
        itemPraiseImage.setSelected(false);
        if ((Integer)dataSource.get(position).get("islike")==1) {
            itemPraiseImage.setSelected(true);
        }
        //点赞功能的实现
        RelativeLayout praiseLayout = (RelativeLayout) convertView.findViewById(R.id.praiseLayout);
        // A fresh listener replaces the old one on each bind, capturing this call's final
        // position.
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An already-liked comment is ignored, so repeated taps neither raise the count
                // again nor repeat the request.
                if ((Integer) dataSource.get(position).get("islike") == 1) {
                    return;
                }
                dataSource.get(position).put("islike", 1);
                // The count is read back as an Integer and stored increased by one, e.g. 4 becomes
                // 5.
                dataSource.get(position).put("totalLikes", (Integer)dataSource.get(position).get("totalLikes") + 1);
                // The row is redrawn from the updated map before the request is made.
                notifyDataSetChanged();
                publicService._praise(-1, commentDocType,  (Integer)dataSource.get(position).get("logicId"));
            }
        });
        return convertView;
    }


}
