/*
 * Shows one message's title, content and time, fetched by id through MessageNoticeService.
 * onCreate reads messageID and url from the extras that MessageActivity sets, then requests the
 * detail. onGetMessageDetialFinish fills the three text views and overwrites url with the server's
 * value. Tapping moreText opens WebsiteActivity with whatever url holds at that moment: the list's
 * url before the reply, the detail's url after it.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.httpservice.MessageNoticeService;
import com.fenronix.wirelessdongguan.utils.Conver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class MessageDetialActivity extends Activity implements MessageNoticeService.MessageNoticeServiceHandler{

	private TextView titleDetialText,contentDetialText,timeDetialText,moreText;
	private MessageNoticeService messageNoticeService;
	private String url;
	int messageID ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detial);
		PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
		// This screen expects to be started with both extras set; a messageID absent from the
		// bundle reads as 0.
		messageID = getIntent().getExtras().getInt("messageID");
		url = getIntent().getExtras().getString("url");
		titleDetialText = (TextView) findViewById(R.id.titleDetialText);
		contentDetialText = (TextView) findViewById(R.id.contentDetialText);
		timeDetialText = (TextView) findViewById(R.id.timeDetialText);
		moreText = (TextView) findViewById(R.id.moreText);
		moreText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        // url is read at click time, not captured earlier, so the value from the detail
		        // reply is used once it has arrived.
		        Intent intent =new Intent(MessageDetialActivity.this,WebsiteActivity.class);
			    Bundle bundle =new Bundle();
			    bundle.putString("website", url);
			    bundle.putString("title", "消息");
				intent.putExtras(bundle);
			    startActivity(intent);
			}
		});
		messageNoticeService = new MessageNoticeService(this);
		// The reply comes back through onGetMessageDetialFinish or onRequestFailed.
		messageNoticeService._getMessageDetial(messageID);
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
		// Only a toast is shown; the text views keep whatever the layout gave them.
		showMsg("获取消息详情失败，请检查网络~");
	}

	@Override
	public void onGetMessageListFinish(JSONObject response) {
		
	}

	@Override
	public void onGetMessageDetialFinish(JSONObject response) {

		// On any status other than "0000" the views are left unchanged and resMsg is shown
		// instead.
		if (response.optString("status").equals("0000")) {
		    JSONObject  dataJsonObject=response.optJSONObject("msg");
		    titleDetialText.setText("系统通知："+dataJsonObject.optString("title"));
		    contentDetialText.setText("系统通知内容："+dataJsonObject.optString("content"));
		    timeDetialText.setText("系统通知时间："+Conver.longToString(dataJsonObject.optString("createTime")));
		    // Replacing url changes what moreText opens; a reply without a url field makes it an
		    // empty string through optString.
		    url=dataJsonObject.optString("url");

		} else {
			showMsg(response.optString("resMsg"));
		}
	}

}
