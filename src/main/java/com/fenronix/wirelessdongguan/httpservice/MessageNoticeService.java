/*
 * Requests a paged list of notices and the detail of a single notice with signed form POSTs, and
 * passes the JSON replies to a MessageNoticeServiceHandler. Both request methods rebuild the
 * shared _params and copy each field as a string into a map. They then sign
 * BaseTools.createLinkStr of that map, with a fixed suffix appended, into wxdgSign and post
 * through _client. On success the callback for that request runs; on failure either overload calls
 * onRequestFailed with a MessageNoticeServiceRequestType ordinal.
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

public class MessageNoticeService extends BaseService
{

    public MessageNoticeService(ServiceHandler handler)
    {
        super(handler);
    }

    /**
     * The success handlers cast _handler to this interface, so the handler given to the
     * constructor must implement it.
     */
    public interface MessageNoticeServiceHandler extends ServiceHandler
    {

        public abstract void onGetMessageListFinish(JSONObject response);

        public abstract void onGetMessageDetialFinish(JSONObject response);
    }

    /**
     * GETMESSAGEDETIAL is ordinal 0 and GETMESSAGELIST is 1, the reverse of the order the request
     * methods appear in. Listeners that compare these ints depend on this constant order.
     */
    public enum MessageNoticeServiceRequestType
    {
        GETMESSAGEDETIAL, GETMESSAGELIST
    }

    /*
     * 
     * 获取 通知信息列表信息
     * 
     * 参数 :
     * page 页码
     * rows 每页的条数
     * msgType 消息类型
     */
    public RequestHandle _getMessageList(int page, int rows, int msgType)
    {
        // page, rows and msgType are posted as ints and signed as their decimal strings; for
        // example, page 3 with rows 10 is signed as "3" and "10".
        String url = "http://api.example/WirelessDGService/message/getMessageList";
        _params = new RequestParams();
        _params.put("page", page);
        _params.put("rows", rows);
        _params.put("msgType", msgType);
        
        _params.put("wxdgToken", "APP");//验证token
        // The map must hold every posted field except wxdgSign, with the same values, for the
        // signature to cover the whole request.
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken", "APP");
        map.put("page", page+"");
        map.put("rows", rows+"");
        map.put("msgType", msgType+"");
        String linkParams=BaseTools.createLinkStr(map);
        String wxdgSign =MD5Util.encodeByMD5(( linkParams+"SIGN_SECRET_PLACEHOLDER"));
        _params.put("wxdgSign", wxdgSign);//签名
        
        // Returns at once with a cancellable handle; the list arrives later through
        // onGetMessageListFinish.
        return _client.post(url, _params, _getMessageListHandler());
    }

    private JsonHttpResponseHandler _getMessageListHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((MessageNoticeServiceHandler) _handler).onGetMessageListFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // List failures are reported as ordinal 1.
                    _handler.onRequestFailed(statusCode, MessageNoticeServiceRequestType.GETMESSAGELIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, MessageNoticeServiceRequestType.GETMESSAGELIST.ordinal());
                }
            }
        };
    }

    /*
     * 
     * 获取 消息详情
     * 
     * 参数 :
     * messageId 消息ID
     */

    public RequestHandle _getMessageDetial(int messageId)
    {
        // The detail comes from the getMessageInfo endpoint, and messageId is signed as its
        // decimal string, so 42 becomes "42".
        String url = "http://api.example/WirelessDGService/message/getMessageInfo";
        _params = new RequestParams();
        _params.put("messageId", messageId);
        
        _params.put("wxdgToken", "APP");//验证token
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken", "APP");
        map.put("messageId", messageId+"");
        String linkParams=BaseTools.createLinkStr(map);
        String wxdgSign =MD5Util.encodeByMD5(( linkParams+"SIGN_SECRET_PLACEHOLDER"));
        _params.put("wxdgSign", wxdgSign);//签名
        
        // _params now holds only this request's fields, because the list fields were dropped when
        // the field was replaced.
        return _client.post(url, _params, _getMessageDetialHandler());
    }

    private JsonHttpResponseHandler _getMessageDetialHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((MessageNoticeServiceHandler) _handler).onGetMessageDetialFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // Detail failures are reported as ordinal 0.
                    _handler.onRequestFailed(statusCode, MessageNoticeServiceRequestType.GETMESSAGEDETIAL.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, MessageNoticeServiceRequestType.GETMESSAGEDETIAL.ordinal());
                }
            }
        };
    }
}
