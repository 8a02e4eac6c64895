/*
 * Shows a weather detail screen with the current temperature, the date, a condition text with a
 * font glyph and a background picture, a PM2.5 reading with its band, a grid of daily forecasts
 * and a list of index entries. On creation it first fills the views from the weather JSON kept in
 * the Cache object, then asks WeatherService for fresh data. A successful response is written back
 * into the cache and parsed the same way. A failed request or a non-success status shows a toast
 * and re-parses the cached copy. Both paths refill dataSource1 and dataSource2 and notify the two
 * inner adapters, which read those lists to build their rows.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.FixedGridView;
import com.fenronix.wirelessdongguan.component.ListViewForScrollView;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.WeatherService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气详情界面
 */
public class WeatherActivity extends Activity implements WeatherService.WeatherServiceHandler{

	/**
	 * Background picture picked from the condition text; onDestroy recycles its bitmap.
	 */
	private ImageView weatherBgImage;
	private TextView dateText;
	private TextView weatherDegreeText;
	/**
	 * Given the asset typeface in init so the string resources set by getIcons_num render as
	 * glyphs.
	 */
	private TextView iconText;
	private TextView weatherText;
	/**
	 * Text is built as the label, the raw value and the band name, separated by runs of blanks.
	 */
	private TextView pm2p5Text;

	private FixedGridView gridView1;
	private ListViewForScrollView listView;

	private WeatherService weatherService;

	private Gridview1Adapter gridview1Adapter;
	private ListViewAdapter listViewAdapter;

	/**
	 * One map per forecast day with keys date, weather and temperature; it backs Gridview1Adapter
	 * and is cleared and refilled on each parse.
	 */
	private ArrayList<HashMap<String,Object>> dataSource1 = new ArrayList<HashMap<String,Object>>();
	/**
	 * One map per index entry with keys title, zs, tipt and des; it backs ListViewAdapter, which
	 * reads title, zs and des.
	 */
	private ArrayList<HashMap<String,Object>> dataSource2 = new ArrayList<HashMap<String,Object>>();
	
	/**
	 * Holds the last saved response string in its weather field; if Cache.currentCache() returned
	 * null, it stays null until a successful response creates one.
	 */
	Cache cache;

	//首次创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since init looks up every view by id.
		setContentView(R.layout.activity_weather_detial);

		PushAgent.getInstance(this).onAppStart();

		cache = Cache.currentCache();
		
		// Views and adapters must exist before initCache, which writes into both.
		init();//初始化
		
		// Shows cached data at once so the screen has content while the request runs; a successful
		// reply then overwrites it.
		initCache();
		
		//获取数据
		weatherService = new WeatherService(this);
		// Results come back through the WeatherServiceHandler callbacks below.
		weatherService._getWeatherInfo();
		
	}

	private void init(){
		weatherBgImage = (ImageView) findViewById(R.id.weatherBgImage);
		dateText = (TextView) findViewById(R.id.dateText);
		weatherDegreeText = (TextView) findViewById(R.id.weatherDegreeText);
		iconText = (TextView) findViewById(R.id.iconText);
		// Loaded from the app assets; the glyph strings set on iconText only show as icons with
		// this face.
		Typeface iconFont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf" );
		iconText.setTypeface(iconFont);
		weatherText = (TextView) findViewById(R.id.weatherText);
		pm2p5Text = (TextView) findViewById(R.id.pm2p5Text);

		gridView1 = (FixedGridView) findViewById(R.id.gridView1);
		// A fully transparent ColorDrawable used as the selector removes the pressed highlight on
		// grid cells.
		gridView1.setSelector(new ColorDrawable(0)); // 去点击背景
		listView = (ListViewForScrollView) findViewById(R.id.listView);

		gridview1Adapter = new Gridview1Adapter();
		listViewAdapter = new ListViewAdapter();

		// Both adapters read the shared lists directly, so a later parse only has to refill those
		// lists and call notifyDataSetChanged.
		gridView1.setAdapter(gridview1Adapter); //添加Item到GridView
		listView.setAdapter(listViewAdapter);//添加Item到ListView
	}

	//读取缓存
	private void initCache() {
		// Parses the saved response string with the same keys used for a live response: results[0]
		// holds weather_data, pm25 and index, while realTemperature sits at the top level. If
		// there is no cache, no string, bad JSON, no results array, an empty weather_data or a
		// null first day, it stops quietly and leaves the views as they were.
		if(cache!=null){
			 String headJson = cache.weather;
			 if(headJson != null){
				//封装请求成功信息
				JSONObject response = null;
				try {
					// A parse error is swallowed, so response stays null and the block below is
					// skipped.
					response = new JSONObject(headJson);
				} catch (Exception e) {
					
				}

				if(response != null){
					JSONArray json_result = response.optJSONArray("results");
					if(json_result != null){
						//取结果中的第一条
						JSONObject json = json_result.optJSONObject(0);
						JSONArray json_weather = json.optJSONArray("weather_data");
						
						// Written before the weather_data check, so the temperature shows even
						// when the forecast list is empty; optInt gives 0 when the key is absent,
						// so the text reads 0℃.
						weatherDegreeText.setText(response.optInt("realTemperature")+"℃");//实时温度
						
						if(json_weather!=null && json_weather.length() > 0){
							//获取今天天气情况，显示今天安排的信息
							JSONObject today = json_weather.optJSONObject(0);
							if(today != null){
								//得到日期
								String date = today.optString("date");
								// Keeps only the first ten characters of the date string.
								dateText.setText(date.substring(0,10));
								//得到天气
								String weather = today.optString("weather");
								weatherText.setText(weather);
								//根据天气切换天气背景图片
								getIcons_num(weather,iconText);
								// Checks run in order, so a condition containing both the rain and
								// the cloudy characters gets the rain picture. A condition
								// matching none of the three leaves the previous picture in place.
								if(weather.contains("雨")){
									weatherBgImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_image_rain));
								}else if(weather.contains("多云")){
									weatherBgImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_image_yin));
								}else if(weather.contains("晴")){
									Time t = new Time();
									t.setToNow();

									int hour = t.hour;
									// Hours 5 through 22 inclusive count as day. At 22:59 the day
									// picture shows; at 23:00 or 04:59 the night picture shows.
									if(hour <= 22 && hour >= 5){
										weatherBgImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_image_qin));
									}else{
										weatherBgImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_image_night));
									}
								}

								//得到PM2.5
								int pm25 = json.optInt("pm25");
								
								/*
								 * pm2.5：指大气中直径小于或等于2.5微米的颗粒物
								 *
								 * 0——50为优，质量状况为令人满意，基本无空气污染，各类人群可正常活动
								 * 51——100为良，质量状况为可接受，空气质量可接受，某些污染物可能对极少数异常敏感人群健康有较弱影响
								 * 101——150为轻度污染，质量状况为轻度污染，对敏感人群及心脏病和呼吸系病人群影响较大
								 * 151——200为中度污染，质量状况为中度污染，对心脏病和呼吸系统疾病的人群会产生更多的症状，可能会对健康
								 * 人群心脏、呼吸系统有影响
								 * 201——300为重度污染，质量状况为重度污染，进一步加剧心脏病和呼吸病患者症状，健康人运动耐受力降低，有明显强烈症状
								 * 301及以上的为严重污染，质量状况为严重污染，健康人群运动耐受能力降低，有明显强烈症状，提前出现某些疾病
								 * */
								if(pm25<=50){
									// Bands include their upper bound: 50 is 优, 51 falls in 良, 120
									// lands in the 101–150 band, and 301 or more takes the last
									// branch. The band uses optInt, so a missing pm25 reads as 0
									// and shows 优, while the number displayed comes from optString
									// and is the raw text.
									pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       优");
								}else if(50<pm25 && pm25 <=100){
									pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       良");
								}else if(100<pm25 && pm25 <=150){
									pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       轻度污染");
								}else if(150<pm25 && pm25 <=200){
									pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       中度污染");
								}else if(200<pm25 && pm25 <=300){
									pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       重度污染");
								}else{
									pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       严重污染");
								}

								//取到天气信息列表
								dataSource1.clear();
								// Every day in weather_data, today included, becomes a grid cell.
								for(int i=0;i<json_weather.length();i++){
									JSONObject data = json_weather.optJSONObject(i);

									HashMap<String, Object> hash = new HashMap<String, Object>();
									hash.put("date", data.optString("date"));//日期
									hash.put("weather", data.optString("weather"));//天气
									hash.put("temperature", data.optString("temperature"));//温度
									dataSource1.add(hash);
								}
								//刷新GridView
								gridview1Adapter.notifyDataSetChanged();

								//取到更多信息列表
								dataSource2.clear();
								JSONArray index = json.optJSONArray("index");
								// Each index entry becomes a list row; ListViewAdapter picks the
								// row's picture from its title.
								for(int i=0;i<index.length();i++){
									JSONObject data = index.optJSONObject(i);

									HashMap<String, Object> hash = new HashMap<String, Object>();
									hash.put("title", data.optString("title"));//标题，如：洗车指数，户外指数等
									hash.put("zs", data.optString("zs"));//好，较好，不好……
									hash.put("tipt", data.optString("tipt"));
									hash.put("des", data.optString("des"));//说明文字
									dataSource2.add(hash);
								}
								//刷新ListView
								listViewAdapter.notifyDataSetChanged();
							}
						}

					}

				}
			 }
		}
	}


	

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can track the time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// The cast assumes the drawable is a BitmapDrawable, which holds when it was set by
		// setImageBitmap in the parse code.
		if(weatherBgImage!=null && weatherBgImage.getDrawable()!=null){
			Bitmap oldBitmap = ((BitmapDrawable)(weatherBgImage.getDrawable())).getBitmap();
			// The view lets go of the bitmap before recycle is called, so it does not draw a
			// recycled bitmap.
			weatherBgImage.setImageBitmap(null);
			weatherBgImage.setImageResource(0);
			if(oldBitmap!=null)oldBitmap.recycle();
		}
		// Requests a collection after the bitmap is released; the runtime treats this call only as
		// a hint.
		System.gc();
		super.onDestroy();
	}
	

	//---------------交互事件---------------//
	//返回键
	public void weatherBackBtn(View v){
		// Closes this screen; the View parameter matches the click-handler signature.
		finish();
	}

	//根据天气设置图标字体
	private void getIcons_num(String weatherString,TextView view) {
		// Sets white text and one string resource per condition, which the icon font on the target
		// view shows as a glyph. The first three tests match by substring and are checked before
		// the exact-match list that follows, so any string containing the cloudy characters takes
		// the duoyun glyph. A condition matching nothing keeps the view's previous text.
		view.setTextColor(Color.parseColor("#ffffff"));
		if (weatherString.contains("多云")) {
			view.setText(R.string.duoyun);
		} else if (weatherString.contains("雨")) {
			view.setText(R.string.baoyuordayuzhuanbaoyu);
		} else if (weatherString.contains("晴")) {
			view.setText(R.string.qing);
		} else if (weatherString.equals("浮尘")) {
			view.setText(R.string.fuchen);
		} else if (weatherString.equals("霾")) {
			view.setText(R.string.mai);
		} else if (weatherString.equals("沙尘暴")) {
			view.setText(R.string.shachenbao);
		} else if (weatherString.equals("冻雨")) {
			view.setText(R.string.dongyu);
		} else if (weatherString.equals("小雨")) {
			view.setText(R.string.xiaoyu);
		} else if (weatherString.equals("阴")) {
			view.setText(R.string.yin);
		} else if (weatherString.equals("雾")) {
			view.setText(R.string.wu);
		} else if (weatherString.equals("雨夹雪")) {
			view.setText(R.string.yujiaxue);
		} else if (weatherString.equals("晴")) {
			view.setText(R.string.qing);
		} else if (weatherString.equals("强沙尘暴")) {
			view.setText(R.string.qiangshachenbao);
		} else if (weatherString.equals("中雪")) {
			view.setText(R.string.zhongxueorxiaoxuezhuanzhongxue);
		} else if (weatherString.equals("雷阵雨伴有冰雹")) {
			view.setText(R.string.leizhenyubanyoubingbao);
		} else if (weatherString.equals("大雪")) {
			view.setText(R.string.daxueorzhongxuezhuandaxue);
		} else if (weatherString.equals("中雨")) {
			view.setText(R.string.zhongyuorxiaoyuzhuanzhongyu);
		} else if (weatherString.equals("小雪")) {
			view.setText(R.string.xiaoxue);
		} else if (weatherString.equals("多云")) {
			view.setText(R.string.duoyun);
		} else if (weatherString.equals("阵雨")) {
			view.setText(R.string.zhenyu);
		} else if (weatherString.equals("雷阵雨")) {
			view.setText(R.string.leizhenyu);
		} else if (weatherString.equals("阵雪")) {
			view.setText(R.string.zhenxue);
		} else if (weatherString.equals("暴雪")) {
			view.setText(R.string.baoxueordaxuezhuanbaoxue);
		} else if (weatherString.equals("大雨")) {
			view.setText(R.string.dayuorzhongyuzhuandayu);
		} else if (weatherString.equals("暴雨")) {
			view.setText(R.string.baoyuordayuzhuanbaoyu);
		} else if (weatherString.equals("大暴雨")) {
			view.setText(R.string.dabaoyuorbaoyuzhuandabaoyu);
		} else if (weatherString.equals("特大暴雨")) {
			view.setText(R.string.tedabaoyuordabaoyuzhuantedabaoyu);
		} else if (weatherString.equals("晴-天气")){
			view.setText(R.string.qingt);
		}
	}
	
	//Toast提示信息
	private void showMsg(final String msg){
		
		// 在UI线程中显示
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// Posted through runOnUiThread so the toast is shown on the main thread whichever
				// thread calls showMsg.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				
			}
			
		});
		
	}

	/**
	 * On a network failure the user is told, and the cached copy is parsed again so the screen
	 * keeps the last saved data. statusCode and tag are not used.
	 */
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		showMsg("获取失败，请检查您的网络设置~");
		initCache();
	}


	//WeatherService返回的天气信息
	@Override
	public void onGetWeatherInfoFinish(JSONObject response) {
		// Only a status of success is accepted. The whole response is saved as text first, so a
		// later visit or a later failure can replay it through initCache.
		if(response.optString("status").equals("success")){
			
			if(cache==null){
				// On the first success with no saved cache, creates the holder that save() then
				// stores.
				cache = new Cache();
			}
			cache.weather = response.toString();
			cache.save();
			
			// Same layout as the cached copy: results[0] holds the forecast, PM2.5 and index
			// arrays.
			JSONObject json = response.optJSONArray("results").optJSONObject(0);
			JSONArray json_weather = json.optJSONArray("weather_data");

			//获取今天天气情况，显示今天安排的信息
			JSONObject today = json_weather.optJSONObject(0);
			//得到日期
			String date = today.optString("date");
			// realTemperature is read from the top level of the response, not from results[0].
			weatherDegreeText.setText(response.optInt("realTemperature")+"℃");//实时温度
			dateText.setText(date.substring(0,10));
			//得到天气
			String weather = today.optString("weather");
			weatherText.setText(weather);
			//根据天气切换天气背景图片
			getIcons_num(weather,iconText);
			if(weather.contains("雨")){
				weatherBgImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_image_rain));
			}else if(weather.contains("多云")){
				weatherBgImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_image_yin));
			}else if(weather.contains("晴")){
				Time t = new Time();
				t.setToNow();

				int hour = t.hour;
				// Same day window as the cached path: hours 5 to 22 use the day picture.
				if(hour <= 22 && hour >= 5){
					weatherBgImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_image_qin));
				}else{
					weatherBgImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_weather_image_night));
				}
			}

			//得到PM2.5
			int pm25 = json.optInt("pm25");
			
			/*
			 * pm2.5：指大气中直径小于或等于2.5微米的颗粒物
			 *
			 * 0——50为优，质量状况为令人满意，基本无空气污染，各类人群可正常活动
			 * 51——100为良，质量状况为可接受，空气质量可接受，某些污染物可能对极少数异常敏感人群健康有较弱影响
			 * 101——150为轻度污染，质量状况为轻度污染，对敏感人群及心脏病和呼吸系病人群影响较大
			 * 151——200为中度污染，质量状况为中度污染，对心脏病和呼吸系统疾病的人群会产生更多的症状，可能会对健康
			 * 人群心脏、呼吸系统有影响
			 * 201——300为重度污染，质量状况为重度污染，进一步加剧心脏病和呼吸病患者症状，健康人运动耐受力降低，有明显强烈症状
			 * 301及以上的为严重污染，质量状况为严重污染，健康人群运动耐受能力降低，有明显强烈症状，提前出现某些疾病
			 * */
			if(pm25<=50){
				// Same upper-inclusive bands as in initCache; for example, 180 is above 150 and at
				// most 200, which gives 中度污染.
				pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       优");
			}else if(50<pm25 && pm25 <=100){
				pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       良");
			}else if(100<pm25 && pm25 <=150){
				pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       轻度污染");
			}else if(150<pm25 && pm25 <=200){
				pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       中度污染");
			}else if(200<pm25 && pm25 <=300){
				pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       重度污染");
			}else{
				pm2p5Text.setText("PM2.5       "+json.optString("pm25")+"       严重污染");
			}

			//取到天气信息列表
			dataSource1.clear();
			// The list is cleared just before this loop, so repeated responses do not duplicate
			// cells.
			for(int i=0;i<json_weather.length();i++){
				JSONObject data = json_weather.optJSONObject(i);

				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("date", data.optString("date"));//日期
				hash.put("weather", data.optString("weather"));//天气
				hash.put("temperature", data.optString("temperature"));//温度
				dataSource1.add(hash);
			}
			//刷新GridView
			gridview1Adapter.notifyDataSetChanged();

			//取到更多信息列表
			dataSource2.clear();
			JSONArray index = json.optJSONArray("index");
			// The index rows are rebuilt from scratch before the list is told to redraw.
			for(int i=0;i<index.length();i++){
				JSONObject data = index.optJSONObject(i);

				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("title", data.optString("title"));//标题，如：洗车指数，户外指数等
				hash.put("zs", data.optString("zs"));//好，较好，不好……
				hash.put("tipt", data.optString("tipt"));
				hash.put("des", data.optString("des"));//说明文字
				dataSource2.add(hash);
			}
			//刷新ListView
			listViewAdapter.notifyDataSetChanged();
			
		}else{
			// A reply without a success status is handled like a failed request and falls back to
			// the cached data.
			showMsg("获取失败，请检查您的网络设置~");
			initCache();
		}
	}
	
	//WeatherService返回的天气详情信息
	@Override
	public void onGetWeatherDetialInfoFinish(JSONObject response) {
		
	}


	/*
	 * 自定义gridview1Adapter
	 */
	private class Gridview1Adapter extends BaseAdapter{

		/**
		 * Grid adapter over dataSource1; each position is one forecast day, and its id is the
		 * position.
		 */
		@Override
		public int getCount() {
			return dataSource1.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSource1.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled cells are reused, so every text and both dividers are reset below for each
			// position.
			if(convertView==null){
				convertView = LayoutInflater.from(WeatherActivity.this).inflate(R.layout.item_weather_detial1, null);
			}
			
			TextView weekday = (TextView)convertView.findViewById(R.id.weekday);
			// The cell label is the first two characters of the day's date string.
			weekday.setText(dataSource1.get(position).get("date").toString().substring(0,2));
			TextView degree = (TextView)convertView.findViewById(R.id.degree);
			degree.setText(dataSource1.get(position).get("temperature").toString());
			TextView weatherText = (TextView)convertView.findViewById(R.id.weatherText);
			weatherText.setText(dataSource1.get(position).get("weather").toString());
			TextView weatherImg = (TextView)convertView.findViewById(R.id.weatherImg);
			// Each cell gets the icon font so the glyph set by getIcons_num renders in weatherImg.
			Typeface iconFont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf" );
			weatherImg.setTypeface(iconFont);
			getIcons_num(dataSource1.get(position).get("weather").toString(),weatherImg);

			//分割线处理
			ImageView bottomDivider = (ImageView)convertView.findViewById(R.id.bottomDivider);
			ImageView rightDivider = (ImageView)convertView.findViewById(R.id.rightDivider);
			// Divider rule by position: 0 shows none, 1 shows only the right one, 2 shows only the
			// bottom one, and 3 and later show both.
			if(position==0){
				rightDivider.setVisibility(View.GONE);
				bottomDivider.setVisibility(View.GONE);
			}else if(position==1){
				rightDivider.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.GONE);
			}else if(position==2){
				rightDivider.setVisibility(View.GONE);
				bottomDivider.setVisibility(View.VISIBLE);
			}else{
				rightDivider.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

	}

	/*
	 * 自定义listViewAdapter
	 */
	private class ListViewAdapter extends BaseAdapter{

		/**
		 * List adapter over dataSource2, with one row per index entry.
		 */
		@Override
		public int getCount() {
			return dataSource2.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSource2.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(WeatherActivity.this).inflate(R.layout.item_weather_detial2, null);
			}

			float density = getApplicationContext().getResources().getDisplayMetrics().scaledDensity;

			//标题
			TextView menuTitle = (TextView)convertView.findViewById(R.id.menuTitle);
			// Title and zs are joined with a colon into one heading.
			menuTitle.setText(dataSource2.get(position).get("title").toString()+":"+dataSource2.get(position).get("zs").toString());

			//说明文字
			TextView detialText = (TextView)convertView.findViewById(R.id.detialText);
			detialText.setText(dataSource2.get(position).get("des").toString());

			//图片
			ImageView image = (ImageView)convertView.findViewById(R.id.image);
			// Titles are matched exactly; any other title, including one with extra characters,
			// gets the fallback picture from the last branch.
			if(dataSource2.get(position).get("title").toString().equals("洗车")){
				image.setBackgroundResource(R.mipmap.icon_weather_cleancar);
			}else if(dataSource2.get(position).get("title").toString().equals("穿衣")){
				image.setBackgroundResource(R.mipmap.icon_weather_clothes);
			}else if(dataSource2.get(position).get("title").toString().equals("旅游")){
				image.setBackgroundResource(R.mipmap.icon_weather_travel);
			}else if(dataSource2.get(position).get("title").toString().equals("感冒")){
				image.setBackgroundResource(R.mipmap.icon_weather_medicine);
			}else if(dataSource2.get(position).get("title").toString().equals("运动")){
				image.setBackgroundResource(R.mipmap.icon_weather_exercise);
			}else if(dataSource2.get(position).get("title").toString().equals("紫外线强度")){
				image.setBackgroundResource(R.mipmap.icon_weather_ultravioletrays);
			}else{
				image.setBackgroundResource(R.mipmap.icon_weather_fit);
			}
			
			// Every branch above sets the background, so a recycled row does not keep another
			// entry's picture.
			return convertView;
		}

	}
}
