/*
 * Shows the interaction list for one live cast, fetched through ImageTextOnShowService 20 items
 * per page, and keeps it refreshed. onCreateView reads the broadcast and live cast IDs from the
 * arguments and fires the first request. It also wires pull-down and load-more, both of which call
 * the same _getImageTextOnshowInteract request. Replies arrive in
 * onGetImageTextOnshowInteractFinish or onRequestFailed. The pull flag and nowWatchPage are the
 * shared state that decides whether a reply replaces or extends imageTextDataSource, the list the
 * adapter renders. Two receivers, registered between onResume and onPause, let other components
 * trigger a reload by broadcast.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

public class RadioOnshowDetialRadioChatFragment extends Fragment implements ImageTextOnShowService.ImageTextOnShowHandler{

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the same instance.
     */
    private ArrayList<HashMap<String,Object>> imageTextDataSource=new ArrayList<>();
    ImageTextOnshowDetialAdapter imageTextOnshowDetialAdapter;
    private PullableListView imageListview;
    private ImageTextOnShowService imageTextOnShowService;
    private PullToRefreshLayout refresh_view;
    //是否是下拉刷新
    private boolean pull = true;
    private ProgressBar progressBar1;
    private RelativeLayout loadFailLayout1;
    private int broadcast_id=0;
    /**
     * Taken from the reply's livecast object on each successful load.
     */
    private int programId;
    //主持人ID
    int hostId;
    /**
     * Sent with every request; starts from the argument and is then overwritten by each successful
     * reply's livecastId.
     */
    private int livecastId=0;

    /**
     * Action strings for the two receivers, so senders must use these exact values: radioflag
     * starts the layout's pull-down refresh, and radioRefreshflag reloads page 1 directly.
     */
    public static String radioflag="com.fragment.radio.refreshView";
    public static String radioRefreshflag="com.fragment.radio.radio.refreshView1";
    private ReceiveBroadCast receiveBroadCast;
    private RefreshListReceiver refreshListReceiver;
    WirelessUser wirelessUser;
    /**
     * 1-based page number sent with each request; reset to 1 for reloads and incremented by
     * load-more.
     */
    private int nowWatchPage=1;

    /**
     * Value passed to CountDownUtil.start; stays 20 until a reply's livecastInfo supplies
     * refreshFre.
     */
    int refreshFre=20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Missing arguments fall back to 0 IDs and an empty type, so the first request then goes
        // out with livecastId 0.
        broadcast_id=bundle!=null?bundle.getInt("broadcast_id"):0;
        livecastId=bundle!=null?bundle.getInt("livecastId"):0;
        String type=bundle!=null?bundle.getString("type"):"";
        View view=inflater.inflate(R.layout.fragment_radio_chatlist,container,false);
        imageTextOnShowService=new ImageTextOnShowService(this);
        // The first request is fired before the views and adapter are bound, yet the reply
        // callbacks touch progressBar1, loadFailLayout1 and the adapter, so they rely on
        // onCreateView having finished first.
        imageTextOnShowService._getImageTextOnshowInteract(20,nowWatchPage,"1,2,3,4,5,6,7,8,9,10,11,12",livecastId,0);
        imageListview = (PullableListView) view.findViewById(R.id.imageListview);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        progressBar1= (ProgressBar) view.findViewById(R.id.progressBar1);
        loadFailLayout1= (RelativeLayout) view.findViewById(R.id.loadFailLayout);
        loadFailLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always restarts from the first page.
                nowWatchPage=1;
                imageTextOnShowService._getImageTextOnshowInteract(20,nowWatchPage,"1,2,3,4,5,6,7,8,9,10,11,12",livecastId,0);
            }
        });
        imageTextOnshowDetialAdapter=new ImageTextOnshowDetialAdapter(getActivity(),imageTextDataSource,type);
        imageListview.setAdapter(imageTextOnshowDetialAdapter);
        //设置滚动到底部不显示阴影
        imageListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The reload is posted with a 1000 ms delay; refreshFinish(0) closes the header
                // just before the new request goes out.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        refresh_view.refreshFinish(0);
                        nowWatchPage=1;
                        pull=true;
                        imageTextOnShowService._getImageTextOnshowInteract(20,nowWatchPage,"1,2,3,4,5,6,7,8,9,10,11,12",livecastId,0);
                    }
                }.sendEmptyMessageDelayed(0,1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // pull is cleared so the reply is appended rather than wiping the list;
                        // e.g. after page 1 this call asks for page 2.
                        pull=false;
                        nowWatchPage=nowWatchPage+1;
                        progressBar1.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(0);
                        imageTextOnShowService._getImageTextOnshowInteract(20,nowWatchPage,"1,2,3,4,5,6,7,8,9,10,11,12",livecastId,0);
                    }
                }.sendEmptyMessageDelayed(0,1000);
            }
        });
        return view;
    }
    @Override
    public void onResume() {
        // 注册自定义动态广播消息.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(radioflag);
        getActivity().registerReceiver(receiveBroadCast, filter);
        refreshListReceiver=new RefreshListReceiver();
        IntentFilter filter3=new IntentFilter();
        filter3.addAction(radioRefreshflag);
        getActivity().registerReceiver(refreshListReceiver,filter3);
        super.onResume();
    }
    @Override
    public void onPause() {

        getActivity().unregisterReceiver(receiveBroadCast);
        getActivity().unregisterReceiver(refreshListReceiver);
        super.onPause();
    }
    @Override
    public void onGetImagetextOnshowListFinish(JSONObject response, int totalPage) {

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
        // The list is cleared before the status is checked, so a replace-mode load empties it even
        // when the reply is not a success.
        if(pull==true)
        {
            imageTextDataSource.clear();
        }
        String status=response.optString("status");
        // Only status "0000" counts as success; any other status shows the toast and the retry
        // layout and leaves an empty list.
        if(status.equals("0000"))
        {
            progressBar1.setVisibility(View.GONE);
            loadFailLayout1.setVisibility(View.GONE);
            JSONArray jsonArray=response.optJSONArray("graphicList");
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject json=jsonArray.optJSONObject(i);
                // Each entry becomes one row map carrying the keys the adapter reads.
                HashMap<String,Object> hash=new HashMap<>();
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // createTime is read as epoch milliseconds; Date.getMonth is zero-based, hence the
                // +1: a March time gives getMonth 2, so "3" is passed to Conver.formatNumber,
                // building month/day hour:minute.
                Date date=new Date(json.optLong("createTime"));
                hash.put("createTime",Conver.formatNumber((date.getMonth()+1)+"")+"/"+Conver.formatNumber(date.getDate()+"")+" "+Conver.formatNumber(date.getHours()+"")+":"+Conver.formatNumber(date.getMinutes()+""));
                hash.put("id",json.optString("id"));
                hash.put("livecastId",json.optString("livecastId"));
                hash.put("text",json.optString("text"));
                hash.put("type",json.optString("type"));
                // ishost is fixed at 1 for every row.
                hash.put("ishost",1);
                hash.put("headImage",json.optString("headPhotoUrl"));
                hash.put("picurl",json.optString("picurl"));
                hash.put("userId",json.optInt("userId"));
                hash.put("userName",json.optString("userName"));
                hash.put("oriurl", json.optString("oriurl"));
                // The livecast object comes from the top level of the reply, so every row gets the
                // same hostId.
                JSONObject livecastInfo=response.optJSONObject("livecast");
                if(livecastInfo!=null){
                    hostId =livecastInfo.optInt("hostId");
                    hash.put("hostId", hostId);
                }
                imageTextDataSource.add(hash);
            }
            JSONObject livecastInOut=response.optJSONObject("livecastInfo");
            if(livecastInOut!=null)
            {
                int isOver=livecastInOut.optInt("isOver");
                // The countdown is restarted with the server's refreshFre only when isOver is 0;
                // otherwise it is not touched here.
                if(isOver==0)
                {
                    refreshFre=livecastInOut.optInt("refreshFre");
                    // Stopped and then started again with refreshFre and 2, the same pair used in
                    // both failure paths.
                    CountDownUtil.getInstance(getActivity()).stop();
                    CountDownUtil.getInstance(getActivity()).start(refreshFre, 2);

                }
            }
            JSONObject livecastJson=response.optJSONObject("livecast");
            if(livecastJson!=null)
            {
                hostId =livecastJson.optInt("hostId");
                programId=livecastJson.optInt("programId");
            }
            // optInt yields 0 when livecastId is absent, and all later requests send this value.
            livecastId=response.optInt("livecastId");
            imageTextOnshowDetialAdapter.notifyDataSetChanged();
        }else{
            Toast.makeText(getActivity(),"当前主持人没有添加话题~",Toast.LENGTH_SHORT).show();
            loadFailLayout1.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.GONE);
            // Even on a non-success status the countdown is restarted with the current refreshFre.
            CountDownUtil.getInstance(getActivity()).stop();
            CountDownUtil.getInstance(getActivity()).start(refreshFre, 2);
            imageTextDataSource.clear();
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
    public void onRequestFailed(int statusCode,int tag) {
        // Only failures of the interaction request are handled; tags of other request types are
        // ignored.
        if(tag==ImageTextOnShowService.ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_INTERACT.ordinal()){
            loadFailLayout1.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.GONE);
            // The list is not cleared here, so rows from an earlier success stay in the adapter.
            imageTextOnshowDetialAdapter.notifyDataSetChanged();
            //重新获取直播数据
            CountDownUtil.getInstance(getActivity()).stop();
            CountDownUtil.getInstance(getActivity()).start(refreshFre, 2);
        }
    }

    @Override
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {

    }
    //刷新聊天列表
    public class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 in replace mode, without the pull-down animation.
            nowWatchPage=1;
            pull=true;
            imageTextOnShowService._getImageTextOnshowInteract(20,nowWatchPage,"1,2,3,4,5,6,7,8,9,10,11,12",livecastId,0);
        }
    }
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the layout's own refresh instead of sending a request directly.
            refresh_view.autoRefresh();
        }
    }
}
