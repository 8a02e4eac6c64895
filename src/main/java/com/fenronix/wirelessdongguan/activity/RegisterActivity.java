/*
 * Sets a password for a phone number, either to register a new account (type 1, the default) or to
 * reset a forgotten one (type 2). The confirm button checks that the two fields match, then sends
 * the matching LoginRegisterService request with the phone number from the intent and an SMS
 * captcha read from shared preferences, and shows a progress bar. The service answers through the
 * handler methods, which show a toast, hide the progress bar and close the screen on success.
 * Resume and pause are passed on to MobclickAgent analytics.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.httpservice.LoginRegisterService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements LoginRegisterService.LoginRegisterServiceHandler{
	private EditText pswText,repeatPswText;
	private TextView titleText;
	String phone;
	int type;//注册还是忘记密码
	private LoginRegisterService loginRegisterService;
	private ImageView pswDeleteIcon,repeatPswDeleteIcon;
	private Button personalLoginBtn;
	
	private ProgressBar registerProgressBar=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		PushAgent.getInstance(this).onAppStart();
		loginRegisterService=new LoginRegisterService(this);
		// The intent must carry extras with "phone"; "type" falls back to 1, which means register.
		phone=this.getIntent().getExtras().getString("phone");
		type=this.getIntent().getExtras().getInt("type",1);
		
		pswText=(EditText) findViewById(R.id.pswText);
		repeatPswText=(EditText) findViewById(R.id.repeatPswText);
		titleText=(TextView)findViewById(R.id.titleText);
		
		registerProgressBar=(ProgressBar) findViewById(R.id.registerProgressBar);
		repeatPswDeleteIcon=(ImageView) findViewById(R.id.repeatPswDeleteIcon);
		repeatPswDeleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				repeatPswText.setText("");
			}
		});
		
		pswDeleteIcon=(ImageView) findViewById(R.id.pswDeleteIcon);
		pswDeleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pswText.setText("");
			}
		});
		
		personalLoginBtn=(Button) findViewById(R.id.personalLoginBtn);
		// Only type 2 relabels the screen for password reset; any other value keeps the register
		// labels.
		if(type==2){
			personalLoginBtn.setText("完成修改");
			titleText.setText("忘记密码");
			pswText.setHint("请设置新密码，6-10位数字或字母");
		}
		personalLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The only check is that both fields match; two empty fields also match and go on
				// to the request.
				if(repeatPswText.getText().toString().equals(pswText.getText().toString()))
				{
					// The captcha is read from the "wirelessDongguan" preferences under
					// "smsCaptcha"; an empty string is sent if it was never stored.
					SharedPreferences settings = getSharedPreferences("wirelessDongguan", MODE_PRIVATE);
					if(type==1){
						loginRegisterService._register(phone, pswText.getText().toString(), settings.getString("smsCaptcha", ""));
					}else if(type==2){
						loginRegisterService._forgetPsw(pswText.getText().toString(), settings.getString("smsCaptcha", ""),phone);
					}
					// The progress bar shows even when type is neither 1 nor 2 and no request was
					// sent.
					showProgressDialog();
				}else{
					Toast.makeText(getApplicationContext(), "两次输入的不相同！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void backBtn(View view){
		finish();
	}
	
	//友盟统计onresume
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	// 友盟统计onPause
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void loginBtn(View view){
		finish();
	}
	
	private void showProgressDialog(){
		registerProgressBar.setVisibility(View.VISIBLE);
	}
	
	private void dissmissProgressDialog(){
		registerProgressBar.setVisibility(View.GONE);
	}
	
	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		// The tag's ordinal picks the failure text, and the progress bar is hidden for any tag.
		if(tag==LoginRegisterService.LoginRegisterServiceRequestType.REGISTER.ordinal()){
			showMsg("注册失败，请重试~");
		}else if(tag==LoginRegisterService.LoginRegisterServiceRequestType.FORGETPSW.ordinal()){
			showMsg("修改失败,请重试~");
		}
		dissmissProgressDialog();
	}
	@Override
	public void onLoginFinish(JSONObject response) {}
	@Override
	public void onRegisterFinish(JSONObject response) {
		// "0000" (success) and "0007" (phone already registered) both close the screen; any other
		// status keeps it open so the user can retry.
		if (response.optString("status").equals("0000")){
			finish();
			showMsg("注册成功，请登录！");
		}else if(response.optString("status").equals("0007")){
			showMsg("手机号已经注册，请登录！");
			finish();
		}else{
			showMsg("注册失败，请重试！");
		}
		dissmissProgressDialog();
	}
	@Override
	public void onGetCaptchaFinish(JSONObject response) {}
	
	@Override
	public void onForgetPswFinish(JSONObject response) {
		if (response.optString("status").equals("0000")){
			finish();
			showMsg("修改成功，请登录！");
		}else{
			// resMsg from the response is added to the failure text; it is empty if absent.
			showMsg("修改失败，请重试！" + response.optString("resMsg"));
		}
		dissmissProgressDialog();
	}
	
	@Override
	public void onLoginCaptchaFinish(JSONObject response) {}
	
}
