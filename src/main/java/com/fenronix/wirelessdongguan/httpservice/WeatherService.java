/*
 * Fetches current weather and air-quality data and passes the JSON replies to a
 * WeatherServiceHandler. The forecast is a plain GET with no parameters, token or signature. The
 * air-quality request posts wxdgToken and an MD5 signature over that token plus the salt. Each
 * request gets its own JsonHttpResponseHandler, which reports failures through onRequestFailed
 * with the request type's ordinal.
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
 * 天气与空气质量服务
 */
public class WeatherService extends BaseService {

    // 签名盐值
    private static final String WXDG_SIGN = "WXDG_SIGN_SALT_PLACEHOLDER";

    public WeatherService(ServiceHandler handler) {
        super(handler);
    }

    /**
     * GET_WEATHER tags failures as 0 and GET_WEATHER_DETIAL as 1.
     */
    public enum WeatherServiceRequestType {
        GET_WEATHER, GET_WEATHER_DETIAL
    }

    /**
     * Success callbacks; the constructor's handler must implement this, or the cast in onSuccess
     * throws.
     */
    public interface WeatherServiceHandler extends ServiceHandler {
        void onGetWeatherInfoFinish(JSONObject response);

        void onGetWeatherDetialInfoFinish(JSONObject response);
    }

    /**
     * 天气预报（实时温度、未来几天天气、生活指数）
     */
    public RequestHandle _getWeatherInfo() {
        String url = "http://api.example/WirelessDGService/weather/getWeather";
        // null parameters send the bare URL, and this call leaves the shared _params field
        // untouched.
        return _client.get(url, null, _getWeatherInfoHandler());
    }

    /**
     * A new handler per call; with no _handler set, both success and failure are dropped.
     */
    private JsonHttpResponseHandler _getWeatherInfoHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((WeatherServiceHandler) _handler).onGetWeatherInfoFinish(response);
                }
            }

            // Either failure overload reports tag 0 for the forecast.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, WeatherServiceRequestType.GET_WEATHER.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, WeatherServiceRequestType.GET_WEATHER.ordinal());
                }
            }
        };
    }

    /**
     * 空气质量（今天、昨天、明天）
     */
    public RequestHandle _getWeatherDetialInfo() {
        String url = "http://api.example/WirelessDGService/weather/getEnvironment";
        // A new RequestParams replaces _params, so no fields from an earlier request are posted.
        _params = new RequestParams();
        _params.put("wxdgToken", "APP");
        // signMap mirrors the one posted field, so wxdgSign is the MD5 of createLinkStr over
        // wxdgToken APP followed by the salt.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        _params.put("wxdgSign", MD5Util.encodeByMD5(BaseTools.createLinkStr(signMap) + WXDG_SIGN));
        return _client.post(url, _params, _getWeatherDetialInfoHandler());
    }

    private JsonHttpResponseHandler _getWeatherDetialInfoHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((WeatherServiceHandler) _handler).onGetWeatherDetialInfoFinish(response);
                }
            }

            // JSON and text error bodies both report tag 1.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, WeatherServiceRequestType.GET_WEATHER_DETIAL.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, WeatherServiceRequestType.GET_WEATHER_DETIAL.ordinal());
                }
            }
        };
    }
}
