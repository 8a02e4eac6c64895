/*
 * Reads TV schedule data: a day's program list for a channel by plain GET with query parameters,
 * and the currently showing program by signed POST. Each request gets its own response handler.
 * That handler passes the JSON object to the matching TVOnshowServiceHandler callback, or reports
 * the status and a TVOnshowServiceRequestType ordinal to onRequestFailed. The two requests differ
 * in host, HTTP method and signing: only the current-program call carries wxdgToken and wxdgSign.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.MD5Util;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class TVOnshowService extends BaseService {

    /**
     * GET_ONEDAYPROGRAM is 0 and GET_NOWWATCH_TV_PROGRAM is 1; onRequestFailed receives these
     * ordinals, so their order decides the reported numbers.
     */
    public enum TVOnshowServiceRequestType
    {
        GET_ONEDAYPROGRAM,
        GET_NOWWATCH_TV_PROGRAM,
    }
    public interface TVOnshowServiceHandler extends ServiceHandler
    {
        void onGetOnedayProgramListFinish(JSONObject response_string);
        void onGetNowwatchProgramFinish(JSONObject response_string);
    }

    public TVOnshowService(ServiceHandler serviceHandler) {
        super(serviceHandler);
    }
    //获取每日的节目单情况
    public RequestHandle _getOneDayProgramListInfo(int clannelid,String pdate){
        // The query string is built by String.format without URL encoding. A clannelid of 5 yields
        // clannelid=5 and action is always program. pdate is inserted exactly as passed, so it
        // must already be in the form the server accepts and must contain no & or spaces.
        String url = String.format("%s?clannelid=%s&pdate=%s&action=%s", "http://www.portal.example/tv/api/get.asp",clannelid,pdate,"program");
        // This GET sends no _params, so it neither resets that field nor carries a signature.
        return _client.get(url, _getOneDayProgramListHandler());
    }
    private JsonHttpResponseHandler _getOneDayProgramListHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response_string) {
                if (_handler!=null)
                {
                    ((TVOnshowServiceHandler)_handler).onGetOnedayProgramListFinish(response_string);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,TVOnshowServiceRequestType.GET_ONEDAYPROGRAM.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,TVOnshowServiceRequestType.GET_ONEDAYPROGRAM.ordinal());
                }
            }
        };
    }

    //获取正在观看的节目单情况
    public RequestHandle _getNowWatchProgramInfo(){
        // Signs only wxdgToken, the sole field sent besides wxdgSign, using the same digest steps
        // as the other services.
        String url = "http://api.portal.example/WirelessDGService/tv/getCurrentProgram";
        _params = new RequestParams();
        _params.put("wxdgToken","APP");
        HashMap<String,String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        String sign_str = BaseTools.createLinkStr(map)+"SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_getNowWatchProgramHandler());
    }
    private JsonHttpResponseHandler _getNowWatchProgramHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response_string) {
                // The success path casts _handler to TVOnshowServiceHandler, so the constructor
                // argument must implement that interface.
                if (_handler!=null)
                {
                    ((TVOnshowServiceHandler)_handler).onGetNowwatchProgramFinish(response_string);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,TVOnshowServiceRequestType.GET_NOWWATCH_TV_PROGRAM.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,TVOnshowServiceRequestType.GET_NOWWATCH_TV_PROGRAM.ordinal());
                }
            }
        };
    }
}
