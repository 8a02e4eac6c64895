/*
 * Shows one news channel as a pull-to-refresh list. The list is first filled from the JSON stored
 * for the channel, then from NewsService results delivered to this fragment's handler callbacks.
 * initViews reads the channel key and display name from the arguments and wires the pull gestures;
 * initData creates the adapter and service and sends the first page request. The callbacks rebuild
 * or extend the shared dataSource list, which the adapter renders and the click listener reads by
 * position. A page-0 result replaces the list and the stored copy, later pages append, and each
 * row's docTagType decides which screen a tap opens.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowDetialActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.adapter.SecondNewsAdapterFirst;
import com.fenronix.wirelessdongguan.adapter.ViewPagerAdapter;
import com.fenronix.wirelessdongguan.bean.ChannelItem;
import com.fenronix.wirelessdongguan.component.HeadViewPager;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.NewsService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//新闻频道fragment
public class SecondNewsHomeFragment extends BaseFragment implements NewsService.NewsServiceHandler {

    /**
     * The pull container and the list inside it. initViews assigns both, and initData sets the
     * adapter on the list, so initData has to run after initViews.
     */
    PullToRefreshLayout refresh_view;
    PullableListView pulltoRefreshScrollerview;


    private String channelName;
    private String name;

    private TextView headNewsText;

    /**
     * Row maps shown by the adapter and read by the click listener at the same position, so every
     * change to this list must be followed by mAdapter.notifyDataSetChanged(). Keys are strings
     * such as docid, doctitle and docTagType, and every row built here stores docTagType as an
     * Integer.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    SecondNewsAdapterFirst mAdapter;
    /**
     * Page index sent to NewsService. At 0 the response replaces the list and the stored copy; at
     * higher values it appends. Pull-down resets it to 0, and pull-up increments it before
     * requesting.
     */
    public int currentIndex = 0;
    /**
     * Stays 0 until the first successful list response and is 1 from then on. The update-count
     * toast is shown only for page-0 responses after that, so the first load after opening the
     * channel shows none.
     */
    public int isshowToast = 0;
    DisplayImageOptions options1;


    HeadViewPager autoScrollViewPager;

    private NewsService newsService;
    private SharedPreferences settings;
    private BroadcastReceiver refreshnewsReceiver;


    private ProgressBar mainProgressBar;
    private TextView listItemMainTag;
    private ImageView[] dots;
    private LinearLayout guidePointLayout1;

    private RelativeLayout headAutoscrollerview;

    private ViewPagerAdapter marqueeAdapter;
    ArrayList<HashMap<String, String>> lstImageItem = new ArrayList<HashMap<String, String>>();
    private ArrayList<View> mImageList = new ArrayList<>();
    ArrayList<HashMap<String, Object>> marqueeDataSource = new ArrayList<HashMap<String, Object>>();
    private int viewpagerCurrentIndex = 0;
    ArrayList<ChannelItem> newsClassify = new ArrayList<ChannelItem>();

    /**
     * Builds "longitude,latitude" from the preferences loaded in initData. With nothing stored,
     * both parts default to empty and the result is just ",". settings must already be assigned,
     * so this cannot run before initData.
     */
    private String getCurrLocation() {
        String currLocation = settings.getString("longitude", "") + "," + settings.getString("latitude", "");
        return currLocation;
    }


    @Override
    protected void initData() {
        // The preferences are loaded before the first request below, because getCurrLocation reads
        // them to build the location argument.
        settings = getContext().getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);
        // The adapter is given dataSource itself, so rows cleared or added later reach it through
        // notifyDataSetChanged rather than through a new adapter.
        mAdapter = new SecondNewsAdapterFirst(getActivity(), dataSource);
        pulltoRefreshScrollerview.setAdapter(mAdapter);
        // The fragment is its own NewsServiceHandler, so the outcome of each list request comes
        // back in onGetNewsListFinish or onRequestFailed.
        newsService = new NewsService(this);
        // The first page is requested before initCache fills the list from storage. Both initCache
        // and a successful page-0 response clear dataSource before rebuilding it, so whichever of
        // the two runs later decides what the list shows.
        newsService._getNewsListInfo(currentIndex, channelName,isFilter, getCurrLocation());
        initCache();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshnews");
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle carrying channelName and name.
        // channelName is the key for requests and the stored copy; name is the label used in
        // toasts and analytics events.
        Bundle bundles = getArguments();
        channelName = bundles.getString("channelName");
        name = bundles.getString("name");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_second_news_first, null);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pulltoRefreshScrollerview = (PullableListView) view.findViewById(R.id.listView);
        pulltoRefreshScrollerview.setOnItemClickListener(onListItemClickListener);
        // Both gestures wait 2000 ms through a Handler created on the UI thread, then set the page
        // and filter values and send the request. The control's finish call is made right after
        // sending, so the indicator closes without waiting; the response is handled later in
        // onGetNewsListFinish.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
// 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A pull-down starts over from page 0 with isFilter 0. The response then
                        // replaces the whole list and overwrites the stored copy.
                        isFilter=0;
                        // 千万别忘了告诉控件刷新完毕了哦！
                        currentIndex = 0;
                        newsService._getNewsListInfo(currentIndex, channelName,isFilter,getCurrLocation());
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
// 加载更多操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        isFilter=1;
                        // The page number is raised before the request, so the response is handled
                        // with currentIndex above 0 and takes the append branch. For example, the
                        // first pull-up after a refresh asks for page 1.
                        currentIndex++;
                        newsService._getNewsListInfo(currentIndex, channelName,isFilter,getCurrLocation());
                        refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 2000);

            }
        });
        // Hidden by onGetNewsListFinish on every list response, and by onRequestFailed when a list
        // request fails.
        mainProgressBar = (ProgressBar) view.findViewById(R.id.mainProgressBar);
        int screenWidth = 0;
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        return view;
    }

    /**
     * Rebuilds dataSource from the JSON stored for this channel, using the same row layout as a
     * page-0 response, so the list has content before the network answers. Any exception on the
     * way lands in the outer catch, which deletes the stored copy for this channel. That includes
     * text that does not parse, which leaves myJsonObject null so the next call throws. In that
     * case the list keeps whatever rows were added before the exception, and the adapter is not
     * notified.
     */
    public void initCache() {
        //加载之前的缓存数据
        try {
            String dt = Channel.getChannelData(channelName);
            // With no stored copy, the list is left unchanged and the adapter is not notified.
            if (dt != null) {
                dataSource.clear();
                JSONObject myJsonObject = null;
                try {
                    myJsonObject = new JSONObject(dt);
                } catch (JSONException e) {
                }
                dataSource.clear();
                int docCount = 0;
                JSONArray rows = myJsonObject.optJSONArray("docs");
                JSONObject townnews = myJsonObject.optJSONObject("townnews");
                JSONArray advertises = myJsonObject.optJSONArray("advertises");
                // Extra rows are interleaved by document index: the townnews row goes in before
                // document 2 and the advertisement row before document 6. With 10 documents and
                // both present, the list is doc0, doc1, town, doc2..doc5, ad, doc6..doc9, which is
                // 12 rows with the ad at position 7. With 2 or fewer documents neither row is
                // inserted; with 6 or fewer the ad row is not.
                if (rows != null && rows.length() > 0) {
                    docCount = rows.length();
                    for (int i = 0; i < docCount; i++) {
                        if (i ==2&&townnews!=null&&townnews.length()>0){
                                HashMap<String, Object> hash = new HashMap<>();
                                hash.put("docabstract", townnews.opt("title"));
                                // The town row uses the fixed docid 1666666 and docTagType 200.
                                // The click listener routes type 200 to WebsiteActivity, passing
                                // docurl and this row's name as the title.
                                hash.put("docid", 1666666);
                                hash.put("docfirstimg", townnews.opt("logo"));
                                hash.put("name", townnews.opt("name"));
                                hash.put("doctitle", townnews.opt("title"));
                                hash.put("docurl", townnews.opt("url"));
                                hash.put("docHasPic", 1);
                                hash.put("docMulPic", 0);
                                hash.put("docpubtime", townnews.opt("time"));
                                hash.put("docisseenread", 0);
                                hash.put("issubtitle", 0);
                                hash.put("subtitle", townnews.opt("title"));
                                hash.put("docTagType", 200);
                                dataSource.add(hash);
                        }
                        // All advertisements go into a single row of docTagType 100, stored under
                        // adverviseDataSource, and each entry's picUrl is stored as docfirstimg.
                        // The click listener has no branch for 100, so tapping this row opens
                        // nothing from this fragment.
                        if (i ==6&&advertises!=null&&advertises.length()>0){
                            HashMap<String, Object> hash = new HashMap<>();
                                    ArrayList<HashMap<String, Object>> adverviseDataSource = new ArrayList<HashMap<String, Object>>();
                                    for (int a = 0; a < advertises.length(); a++) {
                                        JSONObject row11 = (JSONObject) advertises.opt(a);
                                        HashMap<String, Object> hash1 = new HashMap<>();
                                        hash1.put("createTime", row11.opt("createTime"));
                                        hash1.put("id", row11.opt("id"));
                                        hash1.put("isNeedLogin", row11.opt("isNeedLogin"));
                                        hash1.put("docfirstimg", row11.opt("picUrl"));
                                        hash1.put("title", row11.opt("title"));
                                        hash1.put("url", row11.opt("url"));
                                        adverviseDataSource.add(hash1);
                                    }
                                    hash.put("adverviseDataSource", adverviseDataSource);
                                    hash.put("docTagType", 100); // 100代表广告类型
                                    hash.put("docfirstimg", "");
                                    dataSource.add(hash);
                        }
                        // The document's own row is added after any inserted row, which is what
                        // places the inserted row in front of document i.
                        JSONObject row = (JSONObject) rows.opt(i);
                        HashMap<String, Object> hash = new HashMap<>();
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract", row.optString("docabstract"));
                        hash.put("docfirstimg", row.optString("docfirstimg"));
                        hash.put("docurl", row.optString("docurl"));
                        // The row's docpubtime is filled from the response's docreltime field.
                        hash.put("docpubtime", row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread", row.optInt("docisseenread"));
                        hash.put("docreadcount", row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));
                        //多图
                        if (row.optInt("docTagType") == 2) {
                            // For picture-set news (docTagType 2), each picDesc entry becomes a
                            // map holding its caption, the parent document's title and its picurl.
                            // The maps are stored as docpics for PictureDetialActivity. The raw
                            // array is also wrapped as {"pics": [...]} text under url, which the
                            // click listener passes on.
                            JSONArray picArray = row.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            JSONObject json1;
                            for (int js = 0; js < picArray.length(); js++) {
                                json1 = picArray.optJSONObject(js);
                                HashMap<String, Object> hash1 = new HashMap<>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl", json1.optString("picurl"));
                                dataSource1.add(hash1);
                            }
                            hash.put("docpics", dataSource1);
                            JSONObject pics = new JSONObject();
                            try {
                                pics.put("pics", picArray);
                                String url = pics.toString();
                                hash.put("url", url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A separate string list, built for documents of any type, is what the
                        // click listener hands to NewsCommentsActivity as imgs. An entry that
                        // getString cannot read is logged and skipped, so this list can be shorter
                        // than the array.
                        JSONArray picArray = row.optJSONArray("pics");
                        if (null != picArray) {
                            List<String> pics = new ArrayList<String>();
                            for (int idx = 0; idx < picArray.length(); idx++) {
                                try {
                                    pics.add(picArray.getString(idx));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }
                        dataSource.add(hash);
                    }
                }
                // Tells the adapter the list was replaced; it is reached only when a stored copy
                // existed and was read without an exception.
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Channel.deleteByChannelName(channelName);
        }
    }

    /**
     * Posts the toast to the UI thread so it can be called from any thread. Nothing is shown once
     * the fragment is detached and getActivity() returns null.
     */
    private void showMessage(final String str) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * This fragment does not use street-news or channel-list results, so both callbacks leave its
     * state unchanged.
     */
    @Override
    public void onGetStreetNewsListFinish(JSONObject response) {

    }

    @Override
    public void onGetChannelsFinish(JSONObject response) {

    }

    /**
     * Filter value sent with every list request: 0 for the first load and pull-down, 1 for
     * pull-up. Responses never reset it, so the value from the last gesture stays until the next
     * one.
     */
    int isFilter=0;
    @Override
    public void onRequestFailed(int statusCode, int requestTag) {
        // Only failures of the news-list request are handled, matched by the ordinal of
        // GET_NEWSLIST. The network toast and hiding the progress bar happen for every such
        // failure. The second "no update" toast is skipped only when page 0 fails while the list
        // is still empty.
        if (requestTag == NewsService.NewsRequestType.GET_NEWSLIST.ordinal()) {
            showMessage("加载失败,请检查您的网络设置~");
            mainProgressBar.setVisibility(View.GONE);
            if (currentIndex == 0 && dataSource.size() == 0) {
                //第一次进入，获取网络数据
            } else {
                NewDataToast.makeText(getActivity(), "网络错误，暂时没有内容更新~", false).show();
            }
        }
    }

    @Override
    public void onGetNewsListFinish(JSONObject response) {
        // "0000" in status marks success. Any other status only shows the no-more-data toast and
        // hides the progress bar, leaving the list and the stored copy untouched.
        if (response.optString("status").equals("0000")) {
            // The update count is worked out before the stored copy is overwritten below, because
            // it compares the new docs against the previously stored ones.
            if (currentIndex == 0 && isshowToast == 1) {
                JSONArray selectDocs = response.optJSONArray("docs");
                // Starts at -1 and is set to the stored document count when a stored docs array
                // exists. It then drops by one for each new document whose docid appears among the
                // stored ones: 20 stored, 20 new and 15 shared ids gives 20 - 15 = 5, the "updated
                // 5" toast. With no stored copy it stays -1 and falls to the last branch, the
                // "more than 10" toast, as any count above 10 does.
                int newsUpdateNum = -1; //新闻更新数量
                String data = Channel.getChannelData(channelName);
                if (data != null) {
                    JSONObject myJsonObject = null;
                    try {
                        myJsonObject = new JSONObject(data);
                        if (myJsonObject != null) {
                            JSONArray rows1 = myJsonObject.optJSONArray("docs");
                            if (rows1 != null) {
                                newsUpdateNum = rows1.length();
                                for (int j = 0; j < selectDocs.length(); j++) {
                                    JSONObject row1 = (JSONObject) selectDocs.opt(j);
                                    for (int s = 0; s < rows1.length(); s++) {
                                        JSONObject row2 = (JSONObject) rows1.opt(s);
                                        if (row1.optInt("docid") == row2.optInt("docid")) {
                                            newsUpdateNum--;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                    }
                }
                //刷新成功后再弹出
                if (newsUpdateNum == 0) {
                    NewDataToast.makeText(getActivity(), name + "暂时没有内容更新~", false).show();
                } else if (newsUpdateNum > 0 && newsUpdateNum <= 10) {
                    NewDataToast.makeText(getActivity(), name + "成功为您更新" + newsUpdateNum + "条内容~", false).show();
                } else {
                    NewDataToast.makeText(getActivity(), name + "成功为您更新超过10条内容~", false).show();
                }
            }
            isshowToast = 1;
            // Page-0 responses are saved as the channel's stored JSON. initCache reads it on the
            // next start, and the comparison above reads it on the next refresh. Later pages are
            // not saved, so the stored copy holds only the first page.
            if (currentIndex == 0) {
                Channel channel = Channel.queryByChannelName(channelName);
                channel.channelData = response.toString();
                channel.save();
            }
            // Page 0 rebuilds the list with the same interleaving as initCache: townnews before
            // document 2, advertisements before document 6.
            if (currentIndex == 0) {
                dataSource.clear();
                int docCount = 0;
                JSONArray rows = response.optJSONArray("docs");
                JSONObject townnews = response.optJSONObject("townnews");
                JSONArray advertises = response.optJSONArray("advertises");
                if (rows != null && rows.length() > 0) {
                    docCount = rows.length();
                    for (int i = 0; i < docCount; i++) {
                        if (i ==2&&townnews!=null&&townnews.length()>0){
                            HashMap<String, Object> hash = new HashMap<>();
                            hash.put("docabstract", townnews.opt("title"));
                            hash.put("docid", 1666666);
                            hash.put("docfirstimg", townnews.opt("logo"));
                            hash.put("name", townnews.opt("name"));
                            hash.put("doctitle", townnews.opt("title"));
                            hash.put("docurl", townnews.opt("url"));
                            hash.put("docHasPic", 1);
                            hash.put("docMulPic", 0);
                            hash.put("docpubtime", townnews.opt("time"));
                            hash.put("docisseenread", 0);
                            hash.put("issubtitle", 0);
                            hash.put("subtitle", townnews.opt("title"));
                            hash.put("docTagType", 200);
                            dataSource.add(hash);
                        }
                        if (i ==6&&advertises!=null&&advertises.length()>0){
                            HashMap<String, Object> hash = new HashMap<>();
                            ArrayList<HashMap<String, Object>> adverviseDataSource = new ArrayList<HashMap<String, Object>>();
                            for (int a = 0; a < advertises.length(); a++) {
                                JSONObject row11 = (JSONObject) advertises.opt(a);
                                HashMap<String, Object> hash1 = new HashMap<>();
                                hash1.put("createTime", row11.opt("createTime"));
                                hash1.put("id", row11.opt("id"));
                                hash1.put("isNeedLogin", row11.opt("isNeedLogin"));
                                hash1.put("docfirstimg", row11.opt("picUrl"));
                                hash1.put("title", row11.opt("title"));
                                hash1.put("url", row11.opt("url"));
                                adverviseDataSource.add(hash1);
                            }
                            hash.put("adverviseDataSource", adverviseDataSource);
                            hash.put("docTagType", 100); // 100代表广告类型
                            hash.put("docfirstimg", "");
                            dataSource.add(hash);
                        }
                        JSONObject row = (JSONObject) rows.opt(i);
                        HashMap<String, Object> hash = new HashMap<>();
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract", row.optString("docabstract"));
                        hash.put("docfirstimg", row.optString("docfirstimg"));
                        hash.put("docurl", row.optString("docurl"));
                        hash.put("docpubtime", row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread", row.optInt("docisseenread"));
                        hash.put("docreadcount", row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));
                        //多图
                        if (row.optInt("docTagType") == 2) {
                            JSONArray picArray = row.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            JSONObject json1;
                            for (int js = 0; js < picArray.length(); js++) {
                                json1 = picArray.optJSONObject(js);
                                HashMap<String, Object> hash1 = new HashMap<>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl", json1.optString("picurl"));
                                dataSource1.add(hash1);
                            }
                            hash.put("docpics", dataSource1);
                            JSONObject pics = new JSONObject();
                            try {
                                pics.put("pics", picArray);
                                String url = pics.toString();
                                hash.put("url", url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        JSONArray picArray = row.optJSONArray("pics");
                        if (null != picArray) {
                            List<String> pics = new ArrayList<String>();
                            for (int idx = 0; idx < picArray.length(); idx++) {
                                try {
                                    pics.add(picArray.getString(idx));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }
                        dataSource.add(hash);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Later pages append plain document rows only; any townnews or advertisements in
                // the response are not read.
                JSONArray selectDocs = response.optJSONArray("docs");
                if (selectDocs != null && selectDocs.length() > 0) {
                    for (int i = 1; i < selectDocs.length(); i++) {
                        JSONObject row = (JSONObject) selectDocs.opt(i);
                        HashMap<String, Object> hash = new HashMap<>();
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract", row.optString("docabstract"));
                        hash.put("docfirstimg", row.optString("docfirstimg"));
                        hash.put("docurl", row.optString("docurl"));
                        hash.put("docpubtime", row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread", row.optInt("docisseenread"));
                        hash.put("docreadcount", row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));
                        //多图
                        if (row.optInt("docTagType") == 2) {
                            JSONArray picArray = row.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            JSONObject json1;
                            for (int js = 0; js < picArray.length(); js++) {
                                json1 = picArray.optJSONObject(js);
                                HashMap<String, Object> hash1 = new HashMap<>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl", json1.optString("picurl"));
                                dataSource1.add(hash1);
                            }
                            hash.put("docpics", dataSource1);
                            JSONObject pics = new JSONObject();
                            try {
                                pics.put("pics", picArray);
                                String url = pics.toString();
                                hash.put("url", url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        JSONArray picArray = row.optJSONArray("pics");
                        if (null != picArray) {
                            List<String> pics = new ArrayList<String>();
                            for (int idx = 0; idx < picArray.length(); idx++) {
                                try {
                                    pics.add(picArray.getString(idx));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }
                        dataSource.add(hash);
                    }

                } else {
                    // An empty or missing docs array on a later page shows the no-more-data toast;
                    // the adapter is still notified, with the list unchanged.
                    showMessage("没有更多数据~");
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showMessage("没有更多数据~");
        }
        // Runs on every list response, successful or not, so the first load's spinner always goes
        // away.
        mainProgressBar.setVisibility(View.GONE);
    }


    /**
     * Routes a tap by the row's docTagType, read from dataSource at the tapped position and cast
     * with (int). Types 0, 1, 4, 7, 9, 10 and 11 open NewsCommentsActivity; 2 opens the picture
     * viewer; 5 and 6 open HeadActivityCommentsActivity; 8 opens ImageTextOnshowDetialActivity.
     * Type 3 does the same as 5 but needs a logged-in user, and 200, 12 and 13 open
     * WebsiteActivity. Other values, including the advertisement row's 100, do nothing.
     */
    private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if ((int) dataSource.get(position).get("docTagType") == 1 || (int) dataSource.get(position).get("docTagType") == 0 || (int) dataSource.get(position).get("docTagType") == 7 || (int) dataSource.get(position).get("docTagType") == 4 || (int) dataSource.get(position).get("docTagType") == 9 || (int) dataSource.get(position).get("docTagType") == 10 || (int) dataSource.get(position).get("docTagType") == 11) {
                //文字新闻
                Intent newsintent = new Intent(getActivity(), NewsCommentsActivity.class);
                Bundle newsbundle = new Bundle();
                // docurl, title, abstract and first image go to the comment screen, and pics
                // becomes imgs. pics is set only when the document had a pics array; otherwise a
                // null list is passed.
                newsbundle.putString("docurl", dataSource.get(position).get("docurl").toString());
                newsbundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                newsbundle.putString("docabstract", dataSource.get(position).get("docabstract").toString());
                newsbundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                newsbundle.putInt("docId", (int) dataSource.get(position).get("docid"));
                newsbundle.putStringArrayList("imgs", (ArrayList<String>) dataSource.get(position).get("pics"));
                newsintent.putExtras(newsbundle);
                startActivity(newsintent);
                // Each open is logged as a "news" analytics event with value 1, with the channel
                // name appended in parentheses to the id and title. For example, docid 42 in
                // channel X is sent as "42(X)".
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("chnldesc", name);
                map_value.put("docId", dataSource.get(position).get("docid") + "(" + name + ")");
                map_value.put("doctitle", dataSource.get(position).get("doctitle").toString() + "(" + name + ")");
                MobclickAgent.onEventValue(getActivity(), "news", map_value, 1);
            } else if ((int) dataSource.get(position).get("docTagType") == 2) {
                //图片新闻
                Intent picintent = new Intent(getActivity(), PictureDetialActivity.class);
                Bundle picbundle = new Bundle();
                // docpics, the caption list built for type 2, is wrapped in a one-element outer
                // list before being put as a parcelable list. url carries the {"pics": [...]} text
                // built alongside it.
                ArrayList<HashMap<String, Object>> docpics = (ArrayList<HashMap<String, Object>>) dataSource.get(position).get("docpics");
                ArrayList docpicsoflist = new ArrayList();
                docpicsoflist.add(docpics);
                picbundle.putParcelableArrayList("pics", docpicsoflist);
                picbundle.putInt("docid", (int) dataSource.get(position).get("docid"));
                picbundle.putString("docMainTitle", dataSource.get(position).get("doctitle").toString());
                picbundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                picbundle.putString("url", dataSource.get(position).get("url").toString());
                picintent.putExtras(picbundle);
                startActivity(picintent);
            } else if ((int) dataSource.get(position).get("docTagType") == 5 || (int) dataSource.get(position).get("docTagType") == 6) {
                Intent activityintent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
                Bundle activitybundle = new Bundle();
                // For activity rows the address comes from thirdurl rather than docurl. The open
                // is logged as an "activity" event with the title and that address.
                activitybundle.putString("docurl", dataSource.get(position).get("thirdurl").toString());
                activitybundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                activitybundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                activitybundle.putInt("docId", (int) dataSource.get(position).get("docid"));
                activityintent.putExtras(activitybundle);
                startActivity(activityintent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("活动activity", dataSource.get(position).get("doctitle").toString());
                map_value.put("活动activityURL", dataSource.get(position).get("thirdurl").toString());
                MobclickAgent.onEventValue(getActivity(), "activity", map_value, 1);
            } else if ((int) dataSource.get(position).get("docTagType") == 8) {
                Intent activityintent = new Intent(getActivity(), ImageTextOnshowDetialActivity.class);
                Bundle activitybundle = new Bundle();
                // Type 8 passes thirdurl as the id extra and nothing else.
                activitybundle.putString("id", dataSource.get(position).get("thirdurl").toString());
                activityintent.putExtras(activitybundle);
                startActivity(activityintent);
            } else if ((int) dataSource.get(position).get("docTagType") == 3) {
                //用户信息
                WirelessUser userInfo = WirelessUser.currentUser();
                // Type 3 checks for a current user first. Without one it opens LoginActivity with
                // a prompt and keeps no record of the row, so the user must tap it again after
                // logging in.
                if (userInfo != null) {
                    Intent activityintent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
                    Bundle activitybundle = new Bundle();
                    activitybundle.putString("docurl", dataSource.get(position).get("thirdurl").toString());
                    activitybundle.putString("docTitle", dataSource.get(position).get("doctitle").toString());
                    activitybundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
                    activitybundle.putInt("docId", (int) dataSource.get(position).get("docid"));
                    activityintent.putExtras(activitybundle);
                    startActivity(activityintent);
                    HashMap<String, String> map_value1 = new HashMap<String, String>();
                    map_value1.put("活动activity", dataSource.get(position).get("doctitle").toString());
                    map_value1.put("活动activityURL", dataSource.get(position).get("thirdurl").toString());
                    MobclickAgent.onEventValue(getActivity(), "activity", map_value1, 1);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    Toast.makeText(getActivity(), "进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();
                }

            } else if ((int) dataSource.get(position).get("docTagType") == 200 || (int) dataSource.get(position).get("docTagType") == 12 || (int) dataSource.get(position).get("docTagType") == 13) {
                Intent intent = new Intent(getActivity(), WebsiteActivity.class);
                Bundle bundle = new Bundle();
                // docurl becomes the website address. The title prefers name, which only the
                // townnews row sets, and falls back to doctitle; the fixed type 100 is passed
                // alongside.
                bundle.putString("website", dataSource.get(position).get("docurl").toString());
                bundle.putString("title", dataSource.get(position).get("name") != null ? dataSource.get(position).get("name").toString() : dataSource.get(position).get("doctitle").toString());
                bundle.putInt("type", 100);
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("服务类型service", dataSource.get(position).get("doctitle").toString());
                map_value.put("服务类型serviceURL", dataSource.get(position).get("docurl").toString());
                MobclickAgent.onEventValue(getActivity(), "Service", map_value, 1);
            }
        }
    };

}
