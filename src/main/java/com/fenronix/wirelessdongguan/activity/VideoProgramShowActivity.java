/*
 * Lists the past episodes of the channel given by the "nowwatchchannel" extra. VideoShowService
 * fetches the list, onGetVideoAllListFinish turns each period entry into a map, and a
 * SimpleAdapter shows each entry's file name and record time. A click passes the chosen map's
 * fields to the video detail screen with type 2. A failed request shows a tappable retry layout.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.httpservice.VideoShowService;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电视节目的往期视频列表
 */
public class VideoProgramShowActivity extends Activity implements
		VideoShowService.VideoShowServiceHandler {
	/**
	 * Shared by the adapter and the click handler; its contents are replaced on every response.
	 */
	private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	VideoShowService videoShowService;
	private ListView programListView;
	private SimpleAdapter programAdapter;
	private ProgressBar loadImageing;
	private RelativeLayout loadFailLayout;
	/**
	 * Used for every list request and as the fallback cataId when an entry has no catalog.
	 */
	private int nowWatchChannel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_program_show);
		PushAgent.getInstance(this).onAppStart();
		nowWatchChannel = getIntent().getExtras().getInt("nowwatchchannel");
		((TextView) findViewById(R.id.titleText)).setText(getIntent().getExtras().getString("nowwatchtitle"));
		loadImageing = (ProgressBar) findViewById(R.id.loadImageing);
		loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
		// A tap retries with exactly the same request arguments and shows the spinner again.
		loadFailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadImageing.setVisibility(View.VISIBLE);
				videoShowService._getAllVideoList(1, 20, nowWatchChannel, 0);
			}
		});
		programListView = (ListView) findViewById(R.id.programListView);
		// Binds the fileName and recordTime keys to the two text views in each row.
		programAdapter = new SimpleAdapter(this, dataSource, R.layout.cell_video_program_item,
				new String[] { "fileName", "recordTime" }, new int[] { R.id.programName, R.id.programTime });
		programListView.setAdapter(programAdapter);
		programListView.setOnItemClickListener(onItemClickListener);
		videoShowService = new VideoShowService(this);
		videoShowService._getAllVideoList(1, 20, nowWatchChannel, 0);
	}

	public void backBtn(View v) {
		finish();
	}

	@Override
	public void onGetVideoAllListFinish(JSONObject responseObj) {
		// Cleared first, so a non-success response also leaves the list empty.
		dataSource.clear();
		loadImageing.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.GONE);
		// Status "0000" fills the list; any other status shows the retry layout.
		if (responseObj.optString("status").equals("0000")) {
			JSONArray period = responseObj.optJSONArray("period");
			// A missing period array is treated as empty.
			for (int i = 0; period != null && i < period.length(); i++) {
				JSONObject periodJson = period.optJSONObject(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("fileName", periodJson.optString("fileName"));
				hashMap.put("id", periodJson.optInt("id"));
				hashMap.put("videoImage", periodJson.optString("videoImage"));
				hashMap.put("recordTime", periodJson.optString("recordTime"));
				hashMap.put("wapPlayLink", periodJson.optString("wapPlayLink"));
				hashMap.put("appleLink", periodJson.optString("appleLink"));
				JSONObject catalog = periodJson.optJSONObject("catalog");
				// cataId comes from the nested catalog object when present, otherwise from the
				// current channel.
				hashMap.put("cataId", catalog != null ? catalog.optInt("id") : nowWatchChannel);
				JSONObject vodFileSub = periodJson.optJSONObject("vodFileSub");
				// viewCount falls back to "0" when vodFileSub is absent.
				hashMap.put("viewCount", vodFileSub != null ? vodFileSub.optString("viewCount") : "0");
				dataSource.add(hashMap);
			}
		} else {
			loadFailLayout.setVisibility(View.VISIBLE);
		}
		// Notifies the adapter in both branches so the cleared or refilled list is redrawn.
		programAdapter.notifyDataSetChanged();
	}

	/** 打开往期视频 **/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position indexes dataSource directly, because the list has no header rows.
			HashMap<String, Object> item = dataSource.get(position);
			Intent intent = new Intent(VideoProgramShowActivity.this, VideoDetialShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			// The playback URL passed on is the entry's appleLink value.
			bundle.putString("videourl", item.get("appleLink").toString());
			bundle.putString("title", item.get("fileName").toString());
			bundle.putString("viewCount", item.get("viewCount").toString());
			bundle.putString("videoImage", item.get("videoImage").toString());
			bundle.putString("recordTime", item.get("recordTime").toString());
			bundle.putString("wapPlayLink", item.get("wapPlayLink").toString());
			// id and cataId were stored as boxed Integers, so these casts match what was put into
			// the map.
			bundle.putInt("cataId", (Integer) item.get("cataId"));
			bundle.putInt("id", (Integer) item.get("id"));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		// Any failed request hides the spinner, shows the retry layout and shows a toast.
		loadImageing.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.VISIBLE);
		Toast.makeText(this, "获取列表失败，请检查网络连接状况~", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Other handler callbacks are unused by this screen.
	 */
	@Override
	public void onGetCarefullChosenVideoFinish(JSONObject responseObj) {
	}

	@Override
	public void addWatchVideoCount(JSONObject responseObj) {
	}

	@Override
	public void onGetNewsVideoFinish(JSONObject responseObj) {
	}

	@Override
	public void onGetVideoSingleFinish(JSONObject responseObj) {
	}
}
