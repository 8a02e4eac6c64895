/*
 * Runs a phone-number login that uses an SMS verification code. Tapping the get-code button checks
 * the number's length, starts a 60-second countdown and asks LoginRegisterService for a code. When
 * the code arrives, onGetCaptchaFinish stores it in the "wirelessDongguan" preferences. The login
 * button compares the typed code with that stored value before it sends the login request. On
 * success, onLoginCaptchaFinish sends broadcasts, fills in and saves the current WirelessUser, and
 * closes the screen; the progress bar is shown while either request is in flight.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.httpservice.LoginRegisterService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

/**
 * The service reports back through the handler callbacks below, but only the get-code, code-login
 * and failure callbacks do anything here.
 */
public class CaptchaLoginActivity extends Activity implements LoginRegisterService.LoginRegisterServiceHandler {

    private LoginRegisterService loginRegisterService;
    private EditText accountText, pswText;
    private TextView hintAgreementText, getVerificationBtn, moreLoginTypeText;
    private Button personalLoginBtn;
    /**
     * A new countdown is created on each accepted tap, and the button stays disabled while one
     * runs.
     */
    private TimeCount time;
    private ImageView accountDeleteIcon;
    private ProgressBar loginProgressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captchalogin);
        PushAgent.getInstance(this).onAppStart();

        // The activity passes itself to the service as the handler, so every request result comes
        // back to the callbacks in this class.
        loginRegisterService = new LoginRegisterService(this);

        accountText = (EditText) findViewById(R.id.accountText);
        pswText = (EditText) findViewById(R.id.pswText);

        loginProgressBar = (ProgressBar) findViewById(R.id.loginProgressBar);

        accountDeleteIcon = (ImageView) findViewById(R.id.accountDeleteIcon);
        accountDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher below, which hides this icon again because
                // the length becomes 0.
                accountText.setText("");
            }
        });

        getVerificationBtn = (TextView) findViewById(R.id.getVerificationBtn);
        getVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: "123456" (6 characters) is rejected and "1234567" is
                // accepted, whatever the characters are.
                if (accountText.getText().toString().length() < 7) {
                    Toast.makeText(getApplicationContext(), "请输入正确的电话号码格式！", Toast.LENGTH_SHORT).show();
                } else {
                    // The timer is started and the button disabled before the request is sent, so
                    // further taps cannot send a second request until the countdown ends.
                    time = new CaptchaLoginActivity.TimeCount(60000, 1000);
                    time.start();
                    getVerificationBtn.setEnabled(false);
                    loginRegisterService._getCaptcha(accountText.getText().toString(), 4);
                    showProgressDialog();
                }
            }
        });

        accountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the account field holds at least one
                // character.
                if (s.length() > 0) {
                    accountDeleteIcon.setVisibility(View.VISIBLE);
                } else {
                    accountDeleteIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        personalLoginBtn = (Button) findViewById(R.id.personalLoginBtn);
        personalLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty, and this check also means a missing stored code
                // (default "") can never match below.
                if (accountText.getText().toString().equals("") || pswText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "格式输入错误！", Toast.LENGTH_SHORT).show();
                } else {
                    // Mode 0 is Context.MODE_PRIVATE, and the "smsCaptcha" key read here is the
                    // one written in onGetCaptchaFinish.
                    SharedPreferences settings = getSharedPreferences("wirelessDongguan", 0);
                    if (!pswText.getText().toString().equals(settings.getString("smsCaptcha", ""))) {
                        Toast.makeText(getApplicationContext(), "验证码不正确，请重新输入~", Toast.LENGTH_SHORT).show();
                    } else {
                        // The request is sent only after the local match; its result arrives in
                        // onLoginCaptchaFinish or onRequestFailed.
                        loginRegisterService._loginCaptcha(accountText.getText().toString(), pswText.getText().toString());
                        showProgressDialog();
                    }
                }
            }
        });

        hintAgreementText = (TextView) findViewById(R.id.hintAgreementText);

        // Html.fromHtml turns the font tag into a colour span, so only the agreement title is
        // shown in that colour.
        hintAgreementText.setText(Html
                .fromHtml("注册即表示您同意<font color=\"#ff552e\">《示例平台用户协议》</font>"));

        hintAgreementText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // WebsiteActivity gets the page address and title through the "website" and
                // "title" extras.
                Intent intent = new Intent(
                        CaptchaLoginActivity.this,
                        WebsiteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(
                        "website",
                        "http://app-portal.example/service/userAgreement.html");
                bundle.putString("title", "用户协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }


    /**
     * The same progress bar serves both the get-code request and the login request.
     */
    private void showProgressDialog() {
        loginProgressBar.setVisibility(View.VISIBLE);
    }

    private void dissmissProgressDialog() {
        loginProgressBar.setVisibility(View.GONE);
    }

    /**
     * This method has the public void name(View) signature that a layout onClick attribute needs.
     */
    public void backBtn(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired with the activity lifecycle, so each
        // visible period is recorded as a session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * This screen is finished after the switch, so Back from LoginActivity does not come back
     * here.
     */
    public void registerBtn(View v) {
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * This and the other empty callbacks exist only to satisfy the handler interface, because this
     * screen never sends those requests.
     */
    @Override
    public void onLoginFinish(JSONObject response) {


    }

    @Override
    public void onRegisterFinish(JSONObject response) {


    }

    private void showMsg(final String msg) {

        // Posting to the UI thread lets the service callbacks call this whatever thread they run
        // on.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {

        // The tag is compared against the enum ordinal, so only code-login failures show a message
        // and hide the bar, while other tags are just logged.
        if (tag == LoginRegisterService.LoginRegisterServiceRequestType.LOGINCAPTCHA.ordinal()) {
            showMsg("登录失败，请检查网络连接状况~");
            dissmissProgressDialog();
        }

        Log.e("response+++", "response+++++" + statusCode);
    }

    @Override
    public void onForgetPswFinish(JSONObject response) {


    }

    @Override
    public void onGetCaptchaFinish(JSONObject response) {
        // "0000" is treated as success, and any other status, including a missing one, takes the
        // failure branch.
        if (response.optString("status").equals("0000")) {

            String smsCaptcha = response.optString("smsCaptcha");

            SharedPreferences settings = getSharedPreferences("wirelessDongguan", 0);
            SharedPreferences.Editor localEditor = settings.edit();

            localEditor.putString("smsCaptcha", smsCaptcha);

            // commit() writes synchronously, so the code is already stored when the user taps
            // login.
            localEditor.commit();

            showMsg("获取成功，请输入验证码~");

        } else {
            showMsg("获取失败,请重试~");
        }

        // The bar is hidden on both branches.
        dissmissProgressDialog();

    }


    /**
     * The countdown drives the get-code button's label while it runs and restores the button when
     * it ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enabling, relabelling and resetting the background returns the button to its
            // state before the tap.
            getVerificationBtn.setEnabled(true);
            getVerificationBtn.setText("获取验证码");
            getVerificationBtn.setBackgroundResource(R.drawable.all_icon_comments_bg_up);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the milliseconds: 42500 shows "42", and the first tick, just
            // under 60000, shows 59.
            getVerificationBtn.setText(millisUntilFinished / 1000 + "秒后可重发");
        }
    }

    @Override
    public void onLoginCaptchaFinish(JSONObject response) {
        if (response.optString("status").equals("0000")) {
            // Both broadcasts are sent on the UI thread: first the fragment's flag1 action with
            // isshow=true, then the "com.add.imagetextonshow" action.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("isshow", true);
                    intent.setAction(ImageTextOnshowFragment.flag1);
                    sendBroadcast(intent);

                    Intent show = new Intent("com.add.imagetextonshow");
                    sendBroadcast(show);
                }
            });

            dissmissProgressDialog();

            // 登录成功，设置用户信息
            JSONObject data = response.optJSONObject("userInfo");

            String cityCode = data.optString("cityCode");
            // optInt returns 0 when a key is absent, and optString returns an empty string.
            int userId = data.optInt("userId");
            int isHost = data.optInt("isHost");

            String userName = data.optString("userName");
            int userSex = data.optInt("userSex");
            String userTel = data.optString("userTel");
            String userMail = data.optString("userMail");
            String userBirth = data.optString("userBirth");
            String headPhotoUrl = data.optString("headPhotoUrl");
            //签名
            String diySign = data.optString("diySign");

            // An existing current user is reused and every field is overwritten, so nothing from
            // an earlier login stays except fields not set here.
            WirelessUser currentUser = WirelessUser.currentUser();
            if (currentUser == null) {
                currentUser = new WirelessUser();
            }
            currentUser.diySign = diySign;
            currentUser.headPhotoUrl = headPhotoUrl;
            currentUser.name = userName;
            currentUser.userMail = userMail;
            currentUser.userSex = userSex;
            currentUser.cityCode = cityCode;
            currentUser.userBirth = userBirth;
            currentUser.userTel = userTel;
            currentUser.userId = userId;
            currentUser.isHost = isHost;
            // loginType 0 marks this user as having logged in by this path.
            currentUser.loginType = 0;

            // save() persists the user before the activity closes.
            currentUser.save();

            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is toggled with HIDE_NOT_ALWAYS just before the screen finishes.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            finish();
            
        } else {
            // The server's resMsg is appended to the toast so the user sees the reason the login
            // was refused.
            showMsg("登录失败，请重试！" + response.optString("resMsg"));
            dissmissProgressDialog();
        }
    }
}
