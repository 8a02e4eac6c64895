/*
 * Binds a list of news maps to rows holding a thumbnail, a title and a shortened time, and sizes
 * every row to a seventh of the screen height. Rows are recycled through convertView, and the row
 * views are looked up again on each bind. Images go through BaseTools.loadImage with one shared
 * set of display options.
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
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeTopNewsAdapter extends BaseAdapter{
    
    private Context context;
    /**
     * Rows read the keys title, time and docfirstimg from each map; a missing or null value makes
     * toString throw.
     */
    private ArrayList<HashMap<String,Object>> dataSource;
    
    //设置图片显示异步加载内存缓存
    DisplayImageOptions options1;
    
    public HomeTopNewsAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        
        // The loading, empty-URI and failure states all show the same small placeholder, and
        // loaded images are cached in memory and on disk.
        options1 = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_load_image_small)
         .showImageForEmptyUri(R.drawable.icon_load_image_small)
         .showImageOnFail(R.drawable.icon_load_image_small)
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

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.cell_home_topnews_item, null);
        }
        LinearLayout cell_main_watch_layout = (LinearLayout)convertView.findViewById(R.id.cell_main_watch_layout);
        
        ImageView imageView = (ImageView)convertView.findViewById(R.id.watch_item_image);
        TextView titleText = (TextView)convertView.findViewById(R.id.watch_item_titletext);
        titleText.setText(dataSource.get(position).get("title").toString());
        TextView detialText = (TextView)convertView.findViewById(R.id.watch_item_detialtext);
        // Keeps characters 5 to 15 of the time string, dropping the first five; a string shorter
        // than 16 characters throws StringIndexOutOfBoundsException.
        detialText.setText(dataSource.get(position).get("time").toString().substring(5, 16));
        
        BaseTools.loadImage(context, dataSource.get(position).get("docfirstimg").toString(), imageView,options1);
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int height = wm.getDefaultDisplay().getHeight();
        // The cast requires the row layout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams  linearParams1 = (RelativeLayout.LayoutParams) cell_main_watch_layout.getLayoutParams(); //取控件当前的布局参数
        // Uses integer division, so a 1920-pixel-tall screen gives 1920 / 7 = 274 pixels per row.
        linearParams1.height = height*1/7;// 控件的高
        cell_main_watch_layout.setLayoutParams(linearParams1);
        return convertView;
    }
}
