/*
 * Lists the current user's own broke posts in pages of 20 through OnedayNewsService, with
 * pull-to-refresh and load-more. The fields page and pull carry state from a request to its reply.
 * A refresh or retry sets page to 1 and pull to true, so the reply replaces dataSource; load-more
 * raises page and sets pull to false, so the reply is appended. The adapter shares dataSource and
 * the service. Among request failures, only GET_USERBROKE ones change the screen.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.OnedayAdapter;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.OnedayNewsService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineBrokeActivity extends Activity implements OnedayNewsService.OnedayNewsServiceHandler {

	public static final int SET_NEWSLIST = 0;
	private ListView onedayListview;
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    private OnedayAdapter onedayAdapter;
    private RelativeLayout loadFailLayout;
    private int page = 1;						//新闻的初始页
    private boolean pull = false;				//是否下拉刷新
	private PullToRefreshLayout refresh_view;
	private WirelessUser wirelessUser;
	private RelativeLayout loadNoneLayout;
	private OnedayNewsService onedayNewsService;
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_broke);
		PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        onedayNewsService = new OnedayNewsService(this);
		wirelessUser = WirelessUser.currentUser();
		// The callbacks use progressBar, loadFailLayout and loadNoneLayout, which are assigned
		// further down this method, so the reply has to arrive after onCreate returns; pull starts
		// false, so this first page is appended to the empty list.
		onedayNewsService._getUserBroke(wirelessUser.userId, 20, page);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.userRefreshView);

		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			/**
			 * 下拉刷新操作
			 */
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 千万别忘了告诉控件刷新完毕了哦！
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Log.e("oneday", "下拉完毕");
						progressBar.setVisibility(View.VISIBLE);
						pull = true;// 下拉刷新
						refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
						// Setting page to 1 with pull true makes the reply clear dataSource before
						// adding its rows.
						page = 1;
						onedayNewsService._getUserBroke(wirelessUser.userId, 20, page);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}

			/**
			 * 加载数据操作
			 */
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Log.e("oneday", "加载完毕");
						progressBar.setVisibility(View.VISIBLE);
						pull = false;// 加载数据
						refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						// page is raised before the reply is known, for example from 1 to 2, and
						// stays raised if that request fails.
						page++;
						onedayNewsService._getUserBroke(wirelessUser.userId, 20, page);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.userProgressBar);
		onedayListview = (ListView) findViewById(R.id.onedayUserListview);
		
		// The adapter gets the same list and service instance, so notifyDataSetChanged here
		// redraws whatever the callbacks put in dataSource.
		onedayAdapter = new OnedayAdapter(this, dataSource, onedayNewsService,2);
		onedayListview.setAdapter(onedayAdapter);
		loadFailLayout = (RelativeLayout) findViewById(R.id.userLoadFailLayout);
		loadFailLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				progressBar.setVisibility(View.VISIBLE);
				// A retry behaves like a pull-to-refresh, without the delay or the refreshFinish
				// call.
				pull = true;// 下拉刷新
				page = 1;
				onedayNewsService._getUserBroke(wirelessUser.userId, 20, page);
			}
		});
		loadNoneLayout = (RelativeLayout) findViewById(R.id.loadNoneLayout);

	}
	public void backBtn(View v){
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(MineBrokeActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(MineBrokeActivity.this);
	}



	private void showMsg(final String msg) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MineBrokeActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onRequestFailed(int httpStatusCode, int requestType) {

		// Failures of other request types, such as a support request, leave the screen as it is.
		if (requestType == OnedayNewsService.OnedayNewsRequestType.GET_USERBROKE.ordinal()) {
			progressBar.setVisibility(View.GONE);
			showMsg("获取失败,请检查网络连接状况~");
			// A failed page request empties the whole list, even during load-more when earlier
			// pages were on screen.
			dataSource.clear();
			onedayAdapter.notifyDataSetChanged();
			loadFailLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onGetCategoryListFinish(JSONObject response) {

	}


	@Override
	public void onGetBrokeListFinish(JSONObject response) {

	}


	@Override
	public void onPublishBrokeFinish(JSONObject response) {

	}


	@Override
	public void onUploadFileFinish(JSONObject response) {

	}


	@Override
	public void onAddSupportFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			showMsg("点赞成功!");
		}else {
			String msg = response.optString("resMsg");
			showMsg(msg);
		}
		
	}

	@Override
	public void onGetUserBrokeListFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			progressBar.setVisibility(View.GONE);
			// pull chooses between replacing and appending: after load-more for page 3, the new
			// rows go after the 40 already held.
			if (pull) {
				dataSource.clear();
			}
			loadFailLayout.setVisibility(View.GONE);
			JSONObject broke = response.optJSONObject("broke");
			JSONArray rows = broke.optJSONArray("rows");
			
			// loadNoneLayout follows only this reply, so an empty later page shows it even while
			// earlier rows remain.
			if (rows.length()>0) {
				loadNoneLayout.setVisibility(View.GONE);
			}else {
				loadNoneLayout.setVisibility(View.VISIBLE);
			}

			for (int i = 0; i < rows.length(); i++) {
				// docTitle repeats content, and pics is stored as the raw JSONArray for the
				// adapter to read.
				JSONObject userJsonObject = (JSONObject) rows.opt(i);
				HashMap<String, Object>  dataHashMap = new HashMap<String, Object>();
				dataHashMap.put("bid", userJsonObject.optInt("bid"));
				dataHashMap.put("content", userJsonObject.optString("content"));
				dataHashMap.put("userid", userJsonObject.optInt("userid"));
				dataHashMap.put("nickname", userJsonObject.optString("nickname"));
				dataHashMap.put("userpic", userJsonObject.optString("userpic"));
				dataHashMap.put("support", userJsonObject.optInt("support"));
				dataHashMap.put("cateid", userJsonObject.optInt("cateid"));
				dataHashMap.put("catename", userJsonObject.optString("catename"));
				dataHashMap.put("createtime", userJsonObject.optString("createtime"));
				dataHashMap.put("piccount", userJsonObject.optString("piccount"));
				dataHashMap.put("pics", userJsonObject.optJSONArray("pics"));
				dataHashMap.put("docTitle", userJsonObject.optString("content"));
				dataHashMap.put("audit", userJsonObject.optInt("audit"));
				dataSource.add(dataHashMap);

			}
			onedayAdapter.notifyDataSetChanged();

		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
			// A status other than "0000" keeps the current rows but still shows the retry layout.
			progressBar.setVisibility(View.GONE);
			loadFailLayout.setVisibility(View.VISIBLE);
		}
		
	}

}
