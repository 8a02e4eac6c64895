package com.fenronix.wirelessdongguan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

public class SecondZhiboFragment extends BaseFragment implements AllOnshowService.ALLOnshowServiceHandler, ImageTextOnShowService.ImageTextOnShowHandler{
	private ListView imageListview;
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    private ZhiboAdapter zhiboAdapter;
    Cache cache;
    AllOnshowService allOnshowService;
    private RelativeLayout hostLayout;
    FixedGridView mFixedGridView;
    HomeTopOnshowAdapter saImageItems;
  //收听频道到的列表属性
    private int nowWatchPage = 1;
  	private ImageTextOnShowService imageTextOnShowService;
  	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
  	private PullToRefreshLayout refresh_view;
	private ProgressBar progressBar1;
	private RelativeLayout loadFailLayout;
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zbonshow, container, false);
		imageListview = (ListView)view.findViewById(R.id.imageListview);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        progressBar1 = (ProgressBar)view.findViewById(R.id.progressBar1);
        this.loadFailLayout = (RelativeLayout)view.findViewById(R.id.loadFailLayout);
        hostLayout = (RelativeLayout)inflater.inflate(R.layout.cell_zbhot_item, null);
        imageListview.addHeaderView(hostLayout);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
	            	@Override
	            	public void handleMessage(Message msg) {
		            	nowWatchPage=1;		            		
		            	refresh_view.refreshFinish(0);
		            	allOnshowService._getAllProgramInfo(nowWatchPage);	
	            	}
            	}.sendEmptyMessageAtTime(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
	            	@Override
	            	public void handleMessage(Message msg) {
	            		nowWatchPage = nowWatchPage + 1;
	            		progressBar1.setVisibility(View.VISIBLE);
	            		refresh_view.loadmoreFinish(0);
		            	allOnshowService._getAllProgramInfo(nowWatchPage);
	            	}
            	}.sendEmptyMessageDelayed(0, 2000);
            }

        });
        imageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View itemView, int listPosition,
        			long id) {
        		int position = listPosition -1;
        		if(position < 0 || position >= dataSource.size()){
        			return;
        		}
        		String imageTypeName=dataSource.get(position).get("type").toString();
        		if(imageTypeName.equals("imageOnshow")){
        			imageTextOnShowService._inOutImageTextOnshow((Integer)dataSource.get(position).get("id"), 1);
        			Intent intent = new Intent(getActivity(),ImageTextZhiBoDetialActivity.class);
        			Bundle bundle = new Bundle();
        			bundle.putString("id", ""+dataSource.get(position).get("id"));
        			bundle.putString("modelType", ""+dataSource.get(position).get("modelType"));
        			intent.putExtras(bundle);
        			startActivity(intent);
        		}
        	}
        });
		
		mFixedGridView = (FixedGridView)hostLayout.findViewById(R.id.mFixedGridView);
		ColorDrawable cd =  new ColorDrawable(0);//后面0代表透明
		mFixedGridView.setSelector(cd);
		saImageItems = new HomeTopOnshowAdapter(getActivity(), lstImageItem);
		mFixedGridView.setAdapter(saImageItems);
		mFixedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index,
					long id) {
				Integer broadcast_id = (Integer)lstImageItem.get(index).get("broadcast_id");
				Bundle bundle = new Bundle();
				Intent intent;
				if(broadcast_id<=3){
					intent = new Intent(getActivity(),RadioOnshowActivity.class);
				    bundle.putInt("broadcast_id", broadcast_id);
				    bundle.putString("logo", lstImageItem.get(index).get("logo").toString());
				}else{
					intent = new Intent(getActivity(),TVOnshowActivity.class);
					bundle.putInt("nowwatchchannel", index+5);
				  		}
				bundle.putString("name", lstImageItem.get(index).get("name").toString());
				bundle.putString("broadcastName", lstImageItem.get(index).get("broadcastName").toString());
			    intent.putExtras(bundle);
			    startActivity(intent);
			}
		});
		return view;
	}

	@Override
	protected void initData() {
		zhiboAdapter = new ZhiboAdapter(getActivity(), dataSource);
		imageListview.setAdapter(zhiboAdapter);
		cache = Cache.currentCache();
		initCache();
		allOnshowService = new AllOnshowService(this);
		allOnshowService._getAllProgramInfo(nowWatchPage);
		imageTextOnShowService = new ImageTextOnShowService(this);

	}
	private void initCache(){
		if(cache!=null){
			JSONObject reponse = null;
			String tvcache = cache.tvcache;
			if(tvcache!=null){
				try{
					reponse = new JSONObject(tvcache);
				}catch(Exception e){
					
				}
				dataSource.clear();
				lstImageItem.clear();
	            JSONArray tvList = reponse.optJSONArray("tvList");
			if(tvList==null||tvList.length()<=0){}else{
				for(int i=0;i< tvList.length();i++){
					JSONObject tvitem = tvList.optJSONObject(i);
					HashMap<String, Object> hash = new HashMap<String, Object>();
					hash.put("broadcastName", tvitem.optString("broadcastName"));
					hash.put("broadcast_id", tvitem.optInt("broadcastId"));
					if(tvitem.optInt("broadcastId")==5){
						hash.put("name", "dgrtv1");
					}else if(tvitem.optInt("broadcastId")==6){
						hash.put("name", "dgrtv2");
					}
					hash.put("logo", tvitem.optString("logo"));
					lstImageItem.add(hash);
				}
			}
			JSONArray broadcastList = reponse.optJSONArray("broadcastList");
		    if(broadcastList==null||broadcastList.length()<=0){}else{
			for(int i=0;i< broadcastList.length();i++){
				JSONObject britem = broadcastList.optJSONObject(i);
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("broadcastName", britem.optString("broadcastName"));
				hash.put("broadcast_id", britem.optInt("broadcastId"));
				if(britem.optInt("broadcastId")==1){
				    hash.put("name", "100.8");
					}else if(britem.optInt("broadcastId")==2){
					hash.put("name", "107.5");
					}else if(britem.optInt("broadcastId")==3){
					hash.put("name", "104.0");
				}
				hash.put("logo", britem.optString("logo"));
				lstImageItem.add(hash);
			}
			
		    }
			
			if(lstImageItem.size()>0){
			saImageItems.notifyDataSetChanged();}
			
			JSONArray data = reponse.optJSONArray("livecastList");
			if(data!=null&&data.length()>0){
				HashMap<String ,Object> hashMap = new HashMap<String, Object>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
					hashMap2.put("type", "imageOnshow");
					hashMap2.put("abstracts", item.optString("abstracts"));
					hashMap2.put("beginTime", item.optString("beginTime"));
					hashMap2.put("createTime", item.optString("createTime"));
					hashMap2.put("endTime", item.optString("endTime"));
					hashMap2.put("hostId", item.optInt("hostId"));
					hashMap2.put("hostName", item.optString("hostName"));
					hashMap2.put("picurl", item.optString("picurl"));
					hashMap2.put("id", item.optInt("id"));
					hashMap2.put("isOver", item.optInt("isOver"));
					hashMap2.put("title", item.optString("title"));
					hashMap2.put("modelType", item.optInt("modelType"));
					hashMap2.put("totalListen", item.optInt("totalListen"));
					dataSource.add(hashMap2);
				}
			}
			}
			progressBar1.setVisibility(View.GONE);
			zhiboAdapter.notifyDataSetChanged();
		}else{
			progressBar1.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onRequestFailed(int statusCode, int tag) {
		
	}

	@Override
	public void onGetImagetextOnshowListFinish(JSONObject response, int hostId) {
		
	}

	@Override
	public void onGetAllProgramListFinish(JSONObject response) {
		progressBar1.setVisibility(View.GONE);
		String status = response.optString("status");
		//直播频道列表部分！
		if(status.equals("0000")){
			if(nowWatchPage==1){
			if(cache==null){
				cache = new Cache();
			}
			cache.tvcache = response.toString();
			cache.save();
			dataSource.clear();
			lstImageItem.clear();
			}
			
			if(nowWatchPage==1){
			JSONArray tvList = response.optJSONArray("tvList");
		    if(tvList==null||tvList.length()<=0){}else{
			for(int i=0;i< tvList.length();i++){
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
		    if(broadcastList==null||broadcastList.length()<=0){}else{
			for(int i=0;i< broadcastList.length();i++){
				JSONObject britem = broadcastList.optJSONObject(i);
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("broadcastName", britem.optString("broadcastName"));
				hash.put("broadcast_id", britem.optInt("broadcastId"));
				if(britem.optInt("broadcastId")==1){
				    hash.put("name", "100.8");
					}else if(britem.optInt("broadcastId")==2){
					hash.put("name", "107.5");
					}else if(britem.optInt("broadcastId")==3){
					hash.put("name", "104.0");
				}
				hash.put("logo", britem.optString("picUrl"));
				lstImageItem.add(hash);
			}
		    }
			if(lstImageItem.size()>0){
			saImageItems.notifyDataSetChanged();}
			}
			
			JSONArray data = response.optJSONArray("livecastList");
			if(data!=null&&data.length()>0){
				HashMap<String ,Object> hashMap = new HashMap<String, Object>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
					hashMap2.put("type", "imageOnshow");
					hashMap2.put("abstracts", item.optString("abstracts"));
					hashMap2.put("beginTime", item.optString("beginTime"));
					hashMap2.put("createTime", item.optString("createTime"));
					hashMap2.put("endTime", item.optString("endTime"));
					hashMap2.put("hostId", item.optInt("hostId"));
					hashMap2.put("hostName", item.optString("hostName"));
					hashMap2.put("picurl", item.optString("picurl"));
					hashMap2.put("id", item.optInt("id"));
					hashMap2.put("isOver", item.optInt("isOver"));
					hashMap2.put("title", item.optString("title"));
					hashMap2.put("modelType", item.optInt("modelType"));
					hashMap2.put("totalListen", item.optInt("totalListen"));
					dataSource.add(hashMap2);
					}
			}
			zhiboAdapter.notifyDataSetChanged();
		}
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
	public void onAddImageTextOnshowLivecastChangeLikeCountFinish(
			JSONObject response) {
		
	}
	public void showMsg(String msg){
		if(this.getActivity()!=null){
			Activity context =this.getActivity();
			final String content = msg;
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
