/*
 * Shows a list of messages fetched through MessageNoticeService, and opens one in
 * MessageDetialActivity when it is tapped. onCreate wires up the list, its adapter and a retry
 * layout, then requests the list. The service answers through onGetMessageListFinish or
 * onRequestFailed. These refill dataSource in place and switch the progress bar, failure layout
 * and empty layout on or off. The adapter holds this same dataSource list, so every change to it
 * is followed by notifyDataSetChanged, and a tapped row passes its msgId and url on as intent
 * extras.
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
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.MessageAdapter;
import com.fenronix.wirelessdongguan.httpservice.MessageNoticeService;
import com.fenronix.wirelessdongguan.utils.Conver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends Activity implements MessageNoticeService.MessageNoticeServiceHandler{

	private ListView imageListview;
	private MessageAdapter messageAdapter;
	private MessageNoticeService messageNoticeService;
	/**
	 * Shared by reference with messageAdapter, so it is cleared and refilled, never replaced; each
	 * map holds the keys content, createTime, msgId, msgType, title and url set in
	 * onGetMessageListFinish.
	 */
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	private RelativeLayout loadFailLayout;
	private ProgressBar progressBar1;
	private RelativeLayout loadNoneLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
		imageListview =(ListView) findViewById(R.id.imageListview);
		imageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> arg0,
					View arg1,
					int position,
					long arg3) {
                Intent intent =new Intent(MessageActivity.this,MessageDetialActivity.class);
			    Bundle bundle = new Bundle();
			    // position indexes dataSource directly, which matches the rows because the adapter
			    // was built on this same list; msgId was stored as an Integer through optInt, so
			    // the cast holds, and url was stored as a String, empty when the field is absent.
			    bundle.putInt("messageID", (Integer) dataSource.get(position).get("msgId"));
			    bundle.putString("url", dataSource.get(position).get("url").toString());
			    intent.putExtras(bundle);
			    startActivity(intent);
			}
		});
		progressBar1 =(ProgressBar) findViewById(R.id.progressBar1);
		loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
		loadNoneLayout = (RelativeLayout) findViewById(R.id.loadNoneLayout);
		// The adapter is created before the first request so the callback always has an adapter to
		// notify.
		messageAdapter = new MessageAdapter(this, dataSource);
		imageListview.setAdapter(messageAdapter);
		messageNoticeService = new MessageNoticeService(this);
		// Sends the request with the arguments 1, 10, 1; the reply arrives through this activity's
		// handler methods, not as a return value.
		messageNoticeService._getMessageList(1, 10, 1);
		loadFailLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the failure layout repeats the same request; the layout is hidden again
				// only when a later reply has status "0000".
				messageNoticeService._getMessageList(1, 10, 1);
			}
		});

	}
	
	public void backBtn(View v){
		finish();
	}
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
	//清除按钮
	public void clearBtn(View v){
		// Empties only the local list and view; no service call is made here.
		dataSource.clear();
		messageAdapter.notifyDataSetChanged();
		loadNoneLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Posts the toast to the UI thread so it can be called from a service callback on any thread.
	 */
	private void showMsg(final String msg){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});		
	}
	
	@Override
	public void onRequestFailed(int httpStatusCode, int requestType) {
		showMsg("获取消息列表失败，请检查网络~");
		loadFailLayout.setVisibility(View.VISIBLE);
		loadNoneLayout.setVisibility(View.GONE);
		progressBar1.setVisibility(View.GONE);
	}

	@Override
	public void onGetMessageListFinish(JSONObject response) {
		progressBar1.setVisibility(View.GONE);
		// Only status "0000" replaces the list; any other status keeps the current rows and shows
		// the server's resMsg text.
		if (response.optString("status").equals("0000")) {			
		    dataSource.clear();
		    loadFailLayout.setVisibility(View.GONE);
		    
		    JSONArray listArray=response.optJSONArray("msgList");
		    
	        // The empty layout follows the size of this reply: a msgList of [] leaves dataSource
	        // cleared and shows it.
	        if (listArray.length()>0) {
				loadNoneLayout.setVisibility(View.GONE);
			}else {
				loadNoneLayout.setVisibility(View.VISIBLE);
			}
	        for (int i = 0; i < listArray.length(); i++) {
	            JSONObject userJsonObject = listArray.optJSONObject(i);
	        	HashMap<String, Object>  dataHashMap = new HashMap<String, Object>();
	        	dataHashMap.put("content", userJsonObject.optString("content"));
	        	// createTime is stored after Conver.longToString, so the adapter receives the
	        	// converted value, not the raw field.
	        	dataHashMap.put("createTime", Conver.longToString(userJsonObject.optString("createTime")));
	        	dataHashMap.put("msgId", userJsonObject.optInt("msgId"));
	        	dataHashMap.put("msgType", userJsonObject.optString("msgType"));
	        	dataHashMap.put("title", userJsonObject.optString("title"));
	        	dataHashMap.put("url", userJsonObject.optString("url"));
		        dataSource.add(dataHashMap);
			}
	        messageAdapter.notifyDataSetChanged();
		} else {
			showMsg(response.optString("resMsg"));
		}

		
	}

	/**
	 * Detail replies are handled by MessageDetialActivity; this screen ignores them.
	 */
	@Override
	public void onGetMessageDetialFinish(JSONObject response) {
		
	}

}
