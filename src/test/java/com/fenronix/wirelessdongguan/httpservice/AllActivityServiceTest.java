/*
 * Asks AllActivityService for pages of activities and reads each reply from the
 * onGetAllActivityListFinish callback.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

public class AllActivityServiceTest extends BackendTest {
    @Test
    public void activitiesNewestFirstByPage() throws Exception {
        AllActivityService service = new AllActivityService(handler(AllActivityService.ALLActivityServiceHandler.class));
        // With 1 as the second argument, two activities come back, newest createTime first; with
        // 3, only one.
        service._getAllActivityInfo(2, 1, 1);
        JSONArray first = json("onGetAllActivityListFinish").getJSONArray("activities");
        assertEquals(2, first.length());
        assertEquals("晒晒你的东莞年味", first.getJSONObject(0).getString("title"));
        assertTrue(first.getJSONObject(0).getLong("createTime") > first.getJSONObject(1).getLong("createTime"));
        service._getAllActivityInfo(2, 3, 1);
        assertEquals(1, json("onGetAllActivityListFinish").getJSONArray("activities").length());
    }
}
