package com.fenronix.wirelessdongguan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.ImageTextZhiBoDetialActivity;
import com.fenronix.wirelessdongguan.activity.RadioOnshowActivity;
import com.fenronix.wirelessdongguan.activity.TVOnshowActivity;
import com.fenronix.wirelessdongguan.adapter.HomeTopOnshowAdapter;
import com.fenronix.wirelessdongguan.adapter.ZhiboAdapter;
import com.fenronix.wirelessdongguan.component.FixedGridView;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.AllOnshowService;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnshowZhiboFragment extends Fragment implements AllOnshowService.ALLOnshowServiceHandler,ImageTextOnShowService.ImageTextOnShowHandler{

    private ProgressBar onshowProgressBar;
    private ListView onshowListview;

    AllOnshowService allOnshowService;

    private ZhiboAdapter zhiboAdapter;
    private int nowWatchPage=1;
    FixedGridView mFixedGridView;
    HomeTopOnshowAdapter saImageItems;
    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<>();
    private PullToRefreshLayout refresh_view;
    ArrayList<HashMap<String, Object>> dataSource=new ArrayList<>();
    Cache cache;
    private RelativeLayout hostLayout;

    private ImageTextOnShowService imageTextOnShowService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_onshow,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {

        hostLayout=(RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.cell_zbhot_item,null);
        onshowProgressBar=(ProgressBar)getActivity().findViewById(R.id.onshowLProgressBar);
        onshowProgressBar.setVisibility(View.VISIBLE);
        onshowListview=(ListView) getActivity().findViewById(R.id.onShowListview);

        onshowListview.addHeaderView(hostLayout);
        zhiboAdapter=new ZhiboAdapter(getActivity(),dataSource);
        onshowListview.setAdapter(zhiboAdapter);

        refresh_view=(PullToRefreshLayout)getActivity().findViewById(R.id.onshow_refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        nowWatchPage=1;
                        onshowProgressBar.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        allOnshowService._getAllProgramInfo(nowWatchPage);
                    }
                }.sendEmptyMessageAtTime(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        nowWatchPage++;

                        onshowProgressBar.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        allOnshowService._getAllProgramInfo(nowWatchPage);
                    }
                }.sendEmptyMessageDelayed(0, 2000);

            }
        });
        onshowListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                int i=position-1;
                if(i<0){
                    return;
                }
                if(dataSource.get(i).get("type").toString().equals("imageOnshow")){
                    imageTextOnShowService._inOutImageTextOnshow((Integer)dataSource.get(i).get("id"),1);
                    Intent intent=new Intent(getActivity(), ImageTextZhiBoDetialActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id", ""+dataSource.get(i).get("id"));
                    bundle.putString("modelType", ""+dataSource.get(i).get("modelType"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mFixedGridView=(FixedGridView) hostLayout.findViewById(R.id.mFixedGridView);
        mFixedGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        saImageItems = new HomeTopOnshowAdapter(getActivity(), lstImageItem);

        mFixedGridView.setAdapter(saImageItems);
        mFixedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer index_id=(Integer)lstImageItem.get(position).get("broadcast_id");
                Intent intent;
                Bundle bundle=new Bundle();
                if(index_id<=3){
                    intent=new Intent(getActivity(),RadioOnshowActivity.class);
                    bundle.putInt("broadcast_id",index_id);
                    bundle.putString("logo",lstImageItem.get(position).get("logo").toString());
                }else{
                    intent=new Intent(getActivity(),TVOnshowActivity.class);
                    bundle.putInt("nowwatchchannel",position+5);
                }

                bundle.putString("name",lstImageItem.get(position).get("name").toString());
                bundle.putString("broadcastName",lstImageItem.get(position).get("broadcastName").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        cache=Cache.currentCache();
        initCache();
        allOnshowService=new AllOnshowService(this);
        allOnshowService._getAllProgramInfo(nowWatchPage);
        imageTextOnShowService=new ImageTextOnShowService(this);
    }

    private void initCache() {
        if(cache!=null){
            String headJson=cache.tvcache;
            if(headJson!=null) {
                JSONObject response = null;
                try {
                    response = new JSONObject(headJson);
                } catch (Exception e) {
                }
                dataSource.clear();
                lstImageItem.clear();
                JSONArray tvList = null;
                tvList = response.optJSONArray("tvList");
                if (tvList != null && tvList.length() > 0) {
                    for (int i = 0; i < tvList.length(); i++) {
                        JSONObject tvitem = tvList.optJSONObject(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("broadcastName", tvitem.optString("broadcastName"));
                        hash.put("broadcast_id", tvitem.optInt("broadcastId"));
                        if (tvitem.optInt("broadcastId") == 5) {
                            hash.put("name", "dgrtv1");
                        } else if (tvitem.optInt("broadcastId") == 6) {
                            hash.put("name", "dgrtv2");
                        }
                        hash.put("logo", tvitem.optString("logo"));
                        lstImageItem.add(hash);
                    }
                }
                JSONArray broadcastList = response.optJSONArray("broadcastList");
                if (broadcastList != null && broadcastList.length() > 0) {
                    for (int i = 0; i < broadcastList.length(); i++) {
                        JSONObject britem = broadcastList.optJSONObject(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("broadcastName", britem.optString("broadcastName"));
                        hash.put("broadcast_id", britem.optInt("broadcastId"));
                        if (britem.optInt("broadcastId") == 1) {
                            hash.put("name", "100.8");
                        } else if (britem.optInt("broadcastId") == 2) {
                            hash.put("name", "107.5");
                        } else if (britem.optInt("broadcastId") == 3) {
                            hash.put("name", "104.0");
                        }
                        hash.put("logo", britem.optString("logo"));
                        lstImageItem.add(hash);
                    }
                }
                if (lstImageItem.size() > 0) {
                    saImageItems.notifyDataSetChanged();
                }

                JSONArray data = response.optJSONArray("livecastList");
                if (data != null && data.length() > 0) {

                    HashMap<String, Object> hash;
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        hash=new HashMap<String, Object>();
                        hash.put("type","imageOnshow");
                        hash.put("abstracts",item.optString("abstracts"));
                        hash.put("beginTime",item.optString("beginTime"));
                        hash.put("createTime",item.optString("createTime"));
                        hash.put("endTime",item.optString("endTime"));
                        hash.put("hostId",item.optInt("hostId"));
                        hash.put("hostName",item.optString("hostName"));
                        hash.put("picurl",item.optString("picurl"));
                        hash.put("id",item.optInt("id"));
                        hash.put("isOver",item.optInt("isOver"));
                        hash.put("title",item.optString("title"));
                        hash.put("modelType",item.optInt("modelType"));
                        hash.put("totalListen",item.optInt("totalListen"));
                        dataSource.add(hash);
                    }
                }
            }
            onshowProgressBar.setVisibility(View.GONE);
            zhiboAdapter.notifyDataSetChanged();
        }else{
            onshowProgressBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onGetAllProgramListFinish(JSONObject response) {
        onshowProgressBar.setVisibility(View.GONE);
        if(response.optString("status").equals("0000")){
            if(nowWatchPage==1){
                if(cache==null){
                    cache=new Cache();
                }
                cache.tvcache=response.toString();
                cache.save();
                dataSource.clear();
                lstImageItem.clear();
            }


            if(nowWatchPage==1) {
                JSONArray tvList=null;
                tvList = response.optJSONArray("tvList");
                if (tvList != null && tvList.length() > 0) {
                    for (int i = 0; i < tvList.length(); i++) {
                        JSONObject tvitem = tvList.optJSONObject(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("broadcastName", tvitem.optString("broadcastName"));
                        hash.put("broadcast_id", tvitem.optInt("broadcastId"));
                        if(tvitem.optInt("broadcastId")==5){
                            hash.put("name", "dgrtv1");
                        }else if(tvitem.optInt("broadcastId")==6){
                            hash.put("name", "dgrtv2");
                        }
                        hash.put("logo", tvitem.optString("picUrl"));
                        lstImageItem.add(hash);
                    }
                }
                JSONArray broadcastList = response.optJSONArray("broadcastList");
                if (broadcastList != null&&broadcastList.length()>0) {
                    for (int i=0;i<broadcastList.length();i++) {
                        JSONObject britem=broadcastList.optJSONObject(i);
                        HashMap<String,Object> hash =new HashMap<String,Object>();
                        hash.put("broadcastName",britem.optString("broadcastName"));
                        hash.put("broadcast_id", britem.optInt("broadcastId"));
                        if(britem.optInt("broadcastId")==1){
                            hash.put("name","100.8");
                        }else if(britem.optInt("broadcastId")==2){
                            hash.put("name","107.5");
                        }else if(britem.optInt("broadcastId")==3){
                            hash.put("name","104.0");
                        }
                        hash.put("logo", britem.optString("picUrl"));
                        lstImageItem.add(hash );
                    }

                }
            }

            JSONArray data=response.optJSONArray("livecastList");
            if(data!=null&&data.length()>0){
                HashMap<String, Object> hash;
                if(nowWatchPage==1){
                    hash=new HashMap<String, Object>();
                    hash.put("type","imageOnshowTitle");
                    dataSource.add(hash);
                }
                for (int i = 0;i < data.length();i++)
                {
                    JSONObject item = data.optJSONObject(i);
                    hash=new HashMap<String, Object>();
                    hash.put("type","imageOnshow");
                    hash.put("abstracts",item.optString("abstracts"));
                    hash.put("beginTime",item.optString("beginTime"));
                    hash.put("createTime",item.optString("createTime"));
                    hash.put("endTime",item.optString("endTime"));
                    hash.put("hostId",item.optInt("hostId"));
                    hash.put("hostName",item.optString("hostName"));
                    hash.put("picurl",item.optString("picurl"));
                    hash.put("id",item.optInt("id"));
                    hash.put("isOver",item.optInt("isOver"));
                    hash.put("title",item.optString("title"));
                    hash.put("modelType",item.optInt("modelType"));
                    hash.put("totalListen",item.optInt("totalListen"));
                    dataSource.add(hash);
                }
            }
            zhiboAdapter.notifyDataSetChanged();
            saImageItems.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetImagetextOnshowListFinish(JSONObject response, int hostId) {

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

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        onshowProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(addImageTextReceiveBroadCast);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // register only once; the receiver is unregistered in onDestroy
        if(addImageTextReceiveBroadCast==null){
            addImageTextReceiveBroadCast=new AddImageTextReceiveBroadCast();
            IntentFilter intentFilter1=new IntentFilter();
            intentFilter1.addAction("com.add.imagetextonshow");
            getActivity().registerReceiver(addImageTextReceiveBroadCast,intentFilter1);
        }
        super.onResume();
    }

    private AddImageTextReceiveBroadCast addImageTextReceiveBroadCast;
    public class AddImageTextReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh_view.autoRefresh();
        }
    }

}
