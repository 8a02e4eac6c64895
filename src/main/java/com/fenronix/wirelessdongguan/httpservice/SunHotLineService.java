/*
 * Sends the hotline list and search requests over HTTP and passes each JSON reply to a typed
 * callback. Each public request method builds a service URL and, when the request takes arguments,
 * refills the _params field with a new RequestParams. It then posts through _client with a handler
 * built by its paired private factory. On success that handler casts _handler to
 * SunHotLineServiceHandler and calls the matching finish method. On either failure overload it
 * calls onRequestFailed with the status code and the ordinal of the request's enum constant, so
 * one failure callback serves every request kind.
 */
package com.fenronix.wirelessdongguan.httpservice;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

/**
 * 网络问政Service
 */
public class SunHotLineService extends BaseService {
	
	/**
	 * Each request kind is identified in failure reports by its ordinal, so
	 * GET_SUNHOTLINE_QUESTION is 0 and GET_SUNHOTLINE_SEARCH is 6; reordering or inserting
	 * constants changes the codes that handlers receive.
	 */
	public enum SunHotLineServiceRequestType {
		GET_SUNHOTLINE_QUESTION,
		GET_SUNHOTLINE_REPLY,
		GET_SUNHOTLINE_INTERVIEW,
		GET_SUNHOTLINE_DEPARTMENT,
		GET_SUNHOTLINE_STREET,
		GET_SUNHOTLINE_FORUM,
		GET_SUNHOTLINE_SEARCH
	}
	
	/**
	 * Success callbacks, one per request kind; failures go through the inherited onRequestFailed
	 * instead. The handler given to the constructor must implement this interface, because every
	 * success path casts to it.
	 */
	public interface SunHotLineServiceHandler extends ServiceHandler {
		public void onGetSunHotLineQuestionFinish(JSONObject response);//获取网民提问列表的回调方法
		public void onGetSunHotLineReplyFinish(JSONObject response);//获取回复列表的回调方法
		public void onGetSunHotLineInterviewFinish(JSONObject response);//获取访谈列表的回调方法
		public void onGetSunHotLineDepartmentFinish(JSONObject response);//获取部门列表的回调方法
		public void onGetSunHotLineStreetFinish(JSONObject response);//获取街道列表的回调方法
		public void onGetSunHotLineForumFinish(JSONObject response);//获取论坛列表的回调方法
		public void onGetSunHotLineSearchFinish(JSONObject response);//网民提问查询的回调方法
	}
	
	/**
	 * Accepts any ServiceHandler, but one that does not implement SunHotLineServiceHandler throws
	 * ClassCastException at the first successful response. With a null handler every response and
	 * failure is silently dropped.
	 */
	public SunHotLineService(ServiceHandler handler){
		super(handler);
	}
	
    /**
     * 获取提问列表的方法
     * */
	public RequestHandle _getQuestionListInfo(int pageSize,int page){
		// The same endpoint serves the question list, the reply list and search; this call sends
		// only the paging pair, with no accept flag and no keyword.
		String serviceURL="http://hotline.example/WirelessDGSunHotLine2Service/HotLine/huiyin";
		// A new RequestParams replaces the field on each call, so arguments left by an earlier
		// request, such as accept or keyword, are not sent with this one.
		_params=new RequestParams();
		_params.put("pageSize",pageSize);
		_params.put("page",page);
		return _client.post(serviceURL, _params, _getQuestionListHandler());
	}
	 /**提问列表回调处理方法*/
	private JsonHttpResponseHandler _getQuestionListHandler(){
    	// A new handler is made for each request; it binds the response to the question callback
    	// and to failure code 0.
    	return new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
				// The null check means a response that arrives after the handler is cleared is
				// discarded instead of throwing.
				if (_handler != null)
					((SunHotLineServiceHandler)_handler).onGetSunHotLineQuestionFinish(response);
			}

    		// The library calls this overload when the error body parsed as a JSON object; only
    		// the status code is forwarded, and errorResponse and throwable are dropped.
    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_QUESTION.ordinal());
    		}

    		// The library calls this overload when the body could not be parsed as a JSON object;
    		// it reports the same code, so the caller sees one failure path for both cases.
    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_QUESTION.ordinal());
    		}
    	};
    }
	
	/**
	 * 获取回复列表的方法
	 * */
	public RequestHandle _getReplyListInfo(int pageSize,int page){
		String serviceURL="http://hotline.example/WirelessDGSunHotLine2Service/HotLine/huiyin";
		_params=new RequestParams();
		_params.put("pageSize",pageSize);
		_params.put("page",page);
		// accept=1 is the only difference from the question request on the same endpoint, and it
		// is what selects the reply list.
		_params.put("accept",1);
		return _client.post(serviceURL, _params, _getReplyListHandler());
	}
	 /**回复列表回调处理方法*/ 
	private JsonHttpResponseHandler _getReplyListHandler(){
    	// Same shape as the question handler, but bound to the reply callback and to failure code
    	// 1.
    	return new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
				if (_handler != null)
					((SunHotLineServiceHandler)_handler).onGetSunHotLineReplyFinish(response);
			}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_REPLY.ordinal());
    		}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_REPLY.ordinal());
    		}
    	};
    }
	
	
	/**
	 * 获取访谈列表的方法
	 * */
	public RequestHandle _getInterviewListInfo(int pageSize,int page){
		// The interview list comes from the hotLines endpoint, paged with the same pageSize and
		// page pair.
		String serviceURL="http://hotline.example/WirelessDGSunHotLine2Service/HotLine/hotLines";
		_params=new RequestParams();
		_params.put("pageSize",pageSize);
		_params.put("page",page);
		return _client.post(serviceURL, _params, _getInterviewListHandler());
	}
	 /**访谈列表回调处理方法*/
	private JsonHttpResponseHandler _getInterviewListHandler(){
    	// Bound to the interview callback and to failure code 2.
    	return new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
				if (_handler != null)
					((SunHotLineServiceHandler)_handler).onGetSunHotLineInterviewFinish(response);
			}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_INTERVIEW.ordinal());
    		}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_INTERVIEW.ordinal());
    		}
    	};
    }
	
	/**
	 * 获取部门列表的方法
	 * */
	public RequestHandle _getDepartmentListInfo(){
		String serviceURL="http://hotline.example/WirelessDGSunHotLine2Service/HotLine/getdepartment";
		// Posts with no parameters, so this call neither reads nor replaces _params.
		return _client.post(serviceURL, _getDepartmentListHandler());
	}
	 /**部门列表回调处理方法*/
	private JsonHttpResponseHandler _getDepartmentListHandler(){
    	// Bound to the department callback and to failure code 3.
    	return new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
				if (_handler != null)
					((SunHotLineServiceHandler)_handler).onGetSunHotLineDepartmentFinish(response);
			}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_DEPARTMENT.ordinal());
    		}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_DEPARTMENT.ordinal());
    		}
    	};
    }
	
	/**
	 * 获取街道列表的方法
	 * */
	public RequestHandle _getStreetListInfo(){
		String serviceURL="http://hotline.example/WirelessDGSunHotLine2Service/HotLine/gettown";
		// The street list comes from the gettown endpoint and, like the department list, is posted
		// without parameters.
		return _client.post(serviceURL, _getStreetListHandler());
	}
	 /**街道列表回调处理方法*/
	private JsonHttpResponseHandler _getStreetListHandler(){
    	// Bound to the street callback and to failure code 4.
    	return new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
				if (_handler != null)
					((SunHotLineServiceHandler)_handler).onGetSunHotLineStreetFinish(response);
			}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_STREET.ordinal());
    		}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_STREET.ordinal());
    		}
    	};
    }
	
	/**
	 * 获取论坛列表的方法
	 * */
	public RequestHandle _getForumListInfo(int pageSize,int page){
		// The forum list endpoint, paged like the question and interview lists.
		String serviceURL="http://hotline.example/WirelessDGSunHotLine2Service/HotLine/getbbslist";
		_params=new RequestParams();
		_params.put("pageSize",pageSize);
		_params.put("page",page);
		return _client.post(serviceURL, _params, _getForumListHandler());
	}
	 /**论坛列表回调处理方法*/
	private JsonHttpResponseHandler _getForumListHandler(){
    	// Bound to the forum callback and to failure code 5.
    	return new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
				if (_handler != null)
					((SunHotLineServiceHandler)_handler).onGetSunHotLineForumFinish(response);
			}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_FORUM.ordinal());
    		}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_FORUM.ordinal());
    		}
    	};
    }
	
	
	/**网民提问查询方法*/
	public RequestHandle _searchQuestion(String keyword){
		// Search reuses the question endpoint but sends only the keyword, with no pageSize or
		// page.
		String serviceURL="http://hotline.example/WirelessDGSunHotLine2Service/HotLine/huiyin";
		_params=new RequestParams();
		_params.put("keyword",keyword);
		return _client.post(serviceURL, _params, _searchQuestionHandler());
	}
	 /**提问查询回调处理方法*/
	private JsonHttpResponseHandler _searchQuestionHandler(){
    	// Bound to the search callback and to failure code 6.
    	return new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
				if (_handler != null)
					((SunHotLineServiceHandler)_handler).onGetSunHotLineSearchFinish(response);
			}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_SEARCH.ordinal());
    		}

    		@Override
    		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
    			if(_handler != null)
    				_handler.onRequestFailed(statusCode,SunHotLineServiceRequestType.GET_SUNHOTLINE_SEARCH.ordinal());
    		}
    	};
    }
}
