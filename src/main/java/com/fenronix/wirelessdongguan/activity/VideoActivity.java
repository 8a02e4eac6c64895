/*
 * Hosts four video category pages in a ViewPager with a row of four tabs, each tab made of a text
 * label and an indicator image. onCreate builds one VideoShowFragment per category, passing the
 * index as cateID, and hands the list to NewsFragmentPagerAdapter, so fragment order is tab order.
 * The tab click handlers jump the pager to a fixed index. The page-change listener then recolours
 * the tabs, whether the change came from a click or a swipe. Only onPageSelected does work; the
 * scroll callbacks are empty.
 */
package com.fenronix.wirelessdongguan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.fragment.VideoShowFragment;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 视频页面
 */
public class VideoActivity extends FragmentActivity {

    /**
     * Indicator images under each tab; only their background resource changes, switching between
     * maincolor and gray4.
     */
    private ViewPager mVideoPager;
    private ImageView videoNewestIndex;
    private TextView videoNewestText;
    private ImageView videoMicroFilmIndex;
    private TextView videoMicroFilmText;
    private ImageView carefullyChosenIndex;
    private TextView carefullyChosenText;
    private ImageView billBoardIndex;
    private TextView billBoardText;

    /**
     * Pages in pager order; index i holds the fragment created with cateID i.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        PushAgent.getInstance(this).onAppStart();
        mVideoPager = (ViewPager) findViewById(R.id.mVideoPager);
        billBoardIndex = (ImageView) findViewById(R.id.billBoardIndex);
        carefullyChosenIndex = (ImageView) findViewById(R.id.carefullyChosenIndex);
        videoMicroFilmIndex = (ImageView) findViewById(R.id.videoMicroFilmIndex);
        videoNewestIndex = (ImageView) findViewById(R.id.videoNewestIndex);
        billBoardText = (TextView) findViewById(R.id.billBoardText);
        carefullyChosenText = (TextView) findViewById(R.id.carefullyChosenText);
        videoMicroFilmText = (TextView) findViewById(R.id.videoMicroFilmText);
        videoNewestText = (TextView) findViewById(R.id.videoNewestText);
        // The loop bound must match the four tab handlers and the four cases in onPageSelected; a
        // fifth page would get no highlight, because no case matches it.
        for (int i = 0; i < 4; i++) {
            Bundle data = new Bundle();
            // Every page gets the same channelName and name; only cateID tells the fragments
            // apart.
            data.putInt("cateID", i);
            data.putString("channelName", "sp");
            data.putString("name", "视频");
            VideoShowFragment newestVideoShowFragment = new VideoShowFragment();
            newestVideoShowFragment.setArguments(data);
            fragments.add(newestVideoShowFragment);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mVideoPager.setAdapter(mAdapetr);
        mVideoPager.setOnPageChangeListener(pageListener);
    }

    /**
     * The tab handlers take the public (View) form that android:onClick handlers use; indices 0 to
     * 3 map to the fragments built with cateID 0 to 3.
     */
    public void videoNewestOnclick(View v) {
        mVideoPager.setCurrentItem(0);
    }

    public void videoMicroFilmOnclick(View v) {
        mVideoPager.setCurrentItem(1);
    }

    public void carefullyChosenOnclick(View v) {
        mVideoPager.setCurrentItem(2);
    }

    public void billBoardOnclick(View v) {
        mVideoPager.setCurrentItem(3);
    }

    // 定义一个ViewPager页面切换监听器
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mVideoPager.setCurrentItem(position);
            // Each case gives the selected tab text colour #e9573e and a maincolor indicator, and
            // resets the other three to #3e3e3e text and gray4 indicators. A position outside 0 to
            // 3 matches no case and leaves the colours unchanged.
            switch (position) {
            case 0:
                videoNewestText.setTextColor(Color.parseColor("#e9573e"));
                videoMicroFilmText.setTextColor(Color.parseColor("#3e3e3e"));
                carefullyChosenText.setTextColor(Color.parseColor("#3e3e3e"));
                billBoardText.setTextColor(Color.parseColor("#3e3e3e"));
                videoNewestIndex.setBackgroundResource(R.color.maincolor);
                videoMicroFilmIndex.setBackgroundResource(R.color.gray4);
                carefullyChosenIndex.setBackgroundResource(R.color.gray4);
                billBoardIndex.setBackgroundResource(R.color.gray4);
                break;
            case 1:
                videoNewestText.setTextColor(Color.parseColor("#3e3e3e"));
                videoMicroFilmText.setTextColor(Color.parseColor("#e9573e"));
                carefullyChosenText.setTextColor(Color.parseColor("#3e3e3e"));
                billBoardText.setTextColor(Color.parseColor("#3e3e3e"));
                videoNewestIndex.setBackgroundResource(R.color.gray4);
                videoMicroFilmIndex.setBackgroundResource(R.color.maincolor);
                carefullyChosenIndex.setBackgroundResource(R.color.gray4);
                billBoardIndex.setBackgroundResource(R.color.gray4);
                break;
            case 2:
                videoNewestText.setTextColor(Color.parseColor("#3e3e3e"));
                videoMicroFilmText.setTextColor(Color.parseColor("#3e3e3e"));
                carefullyChosenText.setTextColor(Color.parseColor("#e9573e"));
                billBoardText.setTextColor(Color.parseColor("#3e3e3e"));
                videoNewestIndex.setBackgroundResource(R.color.gray4);
                videoMicroFilmIndex.setBackgroundResource(R.color.gray4);
                carefullyChosenIndex.setBackgroundResource(R.color.maincolor);
                billBoardIndex.setBackgroundResource(R.color.gray4);
                break;
            case 3:
                videoNewestText.setTextColor(Color.parseColor("#3e3e3e"));
                videoMicroFilmText.setTextColor(Color.parseColor("#3e3e3e"));
                carefullyChosenText.setTextColor(Color.parseColor("#3e3e3e"));
                billBoardText.setTextColor(Color.parseColor("#e9573e"));
                videoNewestIndex.setBackgroundResource(R.color.gray4);
                videoMicroFilmIndex.setBackgroundResource(R.color.gray4);
                carefullyChosenIndex.setBackgroundResource(R.color.gray4);
                billBoardIndex.setBackgroundResource(R.color.maincolor);
                break;
            }
        }
    };

    /**
     * Closes the activity and returns to the previous screen in the task.
     */
    public void backBtn(View v) {
        finish();
    }

}
