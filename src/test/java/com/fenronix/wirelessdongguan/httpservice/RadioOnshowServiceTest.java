/*
 * Checks RadioOnshowService's week schedule for one broadcast and its list of the programmes now
 * on air.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class RadioOnshowServiceTest extends BackendTest {
    @Test
    public void weekProgrammeAndWhatIsOnAir() throws Exception {
        RadioOnshowService service = new RadioOnshowService(handler(RadioOnshowService.RadioOnshowServiceHandler.class));
        // Broadcast id 2 is echoed back as the callback's second argument, beside the JSON.
        service._getOneWeekProgramListInfo(2);
        Object[] week = await("onGetOneweekProgramListFinish");
        JSONArray days = ((JSONObject) week[0]).getJSONArray("broadCastList");
        assertEquals(2, week[1]);
        // Seven days, from Monday (星期一) at index 0 to Sunday (星期日) at index 6.
        assertEquals(7, days.length());
        assertEquals("星期一", days.getJSONObject(0).getString("weekday"));
        assertEquals("星期日", days.getJSONObject(6).getString("weekday"));

        service._getNowwatchProgramInfo();
        JSONArray onAir = json("onGetNowWatchProgramFinish").getJSONArray("programInfoList");
        assertEquals(3, onAir.length());
        JSONObject fm = onAir.getJSONObject(0);
        assertEquals("FM100.8", fm.getString("broadcastName"));
        // The part of timeRange before the first hyphen must equal the programme's begintime.
        assertEquals(fm.getJSONObject("program").getString("begintime"), fm.getString("timeRange").split("-")[0]);
    }
}
