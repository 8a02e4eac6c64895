/*
 * Runs a paged news keyword search and shows the results in a list. Three triggers start a request
 * through SearchService: the keyboard search key, the right-hand button when it reads "搜索", and
 * the list footer. Each passes the current text and pageNumber, and results come back through the
 * SearchServiceHandler callbacks. onSearchNewsFinish turns each item into a map in dataSource, the
 * list SearchAdapter renders. It clears dataSource first on page 1 and appends on later pages.
 * Tapping a row opens NewsCommentsActivity with that row's fields.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.SearchAdapter;
import com.fenronix.wirelessdongguan.httpservice.SearchService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends Activity implements SearchService.SearchServiceHandler{
	
	private EditText searchText;

	private ImageView deleteIcon;

	private TextView cancleText;
	
	/**
	 * Receives every keyword before a request, so it always matches the text being searched.
	 */
	SearchAdapter searchAdapter;
	
	private ListView searchListview;
	
	private SearchService searchService;
	
	private RelativeLayout contentMoreLayout;
	
	private RelativeLayout searchHintLayout;
	
	/**
	 * Backing list shared with searchAdapter by reference. It is mutated only in
	 * onSearchNewsFinish, and notifyDataSetChanged runs after each change.
	 */
	private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Page to request next. New searches reset it to 1 and the footer increments it, so it also
	 * decides whether a response replaces or extends dataSource.
	 */
	private int pageNumber=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// 启动友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		searchText = (EditText) findViewById(R.id.searchText);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// A new search always restarts at page 1, so its response clears earlier results.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					pageNumber=1;
					searchAdapter.setKeyWord(searchText.getText().toString());
					searchService._newsSearch(searchText.getText().toString(), pageNumber);
				}
				// Returning false lets the default editor action run after the search is sent.
				return false;
			}
		});
		deleteIcon = (ImageView) findViewById(R.id.deleteIcon);
		cancleText = (TextView) findViewById(R.id.cancleText);
		searchService = new SearchService(SearchActivity.this);
		cancleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's text, set by the TextWatcher below, picks the mode: "取消" means the
				// field is empty and closes the screen; otherwise it searches.
				if (cancleText.getText().equals("取消")) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before finishing or searching so it does not cover
					// the results or linger after the screen closes.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					finish();
				} else {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					pageNumber=1;
					searchAdapter.setKeyWord(searchText.getText().toString());
					searchService._newsSearch(searchText.getText().toString(), pageNumber);
				}
			}
		});
		
		searchText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Uses searchListview and searchHintLayout, which are assigned later in onCreate,
				// so they must be set before the first text change. Emptying the field swaps the
				// results list back to the hint layout.
				if(s.length() > 0){
					deleteIcon.setVisibility(View.VISIBLE);
					cancleText.setText("搜索");
				}else{
					deleteIcon.setVisibility(View.GONE);
					cancleText.setText("取消");
					searchListview.setVisibility(View.GONE);
					searchHintLayout.setVisibility(View.VISIBLE);
					
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text runs onTextChanged with length 0, which resets the icon, the
				// button label and the visible layout.
				searchText.setText("");
			}
		});
		
		
		searchListview = (ListView) findViewById(R.id.searchListview);
		
		// The footer is inflated separately and added before setAdapter. Its tap asks for the next
		// page with the current text; e.g. pageNumber 1 becomes 2, so the response is appended.
		View convertView = LayoutInflater.from(this).inflate(R.layout.cell_search_footer, null);
		contentMoreLayout = (RelativeLayout) convertView.findViewById(R.id.contentMoreLayout);
		contentMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pageNumber++;
				searchAdapter.setKeyWord(searchText.getText().toString());
				searchService._newsSearch(searchText.getText().toString(), pageNumber);
			}
		});
		searchListview.addFooterView(convertView);
		
		searchAdapter = new SearchAdapter(this, dataSource);
		searchListview.setAdapter(searchAdapter);
		searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added, so position indexes dataSource directly. The map keys
				// read here are the ones written in onSearchNewsFinish.
				Intent intent = new Intent(SearchActivity.this, NewsCommentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("docurl", dataSource.get(position).get("docurl").toString());
				bundle.putString("docTitle", dataSource.get(position).get("newsTitle").toString());
				bundle.putString("docabstract", dataSource.get(position).get("abstracts").toString());
				bundle.putString("docfirstimg", "");
				// The cast works because optInt was autoboxed to Integer when the map was filled.
				bundle.putInt("docId", (Integer) dataSource.get(position).get("newsId"));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		searchHintLayout = (RelativeLayout) findViewById(R.id.searchHintLayout);
	}

	/**
	 * Opens SingleSearchActivity with type 0. The two handlers below differ only in passing 1 and
	 * 2.
	 */
	public void newsSearchClick(View view) {
		Intent intent = new Intent(SearchActivity.this, SingleSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void videoSearchClick(View view) {
		Intent intent = new Intent(SearchActivity.this, SingleSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void onedaysSearchClick(View view) {
		Intent intent = new Intent(SearchActivity.this, SingleSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override 
	protected void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause below so Umeng analytics records the time this screen
	    // is visible.
	    MobclickAgent.onResume(this);
	}
	@Override 
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	
	/**
	 * Posts the toast to the UI thread so it can be called from any thread.
	 */
	private void showMsg(final String msg){
		SearchActivity.this.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		showMsg("搜索失败，请检查网络设置~");
	}

	@Override
	public void onSearchNewsFinish(JSONObject response) {
		String status = response.optString("status");
		// Only status "0000" is handled. Any other status changes nothing and shows no message.
		if (status.equals("0000")) {
			if (pageNumber==1) {
				dataSource.clear();
			}
			JSONObject jo = response.optJSONObject("searchNewsList");
			// The array sits inside an object with the same key name.
			JSONArray ja = jo.optJSONArray("searchNewsList");
			for (int i=0; i<ja.length(); i++) {
				JSONObject obj = ja.optJSONObject(i);
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("abstracts", obj.optString("abstracts"));
				hash.put("channel_id", obj.optInt("channel_id"));
				hash.put("comments", obj.optInt("comments"));
				hash.put("docchnl", obj.optInt("docchnl"));
				hash.put("docpubtime", obj.optString("docpubtime"));
				hash.put("newsId", obj.optInt("newsId"));
				hash.put("newsTitle", obj.optString("newsTitle"));
				// The item's "url" is stored as "docurl", the key the row click reads.
				hash.put("docurl", obj.optString("url"));
				dataSource.add(hash);
			}
			// On page 1 an empty result shows a toast and leaves the hint visible. On later pages
			// a toast appears only if that page added nothing; e.g. an empty page 2 keeps the list
			// as it is, and pageNumber stays 2, so the next footer tap asks for page 3.
			if (pageNumber==1) {
				if (dataSource.size()==0) {
					showMsg("您搜索的关键词我们没有找到信息，换个词语试试吧~");
				}else{
					searchListview.setVisibility(View.VISIBLE);
					searchHintLayout.setVisibility(View.GONE);
				}
			}else{
				if (ja.length()==0) {
					showMsg("您搜索的关键词没有搜出更多信息~");
				}
			}
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One-day and video results are not acted on in this screen. Only news results fill the list.
	 */
	@Override
	public void onSearchOnedayNewsFinish(JSONObject response) {
		
	}

	@Override
	public void onSearchVideoFinish(JSONObject response) {
		
	}
}
