/*
 * Shows one news channel as a pull-to-refresh list whose header carries current weather, an
 * air-quality reading and a row of shortcut tiles. initViews reads channelName and name from the
 * fragment arguments, builds the list and header, and wires pull-down and pull-up so that, after a
 * 2-second delay, they ask NewsService for page 0 or the next page. initData creates the adapter
 * and services, sends the news request and two weather requests, then fills the screen from cached
 * JSON while those are pending. Results return through the NewsServiceHandler and
 * WeatherServiceHandler callbacks. These append rows to dataSource, rebuild the tiles from
 * "models" on page 0, and save the raw JSON to Channel and Cache so the next start can show it at
 * once. currentIndex and isFilter are shared by the refresh handlers, the success callback and the
 * failure callback, which steps the page back when a load-more request fails.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowDetialActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MedicineWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.OrganizeActivityActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.activity.SearchActivity;
import com.fenronix.wirelessdongguan.activity.VideoOnCommandActivity;
import com.fenronix.wirelessdongguan.activity.WeatherActivity;
import com.fenronix.wirelessdongguan.activity.WeatherQualityActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.adapter.SecondNewsAdapterFirst;
import com.fenronix.wirelessdongguan.bean.ChannelItem;
import com.fenronix.wirelessdongguan.component.FixMainRelativeLayout;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.NewsService;
import com.fenronix.wirelessdongguan.httpservice.WeatherService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a single channel; the network services call back into it, so the callbacks below
 * write directly into its views and lists.
 */
public class SecondNewsDongGuanFragment extends BaseFragment implements NewsService.NewsServiceHandler, WeatherService.WeatherServiceHandler {
    /**
     * Holds the raw weather and air-quality JSON. initCache loads it, and the weather callbacks
     * create it when it is absent before overwriting one field and saving it.
     */
    Cache cache;
    private ProgressBar mainProgressBar;
    /**
     * Image options for tile backgrounds: one placeholder for loading, empty and failed images,
     * RGB_565 bitmaps, and disk caching only, without memory caching.
     */
    DisplayImageOptions options1;
    /**
     * Header container that gets one FixMainRelativeLayout per lstImageItem entry, in the same
     * order. The tile click handler depends on child index matching list index.
     */
    LinearLayout fixGridviewLinear;
    //pull 刷新的listView
    PullableListView pulltoRefreshScrollerview;
    //刷新视图
    PullToRefreshLayout refresh_view;
    //天气温度度数注
    private TextView weatherDegreeText, iconText;
    //天气具体描述
    private TextView weatherDetialText;
    //空气指数文字
    private TextView pm25Text;
    //空气指数描述
    private TextView pm25DetialText;
    //东莞头部
    private RelativeLayout dongguanHeader;
    //通信对象
    private NewsService newsService;
    /**
     * Issues the two weather requests; results arrive in onGetWeatherInfoFinish and
     * onGetWeatherDetialInfoFinish.
     */
    private WeatherService weatherService;
    //适配器 默认 放到 ListView中
    SecondNewsAdapterFirst mAdapter;
    //数据源
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    //当前有多少页
    public int currentIndex = 0;

    //东莞模块
    ArrayList<HashMap<String, String>> lstImageItem = new ArrayList<HashMap<String, String>>();
    //传递参数勿动
    private String channelName;
    /**
     * Display name of the channel from the arguments, used in the update toasts and as a suffix in
     * analytics labels.
     */
    private String name;
    //全部新闻分类
    ArrayList<ChannelItem> newsClassify = new ArrayList<ChannelItem>();

    // 0 全部更新列表头  1:更多

    int isFilter = 0;

    /**
     * Relies on the list view created in initViews, so it must run after it. The adapter is
     * attached before any request is sent because the callbacks call notifyDataSetChanged on it.
     */
    @Override
    protected void initData() {
        mAdapter = new SecondNewsAdapterFirst(getActivity(), dataSource);
        pulltoRefreshScrollerview.setAdapter(mAdapter);
        pulltoRefreshScrollerview.setOnItemClickListener(onListItemClickListener);
        newsService = new NewsService(this);
        // First load is page 0 with isFilter 0, so onGetNewsListFinish clears the list, compares
        // against the cache, saves the new page and rebuilds the tiles.
        newsService._getNewsListInfo(currentIndex, channelName, isFilter);
        weatherService = new WeatherService(this);
        weatherService._getWeatherInfo();
        weatherService._getWeatherDetialInfo();
        // Runs after the requests are sent. Cached rows and weather fill the screen until the
        // responses arrive, and a page-0 response then clears and replaces those rows.
        initCache();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments holding "channelName" and "name".
        // channelName is the key for Channel lookups and news requests.
        Bundle bundle = getArguments();//从activity传过来的Bundle
        channelName = bundle.getString("channelName");
        name = bundle.getString("name");
        View viewA = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_second_news_first, null);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_dongguan, null);
        refresh_view = (PullToRefreshLayout) viewA.findViewById(R.id.refresh_view);
        pulltoRefreshScrollerview = (PullableListView) viewA.findViewById(R.id.listView);
        //加载头部
        pulltoRefreshScrollerview.addHeaderView(view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Created inside the listener on the UI thread, so handleMessage runs on that
                // thread once the 2000 ms delay has passed.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Resetting both values makes the success callback treat the response as a
                        // fresh first page: it clears rows, counts updates, saves to Channel and
                        // rebuilds the tiles.
                        isFilter = 0;
                        currentIndex = 0;
                        // refreshFinish is called right after this request is sent, not when it
                        // completes, so the pull indicator closes before the new rows arrive in
                        // onGetNewsListFinish.
                        newsService._getNewsListInfo(currentIndex, channelName, isFilter);
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(0);
                    }
                };
                //2000ms后发送消息，handlerMessage会接收消息
                handler.sendEmptyMessageDelayed(0, 2000);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        isFilter = 1;
                        // The page number is advanced before the request. If that request fails,
                        // onRequestFailed steps it back because isFilter is 1, so the next pull
                        // asks for the same page again.
                        currentIndex += 1;
                        newsService._getNewsListInfo(currentIndex, channelName, isFilter);
                        // 千万别忘了告诉控件加载完毕了哦！
                        refresh_view.loadmoreFinish(0);
                    }
                };
                //2000ms后发送消息，handlerMessage会接收消息
                handler.sendEmptyMessageDelayed(0, 2000);

            }
        });
        //加载控件
        mainProgressBar = (ProgressBar) viewA.findViewById(R.id.mainProgressBar);
        //加载东莞新闻模块
        fixGridviewLinear = (LinearLayout) view.findViewById(R.id.fixGridviewLinear);
        // Used only by addGridView when loading each tile's picUrl.
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_home_line1_load)
                .showImageForEmptyUri(R.mipmap.icon_home_line1_load)
                .showImageOnFail(R.mipmap.icon_home_line1_load)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true).build();

        weatherDegreeText = (TextView) view.findViewById(R.id.weatherDegreeText);
        iconText = (TextView) view.findViewById(R.id.iconText);
        // The font holds glyphs. getIcons_num later sets iconText to string resources that render
        // as weather icons in this typeface.
        Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        iconText.setTypeface(iconFont);
        weatherDetialText = (TextView) view.findViewById(R.id.weatherDetialText);
        pm25Text = (TextView) view.findViewById(R.id.pm25Text);
        pm25DetialText = (TextView) view.findViewById(R.id.pm25DetialText);
        //首页
        dongguanHeader = (RelativeLayout) view.findViewById(R.id.dongguanHeader);
        //获取屏幕宽度,同时设置头部高度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The screen width in pixels sets the header height to half of it; for example, a width of
        // 1080 gives a height of 540.
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) dongguanHeader.getLayoutParams();
        linearParams.height = width * 1 / 2;// 控件的高设为屏幕宽度的一半
        dongguanHeader.setLayoutParams(linearParams);

        // Returns the layout that holds the list. The header view stays reachable through the list
        // it was added to.
        return viewA;
    }

    /**
     * Rebuilds the tile row from lstImageItem, giving each tile a fifth of the screen width; 1080
     * px gives 216 px per tile. Both callers clear and refill lstImageItem and then call this only
     * when "models" is non-empty, so the tiles and the list stay in the same order.
     */
    private void addGridView() {
        //先清除原来的view
        fixGridviewLinear.removeAllViews();
        int count = lstImageItem.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            params.width = width / 5;
            FixMainRelativeLayout columnRelativeLayout = new FixMainRelativeLayout(getActivity());
            // The id equals the tile's position, but the click handler finds the position by
            // comparing view identity, not by reading this id.
            columnRelativeLayout.setId(i);
            //东莞新闻跳转的模块地址
            columnRelativeLayout.setText(lstImageItem.get(i).get("name").toString());
            // Loads the tile image from picUrl with options1, so a missing or failing URL shows
            // the shared placeholder.
            columnRelativeLayout.setBackground(lstImageItem.get(i).get("picUrl").toString(), options1);

            columnRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This loop variable hides the outer i. It finds the tapped tile's index by
                    // identity, and that index then selects the matching lstImageItem entry.
                    for (int i = 0; i < fixGridviewLinear.getChildCount(); i++) {
                        FixMainRelativeLayout localView = (FixMainRelativeLayout) fixGridviewLinear.getChildAt(i);
                        if (localView == v) {
                            // The "url" value acts as a keyword. "activity", "tq", "search",
                            // "channel" and "kqzl" open fixed screens; "bl", "tp" and "sp"
                            // broadcast a channel position; any other value is treated as a web
                            // address.
                            if (lstImageItem.get(i).get("url").toString().equals("activity")) {
                                Intent intent = new Intent(getActivity(), OrganizeActivityActivity.class);
                                startActivity(intent);
                            } else if (lstImageItem.get(i).get("url").toString().equals("tq")) {
                                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                                startActivity(intent);
                                // Records a separate analytics event for weather taps; the
                                // air-quality branch records its own event in the same way.
                                MobclickAgent.onEvent(getActivity(), "weatherButtonAction");

                            } else if (lstImageItem.get(i).get("url").toString().equals("search")) {
                                Intent intent = new Intent(getActivity(), SearchActivity.class);
                                getActivity().startActivity(intent);
                            } else if (lstImageItem.get(i).get("url").toString().equals("channel")) {
                                Intent intent = new Intent(getActivity(), VideoOnCommandActivity.class);
                                getActivity().startActivity(intent);
                            } else if (lstImageItem.get(i).get("url").toString().equals("kqzl")) {
                                Intent intent = new Intent(getActivity(), WeatherQualityActivity.class);
                                startActivity(intent);
                                MobclickAgent.onEvent(getActivity(), "airNumButtonAction");
                            } else if (lstImageItem.get(i).get("url").toString().equals("bl")) {
                                // Stays 0 when no channel is named "bl", so the broadcast then
                                // carries position 0.
                                int blPosition = 0;
                                newsClassify.clear();
                                //跳转到爆料页面
                                newsClassify = Channel.getAllChannel();
                                for (int i1 = 0; i1 < newsClassify.size(); i1++) {
                                    if (newsClassify.get(i1).getChannelName().equals("bl")) {
                                        blPosition = i1;
                                        break;
                                    }
                                }
                                // Sends an implicit broadcast with action com.news.jumpview and
                                // the found channel index as "currentPosition", rather than
                                // starting an activity.
                                Intent intent = new Intent("com.news.jumpview");
                                Bundle bundle = new Bundle();
                                bundle.putInt("currentPosition", blPosition);
                                intent.putExtras(bundle);
                                getActivity().sendBroadcast(intent);
                            } else if (lstImageItem.get(i).get("url").toString().equals("tp")) {
                                // Same lookup and broadcast as the "bl" branch, matching the
                                // channel named "tp".
                                int blPosition = 0;
                                newsClassify.clear();
                                //跳转到对应栏目页面
                                newsClassify = Channel.getAllChannel();
                                for (int i1 = 0; i1 < newsClassify.size(); i1++) {
                                    if (newsClassify.get(i1).getChannelName().equals("tp")) {
                                        blPosition = i1;
                                        break;
                                    }
                                }
                                Intent intent = new Intent("com.news.jumpview");
                                Bundle bundle = new Bundle();
                                bundle.putInt("currentPosition", blPosition);
                                intent.putExtras(bundle);
                                getActivity().sendBroadcast(intent);
                            } else if (lstImageItem.get(i).get("url").toString().equals("sp")) {
                                // Same lookup and broadcast again, matching the channel named
                                // "sp".
                                int blPosition = 0;
                                newsClassify.clear();
                                //跳转到对应栏目页面
                                newsClassify = Channel.getAllChannel();
                                for (int i1 = 0; i1 < newsClassify.size(); i1++) {
                                    if (newsClassify.get(i1).getChannelName().equals("sp")) {
                                        blPosition = i1;
                                        break;
                                    }
                                }
                                Intent intent = new Intent("com.news.jumpview");
                                Bundle bundle = new Bundle();
                                bundle.putInt("currentPosition", blPosition);
                                intent.putExtras(bundle);
                                getActivity().sendBroadcast(intent);
                            } else {
                                // Within the web-address case, a tile whose name equals this exact
                                // label opens MedicineWebsiteActivity; all others open
                                // WebsiteActivity with type 100. Both paths log a "Service" event
                                // carrying the tile name and URL.
                                if (lstImageItem.get(i).get("name").toString().equals("挂号")) {
                                    Intent intent = new Intent(getActivity(), MedicineWebsiteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("website", lstImageItem.get(i).get("url"));
                                    bundle.putString("title", lstImageItem.get(i).get("name").toString());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    HashMap<String, String> map_value = new HashMap<String, String>();
                                    map_value.put("服务类型service", lstImageItem.get(i).get("name").toString());
                                    map_value.put("服务类型serviceURL", lstImageItem.get(i).get("url"));
                                    MobclickAgent.onEventValue(getActivity(), "Service", map_value, 1);
                                } else {
                                    // Passes the tile URL as "website" and its name as "title",
                                    // plus the integer type flag that MedicineWebsiteActivity does
                                    // not receive.
                                    Intent intent = new Intent(getActivity(), WebsiteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("website", lstImageItem.get(i).get("url"));
                                    bundle.putString("title", lstImageItem.get(i).get("name").toString());
                                    //类型标记
                                    bundle.putInt("type", 100);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    HashMap<String, String> map_value = new HashMap<String, String>();
                                    map_value.put("服务类型service", lstImageItem.get(i).get("name").toString());
                                    map_value.put("服务类型serviceURL", lstImageItem.get(i).get("url"));
                                    MobclickAgent.onEventValue(getActivity(), "Service", map_value, 1);
                                }
                            }
                        }
                    }
                }
            });
            // Inserting at index i keeps the child order identical to lstImageItem, which the
            // click handler's identity scan relies on.
            fixGridviewLinear.addView(columnRelativeLayout, i, params);
        }

    }

    //加载缓存信息 
    private void initCache() {
        // The outer catch covers all parsing below. Any exception deletes this channel's stored
        // data and removes the cache, so the same bad data is not read again on the next start.
        try {
            // A null result skips the weather and air-quality header but still loads the list data
            // below.
            cache = Cache.currentCache();
            if (cache != null) {
                //天气头部缓存
                String headJson1 = cache.weather;
                if (headJson1 != null) {
                    JSONObject response = null;
                    try {
                        // A parse failure is swallowed and leaves response null, which skips the
                        // weather header without reaching the outer catch.
                        response = new JSONObject(headJson1);
                    } catch (Exception e) {
                    }
                    if (response != null) {
                        JSONArray json_result = response.optJSONArray("results");
                        if (json_result != null) {
                            JSONObject json = json_result.optJSONObject(0);
                            if (json != null) {
                                JSONArray json_weather = json.optJSONArray("weather_data");
                                // The temperature comes from the top-level "realTemperature",
                                // while the description comes from
                                // results[0].weather_data[0].weather. A missing temperature shows
                                // as 0℃.
                                weatherDegreeText.setText(response.optInt("realTemperature") + "℃");
                                if (json_weather != null && json_weather.length() > 0) {
                                    JSONObject today = json_weather.optJSONObject(0);
                                    if (today != null) {
                                        String weather = today.optString("weather");
                                        weatherDetialText.setText(weather);
                                        // Picks the icon glyph from the same text shown in
                                        // weatherDetialText.
                                        getIcons_num(weather, iconText);
                                    }
                                }
                            }
                        }
                    }
                }


                String weather_quality = cache.weather_quality;
                if (weather_quality != null) {
                    JSONObject response = null;
                    try {
                        response = new JSONObject(weather_quality);
                    } catch (Exception e) {
                    }
                    if (response != null) {
                        JSONArray environment = response.optJSONArray("environment");
                        if (environment != null && environment.length() > 0) {
                            JSONObject json = environment.optJSONObject(0);
                            if (json != null) {
                                // Maps the index to a label: for example, Aqi 30 gives 优, 75 gives
                                // 良, 120 gives 中 and 350 gives 差. A missing "Aqi" reads as 0 and
                                // shows 优.
                                int aqi = json.optInt("Aqi");
                                if (aqi < 50) {
                                    pm25DetialText.setText("优");
                                } else if (aqi > 50 && aqi < 100) {
                                    pm25DetialText.setText("良");
                                } else if (aqi > 100 && aqi < 300) {
                                    pm25DetialText.setText("中");
                                } else if (aqi > 300) {
                                    pm25DetialText.setText("差");
                                }
                                // The PM2.5 value is shown exactly as the text in the JSON.
                                pm25Text.setText(json.optString("PM2_5"));
                            }
                        }
                    }
                }

            }
            //加载列表数据
            String data = Channel.getChannelData(channelName);
            // Clearing happens only when cached data exists, so a channel with no cache keeps
            // whatever rows are already present.
            if (data != null) {
                dataSource.clear();
                JSONArray rows = null;
                JSONArray modelList = null;
                try {
                    JSONObject myJsonObject = new JSONObject(data);
                    if (myJsonObject != null) {
                        // Expects the same object that onGetNewsListFinish saves for page 0: an
                        // array "documents" of rows and an array "models" of tiles.
                        rows = myJsonObject.optJSONArray("documents");
                        modelList = myJsonObject.optJSONArray("models");
                    }
                } catch (JSONException e) {
                }
                if (rows != null && rows.length() > 0) {
                    for (int i = 0; i < rows.length(); i++) {
                        // Each row becomes a map that the adapter and the click listener read by
                        // key. "docpubtime" is filled from "docreltime".
                        JSONObject row = (JSONObject) rows.opt(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract", row.optString("docabstract"));
                        hash.put("docfirstimg", row.optString("docfirstimg"));
                        // Only rows loaded from the cache get "logo"; network rows do not. The
                        // click listener prefers "logo" over "docfirstimg" when the key exists.
                        hash.put("logo", row.optString("logo"));
                        hash.put("docurl", row.optString("docurl"));
                        hash.put("docpubtime", row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread", row.optInt("docisseenread"));
                        hash.put("docreadcount", row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));
                        // Type 2 marks a picture set. Each picDesc entry becomes a map of content,
                        // the row's own doctitle and picurl, and the whole array is also stored as
                        // a {"pics": [...]} JSON string under "url" for the picture screen.
                        if (row.optInt("docTagType") == 2) {
                            JSONArray picArray = row.optJSONArray("picDesc");
                            //picDesc
                            //content
                            //doctitle
                            //picurl
                            ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
                            // The local list named dataSource hides the field, so the adds in this
                            // loop go into the per-row picture list, not the adapter data.
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl", json1.optString("picurl"));
                                dataSource.add(hash1);
                            }
                            hash.put("docpics", dataSource);
                            JSONObject pics = new JSONObject();
                            try {
                                pics.put("pics", picArray);
                                String url = pics.toString();
                                hash.put("url", url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (row.optInt("docTagType") == 8) {
                            // Type 8 rows keep their "livecast" object; the click listener itself
                            // reads only "thirdurl" for this type.
                            hash.put("livecast", row.optJSONObject("livecast"));
                        }
                        // The plain "pics" string list is independent of docTagType and is passed
                        // as "imgs" when an article is opened.
                        JSONArray picArray = row.optJSONArray("pics");
                        if (picArray != null) {
                            List<String> pics = new ArrayList<String>();
                            for (int j = 0; j < picArray.length(); j++) {
                                try {
                                    pics.add(picArray.getString(j));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }
                        dataSource.add(hash);
                    }
                }

                // Notifies the adapter even when no rows parsed, so a cleared list is redrawn
                // empty.
                mAdapter.notifyDataSetChanged();
                //加载东莞新闻模块
                lstImageItem.clear();
                // The tiles are rebuilt only when models exist; lstImageItem is cleared either
                // way.
                if (modelList != null && modelList.length() > 0) {
                    for (int i = 0; i < modelList.length(); i++) {
                        JSONObject modelListItem = modelList.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("name", modelListItem.optString("name"));
                        hashMap.put("picUrl", modelListItem.optString("picUrl"));
                        hashMap.put("url", modelListItem.optString("url"));
                        hashMap.put("modelType", modelListItem.optString("modelType"));
                        lstImageItem.add(hashMap);
                    }
                    addGridView();
                }
            }

        } catch (Exception e) {
            // Clears this channel's stored JSON so the next initCache finds no data for it.
            Channel.deleteByChannelName(channelName);
            //清理缓存
            Cache.removeCache();
        }
    }

    /**
     * Sets the icon text colour to white, then chooses a glyph. The three contains() tests run
     * first, so any text with 多云, 雨 or 晴 in it matches them before the exact-match branches; for
     * example, "小雨" contains 雨 and gets the baoyuordayuzhuanbaoyu glyph. Text matching no branch
     * leaves the previous glyph in place.
     */
    private void getIcons_num(String weatherString, TextView view) {
        //白天
        view.setTextColor(Color.parseColor("#ffffff"));
        if (weatherString.contains("多云")) {
            view.setText(R.string.duoyun);
        } else if (weatherString.contains("雨")) {
            view.setText(R.string.baoyuordayuzhuanbaoyu);
        } else if (weatherString.contains("晴")) {
            view.setText(R.string.qing);
        }
        //0-天气
        else if (weatherString.equals("浮尘")) {
            view.setText(R.string.fuchen);
        } else if (weatherString.equals("霾")) {
            view.setText(R.string.mai);
        } else if (weatherString.equals("沙尘暴")) {
            view.setText(R.string.shachenbao);
        }
        //1-天气
        else if (weatherString.equals("冻雨")) {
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
        }
        //2-天气
        else if (weatherString.equals("雷阵雨伴有冰雹")) {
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
        }
        //3-天气
        else if (weatherString.equals("大雨")) {
            view.setText(R.string.dayuorzhongyuzhuandayu);
        } else if (weatherString.equals("暴雨")) {
            view.setText(R.string.baoyuordayuzhuanbaoyu);
        } else if (weatherString.equals("大暴雨")) {
            view.setText(R.string.dabaoyuorbaoyuzhuandabaoyu);
        } else if (weatherString.equals("特大暴雨")) {
            view.setText(R.string.tedabaoyuordabaoyuzhuantedabaoyu);
        }
        //4-天气
        else if (weatherString.equals("晴-天气")) {
            view.setText(R.string.qingt);
        }
    }

    /**
     * Callbacks may arrive off the UI thread, so the toast is posted with runOnUiThread. It is
     * dropped when the fragment has no activity.
     */
    private void showMessage(final String str) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Handles pages the same way for refresh and load-more; currentIndex decides whether rows are
     * replaced (page 0) or appended.
     */
    @Override
    public void onGetNewsListFinish(JSONObject response) {
        //网络请求成功，清除原始数据。
        if (currentIndex == 0) {
            dataSource.clear();
        }
        // The payload is nested: the response's "documents" object holds the row array, also named
        // "documents", and the "models" array.
        JSONObject documents = response.optJSONObject("documents");
        if (documents != null) {
            JSONArray selectDocs = documents.optJSONArray("documents");
            if (currentIndex == 0) {
                // Starts at -1 for "no cache", then becomes the cached row count minus one for
                // each new row whose docid appears in the cache. For example, 20 cached rows and
                // 20 new rows with 17 shared ids give 3.
                int newsUpdateNum = -1;
                String data = Channel.getChannelData(channelName);
                if (data != null) {
                    try {
                        JSONObject myJsonObject = new JSONObject(data);
                        if (myJsonObject != null) {
                            JSONArray rows1 = myJsonObject.optJSONArray("documents");
                            if (rows1 != null) {
                                newsUpdateNum = rows1.length();
                                for (int i = 0; selectDocs != null && i < selectDocs.length(); i++) {
                                    JSONObject row1 = (JSONObject) selectDocs.opt(i);
                                    for (int j = 0; j < rows1.length(); j++) {
                                        JSONObject row2 = (JSONObject) rows1.opt(j);
                                        if (row1.optInt("docid") == (row2.optInt("docid"))) {
                                            newsUpdateNum--;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                // 0 reports no updates and 1 to 10 report the count. Anything else, including -1
                // when there was no cache, shows the over-10 message.
                if (newsUpdateNum == 0) {
                    NewDataToast.makeText(getActivity(), name + "暂时没有内容更新~", false).show();
                } else if (newsUpdateNum > 0 && newsUpdateNum <= 10) {
                    NewDataToast.makeText(getActivity(), name + "成功为您更新" + newsUpdateNum + "条内容~", false).show();
                } else {
                    NewDataToast.makeText(getActivity(), name + "成功为您更新超过10条内容~", false).show();
                }
            }
            // Saving runs after the comparison above; saving first would compare the page with
            // itself and always report 0 updates.
            if (currentIndex == 0) {
                // Assumes a Channel record already exists for channelName, because its channelData
                // is set without a null check.
                Channel channel = Channel.queryByChannelName(channelName);
                channel.channelData = documents.toString();
                channel.save();
            }
            if (selectDocs != null && selectDocs.length() > 0) {
                // Because of the skip below, a load-more page containing a single row appends
                // nothing and shows no message.
                int i = 0;
                //加载更多时跳过第一条。
                if (currentIndex != 0) {
                    i = 1;
                }
                for (; i < selectDocs.length(); i++) {
                    JSONObject row = (JSONObject) selectDocs.opt(i);
                    HashMap<String, Object> hash = new HashMap<String, Object>();
                    hash.put("docid", row.optInt("docid"));
                    hash.put("content", row.optString("content"));
                    hash.put("doctitle", row.optString("doctitle"));
                    hash.put("docabstract", row.optString("docabstract"));
                    hash.put("docfirstimg", row.optString("docfirstimg"));
                    hash.put("docurl", row.optString("docurl"));
                    hash.put("docpubtime", row.optString("docreltime"));
                    hash.put("docHasPic", row.optInt("docHasPic"));
                    hash.put("docMulPic", row.optInt("docMulPic"));
                    hash.put("docTagType", row.optInt("docTagType"));
                    hash.put("docisseenread", row.optInt("docisseenread"));
                    hash.put("docreadcount", row.optInt("docreadcount"));
                    hash.put("thirdurl", row.optString("thirdurl"));
                    hash.put("issubtitle", row.optInt("issubtitle"));
                    hash.put("subtitle", row.optString("subtitle"));
                    if (row.optInt("docTagType") == 2) {
                        // Same picture-set handling as initCache, but network rows never get a
                        // "logo" key.
                        JSONArray picArray = row.optJSONArray("picDesc");
                        //picDesc
                        //content
                        //doctitle
                        //picurl
                        ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
                        for (int j = 0; j < picArray.length(); j++) {
                            JSONObject json1 = picArray.optJSONObject(j);
                            HashMap<String, Object> hash1 = new HashMap<String, Object>();
                            hash1.put("content", json1.optString("content"));
                            hash1.put("doctitle", row.optString("doctitle"));
                            hash1.put("picurl", json1.optString("picurl"));
                            dataSource.add(hash1);
                        }
                        hash.put("docpics", dataSource);
                        JSONObject pics = new JSONObject();
                        try {
                            pics.put("pics", picArray);
                            String url = pics.toString();
                            hash.put("url", url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (row.optInt("docTagType") == 8) {
                        hash.put("livecast", row.optJSONObject("livecast"));
                    }

                    JSONArray picArray = row.optJSONArray("pics");
                    if (picArray != null) {
                        List<String> pics = new ArrayList<String>();
                        for (int j = 0; j < picArray.length(); j++) {
                            try {
                                pics.add(picArray.getString(j));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        hash.put("pics", pics);


                    }
                    dataSource.add(hash);
                }
            } else {
                // An empty row array shows the "no more data" toast, but currentIndex keeps its
                // increment because this is a success path.
                showMessage("没有更多数据~");
            }
            // Called for both replaced and appended pages so the adapter sees the new size.
            mAdapter.notifyDataSetChanged();

            //只第一页加载东莞新闻模块
            if (currentIndex == 0) {
                // Only page 0 refreshes the tiles; later pages leave lstImageItem and the header
                // untouched.
                lstImageItem.clear();
                JSONArray modelList = documents.optJSONArray("models");
                if (modelList != null && modelList.length() > 0) {
                    for (int i = 0; i < modelList.length(); i++) {
                        JSONObject modelListItem = modelList.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("name", modelListItem.optString("name"));
                        hashMap.put("picUrl", modelListItem.optString("picUrl"));
                        hashMap.put("url", modelListItem.optString("url"));
                        hashMap.put("modelType", modelListItem.optString("modelType"));
                        lstImageItem.add(hashMap);
                    }
                    addGridView();
                }
            }
        } else {
            showMessage("没有更多数据~");
        }
        // The progress bar is hidden on both the data and no-data paths here, and again on failure
        // in onRequestFailed.
        mainProgressBar.setVisibility(View.GONE);
    }

    /**
     * Required by NewsService.NewsServiceHandler; this fragment takes no action on it.
     */
    @Override
    public void onGetChannelsFinish(JSONObject response) {
        //栏目频道列表
    }

    @Override
    public void onGetStreetNewsListFinish(JSONObject response) {
        //街道头条列表
    }

    /**
     * Only failures tagged GET_NEWSLIST are handled; failed weather requests show nothing and
     * leave the cached header as it is.
     */
    @Override
    public void onRequestFailed(int statusCode, int tag) {
        if (tag == NewsService.NewsRequestType.GET_NEWSLIST.ordinal()) {
            showMessage("加载失败,请检查您的网络设置~");
            mainProgressBar.setVisibility(View.GONE);
            // The second "network error" toast is skipped only on a first load that has no rows
            // yet, where the first message is enough.
            if (currentIndex != 0 || dataSource.size() != 0) {
                NewDataToast.makeText(getActivity(), "网络错误，暂时没有内容更新~", false).show();
            }
            // Undoes the increment from onLoadMore so the failed page is requested again next
            // time. A refresh failure sets no rollback because isFilter is 0 there.
            if (isFilter == 1 && currentIndex > 0) {
                currentIndex -= 1;
            }
        }
    }

    /**
     * Opens the tapped row according to docTagType. Types 0, 1, 4 and 7 open an article, 2 a
     * picture set, 5 and 6 a comments page, 8 a detail view keyed by thirdurl, and 3 an activity
     * that requires login. Any other type does nothing.
     */
    private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            //减去头部
            position = position - 1;
            if (position < 0) {
                return;
            }
            // docTagType is stored as an Integer and read back through toString and
            // Integer.valueOf.
            if (Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 1 || (Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 0) || (Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 7) || (Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 4)) {
                Intent intent = new Intent(getActivity(), NewsCommentsActivity.class);
                //要去内容和标题
                Bundle bundle = new Bundle();
                bundle.putString("docurl", dataSource.get(position).get("docurl").toString());
                bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                bundle.putString("docabstract", dataSource.get(position).get("docabstract").toString());
                // The key exists only for rows parsed from the cache, so cached and live rows may
                // pass different images.
                if (dataSource.get(position).containsKey("logo")) {
                    bundle.putString("docfirstimg", dataSource.get(position).get("logo").toString());
                } else {
                    bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                }
                bundle.putInt("docId", (int) dataSource.get(position).get("docid"));
                // Rows without a "pics" array pass null as "imgs".
                bundle.putStringArrayList("imgs", (ArrayList<String>) dataSource.get(position).get("pics"));
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("chnldesc", name);
                // Analytics values get the channel name in parentheses; for example, docid 123 in
                // a channel named X is sent as "123(X)".
                map_value.put("docId", String.valueOf(dataSource.get(position).get("docid") + "(" + name + ")"));
                map_value.put("doctitle", dataSource.get(position).get("doctitle").toString() + "(" + name + ")");
                MobclickAgent.onEventValue(getActivity(), "news", map_value, 1);

            } else if (Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 2) {
                //组图
                Intent intent = new Intent(getActivity(), PictureDetialActivity.class);
                Bundle bundle = new Bundle();
                // The picture list is wrapped as the single element of another list before being
                // put as a parcelable list.
                ArrayList<HashMap<String, Object>> objects = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("docpics");
                ArrayList lists = new ArrayList();
                lists.add(objects);
                bundle.putParcelableArrayList("pics", lists);
                bundle.putInt("docid", (int) dataSource.get(position).get("docid"));
                bundle.putString("docMainTitle", dataSource.get(position).get("doctitle").toString());
                if (dataSource.get(position).containsKey("logo")) {
                    bundle.putString("docfirstimg", dataSource.get(position).get("logo").toString());
                } else {
                    bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                }
                // "url" is the {"pics": [...]} string built during parsing; only type-2 rows have
                // it.
                bundle.putString("url", dataSource.get(position).get("url").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 5 || Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 6) {
                //视频报料
                Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
                Bundle bundle = new Bundle();
                // Types 5 and 6 pass "thirdurl" as the page to open, rather than "docurl".
                bundle.putString("docurl", dataSource.get(position).get("thirdurl").toString());
                bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                if (dataSource.get(position).containsKey("logo")) {
                    bundle.putString("docfirstimg", dataSource.get(position).get("logo").toString());
                } else {
                    bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                }
                bundle.putInt("docId", (int) dataSource.get(position).get("docid"));
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("活动activity", dataSource.get(position).get("doctitle").toString());
                map_value.put("活动activityURL", dataSource.get(position).get("thirdurl").toString());
                MobclickAgent.onEventValue(getActivity(), "activity", map_value, 1);
            } else if (Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 8) {
                //获取督察曝光接口
                Intent intent = new Intent(getActivity(), ImageTextOnshowDetialActivity.class);
                Bundle bundle = new Bundle();
                // For type 8 the "thirdurl" value is passed as the item id, not as a page address.
                bundle.putString("id", dataSource.get(position).get("thirdurl").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (Integer.valueOf(dataSource.get(position).get("docTagType").toString()) == 3) {
                //邀请进入活动
                WirelessUser wirelessUser = WirelessUser.currentUser();
                if (wirelessUser != null) {
                    //登陆进入
                    Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("docurl", dataSource.get(position).get("thirdurl").toString());
                    bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                    if (dataSource.get(position).containsKey("logo")) {
                        bundle.putString("docfirstimg", dataSource.get(position).get("logo").toString());
                    } else {
                        bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                    }
                    bundle.putInt("docId", (int) dataSource.get(position).get("docid"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    HashMap<String, String> map_value = new HashMap<String, String>();
                    map_value.put("活动activity", dataSource.get(position).get("doctitle").toString());
                    map_value.put("活动activityURL", dataSource.get(position).get("thirdurl").toString());
                    MobclickAgent.onEventValue(getActivity(), "activity", map_value, 1);
                } else {
                    //未登录跳转
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    Toast.makeText(getActivity(), "进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * A status of "0000" marks success for this endpoint. Any other status shows the server's
     * "resMsg" instead.
     */
    @Override
    public void onGetWeatherDetialInfoFinish(JSONObject response) {
        if (response.optString("status").equals("0000")) {
            // Creates a cache record on first use so the result can be saved even when initCache
            // found none.
            if (cache == null) {
                cache = new Cache();
            }
            // Saved before the header is updated, so the next initCache shows this reading
            // straight away.
            cache.weather_quality = response.toString();
            cache.save();
            // The same path and AQI ranges as in initCache: environment[0] supplies "Aqi" and
            // "PM2_5".
            JSONObject json = response.optJSONArray("environment").optJSONObject(0);
            int aqi = json.optInt("Aqi");
            if (aqi < 50) {
                pm25DetialText.setText("优");
            } else if (aqi > 50 && aqi < 100) {
                pm25DetialText.setText("良");
            } else if (aqi > 100 && aqi < 300) {
                pm25DetialText.setText("中");
            } else if (aqi > 300) {
                pm25DetialText.setText("差");
            }
            pm25Text.setText(json.optString("PM2_5"));
        } else {
            showMessage(response.optString("resMsg"));
        }
    }

    /**
     * This endpoint signals success with status "success", unlike the "0000" used by the
     * air-quality call. Other statuses are ignored without a message.
     */
    @Override
    public void onGetWeatherInfoFinish(JSONObject response) {
        //天气
        if (response.optString("status").equals("success")) {
            if (cache == null) {
                cache = new Cache();
            }
            // Stores the whole response, which initCache parses along the same results →
            // weather_data → weather path.
            cache.weather = response.toString();
            cache.save();
            JSONArray json_result = response.optJSONArray("results");
            // Takes today's entry as element 0 of weather_data under the first result.
            JSONArray json_weather = json_result.optJSONObject(0).optJSONArray("weather_data");
            JSONObject today = json_weather.optJSONObject(0);
            // As in initCache, the temperature comes from the top-level "realTemperature", not
            // from today's entry.
            weatherDegreeText.setText(response.optInt("realTemperature") + "℃");
            String weather = today.optString("weather");
            weatherDetialText.setText(weather);
            getIcons_num(weather, iconText);
        }
    }
}
