/*
 * Pages MessageNoticeService's message list, fetches the first entry's detail by its msgId, and
 * checks that list and detail agree; an unknown id must then end in a 404 failure.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class MessageNoticeServiceTest extends BackendTest {
    @Test
    public void listThenDetailAndAnUnknownMessageFails() throws Exception {
        MessageNoticeService service = new MessageNoticeService(handler(MessageNoticeService.MessageNoticeServiceHandler.class));
        service._getMessageList(1, 2, 1);
        JSONObject first = json("onGetMessageListFinish").getJSONArray("msgList").getJSONObject(0);
        service._getMessageDetial(first.getInt("msgId"));
        JSONObject msg = json("onGetMessageDetialFinish").getJSONObject("msg");
        assertEquals(first.getString("title"), msg.getString("title"));
        // createTime is compared as a long, so list and detail must carry the same numeric value.
        assertEquals(first.getLong("createTime"), msg.getLong("createTime"));

        // Id 9 is not among the backend's messages, so onRequestFailed receives 404 together with
        // the GETMESSAGEDETIAL ordinal.
        service._getMessageDetial(9);
        Object[] failed = await("onRequestFailed");
        assertEquals(404, failed[0]);
        assertEquals(MessageNoticeService.MessageNoticeServiceRequestType.GETMESSAGEDETIAL.ordinal(), failed[1]);
    }
}
