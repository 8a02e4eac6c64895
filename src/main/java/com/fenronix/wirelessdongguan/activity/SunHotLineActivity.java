/*
 * For each of the seven titles, creates a list fragment whose cateID is the title's index, plus a
 * clickable text tab. Tabs and pages share the same indexes: clicking a tab moves the pager, and
 * each page change recolours the tabs. The fragments list is handed to the pager adapter.
 */
package com.fenronix.wirelessdongguan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.fragment.SunHotLineFragment;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 阳光热线:问题、回复、访谈、部门、镇街、论坛、搜索七个栏目
 */
public class SunHotLineActivity extends FragmentActivity {
    /**
     * Order matters: each title's index becomes its cateID and its tab and page position.
     */
    private static final String[] TITLES = {"问题", "回复", "访谈", "部门", "镇街", "论坛", "搜索"};
    private ViewPager sunHotLinePager;
    private LinearLayout sunHotLineTabs;
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_hot_line);
        PushAgent.getInstance(this).onAppStart();
        sunHotLinePager = (ViewPager) findViewById(R.id.sunHotLinePager);
        sunHotLineTabs = (LinearLayout) findViewById(R.id.sunHotLineTabs);
        // 12dp of horizontal padding on each tab.
        int padding = BaseTools.dip2px(this, 12);
        for (int i = 0; i < TITLES.length; i++) {
            Bundle data = new Bundle();
            // For example, "镇街" at index 4 gets cateID 4.
            data.putInt("cateID", i);
            SunHotLineFragment sunHotLineFragment = new SunHotLineFragment();
            sunHotLineFragment.setArguments(data);
            fragments.add(sunHotLineFragment);

            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Final copy of the loop index so the click listener captures this tab's own position.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sunHotLinePager.setCurrentItem(position);
                }
            });
            // Tabs take their text width and fill the strip's height.
            sunHotLineTabs.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The news pager adapter returns POSITION_NONE, so pages are rebuilt whenever it is
        // notified of changes.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        sunHotLinePager.setAdapter(mAdapetr);
        sunHotLinePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // No event fires for the initial page, so the first tab is highlighted explicitly.
        selectTab(0);
    }

    /**
     * Colours the selected tab with the accent colour and every other tab grey.
     */
    private void selectTab(int position) {
        for (int i = 0; i < sunHotLineTabs.getChildCount(); i++) {
            ((TextView) sunHotLineTabs.getChildAt(i)).setTextColor(
                    Color.parseColor(i == position ? "#e9573e" : "#3e3e3e"));
        }
    }

    public void backBtn(View v) {
        finish();
    }
}
