/*
 * Shows a list of videos that play inline: each row shows a cover, title, play count and time, and
 * a tap on the cover swaps that row to a SurfaceView driven by the one MediaPlayer the adapter
 * owns. Playback state lives in curPosition (the playing row, or -1) and needPrepare. A click sets
 * them and calls notifyDataSetChanged, and the next getView for that row resets the player, points
 * it at the row's appleLink and prepares it asynchronously; onPrepared then starts it. Recycling
 * the playing row's view for another row, tapping the surface, stopPlay and completion each clear
 * curPosition.
 */
package com.fenronix.wirelessdongguan.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.io.IOException;

public class ListVideoBaseAdapter extends MBaseAdapter implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * One player shared by every row, so only one video can play at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Index of the row that owns the player, or -1 when no row does.
     */
    private int curPosition = -1;
    /**
     * Set by a cover tap so that the next bind of that row prepares the player once; getView
     * clears it there, so later rebinds leave playback alone.
     */
    private boolean needPrepare = false;
    DisplayImageOptions optionsBig;
    private Context mContext;

    public int getCurrentPosition() {
        return curPosition;
    }

    public ListVideoBaseAdapter(Context context) {
        super(context);
        mContext = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        optionsBig = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_big)
                .showImageForEmptyUri(R.mipmap.icon_load_image_big)
                .showImageOnFail(R.mipmap.icon_load_image_big)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }


    /**
     * Does nothing unless the player is playing; otherwise it stops it, clears curPosition and
     * rebinds so the playing row shows its cover again.
     */
    public void stopPlay() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            curPosition = -1;
            notifyDataSetChanged();
        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.cell_video_onshow_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The context must be an Activity, since it is cast for the window height; the cover area
        // is 7/24 of that height, so 1920 px gives 560 px.
        int height = BaseTools.getWindowsHeight((Activity) mContext);
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) viewHolder.videoListItemImageLayout.getLayoutParams();				//取控件当前的布局参数
        linearParams1.height = height * 7 / 24;
        viewHolder.videoListItemImageLayout.setLayoutParams(linearParams1);                //使设置好的布局参数应用到控件
        ImageLoader.getInstance().displayImage(getItem(position).get("videoImage").toString(), viewHolder.picListItemImage, optionsBig);
        viewHolder.picListItemText.setText(getItem(position).get("fileName").toString());
        viewHolder.watchTimeText.setText(getItem(position).get("viewCount").toString() + " 次播放");
        viewHolder.timeImageText.setText(getItem(position).get("formatTime").toString());
        // The playIcon tag holds the position this view last showed; if that was the playing row
        // and the view now serves another row, its surface no longer belongs to the video, so a
        // playing video is stopped and curPosition cleared.
        if (viewHolder.playIcon.getTag() != null) {
            int pos = (int) viewHolder.playIcon.getTag();
            Log.e("position", curPosition + "pos+" + pos);
            if (pos == curPosition && pos != position) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    curPosition = -1;

                }
            }

        }
        // The tag is refreshed only after the check, for the next recycle and for the click
        // handler.
        viewHolder.playIcon.setTag(position);
        if (curPosition == position) {
            viewHolder.playIcon.setVisibility(View.INVISIBLE);
            viewHolder.surfaceView.setVisibility(View.VISIBLE);
            viewHolder.videoPlayItemImage.setVisibility(View.GONE);
            //开始播放
            if (needPrepare) {
                needPrepare = false;
                // reset returns the player to its idle state, so a new data source can be set even
                // after an earlier video.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDisplay(viewHolder.surfaceView.getHolder());


                    mediaPlayer.setDataSource(getItem(position).get("appleLink").toString());
                    // Preparation runs in the background, and onPrepared starts playback once it
                    // is ready.
                    mediaPlayer.prepareAsync();


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        } else {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.surfaceView.setVisibility(View.INVISIBLE);
            viewHolder.videoPlayItemImage.setVisibility(View.VISIBLE);


        }
        return convertView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Clears the playing row when a video ends; the row's views change when it is next bound.
        curPosition = -1;
    }

    class ViewHolder implements View.OnClickListener {
        RelativeLayout videoListItemImageLayout;
        ImageView picListItemImage;
        TextView picListItemText;
        TextView watchTimeText;
        TextView timeImageText;
        SurfaceView surfaceView;
        ImageView playIcon;
        ImageView videoPlayItemImage;

        public ViewHolder(View convertView) {
            videoListItemImageLayout = (RelativeLayout) convertView.findViewById(R.id.videoListItemImageLayout);
            picListItemImage = (ImageView) convertView.findViewById(R.id.picListItemImage);
            picListItemText = (TextView) convertView.findViewById(R.id.picListItemText);
            watchTimeText = (TextView) convertView.findViewById(R.id.watchTimeText);
            timeImageText = (TextView) convertView.findViewById(R.id.timeImageText);
            surfaceView = (SurfaceView) convertView.findViewById(R.id.item_view_surfaceViewId);
            // playIcon is found by the same id as picListItemImage, so both fields refer to the
            // cover image, and a tap on the cover is what starts playback.
            playIcon = (ImageView) convertView.findViewById(R.id.picListItemImage);
            videoPlayItemImage = (ImageView) convertView.findViewById(R.id.videoPlayItemImage);
            playIcon.setOnClickListener(this);
            surfaceView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The view id chooses the action: the cover reads its row from the tag set in getView
            // and flags a prepare, and the surface stops a playing video; either way
            // notifyDataSetChanged rebinds the rows so that getView applies the new state.
            switch (view.getId()) {
                case R.id.picListItemImage:
                    view.setVisibility(View.INVISIBLE);
                    curPosition = (int) view.getTag();
                    needPrepare = true;
                    videoPlayItemImage.setVisibility(View.GONE);
                    Log.e("curPosition", "curPosition+++" + curPosition);
                    break;
                case R.id.item_view_surfaceViewId:
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        curPosition = -1;
                        videoPlayItemImage.setVisibility(View.VISIBLE);
                    }

                    break;
            }
            notifyDataSetChanged();
        }
    }
}
