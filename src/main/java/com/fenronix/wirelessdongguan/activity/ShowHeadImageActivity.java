/*
 * Full-screen image viewer over the URL list passed as the "avatars" extra. It opens at the
 * "position" extra and shows an "n/total" counter. Pages are zoomable views, and tapping the photo
 * closes the viewer.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * 全屏查看图片(头像、封面、文章图片),左右滑动切换,点击关闭
 */
public class ShowHeadImageActivity extends Activity {
	private ViewPager headImagePager;
	private TextView headImageIndexText;
	/**
	 * A missing extra is replaced by an empty list, so the counter and the adapter still work and
	 * the pager stays empty.
	 */
	private ArrayList<String> avatars;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_head_image);
		avatars = getIntent().getExtras().getStringArrayList("avatars");
		if (avatars == null) {
			avatars = new ArrayList<String>();
		}
		int position = getIntent().getExtras().getInt("position", 0);
		// The same large placeholder is used while loading, for empty URIs and on failure; images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_big)
				.showImageForEmptyUri(R.mipmap.icon_load_image_big)
				.showImageOnFail(R.mipmap.icon_load_image_big)
				.cacheInMemory(true).cacheOnDisc(true).build();
		headImageIndexText = (TextView) findViewById(R.id.headImageIndexText);
		headImagePager = (ViewPager) findViewById(R.id.headImagePager);
		headImagePager.setAdapter(new HeadImagePagerAdapter());
		headImagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// When the start position is 0, no page-change event fires, so showIndex is called
		// directly afterwards to set the counter in every case.
		headImagePager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		// Displays a 1-based index; for example, position 2 in a list of 5 shows "3/5".
		headImageIndexText.setText((position + 1) + "/" + avatars.size());
	}

	/**
	 * Inner class that reads the activity's avatars and options directly.
	 */
	class HeadImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return avatars.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a fresh zoomable view; destroyItem removes it from the container
			// again.
			PhotoView photoView = new PhotoView(container.getContext());
			BaseTools.loadImage(ShowHeadImageActivity.this, avatars.get(position), photoView, options);
			container.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
