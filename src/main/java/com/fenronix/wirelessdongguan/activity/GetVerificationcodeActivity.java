/*
 * Collects a phone number and asks LoginRegisterService for an SMS code. A reply with status
 * "0000" saves the code under "smsCaptcha" in the "wirelessDongguan" preferences and hands type
 * and phone to CheckVerificationcodeActivity. Status "0007" reopens this screen in type 2. Each
 * request starts a 60-second TimeCount that keeps the request button disabled and grey until it
 * ends.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.httpservice.LoginRegisterService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class GetVerificationcodeActivity extends Activity implements LoginRegisterService.LoginRegisterServiceHandler{
	private ProgressBar verificationProgressBar = null;
	private Button personalLoginBtn ;
	private LoginRegisterService loginRegisterService;
	private EditText phoneEdit;
	private Button registerBtn;
	private TextView hintAgreementText;
	private TextView titleText;
	private TimeCount time;
	int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_verification_code);
		PushAgent.getInstance(this).onAppStart();
		loginRegisterService = new LoginRegisterService(this);
		// The launching intent must carry extras, because getExtras() is not checked. "type"
		// defaults to 1 and is passed unchanged to the request and the next screen.
		type =getIntent().getExtras().getInt("type",1);
		hintAgreementText = (TextView)findViewById(R.id.hintAgreementText);
		verificationProgressBar = (ProgressBar)findViewById(R.id.verificationProgressBar);
		hintAgreementText.setText(Html.fromHtml("注册即表示您同意<font color=\"#ff552e\">《示例台用户协议》</font>"));
		// Opens WebsiteActivity with a fixed page and title; this screen stays on the back stack.
		hintAgreementText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GetVerificationcodeActivity.this,WebsiteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("website", "http://service.example/userAgreement.html");
				bundle.putString("title", "用户协议");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		registerBtn = (Button)findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView)findViewById(R.id.titleText);
		// Type 2 hides the agreement link and retitles the screen; type 3 also hides the register
		// button. These are two separate ifs, but type can match only one.
		if(type  == 2){
			hintAgreementText.setVisibility(View.GONE);
			titleText.setText("忘记密码");
		}if(type  == 3){
			hintAgreementText.setVisibility(View.GONE);
			registerBtn.setVisibility(View.GONE);
			titleText.setText("修改手机号");
		}
		phoneEdit = (EditText)findViewById(R.id.phoneEdit);
		personalLoginBtn = (Button)findViewById(R.id.personalLoginBtn);
		personalLoginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the length is checked: "123456" (6 characters) is rejected, while "1234567"
				// passes.
				if(phoneEdit.getText().toString().length()<7){
					//弹出提醒
					Toast.makeText(getApplicationContext(), "请输入正确的电话号码格式！", 0).show();
				}else{
				   // A new timer is created for each request. The button is disabled at once, so a
				   // second tap cannot start another timer or request before onFinish re-enables
				   // it.
				   time = new TimeCount(60000, 1000);  
                   time.start();
                   personalLoginBtn.setEnabled(false);
                   personalLoginBtn.setBackgroundResource(R.drawable.btn_gray);
				   loginRegisterService._getCaptcha(phoneEdit.getText().toString(), type);
				   showProgressDialog();
				}
			}
		});
	}
	
	public void backBtn(View v){
		finish();
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

    private void showProgressDialog(){
		verificationProgressBar.setVisibility(View.VISIBLE);
	}
    private void dissmissProgressDialog(){
		verificationProgressBar.setVisibility(View.GONE);
	}
    
    /**
     * 显示提醒toast
     * @param msg
     */
	private void showMsg(final String msg){
		runOnUiThread(new Runnable() { 
			 public void run() {
				Toast.makeText(getApplicationContext(), msg, 1).show(); 
			 } 
		});
	}
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		    // Every failure shows the same message whatever its tag, and the request button stays
		    // disabled until the countdown ends.
		    showMsg("获取失败,请检查网络连接状况~");
			dissmissProgressDialog();
	
	}

	@Override
	public void onLoginFinish(JSONObject response) {
		
	}

	@Override
	public void onRegisterFinish(JSONObject response) {
		
	}

	@Override
	public void onForgetPswFinish(JSONObject response) {
		
	}

	@Override
	public void onGetCaptchaFinish(JSONObject response) {
		Log.e("getmsgresponse", "++++"+response.optString("status"));
		if(response.optString("status").equals("0000")){
			String smsCaptcha = response.optString("smsCaptcha");//将验证码存起来
			//将验证码存起来
			SharedPreferences settings = getSharedPreferences("wirelessDongguan", 0); 
			SharedPreferences.Editor localEditor = settings.edit();
			localEditor.putString("smsCaptcha", smsCaptcha);
	    	// commit() writes synchronously, so the saved code is in place before the check screen
	    	// reads it.
	    	localEditor.commit();
			Intent intent = new Intent(GetVerificationcodeActivity.this,CheckVerificationcodeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putString("phone", phoneEdit.getText().toString());
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			// The toast still shows after finish() because showMsg uses the application context; 1
			// is Toast.LENGTH_LONG.
			showMsg("获取成功，请输入验证码~");
		}else if(response.optString("status").equals("0007")){
			showMsg(response.optString("resMsg"));
			Intent intent = new Intent(GetVerificationcodeActivity.this,GetVerificationcodeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}else{
			showMsg(response.optString("resMsg"));
		}
		// Runs for every status, including after finish(), so the progress bar is hidden once any
		// reply arrives.
		dissmissProgressDialog();
	}

	/**
	 * Counts down on the request button itself, showing the remaining whole seconds (37800 ms left
	 * shows 37). When time is up it restores the button's label, enabled state and red background.
	 */
	class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
        	personalLoginBtn.setEnabled(true);
        	personalLoginBtn.setText("获取验证码");
        	personalLoginBtn.setBackgroundResource(R.drawable.btn_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        	personalLoginBtn.setText((millisUntilFinished / 1000) + "秒后可重新发送,请等待");
        }
    }

	@Override
	public void onLoginCaptchaFinish(JSONObject response) {
		
	}


}
