/*
 * Checks VideoShowService's news video list, the list for one programme split into period, segment
 * and channel arrays, and the view counter.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class VideoShowServiceTest extends BackendTest {
    @Test
    public void programmeVideosSplitIntoEpisodesClipsAndOtherProgrammes() throws Exception {
        VideoShowService service = new VideoShowService(handler(VideoShowService.VideoShowServiceHandler.class));
        // Channel sp, page 0: seven videos, the first with 100 views.
        service._getNewsVideoInfo(0, "sp");
        JSONArray news = json("onGetNewsVideoFinish").getJSONArray("videos");
        assertEquals(7, news.length());
        assertEquals(100, news.getJSONObject(0).getJSONObject("vodFileSub").getInt("viewCount"));

        // Programme 129 with 6 as the second argument: the channel array holds six entries, the
        // same as that size.
        service._getAllVideoList(1, 6, 129, 0);
        JSONObject all = json("onGetVideoAllListFinish");
        assertEquals(2, all.getJSONArray("period").length());
        assertEquals(1, all.getJSONArray("segment").length());
        assertEquals(6, all.getJSONArray("channel").length());
        assertEquals("东莞新闻", all.getJSONArray("period").getJSONObject(0).getJSONObject("catalog").getString("catalogName"));

        service._getAllVideoList(1, 20, 128, 0); // 今日莞事, a programme the home page opens
        assertEquals(1, json("onGetVideoAllListFinish").getJSONArray("period").length());

        // Counting a view on video 950 raises it to 101; this callback name has no on prefix.
        service._addWatchVideoCount(950, "http://video.example/vod/950.mp4");
        assertEquals(101, json("addWatchVideoCount").getInt("viewCount"));
    }
}
