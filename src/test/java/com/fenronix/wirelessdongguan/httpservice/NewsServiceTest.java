/*
 * Checks NewsService's channel list and its paged feeds: a plain channel across two pages, the
 * headline channel whose reply splits into slide, selected and recommended arrays, and a town
 * feed.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class NewsServiceTest extends BackendTest {
    @Test
    public void channelsThenPagesOfAChannel() throws Exception {
        NewsService service = new NewsService(handler(NewsService.NewsServiceHandler.class));
        service._getChannelsInfo();
        JSONObject channels = json("onGetChannelsFinish").getJSONObject("channels");
        assertEquals("tt", channels.getJSONArray("channels").getJSONObject(0).getString("channelName"));

        // Page 0 of channel dg; this reply nests both its documents and its models arrays inside a
        // documents object.
        service._getNewsListInfo(0, "dg", 0);
        JSONObject page0 = json("onGetNewsListFinish").getJSONObject("documents");
        assertTrue(page0.getJSONArray("models").length() > 0);
        // Page 1 of the same channel holds only two documents.
        service._getNewsListInfo(1, "dg", 0);
        JSONObject page1 = json("onGetNewsListFinish").getJSONObject("documents");
        assertEquals(2, page1.getJSONArray("documents").length());
        // The item at index 9 of page 0 reappears at index 0 of page 1, so consecutive pages
        // overlap by one document.
        assertEquals(page0.getJSONArray("documents").getJSONObject(9).getInt("docid"), page1.getJSONArray("documents").getJSONObject(0).getInt("docid"));
    }

    @Test
    public void headlinesFirstPageAndTownNews() throws Exception {
        NewsService service = new NewsService(handler(NewsService.NewsServiceHandler.class));
        // Asks for page 0 of channel tt with 1 as the last argument; unlike the dg feed, the
        // arrays sit at the top level of the reply.
        service._getNewsListInfo(0, "tt", 1);
        JSONObject tt = json("onGetNewsListFinish");
        assertEquals(2, tt.getJSONArray("slideDocs").length());
        // the feed skips selectDocs' first: it is the head story of the slides
        assertEquals(tt.getJSONArray("slideDocs").getJSONObject(0).getInt("docid"), tt.getJSONArray("selectDocs").getJSONObject(0).getInt("docid"));
        assertEquals(2, tt.getJSONArray("selectDocs").length());
        // recmdDocs holds four entries.
        assertEquals(4, tt.getJSONArray("recmdDocs").length());
        // Town news takes a page and a town code; the first story for hm must carry the expected
        // title.
        service._getStreetNewsListInfo(0, "hm");
        JSONObject town = json("onGetStreetNewsListFinish").getJSONObject("documents");
        assertEquals("虎门服装交易会开幕", town.getJSONArray("documents").getJSONObject(0).getString("doctitle"));
    }
}
