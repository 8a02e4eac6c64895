/*
 * Posts user profile changes (a named field, the password, the phone number, the head photo) to
 * endpoints under one base path. Each method builds a string map, passes it through _signParams to
 * add the token and an MD5 signature, and posts it with a handler built for its request type. That
 * handler routes success to the matching finish callback and reports failures with the type's
 * ordinal.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改用户信息服务（昵称、密码、头像、电话）
 */
public class ChangeUserInfoService extends BaseService {

    private static final String URL = "http://api.example/WirelessDGService/user/";

    public ChangeUserInfoService(ServiceHandler handler) {
        super(handler);
    }

    public enum ChangeUserInfoServiceRequestType {
        CHANGEUSERINFO, CHANGEPSW, CHANGEPHONENUM, CHANGEHEADIMAGE
    }

    public interface ChangeUserInfoServiceHandler extends ServiceHandler {
        void onchangeUserInfoFinish(JSONObject response);

        void onchangePswFinish(JSONObject response);

        void onchangePhoneNumFinish(JSONObject response);

        void onChangeHeadImageFinish(JSONObject response);
    }

    /**
     * 修改用户资料
     *
     * @param key   字段名，如 "username"
     * @param value 新值
     */
    public RequestHandle _changeUserInfo(int userId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId + "");
        map.put("key", key);
        map.put("value", value);
        // The field to change is chosen by key, e.g. key "username" with the new name as value.
        return _client.post(URL + "changeUserInfo", _signParams(map), _responseHandler(ChangeUserInfoServiceRequestType.CHANGEUSERINFO));
    }

    /**
     * 修改密码
     */
    public RequestHandle _changePswInfo(int userId, String newPsd, String oldPsd) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId + "");
        // Both passwords are sent as MD5 hashes, and the signature is computed over the hashed
        // values.
        map.put("newPsd", MD5Util.encodeByMD5(newPsd));
        map.put("oldPsd", MD5Util.encodeByMD5(oldPsd));
        return _client.post(URL + "changePsd", _signParams(map), _responseHandler(ChangeUserInfoServiceRequestType.CHANGEPSW));
    }

    /**
     * 修改头像
     */
    public RequestHandle _changeHeadImage(File file, int userId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId + "");
        // Only userId and the token are signed; the photo file is added after signing.
        RequestParams params = _signParams(map);
        try {
            // If the file does not exist, the error is printed and the request still goes out
            // without the photo.
            params.put("headPhoto", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return _client.post(URL + "changeHeadPhoto", params, _responseHandler(ChangeUserInfoServiceRequestType.CHANGEHEADIMAGE));
    }

    /**
     * 修改电话号码
     */
    public RequestHandle _changeUserPhone(int userId, String userTel, String captcha) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId + "");
        map.put("userTel", userTel);
        map.put("captcha", captcha);
        return _client.post(URL + "changeTel", _signParams(map), _responseHandler(ChangeUserInfoServiceRequestType.CHANGEPHONENUM));
    }

    /**
     * 参数加上验证token和签名
     */
    private RequestParams _signParams(Map<String, String> map) {
        // Adds the token to the caller's map in place before signing, so the signed string and the
        // posted params share the same keys.
        map.put("wxdgToken", "APP");
        // Also replaces the shared _params field; the returned object is the one that gets posted.
        _params = new RequestParams(map);
        // The signature is the MD5 of createLinkStr(map) followed by a constant secret; wxdgSign
        // is added after, so it is not signed itself.
        _params.put("wxdgSign", MD5Util.encodeByMD5(BaseTools.createLinkStr(map) + "SIGN_SECRET_PLACEHOLDER"));
        return _params;
    }

    private JsonHttpResponseHandler _responseHandler(final ChangeUserInfoServiceRequestType type) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // With no handler, a successful reply is dropped.
                if (_handler == null) {
                    return;
                }
                ChangeUserInfoServiceHandler handler = (ChangeUserInfoServiceHandler) _handler;
                if (type == ChangeUserInfoServiceRequestType.CHANGEUSERINFO) {
                    handler.onchangeUserInfoFinish(response);
                } else if (type == ChangeUserInfoServiceRequestType.CHANGEPSW) {
                    handler.onchangePswFinish(response);
                } else if (type == ChangeUserInfoServiceRequestType.CHANGEPHONENUM) {
                    handler.onchangePhoneNumFinish(response);
                } else {
                    handler.onChangeHeadImageFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    // Failure codes follow enum order: CHANGEUSERINFO 0, CHANGEPSW 1,
                    // CHANGEPHONENUM 2, CHANGEHEADIMAGE 3, so reordering the enum changes them.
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
