package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class VideoShowServiceTest extends BackendTest {
    @Test
    public void programmeVideosSplitIntoEpisodesClipsAndOtherProgrammes() throws Exception {
        VideoShowService service = new VideoShowService(handler(VideoShowService.VideoShowServiceHandler.class));
        service._getNewsVideoInfo(0, "sp");
        JSONArray news = json("onGetNewsVideoFinish").getJSONArray("videos");
        assertEquals(7, news.length());
        assertEquals(100, news.getJSONObject(0).getJSONObject("vodFileSub").getInt("viewCount"));

        service._getAllVideoList(1, 6, 31, 0);
        JSONObject all = json("onGetVideoAllListFinish");
        assertEquals(2, all.getJSONArray("period").length());
        assertEquals(1, all.getJSONArray("segment").length());
        assertEquals(2, all.getJSONArray("channel").length());
        assertEquals("东莞新闻", all.getJSONArray("period").getJSONObject(0).getJSONObject("catalog").getString("catalogName"));

        service._addWatchVideoCount(950, "http://video.example/vod/950.mp4");
        assertEquals(101, json("addWatchVideoCount").getInt("viewCount"));
    }
}
