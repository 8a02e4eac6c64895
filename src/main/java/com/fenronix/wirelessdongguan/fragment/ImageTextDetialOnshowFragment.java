/*
 * Shows the live image-and-text feed of one livecast in a pull-to-refresh list, asking for
 * different message type sets depending on whether the viewer is a host (cateID 1) or a listener
 * (0). onCreateView reads the arguments, wires the service and adapter, and requests page 1.
 * Pull-down and pull-up reload through the same service call after a one-second Handler delay; a
 * tap on the failure layout reloads at once. Results arrive in onGetImageTextOnshowInteractFinish,
 * which uses the pull flag to replace or append rows in dataSource (the list the adapter reads),
 * restarts a countdown with the server's refreshFre, and broadcasts the listener and like counts.
 * A receiver registered in onResume and removed in onPause turns a broadcast on flag into a
 * refresh.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalronex.audio.recorder.AudioPlay;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.ImageTextOnshowDetialAdapter;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.fenronix.wirelessdongguan.utils.Conver;
import com.fenronix.wirelessdongguan.utils.CountDownUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图文直播
 */
public class ImageTextDetialOnshowFragment extends Fragment implements ImageTextOnShowService.ImageTextOnShowHandler {

    /**
     * Broadcast action that makes this fragment refresh itself, but only between onResume and
     * onPause, while its receiver is registered.
     */
    public static String flag = "com.fragment.refreshView";

    private int cateId;
    private int hostId;
    private int livecastId;
    private RelativeLayout loadFailLayout;
    private PullableListView imageListview;
    private PullToRefreshLayout refresh_view;
    private ProgressBar progressBar1;


    private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    ImageTextOnshowDetialAdapter imageTextOnshowDetialAdapter;

    private ImageTextOnShowService imageTextOnShowService;
    /**
     * Page index sent with every request: pull-down and the failure tap reset it to 1, and each
     * pull-up adds 1.
     */
    private int nowWatchPage = 1;
    WirelessUser wirelessUser;
    /**
     * When true, the next interact response clears dataSource before adding rows; when false, the
     * rows are appended. Pull-down sets it to true, pull-up sets it to false, and the failure tap
     * leaves it as it is.
     */
    private  boolean pull=true;

    /**
     * Interval passed to CountDownUtil.start. It starts at 20 and is overwritten by the server's
     * refreshFre while the livecast is not over.
     */
    int refreshFre = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Missing arguments give 0, so a fragment created without a bundle takes the listener
        // path.
        cateId = (bundle != null) ? bundle.getInt("cateID") : 0;// 1 主持人，0为听友
        livecastId = (bundle != null) ? bundle.getInt("livecastId") : 0;// 听点直播id
        hostId =  (bundle != null) ? bundle.getInt("hostId") : 0;// 主持人
        String livecostState =  (bundle != null) ? bundle.getString("type") : "";// 听点直播状态


        View view = inflater.inflate(R.layout.fragment_imagetext_detial_onshow, container, false);
        imageListview = (PullableListView) view.findViewById(R.id.imageListview);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);

        // The service gets this fragment as its handler, so every response comes back through the
        // onRequestFailed and on...Finish callbacks below.
        imageTextOnShowService = new ImageTextOnShowService(this);
        // The adapter holds the same dataSource list. Rows change only by editing that list and
        // then calling notifyDataSetChanged.
        imageTextOnshowDetialAdapter = new ImageTextOnshowDetialAdapter(getActivity(),dataSource,livecostState);
        imageListview.setAdapter(imageTextOnshowDetialAdapter);
        imageListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wirelessUser = WirelessUser.currentUser();
        // Hosts and listeners request different type sets, each with page size 20 and livecast id;
        // every reload below repeats the same branch.
        if (cateId == 0) {
            imageTextOnShowService._getImageTextOnshowInteract( 20,  nowWatchPage, "1,2,5,6,9",livecastId, 0);
        }else {
            imageTextOnShowService._getImageTextOnshowInteract( 20,  nowWatchPage, "3,4,7,8,10",livecastId, 0);
        }
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Runs 1000 ms after the pull. Setting pull to true makes the response
                        // clear the list, so page 1 replaces what was shown.
                        pull=true;
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        nowWatchPage = 1;
                        if (cateId == 0) {
                            imageTextOnShowService._getImageTextOnshowInteract(20,  nowWatchPage, "1,2,5,6,9",livecastId, 0);
                        }else {
                            imageTextOnShowService._getImageTextOnshowInteract(20,  nowWatchPage, "3,4,7,8,10",livecastId, 0);
                        }
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // With pull false the new page is appended. For example, two pull-ups from
                        // the start request page 3 and add its rows after pages 1 and 2.
                        pull=false;
                        // 上拉加载
                        nowWatchPage = nowWatchPage + 1;
                        // Shows the spinner, which the response handlers hide again.
                        progressBar1.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        if (cateId == 0) {
                            imageTextOnShowService._getImageTextOnshowInteract( 20,  nowWatchPage, "1,2,5,6,9",livecastId, 0);
                        }else {
                            imageTextOnShowService._getImageTextOnshowInteract( 20,  nowWatchPage, "3,4,7,8,10",livecastId, 0);
                        }
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to page 1 without touching pull. Both failure paths have already cleared
                // dataSource, so page 1 fills an empty list either way.
                nowWatchPage=1;
                if (cateId == 0) {
                    imageTextOnShowService._getImageTextOnshowInteract(20,  nowWatchPage, "1,2,5,6,9",livecastId, 0);
                }else {
                    imageTextOnShowService._getImageTextOnshowInteract( 20,  nowWatchPage, "3,4,7,8,10",livecastId, 0);
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        // Undoes the registration made in onResume and stops AudioPlay playback when the fragment
        // leaves the foreground.
        getActivity().unregisterReceiver(receiveBroadCast);
        AudioPlay.getInstance(getActivity()).rcdStopPlay();
        super.onPause();
    }

    @Override
    public void onResume() {
        // A new receiver is created and registered for flag on each resume, matching the
        // unregister in onPause.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(flag);
        getActivity().registerReceiver(receiveBroadCast, filter);
        super.onResume();
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Asks the pull-to-refresh layout to start a refresh, the same as when the user pulls
            // down.
            refresh_view.autoRefresh();
        }
    }

    ReceiveBroadCast receiveBroadCast;

    /**
     * Posts the toast to the UI thread so it can be called from any thread; does nothing once the
     * fragment is detached.
     */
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
        showMsg("获取列表失败，请检查网络设置~");
        loadFailLayout.setVisibility(View.VISIBLE);
        progressBar1.setVisibility(View.GONE);
        dataSource.clear();
        imageTextOnshowDetialAdapter.notifyDataSetChanged();
        if (getActivity() != null) {
            CountDownUtil.getInstance(getActivity()).stop();
            CountDownUtil.getInstance(getActivity()).start(refreshFre, 1);
        }
    }

    @Override
    public void onGetImagetextOnshowListFinish(JSONObject response,int tag) {

    }

    @Override
    public void onAddImageTextOnshowListItemFinish(JSONObject response) {

    }

    @Override
    public void onInOutImageTextOnshowFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowInteractFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowInteractFinish(JSONObject response) {
        Log.e("response",response+"+");
        // The clear happens before the status check, so a failed pull-down also empties the list.
        if (pull){
            dataSource.clear();
        }
        // Only status "0000" counts as success; any other status goes to the failure branch below.
        if (response.optString("status").equals("0000")) {
            progressBar1.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
            JSONArray listdata = response.optJSONArray("graphicList");
            for (int i = 0; i < listdata.length(); i++) {
                JSONObject jsonObject = listdata.optJSONObject(i);
                HashMap<String, Object> datathis = new HashMap<String, Object>();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // createTime is read as epoch milliseconds and shown as month/day hour:minute in
                // device local time, each part passed through Conver.formatNumber. getMonth counts
                // from zero, so 1 is added: March gives 2 + 1 = 3.
                Date dt = new Date(jsonObject.optLong("createTime"));
                datathis.put("createTime", Conver.formatNumber(dt.getMonth() + 1 + "") + "/" + Conver.formatNumber(dt.getDate() + "") + " " + Conver.formatNumber(dt.getHours() + "") + ":" + Conver.formatNumber(dt.getMinutes() + ""));//发布时间

                datathis.put("id", jsonObject.optString("id"));
                datathis.put("livecastId", jsonObject.optString("livecastId"));
                datathis.put("text", jsonObject.optString("text"));
                datathis.put("type", jsonObject.optString("type"));
                // Every row carries this fragment's role and host id, so the adapter can render
                // each row for the viewer's role.
                datathis.put("ishost", cateId);//是否是主持人
                datathis.put("headImage", jsonObject.optString("headPhotoUrl"));
                datathis.put("picurl", jsonObject.optString("picurl"));
                datathis.put("userId", jsonObject.optInt("userId"));
                datathis.put("userName", jsonObject.optString("userName"));

                datathis.put("oriurl", jsonObject.optString("oriurl"));
                datathis.put("hostId", hostId);
                dataSource.add(datathis);
            }
            JSONObject livecastInfo = response.optJSONObject("livecastInfo");
            int isOver = livecastInfo.optInt("isOver");
            // refreshFre is updated and the countdown restarted only while isOver is 0; once the
            // livecast is over, success no longer restarts it.
            if (isOver == 0) {
                refreshFre =  livecastInfo.optInt("refreshFre");
                if (getActivity()!=null) {
                    CountDownUtil.getInstance(getActivity()).stop();
                    CountDownUtil.getInstance(getActivity()).start(refreshFre, 1);
                }
            }

            int people = livecastInfo.optInt("totalListen");
            int likeCount = livecastInfo.optInt("likeCount");

            if (getActivity() != null) {
                // Broadcast with type 2 that carries totalListen as people and likeCount, for
                // whichever receiver listens on this action.
                Intent intent = new Intent();
                intent.setAction("com.fenronix.imagetextonshow.hidechange");
                intent.putExtra("type", 2);
                intent.putExtra("likeCount", likeCount);
                intent.putExtra("people", people);
                getActivity().sendBroadcast(intent);
            }
            imageTextOnshowDetialAdapter.notifyDataSetChanged();
        }else {
            // A non-"0000" status is handled like a network failure: message, failure layout,
            // countdown restarted with the current refreshFre, list emptied.
            showMsg("获取失败！");
            loadFailLayout.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.GONE);
            if (getActivity()!=null) {
                CountDownUtil.getInstance(getActivity()).stop();
                CountDownUtil.getInstance(getActivity()).start(refreshFre, 1);
            }
            dataSource.clear();
            imageTextOnshowDetialAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowInfoFinish(JSONObject response) {

    }

    @Override
    public void onUploadPicsFileFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {

    }
}
