/*
 * Shows a paged, pull-to-refresh list of subject links for one channel and opens a tapped entry in
 * WebsiteActivity. initViews reads the channel name and display name from the arguments and wires
 * the views. initData then sends the first NewsService request and fills dataSource from the
 * channel's cached JSON. NewsService reports back through onGetNewsListFinish or onRequestFailed,
 * and the success path rebuilds or extends dataSource from "projects.projects". The pull flag
 * chooses between replacing and re-caching the list or appending to it.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.adapter.SecondNewsSubjectAdapter;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.httpservice.NewsService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondNewsSubjectFragment extends BaseFragment implements NewsService.NewsServiceHandler{
    RelativeLayout loadFailLayout;
    ListView mListView;
    SecondNewsSubjectAdapter mAdapter;
    /**
     * Shared with mAdapter; each row is a map with the keys type, logo, name, time, title and url.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String,Object>>();
    private NewsService newsService;
    /**
     * Zero-based page index; refresh and retry reset it to 0, load-more adds 1. It also decides
     * whether an update toast is shown.
     */
    public int currentIndex = 0;
    private String channelName;
    private String name;
    private boolean pull = true;
    private PullToRefreshLayout refresh_view;
    private ProgressBar streetsProgressBar;
    @Override
    protected void initData() {
        newsService = new NewsService(this);
        // Requests page 0 with this fragment as the handler, before the adapter is set; mListView
        // must already exist from initViews.
        newsService._getNewsListInfo(currentIndex, channelName, 0);
        mAdapter = new SecondNewsSubjectAdapter(getActivity(), dataSource);
        mListView.setAdapter(mAdapter);
        initCache();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments holding "channelName" and "name".
        channelName = bundle.getString("channelName");
        name = bundle.getString("name");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.second_fragment_news, null);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshListener());
        mListView = (ListView) view.findViewById(R.id.secondNewsListView);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = 0;
                newsService._getNewsListInfo(currentIndex, channelName, 0);
            }
        });
        mListView.setOnItemClickListener(onItemClickListener);
        streetsProgressBar = (ProgressBar) view.findViewById(R.id.streetsProgressBar);
        return view;
    }
    /**
     * Loads the JSON stored for channelName into dataSource when its status is "0000". If parsing
     * fails, jsonObject stays null and optString throws; that, or any other exception, deletes the
     * stored entry.
     */
    private void initCache() {
        try {
            String data = Channel.getChannelData(channelName);
            if (null != data) {
                dataSource.clear();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch(JSONException e) {
                }
                String status = jsonObject.optString("status");
                if(status.equals("0000")){
                    JSONObject roomListObj = jsonObject.optJSONObject("projects");
                    if (roomListObj != null) {
                        JSONArray rows = roomListObj.optJSONArray("projects");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = (JSONObject) rows.opt(i);
                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            // Every row is tagged "subject", the same value live rows get.
                            hash.put("type", "subject");
                            hash.put("logo", row.optString("logo"));
                            hash.put("name", row.optString("name"));
                            hash.put("time", row.optString("time"));
                            hash.put("title", row.optString("title"));
                            hash.put("url", row.optString("url"));
                            dataSource.add(hash);

                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception e){
            Channel.deleteByChannelName(channelName);
        }
    }
    //显示提示
    private void showMsg(final String msg) {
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
    public void onGetChannelsFinish(JSONObject resultObj) {

    }
    @Override
    public void onRequestFailed(int statusCode, int tag) {
        showMsg("获取列表失败，请检查网络设置~");
        // Rows already on screen stay; the failure view appears only when the list is empty.
        if(dataSource.size()==0){
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        streetsProgressBar.setVisibility(View.GONE);
    }
    @Override
    public void onGetNewsListFinish(JSONObject resultObj) {
        String status = resultObj.optString("status");
        if(status.equals("0000")){
            JSONObject roomListObj = resultObj.optJSONObject("projects");
            if (roomListObj != null) {
                JSONArray rows = roomListObj.optJSONArray("projects");
                // The update toast follows the page index, not pull, so any page-0 result,
                // including a retry, reports a count.
                if(0 == currentIndex){
                    // Cached count minus the new rows whose docid matches a cached row; -1 means
                    // there is no usable cache. optInt returns 0 when "docid" is absent, so rows
                    // lacking it on both sides count as matches. Example: 8 cached and 8 received,
                    // none with a docid, gives 8 - 8 = 0 and the no-update toast.
                    int newsUpdateNum = -1;
                    String data = Channel.getChannelData(channelName);
                    if (null != data) {
                        try {
                            JSONObject myJsonObject = new JSONObject(data);
                            if (null != myJsonObject) {
                                JSONObject object = myJsonObject.optJSONObject("projects");
                                if (null != object) {
                                    JSONArray strArr = object.optJSONArray("projects");
                                    if (null != strArr) {
                                        newsUpdateNum = strArr.length();
                                        for (int i = 0; i < rows.length(); i++) {
                                            JSONObject obj1 = (JSONObject) rows.opt(i);

                                            for (int j = 0; j < strArr.length(); j++) {
                                                JSONObject obj2 = (JSONObject) strArr.opt(j);
                                                if (obj1.optInt("docid") == obj2.optInt("docid")) {
                                                    newsUpdateNum--;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                    if (newsUpdateNum == 0) {
                        NewDataToast.makeText(getActivity(), name + "暂时没有内容更新~", false).show();
                    } else if (newsUpdateNum > 0 && newsUpdateNum <= 10) {
                        NewDataToast.makeText(getActivity(), name + "成功为您更新" + newsUpdateNum + "条内容~", false).show();
                    } else {
                        NewDataToast.makeText(getActivity(), name + "成功为您更新超过10条内容~", false).show();
                    }
                }
                // Refresh replaces both the list and the stored JSON; load-more appends to the
                // pages already shown.
                if(pull){
                    dataSource.clear();
                    Channel channel = Channel.queryByChannelName(channelName);
                    channel.channelData = resultObj.toString();
                    channel.save();
                }
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = (JSONObject) rows.opt(i);
                    HashMap<String, Object> hash = new HashMap<String, Object>();
                    hash.put("type", "subject");
                    hash.put("logo", row.optString("logo"));
                    hash.put("name", row.optString("name"));
                    hash.put("time", row.optString("time"));
                    hash.put("title", row.optString("title"));
                    hash.put("url", row.optString("url"));
                    dataSource.add(hash);
                }
            }
            mAdapter.notifyDataSetChanged();
            loadFailLayout.setVisibility(View.GONE);
        }else{
            String msg = resultObj.optString("resMsg");
            // A server-busy message only toasts "no data" and keeps the list; any other failure
            // empties the list and shows the retry view.
            if(msg.equals("服务器通信繁忙")){
                showMsg("暂无数据~");
            }else {
                dataSource.clear();
                mAdapter.notifyDataSetChanged();
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
        streetsProgressBar.setVisibility(View.GONE);
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                                long id) {
            // The page is opened with FLAG_ACTIVITY_NEW_TASK; the extras map url to "website",
            // name to "desc" and logo to "pic".
            Intent it = new Intent(getActivity(),WebsiteActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle ba = new Bundle();
            ba.putString("website", dataSource.get(position).get("url").toString());
            ba.putString("title",dataSource.get(position).get("title").toString());
            ba.putString("desc",dataSource.get(position).get("name").toString());
            ba.putString("pic",dataSource.get(position).get("logo").toString());
            it.putExtras(ba);
            startActivity(it);
        }

    };

    /**
     * Also required by the handler interface and ignored here.
     */
    @Override
    public void onGetStreetNewsListFinish(JSONObject resultObj) {

    }
    class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Waits 2000 ms on the calling thread's Looper before ending the refresh and
            // requesting page 0 in replace mode.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pull = true;
                    refresh_view.refreshFinish(0);

                    currentIndex = 0;
                    newsService._getNewsListInfo(currentIndex, channelName, 0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // pull false makes the next response append; this gesture is also ended with
                    // refreshFinish.
                    pull = false;
                    refresh_view.refreshFinish(0);

                    currentIndex += 1;
                    newsService._getNewsListInfo(currentIndex, channelName, 0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

    }
}
