/*
 * Requests one page of the activity list by POST and passes the JSON reply to the handler. The
 * request carries page size, page number, type and a fixed token, plus a signature: the MD5 of
 * those four fields joined by BaseTools.createLinkStr with a constant salt appended. Success calls
 * onGetAllActivityListFinish, and both failure paths report the request type's ordinal through
 * onRequestFailed.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.MD5Util;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 全部活动服务
 */
public class AllActivityService extends BaseService {

    // 签名盐值
    private static final String WXDG_SIGN = "WXDG_SIGN_SALT_PLACEHOLDER";

    public AllActivityService(ServiceHandler handler) {
        super(handler);
    }

    public enum ALLActivityServiceRequestType {
        GET_ALLACTIVITYLIST
    }

    public interface ALLActivityServiceHandler extends ServiceHandler {
        void onGetAllActivityListFinish(JSONObject response);
    }

    /**
     * 活动列表
     *
     * @param pageSize 每页条数
     * @param pageNum  页码，从1开始
     * @param type     活动类型
     */
    public RequestHandle _getAllActivityInfo(int pageSize, int pageNum, int type) {
        String url = "http://api.example/WirelessDGService/activity/getActivityList";
        // Each call replaces the shared _params field, so nothing from an earlier request carries
        // over.
        _params = new RequestParams();
        _params.put("pageSize", pageSize);
        _params.put("pageNum", pageNum);
        _params.put("type", type);
        _params.put("wxdgToken", "APP");

        // Holds the same four values as the posted params in string form; wxdgSign is added
        // afterwards and is not part of what is signed.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("pageSize", pageSize + "");
        signMap.put("pageNum", pageNum + "");
        signMap.put("type", type + "");
        _params.put("wxdgSign", MD5Util.encodeByMD5(BaseTools.createLinkStr(signMap) + WXDG_SIGN));
        return _client.post(url, _params, _getAllActivityHandler());
    }

    private JsonHttpResponseHandler _getAllActivityHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The handler must implement ALLActivityServiceHandler, or this cast fails at run
                // time.
                if (_handler != null) {
                    ((ALLActivityServiceHandler) _handler).onGetAllActivityListFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    // Reports ordinal 0, the only value of ALLActivityServiceRequestType.
                    _handler.onRequestFailed(statusCode, ALLActivityServiceRequestType.GET_ALLACTIVITYLIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, ALLActivityServiceRequestType.GET_ALLACTIVITYLIST.ordinal());
                }
            }
        };
    }
}
