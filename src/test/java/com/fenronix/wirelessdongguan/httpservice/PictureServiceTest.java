/*
 * Checks PictureService paging: page 0 returns four galleries, the first with three pictures, and
 * page 1 is empty, so numbering starts at zero and every gallery fits on the first page.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PictureServiceTest extends BackendTest {
    @Test
    public void galleriesComePagedFromPageZero() throws Exception {
        PictureService service = new PictureService(handler(PictureService.PictureServiceHandler.class));
        service._getPictureListInfo(0);
        JSONArray galleries = json("onGetPictureListFinish").getJSONObject("documents").getJSONArray("documents");
        assertEquals(4, galleries.length());
        JSONObject first = galleries.getJSONObject(0);
        assertEquals(3, first.getJSONArray("pics").length());
        // A page past the end still keeps its nested documents array, only empty.
        service._getPictureListInfo(1);
        assertEquals(0, json("onGetPictureListFinish").getJSONObject("documents").getJSONArray("documents").length());
    }
}
