/*
 * Shows a list of current TV program entries, first from a cached JSON string and then from a
 * fresh request to TVOnshowService. onCreateView starts the request at once, wires
 * pull-to-refresh, row clicks and a retry layout, then fills dataSource from Cache.tvcache. When
 * the request answers with status "0000", onGetNowwatchProgramFinish saves the raw JSON back into
 * the cache and rebuilds dataSource, which OnshowAdapter reads after notifyDataSetChanged. Error
 * statuses and failed requests reveal the retry layout only while the list is empty, so rows
 * already shown stay visible.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.TVOnshowActivity;
import com.fenronix.wirelessdongguan.adapter.OnshowAdapter;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.TVOnshowService;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  节目单页面
 */
public class TvOnshowFragment extends Fragment implements TVOnshowService.TVOnshowServiceHandler {



    private ListView tvOnShowListview;
    TVOnshowService tvOnshowService;
    private OnshowAdapter onshowAdapter;

    /**
     * Backing list shared with OnshowAdapter; it is only cleared and refilled in place, never
     * reassigned, because the adapter was built around this same instance.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    private PullToRefreshLayout refresh_view;
    private ProgressBar progressBar10;

    private RelativeLayout tvloadFailLayout;

    Cache cache;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_tvonshow,container,false);
        progressBar10=(ProgressBar)view.findViewById(R.id.progressBar10);
        // The request is sent before tvloadFailLayout and onshowAdapter are assigned further down,
        // and its callbacks use both, so those callbacks must not arrive until onCreateView has
        // returned.
        tvOnshowService=new TVOnshowService(TvOnshowFragment.this);
        tvOnshowService._getNowWatchProgramInfo();
        refresh_view=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // After 2000 ms this Handler, bound to the current thread's looper, shows the
                // spinner, closes the pull animation as succeeded and sends a new request, so the
                // animation ends before the data has come back.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        progressBar10.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        tvOnshowService._getNowWatchProgramInfo();
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Loading more repeats the refresh path exactly; no page or offset is passed, so
                // the whole list is fetched again rather than appended to.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        progressBar10.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                        tvOnshowService._getNowWatchProgramInfo();
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });
        tvOnShowListview=(ListView)view.findViewById(R.id.tvOnShowListview);
        onshowAdapter=new OnshowAdapter(getActivity(),dataSource);
        tvOnShowListview.setAdapter(onshowAdapter);
        tvOnShowListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TVOnshowActivity.class);
                Bundle bundle = new Bundle();
                // The extra is the row position plus 5, so tapping the first row sends 5 and the
                // third row sends 7.
                bundle.putInt("nowwatchchannel", position+5);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tvloadFailLayout = (RelativeLayout)view.findViewById(R.id.tvloadFailLayout);
        // Tapping the failure layout retries the same request and shows the spinner; the layout
        // stays visible until onGetNowwatchProgramFinish hides it.
        tvloadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvOnshowService._getNowWatchProgramInfo();
                progressBar10.setVisibility(View.VISIBLE);
            }
        });
        cache=Cache.currentCache();
        initCache();
        return view;
    }
    /**
     * Fills dataSource from the JSON saved by the last successful response; with no cache object,
     * no saved string, or a string that does not parse, it only shows the spinner and leaves
     * dataSource untouched.
     */
    private void initCache() {
        if (cache!=null){
            String headJson=cache.tvcache;
            if (headJson!=null){
                JSONObject response = null;
                try {
                    response=new JSONObject(headJson);
                }catch (Exception e){
                    progressBar10.setVisibility(View.VISIBLE);
                    return;
                }
                dataSource.clear();
                JSONArray jsonArray = response.optJSONArray("tvInfoList");
                // An empty saved list still runs the loop zero times and notifies the adapter, so
                // no rows appear while the spinner waits for the network.
                if (jsonArray.length()==0){
                    progressBar10.setVisibility(View.VISIBLE);

                }
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    HashMap<String,Object> hash = new HashMap<String,Object>();
                    // Each name has every "&nbsp;" turned into two spaces before
                    // BaseTools.unicodeDecode runs; missing fields take the optString and optInt
                    // defaults instead of throwing.
                    hash.put("name", BaseTools.unicodeDecode(jsonObject.optString("name").replace("&nbsp;", "  ")));
                    hash.put("time",jsonObject.optString("time"));
                    hash.put("endTime",jsonObject.optString("endTime"));
                    hash.put("totalListen",jsonObject.optInt("totalListen"));
                    hash.put("tvId",jsonObject.optString("tvId"));
                    hash.put("tvName",jsonObject.optString("tvName"));
                    dataSource.add(hash);
                }
                onshowAdapter.notifyDataSetChanged();
            }else {
                progressBar10.setVisibility(View.VISIBLE);
            }

        }else {
            progressBar10.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onGetOnedayProgramListFinish(JSONObject response) {

    }
    @Override
    public void onGetNowwatchProgramFinish(JSONObject response) {
        // Any parsed response, whatever its status, first hides both the failure layout and the
        // spinner.
        tvloadFailLayout.setVisibility(View.GONE);
        progressBar10.setVisibility(View.GONE);
        // Only status "0000" replaces the rows; the whole response is stored as a string before
        // parsing, so initCache rebuilds the same list the next time the view is created.
        if (response.optString("status").equals("0000")){
            if (cache==null){
                cache=new Cache();
            }
            cache.tvcache=response.toString();
            cache.save();
            dataSource.clear();
            JSONArray jsonArray = response.optJSONArray("tvInfoList");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                HashMap<String,Object> hash = new HashMap<String,Object>();
                hash.put("name", BaseTools.unicodeDecode(jsonObject.optString("name").replace("&nbsp;", "  ")));
                hash.put("time",jsonObject.optString("time"));
                hash.put("endTime",jsonObject.optString("endTime"));
                hash.put("totalListen",jsonObject.optInt("totalListen"));
                hash.put("tvId",jsonObject.optString("tvId"));
                hash.put("tvName",jsonObject.optString("tvName"));
                dataSource.add(hash);
            }
            onshowAdapter.notifyDataSetChanged();

        }else {
            String resMsg = response.optString("resMsg");
            // Any other status leaves existing rows in place and shows the failure layout only
            // when nothing has been loaded yet.
            if (dataSource.size()==0){
                tvloadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        // On a transport failure both views change only when the list is empty; with rows already
        // shown, the spinner and failure layout keep their current state.
        if (dataSource.size()==0){
            tvloadFailLayout.setVisibility(View.VISIBLE);
            progressBar10.setVisibility(View.GONE);
        }
    }
}
