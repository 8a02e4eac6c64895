/*
 * Calls the live-cast endpoints under one base URL: list, detail, interaction list and post, title
 * or abstract edit, state query, new cast, cover upload, join/leave count and likes. Every public
 * method puts its fields as text into a map and passes it to _signParams, which adds the token and
 * MD5 signature. It then posts with a handler from _responseHandler. That shared handler switches
 * on the request type to call the matching ImageTextOnShowHandler method, and it reports failures
 * with the type's ordinal as the tag. The upload methods attach files after signing and set a
 * 30-second client timeout before posting.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.MD5Util;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图文直播相关服务
 */
public class ImageTextOnShowService extends BaseService {

    // 签名盐值
    private static final String WXDG_SIGN = "WXDG_SIGN_SALT_PLACEHOLDER";

    /**
     * Base path; each method appends its endpoint name, e.g. getLivecastList.
     */
    private static final String URL = "http://api.example/WirelessDGSunNew2Service/livecast/";

    public ImageTextOnShowService(ServiceHandler handler) {
        super(handler);
    }

    /**
     * Ordinals are the failure tags, from GET_IMAGETEXTONSHOW_LIST = 0 to CHANGE_LIKECOUNT = 9, so
     * the order matters to whoever reads onRequestFailed.
     */
    public enum ImageTextOnShowRequestType {
        GET_IMAGETEXTONSHOW_LIST,
        GET_IMAGETEXTONSHOW_INFO,
        GET_IMAGETEXTONSHOW_INTERACT,
        ADD_IMAGETEXTONSHOW_INTERACT,
        SET_IMAGETEXTONSHOW_LIVECAST,
        GET_IMAGETEXTONSHOW_LIVECAST_STATES,
        ADD_IMAGETEXTONSHOW_ITEM,
        UPLOAD_PICSFILE,
        INOUT_IMAGETEXTONSHOW,
        CHANGE_LIKECOUNT
    }

    /**
     * Success callbacks chosen by _responseHandler. The constructor's handler must implement this,
     * or the cast on success throws ClassCastException.
     */
    public interface ImageTextOnShowHandler extends ServiceHandler {
        void onGetImagetextOnshowListFinish(JSONObject response, int hostId);

        void onGetImageTextOnshowInfoFinish(JSONObject response);

        void onGetImageTextOnshowInteractFinish(JSONObject response);

        void onAddImageTextOnshowInteractFinish(JSONObject response);

        void onSetImageTextOnshowLivecastStatesFinish(JSONObject response);

        void onGetImageTextOnshowLivecastStatesFinish(JSONObject response);

        void onAddImageTextOnshowListItemFinish(JSONObject response);

        void onUploadPicsFileFinish(JSONObject response);

        void onInOutImageTextOnshowFinish(JSONObject response);

        void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response);
    }

    /**
     * 直播列表
     *
     * @param pageSize  每页条数
     * @param pageNum   页码
     * @param userId    主持人id，0为全部（回调时原样带回）
     * @param type      直播类型 1图文直播 2电台直播间
     * @param channelId 直播间所属频道，0为全部
     */
    public RequestHandle _getImageOnshowList(int pageSize, int pageNum, int userId, int type, int channelId) {
        // Numbers go in as decimal strings because the map, and so the signature input, is String
        // to String.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageSize", pageSize + "");
        map.put("pageNum", pageNum + "");
        map.put("userId", userId + "");
        map.put("type", type + "");
        map.put("channelId", channelId + "");
        // userId is also given to the response handler, so onGetImagetextOnshowListFinish gets
        // back the same host id the list was asked for. Every other request passes 0.
        return _client.post(URL + "getLivecastList", _signParams(map), _responseHandler(ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_LIST, userId));
    }

    /**
     * 直播详情
     */
    public RequestHandle _getImageTextOnshowInfo(String livecastId) {
        // Unlike the other methods, livecastId is taken as a String and signed exactly as given.
        Map<String, String> map = new HashMap<String, String>();
        map.put("livecastId", livecastId);
        return _client.post(URL + "getLivecastInfo", _signParams(map), _responseHandler(ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_INFO, 0));
    }

    /**
     * 直播互动列表
     *
     * @param types  内容类型，逗号分隔：1/3文字 2/4图片 5/7语音 6/8视频 9/10多图
     * @param userId 发布人id，0为全部
     */
    public RequestHandle _getImageTextOnshowInteract(int pageSize, int pageNum, String types, int livecastId, int userId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageSize", pageSize + "");
        map.put("pageNum", pageNum + "");
        // types is signed as the exact string passed, so "1,3" and "3,1" yield different
        // signatures.
        map.put("types", types);
        map.put("livecastId", livecastId + "");
        map.put("userId", userId + "");
        return _client.post(URL + "getGraphicList", _signParams(map), _responseHandler(ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_INTERACT, 0));
    }

    /**
     * 发布直播互动（文字、图片、语音、视频）
     */
    public RequestHandle _addImageTextOnshowInteract(ArrayList<File> files, int userId, String userName, int type, int livecastId, String text) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId + "");
        map.put("userName", userName);
        map.put("type", type + "");
        map.put("livecastId", livecastId + "");
        map.put("text", text);
        // Files are added only after signing, so wxdgSign covers the text fields alone.
        RequestParams params = _signParams(map);
        // A null list posts text only. Each file becomes its own part named file0, file1 and so
        // on, so two images give file0 and file1.
        for (int i = 0; files != null && i < files.size(); i++) {
            try {
                params.put("file" + i, files.get(i));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Set before the post so this multipart upload gets a 30-second timeout.
        _client.setTimeout(30000);
        return _client.post(URL + "addGraphic", params, _responseHandler(ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_INTERACT, 0));
    }

    /**
     * 修改直播标题或摘要
     *
     * @param key "title" 或 "abstracts"
     */
    public RequestHandle _setImageTextOnshowLivecast(int livecastId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("livecastId", livecastId + "");
        // key names the field to change and value carries its new text; both are signed like any
        // other field.
        map.put("key", key);
        map.put("value", value);
        return _client.post(URL + "setLivecast", _signParams(map), _responseHandler(ImageTextOnShowRequestType.SET_IMAGETEXTONSHOW_LIVECAST, 0));
    }

    /**
     * 直播状态（是否结束、参与人数、点赞数）
     */
    public RequestHandle _getImageTextOnshowLivecast(int livecastId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("livecastId", livecastId + "");
        return _client.post(URL + "getLivecastStates", _signParams(map), _responseHandler(ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_LIVECAST_STATES, 0));
    }

    /**
     * 添加图文直播
     *
     * @param beginTime 开始时间 yyyy-MM-dd HH:mm
     * @param endTime   结束时间 yyyy-MM-dd HH:mm
     * @param file      封面图片
     */
    public RequestHandle _addImageOnshowItem(String title, int hostId, String abstracts, String hostName, String beginTime, String endTime,
                                             File file, int modelType, int channelId, int programId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        map.put("hostId", hostId + "");
        map.put("abstracts", abstracts);
        map.put("hostName", hostName);
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        map.put("modelType", modelType + "");
        map.put("channelId", channelId + "");
        map.put("programId", programId + "");
        RequestParams params = _signParams(map);
        try {
            // The cover is added as picfile after signing; if it cannot be opened, the request is
            // still posted without a picfile part.
            params.put("picfile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        _client.setTimeout(30000);
        return _client.post(URL + "addLivecast", params, _responseHandler(ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_ITEM, 0));
    }

    /**
     * 更换直播封面
     */
    public RequestHandle _uploadPicsFile(File file, int livecastId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("livecastId", livecastId + "");
        RequestParams params = _signParams(map);
        try {
            // Same picfile handling as _addImageOnshowItem: an unreadable file leaves the request
            // without that part.
            params.put("picfile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        _client.setTimeout(30000);
        return _client.post(URL + "uploadPic", params, _responseHandler(ImageTextOnShowRequestType.UPLOAD_PICSFILE, 0));
    }

    /**
     * 进入(1)或离开(-1)直播，统计参与人数
     */
    public RequestHandle _inOutImageTextOnshow(int livecastId, int count) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("livecastId", livecastId + "");
        map.put("count", count + "");
        return _client.post(URL + "inOut", _signParams(map), _responseHandler(ImageTextOnShowRequestType.INOUT_IMAGETEXTONSHOW, 0));
    }

    /**
     * 增加点赞数
     */
    public RequestHandle _addImageTextOnshowChangeLikeCount(int livecastId, int count) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("livecastId", livecastId + "");
        map.put("count", count + "");
        return _client.post(URL + "changeLikeCount", _signParams(map), _responseHandler(ImageTextOnShowRequestType.CHANGE_LIKECOUNT, 0));
    }

    /**
     * 参数加上验证token和签名
     */
    private RequestParams _signParams(Map<String, String> map) {
        // Adds wxdgToken to the caller's map in place, so the token is both posted and signed.
        map.put("wxdgToken", "APP");
        // _params is rebuilt from the map, then wxdgSign is added last so the signature is not
        // part of its own input. The returned object is the same one left in _params.
        _params = new RequestParams(map);
        _params.put("wxdgSign", MD5Util.encodeByMD5(BaseTools.createLinkStr(map) + WXDG_SIGN));
        return _params;
    }

    /**
     * type picks both the success callback and the failure tag; userId is used only by the list
     * callback.
     */
    private JsonHttpResponseHandler _responseHandler(final ImageTextOnShowRequestType type, final int userId) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // With no handler, replies are dropped silently.
                if (_handler == null) {
                    return;
                }
                ImageTextOnShowHandler handler = (ImageTextOnShowHandler) _handler;
                switch (type) {
                    case GET_IMAGETEXTONSHOW_LIST:
                        handler.onGetImagetextOnshowListFinish(response, userId);
                        break;
                    case GET_IMAGETEXTONSHOW_INFO:
                        handler.onGetImageTextOnshowInfoFinish(response);
                        break;
                    case GET_IMAGETEXTONSHOW_INTERACT:
                        handler.onGetImageTextOnshowInteractFinish(response);
                        break;
                    case ADD_IMAGETEXTONSHOW_INTERACT:
                        handler.onAddImageTextOnshowInteractFinish(response);
                        break;
                    case SET_IMAGETEXTONSHOW_LIVECAST:
                        handler.onSetImageTextOnshowLivecastStatesFinish(response);
                        break;
                    case GET_IMAGETEXTONSHOW_LIVECAST_STATES:
                        handler.onGetImageTextOnshowLivecastStatesFinish(response);
                        break;
                    case ADD_IMAGETEXTONSHOW_ITEM:
                        handler.onAddImageTextOnshowListItemFinish(response);
                        break;
                    case UPLOAD_PICSFILE:
                        handler.onUploadPicsFileFinish(response);
                        break;
                    case INOUT_IMAGETEXTONSHOW:
                        handler.onInOutImageTextOnshowFinish(response);
                        break;
                    // default covers CHANGE_LIKECOUNT, the only type without its own case, so a
                    // constant added to the enum later would also land here unless it gets a case.
                    default:
                        handler.onAddImageTextOnshowLivecastChangeLikeCountFinish(response);
                        break;
                }
            }

            // Both failure overloads, for a JSON error body and for a text one, report
            // type.ordinal(), e.g. 7 for UPLOAD_PICSFILE.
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
