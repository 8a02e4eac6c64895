/*
 * Lists image-and-text live broadcasts for the current user in pages, with pull-to-refresh,
 * load-more and a tap-to-retry panel. Every load goes through ImageTextOnShowService, whose
 * replies come back to this activity through the handler interface; only the list reply and the
 * failure callback do any work. The pull flag and nowWatchPage carry state from a request to its
 * reply: a refresh resets to page 1 and marks the reply to replace the list, while load more
 * advances the page and marks the reply to append. Tapping a row notifies the service and opens
 * the detail screen for that row's id.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.ImageTextOnshowAdapter;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineImageTextOnshowActivity extends Activity implements ImageTextOnShowService.ImageTextOnShowHandler {
    private ListView imageListview;
    private PullToRefreshLayout refresh_view;
    private ProgressBar progressBar1;
    private RelativeLayout loadFailLayout;
    private ImageTextOnshowAdapter imageTextOnshowAdapter;
    /**
     * Rows shown by the adapter, one map per broadcast; the adapter was given this same list, so
     * it is changed in place and followed by notifyDataSetChanged.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    /**
     * Page number to request next, starting at 1.
     */
    private int nowWatchPage = 1;
    /**
     * Read by the list reply: true clears dataSource before adding rows, false appends. It starts
     * false, and the first load appends to a list that is still empty.
     */
    private boolean pull = false;

    private WirelessUser wirelessUser;

    private ImageTextOnShowService imageTextOnShowService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagetextonshow);

        PushAgent.getInstance(this).onAppStart();

        imageListview = (ListView) findViewById(R.id.imageListview);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
        imageTextOnshowAdapter = new ImageTextOnshowAdapter(MineImageTextOnshowActivity.this, dataSource);

        imageListview.setAdapter(imageTextOnshowAdapter);
        imageListview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        wirelessUser = WirelessUser.currentUser();
        imageTextOnShowService = new ImageTextOnShowService(this);
        // First load requests page 1.
        imageTextOnShowService._getImageOnshowList(20, nowWatchPage, wirelessUser.userId, 1, 0);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // A no-argument Handler created here runs on the main thread; the message is
                // delayed by 1000 ms, so the request starts a second after the pull, and the pull
                // animation is closed with refreshFinish(0) before the reply arrives.
                new Handler() {
                    public void handleMessage(Message msg) {
                        pull = true;
                        nowWatchPage = 1;
                        progressBar1.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(0);
                        imageTextOnShowService._getImageOnshowList(20, nowWatchPage, wirelessUser.userId, 1, 0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler() {
                    public void handleMessage(Message msg) {
                        pull = false;
                        // Example: after the first page, one load more asks for page 2 and appends
                        // its rows; a later refresh sets the page back to 1 and replaces
                        // everything.
                        nowWatchPage++;
                        progressBar1.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(0);
                        imageTextOnShowService._getImageOnshowList(20, nowWatchPage, wirelessUser.userId, 1, 0);
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }
        });
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 and replaces the list.
                pull = true;
                nowWatchPage = 1;
                imageTextOnShowService._getImageOnshowList(20, nowWatchPage, wirelessUser.userId, 1, 0);
            }
        });

        //点击事件
        imageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the row's id to the service before opening the detail screen; the reply
                // goes to onInOutImageTextOnshowFinish, which does nothing with it.
                imageTextOnShowService._inOutImageTextOnshow((int) dataSource.get(position).get("id"), 1);
                Intent intent = new Intent(MineImageTextOnshowActivity.this, ImageTextOnshowDetialActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the id as a String, not an int.
                bundle.putString("id", "" + dataSource.get(position).get("id"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void backBtn(View v) {
        finish();
    }

    /**
     * Posts the toast to the UI thread, so this can be called from any thread.
     */
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MineImageTextOnshowActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        showMsg("获取失败！");
        // Shows the retry panel and hides the spinner; the rows already shown are left as they
        // are.
        loadFailLayout.setVisibility(View.VISIBLE);
        progressBar1.setVisibility(View.GONE);
    }

    /**
     * Left empty: the interface requires these callbacks, but this screen only acts on list
     * replies and failures.
     */
    @Override
    public void onAddImageTextOnshowListItemFinish(JSONObject response) {

    }

    @Override
    public void onGetImagetextOnshowListFinish(JSONObject response, int hostId) {
        // Decided by the flag set when the request was made; on a refresh the list is emptied
        // here, before the status is checked.
        if (pull) {
            dataSource.clear();
        }
        progressBar1.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        // Only status "0000" counts as success; each entry of livecastList is copied field by
        // field into a map, using opt getters so a missing field yields a default value instead of
        // an exception.
        if (response.optString("status").equals("0000")) {
            JSONArray data = response.optJSONArray("livecastList");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                HashMap<String, Object> hash = new HashMap<>();
                hash.put("abstracts", item.optString("abstracts"));
                hash.put("beginTime", item.optString("beginTime"));
                hash.put("createTime", item.optString("createTime"));
                hash.put("endTime", item.optString("endTime"));
                hash.put("hostId", item.optInt("hostId"));
                hash.put("hostName", item.optString("hostName"));
                hash.put("picurl", item.optString("picurl"));
                hash.put("id", item.optInt("id"));
                hash.put("isOver", item.optInt("isOver"));
                hash.put("title", item.optString("title"));
                hash.put("totalListen", item.optInt("totalListen"));
                dataSource.add(hash);
            }
            // One notify after the whole page has been added.
            imageTextOnshowAdapter.notifyDataSetChanged();
        } else {
            showMsg("获取失败！");
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInOutImageTextOnshowFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowInteractFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {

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
}
