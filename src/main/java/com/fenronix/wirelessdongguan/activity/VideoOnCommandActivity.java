/*
 * Shows a grid of video channels loaded through VideoShowService, with pull-to-refresh, a progress
 * bar and a tap-to-retry failure panel. onCreate wires the views and sends the first list request.
 * Results come back to this activity, as the service's handler, through onGetVideoAllListFinish or
 * onRequestFailed. Those callbacks rebuild dataSource, the list of per-channel maps the adapter
 * shares, and then notify the adapter. The pull flag decides whether a response replaces the list
 * or appends to it, and tapping a cell opens VideoDetialShowActivity for that channel.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.VideoAllListItemAdapter;
import com.fenronix.wirelessdongguan.httpservice.VideoShowService;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表界面
 * 
 */
public class VideoOnCommandActivity extends Activity implements
		VideoShowService.VideoShowServiceHandler {
	/**
	 * The adapter shares this list by reference, so the grid shows changes only after
	 * notifyDataSetChanged. Each map holds one channel's fields.
	 */
	private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	VideoShowService videoShowService;
	private PullableGridView videoCommandGridView;
	VideoAllListItemAdapter videoAllListItemAdapter;
	private ProgressBar loadImageing;
	private RelativeLayout loadFailLayout;
	private PullToRefreshLayout refresh_gridview;
	/**
	 * When true, the next list response clears dataSource before adding rows. onLoadMore sets it
	 * false, so later responses append instead.
	 */
	private boolean pull = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_vedio);
		PushAgent.getInstance(this).onAppStart();
		refresh_gridview = (PullToRefreshLayout) findViewById(R.id.refresh_gridview);
		refresh_gridview.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Refresh ends the pull gesture at once and shows the progress bar while the same
				// request as onCreate is sent again.
				pull = true;
				refresh_gridview.refreshFinish(PullToRefreshLayout.SUCCEED);
				loadImageing.setVisibility(View.VISIBLE);
				videoShowService._getAllVideoList(1, -1, 0, 0);
				
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				refresh_gridview.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				// Only changes the flag; no request is sent from here.
				pull = false;
			}
		});

		// The activity passes itself, so the service's results return through the handler methods
		// below.
		videoShowService = new VideoShowService(this);
		videoShowService._getAllVideoList(1, -1, 0, 0);
		videoCommandGridView = (PullableGridView) findViewById(R.id.videoCommandGridView);
		// A transparent selector removes the default highlight on tapped cells.
		videoCommandGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		videoCommandGridView.setOnItemClickListener(onItemClickListener);
		videoAllListItemAdapter = new VideoAllListItemAdapter(this,
				dataSource, 0);
		videoCommandGridView.setAdapter(videoAllListItemAdapter);

		loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
		loadFailLayout.setVisibility(View.GONE);
		loadFailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry reloads from scratch, replacing whatever the list holds.
				pull = true;
				loadImageing.setVisibility(View.VISIBLE);
				videoShowService._getAllVideoList(1, -1, 0, 0);
			}
		});
		loadImageing = (ProgressBar) findViewById(R.id.loadImageing);
	}
	public void backBtn(View v) {
		finish();
	}

	/**
	 * These callbacks are required by the handler interface, and this screen ignores their
	 * results.
	 */
	@Override
	public void onGetCarefullChosenVideoFinish(JSONObject responseObj) {

	}
	@Override
	public void addWatchVideoCount(JSONObject responseObj) {
		
	}

	@Override
	public void onGetVideoAllListFinish(JSONObject responseObj) {
		// Clearing happens before the status check, so a refresh that returns a failure status
		// leaves the list empty.
		if(pull){
			dataSource.clear();
		}
		loadImageing.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.GONE);
		// Any status other than "0000" shows the failure panel, and the adapter is not notified.
		if (responseObj.optString("status").equals("0000")) {
			JSONArray mediatypelist = responseObj.optJSONArray("channel");
			// Each array element becomes one map. Fields missing from an element become empty
			// strings or 0 through the opt accessors.
			for (int i = 0; i < mediatypelist.length(); i++) {
				JSONObject json = mediatypelist.optJSONObject(i);
				String begindate = json.optString("begindate");
				int channelid = json.optInt("channelid");
				String introduction = json.optString("introduction");
				String abstracts = json.optString("abstracts");
				String name = json.optString("name");
				String channelTime = json.optString("channelTime");
				String os1img = json.optString("picUrl");
			
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("begindate", begindate);
				// The boxed Integer stored here is cast back by the click listener.
				hash.put("channelid", channelid);
				hash.put("introduction", introduction);
				hash.put("abstracts", abstracts);
				hash.put("name", name);
				hash.put("channelTime", channelTime);
				// The image URL from "picUrl" is stored under the key "os1img".
				hash.put("os1img",os1img);
				dataSource.add(hash);
			}
			videoAllListItemAdapter.notifyDataSetChanged();
		} else {
			loadFailLayout.setVisibility(View.VISIBLE);

		}

	}

	/** GradView跳转事件 **/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			Intent intent = new Intent(VideoOnCommandActivity.this,
					VideoDetialShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("videourl", "");
			bundle.putString("title", "");
			bundle.putString("viewCount", "");
			// position indexes dataSource directly, so the grid order must match the list order.
			bundle.putString("videoImage", dataSource.get(position).get("os1img").toString());
			bundle.putInt("cataId",(Integer) dataSource.get(position).get("channelid"));
			bundle.putInt("id", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		loadImageing.setVisibility(View.GONE);
		showMsg("获取列表失败，请检查网络连接状况~");
		loadFailLayout.setVisibility(View.VISIBLE);
		// A failure empties the list and refreshes the grid, so no stale cells stay beside the
		// failure panel.
		dataSource.clear();
		videoAllListItemAdapter.notifyDataSetChanged();
	}

	private void showMsg(final String msg)
	{
		// Posting to the UI thread lets showMsg be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(VideoOnCommandActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
	  });
	}
	@Override
	public void onGetNewsVideoFinish(JSONObject responseObj) {
		
	}
	@Override
	public void onGetVideoSingleFinish(JSONObject responseObj) {
		
	}
	

}
