/*
 * Loads one question by the id passed in the launching intent and fills a detail screen with the
 * asker, the question and any reply. onCreate finds the views before sending the request, so the
 * result callback can write into them. The callback hides the spinner, shows the scroll area only
 * on success, and reveals the reply section only when reply text is present.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.httpservice.SunHotLineServeService;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class SunHotLineQuestionDetialActivity extends Activity implements SunHotLineServeService.SunHotLineServeServiceHandler {
	private TextView replyTitleName;
	private TextView replyTitleSmallTime;
	private TextView replyTextBtn;
	private TextView replyQuestionText;
	private TextView replyTitleText;
	private TextView replyDepartmentText;
	private TextView replyDepartmentIDText;
	private TextView replyContentText;
	private ProgressBar progressBar;
	private RelativeLayout secondLayout;
	private ScrollView scrollerView;
	private LinearLayout menuLayout;
	private SunHotLineServeService sunHotLineServeService;
	/**
	 * Read from the "questionID" int extra in onCreate.
	 */
	int questionID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sunhotline_reply);
		PushAgent.getInstance(this).onAppStart();
		questionID = this.getIntent().getExtras().getInt("questionID");
		sunHotLineServeService = new SunHotLineServeService(this);
		initView();
		// Sent after initView so the callback can find every view it writes to.
		sunHotLineServeService._getSingleSunHotLine(questionID);
	}

	/** initView */
	private void initView() {
		replyTitleName = (TextView) findViewById(R.id.replyTitleName);
		replyTitleSmallTime = (TextView) findViewById(R.id.replyTitleSmallTime);
		replyTextBtn = (TextView) findViewById(R.id.replyTextBtn);
		replyQuestionText = (TextView) findViewById(R.id.replyQuestionText);
		replyTitleText = (TextView) findViewById(R.id.replyTitleText);
		replyDepartmentText = (TextView) findViewById(R.id.replyDepartmentText);
		replyDepartmentIDText = (TextView) findViewById(R.id.replyDepartmentIDText);
		replyContentText = (TextView) findViewById(R.id.replyContentText);
		secondLayout = (RelativeLayout) findViewById(R.id.secondLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scrollerView = (ScrollView) findViewById(R.id.scrollerView);
		menuLayout = (LinearLayout) findViewById(R.id.menuLayout);
	}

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
				Toast.makeText(SunHotLineQuestionDetialActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/********************** SunHotLineServeServiceHandler ********************/
	/** 错误接口 */
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		progressBar.setVisibility(View.GONE);
		showMsg("获取失败,请重试！");
	}

	@Override
	public void onSubmitSunHotLineFinish(JSONObject response) {

	}

	@Override
	public void getSingleSunhotLineFinish(JSONObject response) {
		progressBar.setVisibility(View.GONE);
		// "0000" marks success, and the question object is read from "hotline". On any other
		// status the scroll area stays hidden and only a toast appears.
		if (response.optString("status").equals("0000")) {
			scrollerView.setVisibility(View.VISIBLE);
			JSONObject jsonData = response.optJSONObject("hotline");
			String answercontent = jsonData.optString("answercontent");
			String answerdate = jsonData.optString("answerdate");
			String username = jsonData.optString("username");
			String auditdate = jsonData.optString("auditdate");
			String expert = jsonData.optString("expert");
			String title = jsonData.optString("title");
			String star = jsonData.optString("star");
			String content = jsonData.optString("content");
			String departmentname = jsonData.optString("departmentname");
			replyTitleName.setText(username + " 问:");
			// Keeps the first ten characters, which is the date part of a "yyyy-MM-dd HH:mm:ss"
			// style value.
			replyTitleSmallTime.setText(auditdate.substring(0, 10));
			replyTextBtn.setText(expert);
			replyQuestionText.setText(content);
			replyTitleText.setText(departmentname + " 回复：");
			// Reply time and satisfaction are set only when non-empty. Otherwise those views keep
			// the text from the layout.
			if(!answerdate.equals("")){
				replyDepartmentText.setText("回复时间："+answerdate.substring(0, 10));
			}
			if(!star.equals("")){
				replyDepartmentIDText.setText("满意程度："+star);
			}
			replyContentText.setText(answercontent);
			// An unanswered question has empty answercontent, so the reply section stays hidden
			// and only the question part shows.
			if(!answercontent.equals("")){
				secondLayout.setVisibility(View.VISIBLE);
			}
		} else {
			showMsg("获取失败,请重试！");
		}
	}

	@Override
	public void getDepartmentDetialFinish(JSONObject response) {

	}

	@Override
	public void getDepartmentQuestionFinish(JSONObject response) {

	}
}
