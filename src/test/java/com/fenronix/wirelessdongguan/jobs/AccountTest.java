/*
 * Drives the account screens end to end under Robolectric against the test backend. Each step
 * types into a view and taps a button, then either reads the latest toast at once, when the screen
 * rejects input itself, or waits with until or untilToast when the outcome needs a backend reply.
 * SMS codes are read back from shared preferences by smsCode. WirelessUser.currentUser is checked
 * after each login and logout, and later steps reuse activity references obtained earlier in the
 * same flow.
 */
package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.CaptchaLoginActivity;
import com.fenronix.wirelessdongguan.activity.ChangeUserInfoActivity;
import com.fenronix.wirelessdongguan.activity.CheckVerificationcodeActivity;
import com.fenronix.wirelessdongguan.activity.GetVerificationcodeActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.RegisterActivity;
import com.fenronix.wirelessdongguan.activity.SunNetLoginActivity;
import com.fenronix.wirelessdongguan.activity.SunRegisterActivity;
import com.fenronix.wirelessdongguan.domin.WirelessUser;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Accounts: register, SMS and password login, reset password, change phone, 阳光网 accounts, profile, logout. */
public class AccountTest extends UserJobTest {

    /**
     * Returns the captcha stored under smsCaptcha in the wirelessDongguan preferences, or the
     * empty string when none is stored; each caller runs it only after a code request's success
     * toast, so it yields the code just fetched.
     */
    static String smsCode() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE).getString("smsCaptcha", "");
    }

    @Test
    public void registerLogInShowInMeRenameAndLogOut() throws Exception {
        // setup runs the activity through create, start and resume, and the controller is kept so
        // the activity can be cycled later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        tap(main.findViewById(R.id.tabbar_personal));
        // The Me header exists only after the personal tab opens, so the lookup waits for it.
        until(() -> main.findViewById(R.id.personalCircleText) != null);
        final TextView me = main.findViewById(R.id.personalCircleText);
        // While logged out, the header prompts the user to log in.
        assertEquals("点击登录", me.getText().toString());

        tap(main.findViewById(R.id.personalHeadImage1Layout));
        CaptchaLoginActivity captchaLogin = next(main, CaptchaLoginActivity.class);
        // ServiceTabTest.find locates the register entry by its text among the window's views.
        tap(ServiceTabTest.find(captchaLogin.getWindow().getDecorView(), "注册"));
        LoginActivity login = next(captchaLogin, LoginActivity.class);
        tap(login.findViewById(R.id.registerText));
        GetVerificationcodeActivity getCode = next(login, GetVerificationcodeActivity.class);
        type(getCode, R.id.phoneEdit, "13900001234");
        tap(getCode.findViewById(R.id.personalLoginBtn));
        untilToast("获取成功，请输入验证码~");
        CheckVerificationcodeActivity check = next(getCode, CheckVerificationcodeActivity.class);
        // The code typed is the one the backend sent, read back from preferences.
        type(check, R.id.verificationEdit, smsCode());
        tap(check.findViewById(R.id.checkVerificationBtn));
        RegisterActivity register = next(check, RegisterActivity.class);
        type(register, R.id.pswText, "abc123");
        type(register, R.id.repeatPswText, "abc123");
        tap(register.findViewById(R.id.personalLoginBtn));
        untilToast("注册成功，请登录！");

        // login still holds the login screen opened earlier in this flow, and it is filled in
        // here.
        type(login, R.id.accountText, "13900001234");
        type(login, R.id.pswText, "abc123");
        tap(login.findViewById(R.id.personalLoginBtn));
        // A successful login finishes the activity, so the test waits on isFinishing instead of a
        // toast.
        until(login::isFinishing);
        // The held TextView shows the new name only if the Me header is refreshed during this
        // stop-and-resume cycle.
        home.pause().stop().restart().start().resume(); // back on the Me tab
        // The shown name ends in 1234, the last four digits of the registered phone.
        assertEquals("用户1234", me.getText().toString());

        tap(main.findViewById(R.id.personalHeadImage1Layout));
        ChangeUserInfoActivity profile = next(main, ChangeUserInfoActivity.class);
        // The profile shows the phone number used to register.
        assertEquals("13900001234", ((TextView) profile.findViewById(R.id.nowPhoneNum)).getText().toString());
        type(profile, R.id.nickNameEdit, "东莞阿明");
        tap(profile.findViewById(R.id.saveBtn));
        untilToast("昵称修改成功！");
        // A successful nickname save finishes the profile screen.
        assertTrue(profile.isFinishing());
        home.pause().stop().restart().start().resume();
        assertEquals("东莞阿明", me.getText().toString());

        tap(main.findViewById(R.id.personalHeadImage1Layout));
        profile = next(main, ChangeUserInfoActivity.class);
        tap(profile.findViewById(R.id.personalLogoutBtn));
        // Logout asks for confirmation in a dialog, and tapping its okText completes it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okText));
        assertTrue(profile.isFinishing());
        // Logging out clears the current user, and the header returns to the login prompt after
        // another cycle.
        assertNull(WirelessUser.currentUser());
        home.pause().stop().restart().start().resume();
        assertEquals("点击登录", me.getText().toString());
    }

    @Test
    public void smsLogInRefusesAWrongCode() throws Exception {
        CaptchaLoginActivity login = Robolectric.buildActivity(CaptchaLoginActivity.class).setup().get();
        // A five-digit number fails the format check, and the toast is read straight after the tap
        // without untilToast.
        type(login, R.id.accountText, "13800");
        tap(login.findViewById(R.id.getVerificationBtn));
        assertEquals("请输入正确的电话号码格式！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.accountText, "13800000002");
        tap(login.findViewById(R.id.getVerificationBtn));
        untilToast("获取成功，请输入验证码~");
        // Picks whichever code differs from the stored one, so this attempt must fail.
        type(login, R.id.pswText, "000000".equals(smsCode()) ? "111111" : "000000");
        tap(login.findViewById(R.id.personalLoginBtn));
        // The wrong code is refused at once; no wait comes before the toast check.
        assertEquals("验证码不正确，请重新输入~", ShadowToast.getTextOfLatestToast());
        type(login, R.id.pswText, smsCode());
        tap(login.findViewById(R.id.personalLoginBtn));
        until(login::isFinishing);
        WirelessUser user = WirelessUser.currentUser();
        // The account on file for this number is user 1002, and loginType 0 marks a phone login,
        // against 1 for the SunNet login below.
        assertEquals(1002, user.userId);
        assertEquals("莞城小李", user.name);
        assertEquals(0, user.loginType);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form is refused with a format toast, read without waiting.
        tap(login.findViewById(R.id.personalLoginBtn));
        assertEquals("格式输入错误！", ShadowToast.getTextOfLatestToast());
        // Forgot password opens the same code screen under the 忘记密码 title.
        tap(login.findViewById(R.id.forgetPswText));
        GetVerificationcodeActivity getCode = next(login, GetVerificationcodeActivity.class);
        assertEquals("忘记密码", ((TextView) getCode.findViewById(R.id.titleText)).getText().toString());
        type(getCode, R.id.phoneEdit, "13800000001");
        tap(getCode.findViewById(R.id.personalLoginBtn));
        untilToast("获取成功，请输入验证码~");
        CheckVerificationcodeActivity check = next(getCode, CheckVerificationcodeActivity.class);
        // "x" does not pass verification.
        type(check, R.id.verificationEdit, "x");
        tap(check.findViewById(R.id.checkVerificationBtn));
        assertEquals("验证未通过，请重试！", ShadowToast.getTextOfLatestToast());
        type(check, R.id.verificationEdit, smsCode());
        tap(check.findViewById(R.id.checkVerificationBtn));
        RegisterActivity register = next(check, RegisterActivity.class);
        type(register, R.id.pswText, "newpass1");
        // Mismatched passwords are caught on tap, before anything is sent.
        type(register, R.id.repeatPswText, "newpass2");
        tap(register.findViewById(R.id.personalLoginBtn));
        assertEquals("两次输入的不相同！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.repeatPswText, "newpass1");
        tap(register.findViewById(R.id.personalLoginBtn));
        untilToast("修改成功，请登录！");

        type(login, R.id.accountText, "13800000001");
        // The old password 123456 now fails with a backend toast, and the new one then logs in.
        type(login, R.id.pswText, "123456");
        tap(login.findViewById(R.id.personalLoginBtn));
        untilToast("登录失败，请重试！密码错误");
        type(login, R.id.pswText, "newpass1");
        tap(login.findViewById(R.id.personalLoginBtn));
        until(login::isFinishing);
        assertEquals("阳光主持", WirelessUser.currentUser().name);
    }

    @Test
    public void aRegisteredPhoneIsSentToResetThePassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registering a number already on file leads from the code screen to another
        // GetVerificationcodeActivity, titled for a password reset.
        tap(login.findViewById(R.id.registerText));
        GetVerificationcodeActivity getCode = next(login, GetVerificationcodeActivity.class);
        tap(getCode.findViewById(R.id.personalLoginBtn));
        assertEquals("请输入正确的电话号码格式！", ShadowToast.getTextOfLatestToast());
        type(getCode, R.id.phoneEdit, "13800000002");
        tap(getCode.findViewById(R.id.personalLoginBtn));
        untilToast("该手机号已注册");
        getCode = next(getCode, GetVerificationcodeActivity.class);
        assertEquals("忘记密码", ((TextView) getCode.findViewById(R.id.titleText)).getText().toString());
    }

    /**
     * Logs in the account on file by phone and password, waits for the login screen to finish so
     * that a current user is set, then opens a fresh profile screen for that user.
     */
    static ChangeUserInfoActivity loggedInProfile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accountText, "13800000002");
        type(login, R.id.pswText, "123456");
        tap(login.findViewById(R.id.personalLoginBtn));
        until(login::isFinishing);
        return Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
    }

    @Test
    public void changePhone() throws Exception {
        ChangeUserInfoActivity profile = loggedInProfile();
        // Changing the phone reuses the code screen under its own title, and a correct code
        // completes the change without a register step.
        tap(profile.findViewById(R.id.changePhoneNumLayout));
        GetVerificationcodeActivity getCode = next(profile, GetVerificationcodeActivity.class);
        assertEquals("修改手机号", ((TextView) getCode.findViewById(R.id.titleText)).getText().toString());
        type(getCode, R.id.phoneEdit, "13700007777");
        tap(getCode.findViewById(R.id.personalLoginBtn));
        untilToast("获取成功，请输入验证码~");
        CheckVerificationcodeActivity check = next(getCode, CheckVerificationcodeActivity.class);
        type(check, R.id.verificationEdit, smsCode());
        tap(check.findViewById(R.id.checkVerificationBtn));
        untilToast("修改号码成功!");

        // Removing the local user forces a real login, where the new phone with the old password
        // resolves to the same user 1002.
        WirelessUser.removeUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accountText, "13700007777");
        type(login, R.id.pswText, "123456");
        tap(login.findViewById(R.id.personalLoginBtn));
        until(login::isFinishing);
        assertEquals(1002, WirelessUser.currentUser().userId);
    }

    @Test
    public void changePasswordAndAvatar() throws Exception {
        ChangeUserInfoActivity profile = loggedInProfile();
        type(profile, R.id.currentPsw, "123456");
        type(profile, R.id.newPsw, "654321");
        // A mismatched confirmation is refused at once, while a wrong current password is reported
        // only after the backend answers, hence untilToast.
        type(profile, R.id.checkPsw, "654320");
        tap(profile.findViewById(R.id.saveBtn));
        assertEquals("两次密码输入不正确！", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.currentPsw, "111111");
        type(profile, R.id.checkPsw, "654321");
        tap(profile.findViewById(R.id.saveBtn));
        untilToast("原密码错误");
        type(profile, R.id.currentPsw, "123456");
        tap(profile.findViewById(R.id.saveBtn));
        untilToast("密码修改成功！");
        // Success finishes the profile, so the avatar part opens a new one.
        assertTrue(profile.isFinishing());

        profile = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        tap(profile.findViewById(R.id.changeHeadImageLayout));
        // The album option in the dialog starts an ACTION_PICK for a result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.albumLayout));
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning an image URI makes the screen start the crop action next.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap head = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The crop result carries a 300 by 300 bitmap in its data extra, which the screen uploads
        // as the head photo.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
        untilToast("头像修改成功！");
        String url = WirelessUser.currentUser().headPhotoUrl;
        // The URL must lie under the head upload path, and opening it must return image bytes.
        assertTrue(url, url.startsWith("http://images.example/upload/head/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void sunnetRegisterAndLogIn() throws Exception {
        SunRegisterActivity register = Robolectric.buildActivity(SunRegisterActivity.class).setup().get();
        // Asking for a code with no phone entered is refused.
        tap(register.findViewById(R.id.personalGetVerificationText));
        assertEquals("请输入手机号码~", ShadowToast.getTextOfLatestToast());
        type(register, R.id.publishRealPhone, "13600001111");
        tap(register.findViewById(R.id.personalGetVerificationText));
        type(register, R.id.publishName, "dgreader");
        type(register, R.id.publishRealName, "李明");
        type(register, R.id.publishPsw, "secret1");
        type(register, R.id.publishPswAgain, "secret2");
        type(register, R.id.publishEmail, "li@example.com");
        // "x" goes in as the code, so once the passwords match, the code check is the one that
        // fails.
        type(register, R.id.publishVerification, "x");
        tap(register.findViewById(R.id.personalLoginBtn));
        assertEquals("两次输入密码不相同~", ShadowToast.getTextOfLatestToast());
        type(register, R.id.publishPswAgain, "secret1");
        tap(register.findViewById(R.id.personalLoginBtn));
        assertEquals("验证码错误~", ShadowToast.getTextOfLatestToast());
        until(() -> ReflectionHelpers.getField(register, "verificationText") != null); // the code the SMS brings
        // verificationText holds the code the screen compares against; it is read by reflection
        // and typed in.
        type(register, R.id.publishVerification, ReflectionHelpers.getField(register, "verificationText"));
        tap(register.findViewById(R.id.personalLoginBtn));
        untilToast("注册成功，请登录~");
        assertTrue(register.isFinishing());
        SunRegisterActivity again = Robolectric.buildActivity(SunRegisterActivity.class).setup().get();
        // Setting verificationText directly lets the screen's own code check pass without a second
        // SMS, leaving only the backend's duplicate-username refusal.
        ReflectionHelpers.setField(again, "verificationText", "123456");
        // Field values are copied from the views of the first, now finished, activity.
        for (int id : new int[]{R.id.publishRealPhone, R.id.publishName, R.id.publishRealName, R.id.publishPsw, R.id.publishEmail}) {
            type(again, id, ((TextView) register.findViewById(id)).getText().toString());
        }
        type(again, R.id.publishPswAgain, "secret1");
        type(again, R.id.publishVerification, "123456");
        tap(again.findViewById(R.id.personalLoginBtn));
        untilToast("注册失败，用户名已经存在~");

        SunNetLoginActivity login = Robolectric.buildActivity(SunNetLoginActivity.class).setup().get();
        type(login, R.id.sunAccountText, "dgreader");
        type(login, R.id.sunPswText, "secret2");
        tap(login.findViewById(R.id.sunPersonalLoginBtn));
        // The wrong password is reported only after the backend replies.
        untilToast("登录失败，密码不正确~");
        type(login, R.id.sunPswText, "secret1");
        tap(login.findViewById(R.id.sunPersonalLoginBtn));
        until(login::isFinishing);
        WirelessUser user = WirelessUser.currentUser();
        assertEquals("dgreader", user.name);
        // loginType 1 marks a SunNet login.
        assertEquals(1, user.loginType);
        ChangeUserInfoActivity profile = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        // SunNet users cannot edit their profile here: the save button is hidden, and a toast
        // explains why when the screen opens.
        assertEquals(View.GONE, profile.findViewById(R.id.saveBtn).getVisibility());
        assertEquals("阳光网用户登录，请到阳光网网站修改资料~", ShadowToast.getTextOfLatestToast());
    }
}
