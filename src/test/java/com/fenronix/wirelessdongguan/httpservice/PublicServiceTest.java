/*
 * Covers PublicService's shared features on documents: comments, favourites, likes and the
 * per-user stats, plus comments sent through the Sunnet calls. Each call names a document by an id
 * and a type number, and the comment, favour and stats calls for the same pair must agree. The
 * last test shows that a comment published through _publishSunnetComment is also listed and
 * counted by the ordinary comment calls for document 600.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PublicServiceTest extends BackendTest {
    @Test
    public void commentIsListedCountedThenDeleted() throws Exception {
        PublicService service = new PublicService(handler(PublicService.PublicHandler.class));
        // User 1002 comments on document 950 of type 8; the trailing text arguments are passed as
        // they stand.
        service._publishComment(1002, 950, 8, "好看", "", "莞城小李", "东莞新闻");
        assertEquals("0000", json("onPublishCommentFinish").getString("status"));
        // With -1 first, page size 10 and page 1, count 1 shows this is the only comment on 950/8.
        service._getCommentList(-1, 950, 8, 10, 1);
        JSONObject list = json("onGetCommentListFinish");
        assertEquals(1, list.getInt("count"));
        JSONObject comment = list.getJSONArray("commentList").getJSONObject(0);
        assertEquals("好看", comment.getString("content"));

        // totalComments in the stats agrees with the listed count.
        service._getUserOperateEvents(1002, 950, 8);
        assertEquals(1, json("onGetUserOpearteEventFinish").getInt("totalComments"));
        // Deletion goes by the comment's logicId, not its position, and the document pair is
        // passed again.
        service._deleteComment(comment.getInt("logicId"), 950, 8);
        assertEquals("0000", json("onDeleteCommentFinish").getString("status"));
        // The same listing now counts zero.
        service._getCommentList(-1, 950, 8, 10, 1);
        assertEquals(0, json("onGetCommentListFinish").getInt("count"));
    }

    @Test
    public void favourAndLikeShowInTheStats() throws Exception {
        PublicService service = new PublicService(handler(PublicService.PublicHandler.class));
        // A 1 in the fourth argument adds the favourite; the later call with -1 removes it.
        service._favor(1002, 5, 1, 1, "http://news.example/doc/5.html", "", "东莞新闻");
        json("onFavorFinish");
        // Liking document 5 of type 1 brings totalLikes to 1, and the stats read later report the
        // same total.
        service._praise(5, 1, 0);
        assertEquals(1, json("onPraiseFinish").getInt("totalLikes"));
        service._favorList(1002, 0, 1);
        JSONArray favours = json("onGetFavorListFinish").getJSONArray("favorList");
        assertEquals(5, favours.getJSONObject(0).getInt("docId"));
        service._getUserOperateEvents(1002, 5, 1);
        JSONObject stats = json("onGetUserOpearteEventFinish");
        // isFavor is 1 because user 1002 favoured document 5 above.
        assertEquals(1, stats.getInt("isFavor"));
        assertEquals(1, stats.getInt("totalLikes"));

        // The same call with -1 and an empty URL clears the favourite, and isFavor drops to 0.
        service._favor(1002, 5, 1, -1, "", "", "东莞新闻");
        json("onFavorFinish");
        service._getUserOperateEvents(1002, 5, 1);
        assertEquals(0, json("onGetUserOpearteEventFinish").getInt("isFavor"));
    }

    @Test
    public void sunnetCommentRoundTripsInGbk() throws Exception {
        PublicService service = new PublicService(handler(PublicService.PublicHandler.class));
        // Document 1188 with type argument 3; -1 and the IP address are passed as they stand.
        service._publishSunnetComment(1188, 3, -1, "阳光网友", "支持东莞地铁", "", "东莞地铁", "10.0.0.9");
        // The success flag is read under the key sucess, as the reply names it, and equals 1.
        assertEquals(1, json("onPublishSunnetCommentFinish").getInt("sucess"));
        // The Sunnet list nests comments under jsonObject and counts them in totalCount.
        service._getSunnetComment(1188, 3, 20, 1);
        JSONObject list = json("onGetSunnetCommentListFinish");
        assertEquals(1, list.getInt("totalCount"));
        assertEquals("支持东莞地铁", list.getJSONArray("jsonObject").getJSONObject(0).getString("content"));
    }

    @Test
    public void galleryCommentPostedToSunnetIsListedAndCountedByCommon24() throws Exception {
        PublicService service = new PublicService(handler(PublicService.PublicHandler.class));
        // Same call for document 600, with the same -1 and IP arguments.
        service._publishSunnetComment(1188, 600, -1, "阳光网友", "晨雾真美", "", "松山湖晨雾", "10.0.0.9");
        assertEquals(1, json("onPublishSunnetCommentFinish").getInt("sucess"));
        // The ordinary comment list for document 600 with type 2 finds that comment.
        service._getCommentList(-1, 600, 2, 10, 1);
        JSONObject list = json("onGetCommentListFinish");
        assertEquals(1, list.getInt("count"));
        assertEquals("晨雾真美", list.getJSONArray("commentList").getJSONObject(0).getString("content"));
        // Even with user 0 passed, totalComments still counts the comment.
        service._getUserOperateEvents(0, 600, 2);
        assertEquals(1, json("onGetUserOpearteEventFinish").getInt("totalComments"));
    }
}
