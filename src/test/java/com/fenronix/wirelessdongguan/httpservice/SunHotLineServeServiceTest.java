/*
 * Covers SunHotLineServeService's question lists for one department or town, a department's
 * details, and a single question with its answer. The second test takes a town's id from
 * SunHotLineService's street list and passes it to the department question call, so both services
 * share the same id space.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SunHotLineServeServiceTest extends BackendTest {
    @Test
    public void departmentQuestionsDetailAndOneQuestion() throws Exception {
        SunHotLineServeService service = new SunHotLineServeService(handler(SunHotLineServeService.SunHotLineServeServiceHandler.class));
        // With -1 as the last argument, department 1's list holds two questions; passing 1 next
        // narrows it to one.
        service._getDepartmentQuestion(1, 20, 1, -1);
        assertEquals(2, json("getDepartmentQuestionFinish").getJSONObject("hotline").getJSONArray("questionlist").length());
        service._getDepartmentQuestion(1, 20, 1, 1);
        JSONArray questions = json("getDepartmentQuestionFinish").getJSONObject("hotline").getJSONArray("questionlist");
        assertEquals(1, questions.length());
        // The department's details list its leaders.
        service._getDepartmentDetial(1);
        assertEquals("陈局长", json("getDepartmentDetialFinish").getJSONObject("hotline").getJSONArray("leader").getJSONObject(0).getString("name"));
        // The question fetched by id carries the answer text, and its expert equals the first
        // leader's name.
        service._getSingleSunHotLine(questions.getJSONObject(0).getInt("id"));
        JSONObject one = json("getSingleSunhotLineFinish").getJSONObject("hotline");
        assertEquals("已安排维修，预计本周内完成。", one.getString("answercontent"));
        assertEquals("陈局长", one.getString("expert"));
    }

    @Test
    public void aTownListsItsOwnQuestions() throws Exception {
        // Takes the first town from the street list.
        new SunHotLineService(handler(SunHotLineService.SunHotLineServiceHandler.class))._getStreetListInfo();
        JSONObject town = json("onGetSunHotLineStreetFinish").getJSONArray("hotline").getJSONObject(0);
        assertEquals("虎门镇", town.getString("name"));
        // A fresh service instance is used, and the town's questions carry its name in
        // departmentname.
        new SunHotLineServeService(handler(SunHotLineServeService.SunHotLineServeServiceHandler.class))._getDepartmentQuestion(town.getInt("id"), 20, 1, -1);
        JSONArray questions = json("getDepartmentQuestionFinish").getJSONObject("hotline").getJSONArray("questionlist");
        assertEquals(1, questions.length());
        assertEquals("虎门镇", questions.getJSONObject(0).getString("departmentname"));
    }
}
