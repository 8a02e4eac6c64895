/*
 * Shows a channel's video list with pull-to-refresh and paged loading, backed by a cached copy of
 * the last first-page response. Views and listeners are wired in initViews, while initData creates
 * the service, starts the first request and fills the list from the cache. Each response arrives
 * in onGetNewsVideoFinish, which turns the "videos" array into row maps in dataSource and hands
 * them to the adapter. The pull flag and pageNo carry state between the request and the callback:
 * a pull replaces the list and the cache, and a load-more appends. Tapping a row opens the detail
 * activity with that row's fields.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.VideoDetialShowActivity;
import com.fenronix.wirelessdongguan.adapter.ListVideoBaseAdapter;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.httpservice.VideoShowService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoShowFragment extends BaseFragment implements VideoShowService.VideoShowServiceHandler{
    private PullableListView imageListview;
    private ProgressBar progressBar;
    private RelativeLayout loadFailLayout;
    VideoShowService videoShowService;
    /**
     * Row maps built from the "videos" array; the item click listener reads them by list position,
     * so they must stay in the same order as the adapter's rows.
     */
    ArrayList<HashMap<String, Object>> dataSource=new ArrayList<HashMap<String, Object>>();
    private ListVideoBaseAdapter listVideoBaseAdapter;
    private String channelName;
    private String name;
    /**
     * Page index sent with each request; reset to 0 by refresh and retry, and raised by one on
     * each load-more.
     */
    int pageNo=0;
    /**
     * True when the pending response should replace the list and overwrite the cached channel
     * data; false when it should be appended as a further page.
     */
    boolean pull=true;
    private PullToRefreshLayout refresh_view;
    @Override
    protected void initData() {
        imageListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //开始请求数据
        videoShowService=new VideoShowService(this);
        // The request goes out before the adapter exists; the response is handled later through
        // the service handler callbacks on this fragment.
        videoShowService._getNewsVideoInfo(pageNo,channelName);
        listVideoBaseAdapter =new ListVideoBaseAdapter(getActivity());
        imageListview.setAdapter(listVideoBaseAdapter);
        // A ListView keeps a single scroll listener, so whichever of this one and the empty one
        // set in initViews is set last is the one in effect.
        imageListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A current position of -1 means nothing is playing, so there is nothing to stop.
                if(listVideoBaseAdapter.getCurrentPosition()==-1){

                }else{
                    // Playback stops once the playing row leaves the visible range, above the
                    // first visible item or below the last one.
                    if(listVideoBaseAdapter.getCurrentPosition()<firstVisibleItem||listVideoBaseAdapter.getCurrentPosition()>imageListview.getLastVisiblePosition()){
                        listVideoBaseAdapter.stopPlay();
                    }
                }
            }
        });
        //初始化读取缓存
        initCache();

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle data=getArguments();
        // The arguments must carry "channelName", used as the request key and the cache key, and
        // "name", used as a label in the update toasts.
        channelName=data.getString("channelName");
        name=data.getString("name");
        View view=inflater.inflate(R.layout.fragment_video_onshow,container,false);
        refresh_view=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(0);
                        pageNo = 0;
                        pull = true;
                        videoShowService._getNewsVideoInfo(pageNo, channelName);
                    }
                }.sendEmptyMessageDelayed(0, 5000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        refresh_view.loadmoreFinish(0);
                        pull=false;
                        pageNo=pageNo+1;
                        videoShowService._getNewsVideoInfo(pageNo,channelName);
                    }
                }.sendEmptyMessageDelayed(0, 5000);
            }
        });
        imageListview=(PullableListView)view.findViewById(R.id.imageListview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        loadFailLayout=(RelativeLayout)view.findViewById(R.id.loadFailLayout);
        // Tapping the failure area retries from page 0 as a fresh pull.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNo=0;
                pull=true;
                videoShowService._getNewsVideoInfo(pageNo,channelName);
            }
        });
        imageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View origin,int position,long id){
                Intent intent=new Intent(getActivity(), VideoDetialShowActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("type",3);
                // Each value is read from the row map built in onGetNewsVideoFinish or initCache;
                // toString throws if a key is absent from the row.
                bundle.putString("videourl",dataSource.get(position).get("appleLink").toString());
                //视频边下边播的地址
                bundle.putString("wapPlayLink",dataSource.get(position).get("wapPlayLink").toString());
                bundle.putString("title", dataSource.get(position).get("fileName").toString());
                bundle.putString("viewCount", dataSource.get(position).get("viewCount").toString());
                bundle.putString("videoImage", dataSource.get(position).get("videoImage").toString());
                bundle.putString("recordTime", dataSource.get(position).get("recordTime").toString());
                // The casts hold because both builders store "cataId" and "id" from optInt, which
                // gives 0 when the field is missing.
                bundle.putInt("cataId", (Integer) dataSource.get(position).get("cataId"));
                bundle.putInt("id", (Integer) dataSource.get(position).get("id"));//视频id
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        imageListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }
    @Override
    public void onPause() {
        // The adapter is only created in initData, so it can be null if the fragment pauses before
        // that runs.
        if(listVideoBaseAdapter!=null){
            listVideoBaseAdapter.stopPlay();
        }

        super.onPause();
    }


    /**
     * Rebuilds the list from the channel's saved response so content shows before the network
     * answers.
     */
    private void initCache() {
        try {
            // getChannelData returns null when nothing is cached, and then the list is left
            // untouched.
            String data = Channel.getChannelData(channelName);
            if (data != null) {
                dataSource.clear();
                JSONObject response = null;
                try {
                    // If parsing fails, response stays null, the next line throws, and the outer
                    // catch deletes the cached entry.
                    response = new JSONObject(data);
                } catch (JSONException e) {
                }

                JSONArray jsonArray = response.optJSONArray("videos");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        HashMap<String,Object> hash=new HashMap<String,Object>();
                        hash.put("type", 2);
                        hash.put("fileName", jsonObject.optString("fileName"));
                        hash.put("recordTime", jsonObject.optString("recordTime"));
                        hash.put("videoImage", jsonObject.optString("previewImage"));
                        hash.put("appleLink", jsonObject.optString("appleLink"));
                        hash.put("wapPlayLink", jsonObject.optString("wapPlayLink"));
                        hash.put("formatTime", jsonObject.optString("formatTime"));
                        JSONObject catalog = jsonObject.optJSONObject("catalog");
                        // A row without "catalog" or "vodFileSub" makes these calls throw, which
                        // also lands in the outer catch and drops the cache for this channel.
                        hash.put("catalogName", catalog.optString("catalogName"));
                        hash.put("cataId", catalog.optInt("id"));//目录id
                        hash.put("id", jsonObject.optInt("id"));
                        hash.put("viewCount", jsonObject.optJSONObject("vodFileSub").optString("viewCount"));
                        dataSource.add(hash);
                    }
                }
                listVideoBaseAdapter.addAll(dataSource);
            }
        }catch(Exception e){
            Channel.deleteByChannelName(channelName);
        }
    }

    /**
     * Toasts are posted to the UI thread because the service callbacks may come from another
     * thread; nothing is shown once the fragment is detached.
     */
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
    public void onRequestFailed(int statusCode, int tag) {
        showMsg("获取列表失败，请检查网络设置~");
        // The failure layout only appears when no rows are loaded at all; with cached or earlier
        // rows, the toast alone reports the error.
        if(dataSource.size()==0){
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onGetNewsVideoFinish(JSONObject response) {
        // On a pull, the new first page is compared with the cached one to choose the update toast
        // before the cache is overwritten below.
        if(pull){
            JSONArray jsonArray = response.optJSONArray("videos");
            if (jsonArray != null) {
                // It stays -1 when there is no cache or the cache has no "videos" array, which
                // leads to the final "more than 10" branch.
                int newsUpdateNum = -1;
                String data = Channel.getChannelData(channelName);
                if (data != null) {
                    try {
                        JSONObject vvv = new JSONObject(data);
                        JSONArray rows1 = vvv.optJSONArray("videos");
                        if(rows1!=null){
                            // The count starts at the number of cached rows and drops by one for
                            // each new row whose "docid" matches a cached row, stopping at the
                            // first match. Example: 20 cached rows, 15 of them matched, gives 5,
                            // which shows the "updated 5" toast.
                            newsUpdateNum = rows1.length();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject row1 = (JSONObject) jsonArray.opt(i);
                                for (int j = 0; j < rows1.length(); j++) {
                                    JSONObject row2 = (JSONObject) rows1.opt(j);
                                    if (row1.optInt("docid") == row2.optInt("docid")) {
                                        newsUpdateNum--;
                                        break;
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
        }

        // A pull clears the old rows and saves the raw response as the channel's cache, which
        // initCache reads on the next start.
        if(pull){
            dataSource.clear();
            // This assumes a Channel record already exists for this channel name, since its fields
            // are written without a null check.
            Channel channel=Channel.queryByChannelName(channelName);
            channel.channelData=response.toString();
            channel.save();
        }
        progressBar.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        refresh_view.setVisibility(View.VISIBLE);
        JSONArray jsonArray = response.optJSONArray("videos");
        if (jsonArray != null) {
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.optJSONObject(i);
                HashMap<String,Object> hash=new HashMap<String,Object>();
                hash.put("type", 2);
                hash.put("fileName",jsonObject.optString("fileName"));
                hash.put("recordTime",jsonObject.optString("recordTime"));
                hash.put("videoImage",jsonObject.optString("previewImage"));
                hash.put("appleLink",jsonObject.optString("appleLink"));
                //视频边下边播的地址
                hash.put("wapPlayLink", jsonObject.optString("wapPlayLink"));
                // "formatTime" is taken from "recordTime" here, while initCache reads the
                // "formatTime" field, so cached and live rows can differ in this value.
                hash.put("formatTime",jsonObject.optString("recordTime"));
                JSONObject catalog=jsonObject.optJSONObject("catalog");
                hash.put("catalogName",catalog.optString("catalogName"));
                hash.put("cataId", catalog.optInt("id"));//目录id
                hash.put("id",jsonObject.optInt("id"));//视频id
                hash.put("viewCount", jsonObject.optJSONObject("vodFileSub").optString("viewCount"));//点播量
                dataSource.add(hash);
            }
        }

        // The whole dataSource is passed, which after a load-more holds every page loaded so far
        // rather than only the new page.
        listVideoBaseAdapter.addAll(dataSource);
    }

    /**
     * The remaining service callbacks stay empty; the shown code only issues _getNewsVideoInfo
     * requests.
     */
    @Override
    public void onGetCarefullChosenVideoFinish(JSONObject response) {

    }

    @Override
    public void onGetVideoSingleFinish(JSONObject response) {

    }

    @Override
    public void onGetVideoAllListFinish(JSONObject response) {

    }

    @Override
    public void addWatchVideoCount(JSONObject response) {

    }

}
