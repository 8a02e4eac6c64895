/*
 * Builds one swipeable guide page and one indicator dot for each entry in the guide title array.
 * Only the last page shows a start button, and that button closes the screen. The views list is
 * filled during setup and then served by the pager adapter. Each page selection recolours the
 * dots, so the dot count always equals the page count.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;

/**
 * 使用指南,左右滑动浏览,最后一页进入应用
 */
public class GuideActivity extends Activity {
	private ViewPager guidePager;
	private LinearLayout guidePoints;
	private ArrayList<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		guidePager = (ViewPager) findViewById(R.id.guidePager);
		guidePoints = (LinearLayout) findViewById(R.id.guidePoints);
		String[] titles = getResources().getStringArray(R.array.guide_titles);
		String[] texts = getResources().getStringArray(R.array.guide_texts);
		LayoutInflater inflater = LayoutInflater.from(this);
		// 8dp converted to pixels is both the width and the height of each dot, and half of it is
		// each side margin, so adjacent dots sit 8dp apart.
		int size = BaseTools.dip2px(this, 8);
		// The texts array must have at least as many entries as the titles array, otherwise
		// texts[i] throws.
		for (int i = 0; i < titles.length; i++) {
			// The pager is passed as parent only to resolve layout params; attachToRoot is false
			// because the adapter adds the page to the container later.
			View page = inflater.inflate(R.layout.cell_guide_page, guidePager, false);
			((TextView) page.findViewById(R.id.guideTitle)).setText(titles[i]);
			((TextView) page.findViewById(R.id.guideText)).setText(texts[i]);
			Button guideStartBtn = (Button) page.findViewById(R.id.guideStartBtn);
			// Only the final page changes its button's visibility and gets a listener; the other
			// pages keep the layout's default for that button.
			if (i == titles.length - 1) {
				guideStartBtn.setVisibility(View.VISIBLE);
				guideStartBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			views.add(page);
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			point.setLayoutParams(params);
			guidePoints.addView(point);
		}
		// The adapter hands out the prebuilt views themselves, so the identity check in
		// isViewFromObject matches the object returned by instantiateItem.
		guidePager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		guidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPoint(position);
			}
		});
		// No page-selected event fires for the initial page 0, so the first dot is highlighted
		// explicitly.
		selectPoint(0);
	}

	/**
	 * Colours the dot at position with maincolor and every other dot with gray4.
	 */
	private void selectPoint(int position) {
		for (int i = 0; i < guidePoints.getChildCount(); i++) {
			guidePoints.getChildAt(i).setBackgroundResource(i == position ? R.color.maincolor : R.color.gray4);
		}
	}
}
