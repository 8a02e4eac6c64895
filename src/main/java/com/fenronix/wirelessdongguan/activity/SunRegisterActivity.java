/*
 * Collects the fields for a new account, requests an SMS code for the phone number, and keeps the
 * code returned by the server. On submit, the form is checked against that code before the
 * register request is sent. Register and captcha results arrive through the service handler
 * callbacks. A blocking progress dialog covers the register request and is closed by the register
 * result or the failure callback.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.httpservice.SunLoginRegisterService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class SunRegisterActivity extends Activity implements SunLoginRegisterService.SunLoginRegisterServiceHandler {
	private EditText publishName, publishRealName, publishPsw, publishPswAgain, publishEmail, publishRealPhone, publishVerification;
	private TextView personalGetVerificationText, signPrivateText;
	private Button personalLoginBtn;
	private SunLoginRegisterService sunLoginRegisterService;
	/**
	 * Holds the "smsCaptcha" value from a successful captcha response. It is null until then, so
	 * the code comparison on submit fails and shows the code error.
	 */
	private String verificationText;
	/**
	 * Created on first use and reused for later submits.
	 */
	private ProgressDialog progDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sun_register);
		PushAgent.getInstance(this).onAppStart();
		sunLoginRegisterService = new SunLoginRegisterService(this);
		initView();
	}

	/** initView */
	private void initView() {
		publishName = (EditText) findViewById(R.id.publishName);
		publishRealName = (EditText) findViewById(R.id.publishRealName);
		publishPsw = (EditText) findViewById(R.id.publishPsw);
		publishPswAgain = (EditText) findViewById(R.id.publishPswAgain);
		publishEmail = (EditText) findViewById(R.id.publishEmail);
		publishRealPhone = (EditText) findViewById(R.id.publishRealPhone);
		publishVerification = (EditText) findViewById(R.id.publishVerification);
		personalGetVerificationText = (TextView) findViewById(R.id.personalGetVerificationText);
		signPrivateText = (TextView) findViewById(R.id.signPrivateText);
		signPrivateText.setText(Html.fromHtml("注册即表示同意<font color=\"#ff552e\">阳光网站服务条款</font>"));
		personalLoginBtn = (Button) findViewById(R.id.personalLoginBtn);
		personalLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order, and only the first failing one shows a toast. For
				// example, with all fields filled, matching passwords "abc12" and the right code,
				// the length check below fails with the six-character message.
				if (publishName.getText().toString().equals("") || publishRealName.getText().toString().equals("") || publishPsw.getText().toString().equals("")
						|| publishPswAgain.getText().toString().equals("") || publishEmail.getText().toString().equals("")
						|| publishRealPhone.getText().toString().equals("") || publishVerification.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "输入不为空~", Toast.LENGTH_SHORT).show();
				} else if (!publishPswAgain.getText().toString().equals(publishPsw.getText().toString())) {
					Toast.makeText(getApplicationContext(), "两次输入密码不相同~", Toast.LENGTH_SHORT).show();
				} else if (!publishVerification.getText().toString().equals(verificationText)) {
					Toast.makeText(getApplicationContext(), "验证码错误~", Toast.LENGTH_SHORT).show();
				} else if (publishPswAgain.getText().toString().length() < 6) {
					Toast.makeText(getApplicationContext(), "密码不小于6位~", Toast.LENGTH_SHORT).show();
				} else if (publishName.getText().toString().length() < 3) {
					Toast.makeText(getApplicationContext(), "用户名不小于3位~", Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					// Sends the confirmation password, which equals the first by now, along with
					// the device's local IP from BaseTools.
					sunLoginRegisterService._register(publishName.getText().toString(), publishRealName.getText().toString(), publishPswAgain.getText().toString(),
							publishEmail.getText().toString(), publishRealPhone.getText().toString(), BaseTools.getLocalIpAddress());
				}
			}
		});
		personalGetVerificationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (publishRealPhone.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入手机号码~", Toast.LENGTH_SHORT).show();
				} else {
					// The toast shows at once, whatever the result. A failure is reported later by
					// the captcha callback.
					sunLoginRegisterService._getCaptcha(publishRealPhone.getText().toString(), 1);
					Toast.makeText(getApplicationContext(), "正在获取，请稍后~", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/************** 返回 **************/
	public void backBtn(View v) {
		finish();
	}

	/**
	 * 展示状态
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		// The dialog cannot be cancelled by the user. Only dissmissProgressDialog, called from the
		// register or failure callback, closes it.
		progDialog.setCancelable(false);
		progDialog.setMessage("注册中。。。");
		progDialog.show();
	}

	/**
	 * 关闭状态
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/***************** SunLoginRegisterServiceHandler *********************/
	/** 失败接口 */
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		// Any failed request shows the registration failure text, whatever the tag, including a
		// captcha request.
		dissmissProgressDialog();
		showMsg("注册失败，请重试~");
	}

	/** 检查是否需要登录接口 */
	@Override
	public void onSunCheckLoginFinish(JSONObject response) {

	}

	/** 注册接口 */
	@Override
	public void onSunRegisterFinish(JSONObject response) {
		dissmissProgressDialog();
		// Outer "0000" plus inner result "0" means success, and inner "-3" means the username is
		// taken. Outer "0007" means the phone is already registered and also closes the screen.
		if (response.optString("status").equals("0000")) {
			JSONObject jsonObject = response.optJSONObject("sunresult");
			if (jsonObject.optString("result").equals("0")) {
				// finish runs before the toast, which still shows because showMsg uses the
				// application context.
				finish();
				showMsg("注册成功，请登录~");
			} else if (jsonObject.optString("result").equals("-3")) {
				showMsg("注册失败，用户名已经存在~");
			} else {
				showMsg("注册失败，请重试~");
			}
		} else if (response.optString("status").equals("0007")) {
			showMsg("手机号已经注册，请登录~");
			finish();
		} else {
			showMsg("注册失败，请重试~");
		}
	}

	/** 检查手机号是否注册接口 */
	@Override
	public void onSunCheckMobileFinish(JSONObject response) {

	}

	/** 获取验证码接口 */
	@Override
	public void onSunGetCaptchaFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			verificationText = response.optString("smsCaptcha");
		} else {
			showMsg("获取失败,请重试~");
		}
	}

	/** 检查用户名是否注册接口 */
	@Override
	public void onSunCheckUserFinish(JSONObject response) {

	}
}
