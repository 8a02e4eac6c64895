/*
 * Requests one page of picture entries by HTTP POST and hands the JSON reply to the caller's
 * handler. _getPictureListInfo fills the inherited _params with the page number and posts through
 * the inherited _client using a handler from _getPictureListHandler, which casts _handler to
 * PictureServiceHandler on success and calls onRequestFailed on failure; both are skipped when
 * _handler is null.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PictureService extends BaseService{

    /**
     * Success callbacks cast the handler to PictureServiceHandler, so one that does not implement
     * it throws ClassCastException when a reply arrives.
     */
    public PictureService(ServiceHandler handler){
        super(handler);
    }

    public RequestHandle _getPictureListInfo(int pageNumber){
        _params = new RequestParams();
        // pageNumber is always sent, including 0 or negative values.
        _params.put("pageNumber", pageNumber);
        return _client.post("http://news-api.example/WirelessDGSunNew2Service/Picture/getPics", _params, _getPictureListHandler());
    }

    private JsonHttpResponseHandler _getPictureListHandler(){
        return new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(_handler != null){
                    ((PictureServiceHandler)_handler).onGetPictureListFinish(response);
                }
            }

            // Both failure overloads, JSON error body or plain text, report ordinal 0.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, PictureServiceRequestType.GET_PICTURELIST.ordinal());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(_handler != null){
                    _handler.onRequestFailed(statusCode, PictureServiceRequestType.GET_PICTURELIST.ordinal());
                }
            }
        };
    }


    public interface PictureServiceHandler extends ServiceHandler{
        public void onGetPictureListFinish(JSONObject result);
    }

    /**
     * With a single constant every failure here carries code 0, the same code as
     * OnedayNewsService's GET_CategoryList, so a handler shared by both services must tell them
     * apart another way.
     */
    public static enum PictureServiceRequestType{
        GET_PICTURELIST
    }
}
