/*
 * Shows collected news items as rows that all use one large-cover style: the image from
 * docfirstimg loaded through BaseTools.loadImage, the doctitle text, a hidden divider, and a row
 * height set from the screen height. A ViewHolder stored in each row's tag caches its views, so
 * lookups run only when a row is first inflated. The backing list is the caller's own reference,
 * and each map needs docfirstimg and doctitle keys.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionNewsAdapter extends BaseAdapter {
    ArrayList<HashMap<String, Object>> dataSource;
    Context mConText;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions optionsBig, optionsMedium, optionsSmall;

    public CollectionNewsAdapter(Context context, ArrayList<HashMap<String, Object>> arrayList) {
        dataSource = arrayList;
        mConText = context;

        // Cover options: a large placeholder while loading, for an empty URI or on failure, no
        // memory cache, disk cache, integer-factor downsampling and RGB_565 decoding at two bytes
        // per pixel.
        optionsBig = new DisplayImageOptions.Builder()  //大封面
                .showImageOnLoading(R.mipmap.icon_load_image_big)
                .showImageForEmptyUri(R.mipmap.icon_load_image_big)
                .showImageOnFail(R.mipmap.icon_load_image_big)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc(true)
                .build();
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
        final ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; a recycled row takes the holder from
        // its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mConText).inflate(R.layout.news_list_item, null);
            viewHolder.newsListLayoutFirst = (RelativeLayout) convertView.findViewById(R.id.collectionNewsListLayoutFirst);
            viewHolder.divider = (ImageView) convertView.findViewById(R.id.divider);
            viewHolder.listFirstItemText = (TextView) convertView.findViewById(R.id.collectionNewsItemText);
            viewHolder.listFirstItemImage = (ImageView) convertView.findViewById(R.id.collectionNewsItemImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // toString throws if the record has no docfirstimg value.
        String docfirstimgString = dataSource.get(position).get("docfirstimg").toString();
        //得到WindowManager
        WindowManager wm = (WindowManager) mConText.getSystemService(Context.WINDOW_SERVICE);
        // Screen height in pixels, read again on every bind.
        int height = wm.getDefaultDisplay().getHeight();//屏幕高

        //列表为大图样式：(所有样式一样)
        viewHolder.newsListLayoutFirst.setVisibility(View.VISIBLE);
        BaseTools.loadImage(mConText, docfirstimgString, viewHolder.listFirstItemImage, optionsBig);
        viewHolder.listFirstItemText.setText(dataSource.get(position).get("doctitle").toString());
        // The divider is hidden on every row.
        viewHolder.divider.setVisibility(View.GONE);
        //动态设置图片大小
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.newsListLayoutFirst.getLayoutParams(); //取控件当前的布局参数

        // Multiplying before dividing keeps the integer result from collapsing to 0; e.g. 1920 px
        // gives 1920 * 7 / 24 = 560 px.
        linearParams1.height = height * 7 / 24;// 高

        // The params are set back on the view so the changed height is applied.
        viewHolder.newsListLayoutFirst.setLayoutParams(linearParams1); //使设置好的布局参数应用到控件
        return convertView;
    }

    /**
     * Holds the four views of one row; being static, it keeps no reference to the adapter.
     */
    public static class ViewHolder {
        RelativeLayout newsListLayoutFirst;
        ImageView divider;
        TextView listFirstItemText;
        ImageView listFirstItemImage;
    }
}
