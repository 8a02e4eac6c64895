/*
 * Shows a pull-to-refresh list of service groups beneath a header that displays the current
 * weather. When the view is created, the list and header are first filled from the stored Cache,
 * and then ServicePageService and WeatherService are asked for fresh data. Their callbacks into
 * this class parse the JSON, write the raw response text back into the cache and redraw. List data
 * lives in dataSource as one map per group, each carrying an itemsData list of item maps. A pull
 * in either direction waits one second, ends the refresh animation and fires both requests again.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.ServiceAdapter;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.ServicePageService;
import com.fenronix.wirelessdongguan.httpservice.WeatherService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both service callback interfaces, so the fragment itself is passed as the handler to
 * each service it creates.
 */
public class ServiceFragment extends Fragment implements ServicePageService.ServicePageServiceHandler,
        WeatherService.WeatherServiceHandler {
    private WeatherService weatherService;
    private TextView weatherDegreeText;
    private TextView iconText;
    private TextView weatherDetialText;
    /**
     * One map per service group, with keys descp, id, name, orderNum and itemsData. It is handed
     * to the adapter at creation and afterwards only cleared and refilled, never reassigned.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    public ServiceFragment() {
        // Required empty public constructor
    }
    /**
     * Assigned near the end of onCreateView and called again from the refresh listener.
     */
    private ServicePageService servicePageService;
    PullableListView scrollerView;
    /**
     * Cache.currentCache() may give null; initCache then does nothing, and each successful
     * callback creates a new Cache before saving into it.
     */
    Cache cache;
    ServiceAdapter serviceAdapter;
    private PullToRefreshLayout refresh_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_service, container, false);

        scrollerView = (PullableListView)view.findViewById(R.id.scrollerView);
        scrollerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollerView.setFocusable(false);
        View serviceHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_service, null);
        weatherDegreeText = (TextView)serviceHeader.findViewById(R.id.weatherDegreeText);
        iconText = (TextView)serviceHeader.findViewById(R.id.iconText);
        // The icon TextView uses this asset font, so the string resources set by getIcons_num are
        // drawn as glyphs from it.
        Typeface iconFontTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        iconText.setTypeface(iconFontTypeFace);
        weatherDetialText = (TextView)serviceHeader.findViewById(R.id.weatherDetialText);

        // The header is added before setAdapter, because older ListView versions reject header
        // views added after an adapter is set.
        scrollerView.addHeaderView(serviceHeader);
        serviceAdapter = new ServiceAdapter(getActivity(), dataSource);
        scrollerView.setAdapter(serviceAdapter);

        refresh_view = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        // initCache runs only after the adapter and the header TextViews exist, because it
        // notifies the one and writes into the others.
        cache = Cache.currentCache();
        initCache();
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A Handler created here posts to the calling thread's looper. The one-second
                // delay keeps the refresh indicator visible before it is closed.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        // refreshFinish is called before the requests are sent, so the animation
                        // ends with SUCCEED whether or not the requests later succeed.
                        servicePageService._getServiceAll();
                        weatherService._getWeatherInfo();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Loading more does exactly what a refresh does: it reloads everything, with no
                // paging or offset.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        servicePageService._getServiceAll();
                        weatherService._getWeatherInfo();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });

        // Both services are created after the listener is registered, but before the view is
        // returned, so no pull can reach the listener while they are still unset.
        servicePageService = new ServicePageService(this);
        servicePageService._getServiceAll();
        weatherService = new WeatherService(this);
        weatherService._getWeatherInfo();
        return view;
    }

    /**
     * Rebuilds the list and weather header from the JSON strings saved by the two success
     * callbacks, so content shows before any network reply arrives. Each section is skipped when
     * its cached string is null.
     */
    private void initCache() {
        if (cache == null) {
            return;
        }
        String json = cache.serviceCache;
        if (json != null) {
            JSONObject response = null;
            try {
                response = new JSONObject(json);
            } catch (Exception e) {
            }
            // The list is cleared first, so the cached groups replace whatever is shown instead of
            // being appended to it.
            dataSource.clear();

            JSONArray json_serviceList = response.optJSONArray("serviceList");
            for (int i = 0; i < json_serviceList.length(); i++) {
                JSONObject json_serviceListObject = json_serviceList.optJSONObject(i);
                JSONObject json_serType = json_serviceListObject.optJSONObject("serType");
                JSONArray json_serItems = json_serviceListObject.optJSONArray("serItems");

                // Missing fields fall back to the org.json defaults: optString gives an empty
                // string and optInt gives 0.
                HashMap<String, Object> big = new HashMap<String, Object>();
                big.put("descp", json_serType.optString("descp"));
                big.put("id", json_serType.optInt("id"));
                big.put("name", json_serType.optString("name"));
                big.put("orderNum", json_serType.optInt("orderNum"));

                ArrayList<HashMap<String, Object>> itemsData = new ArrayList<HashMap<String, Object>>();

                // Each group's items become a nested list of maps stored under itemsData, which
                // keeps the group-to-item structure the adapter receives.
                for (int j = 0; j < json_serItems.length(); j++) {
                    JSONObject json_serItemsObject = json_serItems.optJSONObject(j);

                    HashMap<String, Object> itemMap = new HashMap<String, Object>();
                    itemMap.put("descp", json_serItemsObject.optString("descp"));
                    itemMap.put("name", json_serItemsObject.optString("name"));
                    itemMap.put("picUrl", json_serItemsObject.optString("picUrl"));
                    itemMap.put("url", json_serItemsObject.optString("url"));
                    itemMap.put("id", json_serItemsObject.optInt("id"));
                    itemMap.put("isUse", json_serItemsObject.optInt("isUse"));
                    itemMap.put("modelType", json_serItemsObject.optInt("modelType"));
                    itemMap.put("orderNum", json_serItemsObject.optInt("orderNum"));
                    itemMap.put("serviceType", json_serItemsObject.optInt("serviceType"));

                    itemsData.add(itemMap);
                }
                big.put("itemsData", itemsData);
                dataSource.add(big);
            }
            serviceAdapter.notifyDataSetChanged();
        }


        // The weather text has the same shape as the live reply handled in onGetWeatherInfoFinish
        // and is read the same way.
        json = cache.weather;
        if (json != null) {
            JSONObject response = null;
            try {
                response = new JSONObject(json);
            } catch (Exception e) {
            }
            if (response != null) {
                JSONArray json_result = response.optJSONArray("results");
                if (json_result != null) {
                    // Only the first entry of results and the first entry of its weather_data are
                    // used, as today's weather.
                    JSONObject json_firstResult = json_result.optJSONObject(0);
                    JSONArray json_weather = json_firstResult.optJSONArray("weather_data");
                    // The temperature comes from the top-level realTemperature, not from the
                    // result entry. For example, 26 gives "26℃", and an absent key gives "0℃".
                    weatherDegreeText.setText(response.optInt("realTemperature") + "℃");
                    if (json_weather != null && json_weather.length() > 0) {
                        JSONObject today = json_weather.optJSONObject(0);
                        if (today != null) {
                            String weatherString = today.optString("weather");
                            weatherDetialText.setText(weatherString);
                            getIcons_num(weatherString, iconText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Failures are ignored, so the list and header keep the last data shown, whether cached or
     * live.
     */
    @Override
    public void onRequestFailed(int statusCode, int tag) {
    }


    @Override
    public void onGetServiceAllFinish(JSONObject response) {
        // Only status "0000" is acted on. Any other reply leaves the cache, the list and the
        // adapter untouched.
        if (response.optString("status").equals("0000")) {
            if (cache == null) {
                cache = new Cache();
            }
            // The whole raw reply is saved before parsing, so initCache can rebuild the same list
            // on the next view creation.
            cache.serviceCache=response.toString();
            cache.save();
            // The parse below mirrors the list section of initCache. A change to the map keys must
            // be made in both places, or cached and live data will feed the adapter different
            // shapes.
            dataSource.clear();

            JSONArray json_serviceList = response.optJSONArray("serviceList");
            for (int i = 0; i < json_serviceList.length(); i++) {
                JSONObject json_serviceListObject = json_serviceList.optJSONObject(i);
                JSONObject json_serType = json_serviceListObject.optJSONObject("serType");
                JSONArray json_serItems = json_serviceListObject.optJSONArray("serItems");

                HashMap<String, Object> big = new HashMap<String, Object>();
                big.put("descp", json_serType.optString("descp"));
                big.put("id", json_serType.optInt("id"));
                big.put("name", json_serType.optString("name"));
                big.put("orderNum", json_serType.optInt("orderNum"));

                ArrayList<HashMap<String, Object>> itemsData = new ArrayList<HashMap<String, Object>>();

                for (int j = 0; j < json_serItems.length(); j++) {
                    JSONObject json_serItemsObject = json_serItems.optJSONObject(j);

                    HashMap<String, Object> itemMap = new HashMap<String, Object>();
                    itemMap.put("descp", json_serItemsObject.optString("descp"));
                    itemMap.put("name", json_serItemsObject.optString("name"));
                    itemMap.put("picUrl", json_serItemsObject.optString("picUrl"));
                    itemMap.put("url", json_serItemsObject.optString("url"));
                    itemMap.put("id", json_serItemsObject.optInt("id"));
                    itemMap.put("isUse", json_serItemsObject.optInt("isUse"));
                    itemMap.put("modelType", json_serItemsObject.optInt("modelType"));
                    itemMap.put("orderNum", json_serItemsObject.optInt("orderNum"));
                    itemMap.put("serviceType", json_serItemsObject.optInt("serviceType"));

                    itemsData.add(itemMap);
                }
                big.put("itemsData", itemsData);
                dataSource.add(big);
            }
            serviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetWeatherDetialInfoFinish(JSONObject response) {

    }

    @Override
    public void onGetWeatherInfoFinish(JSONObject response) {
        JSONArray json_result = null;
        // The weather service signals success with the string "success", unlike the "0000" code
        // used for the service list.
        if (response.optString("status").equals("success")) {
            if (cache == null) {
                cache = new Cache();
            }
            cache.weather=response.toString();
            cache.save();
            json_result = response.optJSONArray("results");
            // Reads results[0].weather_data[0] for today's entry, the same path initCache takes on
            // the cached copy.
            JSONArray json_weather = json_result.optJSONObject(0).optJSONArray("weather_data");
            JSONObject today = json_weather.optJSONObject(0);
            weatherDegreeText.setText(response.optInt("realTemperature") + "℃");
            String weatherString = today.optString("weather");
            weatherDetialText.setText(weatherString);
            getIcons_num(weatherString, iconText);
        }
    }

    /**
     * Chooses the icon for a weather description by testing the text against fixed strings in
     * order and setting the first matching string resource. If nothing matches, the view keeps its
     * previous icon text and only its colour is set.
     */
    private void getIcons_num(String str, TextView view){
        // White is applied on every call, before any branch is tested.
        view.setTextColor(Color.parseColor("#ffffff"));
        // The first three tests use contains, and every later test uses equals. A description that
        // holds one of these three strings takes that icon before any exact match is tried: "多云转晴"
        // gets the duoyun icon, and "小雨" gets the icon from the 雨 branch.
        if (str.contains("多云")) {
            view.setText(R.string.duoyun);
        }
        else if (str.contains("雨")) {
            view.setText(R.string.baoyuordayuzhuanbaoyu);
        }
        else if (str.contains("晴")) {
            view.setText(R.string.qing);
        }
        else if (str.equals("浮尘")){
            view.setText(R.string.fuchen);
        }
        else if (str.equals("霾")){
            view.setText(R.string.mai);
        }
        else if (str.equals("沙尘暴")){
            view.setText(R.string.shachenbao);
        }
        else if (str.equals("冻雨")){
            view.setText(R.string.dongyu);
        }
        else if (str.equals("小雨")) {
            view.setText(R.string.xiaoyu);
        }
        else if (str.equals("阴")){
            view.setText(R.string.yin);
        }
        else if (str.equals("雾")){
            view.setText(R.string.wu);
        }
        else if (str.equals("雨夹雪")){
            view.setText(R.string.yujiaxue);
        }
        else if (str.equals("晴")){
            view.setText(R.string.qing);
        }
        else if (str.equals("强沙尘暴")){
            view.setText(R.string.qiangshachenbao);
        }
        else if (str.equals("中雪")){
            view.setText(R.string.zhongxueorxiaoxuezhuanzhongxue);
        }
        else if (str.equals("雷阵雨伴有冰雹")){
            view.setText(R.string.leizhenyubanyoubingbao);
        }
        else if (str.equals("大雪")){
            view.setText(R.string.daxueorzhongxuezhuandaxue);
        }
        else if (str.equals("中雨")){
            view.setText(R.string.zhongyuorxiaoyuzhuanzhongyu);
        }
        else if (str.equals("小雪")){
            view.setText(R.string.xiaoxue);
        }
        else if (str.equals("多云")){
            view.setText(R.string.duoyun);
        }
        else if (str.equals("阵雨")){
            view.setText(R.string.zhenyu);
        }
        else if (str.equals("雷阵雨")){
            view.setText(R.string.leizhenyu);
        }
        else if (str.equals("阵雪")){
            view.setText(R.string.zhenxue);
        }
        else if (str.equals("暴雪")){
            view.setText(R.string.baoxueordaxuezhuanbaoxue);
        }
        else if (str.equals("大雨")){
            view.setText(R.string.dayuorzhongyuzhuandayu);
        }
        else if (str.equals("暴雨")){
            view.setText(R.string.baoyuordayuzhuanbaoyu);
        }
        else if (str.equals("大暴雨")){
            view.setText(R.string.dabaoyuorbaoyuzhuandabaoyu);
        }
        else if (str.equals("特大暴雨")){
            view.setText(R.string.tedabaoyuordabaoyuzhuantedabaoyu);
        }
        else if (str.equals("晴-天气")){
            view.setText(R.string.qingt);
        }
    }

}
