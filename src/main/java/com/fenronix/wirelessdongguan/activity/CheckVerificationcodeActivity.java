/*
 * Checks the SMS code the user types against the code kept in the "wirelessDongguan" preferences
 * under "smsCaptcha", then acts by mode: type 1 or 2 opens RegisterActivity, and type 3 asks
 * ChangeUserInfoService to change the current user's phone. A 60-second TimeCount started in
 * onCreate keeps the resend link disabled until it ends. Tapping the link requests a new code, and
 * a reply with status "0000" overwrites the stored code and restarts the countdown.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.ChangeUserInfoService;
import com.fenronix.wirelessdongguan.httpservice.LoginRegisterService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class CheckVerificationcodeActivity extends Activity implements LoginRegisterService.LoginRegisterServiceHandler,ChangeUserInfoService.ChangeUserInfoServiceHandler{
	private ProgressBar checkVerificationProgressBar = null;
	private Button checkVerificationBtn ;
	private LoginRegisterService loginRegisterService;
	private ChangeUserInfoService changeUserInfoService;
	private EditText verificationEdit;
	private ImageView accountDeleteIcon;
	private TextView hintAgreementText ;
	private TextView countdownText ;
	private Button registerBtn;
	private TextView titleText;
	/**
	 * Mode from the launching intent. It picks the title, the button label and what a matching
	 * code leads to.
	 */
	int type;
	String phone;
	/**
	 * The same instance is started in onCreate and again after each new code arrives.
	 */
	private TimeCount time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_verification_code);
		PushAgent.getInstance(this).onAppStart();
		loginRegisterService = new LoginRegisterService(this);
		changeUserInfoService = new ChangeUserInfoService(this);
		// The launching intent must carry an extras bundle, because getExtras() is used without a
		// check. A missing "type" falls back to 1, and "phone" is shown in the hint and sent with
		// every request.
		type =getIntent().getExtras().getInt("type",1);
		phone = getIntent().getExtras().getString("phone");
		hintAgreementText = (TextView)findViewById(R.id.hintAgreementText);
		hintAgreementText.setText("验证码已经发送到手机："+phone);
		verificationEdit = (EditText)findViewById(R.id.verificationEdit);  
		accountDeleteIcon = (ImageView)findViewById(R.id.accountDeleteIcon);
		titleText = (TextView)findViewById(R.id.titleText);
		registerBtn = (Button)findViewById(R.id.registerBtn);
		checkVerificationProgressBar = (ProgressBar)findViewById(R.id.checkVerificationProgressBar);
	   // 60000 ms in total, ticking every 1000 ms. Each tick shows the remaining whole seconds, so
	   // 42300 ms left shows 42.
	   time = new TimeCount(60000, 1000);
       time.start();
       accountDeleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verificationEdit.setText("");
			}
		});
		checkVerificationBtn = (Button)findViewById(R.id.checkVerificationBtn);
		checkVerificationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("wirelessDongguan", 0); 
				// The typed text must exactly equal the code saved from the last captcha reply; a
				// mismatch only shows a short toast.
				if(verificationEdit.getText().toString().equals(settings.getString("smsCaptcha", ""))){
					// Types 1 and 2 share the next screen, which receives phone and type. This
					// screen finishes, so Back does not return to it.
					if(type ==1 || type == 2){
						Intent intent = new Intent(CheckVerificationcodeActivity.this,RegisterActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone", phone);
						bundle.putInt("type",type);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}else if(type == 3){
						WirelessUser wirelessUser = WirelessUser.currentUser();
						changeUserInfoService._changeUserPhone(wirelessUser.userId, phone, settings.getString("smsCaptcha", ""));
						showProgressDialog();
					}

				}else{
					Toast.makeText(getApplicationContext(), "验证未通过，请重试！", 0).show();
				}
			}
		});
		if(type  == 3){
			titleText.setText("修改电话号码");
			registerBtn.setVisibility(View.GONE);
			checkVerificationBtn.setText("修改");
		}
		if(type  == 2){
			titleText.setText("忘记密码");
		}
		countdownText = (TextView)findViewById(R.id.countdownText);
		// Requesting a new code shows the progress bar until onGetCaptchaFinish or the GETCAPTCHA
		// failure hides it.
		countdownText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginRegisterService._getCaptcha(phone, type);
				showProgressDialog();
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

	public void loginBtn(View v){
		finish();
	}

    private void showProgressDialog(){
		checkVerificationProgressBar.setVisibility(View.VISIBLE);
	}
    private void dissmissProgressDialog(){
		checkVerificationProgressBar.setVisibility(View.GONE);
	}
    
    /**
     * 显示提醒toast
     * @param msg
     */
	private void showMsg(final String msg){
		// Posting through runOnUiThread lets the toast show whichever thread invokes the callback;
		// 0 is Toast.LENGTH_SHORT.
		runOnUiThread(new Runnable() { 
			 public void run() {
				Toast.makeText(getApplicationContext(), msg, 0).show(); 
			 } 
		});
	}
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		// The tag is matched against enum ordinals to tell which request failed. A failure with
		// any other tag shows nothing and leaves the progress bar visible.
		if(tag == LoginRegisterService.LoginRegisterServiceRequestType.GETCAPTCHA.ordinal()){
			showMsg("获取失败,请检查网络连接状况~");
			dissmissProgressDialog();
		}else if (tag == ChangeUserInfoService.ChangeUserInfoServiceRequestType.CHANGEPHONENUM.ordinal()){
			showMsg("修改失败,请检查网络连接状况~");
			dissmissProgressDialog();
		}
	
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
		// Only status "0000" replaces the stored code and restarts the countdown. Any other status
		// keeps the previous code, so that code still passes the check.
		if(response.optString("status").equals("0000")){
			time.start();
			String smsCaptcha = response.optString("smsCaptcha");//将验证码存起来
			//将验证码存起来
			SharedPreferences settings = getSharedPreferences("wirelessDongguan", 0); 
			SharedPreferences.Editor localEditor = settings.edit();
			localEditor.putString("smsCaptcha", smsCaptcha);
	    	localEditor.commit();
		}else{
			showMsg("获取失败，请重试!");
		}
		dissmissProgressDialog();
	}

	@Override
	public void onChangeHeadImageFinish(JSONObject response) {
		
	}

	@Override
	public void onchangeUserInfoFinish(JSONObject response) {
		
	}

	@Override
	public void onchangePswFinish(JSONObject response) {
		
	}

	@Override
	public void onchangePhoneNumFinish(JSONObject response) {
		if(response.optString("status").equals("0000")){
			showMsg("修改号码成功!");
		}else{
			showMsg("修改失败，请重试!");
		}
		dissmissProgressDialog();
	}

	/**
	 * Drives the resend link: disabled and grey while counting, then clickable and highlighted
	 * once time runs out.
	 */
	class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
        	countdownText.setText("重新发送验证码");
        	countdownText.setTextColor(Color.parseColor("#ff552e"));
        	countdownText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        	// Clickable is forced off on every tick, so the link cannot be tapped until onFinish
        	// runs.
        	countdownText.setClickable(false);
        	countdownText.setTextColor(Color.parseColor("#666666"));
        	countdownText.setText(Html.fromHtml("接收短信大约需要<font color=\"#ff552e\">" +millisUntilFinished / 1000+ "</font>秒钟"));
        }
    }

	@Override
	public void onLoginCaptchaFinish(JSONObject response) {
		
	}
}
