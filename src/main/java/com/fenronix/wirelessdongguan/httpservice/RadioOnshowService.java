/*
 * Fetches broadcast program data. The week's program list for one broadcast is an unsigned GET
 * with the id in the query string. The current program is a POST signed with the MD5 of the
 * wxdgToken link string plus WXDG_SIGN. Each request gets its own JsonHttpResponseHandler, which
 * passes the JSON body to a RadioOnshowServiceHandler callback or reports the request type's
 * ordinal through onRequestFailed.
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
 * 
 * @desc 广播节目相关服务
 */
public class RadioOnshowService extends BaseService {

	// 签名盐值
	private static final String WXDG_SIGN = "WXDG_SIGN_SALT_PLACEHOLDER";

	public RadioOnshowService(ServiceHandler handler) {
		super(handler);
	}

	/**
	 * onRequestFailed receives the ordinals of these constants, so their order matters.
	 */
	public enum RadioOnshowServiceRequestType {
		GET_ONEWEEKPROGRAM, // 获取一周节目列表
		GET_NOWWATCH_RADIO_PROGRAM
	}

	public interface RadioOnshowServiceHandler extends ServiceHandler {
		/**
		 * broadcast_id is handed back with the result so a listener that requests several
		 * broadcasts can match each response.
		 */
		void onGetOneweekProgramListFinish(JSONObject json, int broadcast_id);

		void onGetNowWatchProgramFinish(JSONObject json);

	}

	public RequestHandle _getOneWeekProgramListInfo(int broadcast_id) {
		// %s formats the int straight into the query string, e.g. 17 gives broadcastId=17; neither
		// _params nor a signature is used.
		String url = String
				.format("http://common24.wxdg.fenronix.com/WirelessDGSunBroke2Service/broadcast/getProgramList?broadcastId=%s",
						broadcast_id);
		return _client.get(url, _getOneWeekProgramListHandler(broadcast_id));
	}

	/**
	 * broadcast_id is final so the anonymous handler can capture it for the callback.
	 */
	private JsonHttpResponseHandler _getOneWeekProgramListHandler(
			final int broadcast_id) {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (_handler != null)
					((RadioOnshowServiceHandler) _handler)
							.onGetOneweekProgramListFinish(response,
									broadcast_id);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (_handler != null)
					_handler.onRequestFailed(statusCode,
							RadioOnshowServiceRequestType.GET_ONEWEEKPROGRAM
									.ordinal());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (_handler != null)
					_handler.onRequestFailed(statusCode,
							RadioOnshowServiceRequestType.GET_ONEWEEKPROGRAM
									.ordinal());
			}
		};

	}

	/**
	 * 
	 * @desc 获取正在收听的节目的信息
	 * @return RequestHandle
	 */
	public RequestHandle _getNowwatchProgramInfo() {
		String url = "http://common24.wxdg.fenronix.com/WirelessDGService/broadcast/getCurrentProgram";
		_params = new RequestParams();
		_params.put("wxdgToken", "APP");
		// wxdgToken is the only signed field, so the hash covers just that pair plus the salt.
		Map<String, String> singMap = new HashMap<String, String>();
		singMap.put("wxdgToken", "APP");
		String sign = BaseTools.createLinkStr(singMap);
		String md5 = MD5Util.encodeByMD5(sign + WXDG_SIGN);
		_params.put("wxdgSign", md5);
		return _client.post(url, _params, _getNowWatchProgramHandler());
	}

	private JsonHttpResponseHandler _getNowWatchProgramHandler() {
		return new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// _handler must be a RadioOnshowServiceHandler for this cast to succeed.
				if (_handler != null)
					((RadioOnshowServiceHandler) _handler)
							.onGetNowWatchProgramFinish(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (_handler != null)
					_handler.onRequestFailed(statusCode,
							RadioOnshowServiceRequestType.GET_NOWWATCH_RADIO_PROGRAM
									.ordinal());

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (_handler != null)
					_handler.onRequestFailed(statusCode,
							RadioOnshowServiceRequestType.GET_NOWWATCH_RADIO_PROGRAM
									.ordinal());
			}
		};

	}
}
