/*
 * Binds a list of message maps from an image-and-text feed into cell_imagetext_onshow_item rows,
 * and picks one of three layouts per row from the row's "type" value: an audio strip, a text block
 * with an optional single image or video cover, or a grid of several pictures. getView reuses a
 * ViewHolder stored as the row's tag and measures the screen once, caching the size in p_width and
 * p_height. It then fills the author label, the time and the body. Taps on pictures open
 * ShowHeadImageActivity with a list of URLs and a start index, and taps on video covers open
 * VideoViewActivity with the "oriurl" address. The inner GridviewAdapter fills the picture grid
 * and loads its images with the outer options field.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.ShowHeadImageActivity;
import com.fenronix.wirelessdongguan.activity.VideoViewActivity;
import com.fenronix.wirelessdongguan.component.FixedGridView;
import com.fenronix.wirelessdongguan.component.ImageTextOnshowButton;
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageTextOnshowDetialAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Backing rows, held by reference and not copied; getView reads each map by key, and every key
     * a row's branch uses must be present because toString is called on each value.
     */
    ArrayList<HashMap<String, Object>> dataSource;
    /**
     * Content picture options: a small placeholder while loading, for an empty URI and on failure,
     * with memory and disk caching; GridviewAdapter uses them too.
     */
    DisplayImageOptions options;
    /**
     * Avatar options: the same caching, but with a default avatar placeholder, and each image is
     * drawn round by CircleBitmapDisplayer.
     */
    DisplayImageOptions options1;
    /**
     * Screen size in pixels; both stay 0 until the first getView call fills them, and image
     * heights are derived from p_height.
     */
    private int p_width = 0;
    private int p_height = 0;
    /**
     * Feed kind; "live" skips the avatar load and always gives the author the [直播员] prefix. It
     * must not be null, since getView calls equals on it.
     */
    String type;


    public ImageTextOnshowDetialAdapter(Context context, ArrayList<HashMap<String, Object>> dataSource, String type) {
        mContext = context;
        this.dataSource = dataSource;
        this.type = type;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_small)
                .showImageForEmptyUri(R.mipmap.icon_load_image_small)
                .showImageOnFail(R.mipmap.icon_load_image_small)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_onshow_default_image)
                .showImageForEmptyUri(R.mipmap.icon_onshow_default_image)
                .showImageOnFail(R.mipmap.icon_onshow_default_image)
                .considerExifParams(true)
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
        // The id is just the index, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout and stores every child lookup in a ViewHolder set as its
        // tag; a recycled row reads the holder back and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_imagetext_onshow_item, null);
            holder.titleHeadImage = (ImageView) convertView.findViewById(R.id.titleHeadImage);

            holder.textHostLayout = (RelativeLayout) convertView.findViewById(R.id.textHostLayout);
            holder.audioAllLayout = (RelativeLayout) convertView.findViewById(R.id.audioAllLayout);
            holder.textMultiPicLayout = (RelativeLayout) convertView.findViewById(R.id.textMultiPicLayout);

            holder.titleName = (TextView) convertView.findViewById(R.id.titleName);
            holder.hostName = (TextView) convertView.findViewById(R.id.hostName);
            holder.titleSmallTime = (TextView) convertView.findViewById(R.id.titleSmallTime);

            holder.audioTimeText = (TextView) convertView.findViewById(R.id.audioTimeText);
            holder.audioPlayBg = (ImageTextOnshowButton) convertView.findViewById(R.id.audioPlayBg);

            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.videoImageView = (ImageView) convertView.findViewById(R.id.videoImageView);
            holder.textMultiView = (TextView) convertView.findViewById(R.id.textMultiView);


            holder.imageGridView = (FixedGridView) convertView.findViewById(R.id.imageGridView);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Screen metrics are read once per adapter, on the first bind, and reused for every later
        // row.
        if (p_width <= 0) {
            WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            p_width = dm.widthPixels;
            p_height = dm.heightPixels;
        }
        //初始化数据绑定
        if (type.equals("live")) {
            holder.hostName.setText("[直播员]" + dataSource.get(position).get("userName").toString());
        } else {
            // Outside "live" mode the avatar comes from headImage, loaded with the round options1.
            ImageLoader.getInstance().displayImage(dataSource.get(position).get("headImage").toString(), holder.titleHeadImage, options1);
            // The (int) cast unboxes ishost, so the value must be a non-null Integer; 0 gives the
            // [直播员] prefix directly.
            if ((int) dataSource.get(position).get("ishost") == 0) {
                holder.hostName.setText("[直播员]" + dataSource.get(position).get("userName").toString());
            } else {
                // Otherwise the author still gets the [直播员] prefix when hostId is present and
                // equals userId; Integer.equals compares values, so two separately boxed ids such
                // as 1024 still match, and a null hostId falls through to the [阳光网友] prefix.
                if (dataSource.get(position).get("hostId") != null && ((Integer) dataSource.get(position).get("hostId")).equals((Integer) dataSource.get(position).get("userId"))) {
                    holder.hostName.setText("[直播员]" + dataSource.get(position).get("userName").toString());
                } else {
                    holder.hostName.setText("[阳光网友]" + dataSource.get(position).get("userName").toString());
                }

            }
        }

        holder.titleSmallTime.setText(dataSource.get(position).get("createTime").toString());
        // Rows of type 5 or 7 show only the audio layout; "text" gets two single quotes appended
        // (12 becomes 12''), and picurl is handed to the play button.
        if (dataSource.get(position).get("type").toString().equals("5") || dataSource.get(position).get("type").toString().equals("7")) {
            // Each branch sets the visibility of all three layouts explicitly, because a recycled
            // row may still show the layouts of a different type.
            holder.audioAllLayout.setVisibility(View.VISIBLE);
            holder.textHostLayout.setVisibility(View.GONE);
            holder.videoImageView.setVisibility(View.GONE);
            holder.textMultiPicLayout.setVisibility(View.GONE);

            holder.audioTimeText.setText(dataSource.get(position).get("text").toString() + "''");
            holder.audioPlayBg.setUrl(dataSource.get(position).get("picurl").toString());
        } else if (dataSource.get(position).get("type").toString().equals("6") || dataSource.get(position).get("type").toString().equals("8")) {
            holder.audioAllLayout.setVisibility(View.GONE);
            holder.textHostLayout.setVisibility(View.VISIBLE);
            holder.textMultiPicLayout.setVisibility(View.GONE);
            holder.videoImageView.setVisibility(View.VISIBLE);
            // For type 6 or 8 the text layout is shown with the video marker; a non-empty picurl
            // shows the cover at 2/7 of the screen height, so a 1920 px screen gives 3840 / 7 =
            // 548 px.
            if (!dataSource.get(position).get("picurl").toString().equals("")) {

                holder.imageView.setVisibility(View.VISIBLE);
                // The params object is changed in place and not passed back through
                // setLayoutParams.
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                int list_image_h = p_height * 2 / 7;
                params.height = list_image_h;
                ImageLoader.getInstance().displayImage(dataSource.get(position).get("picurl").toString(), holder.imageView, options);

                // The listener captures the final row position, so a tap opens VideoViewActivity
                // with this row's oriurl, an empty title and landscape off; each bind replaces the
                // previous listener.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videourl", dataSource.get(position).get("oriurl").toString());
                        bundle.putString("title", "");
                        bundle.putBoolean("landscape", false);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

            } else {
                // Hiding the image on an empty picurl stops a recycled row from showing the
                // previous row's picture.
                holder.imageView.setVisibility(View.GONE);
            }
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(dataSource.get(position).get("text").toString());
        } else if (dataSource.get(position).get("type").toString().equals("9") || dataSource.get(position).get("type").toString().equals("10")) {
            holder.audioAllLayout.setVisibility(View.GONE);
            holder.textHostLayout.setVisibility(View.GONE);
            holder.textMultiPicLayout.setVisibility(View.VISIBLE);
            holder.textMultiView.setText(dataSource.get(position).get("text").toString());

            // picurl holds several URLs joined by ';', so "a.jpg;b.jpg" yields two grid cells, and
            // an empty picurl yields one empty entry and therefore one cell.
            final String[] picss = dataSource.get(position).get("picurl").toString().split(";");
            final ArrayList<String> allPics = new ArrayList<String>();
            if (picss != null) {
                for (int i = 0; i < picss.length; i++) {
                    allPics.add(picss[i]);
                }
            }
            // A new GridviewAdapter is built on every bind, so a recycled grid always shows this
            // row's pictures.
            GridviewAdapter gridviewAdapter = new GridviewAdapter(mContext, allPics);

            holder.imageGridView.setAdapter(gridviewAdapter);
            // A transparent selector hides the grid's default press highlight.
            holder.imageGridView.setSelector(new ColorDrawable(0));
            holder.imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                Intent intent = new Intent(mContext, ShowHeadImageActivity.class);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putInt("position", position);
                                                                bundle.putStringArrayList("avatars", allPics);
                                                                intent.putExtras(bundle);
                                                                mContext.startActivity(intent);

                                                            }
                                                        }

            );

        } else {
            // Any other type uses the text layout without the video marker; tapping the single
            // image opens ShowHeadImageActivity with a one-item list and start index 0.
            holder.audioAllLayout.setVisibility(View.GONE);
            holder.textHostLayout.setVisibility(View.VISIBLE);
            holder.textMultiPicLayout.setVisibility(View.GONE);

            holder.videoImageView.setVisibility(View.GONE);
            if (!dataSource.get(position).get("picurl").toString().equals("")) {

                holder.imageView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                int list_image_h = p_height * 2 / 7;
                params.height = list_image_h;
                ImageLoader.getInstance().displayImage(dataSource.get(position).get("picurl").toString(), holder.imageView, options);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> imageDataSources = new ArrayList<>();
                        imageDataSources.add(dataSource.get(position).get("picurl").toString());
                        Intent intent = new Intent(mContext, ShowHeadImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("avatars", imageDataSources);
                        bundle.putInt("position", 0);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    }
                });
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            // Empty text hides the content view entirely rather than leaving a blank line.
            if (dataSource.get(position).get("text").toString().equals("")) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(dataSource.get(position).get("text").toString());
            }

        }

        return convertView;
    }

    /**
     * Holds one row's child views, stored as the row's tag so that recycled rows skip the lookups.
     */
    public static class ViewHolder {

        ImageView titleHeadImage;
        TextView titleName;
        TextView hostName;
        TextView titleSmallTime;

        RelativeLayout textHostLayout;
        RelativeLayout audioAllLayout;
        RelativeLayout textMultiPicLayout;


        TextView audioTimeText;
        ImageTextOnshowButton audioPlayBg;
        ImageView imageView;
        TextView contentText;
        ImageView videoImageView;
        TextView textMultiView;

        FixedGridView imageGridView;

    }

    /**
     * Fills the multi-picture grid with cell_oneday_pic_item cells, one per URL in pics1, and
     * loads each with the outer adapter's options.
     */
    private class GridviewAdapter extends BaseAdapter {
        /**
         * This adapter's own screen-size cache, filled on its first cell and kept apart from the
         * outer fields.
         */
        private int p_width = 0;
        private int p_height = 0;

        ArrayList<String> pics1;
        Context mContext1;


        public GridviewAdapter(Context mContext, ArrayList<String> pics) {
            this.pics1 = pics;
            this.mContext1 = mContext;

        }

        @Override
        public int getCount() {
            return pics1.size();
        }

        @Override
        public Object getItem(int position) {
            return pics1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (p_width <= 0) {
                WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                p_width = dm.widthPixels;
                p_height = dm.heightPixels;
            }
            // A recycled cell is reused as it is; no holder is kept, so the image view is looked
            // up on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext1).inflate(R.layout.cell_oneday_pic_item, null);

            }

            ImageView iv = (ImageView) convertView.findViewById(R.id.image);
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            // Each cell is a seventh of the screen height by a third of its width, so a 1080 x
            // 1920 screen gives 360 x 274 px.
            int list_image_h = p_height * 1 / 7;
            int list_image_w = p_width * 1 / 3;
            params.height = list_image_h;
            params.width = list_image_w;
            ImageLoader.getInstance().displayImage(pics1.get(position), iv, options);


            return convertView;
        }
    }


}
