/*
 * Sends signed form POSTs for phone-number login, registration, password reset, captcha request
 * and captcha login, and passes each JSON reply to the handler given at construction. Each request
 * method rebuilds the shared _params field and copies the same fields as strings into a map. It
 * then hashes BaseTools.createLinkStr of that map, with a fixed suffix appended, into wxdgSign,
 * and posts through _client with a newly built response handler. On success the matching
 * LoginRegisterServiceHandler callback runs, so the registered handler must implement that
 * interface. On any failure onRequestFailed runs with the status code and the
 * LoginRegisterServiceRequestType ordinal of the request.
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

public class LoginRegisterService extends BaseService
{

    public LoginRegisterService(ServiceHandler handler)
    {
        // The handler goes to BaseService; every callback below reads _handler and reports nothing
        // when it is null.
        super(handler);
    }

    /**
     * Success callbacks, each given the parsed JSON object body. The response handlers cast
     * _handler to this type, so a handler that does not implement it throws ClassCastException on
     * the first successful reply.
     */
    public interface LoginRegisterServiceHandler extends ServiceHandler
    {

        public abstract void onLoginFinish(JSONObject response);

        public abstract void onRegisterFinish(JSONObject response);

        public abstract void onForgetPswFinish(JSONObject response);

        /**
         * Receives replies to _getCaptcha for every verifyType value.
         */
        public abstract void onGetCaptchaFinish(JSONObject response);
        
        public abstract void onLoginCaptchaFinish(JSONObject response);
    }

    /**
     * These ordinals are the ints that onRequestFailed receives: LOGIN is 0, REGISTER 1, FORGETPSW
     * 2, GETCAPTCHA 3, LOGINCAPTCHA 4. Reordering or inserting constants changes the numbers that
     * listeners already compare against.
     */
    public enum LoginRegisterServiceRequestType
    {
        LOGIN, REGISTER, FORGETPSW, GETCAPTCHA,LOGINCAPTCHA
    }

    /*
     * 登录
     * 参数 :
     * userTel 用户电话
     * password 密码
     */
    public RequestHandle _login(String userTel, String password)
    {
        // The password is hashed with MD5Util.encodeByMD5 before it is posted, so the body carries
        // only the hashed form.
        String url = "http://api.example/WirelessDGService/user/login";

        // _params is a field shared by all request methods. It is replaced, not cleared, so no
        // field from an earlier request is carried into this one.
        _params = new RequestParams();
        _params.put("userTel", userTel);
        _params.put("password", MD5Util.encodeByMD5(password));
        
        // wxdgToken is always the constant APP, and it is also added to the signed map below.
        _params.put("wxdgToken", "APP");//验证token
        // The map repeats every posted field except wxdgSign, with identical values, including the
        // already-hashed password, so the signature covers the values actually sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken", "APP");
        map.put("userTel", userTel);
        map.put("password", MD5Util.encodeByMD5(password));
        String linkParams=BaseTools.createLinkStr(map);
        // The signature hashes the linked parameter string with a fixed suffix appended, so
        // changing any field value or the suffix changes wxdgSign.
        String wxdgSign =MD5Util.encodeByMD5(( linkParams+"SIGN_SECRET_PLACEHOLDER"));
        _params.put("wxdgSign", wxdgSign);//签名
        
        // post returns a RequestHandle at once, and the caller can use it to cancel; the reply
        // arrives later on the handler built by _loginHandler.
        return _client.post(url, _params, _loginHandler());
    }

    /**
     * A new response object is built for each request, and it reads _handler only when the reply
     * arrives.
     */
    private JsonHttpResponseHandler _loginHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((LoginRegisterServiceHandler) _handler).onLoginFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // Failures whose body parsed as JSON report LOGIN, ordinal 0, and the JSON
                    // error body is dropped.
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.LOGIN.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    // Failures whose body is not JSON report the same ordinal 0, so listeners see
                    // one failure path whatever the body type.
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.LOGIN.ordinal());
                }
            }
        };
    }
    
    
    /*
     * 注册
     * 参数 :
     * userTel 用户电话
     * password 密码
     * captcha 验证码
     */
    public RequestHandle _register(String userTel, String password, String captcha)
    {
        // Registration signs the captcha together with the phone number, the hashed password and
        // the token.
        String url = "http://api.example/WirelessDGService/user/register";

        _params = new RequestParams();
        _params.put("userTel", userTel);
        _params.put("password", MD5Util.encodeByMD5(password));
        _params.put("captcha", captcha);
        
        _params.put("wxdgToken", "APP");//验证token
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken", "APP");
        map.put("userTel", userTel);
        map.put("password", MD5Util.encodeByMD5(password));
        
        // captcha must be in the map as well as in _params, or the signature would not cover it.
        map.put("captcha", captcha);
        String linkParams=BaseTools.createLinkStr(map);
        
        String wxdgSign =MD5Util.encodeByMD5(( linkParams+"SIGN_SECRET_PLACEHOLDER"));
        _params.put("wxdgSign", wxdgSign);//签名
        
        return _client.post(url, _params, _registerHandler());
    }

    private JsonHttpResponseHandler _registerHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((LoginRegisterServiceHandler) _handler).onRegisterFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // REGISTER failures are reported as ordinal 1.
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.REGISTER.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.REGISTER.ordinal());
                }
            }
        };
    }

    /*
     * 重置密码
     * 参数 :
     * userPsd 新密码
     * captcha 验证码
     * userTel 用户电话
     */
    public RequestHandle _forgetPsw(String userPsd, String captcha, String userTel)
    {
        // The new password is sent hashed under the key userPsd, not password as in login and
        // register.
        String url = "http://api.example/WirelessDGService/user/forgetPsd";

        _params = new RequestParams();
        _params.put("userPsd", MD5Util.encodeByMD5(userPsd));
        _params.put("captcha", captcha);
        _params.put("userTel", userTel);
        
        _params.put("wxdgToken", "APP");//验证token
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken", "APP");
        
        map.put("userTel", userTel);
        // The map takes the same hashed userPsd that was posted, so the signed value matches the
        // sent value.
        map.put("userPsd", MD5Util.encodeByMD5(userPsd));
        map.put("captcha", captcha);
        
        String linkParams=BaseTools.createLinkStr(map);
        
        String wxdgSign =MD5Util.encodeByMD5(( linkParams+"SIGN_SECRET_PLACEHOLDER"));
        _params.put("wxdgSign", wxdgSign);//签名
        
        return _client.post(url, _params, _forgetPswHandler());
    }

    private JsonHttpResponseHandler _forgetPswHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((LoginRegisterServiceHandler) _handler).onForgetPswFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // FORGETPSW failures are reported as ordinal 2.
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.FORGETPSW.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.FORGETPSW.ordinal());
                }
            }
        };
    }

    /*
     * 获取验证码
     * userTel 用户电话
     */
    public RequestHandle _getCaptcha(String userTel, int verifyType)
    {
        String url = "http://api.example/WirelessDGService/user/getCaptcha";
        _params = new RequestParams();
        _params.put("userTel", userTel);
        // verifyType is posted as an int.
        _params.put("verifyType", verifyType);
        _params.put("wxdgToken", "APP");//验证token
        
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken", "APP");
        map.put("userTel", userTel);
        // verifyType goes into the map as its decimal string, so 2 is signed as "2", the same text
        // the form post carries.
        map.put("verifyType", verifyType+"");
        
        String linkParams=BaseTools.createLinkStr(map);
        
        String wxdgSign =MD5Util.encodeByMD5(( linkParams+"SIGN_SECRET_PLACEHOLDER"));
        _params.put("wxdgSign", wxdgSign);//签名
        
        // setTimeout changes the shared _client, so the 60 000 ms timeout stays in force for later
        // requests sent through it from any method of this instance.
        _client.setTimeout(60 * 1000);
        RequestHandle handle = _client.post(url, _params, _getCaptchaHandler());
        return handle;
    }

    private JsonHttpResponseHandler _getCaptchaHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((LoginRegisterServiceHandler) _handler).onGetCaptchaFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // GETCAPTCHA failures are reported as ordinal 3.
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.GETCAPTCHA.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.GETCAPTCHA.ordinal());
                }
            }
        };
    }
    
    
    /*
     * 登录 验证码
     * 参数 :
     * userTel 用户电话
     * captcha 验证码
     */
    public RequestHandle _loginCaptcha(String userTel,String captcha)
    {
        // This login uses a captcha in place of the password, so no password field is posted or
        // signed.
        String url = "http://api.example/WirelessDGService/user/loginCaptcha";

        _params = new RequestParams();
        _params.put("userTel", userTel);
        _params.put("captcha", captcha);
        
        _params.put("wxdgToken", "APP");//验证token
        HashMap<String, String> map = new HashMap<>();
        map.put("wxdgToken", "APP");
        map.put("userTel", userTel);
        // Concatenating an empty string leaves a non-null String captcha unchanged.
        map.put("captcha", captcha+"");
        String linkParams=BaseTools.createLinkStr(map);
        String wxdgSign =MD5Util.encodeByMD5(( linkParams+"SIGN_SECRET_PLACEHOLDER"));
        _params.put("wxdgSign", wxdgSign);//签名
        // Same client-wide 60 second timeout as _getCaptcha, again left set after this call.
        _client.setTimeout(60 * 1000);
        RequestHandle handle = _client.post(url, _params, _loginCaptchaHandler());
        return handle;
    }

    private JsonHttpResponseHandler _loginCaptchaHandler()
    {
        return new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                if (_handler != null)
                {
                    ((LoginRegisterServiceHandler) _handler).onLoginCaptchaFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (_handler != null)
                {
                    // LOGINCAPTCHA failures are reported as ordinal 4.
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.LOGINCAPTCHA.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (_handler != null)
                {
                    _handler.onRequestFailed(statusCode, LoginRegisterServiceRequestType.LOGINCAPTCHA.ordinal());
                }
            }
        };
    }

}
