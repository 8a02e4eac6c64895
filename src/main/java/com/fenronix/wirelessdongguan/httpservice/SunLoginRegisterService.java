/*
 * Wraps five account requests as signed POSTs: login, registration, mobile-number check, captcha
 * fetch and user-name check. Each method resets _params and adds the call's fields plus wxdgToken,
 * then repeats the same fields as strings in a map. It hashes that map's link string plus a fixed
 * suffix with MD5Util and sends the digest as wxdgSign. A handler made per call then passes the
 * parsed JSON object to the matching SunLoginRegisterServiceHandler callback, or hands the HTTP
 * status and the SunLoginRegisterServiceRequestType ordinal to onRequestFailed. Four of the URLs
 * are under sunuser; the captcha one is under user.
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

public class SunLoginRegisterService extends BaseService {

    /**
     * Ordinals run from SUNCHECKLOGIN at 0 to SUNCHECKUSER at 4 and are the numbers
     * onRequestFailed receives, so the constant order fixes what listeners are told.
     */
    public enum SunLoginRegisterServiceRequestType
    {
        SUNCHECKLOGIN,
        SUNREGISTER,
        SUNCHECKMOBILE,
        SUNGETCAPTCHA,
        SUNCHECKUSER,
    };

    /**
     * Implemented by the object given to the constructor. Every success handler below casts to
     * this type, so an object implementing only ServiceHandler would throw ClassCastException on
     * the first successful reply.
     */
    public interface SunLoginRegisterServiceHandler extends ServiceHandler
    {
        //统一的用户登录
        void onSunCheckLoginFinish(JSONObject response_string);
        //统一的用户注册
        void onSunRegisterFinish(JSONObject response_string);
        //统一的用户注册时后用手机检查
        void onSunCheckMobileFinish(JSONObject response_string);
        //统一的用户获取验证码
        void onSunGetCaptchaFinish(JSONObject response_string);
        //统一的用户帐号检查
        void onSunCheckUserFinish(JSONObject response_string);
    }

    public SunLoginRegisterService(ServiceHandler serviceHandler) {
        super(serviceHandler);
    }
    //统一的用户登录
    public RequestHandle _login(String userName,String password)
    {
        // userName and password go into the posted fields and into the signed map with the same
        // values. A field present in one but not the other would make the signature describe
        // different data than the server receives.
        String url = "http://api.portal.example/WirelessDGService/sunuser/checkLogin";
        _params = new RequestParams();
        _params.put("userName",userName);
        _params.put("password",password);
        _params.put("wxdgToken","APP");
        HashMap<String,String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        map.put("userName",userName);
        map.put("password",password);
        // The suffix is appended after the link string and before hashing, so the digest depends
        // on it as well as on the fields.
        String sign_str = BaseTools.createLinkStr(map)+ "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_loginHandler());
    }
    /**
     * Each handler factory returns a new JsonHttpResponseHandler per request, so overlapping calls
     * keep separate callbacks even though they all report to the same _handler.
     */
    private JsonHttpResponseHandler _loginHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response_string) {
                if (_handler!=null)
                {
                    ((SunLoginRegisterServiceHandler)_handler).onSunCheckLoginFinish(response_string);
                }
            }

            // Called when the failure body parses as a JSON object; the String overload below
            // covers bodies that do not. Both report SUNCHECKLOGIN, so the listener gets the same
            // failure signal either way.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,SunLoginRegisterServiceRequestType.SUNCHECKLOGIN.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,SunLoginRegisterServiceRequestType.SUNCHECKLOGIN.ordinal());
                }
            }
        };
    }

    //统一的用户注册
    public RequestHandle _register(String userName,String realName,String password,String email,String mobile,String ip)
    {
        // Registration sends six user fields plus wxdgToken, and the map below repeats all seven
        // with identical values before signing.
        String url = "http://api.portal.example/WirelessDGService/sunuser/regUser";
        _params = new RequestParams();
        _params.put("userName",userName);
        _params.put("realName",realName);
        _params.put("password",password);
        _params.put("email",email);
        _params.put("mobile",mobile);
        // ip is supplied by the caller; this method does not look up any device address itself.
        _params.put("ip",ip);
        _params.put("wxdgToken","APP");
        HashMap<String,String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        map.put("userName",userName);
        map.put("password",password);
        map.put("realName",realName);
        map.put("email",email);
        map.put("mobile",mobile);
        map.put("ip",ip);
        String sign_str = BaseTools.createLinkStr(map)+ "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_registerHandler());
    }
    private JsonHttpResponseHandler _registerHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response_string) {
                if (_handler!=null)
                {
                    ((SunLoginRegisterServiceHandler)_handler).onSunRegisterFinish(response_string);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,SunLoginRegisterServiceRequestType.SUNREGISTER.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null)
                {
                    // Both failure overloads of registration report SUNREGISTER, ordinal 1.
                    _handler.onRequestFailed(statusCode,SunLoginRegisterServiceRequestType.SUNREGISTER.ordinal());
                }
            }
        };
    }

    //统一的用户注册时后用手机检查
    public RequestHandle _checkMobile(String userTel)
    {
        // The mobile-number check sends the number under the key userTel, the same key the captcha
        // request uses.
        String url = "http://api.portal.example/WirelessDGService/sunuser/checkMobile";
        _params = new RequestParams();
        _params.put("userTel",userTel);
        _params.put("wxdgToken","APP");
        HashMap<String,String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        map.put("userTel",userTel);
        String sign_str = BaseTools.createLinkStr(map)+ "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_checkMobileHandler());
    }
    private JsonHttpResponseHandler _checkMobileHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response_string) {
                if (_handler!=null){
                    ((SunLoginRegisterServiceHandler)_handler).onSunCheckMobileFinish(response_string);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode, SunLoginRegisterServiceRequestType.SUNCHECKMOBILE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode, SunLoginRegisterServiceRequestType.SUNCHECKMOBILE.ordinal());
                }
            }
        };
    }

    //统一的用户获取验证码
    public RequestHandle _getCaptcha(String userTel,int verifyType)
    {
        // This URL is under user rather than sunuser like the other four. verifyType goes into
        // _params as an int and into the map as its decimal string, so a verifyType of 2 is signed
        // as "2"; its range is not checked here.
        String url = "http://api.portal.example/WirelessDGService/user/getCaptcha";
        _params = new RequestParams();
        _params.put("userTel",userTel);
        _params.put("verifyType",verifyType);
        _params.put("wxdgToken","APP");
        HashMap<String,String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        map.put("userTel",userTel);
        map.put("verifyType",""+verifyType);
        String sign_str = BaseTools.createLinkStr(map)+ "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_getCaptchaHandler());
    }
    private JsonHttpResponseHandler _getCaptchaHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response_string) {
                if (_handler!=null) {
                    ((SunLoginRegisterServiceHandler)_handler).onSunGetCaptchaFinish(response_string);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    // SUNGETCAPTCHA at ordinal 3 lets one listener tell a failed captcha fetch
                    // from a failed mobile check at ordinal 2.
                    _handler.onRequestFailed(statusCode,SunLoginRegisterServiceRequestType.SUNGETCAPTCHA.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,SunLoginRegisterServiceRequestType.SUNGETCAPTCHA.ordinal());
                }
            }
        };
    }

    //统一的用户帐号检查
    public RequestHandle _checkUser(String userName)
    {
        // Checks a user name with the same signing steps, signing only userName and wxdgToken.
        String url = "http://api.portal.example/WirelessDGService/sunuser/checkUser";
        _params = new RequestParams();
        _params.put("userName",userName);
        _params.put("wxdgToken","APP");
        HashMap<String,String> map = new HashMap<>();
        map.put("wxdgToken","APP");
        map.put("userName",userName);
        String sign_str = BaseTools.createLinkStr(map)+ "SIGN_SALT_PLACEHOLDER";
        String sign = MD5Util.encodeByMD5(sign_str);
        _params.put("wxdgSign",sign);
        return _client.post(url,_params,_checkUserHandler());
    }
    private JsonHttpResponseHandler _checkUserHandler()
    {
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response_string) {
                if (_handler!=null)
                {
                    ((SunLoginRegisterServiceHandler)_handler).onSunCheckUserFinish(response_string);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null)
                {
                    // SUNCHECKUSER is the last constant at ordinal 4, so failures from this
                    // service report ordinals 0 to 4.
                    _handler.onRequestFailed(statusCode,SunLoginRegisterServiceRequestType.SUNCHECKUSER.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null)
                {
                    _handler.onRequestFailed(statusCode,SunLoginRegisterServiceRequestType.SUNCHECKUSER.ordinal());
                }
            }
        };
    }
}
