/*
 * Shows an air-quality screen from a JSON response that holds an "environment" array of at least
 * three objects. onCreate binds the views, asks WeatherService for the detail data, and, if
 * Cache.currentCache() returns an instance, fills the views at once from the JSON string kept in
 * cache.weather_quality. When the service calls back with status "0000", the response is stored in
 * the cache, saved, and rendered with the same field mapping; any other status shows its resMsg as
 * a toast. Element 0 feeds the current AQI, its label, the publish time, the advice and the
 * pollutant readings, element 1 the yesterday view, and element 2 the tomorrow and forecast views.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.WeatherService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherQualityActivity extends Activity implements
		WeatherService.WeatherServiceHandler {

	/**
	 * Created in onCreate with this activity as its handler, so results come back through the
	 * WeatherServiceHandler methods below.
	 */
	private WeatherService weatherService;

	private TextView aQInumText;
	private TextView pollutionText;
	private TextView publishTimeText;
	private TextView exerciseText;
	private TextView SQ2Text;
	private TextView NO2Text;
	private TextView PM10Text;
	private TextView COText;
	private TextView O3Text;
	private TextView PM2p5Text;
	private TextView yesterdayAQI;
	private TextView todayAQI;
	private TextView tomorrowAQI;

	private TextView CITYTextPrtectTimeText;
	private TextView cityTextProtectAQI;
	private TextView cityTextPollutionStates;
	private TextView cityTextPollutions;
	private TextView activityQualityText;
	private TextView activityQualityState;

	/**
	 * Holds the last successful response as a JSON string; it stays null until
	 * Cache.currentCache() returns one or a successful callback creates one.
	 */
	Cache cache;
	private ImageView nopollutionImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_quality);

		// 声明每次应用启动时，开始统计时间
		PushAgent.getInstance(this).onAppStart();

		aQInumText = (TextView) findViewById(R.id.aQInumText);
		pollutionText = (TextView) findViewById(R.id.pollutionText);
		publishTimeText = (TextView) findViewById(R.id.publishTimeText);
		exerciseText = (TextView) findViewById(R.id.exerciseText);
		SQ2Text = (TextView) findViewById(R.id.SQ2Text);
		NO2Text = (TextView) findViewById(R.id.NO2Text);
		PM10Text = (TextView) findViewById(R.id.PM10Text);
		COText = (TextView) findViewById(R.id.COText);
		O3Text = (TextView) findViewById(R.id.O3Text);
		PM2p5Text = (TextView) findViewById(R.id.PM2p5Text);

		aQInumText = (TextView) findViewById(R.id.aQInumText);

		yesterdayAQI = (TextView) findViewById(R.id.yesterdayAQI);
		todayAQI = (TextView) findViewById(R.id.todayAQI);
		tomorrowAQI = (TextView) findViewById(R.id.tomorrowAQI);

		CITYTextPrtectTimeText = (TextView) findViewById(R.id.CITYTextPrtectTimeText);
		cityTextProtectAQI = (TextView) findViewById(R.id.cityTextProtectAQI);
		cityTextPollutionStates = (TextView) findViewById(R.id.cityTextPollutionStates);
		cityTextPollutions = (TextView) findViewById(R.id.cityTextPollutions);
		activityQualityText = (TextView) findViewById(R.id.activityQualityText);
		activityQualityState = (TextView) findViewById(R.id.activityQualityState);

		nopollutionImage = (ImageView)findViewById(R.id.nopollutionImage);
		// 创建service实例，去所有获取数据信息
		weatherService = new WeatherService(this);
		// The request is sent before the cache is rendered, so whichever of the two writes last
		// decides what the views show.
		weatherService._getWeatherDetialInfo();// 获取污染保护伞数据.

		cache = Cache.currentCache();
		if (cache != null) {
			initCache();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the image and background drawables before the activity is torn down; System.gc()
		// is only a request to the runtime.
		nopollutionImage.setImageResource(0);
		nopollutionImage.setBackgroundResource(0);
		System.gc();

		super.onDestroy();
	}
	/**
	 * Replays the stored response with the same mapping as onGetWeatherDetialInfoFinish, so any
	 * change to one mapping must be made in the other as well.
	 */
	private void initCache() {

		String headJson = cache.weather_quality;
		if (headJson == null) {
			return;
		}

		JSONObject jsonQuality = null;
		try {
			jsonQuality = new JSONObject(headJson);
		} catch (Exception e) {
		}

		// optJSONObject returns null for an index past the end, so the code below expects at least
		// three entries.
		JSONArray environment = jsonQuality.optJSONArray("environment");
		JSONObject json = environment.optJSONObject(0);
		JSONObject json1 = environment.optJSONObject(1);
		JSONObject json2 = environment.optJSONObject(2);

		int aqi = json.optInt("Aqi");
		aQInumText.setText("" + aqi);
		// Upper bounds are inclusive: 100 gets the second label and 101 the third. A missing "Aqi"
		// reads as 0 through optInt and gets the first label.
		if (aqi <= 50) {
			pollutionText.setText("优质空气");
		} else if (aqi > 50 && aqi <= 100) {
			pollutionText.setText("良质空气");
		} else if (aqi > 100 && aqi <= 150) {
			pollutionText.setText("轻度污染");
		} else if (aqi > 150 && aqi <= 200) {
			pollutionText.setText("中度污染");
		} else if (aqi > 200 && aqi <= 300) {
			pollutionText.setText("重度污染");
		} else if (aqi > 300) {
			pollutionText.setText("严重污染");
		}
		String TimePointString = json.optString("TimePointString");
		// Cuts the time string at fixed positions: characters 5–6 become the month, 8–9 the day,
		// and 10–12 (the separator plus two digits) the hour. A string shorter than 13 characters
		// throws StringIndexOutOfBoundsException.
		publishTimeText.setText(TimePointString.substring(5, 7) + "月"
				+ TimePointString.substring(8, 10) + "日"
				+ TimePointString.substring(10, 13) + "时发布");
		exerciseText.setText(json.optString("Unheathful") + ","
				+ json.optString("Measure"));

		SQ2Text.setText(json.optString("SO2"));
		NO2Text.setText(json.optString("NO2"));
		PM10Text.setText(json.optString("PM10"));
		COText.setText(json.optString("CO"));
		O3Text.setText(json.optString("O3"));
		PM2p5Text.setText(json.optString("PM2_5"));

		yesterdayAQI.setText(json1.optString("Aqi"));
		// Same value as aQInumText, but taken as a string, so it is shown as sent rather than
		// passed through optInt.
		todayAQI.setText(json.optString("Aqi"));
		tomorrowAQI.setText(json2.optString("Aqi"));

		// Keeps only the first 10 characters of element 2's time point, which is why that string
		// must be at least 10 characters long.
		CITYTextPrtectTimeText.setText(json2.optString("TimePointString")
				.substring(0, 10));
		cityTextProtectAQI.setText(json2.optString("Aqi"));
		cityTextPollutionStates.setText(json2.optString("Quality"));
		cityTextPollutions.setText(json2.optString("PrimaryPollutant"));
		activityQualityText.setText(json2.optString("Unheathful"));
		activityQualityState.setText(json2.optString("activityQualityState"));
	}

	public void backBtn(View v) {
		this.finish();
	}

	/**
	 * Posts the toast to the UI thread, so callbacks that arrive on any thread can call this
	 * method.
	 */
	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onRequestFailed(final int statusCode, final int tag) {
		showMsg("获取失败！");
	}

	@Override
	public void onGetWeatherInfoFinish(JSONObject response) {
	}

	@Override
	public void onGetWeatherDetialInfoFinish(final JSONObject response) {

		String status = response.optString("status");
		// optString returns "" when "status" is absent, so such a response takes the error branch.
		if (status.equals("0000")) {

			if (cache == null) {
				cache = new Cache();
			}
			// The cache is saved before rendering, so the next onCreate replays this response
			// through initCache.
			cache.weather_quality = response.toString();
			cache.save();

			JSONArray environment = response.optJSONArray("environment");
			JSONObject json = environment.optJSONObject(0);
			JSONObject json1 = environment.optJSONObject(1);
			JSONObject json2 = environment.optJSONObject(2);

			int aqi = json.optInt("Aqi");
			aQInumText.setText("" + aqi);
			if (aqi <= 50) {
				pollutionText.setText("优质空气");
			} else if (aqi > 50 && aqi <= 100) {
				pollutionText.setText("良质空气");
			} else if (aqi > 100 && aqi <= 150) {
				pollutionText.setText("轻度污染");
			} else if (aqi > 150 && aqi <= 200) {
				pollutionText.setText("中度污染");
			} else if (aqi > 200 && aqi <= 300) {
				pollutionText.setText("重度污染");
			} else if (aqi > 300) {
				pollutionText.setText("严重污染");
			}
			String TimePointString = json.optString("TimePointString");
			publishTimeText.setText(TimePointString.substring(5, 7) + "月"
					+ TimePointString.substring(8, 10) + "日"
					+ TimePointString.substring(10, 13) + "时发布");
			exerciseText.setText(json.optString("Unheathful") + ","
					+ json.optString("Measure"));

			SQ2Text.setText(json.optString("SO2"));
			NO2Text.setText(json.optString("NO2"));
			PM10Text.setText(json.optString("PM10"));
			COText.setText(json.optString("CO"));
			O3Text.setText(json.optString("O3"));
			PM2p5Text.setText(json.optString("PM2_5"));

			yesterdayAQI.setText(json1.optString("Aqi"));
			todayAQI.setText(json.optString("Aqi"));
			tomorrowAQI.setText(json2.optString("Aqi"));

			CITYTextPrtectTimeText.setText(json2.optString("TimePointString")
					.substring(0, 10));
			cityTextProtectAQI.setText(json2.optString("Aqi"));
			cityTextPollutionStates.setText(json2.optString("Quality"));
			cityTextPollutions.setText(json2.optString("PrimaryPollutant"));
			activityQualityText.setText(json2.optString("Unheathful"));
			activityQualityState.setText(json2
					.optString("activityQualityState"));
		} else {

			// An absent "resMsg" gives an empty string, which produces an empty toast.
			String resMsg = response.optString("resMsg");
			showMsg(resMsg);
		}
	}
}
