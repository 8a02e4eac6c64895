package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class HeadNewsServiceTest extends BackendTest {
    @Test
    public void headParametersAndHeadContent() throws Exception {
        HeadNewsService service = new HeadNewsService(handler(HeadNewsService.HeadNewsServiceHandler.class));
        service._getHeadAllParam(0);
        JSONObject params = json("onGetAllParamsFinish").getJSONObject("paramList");
        assertEquals("1.0", params.getString("android_version"));
        assertEquals("show_shake", params.getString("shakeShowFlag"));
        assertEquals("http://stream.example/fm1008.m3u8", params.getString("fm1008_stream"));

        service._getHeadAll();
        JSONObject head = json("onGetHeadAllFinish");
        assertEquals(2, head.getJSONObject("oneDocuments").getJSONArray("documents").length());
        assertEquals("多云", head.getJSONObject("weather").getString("weather"));
    }
}
