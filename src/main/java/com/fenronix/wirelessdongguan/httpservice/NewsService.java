/*
 * Fetches the news channel list, one page of news for a channel, and one page of town news, and
 * passes each JSON reply to a NewsServiceHandler. None of these requests carries wxdgToken or
 * wxdgSign. The channel request is a GET with no parameters, and the list requests are plain form
 * POSTs built in the shared _params field. Both _getNewsListInfo overloads post to the same
 * endpoint and report through the same callback and ordinal, so a listener cannot tell which
 * overload produced a reply. Failures reach onRequestFailed with a NewsRequestType ordinal.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class NewsService extends BaseService
{

    public NewsService(ServiceHandler handler)
    {
        super(handler);
    }

    /**
     * Ordinals passed to onRequestFailed: GET_CHANNELS is 0, GET_NEWSLIST 1, GET_STREETNEWSlIST 2.
     */
    public enum NewsRequestType
    {
        GET_CHANNELS, GET_NEWSLIST,GET_STREETNEWSlIST
    }

    /**
     * The success handlers cast _handler to this interface, so the registered handler must
     * implement all three callbacks.
     */
    public interface NewsServiceHandler extends ServiceHandler
    {

        public abstract void onGetChannelsFinish(JSONObject response);

        public abstract void onGetNewsListFinish(JSONObject response);
        
        public abstract void onGetStreetNewsListFinish(JSONObject response);
        
    }

    /*
     * 
     * 获取 栏目 新闻 信息
     * 
     * 
     */
    public RequestHandle _getChannelsInfo()
    {
        // A GET with null params sends no query fields and leaves _params untouched.
        String url = "http://api.example/WirelessDGSunNew2Service/Channels/getChannels";

        RequestHandle handle = _client.get(url, null, _getChannelsHandler());
        return handle;
    }

    private JsonHttpResponseHandler _getChannelsHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((NewsServiceHandler) _handler).onGetChannelsFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // Channel failures are reported as ordinal 0, whether or not the error body
                    // was JSON.
                    _handler.onRequestFailed(statusCode, NewsRequestType.GET_CHANNELS.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, NewsRequestType.GET_CHANNELS.ordinal());
                }
            }
        };
    }

    /*
     * 
     * 获取 新闻信息列表信息
     * 
     * 参数 :
     * channelName 栏目名称
     * pageNumber 新闻页码
     * isFilter 是否过滤
     */
    public RequestHandle _getNewsListInfo(int pageNumber,String channelName,int isFilter)
    {
        // Posted unsigned, with only the page number, the filter flag and the channel name.
        String url = "http://api.example/WirelessDGSunNew2Service/News/getNews";
        _params = new RequestParams();
        _params.put("pageNumber", pageNumber);
        // isFilter is sent as a plain int, and no range check is made here.
        _params.put("isFilter", isFilter);
        _params.put("channelName", channelName);
        
        return _client.post(url, _params, _getNewsListHandler());
    }
    
    public RequestHandle _getNewsListInfo(int pageNumber,String channelName,int isFilter,String location)
    {
        // Same request as the three-argument overload plus a location field, on the same endpoint.
        String url = "http://api.example/WirelessDGSunNew2Service/News/getNews";
        _params = new RequestParams();
        _params.put("pageNumber", pageNumber);
        _params.put("isFilter", isFilter);
        _params.put("channelName", channelName);
        
        _params.put("location", location);
        
        return _client.post(url, _params, _getNewsListHandler());
    }

    /**
     * Both _getNewsListInfo overloads use this handler, so their replies arrive through the same
     * onGetNewsListFinish callback.
     */
    private JsonHttpResponseHandler _getNewsListHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((NewsServiceHandler) _handler).onGetNewsListFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // News-list failures from either overload are reported as ordinal 1.
                    _handler.onRequestFailed(statusCode, NewsRequestType.GET_NEWSLIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, NewsRequestType.GET_NEWSLIST.ordinal());
                }
            }
        };
    }
    

    /*
     * 
     * 获取 街道新闻 信息
     * 
     * 参数 :
     * channelName 栏目名称
     * pageNumber 新闻页码
     * version -版本号
     */
    public RequestHandle _getStreetNewsListInfo(int pageNumber,String channelName)
    {
        // The path segment is New, not News as in the getNews endpoint above.
        String url = "http://api.example/WirelessDGSunNew2Service/New/getTownNews";

        _params = new RequestParams();
        _params.put("pageNumber", pageNumber);
        // channelName is optional: when it is null the field is left out, not sent empty.
        if (channelName!=null)
        {
            _params.put("channelName", channelName);
        }
        
        // version is always the string 3; no caller can set it.
        _params.put("version", "3");
        
        return _client.post(url, _params, _getStreetNewsListHandler());
    }

    private JsonHttpResponseHandler _getStreetNewsListHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((NewsServiceHandler) _handler).onGetStreetNewsListFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // Town-news failures are reported as ordinal 2.
                    _handler.onRequestFailed(statusCode, NewsRequestType.GET_STREETNEWSlIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, NewsRequestType.GET_STREETNEWSlIST.ordinal());
                }
            }
        };
    }

}
