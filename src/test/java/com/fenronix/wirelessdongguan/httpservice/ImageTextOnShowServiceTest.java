/*
 * Exercises ImageTextOnShowService against the BackendTest backend: creating and renaming a
 * livecast, posting and listing interactions, counting audience and likes, and uploading a cover.
 * Each step calls one underscore method and then reads that request's result through json or
 * await, by handler callback name, before the next call is made, so the steps run strictly in
 * order. Ids and picture URLs returned by earlier steps are fed into the later calls and
 * assertions.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class ImageTextOnShowServiceTest extends BackendTest {
    /**
     * Built anew by createService before each test, so no test reuses another test's service
     * instance.
     */
    private ImageTextOnShowService service;

    @Before
    public void createService() {
        // The service receives a handler that BackendTest builds from the ImageTextOnShowHandler
        // type, and the results the test reads arrive through that handler's callbacks.
        service = new ImageTextOnShowService(handler(ImageTextOnShowService.ImageTextOnShowHandler.class));
    }

    @Test
    public void hostCreatesALivecastAndRenamesIt() throws Exception {
        // A two-byte temp file serves as the cover, and createTempFile keeps its .png suffix.
        File cover = File.createTempFile("cover", ".png");
        Files.write(cover.toPath(), new byte[]{7, 7});
        // Adds a livecast for host 1002 whose end time lies after its begin time; the trailing 1,
        // -1, -1 are passed as they stand.
        service._addImageOnshowItem("新春游园", 1002, "现场直击", "小李", "2026-12-10 09:00", "2099-12-10 10:00", cover, 1, -1, -1);
        JSONObject added = json("onAddImageTextOnshowListItemFinish").getJSONObject("livecast");
        // The cover comes back as a URL under the image host's upload path, not as the local file
        // path.
        assertTrue(added.getString("picurl").startsWith("http://images.example/upload/"));

        // Lists with 1002 as the third argument; await returns the JSON at index 0 and that same
        // 1002 echoed at index 1, and count 1 shows only the new livecast matches.
        service._getImageOnshowList(20, 1, 1002, 1, 0);
        Object[] mine = await("onGetImagetextOnshowListFinish");
        assertEquals(1002, mine[1]);
        assertEquals(1, ((JSONObject) mine[0]).getInt("count"));

        // Renames the livecast by setting the single field "title"; its id is read as an int here
        // and as a string for the info call.
        service._setImageTextOnshowLivecast(added.getInt("id"), "title", "新春游园会");
        json("onSetImageTextOnshowLivecastStatesFinish");
        service._getImageTextOnshowInfo(added.getString("id"));
        JSONObject info = json("onGetImageTextOnshowInfoFinish").getJSONObject("livecast");
        assertEquals("新春游园会", info.getString("title"));
        // The rename leaves isOver at 0.
        assertEquals(0, info.getInt("isOver"));
        // The begin time was sent without seconds and comes back with ":00" appended.
        assertEquals("2026-12-10 09:00:00", info.getString("beginTime"));
    }

    @Test
    public void postsAreListedByTypeAndAudienceAndLikesCounted() throws Exception {
        // A text-only post of type 3 from user 1002 into livecast 801, with a null file list.
        service._addImageTextOnshowInteract(null, 1002, "莞城小李", 3, 801, "几点开始？");
        json("onAddImageTextOnshowInteractFinish");
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1});
        // The photo post passes its file in a mutable ArrayList, with empty text and type 2, from
        // user 1001.
        service._addImageTextOnshowInteract(new ArrayList<>(Collections.singletonList(photo)), 1001, "阳光主持", 2, 801, "");
        String picurl = json("onAddImageTextOnshowInteractFinish").getJSONObject("graphic").getString("picurl");

        // Lists only the types in "3,4,7,8,10": the type 3 question falls in this set and comes
        // first, and the set yields two posts in all.
        service._getImageTextOnshowInteract(20, 1, "3,4,7,8,10", 801, 0);
        JSONObject asked = json("onGetImageTextOnshowInteractFinish");
        JSONArray questions = asked.getJSONArray("graphicList");
        assertEquals(2, questions.length());
        assertEquals("几点开始？", questions.getJSONObject(0).getString("text"));
        // The listing also carries the livecast, whose hostId 1001 matches the user who made the
        // photo post.
        assertEquals(1001, asked.getJSONObject("livecast").getInt("hostId"));
        // The other type set contains 2, so the photo post comes first here and its picurl equals
        // the one returned when it was posted.
        service._getImageTextOnshowInteract(20, 1, "1,2,5,6,9", 801, 0);
        assertEquals(picurl, json("onGetImageTextOnshowInteractFinish").getJSONArray("graphicList").getJSONObject(0).getString("picurl"));

        service._inOutImageTextOnshow(801, 1);
        // Joining with 1 brings totalListen to 852.
        assertEquals(852, json("onInOutImageTextOnshowFinish").getInt("totalListen"));
        service._addImageTextOnshowChangeLikeCount(801, 3);
        // Adding 3 likes gives 814, so the count stood at 811 before the call.
        assertEquals(814, json("onAddImageTextOnshowLivecastChangeLikeCountFinish").getInt("likeCount"));
        service._getImageTextOnshowLivecast(801);
        // Reading the livecast state afterwards leaves totalListen at 852.
        assertEquals(852, json("onGetImageTextOnshowLivecastStatesFinish").getInt("totalListen"));
    }

    @Test
    public void coverChangeNeedsAKnownLivecast() throws Exception {
        File cover = File.createTempFile("cover", ".png");
        // Even an empty temp file uploads for livecast 801, and the returned URL keeps the .png
        // suffix.
        service._uploadPicsFile(cover, 801);
        assertTrue(json("onUploadPicsFileFinish").getString("picurl").endsWith(".png"));
        // Livecast 1 is unknown, so onRequestFailed fires in place of onUploadPicsFileFinish.
        service._uploadPicsFile(cover, 1);
        Object[] failed = await("onRequestFailed");
        // The failure callback carries the HTTP status first and the request type's ordinal
        // second, which ties this 404 to UPLOAD_PICSFILE.
        assertEquals(404, failed[0]);
        assertEquals(ImageTextOnShowService.ImageTextOnShowRequestType.UPLOAD_PICSFILE.ordinal(), failed[1]);
    }
}
