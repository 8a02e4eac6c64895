/*
 * Sends four kinds of POST requests to the hotline service and routes each answer back to a single
 * handler. Each public method rebuilds the inherited _params field, posts it with _client, and
 * attaches a fresh JsonHttpResponseHandler from its private factory. A success casts _handler to
 * SunHotLineServeServiceHandler and calls the matching finish method; both failure overloads call
 * onRequestFailed with the ordinal of a SunHotLineServeServiceRequestType constant as the tag.
 * Because _params is replaced on every call, it always describes the most recent request.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class SunHotLineServeService extends BaseService {

    /**
     * The handler passed in must implement SunHotLineServeServiceHandler, since every success path
     * casts to it and a plain ServiceHandler would throw ClassCastException there; the failure
     * paths need only ServiceHandler.
     */
    public SunHotLineServeService(ServiceHandler handler){
            super(handler);
        }
    /**
     * 根据部门id显示提问，包括已经采纳或未被采纳的
     * departmentid  部门id
     * pagesize    每页的大小
     * page    页码
     * accept   是否被采纳，为 -1 时不传该参数
     */
    public RequestHandle _getDepartmentQuestion(int departmentid,int pageSize,int page,int accept){
        String url="http://hotline.example/HotLineService/HotLine/huiyin";
        _params=new RequestParams();
        _params.put("departmentid",departmentid);
        _params.put("pageSize",pageSize);
        _params.put("page",page);
        // An accept of -1 means the key is left out: accept 1 sends accept=1, while -1 sends only
        // departmentid, pageSize and page.
        if (accept!=-1){
            _params.put("accept",accept);
        }
        // The returned RequestHandle lets the caller cancel or inspect the request; the result
        // itself arrives only through the handler callbacks.
        return _client.post(url,_params,_getDepartmentQuestionHandler());
    }
    private JsonHttpResponseHandler _getDepartmentQuestionHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler!=null){
                    ((SunHotLineServeServiceHandler)_handler).getDepartmentQuestionFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null){
                    // Tag 3, the ordinal of GET_DEPARTMENTDETIAL_QUESTION.
                    _handler.onRequestFailed(statusCode,SunHotLineServeServiceRequestType.GET_DEPARTMENTDETIAL_QUESTION.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode,SunHotLineServeServiceRequestType.GET_DEPARTMENTDETIAL_QUESTION.ordinal());
                }
            }
        };
    }

    /**
     * 获取单位信息
     * id   部门id
     */

    public RequestHandle _getDepartmentDetial(int id){
        String url="http://hotline.example/HotLineService/HotLine/getdepartmentdetail";
        _params=new RequestParams();
        _params.put("id",id);
        return _client.post(url,_params,_getDepartmentDetialHandler());
    }
    private JsonHttpResponseHandler _getDepartmentDetialHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler!=null){
                    ((SunHotLineServeServiceHandler)_handler).getDepartmentDetialFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null){
                    // Tag 2, the ordinal of GET_DEPARTMENTDETIAL_SUNHOTLINE.
                    _handler.onRequestFailed(statusCode,SunHotLineServeServiceRequestType.GET_DEPARTMENTDETIAL_SUNHOTLINE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode,SunHotLineServeServiceRequestType.GET_DEPARTMENTDETIAL_SUNHOTLINE.ordinal());
                }
            }
        };
    }

    /**
     * 发表阳光热线
     * title       标题
     * departmentid    部门id
     * type            类型
     * content         提问内容
     * guest           是否游客发布
     * userid          用户id
     * phone           用户电话
     * name            真实姓名
     * email           邮箱
     * ip          ip地址
     * username        用户名
     */
    public RequestHandle _submitSunHotLine(String title,int departmentid,int type,String content,int guest,int userId,String userTel,String name,String email,String ip,String username){
       String url="http://hotline.example/HotLineService/HotLine/add";
        _params=new RequestParams();
        // Arguments are sent as given, but some keys differ from the parameter names: userId goes
        // out as userid and userTel as phone.
        _params.put("title",title);
        _params.put("departmentid",departmentid);
        _params.put("type",type);
        _params.put("content",content);
        _params.put("username",name);
        _params.put("guest",guest);
        _params.put("userid",userId);
        _params.put("phone",userTel);
        _params.put("name",name);
        _params.put("email",email);
        _params.put("ip",ip);
        _params.put("username",username);
        return _client.post(url,_params,_submitSunHotLineHandler());
    }
    private JsonHttpResponseHandler _submitSunHotLineHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler!=null){
                    ((SunHotLineServeServiceHandler)_handler).onSubmitSunHotLineFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null){
                    // Tag 0, since SUBMIT_SUNHOTLINE is the first constant.
                    _handler.onRequestFailed(statusCode, SunHotLineServeServiceRequestType.SUBMIT_SUNHOTLINE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode, SunHotLineServeServiceRequestType.SUBMIT_SUNHOTLINE.ordinal());
                }
            }
        };
    }
    /**
     * 显示单条提问
     * id      提问id
     *
     */
    public RequestHandle _getSingleSunHotLine(int id){
        String url="http://hotline.example/HotLineService/HotLine/show";
        _params=new RequestParams();
        _params.put("id",id);
        return _client.post(url,_params,_getSingleSunHotLineHandler());
    }
    private JsonHttpResponseHandler _getSingleSunHotLineHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler!=null){
                    ((SunHotLineServeServiceHandler)_handler).getSingleSunhotLineFinish(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler!=null){
                    // Tag 1, the ordinal of GET_SINGLE_SUNHOTLINE.
                    _handler.onRequestFailed(statusCode,SunHotLineServeServiceRequestType.GET_SINGLE_SUNHOTLINE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler!=null){
                    _handler.onRequestFailed(statusCode,SunHotLineServeServiceRequestType.GET_SINGLE_SUNHOTLINE.ordinal());
                }
            }
        };
    }


    /**
     * Callbacks a screen must supply to use this service; each receives the parsed JSON object as
     * is, so checking any status field is left to the implementer.
     */
    public static interface SunHotLineServeServiceHandler extends ServiceHandler{
        public void getDepartmentQuestionFinish(JSONObject response);
        public  void getDepartmentDetialFinish(JSONObject response);
        public void onSubmitSunHotLineFinish(JSONObject response);
        public void getSingleSunhotLineFinish(JSONObject response);
    }
    /**
     * Declaration order fixes the failure tags: SUBMIT_SUNHOTLINE 0, GET_SINGLE_SUNHOTLINE 1,
     * GET_DEPARTMENTDETIAL_SUNHOTLINE 2, GET_DEPARTMENTDETIAL_QUESTION 3, so inserting a constant
     * anywhere but the end shifts the values callers compare against.
     */
    public static enum SunHotLineServeServiceRequestType{
        SUBMIT_SUNHOTLINE,
        GET_SINGLE_SUNHOTLINE,
        GET_DEPARTMENTDETIAL_SUNHOTLINE,
        GET_DEPARTMENTDETIAL_QUESTION
    }
}
