/*
 * Shows one of several hotline listings, chosen by the "cateID" fragment argument, and fetches its
 * data through SunHotLineService, which reports back through the handler methods below. Each list
 * callback turns the JSON response into maps in the shared dataSource list and attaches the
 * adapter for that kind of row. Pulling down resets page to 1 and sets pull so the next callback
 * replaces the rows. Loading more raises page and leaves pull false so new rows are appended.
 * Category 4 fills a tag view instead of the list, category 6 shows a search box, and row taps
 * dispatch on the same cateId, reading the "id" of the tapped map.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;
import com.niceapp.lib.tagview.widget.TagView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.SunHotLineDepartmentDetialActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLineQuestionDetialActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.adapter.SunHotLineDepartmentItemAdapter;
import com.fenronix.wirelessdongguan.adapter.SunHotLineItemForumAdapter;
import com.fenronix.wirelessdongguan.adapter.SunHotLineItemInterviewAdapter;
import com.fenronix.wirelessdongguan.adapter.SunHotLineItemQuestionAdapter;
import com.fenronix.wirelessdongguan.adapter.SunHotLineReplyItemAdapter;
import com.fenronix.wirelessdongguan.adapter.SunHotLineSearchItemAdapter;
import com.fenronix.wirelessdongguan.httpservice.SunHotLineService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the service's callback interface, so the service built in onCreateView with this as
 * its handler delivers every result and failure to the methods below.
 */
public class SunHotLineFragment extends Fragment implements SunHotLineService.SunHotLineServiceHandler {
    private ListView sunhotListview;
    private EditText searchEditText;
    private RelativeLayout searchLayout;
    private ImageView searchImage;


    private PullToRefreshLayout refresh_view;
    private RelativeLayout loadFailLayout;

    private SunHotLineService sunHotLineService;
    private SunHotLineItemQuestionAdapter sunHotQuestionAdapter;
    private SunHotLineReplyItemAdapter sunHotReplyAdapter;
    private SunHotLineItemInterviewAdapter sunHotInterviewAdapter;
    private SunHotLineItemForumAdapter sunHotForumAdapter;
    private SunHotLineDepartmentItemAdapter sunHotDepartmentAdapter;
    private SunHotLineSearchItemAdapter sunHotLineSearchItemAdapter;

    /**
     * One list shared by all six adapters, which are all built on it. Each callback refills it and
     * then sets its own adapter. Row keys differ by category, so the rows and the adapter must
     * come from the same callback.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    /**
     * The 1-based page number sent with a page size of 20. Refresh resets it to 1, load more adds
     * 1, and the retry layout reuses whatever value it holds.
     */
    private int page = 1;
    private ProgressBar progressBar;
    private TagListView tagview;
    /**
     * Tags built from the street response for category 4; cleared on each street callback before
     * being refilled.
     */
    private List<Tag> mTags = new ArrayList<Tag>();

    /**
     * True after a pull-down refresh and false after load more. The question, reply, interview and
     * forum callbacks clear dataSource only when it is true. It starts false, which does nothing
     * on the first load because the list is still empty then.
     */
    private Boolean pull = false;
    /**
     * Picks the request to send and what a row tap opens. Values 0, 1, 2, 3 and 5 are paged or
     * plain lists, 4 is the street tags and 6 is search; other values send nothing.
     */
    private int cateId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without an arguments bundle the fragment falls back to category 0, the question list.
        cateId = args != null ? args.getInt("cateID") : 0;
        View view = inflater.inflate(R.layout.fragment_sunhotline, container, false);
        // The service must exist before any request below. Passing this makes the fragment's
        // callbacks receive the responses.
        sunHotLineService = new SunHotLineService(this);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(0);
                        // Both must be set before the request so the callback clears the old rows.
                        // Example: after pages 1 to 3 have shown 60 rows, a refresh asks for page
                        // 1 and the response replaces the 60 rows with 20.
                        page = 1;
                        pull = true;

                        // Categories 4 and 6 fall to default here, so pulling only closes the
                        // indicator for them.
                        switch (cateId) {
                            case 0:
                                sunHotLineService._getQuestionListInfo(20, page);
                                break;
                            case 1:
                                sunHotLineService._getReplyListInfo(20, page);
                                break;
                            case 2:
                                sunHotLineService._getInterviewListInfo(20, page);
                                break;
                            case 3:
                                // The department request takes no page arguments, and its callback
                                // clears the list every time.
                                sunHotLineService._getDepartmentListInfo();
                                break;
                            case 5:
                                sunHotLineService._getForumListInfo(20, page);
                                break;
                            default:
                                break;
                        }


                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        refresh_view.loadmoreFinish(0);
                        // Example: the first load asked for page 1. The first load more asks for
                        // page 2 with 20 rows, and because pull is false they are appended after
                        // the first 20.
                        page += 1;
                        pull = false;
                        switch (cateId) {
                            case 0:
                                sunHotLineService._getQuestionListInfo(20, page);
                                break;
                            case 1:
                                sunHotLineService._getReplyListInfo(20, page);
                                break;
                            case 2:
                                sunHotLineService._getInterviewListInfo(20, page);
                                break;
                            case 3:
                                sunHotLineService._getDepartmentListInfo();
                                break;
                            case 5:
                                sunHotLineService._getForumListInfo(20, page);
                                break;
                            default:
                                break;
                        }
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });

        sunhotListview = (ListView) view.findViewById(R.id.sunhotListview);
        searchEditText = (EditText) view.findViewById(R.id.searchEditText);
        searchLayout = (RelativeLayout) view.findViewById(R.id.searchLayout);
        tagview = (TagListView) view.findViewById(R.id.tagview);
        // A tag tap opens department detail with the tag id under "questionID" and its title as
        // "departmentName", the same extras a category 3 row tap sends.
        tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                Toast.makeText(getActivity(), tag.getTitle(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), SunHotLineDepartmentDetialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("questionID", tag.getId());
                bundle.putString("departmentName", tag.getTitle());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });
        searchImage = (ImageView) view.findViewById(R.id.searchImage);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text is sent exactly as typed, even when empty. The reply arrives in
                // onGetSunHotLineSearchFinish, which fills the list with the search adapter.
                progressBar.setVisibility(View.VISIBLE);
                sunHotLineService._searchQuestion(searchEditText.getText().toString());
            }
        });

        // Every adapter wraps the same dataSource, so refilling it and calling
        // notifyDataSetChanged on the current adapter is enough to redraw.
        sunHotQuestionAdapter = new SunHotLineItemQuestionAdapter(getActivity(), dataSource);
        sunHotReplyAdapter = new SunHotLineReplyItemAdapter(getActivity(), dataSource);
        sunHotInterviewAdapter = new SunHotLineItemInterviewAdapter(getActivity(), dataSource);
        sunHotForumAdapter = new SunHotLineItemForumAdapter(getActivity(), dataSource);
        sunHotDepartmentAdapter = new SunHotLineDepartmentItemAdapter(getActivity(), dataSource);
        sunHotLineSearchItemAdapter = new SunHotLineSearchItemAdapter(getActivity(), dataSource);
        // The listener is a field initialised when the fragment is constructed, so it is already
        // set when this line runs.
        sunhotListview.setOnItemClickListener(onItemClickListener);

        /*加载失败*/
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);
        // Retry sends the request for the current page again and leaves pull unchanged. After a
        // failed load more of page 3, a tap asks for page 3 again and appends it. Unlike refresh,
        // this also covers category 4.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                switch (cateId) {
                    case 0:
                        sunHotLineService._getQuestionListInfo(20, page);
                        break;
                    case 1:
                        sunHotLineService._getReplyListInfo(20, page);
                        break;
                    case 2:
                        sunHotLineService._getInterviewListInfo(20, page);
                        break;
                    case 3:
                        sunHotLineService._getDepartmentListInfo();
                        break;
                    case 5:
                        sunHotLineService._getForumListInfo(20, page);
                        break;
                    case 4:
                        sunHotLineService._getStreetListInfo();
                        break;
                    default:
                        break;
                }

            }
        });

        // The click listeners above use progressBar, but they run only later on a tap, by which
        // time it is assigned. The initial request below sends page 1.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        switch (cateId) {
            case 0:
                sunHotLineService._getQuestionListInfo(20, page);
                break;
            case 1:
                sunHotLineService._getReplyListInfo(20, page);
                break;
            case 2:
                sunHotLineService._getInterviewListInfo(20, page);
                break;
            case 3:
                sunHotLineService._getDepartmentListInfo();
                break;
            case 5:
                sunHotLineService._getForumListInfo(20, page);
                break;
            case 4:
                sunHotLineService._getStreetListInfo();
                break;
            // Search sends no request up front. It shows the search box and tag view and hides the
            // refresh container.
            case 6:
                searchLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tagview.setVisibility(View.VISIBLE);
                refresh_view.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        return view;
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread. It is skipped when
     * the fragment has no activity.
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
    public void onRequestFailed(int statusCode, int tag) {
        showMsg("获取失败!");
        progressBar.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetSunHotLineQuestionFinish(org.json.JSONObject response) {
        // Clear only on refresh; after load more the new page is appended to the existing rows.
        if (pull)
            dataSource.clear();
        sunhotListview.setVisibility(View.VISIBLE);
        // Status "0000" marks success. Any other status shows resMsg and the retry layout and
        // keeps whatever rows were already there.
        if (response.optString("status").equals("0000")) {
            loadFailLayout.setVisibility(View.GONE);
            JSONArray dataArray = response.optJSONObject("hotline").optJSONArray("questionlist");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                HashMap hash = new HashMap<String, Object>();
                hash.put("departmentname", data.optString("departmentname"));
                hash.put("departmentid", data.optInt("departmentid"));
                hash.put("title", data.optString("title"));
                hash.put("id", data.optInt("id"));
                // The question adapter's "lastanswerdate" key is filled from the response's
                // "auditdate" field.
                hash.put("lastanswerdate", data.optString("auditdate"));
                hash.put("username", data.optString("username"));
                hash.put("code", data.optInt("code"));
                hash.put("expert", data.optInt("expert"));
                hash.put("questiontype", data.optInt("questiontype"));

                dataSource.add(hash);
            }
            // Setting the adapter on each response is what switches the list to this category's
            // row layout. notifyDataSetChanged then picks up the added rows.
            sunhotListview.setAdapter(sunHotQuestionAdapter);
            sunHotQuestionAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        } else {
            showMsg(response.optString("resMsg"));
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetSunHotLineReplyFinish(JSONObject response) {
        if (pull)
            dataSource.clear();
        // Here the refresh container is made visible, whereas the question callback shows the list
        // view itself.
        refresh_view.setVisibility(View.VISIBLE);
        if (response.optString("status").equals("0000")) {
            loadFailLayout.setVisibility(View.GONE);
            JSONArray dataArray = response.optJSONObject("hotline").optJSONArray("questionlist");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                HashMap hash = new HashMap<String, Object>();
                hash.put("departmentname", data.optString("departmentname"));
                hash.put("departmentid", data.optInt("departmentid"));
                hash.put("title", data.optString("title"));
                hash.put("id", data.optInt("id"));
                hash.put("lastanswerdate", data.optString("lastanswerdate"));
                hash.put("auditdate", data.optString("auditdate"));
                hash.put("username", data.optString("username"));
                hash.put("code", data.optInt("code"));
                hash.put("expert", data.optInt("expert"));
                hash.put("questiontype", data.optInt("questiontype"));
                dataSource.add(hash);
            }
            sunhotListview.setAdapter(sunHotReplyAdapter);
            sunHotReplyAdapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);
        } else {
            showMsg(response.optString("resMsg"));
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetSunHotLineInterviewFinish(JSONObject response) {
        if (pull)
            dataSource.clear();
        refresh_view.setVisibility(View.VISIBLE);
        if (response.optString("status").equals("0000")) {
            loadFailLayout.setVisibility(View.GONE);
            // Interview entries sit under "hotlines". Their "id" is later used to build the web
            // page address opened on a tap.
            JSONArray dataArray = response.optJSONObject("hotline").optJSONArray("hotlines");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                HashMap hash = new HashMap<String, Object>();
                hash.put("name", data.optString("name"));
                hash.put("abstract", data.optString("abstract"));
                hash.put("id", data.optInt("id"));
                hash.put("smallpic", data.optString("smallpic"));
                dataSource.add(hash);
            }
            sunhotListview.setAdapter(sunHotInterviewAdapter);
            sunHotInterviewAdapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);
        } else {
            showMsg(response.optString("resMsg"));
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetSunHotLineDepartmentFinish(JSONObject response) {
        // The list is cleared whatever pull is, so a load more in category 3 fetches the full list
        // again and replaces it rather than appending.
        dataSource.clear();
        refresh_view.setVisibility(View.VISIBLE);
        if (response.optString("status").equals("0000")) {
            loadFailLayout.setVisibility(View.GONE);
            // Here "hotline" is itself the array, not an object wrapping one.
            JSONArray dataArray = response.optJSONArray("hotline");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                HashMap hash = new HashMap<String, Object>();
                hash.put("name", data.optString("name"));
                hash.put("id", data.optInt("id"));
                dataSource.add(hash);
            }
            sunhotListview.setAdapter(sunHotDepartmentAdapter);
            sunHotDepartmentAdapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);
        } else {
            showMsg(response.optString("resMsg"));
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetSunHotLineStreetFinish(JSONObject response) {

        // Street data goes to the tag view, and the refresh container is hidden. On failure only
        // the retry layout is shown, with no toast.
        mTags.clear();
        progressBar.setVisibility(View.GONE);
        tagview.setVisibility(View.VISIBLE);
        refresh_view.setVisibility(View.GONE);
        if (response.optString("status").equals("0000")) {
            loadFailLayout.setVisibility(View.GONE);
            JSONArray dataArray = response.optJSONArray("hotline");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                Tag tag = new Tag();
                tag.setTitle(data.optString("name"));
                tag.setId(data.optInt("id"));
                mTags.add(tag);
            }
            // The whole rebuilt tag list is handed over on each response.
            tagview.setTags(mTags);

        } else {
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetSunHotLineForumFinish(JSONObject response) {
        if (pull)
            dataSource.clear();
        refresh_view.setVisibility(View.VISIBLE);
        if (response.optString("status").equals("0000")) {
            loadFailLayout.setVisibility(View.GONE);
            // Forum topics come under "bbstopiclist" and keep reply and view counts for the forum
            // adapter.
            JSONArray dataArray = response.optJSONObject("hotline").optJSONArray("bbstopiclist");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                HashMap hash = new HashMap<String, Object>();
                hash.put("type", data.optString("type"));
                hash.put("code", data.optInt("code"));
                hash.put("title", data.optString("title"));
                hash.put("id", data.optInt("id"));
                hash.put("username", data.optString("username"));
                hash.put("replycount", data.optInt("replycount"));
                hash.put("viewcount", data.optInt("viewcount"));
                hash.put("lastreplydate", data.optString("lastreplydate"));
                hash.put("auditdate", data.optString("auditdate"));
                dataSource.add(hash);
            }
            sunhotListview.setAdapter(sunHotForumAdapter);
            sunHotForumAdapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);
        } else {
            showMsg(response.optString("resMsg"));
            loadFailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetSunHotLineSearchFinish(JSONObject response) {
        // Each search replaces the rows whatever pull is. An empty result shows a hint toast, and
        // the empty list is still attached, so the old rows disappear.
        dataSource.clear();
        refresh_view.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (response.optString("status").equals("0000")) {
            loadFailLayout.setVisibility(View.GONE);
            JSONArray dataArray = response.optJSONObject("hotline").optJSONArray("questionlist");
            if (dataArray.length() == 0)
                showMsg("未搜索出内容，或许可以尝试换个关键字!");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.optJSONObject(i);
                HashMap hash = new HashMap<String, Object>();
                hash.put("departmentname", data.optString("departmentname"));
                hash.put("departmentid", data.optInt("departmentid"));
                hash.put("title", data.optString("title"));
                hash.put("id", data.optInt("id"));
                hash.put("username", data.optString("username"));
                hash.put("code", data.optInt("code"));
                hash.put("expert", data.optInt("expert"));
                hash.put("lastanswerdate", data.optString("lastanswerdate"));
                hash.put("auditdate", data.optString("auditdate"));
                dataSource.add(hash);
            }
            sunhotListview.setAdapter(sunHotLineSearchItemAdapter);
            sunHotLineSearchItemAdapter.notifyDataSetChanged();

            progressBar.setVisibility(View.GONE);
        } else {
            // On a failed search only the message is shown. The progress bar was already hidden
            // above, and the retry layout stays as it was.
            showMsg(response.optString("resMsg"));

        }
    }

    /**
     * Every branch casts the row's "id" to Integer. This works because the callbacks store optInt
     * results, which are boxed as Integer.
     */
    private AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (cateId) {
                case 0: {
                    Intent intent = new Intent(getActivity(), SunHotLineQuestionDetialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("questionID", (Integer) dataSource.get(position).get("id"));
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
                // Category 6 rows come from search results, which carry question ids, so they open
                // question detail just like categories 0 and 1.
                case 1:
                case 6: {
                    Intent intent = new Intent(getActivity(), SunHotLineQuestionDetialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("questionID", (Integer) dataSource.get(position).get("id"));
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
                case 2: {
                    Intent intent = new Intent(getActivity(), WebsiteActivity.class);
                    Bundle bundle = new Bundle();
                    // Interview rows open the in-app web screen with a page address formatted with
                    // the row id, type 0 and a fixed title.
                    bundle.putString("website", String.format("http://app.hotline.example/mobile/ygrxh5/ft/index.html?id=%s&client=app", (Integer) dataSource.get(position).get("id")));
                    bundle.putInt("type", 0);
                    bundle.putString("title", "访谈");
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
                case 3: {
                    Intent intent = new Intent(getActivity(), SunHotLineDepartmentDetialActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("questionID", (Integer) dataSource.get(position).get("id"));
                    // Department rows keep their label under "name", so it is passed as the
                    // department name with the id.
                    bundle.putString("departmentName", dataSource.get(position).get("name").toString());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
                case 5: {
                    Intent intent = new Intent(getActivity(), WebsiteActivity.class);
                    Bundle bundle = new Bundle();
                    // Forum rows open the web screen the same way as interviews, with a forum page
                    // address and its own fixed title.
                    bundle.putString("website", String.format("http://app.hotline.example/mobile/ygrxh5/lt/index.html?id=%s&client=app", (Integer) dataSource.get(position).get("id")));
                    bundle.putString("title", "论坛");
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                break;
                // Category 4 puts no rows in the list; its taps go through the tag listener
                // instead.
                default:
                    break;
            }
        }
    };
}
