/*
 * Shows the news section as a horizontal strip of channel tabs above a ViewPager that holds one
 * child fragment per channel. initView starts a channel request on NewsService; the reply comes
 * back through onGetChannelsFinish or onRequestFailed. When the server's channel version differs
 * from the cached one, the reply is written to Channel storage. Either way setChangelView then
 * rebuilds the tabs and pages from the stored selected channels. Tab clicks, swipes, the pull-down
 * channel menu and the jump broadcast all move the pager, and onPageSelected keeps the tab
 * highlight and scroll position in step with it.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.SearchActivity;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.bean.ChannelItem;
import com.fenronix.wirelessdongguan.component.FixRelativeLayout;
import com.fenronix.wirelessdongguan.component.PulldownChannelMenuView;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.httpservice.NewsService;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives NewsService callbacks as its NewsServiceHandler, since initService passes this fragment
 * to the service.
 */
public class NewsFragment extends Fragment implements NewsService.NewsServiceHandler {

	private HorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	RelativeLayout ll_more_columns;
	RelativeLayout itemClumnLayout;
	private ImageView button_more_columns;
	private ViewPager mNewsViewPager;
	NewsFragmentPagerAdapter mAdapetr;
	/**
	 * Channels shown as tabs; list index equals tab id and pager position. setChangelView replaces
	 * it, and onGetChannelsFinish briefly fills it with every channel before saving.
	 */
	private ArrayList<ChannelItem> newsClassify=new ArrayList<ChannelItem>();
	/**
	 * Tab that initTabColumn highlights when it rebuilds the strip; only selectTab changes it.
	 */
	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;
	/**
	 * Height below the tab bar and status bar, set in initView and reused to size the pull-down
	 * menu.
	 */
	private int height=0;
	/**
	 * Replaced by a new menu on every showPulldownMenu call.
	 */
	private PulldownChannelMenuView pullDownMenu = null;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	View view;
	private RelativeLayout searchLayout;
	private JumpBroadCastReceiver jumpBroadCastReceiver;
	private RefereshViewBroadCastReceiver refereshViewBroadCastReceiver;
	private RelativeLayout loadFailLayout;
	private ProgressBar progressBar;
	private NewsService newsService;
	Cache cache;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_news, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before any selectTab call, which centres the chosen tab against this width.
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		initView();
	}

	private void initView() {
		// These views are looked up through the activity, so this runs in onActivityCreated, once
		// the activity's hierarchy exists.
		searchLayout=(RelativeLayout) getActivity().findViewById(R.id.searchLayout);
		searchLayout.setOnClickListener(onClickListener);
		mColumnHorizontalScrollView =(HorizontalScrollView) getActivity().findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) getActivity().findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (RelativeLayout)  getActivity().findViewById(R.id.ll_more_columns);
		itemClumnLayout=(RelativeLayout) getActivity().findViewById(R.id.itemClumnLayout);
		button_more_columns = (ImageView)  getActivity().findViewById(R.id.button_more_columns);
		mNewsViewPager = (ViewPager)  getActivity().findViewById(R.id.mNewsViewPager);
		button_more_columns.setOnClickListener(onClickListener);
		initService();
		loadFailLayout=(RelativeLayout) getActivity().findViewById(R.id.loadFailLayout);
		loadFailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry repeats the same channel request, and its result arrives in
				// onGetChannelsFinish or onRequestFailed again.
				newsService._getChannelsInfo();
			}
		});
		progressBar=(ProgressBar) getActivity().findViewById(R.id.progressBar);
		
		// Example: a window 1920 px high, a tab bar layout height of 90 and a status bar of 75
		// give 1920 - 90 - 75 = 1755.
		height=BaseTools.getWindowsHeight(getActivity())-itemClumnLayout.getLayoutParams().height-BaseTools.getStatusBarHeight(getActivity());
	}
	
	@Override
	public void onResume() {
		// Both receivers are created and registered on every resume and unregistered in onPause,
		// so they are active only while the fragment is resumed.
		refereshViewBroadCastReceiver = new RefereshViewBroadCastReceiver();
		IntentFilter filter1 =new IntentFilter("com.news.refreshview");  
		getActivity().registerReceiver(refereshViewBroadCastReceiver, filter1);
		
		jumpBroadCastReceiver=new JumpBroadCastReceiver();
		IntentFilter filter =new IntentFilter("com.news.jumpview");  
		getActivity().registerReceiver(jumpBroadCastReceiver, filter);
		
		super.onResume();
	}
	@Override
	public void onPause() {
		getActivity().unregisterReceiver(refereshViewBroadCastReceiver);  
		getActivity().unregisterReceiver(jumpBroadCastReceiver); 
		super.onPause();
	}
	
	/**
	 * Rebuilds tabs and pages from the stored channels whose selected flag is 1, starting again at
	 * page 0. If storage returns null, the old tabs and pages stay as they were.
	 */
	private void setChangelView() {
		mNewsViewPager.setCurrentItem(0);
		newsClassify.clear();
		newsClassify=Channel.getChannelBySelected(1);
		if(newsClassify!=null){
		   initTabColumn();
		   initFragment();
		}
	}

	/**
	 * Adds one FixRelativeLayout per channel with its id set to its index, so a tab's child index
	 * equals its pager position. The 0/17 and 4/15 pairs for selected and unselected tabs also
	 * appear in selectTab and the click handler, so all three must change together.
	 */
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		int count = newsClassify.size();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = BaseTools.dip2px(getActivity(), 2);
			params.rightMargin = BaseTools.dip2px(getActivity(), 2);
			FixRelativeLayout columnRelativeLayout = new FixRelativeLayout(getActivity());
			columnRelativeLayout.setId(i);
			columnRelativeLayout.setText(newsClassify.get(i).getName());
			if (columnSelectIndex == i) {
				columnRelativeLayout.setIndexVisiable(0);
				columnRelativeLayout.setTextSize(17);
			} else {
				columnRelativeLayout.setIndexVisiable(4);
				columnRelativeLayout.setTextSize(15);
			}
			columnRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the clicked tab by identity among the children; its index is the page
					// to show, and every other tab is reset.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						FixRelativeLayout localView = (FixRelativeLayout) mRadioGroup_content.getChildAt(i);
						if (localView != v){
							localView.setIndexVisiable(4);
							localView.setTextSize(15);
						}else{
							localView.setIndexVisiable(0);
							localView.setTextSize(17);
							// When the page changes, this fires onPageSelected, which also calls
							// selectTab and updates columnSelectIndex.
							mNewsViewPager.setCurrentItem(i);
						}
					}
					
				}
			});
			mRadioGroup_content.addView(columnRelativeLayout, i ,params);
		}
	}

	/**
	 * Picks a fragment class by channel code, and any unmatched code gets SecondNewsFragment. "zb"
	 * and "xzb" share SecondZhiboFragment, and "zt" and "huodong" share SecondNewsSubjectFragment.
	 * Every page gets channelName and name arguments.
	 */
	private void initFragment() {
		fragments.clear();
		int count =  newsClassify.size();
		for(int i = 0; i< count;i++){
			Bundle data = new Bundle();
			data.putString("channelName", newsClassify.get(i).getChannelName());
			data.putString("name", newsClassify.get(i).getName());
			if(newsClassify.get(i).getChannelName().equals("zj")){
				SecondNewsStreetFragment newfragment = new SecondNewsStreetFragment();
				newfragment.setArguments(data);
				fragments.add(newfragment);
			}else if(newsClassify.get(i).getChannelName().equals("tp")){
				SecondNewsPicsFragment newfragment = new SecondNewsPicsFragment();
				newfragment.setArguments(data);
				fragments.add(newfragment);
			}else if(newsClassify.get(i).getChannelName().equals("bl")){
				OnedayFragment onedayFragment = new OnedayFragment();
				onedayFragment.setArguments(data);
				fragments.add(onedayFragment);
			}else if(newsClassify.get(i).getChannelName().equals("sp")){
				VideoShowFragment videoShowFragment = new VideoShowFragment();
				videoShowFragment.setArguments(data);
				fragments.add(videoShowFragment);
			}else if(newsClassify.get(i).getChannelName().equals("zb")){
			    SecondZhiboFragment secondZhiboFragment=new SecondZhiboFragment();
			    secondZhiboFragment.setArguments(data);
			    fragments.add(secondZhiboFragment);
			}else if(newsClassify.get(i).getChannelName().equals("zt") ||newsClassify.get(i).getChannelName().equals("huodong")){
				SecondNewsSubjectFragment secondNewsSubjectFragment = new SecondNewsSubjectFragment();
				secondNewsSubjectFragment.setArguments(data);
				fragments.add(secondNewsSubjectFragment);
			}else if(newsClassify.get(i).getChannelName().equals("tt")){
				SecondNewsRecommendFragment newfragment = new SecondNewsRecommendFragment();
				newfragment.setArguments(data);
				fragments.add(newfragment);
			}else if(newsClassify.get(i).getChannelName().equals("sy")){
				SecondNewsHomeFragment newfragment = new SecondNewsHomeFragment();
				newfragment.setArguments(data);
				fragments.add(newfragment);
			}else if(newsClassify.get(i).getChannelName().equals("dg")){
				SecondNewsDongGuanFragment  dongguanfragment= new  SecondNewsDongGuanFragment ();
				dongguanfragment.setArguments(data);
				fragments.add(dongguanfragment);
			}else if(newsClassify.get(i).getChannelName().equals("xzb")){
			    SecondZhiboFragment  secondZhiboFragment = new  SecondZhiboFragment();
			    secondZhiboFragment.setArguments(data);
				fragments.add(secondZhiboFragment);
		    }else {
				SecondNewsFragment newfragment = new SecondNewsFragment();
				newfragment.setArguments(data);
				fragments.add(newfragment);
			}
		}
		// A fresh adapter on the child fragment manager replaces the old one each time the channel
		// list is rebuilt.
		mAdapetr=new NewsFragmentPagerAdapter(getChildFragmentManager(),fragments);
		mNewsViewPager.setAdapter(mAdapetr);
		mNewsViewPager.addOnPageChangeListener(pageListener);
		// With the limit equal to the page count, every page stays alive while swiping instead of
		// being destroyed off screen.
		mNewsViewPager.setOffscreenPageLimit(count);
	}
	
	public  ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			mNewsViewPager.setCurrentItem(position);
			selectTab(position);
			// Entering the "bl" page stores isBLShow=1 and broadcasts isshow=true. Leaving it
			// broadcasts isshow=false only when the flag is 1, then clears the flag. Example with
			// pages sy, bl, dg: selecting bl sends true, moving to dg sends false, and moving on
			// to sy sends nothing.
			if(newsClassify.get(position).getChannelName().equals("bl")){
				SharedPreferences sp = getActivity().getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt("isBLShow", 1);
				ed.commit();
				Intent intent = new Intent("com.fenronix.onedaypublic");
				Bundle bundle = new Bundle();
				bundle.putBoolean("isshow", true);
				intent.putExtras(bundle);
				getActivity().sendBroadcast(intent);
			}else{
				SharedPreferences sp = getActivity().getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);
				if(sp.getInt("isBLShow", 0) ==1){
					Intent intent = new Intent("com.fenronix.onedaypublic");
					Bundle bundle = new Bundle();
					bundle.putBoolean("isshow", false);
					intent.putExtras(bundle);
					getActivity().sendBroadcast(intent);
					SharedPreferences.Editor ed1 = sp.edit();
					ed1.putInt("isBLShow", 0);
					ed1.commit();
				}
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Clearing the flag here means the next instance will not send a hide broadcast before a
        // show broadcast has been sent.
        SharedPreferences sp = getActivity().getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("isBLShow", 0);
		ed.commit();
	}

	/**
	 * Scrolls the strip so the chosen tab's centre sits at the screen centre, then restyles every
	 * tab. Example: left 900, width 120, screen 1080 gives 900 + 60 - 540 = 420. A tab near the
	 * start gives a negative target.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i <  mRadioGroup_content.getChildCount(); i++) {
			View checkView =  mRadioGroup_content.getChildAt(tab_postion);
			int k=checkView.getMeasuredWidth();
			int l=checkView.getLeft();
			int i2 = l+k/2-mScreenWidth/2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		//判断是否选中
		for (int j = 0; j <  mRadioGroup_content.getChildCount(); j++) {
			// Only the tab at tab_postion gets the selected style, so the highlight always matches
			// the pager position passed in.
			FixRelativeLayout checkView = (FixRelativeLayout)  mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			if (ischeck) {
				checkView.setIndexVisiable(0);
				checkView.setTextSize(17);
			} else {
				checkView.setIndexVisiable(4);
				checkView.setTextSize(15);
			}
		}
	}

	/**
	 * Shared by the search bar and the more-columns button and dispatched on view id.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.searchLayout:
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.button_more_columns:
				// Opens the menu only after channels are loaded and when BaseTools does not report
				// a rapid repeat click.
				if (newsClassify.size() > 0&& !BaseTools.isFastClick()) {
					showPulldownMenu();
					pullDownMenu.setOnMenuItemClickListener(new PulldownChannelMenuView.OnMenuItemClickListener(){
							@Override
							public void onMenuItemClick(AdapterView<?> parent,View view, int position) {
								// The menu position is used directly as the pager position, and
								// selectTab restyles the strip to match.
								mNewsViewPager.setCurrentItem(position);
								selectTab(position);
							}

							@Override
							public void hideMenu() {
								hidePulldownMenu();
							}
					});
					pullDownMenu.show();
				}
				break;
			}
		}
	};
	
	/**
	 * Builds a new menu listing all stored channels and marks the current page's channel name. Its
	 * height adds the tab bar back, e.g. 1755 + 90 = 1845.
	 */
	private void showPulldownMenu() {
		pullDownMenu = new PulldownChannelMenuView(getActivity());
		ArrayList<ChannelItem> alreadyAddList=new ArrayList<ChannelItem>();
	    ArrayList<ChannelItem> allClannelMenu= Channel.getAllChannel();
	    pullDownMenu.setClannelMenu(allClannelMenu);
		// Indexes newsClassify by the current page, so the list must be non-empty; the caller
		// checks its size first.
		pullDownMenu.setCurrentItem(newsClassify.get(mNewsViewPager.getCurrentItem()).getName());
		pullDownMenu.setHeight(height+itemClumnLayout.getLayoutParams().height);
		pullDownMenu.setAnchorView(view);
		pullDownMenu.setBackground(R.drawable.pulldown_navigation_bg);
		pullDownMenu.setOnMenuChangeListener(new PulldownChannelMenuView.OnMenuChangeListener(){
			@Override
			public void onMenuChange() {
				// After a menu change, the tabs and pages are rebuilt from storage 800 ms later
				// through a Handler on the calling thread's looper.
				new Handler() {
					public void handleMessage(Message msg) {
						setChangelView();
					}
				}.sendEmptyMessageDelayed(0, 800);
			}
		});
	}
	private void hidePulldownMenu() {
		pullDownMenu.releasePopupMenuView();
	}
	
	
	/**
	 * The request runs against this fragment as handler, so its result comes back through the
	 * callbacks below.
	 */
	private void initService() {
		newsService = new NewsService(this);
		newsService._getChannelsInfo();
	}
	/**
	 * Posts the toast to the UI thread because callbacks may not run on it, and does nothing once
	 * detached.
	 */
	private void showMsg(final String msg) {
		if(getActivity()!=null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		// Only a failed channel request is handled here; tags are compared by the request type's
		// ordinal.
		if (tag == NewsService.NewsRequestType.GET_CHANNELS.ordinal()) {
			showMsg("加载失败,请检查您的网络设置~");
			// Still rebuilds from stored channels, so previously saved tabs can appear when the
			// network is down.
			setChangelView();
			progressBar.setVisibility(View.GONE);
			
			// The fail layout replaces the tab bar only when nothing has ever been stored.
			ArrayList<ChannelItem> channelAll =Channel.getAllChannel();
			if(channelAll.size()==0){
				itemClumnLayout.setVisibility(View.GONE);
				loadFailLayout.setVisibility(View.VISIBLE);
			}else{
				itemClumnLayout.setVisibility(View.VISIBLE);
				loadFailLayout.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public void onGetChannelsFinish(JSONObject response) {
		// Status "0000" counts as success, and any other value takes the error branch.
		if(response.optString("status").equals("0000")){
			newsClassify.clear();
			loadFailLayout.setVisibility(View.GONE);
			itemClumnLayout.setVisibility(View.VISIBLE);
			JSONObject channels=response.optJSONObject("channels");
			JSONArray rows=channels.optJSONArray("channels");
			String clannelversion=channels.optString("version");
			String fixedChannels=channels.optString("fixedChannels");
			// The cache is loaded once per fragment, and a new one is made when none is stored.
			if(cache==null){
				cache = Cache.currentCache();
				if(cache==null) cache = new Cache();
			}
			// Channels are rewritten only when no version is cached or the server's version
			// differs; otherwise the stored list is reused below.
			if(cache.clannelver==null || !clannelversion.equals(cache.clannelver)){
				String arr_fixed[]  = null;
				// fixedChannels is a comma-separated list matched against each channel's display
				// name, not its channel code.
				if(fixedChannels!=null && !fixedChannels.equals("")){
					arr_fixed = fixedChannels.split(",");
				}
				Channel.getAllChannel();
				for(int i=0;i<rows.length();i++){
					ChannelItem newChannel =new ChannelItem();
					JSONObject row =(JSONObject) rows.opt(i);
					newChannel.setChannelName(row.optString("channelName"));
					newChannel.setName(row.optString("name"));
					// The server's channels are saved as selected (tabs), and recommended channels
					// as unselected, so they appear only in the pull-down menu.
					newChannel.setSelected(1);
					newChannel.setIsfixed(0);
					for(int j=0;arr_fixed!=null && j<arr_fixed.length;j++){
						if(arr_fixed[j].equals(newChannel.getName())){
							newChannel.setIsfixed(1);
							break;
						}
					}
					newsClassify.add(newChannel);
				}
				JSONObject recommendChannels=response.optJSONObject("recommendChannels");
				JSONArray recommendChannels_rows=recommendChannels.optJSONArray("channels");
				for(int i=0;i<recommendChannels_rows.length();i++){
					ChannelItem newChannel =new ChannelItem();
					JSONObject row =(JSONObject) recommendChannels_rows.opt(i);
					newChannel.setChannelName(row.optString("channelName"));
					newChannel.setName(row.optString("name"));
					newChannel.setSelected(0);
					newChannel.setIsfixed(0);
					newsClassify.add(newChannel);
				}
				Channel.saveChannel(newsClassify, true);
				Log.e("clannelversion", clannelversion);
				// The version is recorded after the save, so the list is rewritten on the next
				// reply unless this update completed.
				cache.clannelver=clannelversion;
				cache.save();
			}
		}else{
			// On a server-side error the message is shown, and the fail layout appears only when
			// storage is empty.
			String msg=response.optString("resMsg");
	    	showMsg(msg);
	    	ArrayList<ChannelItem> channelAll =Channel.getAllChannel();
			if(channelAll.size()==0){
				itemClumnLayout.setVisibility(View.GONE);
				loadFailLayout.setVisibility(View.VISIBLE);
			}
	    }
		// Both branches end by rebuilding tabs and pages from storage and hiding the progress bar.
		setChangelView();
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onGetNewsListFinish(JSONObject response) {
	}

	@Override
	public void onGetStreetNewsListFinish(JSONObject response) {
	}
	
	
	/**
	 * Jumps to the page in the currentPosition extra, or page 0 when the extra is absent;
	 * onPageSelected then updates the tabs.
	 */
	public class JumpBroadCastReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        int position=intent.getExtras().getInt("currentPosition", 0);
        mNewsViewPager.setCurrentItem(position);
        }  
   } 
   /**
    * Rebuilds tabs and pages from stored channels, and the pager goes back to page 0.
    */
   public class RefereshViewBroadCastReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
           setChangelView();
        }  
   } 

}
