/*
 * Sends three keyword searches (news, video and 24-hour news) as signed POST requests and reports
 * each result to the handler given at construction. Each public method refills the _params field
 * and builds a second map holding the same fields as strings. It signs that map and posts with a
 * response handler made fresh for that call. The response handler passes a parsed JSON object to
 * the matching SearchServiceHandler callback, or on failure passes the HTTP status and the request
 * type's ordinal to onRequestFailed. Each call returns the library's RequestHandle at once, and
 * results arrive later through the callbacks.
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

public class SearchService extends BaseService {

    /**
     * The object passed to the constructor must implement this interface, because the success
     * handlers cast to it; failures go only through the base onRequestFailed.
     */
    public interface SearchServiceHandler extends ServiceHandler
    {
        void onSearchNewsFinish(JSONObject responseString);

        void onSearchVideoFinish(JSONObject responseString);

        void onSearchOnedayNewsFinish(JSONObject responseString);
    }

    /**
     * These ordinals are what onRequestFailed receives: SEARCH_NEWS is 0, SEARCH_VIDEO 1 and
     * SEARCH_ONEDAYNEWS 2, so reordering or inserting constants changes the numbers reported.
     */
    public enum SearchRequestType
    {
        SEARCH_NEWS,
        SEARCH_VIDEO,
        SEARCH_ONEDAYNEWS,
    }

    public SearchService(ServiceHandler serviceHandler) {
        super(serviceHandler);
    }

    //新闻搜索
    public RequestHandle _newsSearch(String keyword,int pageNumber)
    {
        // The signed map must hold exactly the values sent in _params other than wxdgSign, in
        // string form. A pageNumber of 3 goes into _params as the int 3 and into the map as "3". A
        // field added to only one of the two would make the signature cover different data than is
        // sent.
        String url = "http://api.portal.example/WirelessDGSunNew2Service/News/newssearch";
        _params = new RequestParams();
        _params.put("wxdgToken","APP");
        _params.put("keyword",keyword);
        _params.put("pageNumber",pageNumber);
        HashMap<String,String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        map.put("keyword",keyword);
        map.put("pageNumber",""+pageNumber);
        // The signature is the MD5Util digest of BaseTools.createLinkStr applied to the map, with
        // the fixed suffix string appended before hashing.
        String sign_str = BaseTools.createLinkStr(map)+"SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_searchNewsHandler());
    }
    /**
     * Built anew for each request, so each post has its own handler object, which reads _handler
     * only when the response arrives.
     */
    private JsonHttpResponseHandler _searchNewsHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                if (_handler!=null) {
                    ((SearchServiceHandler)_handler).onSearchNewsFinish(responseString);
                }
            }

            // This overload runs when the failure body parses as JSON, and the String overload
            // below runs when it does not. Both report the same request type, so the listener sees
            // one failure path.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode,SearchRequestType.SEARCH_NEWS.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode,SearchRequestType.SEARCH_NEWS.ordinal());
                }
            }
        };
    }

    //视频频道搜索
    public RequestHandle _videoSearch(String keyword,int pageNumber)
    {
        String url = "http://api.portal.example/WirelessDGSunNew2Service/video/videosearch";
        _params = new RequestParams();
        _params.put("wxdgToken","APP");
        _params.put("keyword",keyword);
        _params.put("pageNumber",pageNumber);
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        map.put("keyword",keyword);
        map.put("pageNumber",""+pageNumber);
        // Same signing steps as the news search; only the URL and the callbacks differ.
        String sign_str = BaseTools.createLinkStr(map)+ "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_searchVideoHandler());
    }
    private JsonHttpResponseHandler _searchVideoHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                if (_handler!=null) {
                    ((SearchServiceHandler)_handler).onSearchVideoFinish(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode,SearchRequestType.SEARCH_VIDEO.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode,SearchRequestType.SEARCH_VIDEO.ordinal());
                }
            }
        };
    }

    //24小时搜索
    public RequestHandle _onedayNewsSearch(String keyword,int pageNumber)
    {
        // This search goes to a different host from the other two but carries the same three
        // fields and the same kind of signature.
        String url = "http://news24.portal.example/api/brokesearch";
        _params = new RequestParams();
        _params.put("wxdgToken","APP");
        _params.put("keyword",keyword);
        _params.put("pageNumber",pageNumber);
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        map.put("keyword",keyword);
        map.put("pageNumber",""+pageNumber);
        String sign_str = BaseTools.createLinkStr(map)+ "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_searchOnedayNewsHandler());
    }
    private JsonHttpResponseHandler _searchOnedayNewsHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                if (_handler!=null)
                {
                    ((SearchServiceHandler)_handler).onSearchOnedayNewsFinish(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode, SearchRequestType.SEARCH_ONEDAYNEWS.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,SearchRequestType.SEARCH_ONEDAYNEWS.ordinal());
                }
            }
        };
    }

}
