/*
 * Walks OnedayNewsService's tip-off flow: upload a picture, publish a tip-off citing the returned
 * address, find it unaudited in the poster's own list, and confirm that the public category 1 list
 * leaves it out. A second test checks the support counter and the status returned for an unknown
 * tip-off.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class OnedayNewsServiceTest extends BackendTest {
    @Test
    public void publishedTipOffWaitsForAuditInTheUsersList() throws Exception {
        OnedayNewsService service = new OnedayNewsService(handler(OnedayNewsService.OnedayNewsServiceHandler.class));
        File pic = File.createTempFile("broke", ".jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // The upload reply's msg field holds the stored picture address, which publishing takes as
        // its last argument.
        service._uploadFileImage(pic);
        JSONObject upload = json("onUploadFileFinish");
        assertTrue(upload.getBoolean("success"));

        // Category 1, posted by user 1002; the text fields are passed as they stand.
        service._publishBroke(1, "路灯不亮了", "生活馆", "小王", 1002, "13800000002", upload.getString("msg"));
        assertTrue(json("onPublishBrokeFinish").getBoolean("success"));
        service._getUserBroke(1002, 20, 1);
        JSONObject mine = json("onGetUserBrokeListFinish").getJSONObject("broke");
        JSONObject latest = mine.getJSONArray("rows").getJSONObject(0);
        assertEquals("路灯不亮了", latest.getString("content"));
        // audit 0 marks the new tip-off as not yet reviewed, and its first picture's orgpic equals
        // the uploaded address.
        assertEquals(0, latest.getInt("audit"));
        assertEquals(upload.getString("msg"), latest.getJSONArray("pics").getJSONObject(0).getString("orgpic"));

        // The first argument, 0, is passed as is; each returned row must belong to category 1 and
        // none may be the new, unaudited tip-off.
        service._getBrokeListInfo(0, 20, 1);
        JSONArray published = json("onGetBrokeListFinish").getJSONObject("broke").getJSONArray("rows");
        for (int i = 0; i < published.length(); i++) {
            assertEquals(1, published.getJSONObject(i).getInt("cateid"));
            assertTrue(published.getJSONObject(i).getInt("bid") != latest.getInt("bid"));
            assertTrue(published.getJSONObject(i).getString("userpic").startsWith("/")); // the app puts the image host before it
        }
    }

    @Test
    public void supportCountsUp() throws Exception {
        OnedayNewsService service = new OnedayNewsService(handler(OnedayNewsService.OnedayNewsServiceHandler.class));
        // Supporting tip-off 700 raises its count from 3 to 4.
        service._addSupport(700);
        assertEquals(4, json("onAddSupportFinish").getInt("support"));
        // Id 1 matches no tip-off, so the reply carries status 0004 instead of a count.
        service._addSupport(1);
        assertEquals("0004", json("onAddSupportFinish").getString("status"));
    }
}
