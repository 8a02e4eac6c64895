/*
 * Shows a paged list of activities from AllActivityService and acts as that service's callback
 * handler. The fields pageSize, pageNum and type are shared by the first load, pull-to-refresh,
 * load-more and the retry click. Each of these sets pageNum before calling _getAllActivityInfo.
 * The finish callback then reads pageNum: page 1 replaces dataSource, later pages append to it. A
 * tapped row opens HeadActivityCommentsActivity, or LoginActivity when the row needs a login and
 * no user is current.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.SecondNewsSubjectAdapter;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.AllActivityService;
import com.fenronix.wirelessdongguan.utils.Conver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/******
 * 
 * 组织活动
 *
 */
public class OrganizeActivityActivity extends Activity implements
		AllActivityService.ALLActivityServiceHandler {
	// 全部活动模块
	private AllActivityService activityService;

	/**
	 * Each map holds the keys type, isNeedLogin, id, logo, time, title and url, built in
	 * onGetAllActivityListFinish. The adapter is given this same list, so every change to it is
	 * followed by notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();

	ListView mListView;
	SecondNewsSubjectAdapter mAdapter;
	RelativeLayout loadFailLayout;

	private ProgressBar streetsProgressBar;

	private PullToRefreshLayout refresh_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organize_activity);
		// 友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// 全部活动模块
		activityService = new AllActivityService(this);
		// Requests the first page with the field values 20, 1 and 1, which are already set because
		// instance initializers run before onCreate.
		activityService._getAllActivityInfo(pageSize, pageNum, type);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件刷新完毕了哦！
						refresh_view.refreshFinish(0);
						// Runs after the 2000 ms delay, then resets to page 1 so the response
						// clears the list instead of appending to it.
						pageNum = 1;
						activityService._getAllActivityInfo(pageSize, pageNum,
								type);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 千万别忘了告诉控件加载完毕了哦！
						refresh_view.loadmoreFinish(0);
						// pageNum is advanced before the response arrives. For example, after page
						// 1 it becomes 2, and the rows that come back (items 21 to 40 with a page
						// size of 20) are appended.
						pageNum += 1;
						activityService._getAllActivityInfo(pageSize, pageNum,
								type);
					}
				}.sendEmptyMessageDelayed(0, 2000);
			}
		});
		mListView = (ListView) findViewById(R.id.secondNewsListView);
		mAdapter = new SecondNewsSubjectAdapter(this, dataSource);
		mListView.setAdapter(mAdapter);

		loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
		// 点击重新加载
		loadFailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry always restarts from page 1.
				pageNum = 1;
				activityService._getAllActivityInfo(pageSize, pageNum, type);
			}
		});

		mListView.setOnItemClickListener(onItemClickListener);

		streetsProgressBar = (ProgressBar) findViewById(R.id.streetsProgressBar);

	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			// isNeedLogin was stored with optInt, so a missing field reads as 0 and the row opens
			// with no login check.
			if ((Integer) dataSource.get(position).get("isNeedLogin") == 0) {
				Intent intent = new Intent(OrganizeActivityActivity.this,
						HeadActivityCommentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("docurl", dataSource.get(position).get("url")
						.toString());
				bundle.putString("docTitle",
						dataSource.get(position).get("title").toString());
				bundle.putString("docfirstimg",
						dataSource.get(position).get("logo").toString());
				// id was also stored as an Integer by optInt, so this cast matches.
				bundle.putInt("docId", (Integer) dataSource.get(position)
						.get("id"));
				intent.putExtras(bundle);
				startActivity(intent);

			} else {
				// A nonzero isNeedLogin opens the page only when a current user exists. Otherwise
				// the login screen opens and a hint toast is shown.
				WirelessUser wirelessUser = WirelessUser
						.currentUser();
				if (wirelessUser != null) {
					Intent intent = new Intent(OrganizeActivityActivity.this,
							HeadActivityCommentsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("docurl", dataSource.get(position)
							.get("url").toString());
					bundle.putString("docTitle",
							dataSource.get(position).get("title").toString());
					bundle.putString("docfirstimg",
							dataSource.get(position).get("logo").toString());
					bundle.putInt("docId", (Integer) dataSource.get(position)
							.get("id"));
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					Intent intent = new Intent(OrganizeActivityActivity.this,
							LoginActivity.class);
					startActivity(intent);
					Toast.makeText(OrganizeActivityActivity.this,
							"进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private int pageSize = 20; // 每一页显示的信息条数
	private int pageNum = 1; // 页码 ，从1开始
	private int type = 1;

	// ------------------------统计时长
	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Posts the toast through runOnUiThread so it can be called from the service callbacks.
	 */
	private void showMsg(final String msgStr) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(OrganizeActivityActivity.this, msgStr, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		showMsg("获取列表失败，请检查网络设置~");
		// The reload layout appears only when nothing has been loaded yet, so a failed load-more
		// keeps the rows already on screen.
		if (dataSource.size() == 0) {
			loadFailLayout.setVisibility(View.VISIBLE);
		}
		streetsProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onGetAllActivityListFinish(JSONObject response) {
		// 服务器返回成功
		if (response.optString("status").equals("0000")) {
			loadFailLayout.setVisibility(View.GONE);
			// Page 1 replaces the list; any other page adds to its end.
			if (pageNum == 1) {
				dataSource.clear();
			}
			JSONArray rows = response.optJSONArray("activities");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = (JSONObject) rows.opt(i);
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("type", "activity");
				hash.put("isNeedLogin", row.optInt("isNeedLogin"));
				hash.put("id", row.optInt("id"));
				hash.put("logo", row.optString("picUrl"));
				// createTime is turned into a display string through the Conver helpers.
				hash.put(
						"time",
						Conver.ConverToString(Conver.longToDate(row
								.optLong("createTime"))));
				hash.put("title", row.optString("title"));
				hash.put("url", row.optString("url"));

				dataSource.add(hash);
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// This one server message only shows the "no data" toast and keeps the current list.
			// Any other failure empties the list and shows the reload layout.
			if (response.optString("resMsg").equals("服务器通信繁忙")) {
				showMsg("暂无数据~");
			} else {
				dataSource.clear();
				mAdapter.notifyDataSetChanged();
				loadFailLayout.setVisibility(View.VISIBLE);
			}
		}
		// The progress bar is hidden after every response, whether it succeeded or failed.
		streetsProgressBar.setVisibility(View.GONE);
	}

	/** 返回按钮 */
	public void backBtn(View v) {
		this.finish();
	}
}
