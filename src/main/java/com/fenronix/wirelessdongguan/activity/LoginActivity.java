package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.httpservice.LoginRegisterService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

/**
 * 账号密码登录
 */
public class LoginActivity extends Activity implements LoginRegisterService.LoginRegisterServiceHandler {

    private LoginRegisterService loginRegisterService;
    private EditText accountText, pswText;
    private Button personalLoginBtn;
    private ProgressBar loginProgressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        PushAgent.getInstance(this).onAppStart();

        loginRegisterService = new LoginRegisterService(this);

        accountText = (EditText) findViewById(R.id.accountText);
        pswText = (EditText) findViewById(R.id.pswText);
        loginProgressBar = (ProgressBar) findViewById(R.id.loginProgressBar);

        personalLoginBtn = (Button) findViewById(R.id.personalLoginBtn);
        personalLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountText.getText().toString().equals("") || pswText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "格式输入错误！", Toast.LENGTH_SHORT).show();
                } else {
                    loginRegisterService._login(accountText.getText().toString(), pswText.getText().toString());
                    showProgressDialog();
                }
            }
        });
    }

    private void showProgressDialog() {
        loginProgressBar.setVisibility(View.VISIBLE);
    }

    private void dissmissProgressDialog() {
        loginProgressBar.setVisibility(View.GONE);
    }

    public void backBtn(View v) {
        finish();
    }

    // 注册
    public void registerBtn(View v) {
        Intent intent = new Intent(this, GetVerificationcodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 忘记密码
    public void forgetPswBtn(View v) {
        Intent intent = new Intent(this, GetVerificationcodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 验证码登录
    public void captchaLoginBtn(View v) {
        Intent intent = new Intent(this, CaptchaLoginActivity.class);
        startActivity(intent);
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

    private void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoginFinish(JSONObject response) {
        if (response.optString("status").equals("0000")) {
            Intent intent = new Intent();
            intent.putExtra("isshow", true);
            intent.setAction(ImageTextOnshowFragment.flag1);
            sendBroadcast(intent);

            Intent show = new Intent("com.add.imagetextonshow");
            sendBroadcast(show);

            dissmissProgressDialog();

            // 登录成功，设置用户信息
            JSONObject data = response.optJSONObject("userInfo");

            WirelessUser currentUser = WirelessUser.currentUser();
            if (currentUser == null) {
                currentUser = new WirelessUser();
            }
            currentUser.diySign = data.optString("diySign");
            currentUser.headPhotoUrl = data.optString("headPhotoUrl");
            currentUser.name = data.optString("userName");
            currentUser.userMail = data.optString("userMail");
            currentUser.userSex = data.optInt("userSex");
            currentUser.cityCode = data.optString("cityCode");
            currentUser.userBirth = data.optString("userBirth");
            currentUser.userTel = data.optString("userTel");
            currentUser.userId = data.optInt("userId");
            currentUser.isHost = data.optInt("isHost");
            currentUser.loginType = 0;
            currentUser.save();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pswText.getWindowToken(), 0);

            finish();
        } else {
            showMsg("登录失败，请重试！" + response.optString("resMsg"));
            dissmissProgressDialog();
        }
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        if (tag == LoginRegisterService.LoginRegisterServiceRequestType.LOGIN.ordinal()) {
            showMsg("登录失败，请检查网络连接状况~");
            dissmissProgressDialog();
        }
        Log.e("response+++", "response+++++" + statusCode);
    }

    @Override
    public void onRegisterFinish(JSONObject response) {
    }

    @Override
    public void onForgetPswFinish(JSONObject response) {
    }

    @Override
    public void onGetCaptchaFinish(JSONObject response) {
    }

    @Override
    public void onLoginCaptchaFinish(JSONObject response) {
    }
}
