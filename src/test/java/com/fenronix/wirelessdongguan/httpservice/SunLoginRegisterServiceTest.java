/*
 * Registers an account through SunLoginRegisterService, checks that a second registration with the
 * same username is refused, then logs in with a wrong password and then the right one.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class SunLoginRegisterServiceTest extends BackendTest {
    @Test
    public void registeredSunUserLogsInWithItsPasswordOnly() throws Exception {
        SunLoginRegisterService service = new SunLoginRegisterService(handler(SunLoginRegisterService.SunLoginRegisterServiceHandler.class));
        // On success, result comes back as the string "0".
        service._register("dgfan", "莞迷", "pw1", "fan@example.com", "13700000000", "10.0.0.1");
        assertEquals("0", json("onSunRegisterFinish").getJSONObject("sunresult").getString("result"));
        // Repeating the same registration yields "-3".
        service._register("dgfan", "莞迷", "pw1", "fan@example.com", "13700000000", "10.0.0.1");
        assertEquals("-3", json("onSunRegisterFinish").getJSONObject("sunresult").getString("result"));

        // The login result is read as an int: -2 for a wrong password, 0 on success, along with
        // the stored mobile.
        service._login("dgfan", "pw2");
        assertEquals(-2, json("onSunCheckLoginFinish").getJSONObject("sunresult").getInt("result"));
        service._login("dgfan", "pw1");
        JSONObject ok = json("onSunCheckLoginFinish").getJSONObject("sunresult");
        assertEquals(0, ok.getInt("result"));
        assertEquals("13700000000", ok.getString("mobile"));
    }
}
