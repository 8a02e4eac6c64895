/*
 * Calls three signed video endpoints under one base URL: a channel's video list, the full-episode,
 * segment and related-program lists, and a watch-count increment. Each method fills a text map,
 * and _signParams adds the token and MD5 signature. _responseHandler then sends the JSON reply by
 * request type to VideoShowServiceHandler, or reports a failure with the type ordinal as tag.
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
 * 视频点播相关服务
 */
public class VideoShowService extends BaseService {

    // 签名盐值
    private static final String WXDG_SIGN = "WXDG_SIGN_SALT_PLACEHOLDER";

    private static final String URL = "http://api.example/WirelessDGSunNew2Service/video/";

    public VideoShowService(ServiceHandler handler) {
        super(handler);
    }

    /**
     * Failure tags: GET_NEWSVIDEO 0, GET_ALLVIDEOLIST 1, ADD_WATCHVIDEOCOUNT 2.
     */
    public enum VideoShowServiceRequestType {
        GET_NEWSVIDEO,
        GET_ALLVIDEOLIST,
        ADD_WATCHVIDEOCOUNT
    }

    /**
     * The constructor's handler must implement this for success replies, since _responseHandler
     * casts _handler to it.
     */
    public interface VideoShowServiceHandler extends ServiceHandler {
        void onGetNewsVideoFinish(JSONObject response);

        void onGetCarefullChosenVideoFinish(JSONObject response);

        void onGetVideoSingleFinish(JSONObject response);

        void onGetVideoAllListFinish(JSONObject response);

        void addWatchVideoCount(JSONObject response);
    }

    /**
     * 视频栏目的视频列表
     *
     * @param pageNo      页码，从0开始
     * @param channelName 栏目名称
     */
    public RequestHandle _getNewsVideoInfo(int pageNo, String channelName) {
        Map<String, String> map = new HashMap<String, String>();
        // pageNo is sent as text, so the first page is "0".
        map.put("pageNo", pageNo + "");
        map.put("channelName", channelName);
        return _client.post(URL + "getNewsVideo", _signParams(map), _responseHandler(VideoShowServiceRequestType.GET_NEWSVIDEO));
    }

    /**
     * 节目的整期视频(period)、片段(segment)与其它节目(channel)
     *
     * @param type     1 按节目，2 按单个视频
     * @param pageSize 每类条数，-1 为全部
     * @param cataId   节目(目录)id，0 为不限
     * @param id       当前视频id
     */
    public RequestHandle _getAllVideoList(int type, int pageSize, int cataId, int id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type + "");
        // -1 is sent as the text "-1" like any other number. For example, type 2, pageSize -1,
        // cataId 0 and id 15 put those four strings, plus the token, into the signed map.
        map.put("pageSize", pageSize + "");
        map.put("cataId", cataId + "");
        map.put("id", id + "");
        return _client.post(URL + "getAllVideoList", _signParams(map), _responseHandler(VideoShowServiceRequestType.GET_ALLVIDEOLIST));
    }

    /**
     * 增加视频观看次数
     */
    public RequestHandle _addWatchVideoCount(int id, String url) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id + "");
        // url is signed exactly as passed, so two spellings of one address give different
        // signatures.
        map.put("url", url);
        return _client.post(URL + "addWatchCount", _signParams(map), _responseHandler(VideoShowServiceRequestType.ADD_WATCHVIDEOCOUNT));
    }

    /**
     * 参数加上验证token和签名
     */
    private RequestParams _signParams(Map<String, String> map) {
        map.put("wxdgToken", "APP");
        _params = new RequestParams(map);
        _params.put("wxdgSign", MD5Util.encodeByMD5(BaseTools.createLinkStr(map) + WXDG_SIGN));
        return _params;
    }

    private JsonHttpResponseHandler _responseHandler(final VideoShowServiceRequestType type) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler == null) {
                    return;
                }
                VideoShowServiceHandler handler = (VideoShowServiceHandler) _handler;
                // The chain ends in a catch-all else, so ADD_WATCHVIDEOCOUNT, and any type added
                // later, reaches addWatchVideoCount.
                if (type == VideoShowServiceRequestType.GET_NEWSVIDEO) {
                    handler.onGetNewsVideoFinish(response);
                } else if (type == VideoShowServiceRequestType.GET_ALLVIDEOLIST) {
                    handler.onGetVideoAllListFinish(response);
                } else {
                    handler.addWatchVideoCount(response);
                }
            }

            // Both failure overloads, JSON or text error body, report the same ordinal.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, type.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, type.ordinal());
                }
            }
        };
    }
}
