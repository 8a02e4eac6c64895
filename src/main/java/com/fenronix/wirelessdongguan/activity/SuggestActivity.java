/*
 * Collects a suggestion and an optional contact, posts them as one user reply in the feedback
 * agent's default conversation, syncs, and closes the screen. Resume and pause are reported to the
 * analytics agent.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

/**
 * 意见反馈,通过友盟反馈提交
 */
public class SuggestActivity extends Activity {
	private EditText suggestEdit, contactEdit;
	private FeedbackAgent agent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		PushAgent.getInstance(this).onAppStart();
		agent = new FeedbackAgent(this);
		suggestEdit = (EditText) findViewById(R.id.suggestEdit);
		contactEdit = (EditText) findViewById(R.id.contactEdit);
	}

	public void sendSuggestBtn(View v) {
		// Input is trimmed, so whitespace-only input is rejected.
		String content = suggestEdit.getText().toString().trim();
		if (content.equals("")) {
			Toast.makeText(this, "请输入您的意见或建议~", Toast.LENGTH_SHORT).show();
			return;
		}
		String contact = contactEdit.getText().toString().trim();
		// The contact is appended in parentheses only when present; for example, content "slow"
		// with contact "123" becomes "slow（联系方式：123）".
		agent.getDefaultConversation().addUserReply(contact.equals("") ? content : content + "（联系方式：" + contact + "）");
		// The thank-you toast is shown right after sync is called, without waiting for any result
		// from it.
		agent.sync();
		Toast.makeText(this, "感谢您的反馈~", Toast.LENGTH_SHORT).show();
		finish();
	}

	public void backBtn(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can track the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
