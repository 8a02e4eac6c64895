/*
 * Builds and sends the app's comment, like, stats and favourite requests and routes each reply to
 * one listener. Each public method refills the shared _params field and, for the signed endpoints,
 * a parallel signMap whose link string plus WXDG_SIGN is MD5-hashed into wxdgSign. It then passes
 * a freshly built response handler to _client.post and returns the RequestHandle. A JSON success
 * goes to the matching PublicHandler callback, and a failure goes to onRequestFailed with the
 * PublicRequestType ordinal. Because _params is a single field replaced at the start of every
 * request method, each call builds and posts its parameters before returning.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.MD5Util;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicService extends BaseService {

    // 签名盐值
    private static final String WXDG_SIGN = "WXDG_SIGN_SALT_PLACEHOLDER";

    public PublicService(ServiceHandler handler) {
        super(handler);
    }

    /**
     * Only the ordinal of these constants reaches the listener, through onRequestFailed, so
     * inserting or reordering constants changes the codes callers compare against.
     */
    public enum PublicRequestType {
        PUBLISH_COMMENT,
        DELETE_COMMENT,
        GET_COMMENT_LIST,
        PRAISE,
        GET_USER_OPERATE_EVENTS,
        FAVOR,
        COLLECTION_LIST,
        PUBLICH_SUNNET_COMMENT,
        GET_SUNNET_COMMENT
    }

    /**
     * Success callbacks, one per request, each given the parsed JSON body; _handler must implement
     * this interface because every success path casts it here, and a different type would throw
     * ClassCastException.
     */
    public interface PublicHandler extends ServiceHandler {
        void onPublishCommentFinish(JSONObject resultObj);

        void onDeleteCommentFinish(JSONObject resultObj);

        void onGetCommentListFinish(JSONObject resultObj);

        void onPraiseFinish(JSONObject resultObj);

        void onGetUserOpearteEventFinish(JSONObject resultObj);

        void onFavorFinish(JSONObject resultObj);

        void onGetFavorListFinish(JSONObject resultObj);

        void onPublishSunnetCommentFinish(JSONObject resultObj);

        void onGetSunnetCommentListFinish(JSONObject resultObj);
    }

    /**
     * 发布评论
     *
     * @param userId
     * @param docId
     * @param docType
     * @param content
     * @param headPhoto
     * @param userName
     * @param title
     * @return
     */
    public RequestHandle _publishComment(int userId, int docId, int docType, String content, String headPhoto, String userName, String title) {
        String url = "http://common24.wxdg.fenronix.com/WirelessDGService/comment/addComment";
        // Replacing _params discards whatever an earlier request left in the shared field.
        _params = new RequestParams();
        _params.put("userId", userId);
        _params.put("docId", docId);
        _params.put("docType", docType);
        _params.put("content", content);
        _params.put("headPhoto", headPhoto);
        _params.put("userName", userName);
        _params.put("title", title);
        _params.put("wxdgToken", "APP");

        // signMap repeats every posted field, with ints turned into strings, except wxdgSign
        // itself; a field added to _params but not here, or the reverse, makes the hash cover
        // different data than is sent.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("userId", userId + "");
        signMap.put("docId", docId + "");
        signMap.put("docType", docType + "");
        signMap.put("content", content);
        signMap.put("headPhoto", headPhoto);
        signMap.put("userName", userName);
        signMap.put("title", title);
        String sign = BaseTools.createLinkStr(signMap);
        // wxdgSign is computed from signMap alone, so it is added last, after the signed values
        // are settled.
        String md5 = MD5Util.encodeByMD5(sign + WXDG_SIGN);
        _params.put("wxdgSign", md5);
        // The post is asynchronous: the returned RequestHandle can cancel it, and the outcome
        // arrives only through the handler built below.
        return this._client.post(url, this._params, _publishCommentHandler());
    }

    /**
     * 发布评论返回结果
     *
     * @return
     */
    private JsonHttpResponseHandler _publishCommentHandler() {
        // A new handler per call keeps concurrent publish requests from sharing any state other
        // than _handler.
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // With no listener set, the result is dropped.
                if (_handler != null) {
                    ((PublicHandler) _handler).onPublishCommentFinish(response);
                }
            }

            // JsonHttpResponseHandler calls this overload when the error body parses as JSON and
            // the String overload below when it doesn't; both report the same ordinal, so the
            // listener can't tell them apart.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.PUBLISH_COMMENT.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.PUBLISH_COMMENT.ordinal());
                }
            }
        };
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param docId
     * @param docType
     * @return
     */
    public RequestHandle _deleteComment(int commentId, int docId, int docType) {
        String url = "http://common24.wxdg.fenronix.com/WirelessDGService/comment/deleteComment";
        _params = new RequestParams();
        _params.put("commentId", commentId);
        _params.put("docId", docId);
        _params.put("docType", docType);
        _params.put("wxdgToken", "APP");

        // Signed over exactly the three ids plus wxdgToken that are posted.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("commentId", commentId + "");
        signMap.put("docId", docId + "");
        signMap.put("docType", docType + "");
        String sign = BaseTools.createLinkStr(signMap);
        String md5 = MD5Util.encodeByMD5(sign + WXDG_SIGN);
        _params.put("wxdgSign", md5);

        return this._client.post(url, this._params, _deleteCommentHandler());
    }

    /**
     * 删除评论返回结果
     *
     * @return
     */
    private JsonHttpResponseHandler _deleteCommentHandler() {
        // Same dispatch as the publish handler, routed to onDeleteCommentFinish or the
        // DELETE_COMMENT ordinal.
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((PublicHandler) _handler).onDeleteCommentFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.DELETE_COMMENT.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.DELETE_COMMENT.ordinal());
                }
            }
        };
    }

    /**
     * 获取评论列表
     *
     * @param userId
     * @param docId
     * @param docType
     * @param pageSize
     * @param pageNum
     * @return
     */
    public RequestHandle _getCommentList(int userId, int docId, int docType, int pageSize, int pageNum) {
        String url = "http://common24.wxdg.fenronix.com/WirelessDGService/comment/getCommentList";
        _params = new RequestParams();
        // -1 means no user: userId is left out of the posted fields, and the matching check below
        // leaves it out of signMap too. E.g. userId -1, docId 12 signs only wxdgToken, docId,
        // docType, pageSize and pageNum.
        if (userId != -1) {
            _params.put("userId", userId);
        }
        _params.put("docId", docId);
        _params.put("docType", docType);
        _params.put("pageSize", pageSize);
        _params.put("pageNum", pageNum);
        _params.put("wxdgToken", "APP");

        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        // Must stay identical to the check above; otherwise the signature covers a userId that
        // isn't sent, or the reverse.
        if (userId != -1) {
            signMap.put("userId", userId + "");
        }
        signMap.put("docId", docId + "");
        signMap.put("docType", docType + "");
        signMap.put("pageSize", pageSize + "");
        signMap.put("pageNum", pageNum + "");
        String sign = BaseTools.createLinkStr(signMap);
        String md5 = MD5Util.encodeByMD5(sign + WXDG_SIGN);
        _params.put("wxdgSign", md5);

        return this._client.post(url, this._params, _getCommentListHandler());
    }

    /**
     * 获取评论列表返回结果
     *
     * @return
     */
    private JsonHttpResponseHandler _getCommentListHandler() {
        // Delivers to onGetCommentListFinish; both failure overloads report GET_COMMENT_LIST.
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if (_handler != null) {
                    ((PublicHandler) _handler).onGetCommentListFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.GET_COMMENT_LIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.GET_COMMENT_LIST.ordinal());
                }
            }
        };
    }

    /**
     * 进行顶操作
     *
     * @param docId
     * @param docType
     * @param toCommentId
     * @return
     */
    public RequestHandle _praise(int docId, int docType, int toCommentId) {
        String url = "http://common24.wxdg.fenronix.com/WirelessDGService/like/praise";
        _params = new RequestParams();
        // Here signMap is filled before _params, but both branch on docType in the same way, so
        // the signed keys and the posted keys still match.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("docType", docType + "");
        // For docType 5, 6 or 8 the target is a comment, so toCommentId is signed and docId is
        // ignored; any other type signs docId and ignores toCommentId. E.g. docType 6, toCommentId
        // 40 signs wxdgToken, docType 6 and toCommentId 40.
        if (docType == 6 || docType == 5 || docType == 8) {
            signMap.put("toCommentId", toCommentId + "");
        } else {
            signMap.put("docId", docId + "");
        }
        String sign = BaseTools.createLinkStr(signMap);
        String md5 = MD5Util.encodeByMD5(sign + WXDG_SIGN);
        _params.put("wxdgSign", md5);

        _params.put("wxdgToken", "APP");
        _params.put("docType", docType);
        // Keep this condition the same as the one used for signMap above.
        if (docType == 6 || docType == 5 || docType == 8) {// 5,6,8 时候是添加toCommentId
            _params.put("toCommentId", toCommentId);
        } else {
            _params.put("docId", docId);
        }
        return this._client.post(url, this._params, _praiseHandler());
    }

    /**
     * 顶操作返回结果
     *
     * @return
     */
    private JsonHttpResponseHandler _praiseHandler() {
        // Delivers to onPraiseFinish; both failure overloads report PRAISE.
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if (_handler != null) {
                    ((PublicHandler) _handler).onPraiseFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.PRAISE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.PRAISE.ordinal());
                }
            }
        };
    }

    /**
     * 获取用户操作事件
     * @param userId
     * @param docId
     * @param docType
     * @return
     */
    public RequestHandle _getUserOperateEvents(int userId, int docId, int docType) {
        String url = "http://common24.wxdg.fenronix.com/WirelessDGService/stats/getStats";
        _params = new RequestParams();
        _params.put("userId", userId);
        _params.put("docId", docId);
        _params.put("docType", docType);
        _params.put("wxdgToken", "APP");

        // HashMap iteration order is not insertion order, so the order of these put calls doesn't
        // set the order of the link string.
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("userId", userId + "");
        signMap.put("docType", docType + "");
        signMap.put("docId", docId + "");
        String sign = BaseTools.createLinkStr(signMap);
        String md5 = MD5Util.encodeByMD5(sign + WXDG_SIGN);
        _params.put("wxdgSign", md5);
        return this._client.post(url, this._params, _getUserOperateEventsHandler());
    }

    /**
     * 获取用户操作事件结果
     *
     * @return
     */
    private JsonHttpResponseHandler _getUserOperateEventsHandler() {
        // Delivers to onGetUserOpearteEventFinish; both failure overloads report
        // GET_USER_OPERATE_EVENTS.
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((PublicHandler) _handler).onGetUserOpearteEventFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.GET_USER_OPERATE_EVENTS.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.GET_USER_OPERATE_EVENTS.ordinal());
                }
            }
        };
    }

    /**
     * 收藏
     * @param userId
     * @param docId
     * @param docType
     * @param favorType
     * @param url
     * @param picUrls
     * @param title
     * @return
     */
    public RequestHandle _favor(int userId, int docId, int docType, int favorType, String url, String picUrls, String title) {
        // The endpoint is held in favorurl because the parameter named url is one of the posted
        // fields.
        String favorurl = "http://common24.wxdg.fenronix.com/WirelessDGService/favor/opFavor";
        _params = new RequestParams();
        _params.put("userId", userId);
        _params.put("docId", docId);
        _params.put("docType", docType);
        _params.put("favorType", favorType);
        // url and picUrls are sent only when non-empty and must not be null, since equals is
        // called on them; title is always sent, even when empty.
        if(!url.equals(""))
            _params.put("url", url);
        if(!picUrls.equals(""))
            _params.put("picUrls", picUrls);
        _params.put("title", title);
        _params.put("wxdgToken", "APP");

        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("userId", userId + "");
        signMap.put("docType", docType + "");
        signMap.put("docId", docId + "");
        signMap.put("favorType", favorType + "");
        // Same emptiness checks as above, so the signed keys match the posted ones.
        if(!url.equals(""))
            signMap.put("url", url);
        if(!picUrls.equals(""))
            signMap.put("picUrls", picUrls);
        signMap.put("title", title);
        String sign = BaseTools.createLinkStr(signMap);
        String md5 = MD5Util.encodeByMD5(sign + WXDG_SIGN);
        _params.put("wxdgSign", md5);
        return this._client.post(favorurl, this._params, _favorHandler());
    }

    /**
     * Built per request like the others; routes results to onFavorFinish or the FAVOR ordinal.
     */
    private JsonHttpResponseHandler _favorHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((PublicHandler) _handler).onFavorFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.FAVOR.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.FAVOR.ordinal());
                }
            }
        };
    }

    /**
     * 收藏列表
     * @param userId
     * @param docId
     * @param docType
     * @return
     */
    public RequestHandle _favorList(int userId, int docId, int docType) {
        String favorurl = "http://common24.wxdg.fenronix.com/WirelessDGService/favor/getFavorList";
        _params = new RequestParams();
        _params.put("userId", userId);
        // A docId of 0 leaves docId out of the posted fields, and the same test below leaves it
        // out of signMap.
        if(docId!=0)
            _params.put("docId", docId);
        _params.put("docType", docType);
        _params.put("wxdgToken", "APP");

        Map<String, String> signMap = new HashMap<String, String>();
        signMap.put("wxdgToken", "APP");
        signMap.put("userId", userId + "");
        signMap.put("docType", docType + "");
        if(docId!=0)
            signMap.put("docId", docId + "");
        String sign = BaseTools.createLinkStr(signMap);
        String md5 = MD5Util.encodeByMD5(sign + WXDG_SIGN);
        _params.put("wxdgSign", md5);
        return this._client.post(favorurl, this._params, _favorListHandler());
    }

    /**
     * Failures report COLLECTION_LIST, the constant paired with onGetFavorListFinish.
     */
    private JsonHttpResponseHandler _favorListHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((PublicHandler) _handler).onGetFavorListFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.COLLECTION_LIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, PublicRequestType.COLLECTION_LIST.ordinal());
                }
            }
        };
    }

    /**
     * 发布sunnet评论，文本参数以GBK编码
     * @param moduleId
     * @param moduleItemId
     * @param memberId
     * @param nickname
     * @param content
     * @param url
     * @param title
     * @param ip
     * @return
     */
    public RequestHandle _publishSunnetComment(int moduleId, int moduleItemId, int memberId, String nickname, String content, String url, String title,String ip) throws IOException {
        // This request goes to a separate comment host and carries no wxdgToken or wxdgSign.
        String commenturl = "http://comment.fenronix.com/api/addcomment.action";
        _params = new RequestParams();
        _params.put("moduleId", moduleId);
        _params.put("moduleItemId", moduleItemId);
        _params.put("memberId", memberId);
        // URLEncoder.encode turns the text into GBK bytes and percent-escapes them, with a space
        // becoming '+'; an unknown charset would throw UnsupportedEncodingException, an
        // IOException, which is why the method declares IOException.
        _params.put("nickname", URLEncoder.encode(nickname, "GBK"));
        // ip and url are added as given, without the GBK encoding applied to nickname, content and
        // title.
        _params.put("ip",ip);
        _params.put("content", URLEncoder.encode(content, "GBK"));
        _params.put("url", url);
        _params.put("title", URLEncoder.encode(title, "GBK"));
        return this._client.post(commenturl, this._params, _sunnetCommentHandler());
    }

    /**
     * Uses the raw-bytes AsyncHttpResponseHandler so the reply can be decoded as GBK here before
     * JSON parsing.
     */
    private AsyncHttpResponseHandler _sunnetCommentHandler(){
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String s = null;
                try {
                    // If the decoded text is not a JSON object, the JSONException is only printed
                    // and no PublicHandler callback is made, so the listener hears of neither
                    // success nor failure.
                    s = new String(response, "GBK");
                    try {
                        JSONObject myJsonObject = new JSONObject(s);
                        if(_handler != null)
                            ((PublicHandler)_handler).onPublishSunnetCommentFinish(myJsonObject);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failure, whatever the body, reports the PUBLICH_SUNNET_COMMENT ordinal.
                if(_handler != null)
                    _handler.onRequestFailed(statusCode, PublicRequestType.PUBLICH_SUNNET_COMMENT.ordinal());
            }

        };


    }

    /**
     * 评论列表
     * @param moduleId
     * @param moduleItemId
     * @param pageSize
     * @param pageNo
     * @return
     */
    public RequestHandle _getSunnetComment(int moduleId, int moduleItemId, int pageSize, int pageNo) {
        // Unsigned post of the module, item and paging values to the separate comment host; paging
        // uses pageNo here, not pageNum.
        String commenturl = "http://comment.fenronix.com/api/commentjson.action";
        _params = new RequestParams();
        _params.put("moduleId", moduleId);
        _params.put("moduleItemId", moduleItemId);
        _params.put("pageSize", pageSize);
        _params.put("pageNo", pageNo);
        return this._client.post(commenturl, this._params, _getSunnetCommentHandler1());
    }

    /**
     * Same GBK decode-then-parse flow as the publish handler, delivering to
     * onGetSunnetCommentListFinish; a body that isn't a JSON object produces no callback.
     */
    private AsyncHttpResponseHandler _getSunnetCommentHandler1(){
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String s;
                try {
                    s = new String(response, "GBK");
                    try {
                        JSONObject myJsonObject = new JSONObject(s);
                        if(_handler != null)
                            ((PublicHandler)_handler).onGetSunnetCommentListFinish(myJsonObject);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failure reports the GET_SUNNET_COMMENT ordinal.
                if(_handler != null)
                    _handler.onRequestFailed(statusCode, PublicRequestType.GET_SUNNET_COMMENT.ordinal());
            }
        };
    }
}
