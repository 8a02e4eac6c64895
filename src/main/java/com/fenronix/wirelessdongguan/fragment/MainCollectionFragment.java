/*
 * Shows the signed-in user's saved favourites for one category in a pull-to-refresh list. The
 * category comes from the fragment's "collectionID" argument and picks both the type sent to the
 * favourites-list request and which data list and adapter hold the rows. Requests go out on
 * resume, on pull-down, on pull-up, on tapping the failure layout, and after a delete is
 * confirmed. Results come back through the PublicService.PublicHandler callbacks, and
 * onGetFavorListFinish rebuilds the matching list. Tapping a row opens a detail screen for its
 * category, and a long press offers deletion.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.OneDayCommentsActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.activity.VideoViewActivity;
import com.fenronix.wirelessdongguan.adapter.CollectionNewsAdapter;
import com.fenronix.wirelessdongguan.adapter.PictureListAdapter;
import com.fenronix.wirelessdongguan.adapter.VideoShowItemAdapter;
import com.fenronix.wirelessdongguan.component.CommonDialog;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.PublicService;
import com.fenronix.wirelessdongguan.utils.Conver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own PublicService callback target: the service is built with this fragment as its
 * handler, so list responses and failures land in the overridden methods below.
 */
public class MainCollectionFragment extends Fragment implements PublicService.PublicHandler {

    /**
     * Category selector read from the arguments; 0, 1, 2 and 8 are the handled values, and any
     * other value sends no request and shows no rows.
     */
    private int cateId;
    private PullToRefreshLayout refresh_view;
    private ListView collectionListView;
    /**
     * Two instances of the same adapter class, so categories 0 and 1 each keep their own rows in
     * dataSource and dataSource1.
     */
    private CollectionNewsAdapter mAdapter, mAdapter1;//普通
    private PictureListAdapter pictureListAdapter;//图集
    /**
     * One row list per category (0, 1, 2 and 8 in order), each bound to its own adapter; a list is
     * cleared and refilled only when its category's response arrives.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<>();
    ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<>();
    ArrayList<HashMap<String, Object>> dataSource2 = new ArrayList<>();
    ArrayList<HashMap<String, Object>> dataSource8 = new ArrayList<>();

    private WirelessUser wirelessUser;
    private PublicService publicService;
    private Dialog commonDialog;
    private CommonDialog.Builder commonDialogBuilder;
    private VideoShowItemAdapter videoShowItemAdapter;
    /**
     * Reset to 1 on pull-down and incremented on pull-up; the request calls in this file do not
     * pass it.
     */
    private int page = 1;
    /**
     * The failure layout doubles as a retry button; the empty layout is shown when a successful
     * response has zero entries.
     */
    private RelativeLayout loadFailLayout, loadNoneLayout;//无数据和加载失败布局
    private ProgressBar progressBar;

    /**
     * Reads the category, builds the service and the current user, wires the refresh callbacks,
     * adapters, click listeners and retry layout, and returns the inflated view. It sends no
     * request itself; onResume does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments bundle the fragment falls back to category 0.
        cateId = bundle != null ? bundle.getInt("collectionID") : 0;
        View view = inflater.inflate(R.layout.fragment_mine_collection, container, false);
        publicService = new PublicService(this);
        wirelessUser = WirelessUser.currentUser();
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        // Both refresh callbacks wait 2000 ms through a Handler, close the control's spinner, then
        // issue the same category request; closing first means the spinner stops before the
        // response arrives.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    // The Handler is created inside the callback on the UI thread, so
                    // handleMessage also runs there and can touch the views.
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(0);
                        page = 1;
                        // Category to request-type mapping: 0 sends 1, 1 sends 3, 2 sends 2, 8
                        // sends 8. For example, cateId 1 calls _favorList(userId, 0, 3).
                        switch (cateId) {
                            case 0://普通新闻
                                publicService._favorList(wirelessUser.userId, 0, 1);
                                break;
                            case 1://组图
                                publicService._favorList(wirelessUser.userId, 0, 3);
                                break;
                            case 2://图集
                                publicService._favorList(wirelessUser.userId, 0, 2);
                                break;
                            case 8://网络电视台
                                publicService._favorList(wirelessUser.userId, 0, 8);
                                break;
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2000);

            }

            // Same flow as pull-down, except that page is incremented instead of reset; the
            // request arguments are identical.
            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        refresh_view.loadmoreFinish(0);
                        page++;
                        switch (cateId) {
                            case 0://普通新闻
                                publicService._favorList(wirelessUser.userId, 0, 1);
                                break;
                            case 1://组图
                                publicService._favorList(wirelessUser.userId, 0, 3);
                                break;
                            case 2://图集
                                publicService._favorList(wirelessUser.userId, 0, 2);
                                break;
                            case 8://网络电视台
                                publicService._favorList(wirelessUser.userId, 0, 8);
                                break;
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });

        // All four adapters are built up front over their lists, but none is attached here;
        // onGetFavorListFinish attaches the one for the current category.
        collectionListView = (ListView) view.findViewById(R.id.collectionListView);
        mAdapter = new CollectionNewsAdapter(getActivity(), dataSource);
        pictureListAdapter = new PictureListAdapter(getActivity(), dataSource2);
        mAdapter1 = new CollectionNewsAdapter(getActivity(), dataSource1);
        videoShowItemAdapter = new VideoShowItemAdapter(getActivity(), dataSource8);
        collectionListView.setOnItemClickListener(onItemClickListener);
        collectionListView.setOnItemLongClickListener(onItemLongClickListener);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);
        loadNoneLayout = (RelativeLayout) view.findViewById(R.id.loadNoneLayout);
        // Retry: shows the spinner and reissues the category request. progressBar is assigned a
        // few lines below, which is fine because it is only read when the user taps.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                switch (cateId) {
                    case 0://普通新闻
                        publicService._favorList(wirelessUser.userId, 0, 1);
                        break;
                    case 1://组图
                        publicService._favorList(wirelessUser.userId, 0, 3);
                        break;
                    case 2://图集
                        publicService._favorList(wirelessUser.userId, 0, 2);
                        break;
                    case 8://网络电视台
                        publicService._favorList(wirelessUser.userId, 0, 8);
                        break;
                }
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    /**
     * A long press opens a confirm dialog. Confirming sends a _favor request with -1 for the
     * pressed row, then starts an automatic refresh so the list reloads.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // A new builder and dialog are created on each long press, and the shared fields are
            // overwritten, so the button handlers always dismiss the dialog from the latest press.
            commonDialogBuilder = new CommonDialog.Builder(getActivity(), 0);
            //创建自定义样式dialog
            commonDialog = commonDialogBuilder.create();
            commonDialogBuilder.title.setText("删除收藏？");
            commonDialogBuilder.okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each category reads the pressed row from its own list with its own keys.
                    // Category 1 sends an empty url, category 2 sends its title and picUrls, and
                    // category 8 sends fileName and videoImage.
                    switch (cateId) {
                        case 0://普通新闻
                            publicService._favor(wirelessUser.userId, (Integer) dataSource.get(position).get("docId"), 1, -1, dataSource.get(position).get("url").toString(), dataSource.get(position).get("docfirstimg").toString(), dataSource.get(position).get("doctitle").toString());
                            // The refresh starts right after the request is sent; onFavorFinish
                            // does nothing, so the reload does not wait for the delete response.
                            refresh_view.autoRefresh();//自动刷新
                            break;
                        case 1://组图
                            publicService._favor(wirelessUser.userId, (Integer) dataSource1.get(position).get("docId"), 3, -1, "", dataSource1.get(position).get("docfirstimg").toString(), dataSource1.get(position).get("doctitle").toString());
                            refresh_view.autoRefresh();//自动刷新
                            break;
                        case 2://图集
                            publicService._favor(wirelessUser.userId, (Integer) dataSource2.get(position).get("docId"), 2, -1, dataSource2.get(position).get("url").toString(), dataSource2.get(position).get("picUrls").toString(), dataSource2.get(position).get("docMainTitle").toString());
                            refresh_view.autoRefresh();//自动刷新
                            break;
                        case 8://网络电视台
                            publicService._favor(wirelessUser.userId, (Integer) dataSource8.get(position).get("docId"), 8, -1, dataSource8.get(position).get("url").toString(), dataSource8.get(position).get("videoImage").toString(), dataSource8.get(position).get("fileName").toString());
                            refresh_view.autoRefresh();//自动刷新
                            break;
                    }
                    commonDialog.dismiss();
                }
            });
            commonDialogBuilder.cancleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                }
            });


            // Centres the dialog. The attributes are read and written back unchanged, so the
            // gravity call is the only layout change.
            Window dialogWindow = commonDialog.getWindow();
            WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            commonDialog.getWindow().setAttributes(lp);
            commonDialog.show();
            // Returning true consumes the long press, so the item-click listener does not also
            // fire for the same gesture.
            return true;
        }
    };

    /**
     * Opens the detail screen for the tapped row. Each category copies the keys that
     * onGetFavorListFinish stored into the extras that the target activity is given.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (cateId) {
                case 0://普通新闻
                    Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("docurl", dataSource.get(position).get("url").toString());
                    bundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                    bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                    bundle.putInt("docId", (Integer) dataSource.get(position).get("docId"));
                    bundle.putBoolean("shareActivity", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 1://组图
                    Intent intent1 = new Intent(getActivity(), OneDayCommentsActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("bid", (Integer) dataSource1.get(position).get("docId"));
                    bundle1.putString("docTitle", dataSource1.get(position).get("doctitle").toString());
                    bundle1.putString("docfirstimg", dataSource1.get(position).get("docfirstimg").toString());
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    break;
                case 2://图集
                    Intent intent2 = new Intent(getActivity(), PictureDetialActivity.class);
                    Bundle bundle2 = new Bundle();
                    // The picture list is wrapped as the single element of an outer list before
                    // being put as a parcelable list, so the receiver gets a one-element list
                    // holding the rows.
                    ArrayList<HashMap<String, Object>> data1 = (ArrayList<HashMap<String, Object>>) dataSource2.get(position).get("pics");
                    ArrayList data = new ArrayList<>();
                    data.add(data1);
                    bundle2.putParcelableArrayList("pics", data);
                    bundle2.putInt("docid", (Integer) dataSource2.get(position).get("docId"));
                    bundle2.putString("docMainTitle", dataSource2.get(position).get("docMainTitle").toString());
                    bundle2.putString("url", dataSource2.get(position).get("url").toString());
                    bundle2.putString("docfirstimg", dataSource2.get(position).get("picUrls").toString());
                    // docfirsturl is always sent empty for favourites.
                    bundle2.putString("docfirsturl", "");
                    bundle2.putString("docreltime", dataSource2.get(position).get("docreltime").toString());
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    break;
                case 8://网络电视台
                    Intent intent8 = new Intent(getActivity(), VideoViewActivity.class);
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("videourl", dataSource8.get(position).get("url").toString());
                    bundle8.putString("title", dataSource8.get(position).get("fileName").toString());
                    intent8.putExtras(bundle8);
                    // Unlike the other branches, this one starts through the host activity rather
                    // than the fragment.
                    getActivity().startActivity(intent8);
                    break;

            }
        }
    };

    /**
     * Reloads the category list each time the fragment resumes, including the first show and
     * returning from a detail screen, so rows deleted elsewhere disappear.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (cateId) {
            case 0://普通新闻
                publicService._favorList(wirelessUser.userId, 0, 1);
                break;
            case 1://组图
                publicService._favorList(wirelessUser.userId, 0, 3);
                break;
            case 2://图集
                publicService._favorList(wirelessUser.userId, 0, 2);
                break;
            case 8://网络电视台
                publicService._favorList(wirelessUser.userId, 0, 8);
                break;
        }
    }

    /**
     * Skips the toast when the fragment is detached; runOnUiThread lets the toast be shown from
     * any thread.
     */
    private void showMsg(final String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * On any failed request, toasts, hides the spinner and shows the retry layout. The status and
     * request code are not inspected.
     */
    @Override
    public void onRequestFailed(int status, int requestCode) {
        showMsg("获取收藏列表失败，请检查网络设置~");
        progressBar.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * These callbacks are part of the handler interface; this screen only acts on the favourites
     * list and failures, so they are left empty.
     */
    @Override
    public void onPublishCommentFinish(JSONObject result) {

    }

    @Override
    public void onDeleteCommentFinish(JSONObject result) {

    }

    @Override
    public void onGetCommentListFinish(JSONObject result) {

    }

    @Override
    public void onPraiseFinish(JSONObject result) {

    }

    @Override
    public void onGetUserOpearteEventFinish(JSONObject result) {

    }

    @Override
    public void onFavorFinish(JSONObject result) {

    }

    /**
     * Always hides the spinner and failure layout first. On status "0000" it rebuilds the current
     * category's list; any other status shows the failure layout again.
     */
    @Override
    public void onGetFavorListFinish(JSONObject result) {
        progressBar.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        if (result.optString("status").equals("0000")) {

            switch (cateId) {
                case 0://普通新闻
                    // Clearing before refilling makes each response replace the rows rather than
                    // append; the same list object stays bound to its adapter.
                    dataSource.clear();
                    JSONArray favorList = result.optJSONArray("favorList");
                    // Toggles the empty layout from the entry count, so an empty favourites list
                    // shows it and any entry hides it.
                    if(favorList.length()>0) {
                        loadNoneLayout.setVisibility(View.GONE);
                    }else{
                        loadNoneLayout.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < favorList.length(); i++) {
                        JSONObject jsondata = favorList.optJSONObject(i);
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("doctitle", jsondata.optString("title"));
                        // docId is stored as an Integer, which is what the click and long-press
                        // handlers cast it back to.
                        data.put("docId", jsondata.optInt("docId"));
                        data.put("docfirstimg", jsondata.optString("picUrls"));
                        data.put("url", jsondata.optString("url"));
                        Date date = Conver.longToDate(jsondata.optString("favorTime"));
                        // Date.getYear counts years since 1900 and getMonth is zero-based, hence
                        // the +1900 and +1; the result has the shape year-month-day hour:minute.
                        data.put("docpubtime", (date.getYear() + 1900) + "-" + Conver.formatNumber((date.getMonth() + 1) + "") + "-" + Conver.formatNumber(date.getDate() + "") + " " + Conver.formatNumber(date.getHours() + "") + ":" + Conver.formatNumber(date.getMinutes() + ""));
                        dataSource.add(data);
                    }
                    // The adapter is set on every response because one ListView serves whichever
                    // category this fragment shows.
                    collectionListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    break;
                case 1://组图
                    dataSource1.clear();
                    JSONArray favorList1 = result.optJSONArray("favorList");
                    if(favorList1.length()>0) {
                        loadNoneLayout.setVisibility(View.GONE);
                    }else{
                        loadNoneLayout.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < favorList1.length(); i++) {
                        JSONObject jsondata = favorList1.optJSONObject(i);
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("doctitle", jsondata.optString("title"));
                        data.put("docId", jsondata.optInt("docId"));
                        // Group-picture rows store the same picUrls string under both docimg and
                        // docfirstimg.
                        data.put("docimg", jsondata.optString("picUrls"));
                        data.put("docfirstimg", jsondata.optString("picUrls"));
                        data.put("url", jsondata.optString("url"));
                        Date date = Conver.longToDate(jsondata.optString("favorTime"));
                        data.put("docpubtime", (date.getYear() + 1900) + "-" + Conver.formatNumber((date.getMonth() + 1) + "") + "-" + Conver.formatNumber(date.getDate() + "") + " " + Conver.formatNumber(date.getHours() + "") + ":" + Conver.formatNumber(date.getMinutes() + ""));
                        dataSource1.add(data);
                    }
                    collectionListView.setAdapter(mAdapter1);
                    mAdapter1.notifyDataSetChanged();
                    break;
                case 2://图集
                    dataSource2.clear();
                    JSONArray favorList2 = result.optJSONArray("favorList");
                    if(favorList2.length()>0) {
                        loadNoneLayout.setVisibility(View.GONE);
                    }else{
                        loadNoneLayout.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < favorList2.length(); i++) {
                        JSONObject jsondata = favorList2.optJSONObject(i);
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("docMainTitle", jsondata.optString("title"));
                        data.put("docId", jsondata.optInt("docId"));
                        // The title is stored again as docabstract for the picture-set adapter.
                        data.put("docabstract", jsondata.optString("title"));
                        String picUrls = jsondata.optString("picUrls");
                        String url = jsondata.optString("url");
                        ArrayList<HashMap<String, Object>> dataSource4 = new ArrayList<>();
                        try {
                            // For picture sets the url field is expected to be a JSON object text
                            // with a "pics" array; each entry gives content and picurl, and the
                            // set title is added to each.
                            JSONArray picArray = new JSONObject(url).getJSONArray("pics");
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", jsondata.optString("title"));
                                hash1.put("picurl", json1.optString("picurl"));
                                dataSource4.add(hash1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        data.put("picUrls", picUrls);
                        data.put("pics", dataSource4);

                        data.put("url", url);
                        Date date = Conver.longToDate(jsondata.optString("favorTime"));
                        // Two formats from one time: favorTime is month-day hour:minute for the
                        // list, and docreltime adds the year and seconds for the detail screen.
                        data.put("favorTime", (date.getMonth() + 1) + "-" + Conver.formatNumber(date.getDate() + "") + " " + Conver.formatNumber(date.getHours() + "") + ":" + Conver.formatNumber(date.getMinutes() + ""));
                        data.put("docreltime", (date.getYear() + 1900) + "-" + Conver.formatNumber((date.getMonth() + 1) + "") + "-" + Conver.formatNumber(date.getDate() + "") + " " + Conver.formatNumber(date.getHours() + "") + ":" + Conver.formatNumber(date.getMinutes() + "") + ":" + Conver.formatNumber(date.getSeconds() + ""));
                        dataSource2.add(data);
                    }
                    collectionListView.setAdapter(pictureListAdapter);
                    pictureListAdapter.notifyDataSetChanged();
                    break;
                case 8://网络电视台
                    dataSource8.clear();
                    JSONArray favorList8 = result.optJSONArray("favorList");
                    if(favorList8.length()>0) {
                        loadNoneLayout.setVisibility(View.GONE);
                    }else{
                        loadNoneLayout.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < favorList8.length(); i++) {
                        JSONObject jsondata = favorList8.optJSONObject(i);
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("fileName", jsondata.optString("title"));
                        data.put("docId", jsondata.optInt("docId"));
                        data.put("videoImage", jsondata.optString("picUrls"));
                        data.put("url", jsondata.optString("url"));
                        // type 2 and viewCount "0" are fixed values filled in so the video
                        // adapter's rows have these keys; favourites responses carry neither.
                        data.put("type", 2);
                        data.put("viewCount", "0");
                        Date date = Conver.longToDate(jsondata.optString("favorTime"));
                        // Month-day hour:minute only; the year is not shown for saved videos.
                        data.put("formatTime",
                                Conver.formatNumber((date.getMonth() + 1) + "") + "-" + Conver.formatNumber(date.getDate() + "") + " " + Conver.formatNumber(date.getHours() + "") + ":" + Conver.formatNumber(date.getMinutes() + ""));
                        dataSource8.add(data);
                    }
                    // The video adapter is bound to dataSource8, so playback taps read url and
                    // fileName from these rows.
                    collectionListView.setAdapter(videoShowItemAdapter);
                    videoShowItemAdapter.notifyDataSetChanged();
                    break;
            }

        }else{
            // A non-"0000" status is handled like a network failure, except that no toast is
            // shown.
            progressBar.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Two more required interface callbacks that this screen leaves empty.
     */
    @Override
    public void onPublishSunnetCommentFinish(JSONObject result) {

    }

    @Override
    public void onGetSunnetCommentListFinish(JSONObject result) {

    }
}
