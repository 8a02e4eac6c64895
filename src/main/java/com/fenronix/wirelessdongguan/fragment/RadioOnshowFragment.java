/*
 * Shows what each radio channel is broadcasting now as a pull-to-refresh list. It starts from the
 * last saved server reply and then replaces it with fresh data. onCreateView asks
 * RadioOnshowService for the current programs, binds the adapter to the shared dataSource list,
 * then fills that list from the Cache record. The service reports back through
 * onGetNowWatchProgramFinish or onRequestFailed; a successful reply rebuilds dataSource, is
 * written back to the cache and redraws the list. Tapping a row opens RadioOnshowActivity with
 * that row's channel label and id.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.RadioOnshowActivity;
import com.fenronix.wirelessdongguan.adapter.RadioOnshowAdapter;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.RadioOnshowService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself to the service as its callback handler, so request results arrive in this
 * fragment's callback methods.
 */
public class RadioOnshowFragment extends Fragment implements RadioOnshowService.RadioOnshowServiceHandler {

    private ListView radioListview;
    private RadioOnshowAdapter radioOnshowAdapter;
    RadioOnshowService radioOnshowService;
    /**
     * Rows shown by the adapter, one map of JSON fields per channel. The adapter reads this same
     * list instance, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<>();
    private PullToRefreshLayout refresh_view;
    private RelativeLayout raloadFailLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_onshow, container, false);
        radioOnshowService = new RadioOnshowService(this);
        radioOnshowService._getNowwatchProgramInfo();
        radioListview = (ListView) view.findViewById(R.id.radioListview);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);

        radioOnshowAdapter = new RadioOnshowAdapter(getActivity(),dataSource);
        radioListview.setAdapter(radioOnshowAdapter);
        radioListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        radioListview.setOnItemClickListener(onItemClickListener);
        // Pull down and pull up do the same thing. After a 1000 ms delay they end the widget's
        // animation and request the current programs again, and the reply replaces the whole list
        // rather than appending to it.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(0);
                        radioOnshowService._getNowwatchProgramInfo();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(0);
                        radioOnshowService._getNowwatchProgramInfo();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        raloadFailLayout = (RelativeLayout) view.findViewById(R.id.raloadFailLayout);
        // Tapping the failure panel retries the same request; the panel is hidden again when any
        // reply arrives.
        raloadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioOnshowService._getNowwatchProgramInfo();
            }
        });
        // Cached rows are loaded after the adapter is set, so the saved reply shows while the
        // fresh request is pending.
        cache = Cache.currentCache();
        initCache();
        return view;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes dataSource directly; the label and id passed on are the values
            // the parsing code assigns by row position.
            Intent intent = new Intent(getActivity(),RadioOnshowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", dataSource.get(i).get("name").toString());
            bundle.putInt("broadcast_id", (Integer)dataSource.get(i).get("broadcast_id"));

            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    /**
     * Current cache record. It stays null when Cache.currentCache has none, until the first
     * successful reply creates one.
     */
    Cache cache;
    /**
     * Rebuilds rows from the saved JSON string with the same field mapping as
     * onGetNowWatchProgramFinish. It returns without touching the list when there is no cache or
     * no saved radio data.
     */
    private void initCache(){
        if (cache==null){
            return;
        }
        if (cache.radiocache==null){
            return;
        }
        String headJson = cache.radiocache;
        JSONObject response = null;
        try{
            response = new JSONObject(headJson);
        }catch (Exception e) {}

        JSONArray jsonArray = response.optJSONArray("programInfoList");
        for (int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            HashMap<String,Object> hash = new HashMap<>();
            hash.put("broadcastName", jsonObject.optString("broadcastName"));
            hash.put("timeRange",jsonObject.optString("timeRange"));
            hash.put("totalListen",jsonObject.optString("totalListen"));
            // Channel label and id depend only on position in programInfoList: entry 0 becomes
            // "100.8" with id 1, entry 1 becomes "107.5" with id 2, and entry 2 becomes "104.0"
            // with id 3.
            if (i==0){
                hash.put("name", "100.8");
                hash.put("broadcast_id", 1);
            }
            if (i==1){
                hash.put("name", "107.5");
                hash.put("broadcast_id", 2);
            }
            if (i==2){
                hash.put("name", "104.0");
                hash.put("broadcast_id", 3);
            }
            JSONObject data = jsonObject.optJSONObject("program");
            if (data!=null){
                hash.put("begintime",data.optString("begintime"));
                hash.put("compere",data.optString("compere"));
                hash.put("program",data.optString("program"));
            }else {
                hash.put("begintime","");
                hash.put("compere","");
                hash.put("program","");
            }
            dataSource.add(hash);
        }
        radioOnshowAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRequestFailed(int response, int requestTag) {
        // Failure shows the retry panel only when nothing is on screen, so cached rows stay
        // visible after a failed refresh.
        if (dataSource.size() == 0){
            raloadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetOneweekProgramListFinish(JSONObject response, int broadcast_id) {

    }

    @Override
    public void onGetNowWatchProgramFinish(JSONObject response) {
        // The list is cleared before the status is checked, so every reply, successful or not,
        // drops the rows shown before it.
        dataSource.clear();
        raloadFailLayout.setVisibility(View.GONE);
        if (response.optString("status").equals("0000")){
            //缓存
            if (cache==null){
                cache = new Cache();
            }
            // The whole reply is saved as a string so initCache can parse it again on the next
            // onCreateView.
            cache.radiocache = response.toString();
            cache.save();

            JSONArray jsonArray = response.optJSONArray("programInfoList");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                HashMap<String,Object> hash = new HashMap<>();
                hash.put("broadcastName", jsonObject.optString("broadcastName"));
                hash.put("timeRange",jsonObject.optString("timeRange"));
                hash.put("totalListen",jsonObject.optString("totalListen"));
                if (i==0){
                    hash.put("name", "100.8");
                    hash.put("broadcast_id", 1);
                }
                if (i==1){
                    hash.put("name", "107.5");
                    hash.put("broadcast_id", 2);
                }
                if (i==2){
                    hash.put("name", "104.0");
                    hash.put("broadcast_id", 3);
                }
                JSONObject data = jsonObject.optJSONObject("program");
                if (data!=null){
                    hash.put("begintime",data.optString("begintime"));
                    hash.put("compere",data.optString("compere"));
                    hash.put("program",data.optString("program"));
                }else {
                    hash.put("begintime","");
                    hash.put("compere","");
                    hash.put("program","");
                }
                dataSource.add(hash);
            }
            radioOnshowAdapter.notifyDataSetChanged();
        }else {
            // After the clear above, the list is empty at this point, so the redraw blanks it and
            // the retry panel is shown.
            radioOnshowAdapter.notifyDataSetChanged();
            if (dataSource.size() == 0){
                raloadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
