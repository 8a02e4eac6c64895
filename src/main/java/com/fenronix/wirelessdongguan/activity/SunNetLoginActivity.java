/*
 * Logs a user in by account and password through SunLoginRegisterService, which reports back
 * through the SunLoginRegisterServiceHandler callbacks this activity implements. The login button
 * checks that both fields are non-empty, starts the request and shows the progress bar;
 * onRequestFailed or onSunCheckLoginFinish later hides it and reports the outcome. On success it
 * broadcasts to other screens, stores the returned account as the current WirelessUser and closes.
 * Only the login callbacks do anything; the register, mobile, captcha and user-check callbacks are
 * empty.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.httpservice.SunLoginRegisterService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class SunNetLoginActivity extends Activity implements SunLoginRegisterService.SunLoginRegisterServiceHandler{
	private SunLoginRegisterService sunLoginRegisterService;
	
	private ImageView sunAccountDeleteIcon;
	private EditText sunAccountText;
	
	private ImageView sunPswDeleteIcon;
	private EditText sunPswText;
	
	private Button sunPersonalLoginBtn;

	private ProgressBar progDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sun_login);

		PushAgent.getInstance(this).onAppStart();
		
		// The service is given this activity as its handler, so its results arrive in the on…
		// methods below.
		sunLoginRegisterService=new SunLoginRegisterService(this);
		
		sunAccountText=(EditText) findViewById(R.id.sunAccountText);
		sunPswText=(EditText) findViewById(R.id.sunPswText);
		
		progDialog = (ProgressBar) findViewById(R.id.loginProgressBar); 
		
		sunAccountDeleteIcon=(ImageView) findViewById(R.id.sunAccountDeleteIcon);
		sunAccountDeleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sunAccountText.setText("");
			}
		});
		sunPswDeleteIcon=(ImageView) findViewById(R.id.sunPswDeleteIcon);
		sunPswDeleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sunPswText.setText("");
			}
		});
		
		// Each delete icon is shown only while its field has text.
		sunAccountText.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {    
		        if (s.length()>0) {
					sunAccountDeleteIcon.setVisibility(View.VISIBLE);
				}else{
					sunAccountDeleteIcon.setVisibility(View.GONE);
				}
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    @Override
		    public void afterTextChanged(Editable s) {}
		});
		
		sunPswText.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {    
		        if (s.length()>0) {
		        	sunPswDeleteIcon.setVisibility(View.VISIBLE);
				}else{
					sunPswDeleteIcon.setVisibility(View.GONE);
				}
		    }
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		    @Override
		    public void afterTextChanged(Editable s) {}
		});
		
		sunPersonalLoginBtn=(Button) findViewById(R.id.sunPersonalLoginBtn);
		sunPersonalLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only empty strings are rejected, so whitespace-only input is sent as is. The
				// progress bar is shown after the request is started.
				if(!sunAccountText.getText().toString().equals("") && !sunPswText.getText().toString().equals("")){
					sunLoginRegisterService._login(sunAccountText.getText().toString(), sunPswText.getText().toString());
					showProgressDialog();
				}else{
					Toast.makeText(getApplicationContext(),"格式输入错误！",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	//显示提示小窗口  
	private void showProgressDialog() {
		progDialog.setVisibility(View.VISIBLE);
	}
	
	//关闭提示小窗口  
    private void dissmissProgressDialog() {  
        progDialog.setVisibility(View.GONE);
    }  
	
	/**
	 * Goes back by starting LoginActivity explicitly and then finishing this activity.
	 */
	public void backBtn(View v) {
	    Intent backLogin=new Intent(SunNetLoginActivity.this, LoginActivity.class);
	    startActivity(backLogin);
		SunNetLoginActivity.this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking needs onResume and onPause calls paired in each
		// activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	//轻量级提示消息吐出工具
	private void showMsg(final String msg) {
		// Posts the toast to the UI thread, so showMsg can be called from any thread.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		showMsg("登录失败，请检查网络连接状况~");
		dissmissProgressDialog();
	}

	@Override
	public void onSunRegisterFinish(JSONObject res) {}

	@Override
	public void onSunCheckMobileFinish(JSONObject res) {}

	@Override
	public void onSunGetCaptchaFinish(JSONObject res) {}

	@Override
	public void onSunCheckUserFinish(JSONObject res) {}

	@Override
	public void onSunCheckLoginFinish(JSONObject res) {
		// Status "0000" means the request itself succeeded; the login verdict is then the integer
		// "result" inside "sunresult". 0 means success, -1 an unknown user, -2 a wrong password,
		// and anything else gets a generic retry message. The progress bar is hidden before this
		// check, so it is hidden for every verdict.
		if(res.optString("status").equals("0000")){
			dissmissProgressDialog();
			JSONObject resJsonObject=res.optJSONObject("sunresult");
			if(resJsonObject.optInt("result")==0){
				// Sends two broadcasts: one with action ImageTextOnshowFragment.flag1 and
				// isshow=true, and one with action com.add.imagetextonshow.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent i=new Intent();
						i.putExtra("isshow",true);
						i.setAction(ImageTextOnshowFragment.flag1);
				    	sendBroadcast(i);
				    	Intent j=new Intent("com.add.imagetextonshow");
				    	sendBroadcast(j);
					}
				});
				
				int userId=resJsonObject.optInt("uid");
				String userName=resJsonObject.optString("username");
				String userTel=resJsonObject.optString("mobile");
				String userMail=resJsonObject.optString("mail");
				
				// Updates the stored user if one exists, otherwise creates one. Fields the
				// response lacks are reset to fixed defaults, and loginType is set to 1 before
				// save().
				WirelessUser wirelessUser=WirelessUser.currentUser();
				if(wirelessUser==null){
					wirelessUser=new WirelessUser();
				}
				//用户签名
				wirelessUser.diySign = "";
				//用户头像路径
				wirelessUser.headPhotoUrl = "http://forum.example/uc_server/avatar.php?uid=x";
				wirelessUser.name = userName;
				wirelessUser.userMail=userMail;
				wirelessUser.userSex = 0;
				wirelessUser.cityCode = "";
				wirelessUser.userBirth = "";
				wirelessUser.userTel = userTel;
				wirelessUser.userId = userId;
				wirelessUser.isHost = 0;
				wirelessUser.loginType = 1;
				wirelessUser.save();
				//这里是键盘消失命令的设置
				InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				// toggleSoftInput with HIDE_NOT_ALWAYS hides the keyboard before the activity
				// finishes.
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				SunNetLoginActivity.this.finish();
			}else if(resJsonObject.optInt("result")==-1){
				showMsg("登录失败，用户不存在~");
			}else if(resJsonObject.optInt("result")==-2){
				showMsg("登录失败，密码不正确~");
			}else{
				showMsg("登录失败，请重试~");
			}
		}else{
			// The response's resMsg is appended so the server's reason is shown to the user.
			showMsg("登录失败，请重试！"+res.optString("resMsg"));
			dissmissProgressDialog();
		}
	}

}
