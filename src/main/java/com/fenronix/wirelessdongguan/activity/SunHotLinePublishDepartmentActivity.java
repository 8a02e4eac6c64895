/*
 * Shows a searchable list of departments and streets and returns the picked entry's name and id to
 * the calling screen. Creating the service starts the department request, and the department
 * callback then starts the street request, so both lists are loaded into one shared list,
 * departments first and streets after. Typing in the search box builds a filtered copy of that
 * list and swaps the adapter between the full and filtered lists. allType records which list is
 * showing, so a tapped row position is read from the same list the user sees.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.SunHotLineDepartmentItemAdapter;
import com.fenronix.wirelessdongguan.httpservice.SunHotLineService;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SunHotLinePublishDepartmentActivity extends Activity implements SunHotLineService.SunHotLineServiceHandler {
	private EditText searchTitle;
	private ListView searchList;
	private ProgressBar progressBar;
	private RelativeLayout loadFailLayout;
	private SunHotLineService sunHotLineService;
	private SunHotLineDepartmentItemAdapter sunHotLineDepartmentItemAdapter;
	/**
	 * Full list: each map holds a String under "name" and an Integer under "id". Department rows
	 * come first, then street rows.
	 */
	private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows from dataSource that match the current search text. It is rebuilt on every text change.
	 */
	private ArrayList<HashMap<String, Object>> searchDataSource = new ArrayList<HashMap<String, Object>>();
	/**
	 * 0 while the full list is shown and 1 while the filtered list is shown. The item click
	 * listener uses it to choose which list a position indexes.
	 */
	private int allType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sunhotline_publish_department);
		PushAgent.getInstance(this).onAppStart();
		initView();
	}

	/** initView */
	private void initView() {
		sunHotLineService = new SunHotLineService(this);
		// One call loads both lists, because the department callback starts the street request
		// itself.
		sunHotLineService._getDepartmentListInfo();
		searchTitle = (EditText) findViewById(R.id.searchTitle);
		searchTitle.addTextChangedListener(TextWatcher);
		searchList = (ListView) findViewById(R.id.searchList);
		searchList.setOnItemClickListener(onItemClickListener);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
		loadFailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry restarts the whole chain. The department callback clears dataSource first,
				// so a retry does not duplicate rows.
				sunHotLineService._getDepartmentListInfo();
			}
		});
		// The adapter holds this same dataSource instance, so the callbacks only fill the list in
		// place and call notifyDataSetChanged.
		sunHotLineDepartmentItemAdapter = new SunHotLineDepartmentItemAdapter(this, dataSource);
		searchList.setAdapter(sunHotLineDepartmentItemAdapter);
	}

	/********************************* OnItemClickListener ***************************************/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (allType == 0) {
				Intent mIntent = new Intent();
				mIntent.putExtra("name", dataSource.get(position).get("name").toString());
				mIntent.putExtra("id", (Integer) dataSource.get(position).get("id"));
				// Result code 200 carries the "name" and "id" extras back to the caller.
				setResult(200, mIntent);
				finish();
			} else if (allType == 1) {
				Intent mIntent = new Intent();
				mIntent.putExtra("name", searchDataSource.get(position).get("name").toString());
				mIntent.putExtra("id", (Integer) searchDataSource.get(position).get("id"));
				setResult(200, mIntent);
				finish();
			}
		}
	};

	/********************************* TextWatcher ***************************************/
	private TextWatcher TextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = searchTitle.getText().toString();
			if (text.length() > 0) {
				allType = 1;
				searchDataSource.clear();
				// Splits the text on single spaces, and a row matches if its name contains any
				// piece. For example, "a b" gives ["a","b"], so "Abc" and "xb" both match. An
				// empty piece, as from two spaces in a row, is contained in every name and so
				// matches all rows.
				String[] keywords = text.split(" ");
				for (int j = 0; j < dataSource.size(); j++) {
					HashMap<String, Object> item = dataSource.get(j);
					for (int k = 0; k < keywords.length; k++) {
						String keyword = keywords[k].toLowerCase();
						// Both sides are lower-cased, so matching ignores case.
						String type = ((String) item.get("name")).toLowerCase();
						// The contains check keeps a row from being added twice when several
						// keywords match it.
						if (type.contains(keyword) && !searchDataSource.contains(item))
							searchDataSource.add(item);
					}
				}
				// Each change binds a fresh adapter over the filtered list, so the row positions
				// seen by the click listener index searchDataSource.
				sunHotLineDepartmentItemAdapter = new SunHotLineDepartmentItemAdapter(SunHotLinePublishDepartmentActivity.this, searchDataSource);
				searchList.setAdapter(sunHotLineDepartmentItemAdapter);
				sunHotLineDepartmentItemAdapter.notifyDataSetChanged();
			} else {
				// Clearing the text restores the full list and makes clicks index dataSource
				// again.
				allType = 0;
				sunHotLineDepartmentItemAdapter = new SunHotLineDepartmentItemAdapter(SunHotLinePublishDepartmentActivity.this, dataSource);
				searchList.setAdapter(sunHotLineDepartmentItemAdapter);
				sunHotLineDepartmentItemAdapter.notifyDataSetChanged();
			}
		}
	};

	/** 返回 */
	public void backBtn(View v) {
		finish();
	}

	/**
	 * 提示信息
	 */
	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(SunHotLinePublishDepartmentActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/********************** SunHotLineServiceHandler ********************/
	/** 错误接口 */
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		// Failure hides the spinner and shows loadFailLayout, whose click re-sends the department
		// request.
		showMsg("加载失败，请检查网络！");
		progressBar.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGetSunHotLineQuestionFinish(JSONObject response) {

	}

	@Override
	public void onGetSunHotLineReplyFinish(JSONObject response) {

	}

	@Override
	public void onGetSunHotLineInterviewFinish(JSONObject response) {

	}

	@Override
	public void onGetSunHotLineDepartmentFinish(JSONObject response) {
		// The list is cleared before the status is checked, so a non-success response leaves the
		// list empty.
		dataSource.clear();
		// "0000" is the success status. Rows are read from the "hotline" array.
		if (response.optString("status").equals("0000")) {
			loadFailLayout.setVisibility(View.GONE);
			JSONArray dataArray = response.optJSONArray("hotline");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject data = dataArray.optJSONObject(i);
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("name", data.optString("name"));
				hash.put("id", data.optInt("id"));
				dataSource.add(hash);
			}
			sunHotLineDepartmentItemAdapter.notifyDataSetChanged();
			// The spinner stays visible here; it is hidden only when the street callback arrives.
			sunHotLineService._getStreetListInfo();
		} else {
			progressBar.setVisibility(View.GONE);
			showMsg(response.optString("resMsg"));
			loadFailLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGetSunHotLineStreetFinish(JSONObject response) {
		// The spinner is hidden on both branches, since this is the last step of the load chain.
		progressBar.setVisibility(View.GONE);
		if (response.optString("status").equals("0000")) {
			loadFailLayout.setVisibility(View.GONE);
			JSONArray dataArray = response.optJSONArray("hotline");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject data = dataArray.optJSONObject(i);
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("name", data.optString("name"));
				hash.put("id", data.optInt("id"));
				// Street rows are appended without clearing, after the department rows already in
				// the list.
				dataSource.add(hash);
			}
			sunHotLineDepartmentItemAdapter.notifyDataSetChanged();
		} else {
			showMsg(response.optString("resMsg"));
			loadFailLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGetSunHotLineForumFinish(JSONObject response) {

	}

	@Override
	public void onGetSunHotLineSearchFinish(JSONObject response) {

	}
}
