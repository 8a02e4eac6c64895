/*
 * Posts two signed requests to the headline service, one for app-wide parameters and one for the
 * home-page header, and passes each JSON reply to the caller's handler. Each public method puts
 * new RequestParams into the inherited _params field. It adds the fixed wxdgToken and an MD5
 * signature over the same fields plus the salt, then posts through the inherited _client. Each
 * request gets its own JsonHttpResponseHandler, and failures reach onRequestFailed with the
 * request type's ordinal as the tag.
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
 * 头部参数与首页头条服务
 */
public class HeadNewsService extends BaseService {

    // 签名盐值
    private static final String WXDG_SIGN = "WXDG_SIGN_SALT_PLACEHOLDER";

    public HeadNewsService(ServiceHandler handler) {
        super(handler);
    }

    /**
     * The ordinals double as failure tags: GET_ALLPARAMS is 0 and GET_HEADALL is 1, so reordering
     * or inserting constants changes what onRequestFailed receives.
     */
    public enum HeadNewsServiceRequestType {
        GET_ALLPARAMS, GET_HEADALL
    }

    /**
     * The handler given to the constructor must implement this for success replies, because the
     * response handlers cast _handler to it.
     */
    public interface HeadNewsServiceHandler extends ServiceHandler {
        void onGetAllParamsFinish(JSONObject response);

        void onGetHeadAllFinish(JSONObject response);
    }

    /**
     * 头部参数（版本、摇一摇、分享与直播流地址等）
     *
     * @param paramType 参数类型，0为全部
     */
    public RequestHandle _getHeadAllParam(int paramType) {
        String url = "http://api.example/WirelessDGService/param/getAllParams";
        _params = new RequestParams();
        _params.put("paramType", paramType);
        _params.put("wxdgToken", "APP");

        // signMap repeats each posted field as text so the signature covers what is sent. For
        // paramType 0 it holds wxdgToken APP and paramType "0", and wxdgSign is the MD5 of
        // createLinkStr of that map followed by the salt. wxdgSign itself is not in the map.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("paramType", paramType + "");
        _params.put("wxdgSign", MD5Util.encodeByMD5(BaseTools.createLinkStr(signMap) + WXDG_SIGN));
        return _client.post(url, _params, _getHeadAllParamHandler());
    }

    /**
     * A new handler is built per request, and the null check on _handler lets a service with no
     * handler run without callbacks.
     */
    private JsonHttpResponseHandler _getHeadAllParamHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((HeadNewsServiceHandler) _handler).onGetAllParamsFinish(response);
                }
            }

            // Both failure overloads report the same tag, whether the error body parsed as JSON or
            // came as text.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, HeadNewsServiceRequestType.GET_ALLPARAMS.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, HeadNewsServiceRequestType.GET_ALLPARAMS.ordinal());
                }
            }
        };
    }

    /**
     * 首页头部内容（天气、头条、活动）
     */
    public RequestHandle _getHeadAll() {
        String url = "http://api.example/WirelessDGService/head/getHeadAll";
        _params = new RequestParams();
        _params.put("wxdgToken", "APP");

        // Only wxdgToken is signed, as it is the only field posted besides the signature.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        _params.put("wxdgSign", MD5Util.encodeByMD5(BaseTools.createLinkStr(signMap) + WXDG_SIGN));
        return _client.post(url, _params, _getHeadAllHandler());
    }

    private JsonHttpResponseHandler _getHeadAllHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((HeadNewsServiceHandler) _handler).onGetHeadAllFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, HeadNewsServiceRequestType.GET_HEADALL.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, HeadNewsServiceRequestType.GET_HEADALL.ordinal());
                }
            }
        };
    }
}
