/*
 * Runs LoginRegisterService through SMS registration and captcha login against the test backend,
 * checking the status each step returns and taking each captcha from the preceding getCaptcha
 * reply.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class LoginRegisterServiceTest extends BackendTest {
    @Test
    public void registerWithCaptchaThenLogInWithOne() throws Exception {
        LoginRegisterService service = new LoginRegisterService(handler(LoginRegisterService.LoginRegisterServiceHandler.class));
        service._getCaptcha("13911112222", 1);
        String captcha = json("onGetCaptchaFinish").getString("smsCaptcha");
        // Picks whichever of the two codes differs from the real one, so this first registration
        // must fail with status 0005.
        service._register("13911112222", "secret", captcha.equals("100000") ? "100001" : "100000");
        assertEquals("0005", json("onRegisterFinish").getString("status"));
        service._register("13911112222", "secret", captcha);
        assertEquals("0000", json("onRegisterFinish").getString("status"));

        service._getCaptcha("13911112222", 1);
        // Asking again with type 1 now yields 0007 because the number is registered; type 4
        // instead returns a code that captcha login accepts.
        assertEquals("0007", json("onGetCaptchaFinish").getString("status"));
        service._getCaptcha("13911112222", 4);
        service._loginCaptcha("13911112222", json("onGetCaptchaFinish").getString("smsCaptcha"));
        JSONObject user = json("onLoginCaptchaFinish").getJSONObject("userInfo");
        assertEquals("13911112222", user.getString("userTel"));
        assertEquals(0, user.getInt("isHost"));
    }
}
