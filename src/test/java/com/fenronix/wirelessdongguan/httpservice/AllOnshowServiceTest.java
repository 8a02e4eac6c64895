/*
 * Fetches all programmes once and checks three lists of that one reply: live rooms, TV and radio.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AllOnshowServiceTest extends BackendTest {
    @Test
    public void liveRoomsTvAndRadio() throws Exception {
        new AllOnshowService(handler(AllOnshowService.ALLOnshowServiceHandler.class))._getAllProgramInfo(1);
        JSONObject all = json("onGetAllProgramListFinish");
        JSONArray rooms = all.getJSONArray("livecastList");
        // The live room list has three entries, 803 comes first, and only the third is checked for
        // isOver.
        assertEquals(3, rooms.length());
        assertEquals(803, rooms.getJSONObject(0).getInt("id"));
        assertEquals(1, rooms.getJSONObject(2).getInt("isOver"));
        assertEquals(6, all.getJSONArray("tvList").getJSONObject(1).getInt("broadcastId"));
        assertEquals(3, all.getJSONArray("broadcastList").length());
    }
}
