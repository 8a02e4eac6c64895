/*
 * Shows a paged, refreshable list of news items for one channel and opens a detail screen when a
 * row is tapped. onCreate reads the channel and title from the launching intent and asks
 * NewsService for page 0; results come back through the NewsServiceHandler callbacks, chiefly
 * onGetStreetNewsListFinish, which turns JSON rows into maps in dataSource, the list the adapter
 * draws. Pull-down sets pull and resets currentIndex to 0, so the next result replaces the list;
 * pull-up clears pull and increments currentIndex, so the result is appended. Both fields must be
 * set before the request is sent, because the callback reads them when the response arrives.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.SecondNewsAdapterFirst;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.NewsService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreetActivity extends Activity implements NewsService.NewsServiceHandler{
	private String channelName;
	private NewsService newsService;
	private ProgressBar newsProgressBar;
	/**
	 * Backing list for mAdapter; each map holds one row keyed mostly by the JSON field names, plus
	 * "docpics", "url" and "pics" added during parsing. It is emptied only on a replacing load or
	 * on failure.
	 */
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	SecondNewsAdapterFirst mAdapter;
	ListView mListView;
	/**
	 * Page number sent to the service; 0 is the first page and also decides whether parsing skips
	 * the first row.
	 */
	public int currentIndex = 0;
	private PullToRefreshLayout refresh_view;
	/**
	 * True means the next successful response replaces dataSource, false means it is appended. It
	 * starts false, which is harmless for the first load because the list is still empty.
	 */
	private boolean pull;
	private TextView title;
	RelativeLayout detail_loading;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_street);
		PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
		// Both "channelName" and "name" are expected as string extras; channelName selects the
		// feed and name becomes the title and the analytics label.
		channelName = getIntent().getExtras().getString("channelName");
		name = getIntent().getExtras().getString("name");
		newsService = new NewsService(this);
		// The first page is requested before the views below are looked up, so the response
		// handler relies on those fields being assigned by the time it runs.
		newsService._getStreetNewsListInfo(currentIndex, channelName);
		
		 refresh_view = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		
		 refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
					// 下拉刷新操作
					 new Handler() {
							 @Override
								public void handleMessage(android.os.Message msg) {
								pull = true;
								// 千万别忘了告诉控件刷新完毕了哦！
								refresh_view.refreshFinish(0);
				
							   currentIndex = 0;

					           newsService._getStreetNewsListInfo(currentIndex, channelName);
								}
							}.sendEmptyMessageDelayed(0, 2000);
					
				}

				@Override
				public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					// 加载操作
					new Handler() {
						 @Override
							public void handleMessage(android.os.Message msg) {
						pull = false;
						// 千万别忘了告诉控件加载完毕了哦！
						refresh_view.refreshFinish(0);
		
					   // Increments before requesting, so with currentIndex at 2 the request asks
					   // for page 3 and the result is appended.
					   currentIndex++;
					   newsService._getStreetNewsListInfo(currentIndex, channelName);
						}
					}.sendEmptyMessageDelayed(0, 2000);
					
				}
		 });
		
		
		newsProgressBar = (ProgressBar) findViewById(R.id.loadImageing);
		mListView = (ListView) findViewById(R.id.content_view);
		mAdapter = new SecondNewsAdapterFirst(this, dataSource);
		mListView.setAdapter(mAdapter);
		title = (TextView) findViewById (R.id.title);
		title.setText(name);
		
		// This layout is made visible when a load fails; tapping it repeats the pull-down path,
		// requesting page 0 as a replacing load without the delay.
		detail_loading = (RelativeLayout) findViewById(R.id.loadFailLayout);
		  detail_loading.setOnClickListener(new View.OnClickListener()
          {
              public void onClick(View arg0)
              {
         			pull = true;
      				// 千万别忘了告诉控件刷新完毕了哦！
      				refresh_view.refreshFinish(0);
      
      			   currentIndex = 0;
      
      		           newsService._getStreetNewsListInfo(currentIndex, channelName);

              }
          });
				mListView.setOnItemClickListener(onItemClickListener);
	}
	
	public void picBackBtn(View v) {
		this.finish();
	}
	/**
	 * Posts the toast through runOnUiThread so it can be called from whichever thread delivers a
	 * service callback.
	 */
	private void showMsg(final String msg){
	   runOnUiThread(new Runnable(){

		public void run() {
			Toast.makeText(StreetActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
		   
	   });
 }
	@Override
	public void onGetChannelsFinish(JSONObject response) {
	
	}
	/**
	 * On any request failure the list is emptied, the retry layout is shown and the spinner is
	 * hidden; statusCode and tag are not used.
	 */
	public void onRequestFailed(int statusCode,int tag) {
		showMsg("获取失败!");
		dataSource.clear();
		mAdapter.notifyDataSetChanged();
		 detail_loading.setVisibility(View.VISIBLE);
		newsProgressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onGetNewsListFinish(JSONObject response) {
		
	}
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                                long id) {
        	// Routes by docTagType: 0, 1, 4 and 7 open NewsCommentsActivity; 2 opens
        	// PictureDetialActivity; 5 and 6 open HeadActivityCommentsActivity; 3 does the same
        	// only for a logged-in user; 8 and any other value do nothing.
        	if(((Integer) (dataSource.get(position)).get("docTagType")==1)||((Integer) (dataSource.get(position)).get("docTagType")==0)||((Integer) (dataSource.get(position)).get("docTagType")==7)||((Integer) (dataSource.get(position)).get("docTagType")==4)) {
        		Intent intent = new Intent(StreetActivity.this, NewsCommentsActivity.class);
 		  		Bundle bundle = new Bundle();
 	             bundle.putString("docurl", dataSource.get(position).get("docurl").toString());
 	             bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
	             bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
	             bundle.putInt("docId", (Integer) dataSource.get(position).get("docid"));
	             // This is the string list built from the row's "pics" array; it is null when the
	             // row had no such array.
	             bundle.putStringArrayList("imgs", (ArrayList<String>) dataSource.get(position).get("pics"));
 	             intent.putExtras(bundle);
 	             startActivity(intent);
 	             
	   				HashMap<String, String> map_value = new HashMap<String, String>();
	   				map_value.put("chnldesc", name);
	   				// Analytics values carry the channel name in parentheses, so docid 42 in
	   				// channel "X" is sent as "42(X)".
	   				map_value.put("docId",dataSource.get(position).get("docid")+"("+name+")");
	   				map_value.put("doctitle", dataSource.get(position).get("doctitle").toString()+"("+name+")");
	    			MobclickAgent.onEventValue(StreetActivity.this, "news", map_value, 1);
        	}else if((Integer) (dataSource.get(position)).get("docTagType")==2){
        		 
 	            Intent intent = new Intent(StreetActivity.this, PictureDetialActivity.class);
 	             Bundle bundle = new Bundle();
 	             ArrayList<HashMap<String, Object>> pics = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("docpics");
 	             
 	             // The whole docpics list is wrapped as the single element of picList, so the
 	             // receiver gets a one-element list whose element is the list of picture maps.
 	             ArrayList picList = new ArrayList();
 	             picList.add(pics);
 	             bundle.putParcelableArrayList("pics",picList);
 	             bundle.putInt("docid", (Integer) dataSource.get(position).get("docid"));
 	             bundle.putString("docMainTitle", dataSource.get(position).get("doctitle").toString());
 	             bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
 	             // "url" exists only for type 2 rows; it is the JSON text {"pics":[...]} built
 	             // from picDesc during parsing.
 	             bundle.putString("url", dataSource.get(position).get("url").toString());
 	            intent.putExtras(bundle);
 	            startActivity(intent);
        	}else if((Integer) (dataSource.get(position)).get("docTagType")==5||(Integer) (dataSource.get(position)).get("docTagType")==6) {
        		 Intent intent = new Intent(StreetActivity.this, HeadActivityCommentsActivity.class);
                 Bundle bundle=new Bundle();
                 bundle.putString("docurl", dataSource.get(position).get("thirdurl").toString());
                 bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                 bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                 bundle.putInt("docId", (Integer) dataSource.get(position).get("docid"));
                 intent.putExtras(bundle);
                 startActivity(intent);
                 
					HashMap<String, String> map_value1 = new HashMap<String, String>();
					map_value1.put("活动activity", dataSource.get(position).get("doctitle").toString());
					map_value1.put("活动activityURL",dataSource.get(position).get("thirdurl").toString());
					MobclickAgent.onEventValue(StreetActivity.this, "activity", map_value1, 1);
        	}else if((Integer) (dataSource.get(position)).get("docTagType")==8) {
        		
        	}else if((Integer) (dataSource.get(position)).get("docTagType")==3){
        		// Type 3 rows need a current user; without one the login screen is opened instead
        		// and a toast explains why.
        		WirelessUser user = WirelessUser.currentUser();
     			if(user!=null) {
     				 Intent intent = new Intent(StreetActivity.this, HeadActivityCommentsActivity.class);
                     Bundle bundle=new Bundle();
                     bundle.putString("docurl", dataSource.get(position).get("thirdurl").toString());
                     bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                     bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                     bundle.putInt("docId", (Integer) dataSource.get(position).get("docid"));
                     intent.putExtras(bundle);
                     startActivity(intent);
                     
     					HashMap<String, String> map_value1 = new HashMap<String, String>();
     					map_value1.put("活动activity", dataSource.get(position).get("doctitle").toString());
    					map_value1.put("活动activityURL",dataSource.get(position).get("thirdurl").toString());
                        MobclickAgent.onEventValue(StreetActivity.this, "activity", map_value1, 1);
    			} else {
     				Intent intent = new Intent(StreetActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(StreetActivity.this, "进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();
    			}
        		
        	}
    
        
        }
	};
	@Override
	public void onGetStreetNewsListFinish(JSONObject response) {
		// Rows are parsed only when the status string equals "0000"; any other status goes to the
		// error branch below.
		if(response.optString("status").equals("0000")) {
			if(pull) {
				dataSource.clear();
			}
		
			detail_loading.setVisibility(View.GONE);
			// The row array is nested under documents.documents; if it is missing, nothing is
			// added but the adapter is still notified.
			JSONObject broke=response.optJSONObject("documents");
			JSONArray rows=broke.optJSONArray("documents");
			if (rows != null) {
				int i;
				// On the first page every row is kept; on any later page the row at index 0 is
				// skipped, so a 10-row response on page 2 adds 9 items.
				if (currentIndex == 0) {
					i =0;
				} else {
					i =1;
				}
			 
				for (; i < rows.length(); i++) {
					JSONObject row =(JSONObject) rows.opt(i);
					HashMap<String, Object> hash = new HashMap<String, Object>();
					// Every parsed row gets type 0; missing fields become 0 or "" through optInt
					// and optString.
					hash.put("type", 0);
					hash.put("docid",row.optInt("docid"));
					hash.put("content",row.optString("content"));
					hash.put("doctitle",row.optString("doctitle"));
					hash.put("docabstract",row.optString("docabstract"));
					hash.put("docfirstimg",row.optString("docfirstimg"));
					hash.put("docurl",row.optString("docurl"));
					hash.put("docpubtime",row.optString("docreltime"));
					hash.put("docHasPic",row.optInt("docHasPic"));
					hash.put("docMulPic",row.optInt("docMulPic"));
					hash.put("docTagType",row.optInt("docTagType"));
					hash.put("docisseenread",row.optInt("docisseenread"));
					hash.put("docreadcount",row.optInt("docreadcount"));
					hash.put("thirdurl",row.optString("thirdurl"));
					hash.put("issubtitle",row.optInt("issubtitle"));
					hash.put("subtitle",row.optString("subtitle"));
					// Type 2 rows also get "docpics", one map per picDesc entry holding its
					// content and picurl plus the parent's doctitle, and "url", the same array
					// re-serialized under the key "pics".
					if(row.optInt("docTagType")==2){
						JSONArray picArray = row.optJSONArray ("picDesc");
						 ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
						for (int j = 0; j < picArray.length(); j++) {
		                    JSONObject json1 = picArray.optJSONObject(j);
		                    HashMap<String, Object> hash1 = new HashMap<String, Object>();
		                    hash1.put("content", json1.optString("content"));
		                    hash1.put("doctitle", row.optString("doctitle"));
		                    hash1.put("picurl", json1.optString("picurl"));
		                    dataSource1.add(hash1);
		                }
						hash.put("docpics",dataSource1);
						JSONObject pics=new  JSONObject();
						 try {
							pics.put("pics",picArray);
							String url = pics.toString();
							hash.put("url",url);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				
					// Independently of type, a "pics" array of strings is copied into a list; an
					// element that fails getString is logged and skipped.
					JSONArray picArray = row.optJSONArray("pics");
					if(picArray!=null){
					List<String> pics=new ArrayList<String>();
					for(int j=0;j<picArray.length();j++){
						try {
							pics.add(picArray.getString(j));
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					
					}
					hash.put("pics", pics);
					}
					dataSource.add(hash);
				}
			}
			
			mAdapter.notifyDataSetChanged();
	
		}else {
			String msg = response.optString("resMsg");
			// When resMsg equals this one server message, a toast is shown and the current list
			// and hidden retry layout are kept.
			if(msg.equals("服务器通信繁忙")) {
				 showMsg("暂无数据~");
				 detail_loading.setVisibility(View.GONE);
			}else {
				 // Any other failure empties the list and shows the retry layout so the user can
				 // reload page 0.
				 dataSource.clear();
				 mAdapter.notifyDataSetChanged();
				 detail_loading.setVisibility(View.VISIBLE);
				 showMsg("请求数据失败~");
			}
			
		}
		// The spinner is hidden after every response, successful or not.
		newsProgressBar.setVisibility(View.GONE);
	
	}
	
	
}
