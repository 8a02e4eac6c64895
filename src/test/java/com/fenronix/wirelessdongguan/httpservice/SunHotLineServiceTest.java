/*
 * Checks SunHotLineService's paged question and reply lists, its keyword search, and its
 * department list.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;

public class SunHotLineServiceTest extends BackendTest {
    @Test
    public void questionsRepliesAndSearch() throws Exception {
        SunHotLineService service = new SunHotLineService(handler(SunHotLineService.SunHotLineServiceHandler.class));
        // Page 1 with page size 20 holds five questions.
        service._getQuestionListInfo(20, 1);
        assertEquals(5, json("onGetSunHotLineQuestionFinish").getJSONObject("hotline").getJSONArray("questionlist").length());
        // The reply list returns only the two answered ones.
        service._getReplyListInfo(20, 1);
        JSONArray answered = json("onGetSunHotLineReplyFinish").getJSONObject("hotline").getJSONArray("questionlist");
        assertEquals(2, answered.length());
        assertEquals(20261200, answered.getJSONObject(0).optInt("code")); // the list reads code and expert as numbers
        assertEquals(1, answered.getJSONObject(0).optInt("expert"));
        // Searching the keyword finds question 1101 first.
        service._searchQuestion("围挡");
        assertEquals(1101, json("onGetSunHotLineSearchFinish").getJSONObject("hotline").getJSONArray("questionlist").getJSONObject(0).getInt("id"));
        // Departments arrive as a top-level hotline array rather than nested in an object.
        service._getDepartmentListInfo();
        assertEquals("市交通运输局", json("onGetSunHotLineDepartmentFinish").getJSONArray("hotline").getJSONObject(0).getString("name"));
    }
}
