/*
 * Checks TVOnshowService's one-day programme for a channel and its list of what is now on across
 * channels.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TVOnshowServiceTest extends BackendTest {
    @Test
    public void dayProgrammeComesEscapedAndTheCurrentOneIsWorkedOut() throws Exception {
        TVOnshowService service = new TVOnshowService(handler(TVOnshowService.TVOnshowServiceHandler.class));
        // Channel 5 and a date string; the first entry echoes that same date in p_date.
        service._getOneDayProgramListInfo(5, "2026-12-10");
        JSONObject day = json("onGetOnedayProgramListFinish").getJSONArray("program").getJSONObject(0);
        assertEquals("2026-12-10", day.getString("p_date"));
        String text = day.getString("p_content");
        // The assertions match only if p_content reaches the handler in this escaped form.
        assertTrue(text.startsWith("00%3A00%26nbsp%3B%26nbsp%3B%u91CD%u64AD"));
        assertTrue(text.contains("%3Cbr%3E06%3A30"));

        // This method is spelled NowWatch while its callback is spelled Nowwatch, the reverse of
        // the radio service.
        service._getNowWatchProgramInfo();
        JSONArray now = json("onGetNowwatchProgramFinish").getJSONArray("tvInfoList");
        assertEquals(2, now.length());
        assertEquals("东莞综合", now.getJSONObject(0).getString("tvName"));
    }
}
