/*
 * Fetches every service group through ServicePageService and checks the first group's name and its
 * three items.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;

public class ServicePageServiceTest extends BackendTest {
    @Test
    public void serviceGroupsWithTheirItems() throws Exception {
        // The service is needed only once, so it is built and called in a single expression.
        new ServicePageService(handler(ServicePageService.ServicePageServiceHandler.class))._getServiceAll();
        JSONArray groups = json("onGetServiceAllFinish").getJSONArray("serviceList");
        assertEquals("便民服务", groups.getJSONObject(0).getJSONObject("serType").getString("name"));
        assertEquals(3, groups.getJSONObject(0).getJSONArray("serItems").length());
    }
}
