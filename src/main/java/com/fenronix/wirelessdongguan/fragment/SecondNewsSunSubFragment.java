/*
 * Shows a pull-to-refresh news list for one channel, whose name comes from the fragment arguments,
 * with a header view above the rows. initViews wires the list and the refresh gestures. initData
 * then binds the adapter to dataSource, sends the first request through NewsService with this
 * fragment as callback, and checks the channel's cached data. Pull-down resets paging to index 0
 * with filter 0, and pull-up advances the index with filter 1; both wait two seconds before
 * requesting. The service callbacks are empty, so nothing in this class adds to dataSource.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.SecondNewsAdapterRecommend;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.httpservice.NewsService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SecondNewsSunSubFragment extends BaseFragment implements  NewsService.NewsServiceHandler{
	PullableListView pulltoRefreshScrollerview;
	PullToRefreshLayout refresh_view;
	SecondNewsAdapterRecommend mAdapter;
	/**
	 * Rows shown by mAdapter; the header takes list position 0, so row i sits at list position
	 * i+1.
	 */
	ArrayList<HashMap<String, Object>>dataSource = new ArrayList<HashMap<String,Object>>();
	/**
	 * Paging state sent with each request: 0 for a fresh load and 1 for a next-page load, with
	 * currentIndex counting pages from 0.
	 */
	int isFilter = 0;
	public int currentIndex = 0;
	private ProgressBar mainProgressBar;
	Cache cache;
	private String channelName;
	private String name;
	private ArrayList<HashMap<String,Object>>marqueeDataSource = new ArrayList<HashMap<String,Object>>();
	private ArrayList<View>mImageList = new ArrayList<View>();
	private NewsService newsService;
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		channelName = args.getString("channelName");
		name = args.getString("name");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_second_news_first, null);
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_recommended, null);
		refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		pulltoRefreshScrollerview = (PullableListView)view.findViewById(R.id.listView);
		refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		pulltoRefreshScrollerview = (PullableListView)view.findViewById(R.id.listView);
		// The header shifts every row one position down, and the click listener undoes that shift.
		pulltoRefreshScrollerview.addHeaderView(headerView);
		pulltoRefreshScrollerview.setOnItemClickListener(onListItemClickListener);
		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A Handler on the current thread's looper runs the reload after 2000 ms, and it
				// ends the refresh animation right after sending the request, not when the reply
				// arrives.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						isFilter = 0;
						currentIndex = 0;
						newsService._getNewsListInfo(currentIndex, channelName,isFilter);
						refresh_view.refreshFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						isFilter = 1;
						// Each pull-up asks for the next index; after two pulls the request
						// carries index 2 with filter 1.
						currentIndex ++;
						newsService._getNewsListInfo(currentIndex, channelName,isFilter);
						refresh_view.loadmoreFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}
		});
		return view;
	}
	@Override
	protected void initData() {
		//加载本地ListView
		mAdapter = new SecondNewsAdapterRecommend(getActivity(),dataSource);
		pulltoRefreshScrollerview.setAdapter(mAdapter);
		//加载网络ListView
		newsService = new NewsService(this);
		newsService._getNewsListInfo(currentIndex, channelName,isFilter);
		initCache();
	}
	private void initCache(){
		try{
			// A null result means nothing is cached for this channel, and nothing is cleared.
			String channeldata = Channel.getChannelData(channelName);
			if(channeldata!=null){
				dataSource.clear();
				// parsing only validates the cached data; a failure drops the cache
				new JSONObject(channeldata);
				marqueeDataSource.clear();
				mImageList.clear();
			}
		}catch(Exception e){
			// Any failure while reading or parsing removes the stored data for this channel.
			Channel.deleteByChannelName(channelName);
		}
	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		
	}

	@Override
	public void onGetChannelsFinish(JSONObject response) {
		
	}

	@Override
	public void onGetNewsListFinish(JSONObject response) {
		
	}

	@Override
	public void onGetStreetNewsListFinish(JSONObject response) {
		
	}
	/** ListView点击事件 */
	private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Position 0 is the header view, which has no entry in dataSource.
			if (position < 1) {
				return;
			}
			// Subtracting 1 maps the list position to the row index. Both docTagType and
			// docShowType must hold Integer values, because a missing key unboxes null and throws.
			HashMap<String, Object> docinfo = dataSource.get(position-1);				
			((Integer)docinfo.get("docTagType")).intValue();
			((Integer)docinfo.get("docShowType")).intValue();
		}
	};
}
