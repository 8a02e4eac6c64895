/*
 * Shows a paged, pull-to-refresh list of picture documents for one channel and opens a picture
 * detail screen when a row is tapped. initViews reads the arguments and wires the views. initData
 * then requests page 0 and fills the list from the channel's cached JSON. PictureService answers
 * through onGetPictureListFinish or onRequestFailed, and the success path turns the
 * "documents.documents" array into row maps in dataSource, the list the adapter shares. The pull
 * flag, set by the last refresh gesture, decides whether a response replaces and re-caches the
 * list or is appended to it.
 */
package com.fenronix.wirelessdongguan.fragment;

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
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.adapter.PictureListAdapter;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.httpservice.PictureService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondNewsPicsFragment extends BaseFragment implements PictureService.PictureServiceHandler{

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private PictureListAdapter pictureListAdapter;
    private PictureService pictureService;
    /**
     * Row maps shared with pictureListAdapter by reference; each change is followed by
     * notifyDataSetChanged so the ListView redraws.
     */
    private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String,Object>>();
    /**
     * Zero-based page index sent to PictureService; refresh and the retry view reset it to 0,
     * load-more adds 1.
     */
    private int nowWatchPage = 0;
    private RelativeLayout loadFailLayout;
    /**
     * True when the next response should replace the list and overwrite the cache, false when it
     * should be appended. It starts true, so the first response replaces any cached rows.
     */
    private boolean pull = true;
    private ProgressBar picsProgressBar;
    private String channelName;
    private String name;
    int cateId;

    @Override
    protected void initData() {
        // Passes this fragment as the handler, so results come back through onGetPictureListFinish
        // or onRequestFailed. listView must already be set by initViews, because it is used two
        // lines below.
        pictureService = new PictureService(this);
        pictureService._getPictureListInfo(nowWatchPage);
        pictureListAdapter = new PictureListAdapter(getActivity(), dataSource);
        listView.setAdapter(pictureListAdapter);

        // Cached rows show at once; when a response is later handled with pull still true, it
        // clears them and stores itself as the new cache.
        initCahche();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Missing arguments give cateId 0 and null names instead of throwing.
        cateId = bundle != null ? bundle.getInt("cateID") : 0;//获取参数数据;
        channelName = bundle != null ? bundle.getString("channelName") : null;
        name = bundle != null ? bundle.getString("name") : null;

        View view = inflater.inflate(R.layout.activity_picture, container, false);
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new PullToRefreshListener());
        listView = (ListView) view.findViewById(R.id.content_view);
        // A fully transparent drawable (colour 0) removes the default press highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(onItemClickListener);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);
        loadFailLayout.setVisibility(View.GONE);
        loadFailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only the page index is reset and pull keeps its last value, so the retried
                // result replaces the list only if the last gesture was a refresh or there was
                // none yet.
                nowWatchPage = 0;
                pictureService._getPictureListInfo(nowWatchPage);
            }
        });
        picsProgressBar = (ProgressBar) view.findViewById(R.id.picsProgressBar);
        return view;
    }
    /**
     * Rebuilds dataSource from the JSON stored for channelName, using the same
     * "documents.documents" layout as a live response. Any exception while doing so deletes the
     * stored entry, so a damaged cache is dropped instead of failing on every start.
     */
    private void initCahche(){
        try {
            String data = Channel.getChannelData(channelName);
            if (null != data) {
                dataSource.clear();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                }

                {
                    // If parsing failed, jsonObject is still null here, so this call throws and
                    // the outer catch removes the cache entry.
                    JSONObject imgObj = jsonObject.optJSONObject("documents");
                    if (imgObj != null) {
                        JSONArray arr = imgObj.optJSONArray("documents");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject json = arr.optJSONObject(i);
                            // The whole document object is kept as a string under "url" and later
                            // passed to the detail screen.
                            String url = json.toString();
                            String docabstract = json.optString("docabstract");
                            Integer docid = json.optInt("docid");
                            JSONArray picArray = json.optJSONArray("pics");
                            String doctitle = json.optString("doctitle");
                            String docfirstimg = json.optString("docfirstimg");
                            String logo =json.optString("logo");
                            String docfirsturl = json.optString("docfirsturl");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            // Each picture map repeats the document title so the detail screen has
                            // it beside every picture.
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", json.optString("doctitle"));
                                hash1.put("picurl", json1.optString("picurl"));
                                dataSource1.add(hash1);
                            }

                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            hash.put("docMainTitle", doctitle);
                            hash.put("docabstract", docabstract);
                            hash.put("docfirstimg", docfirstimg);
                            // Only cached rows get a "logo" key; onItemClick uses its presence to
                            // send logo instead of docfirstimg.
                            hash.put("logo", logo);
                            hash.put("docfirsturl", docfirsturl);
                            hash.put("docreltime", json.optString("docreltime"));
                            hash.put("url", url);
                            hash.put("docid", docid);
                            hash.put("pics", dataSource1);
                            dataSource.add(hash);

                        }
                        pictureListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception e){
            // Also reached when a document lacks a "pics" array, since picArray is then null and
            // its length() call throws.
            Channel.deleteByChannelName(channelName);
        }
    }
    @Override
    public void onRequestFailed(int statusCode, int tag) {
        showMsg("获取列表失败，请检查网络设置~");
        // A failed load keeps whatever rows are already shown, cached or paged; the failure view
        // appears only over an empty list.
        if(dataSource.size() == 0){
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        picsProgressBar.setVisibility(View.GONE);

    }
    /**
     * Toasts are created on the UI thread. When the fragment is detached, getActivity() is null
     * and the message is dropped.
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
    public void onGetPictureListFinish(final JSONObject obj) {
        String status = obj.optString("status");
        // "0000" is the only status treated as success; any other status shows the failure view.
        if(status.equals("0000")){
            JSONObject imgObj = obj.optJSONObject("documents");
            if (imgObj != null) {
                JSONArray arr = imgObj.optJSONArray("documents");
                if(pull){
                    // Starts at the cached count and subtracts one for each new document whose
                    // docid matches a cached one. Example: 20 cached, 20 received, 15 shared ids
                    // gives 20 - 15 = 5. With no usable cache it stays -1.
                    int newsUpdateNum = -1;
                    String data = Channel.getChannelData(channelName);
                    if (null != data) {
                        try {
                            JSONObject myJsonObject = new JSONObject(data);
                            if (null != myJsonObject) {
                                JSONObject object = myJsonObject.optJSONObject("documents");
                                if (null != object) {
                                    JSONArray strArr = object.optJSONArray("documents");
                                    if (null != strArr) {
                                        newsUpdateNum = strArr.length();
                                        for (int i = 0; i < arr.length(); i++) {
                                            JSONObject obj1 = (JSONObject) arr.opt(i);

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
                    // -1 (no cache) and anything above 10 both reach the last branch.
                    if (newsUpdateNum == 0) {
                        NewDataToast.makeText(getActivity(), name + "暂时没有内容更新~", false).show();
                    } else if (newsUpdateNum > 0 && newsUpdateNum <= 10) {
                        NewDataToast.makeText(getActivity(), name + "成功为您更新" + newsUpdateNum + "条内容~", false).show();
                    } else {
                        NewDataToast.makeText(getActivity(), name + "成功为您更新超过10条内容~", false).show();
                    }
                }
                // On refresh the list and the stored channel JSON are both replaced by this
                // response. On load-more the rows below are appended to the pages already shown.
                if(pull){
                    dataSource.clear();
                    Channel channel = Channel.queryByChannelName(channelName);
                    channel.channelData = obj.toString();
                    channel.save();
                }
                loadFailLayout.setVisibility(View.GONE);
                // Same row layout as initCahche except there is no "logo" key, so tapping these
                // rows sends docfirstimg.
                for(int i = 0; i<arr.length();i++){
                    JSONObject json = arr.optJSONObject(i);
                    String url = json.toString();
                    String docabstract = json.optString("docabstract");
                    Integer docid = json.optInt("docid");
                    JSONArray picArray = json.optJSONArray("pics");
                    String doctitle = json.optString("doctitle");
                    String docfirstimg = json.optString("docfirstimg");
                    String docfirsturl =json.optString("docfirsturl");
                    ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                    for(int j=0;j<picArray.length();j++){
                        JSONObject json1 = picArray.optJSONObject(j);
                        HashMap<String, Object> hash1 = new HashMap<String, Object>();
                        hash1.put("content", json1.optString("content"));
                        hash1.put("doctitle",json.optString("doctitle"));
                        hash1.put("picurl", json1.optString("picurl"));
                        dataSource1.add(hash1);
                    }

                    HashMap<String, Object> hash = new HashMap<String, Object>();
                    hash.put("docMainTitle", doctitle);
                    hash.put("docabstract",docabstract);
                    hash.put("docfirstimg", docfirstimg);
                    hash.put("docfirsturl", docfirsturl);
                    hash.put("docreltime",json.optString("docreltime"));
                    hash.put("url", url);
                    hash.put("docid", docid);
                    hash.put("pics", dataSource1);
                    dataSource.add(hash);

                }
            }
        }else{
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        // Runs on every outcome, so a failed status also redraws whatever dataSource holds.
        pictureListAdapter.notifyDataSetChanged();
        picsProgressBar.setVisibility(View.GONE);
    }
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                                long id) {
            // position indexes dataSource directly; this holds because the adapter is built on the
            // same list and no header views are added here.
            ArrayList<HashMap<String, Object>> pics = (ArrayList<HashMap<String,Object>>) dataSource.get(position).get("pics");
            // The picture list is wrapped as the single element of another list, so the detail
            // screen receives a one-element list under "pics".
            ArrayList attr = new ArrayList();
            attr.add(pics);
            // Tapping a document with no pictures does nothing.
            if(pics.size() > 0){
                Intent intent = new Intent(getActivity(), PictureDetialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("pics", attr);
                bundle.putInt("docid", (Integer)dataSource.get(position).get("docid"));
                bundle.putString("docMainTitle", dataSource.get(position).get("docMainTitle").toString());
                if(dataSource.get(position).containsKey("logo")){
                    bundle.putString("docfirstimg", dataSource.get(position).get("logo").toString());
                }else {
                    bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                }
                bundle.putString("docfirsturl",dataSource.get(position).get("docfirsturl").toString());
                // "url" carries the document's full JSON text, not a web address.
                bundle.putString("url",dataSource.get(position).get("url").toString());

                intent.putExtras(bundle);
                startActivity(intent);
            }

        }

    };
    class PullToRefreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The Handler is bound to the calling thread's Looper and waits 2000 ms before ending
            // the gesture and requesting page 0 in replace mode.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pull = true;
                    ptrl.refreshFinish(0);
                    nowWatchPage = 0;
                    pictureService._getPictureListInfo(nowWatchPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pull = false;
                    ptrl.loadmoreFinish(0);
                    // Asks for the next page; pull false makes its response append instead of
                    // replace.
                    nowWatchPage += 1;
                    pictureService._getPictureListInfo(nowWatchPage);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

    }
}
