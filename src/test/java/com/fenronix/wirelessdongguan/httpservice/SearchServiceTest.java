/*
 * Runs SearchService's three keyword searches, over news, videos and tip-offs, each for page 1,
 * and checks the matching items inside each reply's own nesting.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;

public class SearchServiceTest extends BackendTest {
    @Test
    public void keywordSearchesNewsVideosAndTipOffs() throws Exception {
        SearchService service = new SearchService(handler(SearchService.SearchServiceHandler.class));
        // News results sit under searchNewsList nested twice, and the keyword matches a single
        // headline.
        service._newsSearch("地铁", 1);
        JSONArray news = json("onSearchNewsFinish").getJSONObject("searchNewsList").getJSONArray("searchNewsList");
        assertEquals(1, news.length());
        assertEquals("东莞地铁1号线全线贯通", news.getJSONObject(0).getString("newsTitle"));
        // Videos come under videos.list, and each carries its catalog object.
        service._videoSearch("今日关注", 1);
        JSONArray videos = json("onSearchVideoFinish").getJSONObject("videos").getJSONArray("list");
        assertEquals(2, videos.length());
        assertEquals("今日关注", videos.getJSONObject(0).getJSONObject("catalog").getString("catalogName"));
        // The tip-off search returns rows at the top level, with bid 700 first.
        service._onedayNewsSearch("红绿灯", 1);
        assertEquals(700, json("onSearchOnedayNewsFinish").getJSONArray("rows").getJSONObject(0).getInt("bid"));
    }
}
