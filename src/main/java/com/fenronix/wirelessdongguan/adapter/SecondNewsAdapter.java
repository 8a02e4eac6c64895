/*
 * Binds second-level news maps to list rows that use one of three layouts inside a single item
 * view: a large lead item, a three-picture item or a single-thumbnail item. getView picks the
 * layout from the row position and the size of the pics list, shows it and hides the other two,
 * then fills it and sets its height as a fraction of the screen height. A ViewHolder kept in the
 * view's tag holds all the subviews, so recycled rows skip the lookups. Each layout loads images
 * with options sized to its own placeholder.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 栏目第二级适配器
 */
public class SecondNewsAdapter extends BaseAdapter {

    /**
     * Each map is read for doctitle and pics, plus docpubtime and docfirstimg on the non-lead
     * layouts; pics, when present, must be an ArrayList of strings passed to loadImage.
     */
    ArrayList<HashMap<String, Object>> dataSource;

    Context mConText;

    public SecondNewsAdapter(Context mConText, ArrayList<HashMap<String, Object>> dataSource) {
        this.dataSource = dataSource;
        this.mConText = mConText;
        // The three option sets differ only in the placeholder drawable (big, medium, small) shown
        // while loading, for an empty URI or on failure; all of them cache in memory and on disk.
        optionsBig = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_load_image_big)
                .showImageForEmptyUri(R.drawable.icon_load_image_big).showImageOnFail(R.drawable.icon_load_image_big)
                .cacheInMemory(true).cacheOnDisc(true).build();
        optionsMedium = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_load_image_mediun)
                .showImageForEmptyUri(R.drawable.icon_load_image_mediun)
                .showImageOnFail(R.drawable.icon_load_image_mediun).cacheInMemory(true).cacheOnDisc(true).build();
        optionsSmall = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_load_image_small)
                .showImageForEmptyUri(R.drawable.icon_load_image_small)
                .showImageOnFail(R.drawable.icon_load_image_small).cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflated once per new view; every holder field is filled here because any of the three
        // layouts may be needed when the view is recycled.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mConText).inflate(R.layout.news_list_item, null);
            viewHolder.newsListLayoutSingle = (LinearLayout) convertView.findViewById(R.id.newsListLayoutSingle);
            viewHolder.newsListLayoutMul = (RelativeLayout) convertView.findViewById(R.id.newsListLayoutMul);
            viewHolder.newsListLayoutFirst = (RelativeLayout) convertView.findViewById(R.id.newsListLayoutFirst);
            viewHolder.divider = (ImageView) convertView.findViewById(R.id.divider);//分隔符

            viewHolder.listFirstItemImage = (ImageView) convertView.findViewById(R.id.listFirstItemImage);//第一个图片
            viewHolder.listFirstItemText = (TextView) convertView.findViewById(R.id.listFirstItemText);
            
            viewHolder.titleName = (TextView) convertView.findViewById(R.id.listItem2Title);//标题
            viewHolder.time = (TextView) convertView.findViewById(R.id.listItem2Time);//时间
            viewHolder.picListItemImage2 = (ImageView) convertView.findViewById(R.id.listItemImage2);
            viewHolder.picListItemImage3 = (ImageView) convertView.findViewById(R.id.listItemImage3);
            viewHolder.picListItemImage4 = (ImageView) convertView.findViewById(R.id.listItemImage4);

            viewHolder.titleName1 = (TextView) convertView.findViewById(R.id.listItemTitle);
            viewHolder.time1 = (TextView) convertView.findViewById(R.id.listItemTime);
            viewHolder.picListItemImage = (ImageView) convertView.findViewById(R.id.listItemImage);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This is an unchecked cast; a null pics value rules out the first two layouts.
        List<String> picsList = (ArrayList<String>) dataSource.get(position).get("pics");
        
        WindowManager wm = (WindowManager) mConText.getSystemService(Context.WINDOW_SERVICE);

        int height = wm.getDefaultDisplay().getHeight();
        // 当为第一项，并且有图片的时候
        if (position == 0 && picsList != null && !picsList.isEmpty()) {
            viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
            viewHolder.newsListLayoutMul.setVisibility(View.GONE);
            viewHolder.newsListLayoutFirst.setVisibility(View.VISIBLE);
            // Only the first picture is used for the lead image.
            BaseTools.loadImage(mConText, picsList.get(0), viewHolder.listFirstItemImage,optionsBig);
            viewHolder.listFirstItemText.setText(dataSource.get(position).get("doctitle").toString());
            viewHolder.divider.setVisibility(View.GONE);
            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutFirst.getLayoutParams();
            // The lead item is 7/24 of the screen height, e.g. 1920 * 7 / 24 = 560 pixels; the
            // divider is hidden for this row only.
            linearParams1.height = height * 7 / 24;// 控件的高
            viewHolder.newsListLayoutFirst.setLayoutParams(linearParams1);
        }else if(position%5==4&& picsList != null&&picsList.size()>=3){//每五项中的第五项，并且图片数量不少于3的时候
            viewHolder.newsListLayoutSingle.setVisibility(View.GONE);
            viewHolder.newsListLayoutMul.setVisibility(View.VISIBLE);
            viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
            
            viewHolder.titleName.setText(dataSource.get(position).get("doctitle").toString());
            // Keeps characters 5 to 15 of docpubtime; a shorter string throws
            // StringIndexOutOfBoundsException.
            viewHolder.time.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
            

            BaseTools.loadImage(mConText, picsList.get(0), viewHolder.picListItemImage2,optionsMedium);
            BaseTools.loadImage(mConText, picsList.get(1), viewHolder.picListItemImage3,optionsMedium);
            BaseTools.loadImage(mConText, picsList.get(2), viewHolder.picListItemImage4,optionsMedium);
            viewHolder.divider.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutMul.getLayoutParams();
            // One fifth of the screen, e.g. 1920 / 5 = 384 pixels.
            linearParams1.height = height * 1 / 5;// 控件的高
            viewHolder.newsListLayoutMul.setLayoutParams(linearParams1);
        } else {
            viewHolder.newsListLayoutSingle.setVisibility(View.VISIBLE);
            viewHolder.newsListLayoutMul.setVisibility(View.GONE);
            viewHolder.newsListLayoutFirst.setVisibility(View.GONE);
            viewHolder.titleName1.setText(dataSource.get(position).get("doctitle").toString());
            viewHolder.time1.setText(dataSource.get(position).get("docpubtime").toString().substring(5, 16));
            // This layout uses docfirstimg, not the pics list, so it works for rows with no
            // pictures.
            BaseTools.loadImage(mConText, dataSource.get(position).get("docfirstimg").toString(), viewHolder.picListItemImage,optionsSmall);
            viewHolder.divider.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutSingle.getLayoutParams();
            // One seventh of the screen, e.g. 1920 / 7 = 274 pixels with integer division.
            linearParams1.height = height * 1 / 7;// 控件的高
            viewHolder.newsListLayoutSingle.setLayoutParams(linearParams1);
        }

        return convertView;
    }

    /**
     * Holds the subviews of all three layouts. titleName1, time1 and picListItemImage belong to
     * the single layout; titleName, time and picListItemImage2 to 4 belong to the three-picture
     * layout; the listFirst fields belong to the lead layout.
     */
    public static class ViewHolder {
        TextView titleName;
        TextView titleName1;
        TextView time;
        TextView time1;
        ImageView picListItemImage;
        ImageView picListItemImage2;
        ImageView picListItemImage3;
        ImageView picListItemImage4;
        ImageView listFirstItemImage;
        TextView listFirstItemText;
        ImageView divider;
        LinearLayout newsListLayoutSingle;
        RelativeLayout newsListLayoutMul;
        RelativeLayout newsListLayoutFirst;
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    // 设置图片显示异步加载内存缓存
    DisplayImageOptions optionsBig;
    DisplayImageOptions optionsMedium;
    DisplayImageOptions optionsSmall;

}
