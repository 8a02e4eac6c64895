/*
 * Shows the user's saved items in four swipeable tabs, each a MainCollectionFragment told which
 * collection to load through its "collectionID" argument. onCreate binds the tab views, builds
 * four name/id entries in tab order and then calls initFragment, which turns each entry into a
 * fragment and attaches all of them to the pager. Tab headers and pager stay in step both ways:
 * tapping a header sets the pager page, and a page change recolors the header text and indicator
 * bars. Page positions run 0 to 3 and follow the list order, while the ids handed to the fragments
 * are 0, 1, 2 and 8.
 */
package com.fenronix.wirelessdongguan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.fragment.MainCollectionFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MineCollectionActivity extends FragmentActivity {
    private ViewPager mMyCollectionViewPager;
    /**
     * Tab definitions in display order; an entry's list position becomes its pager page, and its
     * "id" value becomes the fragment's collectionID, so reordering entries moves both the tab and
     * the id it loads.
     */
    private ArrayList<HashMap<String, Object>> mainCollectionItems = new ArrayList<>();
    /**
     * Filled once by initFragment and handed to the pager adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * These values equal the "id" values put into mainCollectionItems in onCreate, with video at 8
     * rather than 3.
     */
    public static final int GET_NEWS_COLLECTION = 0;
    public static final int GET_BROKE_COLLECTION = 1;
    public static final int GET_PICS_COLLECTION = 2;
    public static final int GET_VIDEO_COLLECTION = 8;

    private TextView newsText, brokeText, picsText, videoText;
    private RelativeLayout newsLayout, brokeLayout, picsLayout, videoLayout;
    private ImageView newsIndex, brokeIndex, picsIndex, videoIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection);

        // Reports the app start to the Umeng push SDK.
        PushAgent.getInstance(this).onAppStart();

        mMyCollectionViewPager = (ViewPager) findViewById(R.id.mMyCollectionViewPager);

        newsText = (TextView) findViewById(R.id.newsText);
        brokeText = (TextView) findViewById(R.id.brokeText);
        picsText = (TextView) findViewById(R.id.picsText);
        videoText = (TextView) findViewById(R.id.videoText);

        newsIndex = (ImageView) findViewById(R.id.newsIndex);
        brokeIndex = (ImageView) findViewById(R.id.brokeIndex);
        picsIndex = (ImageView) findViewById(R.id.picsIndex);
        videoIndex = (ImageView) findViewById(R.id.videoIndex);

        newsLayout = (RelativeLayout) findViewById(R.id.newsLayout);
        // All four headers share one listener, which picks the page by view id.
        newsLayout.setOnClickListener(onClickListener);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        videoLayout.setOnClickListener(onClickListener);
        brokeLayout = (RelativeLayout) findViewById(R.id.brokeLayout);
        brokeLayout.setOnClickListener(onClickListener);
        picsLayout = (RelativeLayout) findViewById(R.id.picsLayout);
        picsLayout.setOnClickListener(onClickListener);

        // Entries must be added in header order, because the click and page-change handlers match
        // pages 0 to 3 by position; the fourth entry carries id 8, so page 3 loads collection 8.
        HashMap<String, Object> hash = new HashMap<>();
        hash.put("name", "资讯");
        hash.put("id", 0);
        mainCollectionItems.add(hash);

        HashMap<String, Object> hash1 = new HashMap<>();
        hash1.put("name", "爆料");
        hash1.put("id", 1);
        mainCollectionItems.add(hash1);

        HashMap<String, Object> hash2 = new HashMap<>();
        hash2.put("name", "图片");
        hash2.put("id", 2);
        mainCollectionItems.add(hash2);

        HashMap<String, Object> hash3 = new HashMap<>();
        hash3.put("name", "视频");
        hash3.put("id", 8);
        mainCollectionItems.add(hash3);

        // Runs last so the list is complete before fragments are built from it.
        initFragment();
    }

    private void initFragment() {
        // Worked example: i = 3 reads the video entry and builds a fragment with collectionID 8.
        for (int i = 0, count = mainCollectionItems.size(); i < count; i++) {
            Bundle data = new Bundle();
            // The id was stored as a boxed Integer in an Object map, so the cast unboxes it for
            // putInt.
            data.putInt("collectionID", (int) mainCollectionItems.get(i).get("id"));
            MainCollectionFragment mainCollectionFragment = new MainCollectionFragment();
            mainCollectionFragment.setArguments(data);
            fragments.add(mainCollectionFragment);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mMyCollectionViewPager.setAdapter(mAdapetr);

        mMyCollectionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the selected tab: its text turns to the accent color and its
                // indicator to maincolor, while the other three go gray; each case sets all four
                // tabs so no earlier highlight is left behind.
                switch (position) {
                    case 0:
                        newsText.setTextColor(Color.parseColor("#e9573e"));
                        videoText.setTextColor(Color.parseColor("#3e3e3e"));
                        picsText.setTextColor(Color.parseColor("#3e3e3e"));
                        brokeText.setTextColor(Color.parseColor("#3e3e3e"));

                        newsIndex.setBackgroundResource(R.color.maincolor);
                        videoIndex.setBackgroundResource(R.color.gray4);
                        brokeIndex.setBackgroundResource(R.color.gray4);
                        picsIndex.setBackgroundResource(R.color.gray4);
                        break;
                    case 1:
                        newsText.setTextColor(Color.parseColor("#3e3e3e"));
                        brokeText.setTextColor(Color.parseColor("#e9573e"));
                        videoText.setTextColor(Color.parseColor("#3e3e3e"));
                        picsText.setTextColor(Color.parseColor("#3e3e3e"));

                        newsIndex.setBackgroundResource(R.color.gray4);
                        brokeIndex.setBackgroundResource(R.color.maincolor);
                        picsIndex.setBackgroundResource(R.color.gray4);
                        videoIndex.setBackgroundResource(R.color.gray4);
                        break;
                    case 2:
                        newsText.setTextColor(Color.parseColor("#3e3e3e"));
                        brokeText.setTextColor(Color.parseColor("#3e3e3e"));
                        picsText.setTextColor(Color.parseColor("#e9573e"));
                        videoText.setTextColor(Color.parseColor("#3e3e3e"));

                        newsIndex.setBackgroundResource(R.color.gray4);
                        brokeIndex.setBackgroundResource(R.color.gray4);
                        picsIndex.setBackgroundResource(R.color.maincolor);
                        videoIndex.setBackgroundResource(R.color.gray4);
                        break;
                    case 3:
                        newsText.setTextColor(Color.parseColor("#3e3e3e"));
                        brokeText.setTextColor(Color.parseColor("#3e3e3e"));
                        picsText.setTextColor(Color.parseColor("#3e3e3e"));
                        videoText.setTextColor(Color.parseColor("#e9573e"));

                        newsIndex.setBackgroundResource(R.color.gray4);
                        brokeIndex.setBackgroundResource(R.color.gray4);
                        picsIndex.setBackgroundResource(R.color.gray4);
                        videoIndex.setBackgroundResource(R.color.maincolor);
                        break;
                    // Only four pages exist, so other positions are ignored.
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps each header to its page; when the page actually changes, the pager calls onPageSelected
     * above, which does the recoloring.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.picsLayout:
                    mMyCollectionViewPager.setCurrentItem(2);
                    break;
                case R.id.videoLayout:
                    mMyCollectionViewPager.setCurrentItem(3);
                    break;
                case R.id.newsLayout:
                    mMyCollectionViewPager.setCurrentItem(0);
                    break;
                case R.id.brokeLayout:
                    mMyCollectionViewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    public void backBtn(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so Umeng analytics can time the session on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
