/*
 * Requests one page of replay entries for a live broadcast, chosen by livecastId, with a signed
 * form POST, and passes the JSON reply to an OnShowHandler. The request method rebuilds the shared
 * _params and copies pageSize, pageNum, livecastId and the APP token as strings into a map. It
 * then hashes BaseTools.createLinkStr of that map, with a fixed suffix appended, into wxdgSign. On
 * success onGetOnshowCallBackListFinish runs; either failure overload calls onRequestFailed with
 * ordinal 0.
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

public class OnShowService extends BaseService
{

    public OnShowService(ServiceHandler handler)
    {
        super(handler);
    }

    /**
     * The success handler casts _handler to this interface, so the handler given to the
     * constructor must implement it.
     */
    public interface OnShowHandler extends ServiceHandler
    {

        public abstract void onGetOnshowCallBackListFinish(JSONObject response);
    }

    /**
     * Its single constant has ordinal 0, the same number as the first constant of every other
     * request-type enum here, so only the listener it came to shows which service failed.
     */
    public enum OnShowRequestType
    {
        GET_ONSHOW_CALLBACK_LIST
    }

    /*
     * 获取直播 回看列表
     * 
     * 参数 :
     * pageSize 每页条数
     * pageNum 页码
     * livecastId 直播ID
     */
    public RequestHandle _getOnshowCallBackList(int pageSize,int pageNum, int livecastId)
    {
        // pageSize comes before pageNum in the arguments; swapped arguments would still sign
        // consistently but would request the wrong page.
        String url = "http://api.example/WirelessDGSunNew2Service/livecast/getLivebackList";
        _params = new RequestParams();
        _params.put("pageSize", pageSize);
        _params.put("pageNum", pageNum);
        _params.put("livecastId", livecastId);
        
        _params.put("wxdgToken", "APP");//验证token
        // Each int goes into the map as its decimal string, so pageSize 20 is signed as "20", the
        // same text the form post carries.
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken", "APP");
        map.put("pageSize", pageSize+"");
        map.put("pageNum", pageNum+"");
        map.put("livecastId", livecastId+"");
        String linkParams=BaseTools.createLinkStr(map);
        String wxdgSign =MD5Util.encodeByMD5(( linkParams+"SIGN_SECRET_PLACEHOLDER"));
        _params.put("wxdgSign", wxdgSign);//签名

        // Returns a cancellable handle at once; the reply comes later through the handler built
        // below.
        return _client.post(url, _params, _getOnshowCallBackListHandler());
    }

    private JsonHttpResponseHandler _getOnshowCallBackListHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((OnShowHandler) _handler).onGetOnshowCallBackListFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // Failures are reported as ordinal 0, the only OnShowRequestType value.
                    _handler.onRequestFailed(statusCode, OnShowRequestType.GET_ONSHOW_CALLBACK_LIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, OnShowRequestType.GET_ONSHOW_CALLBACK_LIST.ordinal());
                }
            }
        };
    }

}
