package com.fenronix.wirelessdongguan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.bean.OneDayItem;
import com.fenronix.wirelessdongguan.component.ColumnHorizontalScrollView;
import com.fenronix.wirelessdongguan.component.FixRelativeLayout;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.OnedayFragment;
import com.fenronix.wirelessdongguan.httpservice.OnedayNewsService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneDayActivity extends FragmentActivity implements
		OnedayNewsService.OnedayNewsServiceHandler {

	/** 顶部滑动布局 **/
	RelativeLayout rl_column;
	/** 顶部导航按钮栏 **/
	LinearLayout mRadioGroup_content;
	/** 导航左侧阴影部分 **/
	public ImageView shade_left;
	/** 导航右侧阴影部分 **/
	public ImageView shade_right;

	/** HorizontalScrollView: 可滑动导航 **/
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/** ViewPager的滚动内容 **/
	private ViewPager mNewsViewPager;
	private ArrayList<OneDayItem> oneDayItems = new ArrayList<OneDayItem>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/** 当前选中的tab对应的index **/
	private int columnSelectIndex = 0;

	private RelativeLayout loadFailLayout100;
	private ProgressBar progressBar100;

	/** 屏幕宽度 **/
	private int mScreenWidth = 0;
	/** Item宽度 **/
	private int mItemWidth = 0;

	OnedayNewsService onedayNewsService;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oneday);
		PushAgent.getInstance(this).onAppStart(); // 推送统计
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = mScreenWidth / 4;
		onedayNewsService = new OnedayNewsService(this);
		onedayNewsService._getCategoryListInfo();
		initComponent();
	}

	private void initComponent() {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		mNewsViewPager = (ViewPager) findViewById(R.id.mNewsViewPager);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		loadFailLayout100 = (RelativeLayout) findViewById(R.id.loadFailLayout100);
		loadFailLayout100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onedayNewsService._getCategoryListInfo();
				progressBar100.setVisibility(View.VISIBLE);
			}
		});
		progressBar100 = (ProgressBar) findViewById(R.id.progressBar100);
	}

	private void setChangelView() {
		initTabColumn();
		initFragment();
	}

	/**
	 * 初始化Column栏目项
	 * */
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		int count = oneDayItems.size();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, null,
				rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			FixRelativeLayout columnRelativeLayout = new FixRelativeLayout(this);
			columnRelativeLayout.setId(i);
			columnRelativeLayout.setText(oneDayItems.get(i).getTitle());
			if (columnSelectIndex == i) {
				columnRelativeLayout.setBackgroundShowImage(R.color.maincolor);
				columnRelativeLayout.setIndexColor(R.color.maincolor);
			} else {
				columnRelativeLayout.setBackgroundShowImage(R.color.gray1);
				columnRelativeLayout.setIndexColor(R.color.gray4);
			}
			columnRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						FixRelativeLayout localView = (FixRelativeLayout) mRadioGroup_content
								.getChildAt(i);
						if (localView != v) {
							localView.setBackgroundShowImage(R.color.gray1);
							localView.setIndexColor(R.color.gray4);
						} else {
							localView.setBackgroundShowImage(R.color.maincolor);
							localView.setIndexColor(R.color.maincolor);
							mNewsViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnRelativeLayout, i, params);
		}
	}

	/**
	 * 初始化Fragment
	 * */
	private void initFragment() {
		int count = oneDayItems.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putInt("cateID",oneDayItems.get(i).getId());
			OnedayFragment oneDayfragment = new OnedayFragment();
			oneDayfragment.setArguments(data);
			fragments.add(oneDayfragment);
		}
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mNewsViewPager.setAdapter(mAdapetr);
		mNewsViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * ViewPager切换监听方法
	 * */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mNewsViewPager.setCurrentItem(position);
			selectTab(position);
		}
	};

	/**
	 * 选择的Column里面的Tab
	 * */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int scrollX = left + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			FixRelativeLayout checkView = (FixRelativeLayout) mRadioGroup_content
					.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			if (ischeck) {
				checkView.setBackgroundShowImage(R.color.maincolor);
				checkView.setIndexColor(R.color.maincolor);
			} else {
				checkView.setBackgroundShowImage(R.color.gray1);
				checkView.setIndexColor(R.color.gray4);
			}
		}
	}

	public void backBtn(View v) {
		finish();
	}

	public void editBtn(View v) {
		WirelessUser wirelessUser = WirelessUser.currentUser();
		if (wirelessUser != null) {
			Intent intent = new Intent(OneDayActivity.this,
					OneDayNewsPublishActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(OneDayActivity.this, LoginActivity.class);
			startActivity(intent);
			Toast.makeText(getApplicationContext(), "登录之后方可发表！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			OneDayActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onRequestFailed(int code, int status) {
		showMsg("获取列表失败，请检查网络连接状况~");
		progressBar100.setVisibility(View.GONE);
		loadFailLayout100.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUploadFileFinish(JSONObject jsonObject) {
	}

	@Override
	public void onPublishBrokeFinish(JSONObject jsonObject) {
	}

	@Override
	public void onGetBrokeListFinish(JSONObject jsonObject) {
	}

	@Override
	public void onGetCategoryListFinish(JSONObject jsonObject) {
		if (jsonObject.optString("status").equals("0000")) {
			loadFailLayout100.setVisibility(View.GONE);
			JSONArray rows = jsonObject.optJSONObject("broke").optJSONArray(
					"rows");
			OneDayItem classify = new OneDayItem();
			classify.setId(0);
			classify.setTitle("报料");
			oneDayItems.add(classify);
			for (int i = 0; i < rows.length(); i++) {
				OneDayItem item = new OneDayItem();
				JSONObject row = (JSONObject) rows.opt(i);
				item.setId(row.optInt("cateid"));
				item.setTitle(row.optString("catename"));
				oneDayItems.add(item);
			}
			setChangelView();
		} else {
			String msg = jsonObject.optString("resMsg");
			showMsg(msg);
			loadFailLayout100.setVisibility(View.VISIBLE);
		}
		progressBar100.setVisibility(View.GONE);
	}

	@Override
	public void onAddSupportFinish(JSONObject jsonObject) {
	}

	@Override
	public void onGetUserBrokeListFinish(JSONObject jsonObject) {
	}
}
