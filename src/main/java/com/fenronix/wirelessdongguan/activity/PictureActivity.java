/*
 * Shows a paged list of picture documents from PictureService in a pull-to-refresh ListView and
 * opens PictureDetialActivity for the row the user taps. Pull-down and load-more each wait two
 * seconds, then set nowWatchPage and pull and call the service. The service answers through
 * onGetPictureListFinish or onRequestFailed. The response handler uses pull to decide whether a
 * page replaces dataSource or is added to it, and then notifies the adapter. Each row is a HashMap
 * built from one JSON document and carries its own list of picture maps.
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
import com.fenronix.wirelessdongguan.adapter.PictureListAdapter;
import com.fenronix.wirelessdongguan.httpservice.PictureService;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureActivity extends Activity implements PictureService.PictureServiceHandler {

    private PictureListAdapter pictureListAdapter;
    /**
     * Shared with the adapter and changed in place; each map holds docMainTitle, docabstract,
     * docfirstimg, docreltime, url, docid and pics.
     */
    private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private PictureService pictureService;
    /**
     * Page index sent with the next request; refresh and retry reset it to 0, and load-more adds
     * one.
     */
    private int nowWatchPage = 0;
    /**
     * True makes the next successful response replace the list, false makes it add to the list; it
     * starts false, so the first page is added to the empty list.
     */
    private boolean pull;
    private RelativeLayout loadFailLayout;
    private ProgressBar loadImageing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        PushAgent.getInstance(this).onAppStart(); //推送统计
        pictureListAdapter = new PictureListAdapter(this, dataSource);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新的操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // After the two-second delay, marks the next response as a replacement,
                        // closes the pull header at once and requests page 0 again.
                        pull = true;
                        ptrl.refreshFinish(0);
                        nowWatchPage = 0;
                        pictureService._getPictureListInfo(nowWatchPage);
                        loadImageing.setVisibility(View.VISIBLE);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                //加载更多操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Load-more adds to the list: nowWatchPage goes from 0 to 1 for the second
                        // page, for example, and the footer closes before the response arrives.
                        pull = false;
                        ptrl.loadmoreFinish(0);
                        nowWatchPage++;
                        pictureService._getPictureListInfo(nowWatchPage);
                        loadImageing.setVisibility(View.VISIBLE);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });
        listView = (ListView) findViewById(R.id.content_view);
        listView.setAdapter(pictureListAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        pictureService = new PictureService(this);
        // The first page is requested as soon as the service exists.
        pictureService._getPictureListInfo(nowWatchPage);
        loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
        loadFailLayout.setVisibility(View.GONE);
        // Retry restarts from page 0 but leaves pull unchanged; after onRequestFailed the list is
        // already empty, so the results fill an empty list.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImageing.setVisibility(View.VISIBLE);
                nowWatchPage = 0;
                pictureService._getPictureListInfo(nowWatchPage);
            }
        });
        loadImageing = (ProgressBar) findViewById(R.id.loadImageing);
    }

    public void backBtn(View v) {
        finish();
    }

    @Override
    public void onRequestFailed(int code, int status) {
        // A failed request empties the list and shows the retry area in place of rows.
        loadImageing.setVisibility(View.GONE);
        showMsg("获取列表失败，请检查网络连接状况~");
        loadFailLayout.setVisibility(View.VISIBLE);
        dataSource.clear();
        pictureListAdapter.notifyDataSetChanged();
    }

    private void showMsg(final String msg) {
        // Shows the toast on the UI thread, so service callbacks can call this from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(PictureActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onGetPictureListFinish(JSONObject jsonObject) {
        loadImageing.setVisibility(View.GONE);
        if (jsonObject.optString("status").equals("0000")) {
            // A refresh drops the old rows; otherwise the new page is added after the existing
            // rows.
            if(pull) {
                dataSource.clear();
            }
            loadFailLayout.setVisibility(View.GONE);
            JSONObject data = jsonObject.optJSONObject("documents");
            JSONArray jsonArray = data.optJSONArray("documents");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                // The key "url" holds the whole document JSON as text, which is later passed to
                // the detail screen.
                String url = jsonObject1.toString();
                String docabstract = jsonObject1.optString("docabstract");
                Integer docid = jsonObject1.optInt("docid");
                JSONArray picArray = jsonObject1.optJSONArray("pics");
                String doctitle = jsonObject1.optString("doctitle");
                String docfirstimg = jsonObject1.optString("docfirstimg");
                ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                // Each picture map carries its content and picurl, plus the parent document's
                // title.
                for (int j = 0; j < picArray.length(); j++) {
                    JSONObject json1 = picArray.optJSONObject(j);
                    HashMap<String, Object> hash1 = new HashMap<String, Object>();
                    hash1.put("content", json1.optString("content"));
                    hash1.put("doctitle", jsonObject1.optString("doctitle"));
                    hash1.put("picurl", json1.optString("picurl"));
                    dataSource1.add(hash1);
                }
                HashMap<String, Object> hash = new HashMap<String, Object>();
                hash.put("docMainTitle", doctitle);
                hash.put("docabstract", docabstract);
                hash.put("docfirstimg", docfirstimg);
                hash.put("docreltime", jsonObject1.optString("docreltime"));
                hash.put("url", url);
                hash.put("docid", docid);
                hash.put("pics", dataSource1);
                dataSource.add(hash);
            }
        } else {
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is notified on both branches, so the list redraws either way.
        pictureListAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(PictureActivity.this,
                    PictureDetialActivity.class);
            Bundle bundle = new Bundle();
            // The picture list is wrapped in a one-element ArrayList to fit
            // putParcelableArrayList, so the receiver gets a list whose only element is the
            // picture list.
            ArrayList<HashMap<String, Object>> pics = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("pics");
            ArrayList list = new ArrayList();
            list.add(pics);
            bundle.putParcelableArrayList("pics", list);
            // docid was stored as an Integer from optInt, which gives 0 when the key is missing,
            // so this cast and unboxing always finds a number.
            bundle.putInt("docid", ((Integer) dataSource.get(position).get("docid")).intValue());
            bundle.putString("docMainTitle", dataSource.get(position).get("docMainTitle").toString());
            bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
            bundle.putString("url", dataSource.get(position).get("url").toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
