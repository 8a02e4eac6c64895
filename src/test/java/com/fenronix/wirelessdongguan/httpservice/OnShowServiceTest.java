/*
 * Checks OnShowService's replay list: livecast 802 has two replays in a set order, and livecast
 * 801 has none, which gives an empty array rather than a failure.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;

public class OnShowServiceTest extends BackendTest {
    @Test
    public void replaysOfOneLivecast() throws Exception {
        OnShowService service = new OnShowService(handler(OnShowService.OnShowHandler.class));
        // Page size 20 and page 1 come before the livecast id.
        service._getOnshowCallBackList(20, 1, 802);
        JSONArray replays = json("onGetOnshowCallBackListFinish").getJSONArray("livebackList");
        assertEquals(2, replays.length());
        assertEquals("上午回放", replays.getJSONObject(0).getString("name"));
        service._getOnshowCallBackList(20, 1, 801);
        assertEquals(0, json("onGetOnshowCallBackListFinish").getJSONArray("livebackList").length());
    }
}
