/*
 * Fetches the full service-page data with one signed POST carrying only the wxdgToken field. It
 * passes the JSON object reply to ServicePageServiceHandler.onGetServiceAllFinish or, on failure,
 * passes the status code and the request-type ordinal to onRequestFailed.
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

public class ServicePageService extends BaseService {

    public enum ServicePageRequestType
    {
        GET_ALL_SERVICE
    }

    public interface ServicePageServiceHandler extends ServiceHandler
    {
        void onGetServiceAllFinish(JSONObject response_string);
    }

    public ServicePageService(ServiceHandler serviceHandler) {
        super(serviceHandler);
    }

    //获取全部服务页面信息
    public RequestHandle _getServiceAll()
    {
        String url = "http://api.portal.example/WirelessDGService/service/getAll";
        _params = new RequestParams();
        _params.put("wxdgToken","APP");
        // Only wxdgToken is signed because it is the only field sent besides wxdgSign.
        HashMap<String ,String > map = new HashMap<>();
        map.put("wxdgToken","APP");
        String sign_str = BaseTools.createLinkStr(map)+ "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        // Sets the client's timeout to 10000 ms, that is 10 seconds, before posting; the setting
        // stays on that client object for any later request made through it.
        _client.setTimeout(10000);
        return _client.post(url,_params,_getHeadAllHandler());
    }
    private JsonHttpResponseHandler _getHeadAllHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response_string) {
                // The success callback casts _handler, so the constructor argument must implement
                // ServicePageServiceHandler.
                if (_handler!=null)
                {
                    ((ServicePageServiceHandler)_handler).onGetServiceAllFinish(response_string);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    // GET_ALL_SERVICE is the enum's only constant, so the ordinal passed here is
                    // always 0.
                    _handler.onRequestFailed(statusCode,ServicePageRequestType.GET_ALL_SERVICE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,ServicePageRequestType.GET_ALL_SERVICE.ordinal());
                }
            }
        };
    }
}
