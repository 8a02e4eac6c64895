/*
 * Drives ChangeUserInfoService against backend.Backend through a recording handler made before
 * each test. Each step reads the reply its callback carries. The phone test takes a captcha from
 * LoginRegisterService for the new number and reuses it.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class ChangeUserInfoServiceTest extends BackendTest {
    private ChangeUserInfoService service;

    @Before
    public void createService() {
        service = new ChangeUserInfoService(handler(ChangeUserInfoService.ChangeUserInfoServiceHandler.class));
    }

    @Test
    public void nicknamePasswordAndAvatar() throws Exception {
        service._changeUserInfo(1002, "username", "小李子");
        assertEquals("小李子", json("onchangeUserInfoFinish").getString("value"));
        // With "wrong" as its last argument the call is refused by message; the next call, with
        // "123456", must return status 0000.
        service._changePswInfo(1002, "654321", "wrong");
        assertEquals("原密码错误", json("onchangePswFinish").getString("resMsg"));
        service._changePswInfo(1002, "654321", "123456");
        assertEquals("0000", json("onchangePswFinish").getString("status"));
        // Any new temp file is uploaded; only the prefix of the returned head photo URL is
        // checked.
        service._changeHeadImage(File.createTempFile("head", ".png"), 1002);
        assertTrue(json("onChangeHeadImageFinish").getString("headPhotoUrl").startsWith("http://images.example/upload/head/"));
    }

    @Test
    public void phoneChangeNeedsTheCaptchaSentToTheNewNumber() throws Exception {
        LoginRegisterService login = new LoginRegisterService(handler(LoginRegisterService.LoginRegisterServiceHandler.class));
        login._getCaptcha("13699990000", 3);
        String captcha = json("onGetCaptchaFinish").getString("smsCaptcha");
        service._changeUserPhone(1002, "13699990000", captcha);
        assertEquals("13699990000", json("onchangePhoneNumFinish").getJSONObject("userInfo").getString("userTel"));
        // User 1001 asking for the number user 1002 has just taken must get status 0007.
        service._changeUserPhone(1001, "13699990000", captcha);
        assertEquals("0007", json("onchangePhoneNumFinish").getString("status"));
    }
}
