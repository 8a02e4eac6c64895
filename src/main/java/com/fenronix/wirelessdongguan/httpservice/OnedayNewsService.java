/*
 * Sends requests to two remote HTTP APIs for categories, list entries, publishing, image upload,
 * support and per-user lists, and routes each JSON reply back to the caller's handler. Each public
 * method builds its parameters into the inherited _params field, sends through the inherited
 * _client, and attaches a fresh response handler built by its private partner method. On a JSON
 * object reply that handler casts _handler to OnedayNewsServiceHandler and calls the matching
 * finish method. On any failure it calls onRequestFailed with the status code and the ordinal of
 * the request's OnedayNewsRequestType, and every callback is skipped when _handler is null.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class OnedayNewsService extends BaseService{

    /**
     * The handler must implement OnedayNewsServiceHandler for replies to be delivered, because
     * each success path casts _handler to that interface and throws ClassCastException otherwise.
     */
    public OnedayNewsService(ServiceHandler handler) {
        super(handler);
    }

    /**
     * Sends a GET with no parameters, so _params is neither rebuilt nor read here; the returned
     * RequestHandle lets the caller cancel or check the request.
     */
    public RequestHandle _getCategoryListInfo(){
        String url = "http://news-api.example/WirelessDGSunBroke2Service/Broke/getCategoryList";
        return _client.get(url, null, _getCategoryListHandler());
    }
    private JsonHttpResponseHandler _getCategoryListHandler(){
        // Only the JSONObject success overload is overridden, so only a reply that parses to a
        // JSON object reaches onGetCategoryListFinish; other body shapes fall to the library
        // defaults.
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(_handler != null){
                    ((OnedayNewsServiceHandler)_handler).onGetCategoryListFinish(response);
                }
            }
            // Called when the error body parses as JSON; reports ordinal 0 (GET_CategoryList).
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.GET_CategoryList.ordinal());
                }
            }

            // Called when the error body is not JSON; both failure paths report the same code, so
            // the caller cannot tell them apart from the arguments.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.GET_CategoryList.ordinal());
                }
            }
        };
    }

    public RequestHandle _getBrokeListInfo(int page, int pageSize, int cateId){

        String url = "http://news-api.example/WirelessDGSunBroke2Service/Broke/getBrokeList";
        // A new RequestParams replaces the shared field on each call, so parameters from an
        // earlier request never carry over into this one.
        _params = new RequestParams();
        // Zero means leave the parameter out, for example page 0, pageSize 20, cateId 3 sends only
        // pageSize=20 and cateId=3; a real value of 0 therefore cannot be sent.
        if(page != 0){
            _params.put("page",page);
        }
        if(pageSize != 0){
            _params.put("pageSize", pageSize);
        }
        if(cateId != 0){
            _params.put("cateId",cateId);
        }
        return _client.post(url, _params, _getBrokeListHandler());
    }
    private JsonHttpResponseHandler _getBrokeListHandler(){
        return new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(_handler != null){
                    ((OnedayNewsServiceHandler) _handler).onGetBrokeListFinish(response);
                }
            }

            // Reports ordinal 1 (GET_BROKELIST) for both failure paths.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.GET_BROKELIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.GET_BROKELIST.ordinal());
                }
            }
        };
    }

    public RequestHandle _publishBroke(int cateId, String content, String cateName,
                                       String nickName, int userId, String mobile, String pics){
        String url = "http://report-api.example/api/add_baoliao_action";
        _params = new RequestParams();
        // These fixed format and callback values go with every publish request alongside the
        // caller's fields.
        _params.put("format", "JSON");
        _params.put("callback","func");
        _params.put("cateid", cateId);
        _params.put("content",content);
        _params.put("catename", cateName);
        _params.put("nickname", nickName);
        // Only userId is dropped when 0; the other fields, strings included, are put exactly as
        // passed.
        if(userId != 0){
            _params.put("userid",userId);
        }
        _params.put("mobile", mobile);
        _params.put("pics", pics);
        // The 30000 ms timeout is set on _client itself, so it stays in effect for later requests
        // sent through the same client, not only this one.
        _client.setTimeout(30000);
        return _client.post(url, _params, _publishBrokeHandler());
    }
    private JsonHttpResponseHandler _publishBrokeHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(_handler != null){
                    ((OnedayNewsServiceHandler) _handler).onPublishBrokeFinish(response);
                }
            }

            // Reports ordinal 2 (PUBLISH_BROKE).
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.PUBLISH_BROKE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.PUBLISH_BROKE.ordinal());
                }
            }
        };
    }

    public RequestHandle _uploadFileImage(File file){
        String url = "http://report-api.example/api/upload_file";
        _params = new RequestParams();
        _params.put("format", "JSON");
        // If the file cannot be opened the exception is printed and swallowed, and the request is
        // still posted carrying only the format parameter, so the caller learns the outcome
        // through the normal callbacks rather than an exception.
        try {
            _params.put("Filedata", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return _client.post(url, _params, _uploadFileHandler());
    }
    private JsonHttpResponseHandler _uploadFileHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(_handler != null){
                    ((OnedayNewsServiceHandler) _handler).onUploadFileFinish(response);
                }
            }

            // Reports ordinal 3 (UPLOADFILE).
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.UPLOADFILE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.UPLOADFILE.ordinal());
                }
            }
        };
    }

    public RequestHandle _addSupport(int brokeId){
        String url = "http://news-api.example/WirelessDGSunBroke2Service/Broke/addSupport";
        _params = new RequestParams();
        // brokeId is always sent, even when 0.
        _params.put("brokeId", brokeId);
        return _client.post(url, _params, _addSupportHandler());
    }
    private JsonHttpResponseHandler _addSupportHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(_handler != null){
                    ((OnedayNewsServiceHandler) _handler).onAddSupportFinish(response);
                }
            }

            // Reports ordinal 4 (ADDSUPPORT).
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.ADDSUPPORT.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.ADDSUPPORT.ordinal());
                }
            }
        };
    }

    public RequestHandle _getUserBroke(int userId, int pageSize, int page){
        String url = "http://news-api.example/WirelessDGSunBroke2Service/Broke/getUserBrokeList";
        _params = new RequestParams();
        // Unlike _getBrokeListInfo, all three values are sent even when they are zero.
        _params.put("userId", userId);
        _params.put("pageSize", pageSize);
        _params.put("page", page);
        return _client.post(url, _params, _getUserBrokeHandler());
    }
    private JsonHttpResponseHandler _getUserBrokeHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (_handler != null) {
                    ((OnedayNewsServiceHandler) _handler).onGetUserBrokeListFinish(response);
                }
            }

            // Reports ordinal 5 (GET_USERBROKE).
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.GET_USERBROKE.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (_handler != null) {
                    _handler.onRequestFailed(statusCode, OnedayNewsRequestType.GET_USERBROKE.ordinal());
                }
            }
        };
    }


    /**
     * One finish method per request type; each receives the parsed JSON object as the library
     * produced it, with no checks on its content.
     */
    public interface OnedayNewsServiceHandler extends ServiceHandler {
        public void onGetCategoryListFinish(JSONObject response);
        public void onGetBrokeListFinish(JSONObject response);
        public void onPublishBrokeFinish(JSONObject response);
        public void onUploadFileFinish(JSONObject response);
        public void onAddSupportFinish(JSONObject response);
        public void onGetUserBrokeListFinish(JSONObject response);
    }
    /**
     * Failure callbacks pass ordinal() rather than the constant, so each constant's position is
     * its failure code: GET_CategoryList is 0 up to GET_USERBROKE at 5, and reordering or
     * inserting constants changes the codes callers compare against.
     */
    public static enum OnedayNewsRequestType {
        GET_CategoryList, GET_BROKELIST, PUBLISH_BROKE, UPLOADFILE, ADDSUPPORT, GET_USERBROKE
    }
}
