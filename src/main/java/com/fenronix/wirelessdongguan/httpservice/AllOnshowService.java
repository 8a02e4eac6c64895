/*
 * Fetches one page of live programmes by POST with a fixed page size of 10 and passes the JSON
 * reply to the handler. The params carry page size, page number and a fixed token, plus wxdgSign,
 * the MD5 of those three fields joined by BaseTools.createLinkStr with a constant salt appended.
 * Success calls onGetAllProgramListFinish; both failure paths call onRequestFailed with the
 * request type's ordinal.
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
 * 全部直播服务（图文直播、电视、电台）
 */
public class AllOnshowService extends BaseService {

    // 签名盐值
    private static final String WXDG_SIGN = "WXDG_SIGN_SALT_PLACEHOLDER";

    public AllOnshowService(ServiceHandler handler) {
        super(handler);
    }

    public enum ALLOnshowServiceRequestType {
        GET_ALLPROGRAMLIST
    }

    public interface ALLOnshowServiceHandler extends ServiceHandler {
        void onGetAllProgramListFinish(JSONObject response);
    }

    /**
     * 直播列表：图文直播（分页）、电视频道、电台
     *
     * @param pageNum 页码，从1开始
     */
    public RequestHandle _getAllProgramInfo(int pageNum) {
        String url = "http://api.example/WirelessDGSunNew2Service/livecast/getAllProgram";
        _params = new RequestParams();
        // Page size is fixed at 10 and must match the "10" in the signed map below.
        _params.put("pageSize", 10);
        _params.put("pageNum", pageNum);
        _params.put("wxdgToken", "APP");

        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("pageSize", "10");
        signMap.put("pageNum", pageNum + "");
        _params.put("wxdgSign", MD5Util.encodeByMD5(BaseTools.createLinkStr(signMap) + WXDG_SIGN));
        return _client.post(url, _params, _getAllProgramHandler());
    }

    private JsonHttpResponseHandler _getAllProgramHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The handler must implement ALLOnshowServiceHandler, or this cast fails at run
                // time.
                if (_handler != null) {
                    ((ALLOnshowServiceHandler) _handler).onGetAllProgramListFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    // Reports ordinal 0, the only value of ALLOnshowServiceRequestType.
                    _handler.onRequestFailed(statusCode, ALLOnshowServiceRequestType.GET_ALLPROGRAMLIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, ALLOnshowServiceRequestType.GET_ALLPROGRAMLIST.ordinal());
                }
            }
        };
    }
}
