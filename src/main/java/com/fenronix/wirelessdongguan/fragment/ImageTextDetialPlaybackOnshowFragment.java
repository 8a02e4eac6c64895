/*
 * Lists the playback recordings of one livecast in a pull-to-refresh list and hands the URL of a
 * tapped row to the host activity. onCreateView requests page 1 from OnShowService, which answers
 * through onGetOnshowCallBackListFinish or onRequestFailed. Pull-down resets to page 1 and pull-up
 * moves to the next page, both after a 1000 ms Handler delay; a tap on the failure layout reloads
 * page 1 at once. The adapter shares dataSource, so the callbacks edit that list and then notify
 * it. The host activity has to implement PlayBackCallBackValue, because it is cast to that type
 * during creation.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.OnshowDetialCallBackAdapter;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.OnShowService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTextDetialPlaybackOnshowFragment extends Fragment implements OnShowService.OnShowHandler {

    public static String flag = "com.fragment.refreshView";
    private int livecastId;

    private RelativeLayout loadFailLayout;
    private PullableListView imageListview;
    private PullToRefreshLayout refresh_view;
    private ProgressBar progressBar1;
    private PlayBackCallBackValue playBackCallBackValue;


    private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    OnshowDetialCallBackAdapter onshowDetialCallBackAdapter;

    private OnShowService onShowService;
    /**
     * On a successful response, page 1 replaces the list and higher pages are appended to it.
     */
    private int nowWatchPage = 1;
    WirelessUser wirelessUser;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        livecastId = (bundle != null) ? bundle.getInt("livecastId") : 0;// 听点直播id

        View view = inflater.inflate(R.layout.fragment_imagetext_detial_onshow, container, false);
        imageListview = (PullableListView) view.findViewById(R.id.imageListview);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);

        onShowService = new OnShowService(this);
        onShowService._getOnshowCallBackList(20, nowWatchPage, livecastId);

        onshowDetialCallBackAdapter = new OnshowDetialCallBackAdapter(getActivity(), dataSource);
        imageListview.setAdapter(onshowDetialCallBackAdapter);
        imageListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Throws ClassCastException if the host activity does not implement PlayBackCallBackValue.
        playBackCallBackValue = (PlayBackCallBackValue) getActivity();

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        nowWatchPage = 1;
                        onShowService._getOnshowCallBackList(20, nowWatchPage, livecastId);
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 上拉加载
                        nowWatchPage = nowWatchPage + 1;
                        progressBar1.setVisibility(View.VISIBLE);
                        onShowService._getOnshowCallBackList(20, nowWatchPage, livecastId);
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to page 1 makes a successful response clear the list before filling
                // it.
                nowWatchPage = 1;
                onShowService._getOnshowCallBackList(20, nowWatchPage, livecastId);
            }
        });

        imageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataSource directly. url was stored with optString, so it is a
                // String, or empty when the key is absent.
                playBackCallBackValue.sendMessagePlayBack(dataSource.get(position).get("url").toString());

            }
        });
        return view;
    }


    /**
     * Implemented by the host activity to receive the playback URL of the row the user taps.
     */
    public interface PlayBackCallBackValue {
        public void sendMessagePlayBack(String url);
    }

    public void showMsg(final String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        // A failed request empties the list and shows the failure layout; nowWatchPage keeps its
        // value.
        showMsg("获取回放列表失败，请检查网络设置~");
        loadFailLayout.setVisibility(View.VISIBLE);
        progressBar1.setVisibility(View.GONE);
        dataSource.clear();
        onshowDetialCallBackAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetOnshowCallBackListFinish(JSONObject response) {
        if (response.optString("status").equals("0000")) {
            // The list is cleared only for page 1, so later pages add to it.
            if (nowWatchPage == 1) {
                dataSource.clear();
            }
            JSONArray listdata = response.optJSONArray("livebackList");
            for (int i = 0; i < listdata.length(); i++) {
                JSONObject jsonObject = listdata.optJSONObject(i);
                HashMap<String, Object> datathis = new HashMap<String, Object>();
                datathis.put("id", jsonObject.optInt("id"));//	integer		回放id
                datathis.put("sort", jsonObject.optInt("sort"));//		integer		排序
                datathis.put("isUse", jsonObject.optInt("isUse"));//	integer		是否启用
                datathis.put("image", jsonObject.optString("image"));//	string		封面图
                datathis.put("name", jsonObject.optString("name"));//	string		直播名称
                datathis.put("url", jsonObject.optString("url"));// 回放链接
                datathis.put("publishedAt", jsonObject.optLong("publishedAt"));// 视频源上创建时间
                dataSource.add(datathis);
            }
            onshowDetialCallBackAdapter.notifyDataSetChanged();
        } else {
            loadFailLayout.setVisibility(View.VISIBLE);
            dataSource.clear();
            onshowDetialCallBackAdapter.notifyDataSetChanged();
        }
        // The spinner is hidden whether the response succeeds or fails.
        progressBar1.setVisibility(View.GONE);
    }

}
