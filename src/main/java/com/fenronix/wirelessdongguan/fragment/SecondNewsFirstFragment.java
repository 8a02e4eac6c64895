/*
 * Shows one news channel as a pull-to-refresh list whose header holds a row of shortcut buttons
 * and an image carousel, and sends each tap to a detail, login, web or other screen. initViews
 * builds the views and listeners. initData then attaches the list adapter, asks NewsService for
 * page 0 of channelName and fills everything from the channel's stored response through initCache.
 * NewsService reports back through onGetNewsListFinish or onRequestFailed. A page-0 response
 * replaces the buttons, carousel and list and is saved as the new stored copy, while later pages
 * are appended to the list. The lists dataSource, marqueeDataSource, mImageList and lstImageItem
 * are shared by the parsers, the click listeners and the adapters, so each parser clears and
 * refills them before the views are told to redraw.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextZhiBoDetialActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MedicineWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.OrganizeActivityActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.activity.SearchActivity;
import com.fenronix.wirelessdongguan.activity.VideoOnCommandActivity;
import com.fenronix.wirelessdongguan.activity.WeatherActivity;
import com.fenronix.wirelessdongguan.activity.WeatherQualityActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.adapter.SecondNewsAdapterFirst;
import com.fenronix.wirelessdongguan.adapter.ViewPagerAdapter;
import com.fenronix.wirelessdongguan.bean.ChannelItem;
import com.fenronix.wirelessdongguan.component.FixMainRelativeLayout;
import com.fenronix.wirelessdongguan.component.HeadViewPager;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.NewsService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the NewsServiceHandler for its own NewsService, so list results come back through the
 * callbacks below. currentIndex tells each callback whether a response is a fresh first page (0)
 * or a following page. isFilter records which kind of request was last issued.
 */
public class SecondNewsFirstFragment extends BaseFragment implements NewsService.NewsServiceHandler{
    /**
     * Only ever hidden in this class: at the end of onGetNewsListFinish on every path and when a
     * list request fails. Nothing here shows it again, so a refresh or a load-more runs without
     * it.
     */
    private ProgressBar mainProgressBar;
    /**
     * Carousel container. initViews sets its height from the screen width. The parsers make it
     * visible only after at least one slide document has been read.
     */
    private RelativeLayout headAutoscrollerview;
    private SharedPreferences settings;
    /**
     * Created in initData with this fragment as its handler. Every list request goes through
     * _getNewsListInfo with the current page, channelName and isFilter.
     */
    private NewsService newsService;
    /**
     * Its single listener drives both the pull-down refresh and the pull-up load of the next page.
     */
    PullToRefreshLayout refresh_view;
    /**
     * The inflated header sits at list position 0, so data row k is at position k+1.
     * onListItemClickListener subtracts one to get back to dataSource indexes.
     */
    PullableListView pulltoRefreshScrollerview;
    /**
     * Holds the shortcut buttons that addGridView rebuilds. Child k matches lstImageItem entry k,
     * and the button click handler relies on that order.
     */
    LinearLayout headActoScrollerMenu;
    /**
     * The carousel pager. Its page-change listener updates the dots, the caption text and the tag
     * label for the selected slide.
     */
    HeadViewPager autoScrollViewPager;
    /**
     * Adapter over dataSource. The parsers mutate dataSource in place and then call
     * notifyDataSetChanged on it, so it must keep the same list instance.
     */
    SecondNewsAdapterFirst mAdapter;
    /**
     * One map per document, plus at most one synthetic advert row with docTagType 100 on a first
     * page. Its keys are the ones written by the parsers and read by onListItemClickListener, so a
     * renamed key must change in both places.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    /**
     * At 0, a response replaces the list, the header and the stored copy. At higher values the
     * rows from documents.documents are appended instead.
     */
    public int currentIndex = 0;// 当前第几页
    /**
     * Stays 0 until the first successful list response and is 1 after that. The update-count toast
     * in onGetNewsListFinish needs it to be 1, so the very first load after creation shows no
     * count.
     */
    public int isshowToast = 0;
    /**标签名**/
    private String channelName;
    /**频道名**/
    private String name;

    /**
     * Shortcut entries with name, picUrl, url and modelType. Entries from a network response also
     * hold content and shareTitle when present. addGridView builds one button per entry, and the
     * button click handler reads the entry at the same index.
     */
    ArrayList<HashMap<String, String>> lstImageItem = new ArrayList<HashMap<String, String>>();

    private BroadcastReceiver refreshnewsReceiver;

    //下方几个原点
    private LinearLayout guidePointLayout1;
    /**
     * Filled by initDots with one ImageView per carousel image. setCurrentDot moves the selected
     * state between them.
     */
    private ImageView[] dots; //autoscrollerViewPager下方的所有原点
    private TextView headNewsText;  //自动滚动标题
    private TextView listItemMainTag;  //listView普通新闻项目的标签
    /**
     * Recreated whenever slideDocs is parsed. It always wraps the current mImageList and
     * marqueeDataSource.
     */
    private ViewPagerAdapter marqueeAdapter;
    /**
     * One placeholder ImageView per slide document. Its size is the modulus onPageSelected uses to
     * map pager positions onto slides.
     */
    private ArrayList<View> mImageList = new ArrayList<View>();
    /**
     * Display options passed to every shortcut button background. They show the same placeholder
     * while loading, for an empty address and on failure, decode as RGB_565, and cache on disk but
     * not in memory.
     */
    DisplayImageOptions options1;
    /**
     * 滚动图片数据列表
     **/
    ArrayList<HashMap<String, Object>> marqueeDataSource = new ArrayList<HashMap<String, Object>>();
    // 当前所在页号
    private int viewpagerCurrentIndex = 0;

    /**
     * 0代表下拉刷新，不用filter 1 代表上拉加载使用filter
     */
    int isFilter = 0;
    //得到已选分类的news
    ArrayList<ChannelItem> newsClassify = new ArrayList<>();
    /**
     * Needs pulltoRefreshScrollerview from initViews before it can attach the adapter. It first
     * issues a first-page request and then loads the stored copy of the channel. A later
     * successful first-page response overwrites what initCache filled.
     */
    @Override
    protected void initData() {
        mAdapter = new SecondNewsAdapterFirst(getActivity(), dataSource);
        pulltoRefreshScrollerview.setAdapter(mAdapter);
        newsService = new NewsService(this);
        // currentIndex and isFilter still hold their initial 0 here, so this is a first-page
        // request without filtering.
        newsService._getNewsListInfo(currentIndex, channelName,isFilter);
        // Fills the header and list from the response saved for channelName by an earlier run. If
        // that stored text cannot be used, initCache deletes it.
        initCache();
    }

    /**
     * Reads the channel key and display name from the arguments. It inflates the list and its
     * header, wires the refresh, carousel and item-click listeners, sizes the carousel and builds
     * the button image options. getArguments() must return a bundle, because getString is called
     * on it directly.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // channelName keys both the network request and the stored copy in Channel. name only
        // appears in toast texts and analytics values.
        channelName = args.getString("channelName");
        name = args.getString("name");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_second_news_first,null);
        View header =LayoutInflater.from(getActivity()).inflate(R.layout.header_recommended,null);
        refresh_view= (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pulltoRefreshScrollerview= (PullableListView) view.findViewById(R.id.listView);
        // The header has to be added before the adapter is set in initData. From then on it
        // occupies position 0 of the list.
        pulltoRefreshScrollerview.addHeaderView(header);
        pulltoRefreshScrollerview.setOnItemClickListener(onListItemClickListener);
        // Both callbacks wait 2000 ms through a Handler and then issue a request. They end the
        // control's refresh or loading state right after issuing the request, not when the
        // response arrives. The list content changes later, in onGetNewsListFinish.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    // Resets to the first page with filtering off. The response is then handled by
                    // the page-0 branch of onGetNewsListFinish, which replaces everything and
                    // saves the stored copy.
                    @Override
                    public void handleMessage(Message msg) {
                        isFilter = 0;
                        currentIndex = 0;
                        newsService._getNewsListInfo(currentIndex,channelName, isFilter);
                        // 千万别忘了告诉控件刷新完毕了哦！
                        refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    // Advances the page before requesting it; for example, the first pull-up after
                    // the initial load asks for page 1. With isFilter 1, onGetNewsListFinish reads
                    // the result from documents.documents and appends it to dataSource.
                    @Override
                    public void handleMessage(Message msg) {
                        isFilter = 1;
                        currentIndex = currentIndex + 1;
                        newsService._getNewsListInfo(currentIndex, channelName, isFilter);
                        // 千万别忘了告诉控件加载完毕了哦！
                        refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });

        // Found in the main layout, not the header.
        mainProgressBar = (ProgressBar) view.findViewById(R.id.mainProgressBar);

        // These views live in the header layout, so they are looked up on header rather than on
        // view.
        headActoScrollerMenu= (LinearLayout) header.findViewById(R.id.headActoScrollerMenu);
        autoScrollViewPager = (HeadViewPager) header.findViewById(R.id.autoScrollViewPager);
        // Only page selection matters here. The other two callbacks are left empty.
        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The position is reduced modulo the image count before indexing, so a pager position
            // past the end maps back onto a slide. For example, position 7 with 3 images selects
            // slide 1. mImageList must not be empty when a page is selected.
            public void onPageSelected(int position) {
                setCurrentDot(position % mImageList.size());
                // The subtitle replaces the title only when issubtitle is non-zero and subtitle is
                // not empty. A slide with issubtitle 1 but an empty subtitle still shows its
                // title.
                if (((int) marqueeDataSource.get(position % mImageList.size()).get("issubtitle")) != 0
                        && !marqueeDataSource.get(position % mImageList.size()).get("subtitle").toString().equals("")) {
                    headNewsText.setText(marqueeDataSource.get(position % mImageList.size())
                            .get("subtitle").toString());
                } else {
                    headNewsText.setText(marqueeDataSource.get(position % mImageList.size())
                            .get("title").toString());
                }
                // docTagType was stored with optInt, so it is always an Integer and the unboxing
                // cast holds. A missing value shows up as 0, which hides the label.
                int docTagType = (int) marqueeDataSource.get(position
                        % mImageList.size()).get("docTagType");
                setDocTagType(docTagType);

            }
        });
        headNewsText = (TextView) header.findViewById(R.id.headNewsText);
        listItemMainTag = (TextView) header.findViewById(R.id.listItemMainTag); //用如果是图集、视频、活动等专题的标签显示


        guidePointLayout1 = (LinearLayout) header.findViewById(R.id.guidePointLayout1);

        // The carousel height is derived from the raw display width, not from the width of the
        // fragment's container.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        headAutoscrollerview= (RelativeLayout) header.findViewById(R.id.headAutoscrollerview);
        // For example, a 1080-pixel-wide display gives a 540-pixel-tall carousel, a 2:1 box. The
        // result is integer division, so an odd width rounds down.
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) headAutoscrollerview.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = width*1/2;// 控件的高设为宽度的一半
        headAutoscrollerview.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        // 显示图片的配置
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_home_line1_load)
                .showImageForEmptyUri(R.mipmap.icon_home_line1_load)
                .showImageOnFail(R.mipmap.icon_home_line1_load)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .imageScaleType( ImageScaleType.IN_SAMPLE_INT )
                .cacheOnDisc(true).build();
        // The header views and options1 are now ready for initData, initCache and the network
        // parsers to use.
        return view;
    }

    /**
     * Opens a screen that depends on the row's docTagType and passes the row's fields in a Bundle.
     * Some branches also log an analytics event through MobclickAgent.
     */
    private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // 减去头部视图所占的位置
            i = i - 1;
            // A tap on the header gives 0 - 1 = -1 and is ignored. Data rows map back to
            // dataSource indexes starting at 0.
            if (i < 0) {
                return;
            }
            // Tags 0, 1, 4 and 7 all open NewsCommentsActivity, even though setDocTagType gives 4
            // and 7 their own labels. The advert row (docTagType 100), and any tag not named in a
            // branch, matches nothing, so tapping it does nothing.
            if ((int) dataSource.get(i).get("docTagType") == 1
                    || (int) dataSource.get(i).get("docTagType") == 0
                    || (int) dataSource.get(i).get("docTagType") == 7||(int) dataSource.get(i).get("docTagType") == 4) {
                // 普通新闻
                Intent intent = null;
                intent = new Intent(getActivity(), NewsCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("docurl", dataSource.get(i)
                        .get("docurl").toString());
                bundle.putString("docTitle", dataSource.get(i).get("doctitle")
                        .toString());
                bundle.putString("docabstract", dataSource.get(i)
                        .get("docabstract").toString());
                // Every row the parsers build gets a logo key, because optString stores an empty
                // string when the field is absent. So for these rows docfirstimg takes the logo
                // value, even when that value is empty.
                if (dataSource.get(i).containsKey("logo")) {
                    bundle.putString("docfirstimg", dataSource.get(i)
                            .get("logo").toString());
                } else {
                    bundle.putString("docfirstimg", dataSource.get(i)
                            .get("docfirstimg").toString());
                }
                bundle.putString("logo", dataSource
                        .get(i).get("logo").toString());

                // docid was stored with optInt, so the cast holds. A row without a docid passes 0.
                bundle.putInt("docId", (int) dataSource.get(i).get("docid"));// 得到评论页面的数据
                // The parsers store pics as an ArrayList of strings, so the cast works. A row
                // whose document had no pics array passes null for imgs.
                bundle.putStringArrayList("imgs", (ArrayList<String>) dataSource.get(i).get("pics"));// 得到评论页面的数据
                intent.putExtras(bundle);
                startActivity(intent);
                // Each value except chnldesc gets the channel name appended in parentheses. For
                // example, docid 42 in a channel named X is logged as 42(X), which separates the
                // same document across channels.
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("chnldesc", name);
                map_value.put("docId",
                        dataSource.get(i).get("docid") + "(" + name + ")");
                map_value
                        .put("doctitle",
                                dataSource.get(i).get("doctitle").toString()
                                        + "(" + name + ")");
                MobclickAgent.onEventValue(getActivity(), "news", map_value, 1);

            } else if ((int) dataSource.get(i).get("docTagType") == 2) {
                // 图片
                Intent intent = new Intent(getActivity(),
                        PictureDetialActivity.class);
                Bundle bundle = new Bundle();

                // docpics exists only on type-2 rows parsed from a picDesc array. The list of
                // picture maps is wrapped as the single element of an outer list before it goes
                // into the bundle.
                ArrayList<HashMap<String, Object>> pics = (ArrayList<HashMap<String, Object>>) (dataSource.get(i)
                        .get("docpics"));
                ArrayList list = new ArrayList();
                list.add(pics);
                bundle.putParcelableArrayList("pics", list);
                bundle.putInt("docid", (int) dataSource.get(i).get("docid"));
                bundle.putString("docMainTitle", dataSource.get(i).get("doctitle")
                        .toString());
                if (dataSource.get(i).containsKey("logo")) {
                    bundle.putString("docfirstimg", dataSource.get(i)
                            .get("logo").toString());
                } else {
                    bundle.putString("docfirstimg", dataSource.get(i)
                            .get("docfirstimg").toString());
                }

                bundle.putString("logo", dataSource
                        .get(i).get("logo").toString());
                // url holds the JSON text of an object with one pics field holding the picDesc
                // array, built when the row was parsed.
                bundle.putString("url", dataSource.get(i).get("url").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ((int) dataSource.get(i).get("docTagType") == 5
                    || (int) dataSource.get(i).get("docTagType") == 6) {
                // 广告，专题
                Intent intent = new Intent(getActivity(),
                        HeadActivityCommentsActivity.class);
                Bundle bundle = new Bundle();
                // These rows open the page at thirdurl, not docurl. They carry the same title,
                // image and id fields as the article branch.
                bundle.putString("docurl", dataSource.get(i).get("thirdurl")
                        .toString());
                bundle.putString("docTitle", dataSource.get(i).get("doctitle")
                        .toString());

                if (dataSource.get(i).containsKey("logo")) {
                    bundle.putString("docfirstimg", dataSource.get(i)
                            .get("logo").toString());
                } else {
                    bundle.putString("docfirstimg", dataSource.get(i)
                            .get("docfirstimg").toString());
                }
                bundle.putInt("docId", (int) dataSource.get(i).get("docid"));
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("活动activity",
                        dataSource.get(i).get("doctitle").toString());
                map_value.put("活动activityURL",
                        dataSource.get(i).get("thirdurl").toString());
                // Logs the title and thirdurl under the activity event, the same event the
                // logged-in type-3 branch uses.
                MobclickAgent.onEventValue(getActivity(), "activity",
                        map_value, 1);

            } else if ((int) dataSource.get(i).get("docTagType") == 8) {
                //直播
                try {
                    // Only onGetNewsListFinish stores livecast. Type-8 rows built by initCache
                    // lack it, so json is null there, the catch below absorbs the failure and the
                    // tap has no effect.
                    JSONObject json = (JSONObject) (dataSource.get(i).get("livecast"));
                    Intent intent = new Intent(getActivity(), ImageTextZhiBoDetialActivity.class);
                    Bundle bundle = new Bundle();
                    // json.get throws when id or modelType is missing, and the empty catch absorbs
                    // that too. The values are turned into text by concatenation with an empty
                    // string.
                    bundle.putString("id", json.get("id") + "");
                    bundle.putString("modelType", json.get("modelType") + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                }

            } else if (((int) dataSource.get(i).get("docTagType")) == 3) {
                // 这是活动列表的点击
                WirelessUser wirelessUser = WirelessUser.currentUser();
                // Type-3 rows need a signed-in WirelessUser. With one, they open
                // HeadActivityCommentsActivity at thirdurl and log an activity event, just like
                // types 5 and 6.
                if (wirelessUser != null) {
                    Intent intent = new Intent(getActivity(),
                            HeadActivityCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("docurl",
                            dataSource.get(i).get("thirdurl").toString());
                    bundle.putString("docTitle", dataSource.get(i).get("doctitle")
                            .toString());

                    if (dataSource.get(i).containsKey("logo")) {
                        bundle.putString("docfirstimg", dataSource.get(i)
                                .get("logo").toString());
                    } else {
                        bundle.putString("docfirstimg", dataSource.get(i)
                                .get("docfirstimg").toString());
                    }
                    bundle.putInt("docId", (int) dataSource.get(i).get("docid"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    HashMap<String, String> map_value = new HashMap<String, String>();
                    map_value.put("活动activity",
                            dataSource.get(i).get("doctitle").toString());
                    map_value.put("活动activityURL",
                            dataSource.get(i).get("thirdurl").toString());
                    MobclickAgent.onEventValue(getActivity(), "activity",
                            map_value, 1);

                } else {
                    // Without a user, the login screen opens and a short toast asks the user to
                    // log in. The row itself is not opened afterwards by this code.
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    getActivity().startActivity(intent);
                    Toast.makeText(getActivity(),
                            "进入此活动之前，请您先登录~", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    /**
     * 根据 lstImageItem 生成头部的栏目按钮
     */
    private void addGridView() {
        // Rebuilds all buttons from scratch, so the repeated calls from initCache and
        // onGetNewsListFinish replace the old buttons rather than adding to them.
        headActoScrollerMenu.removeAllViews();
        // With no entries the loop does not run and the menu stays empty. Callers only call this
        // after adding at least one entry.
        int count = lstImageItem.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            final int width = wm.getDefaultDisplay().getWidth();
            // Each button is one fifth of the display width; for example, 1080 pixels gives
            // 216-pixel buttons, so five span one display width. The display is queried again on
            // every pass of the loop.
            params.width = width/5;

            FixMainRelativeLayout columnRelativeLayout = new FixMainRelativeLayout(getActivity());
            // The id equals the entry's index, but the click handler below finds the index by view
            // identity rather than by reading this id.
            columnRelativeLayout.setId(i);
            columnRelativeLayout.setText(lstImageItem.get(i).get("name").toString());
            // The button background is loaded from picUrl with options1, so a failed or empty
            // address shows the placeholder image.
            columnRelativeLayout.setBackground(lstImageItem.get(i).get("picUrl").toString(), options1);
            columnRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // The loop index of addGridView is not final and
                                                            // cannot be captured by this listener. So the
                                                            // handler recovers the clicked entry by scanning the
                                                            // menu's children for this exact view. It reads
                                                            // lstImageItem at the matching index, which is only
                                                            // correct while the child order matches the entry
                                                            // order.
                                                            for (int i = 0; i < headActoScrollerMenu.getChildCount(); i++) {
                                                                FixMainRelativeLayout localView = (FixMainRelativeLayout) headActoScrollerMenu.getChildAt(i);

                                                                if (localView == view) {
                                                                    // Dispatches on the entry's url value. The values
                                                                    // activity, tq, search, channel and kqzl open fixed
                                                                    // screens, bl, tp and sp send a channel-switch
                                                                    // broadcast, the name 挂号 opens the medicine page,
                                                                    // and anything else opens the url in
                                                                    // WebsiteActivity. The comparisons run in this
                                                                    // order, so the first match wins.
                                                                    if (lstImageItem.get(i).get("url").toString().equals("activity")) {
                                                                        Intent intent = new Intent(getActivity(), OrganizeActivityActivity.class);
                                                                        startActivity(intent);
                                                                    } else if (lstImageItem.get(i).get("url").toString().equals("tq")) {
                                                                        Intent intent = new Intent(getActivity(), WeatherActivity.class);
                                                                        startActivity(intent);
                                                                        MobclickAgent.onEvent(getActivity(), "weatherButtonAction");
                                                                    } else if (lstImageItem.get(i).get("url").toString().equals("search")) {
                                                                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                                                                        getActivity().startActivity(intent);
                                                                    } else if (lstImageItem.get(i).get("url").toString().equals("channel")) {
                                                                        Intent intent = new Intent(getActivity(), VideoOnCommandActivity.class);
                                                                        getActivity().startActivity(intent);
                                                                    } else if (lstImageItem.get(i).get("url").toString().equals("kqzl")) {
                                                                        Intent intent = new Intent(getActivity(), WeatherQualityActivity.class);
                                                                        startActivity(intent);
                                                                        MobclickAgent.onEvent(getActivity(), "airNumButtonAction");
                                                                    } else if (lstImageItem.get(i).get("url").toString().equals("bl")) {
                                                                        // Reloads all channels and takes the index of the
                                                                        // first one named bl. If none matches, blPosition
                                                                        // stays 0. That index is sent as currentPosition in
                                                                        // a broadcast with the action com.news.jumpview.
                                                                        newsClassify.clear();
                                                                        newsClassify = Channel.getAllChannel();
                                                                        int blPosition = 0;
                                                                        for (int k = 0; k < newsClassify.size(); k++) {
                                                                            if (newsClassify.get(k).getChannelName().equals("bl")) {
                                                                                blPosition = k;
                                                                                break;
                                                                            }
                                                                        }
                                                                        Intent intent = new Intent("com.news.jumpview");
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putInt("currentPosition", blPosition);
                                                                        intent.putExtras(bundle);
                                                                        getActivity().sendBroadcast(intent);
                                                                    } else if (lstImageItem.get(i).get("url").toString().equals("tp")) {
                                                                        // Same lookup and broadcast as the bl branch,
                                                                        // matching the channel named tp.
                                                                        newsClassify.clear();
                                                                        newsClassify = Channel.getAllChannel();
                                                                        int blPosition = 0;
                                                                        for (int k = 0; k < newsClassify.size(); k++) {
                                                                            if (newsClassify.get(k).getChannelName().equals("tp")) {
                                                                                blPosition = k;
                                                                                break;
                                                                            }
                                                                        }
                                                                        Intent intent = new Intent("com.news.jumpview");
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putInt("currentPosition", blPosition);
                                                                        intent.putExtras(bundle);
                                                                        getActivity().sendBroadcast(intent);
                                                                    } else if (lstImageItem.get(i).get("url").toString().equals("sp")) {
                                                                        // Same lookup and broadcast as the bl branch,
                                                                        // matching the channel named sp.
                                                                        newsClassify.clear();
                                                                        newsClassify = Channel.getAllChannel();
                                                                        int blPosition = 0;
                                                                        for (int k = 0; k < newsClassify.size(); k++) {
                                                                            if (newsClassify.get(k).getChannelName().equals("sp")) {
                                                                                blPosition = k;
                                                                                break;
                                                                            }
                                                                        }
                                                                        Intent intent = new Intent("com.news.jumpview");
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putInt("currentPosition", blPosition);
                                                                        intent.putExtras(bundle);
                                                                        getActivity().sendBroadcast(intent);
                                                                    } else if (lstImageItem.get(i).get("name").toString().equals("挂号")) {
                                                                        Intent intent = new Intent(getActivity(), MedicineWebsiteActivity.class);
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("website",
                                                                                lstImageItem.get(i).get("url"));
                                                                        bundle.putString("title", lstImageItem.get(i).get("name").toString());
                                                                        intent.putExtras(bundle);
                                                                        startActivity(intent);
                                                                        HashMap<String, String> map_value = new HashMap<String, String>();
                                                                        map_value.put("服务类型service", lstImageItem.get(i).get("name").toString());
                                                                        map_value.put("服务类型serviceURL",
                                                                                lstImageItem.get(i).get("url"));
                                                                        MobclickAgent.onEventValue(getActivity(), "Service",
                                                                                map_value, 1);
                                                                    } else {
                                                                        // Fallback for every other entry. It opens the
                                                                        // entry's url in WebsiteActivity with type 100, the
                                                                        // picUrl as the share picture and a Service
                                                                        // analytics event.
                                                                        Intent intent = new Intent(getActivity(), WebsiteActivity.class);
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putString("website",
                                                                                lstImageItem.get(i).get("url"));
                                                                        // An entry with shareTitle must also have content,
                                                                        // because content is read with toString here.
                                                                        // Entries built by initCache have neither key, so
                                                                        // they always take the name branch.
                                                                        if (lstImageItem.get(i).containsKey("shareTitle")) {
                                                                            bundle.putString("title", lstImageItem.get(i).get("shareTitle").toString());
                                                                            bundle.putString("desc", lstImageItem.get(i).get("content").toString());
                                                                        } else {
                                                                            bundle.putString("title", lstImageItem.get(i).get("name").toString());
                                                                        }
                                                                        bundle.putInt("type", 100);
                                                                        bundle.putString("pic", lstImageItem.get(i).get("picUrl").toString());
                                                                        intent.putExtras(bundle);
                                                                        startActivity(intent);
                                                                        HashMap<String, String> map_value = new HashMap<String, String>();
                                                                        map_value.put("服务类型service", lstImageItem.get(i).get("name").toString());
                                                                        map_value.put("服务类型serviceURL",
                                                                                lstImageItem.get(i).get("url"));
                                                                        MobclickAgent.onEventValue(getActivity(), "Service",
                                                                                map_value, 1);
                                                                    }

                                                                }
                                                            }

                                                        }
                                                    }
            );
            // Inserting at index i keeps child order equal to lstImageItem order, which the click
            // handler's index scan relies on.
            headActoScrollerMenu.addView(columnRelativeLayout, i, params);
        }
    }

    /**
     * 初始化头滚动条下面短线
     */
    private void initDots() {
        // Old dots are removed first, because this runs after every slideDocs parse and the slide
        // count can change.
        guidePointLayout1.removeAllViews();
        for (int i = 0; i < mImageList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // Each dot is a 5 dp square with 2 dp margins left and right, converted to pixels by
            // BaseTools.dip2px. The selected and unselected look comes from the selector
            // background set below.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                    BaseTools.dip2px(getActivity(), 5.0f),
                    BaseTools.dip2px(getActivity(), 5.0f));
            l.setMargins(BaseTools.dip2px(getActivity(), 2), 0, BaseTools.dip2px(getActivity(), 2), 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(l);
            imageView.setBackgroundResource(R.drawable.news_ponit_dot);
            guidePointLayout1.addView(imageView);
        }
        // The array is rebuilt at the new size and filled from the children just added, with all
        // of them cleared before one is selected.
        dots = new ImageView[mImageList.size()];
        for (int i = 0; i < mImageList.size(); i++) {
            dots[i] = (ImageView) guidePointLayout1.getChildAt(i);
            dots[i].setSelected(false);
        }
        // Selecting dots[0] needs at least one image. Both callers run this only after adding one
        // ImageView per slide document, and only when slideDocs is non-empty.
        viewpagerCurrentIndex = 0;
        dots[viewpagerCurrentIndex].setSelected(true);
        // Brings the pager back to its first item so that the pager, the dot and
        // viewpagerCurrentIndex all point at slide 0.
        autoScrollViewPager.setCurrentItem(0);
    }

    /**
     * 根据选中的page的id，在option中选中对应的点
     *
     * @param position
     */
    private void setCurrentDot(int position) {
        // Ignores out-of-range positions and the position that is already marked. For example,
        // moving from 0 to 2 selects dot 2 and clears dot 0, while a second call with 2 changes
        // nothing.
        if (position < 0 || position > mImageList.size() - 1
                || viewpagerCurrentIndex == position) {
            return;
        }
        // dots is null until initDots first runs, so a call before any carousel has been built is
        // skipped.
        if (dots != null) {
            dots[position].setSelected(true);
            dots[viewpagerCurrentIndex].setSelected(false);
            viewpagerCurrentIndex = position;
        }
    }
    /**
     * Sets the tag label over the carousel caption from the slide's docTagType. Values 0 and 1
     * hide it, and each value from 2 through 8 shows its own fixed text. Any other value leaves
     * the label's text and visibility as they were for the previous slide.
     */
    private void setDocTagType(int docTagType) {
        if (docTagType == 1 || docTagType == 0) {
            listItemMainTag.setVisibility(View.GONE);
        } else if (docTagType == 2) {
            listItemMainTag.setText("图集");
            listItemMainTag.setVisibility(View.VISIBLE);
        } else if (docTagType == 3) {
            listItemMainTag.setText("活动");
            listItemMainTag.setVisibility(View.VISIBLE);
        } else if(docTagType==4){
            listItemMainTag.setText("视频");
            listItemMainTag.setVisibility(View.VISIBLE);
        } else if (docTagType == 5) {
            listItemMainTag.setText("广告");
            listItemMainTag.setVisibility(View.VISIBLE);
        } else if (docTagType == 6) {
            listItemMainTag.setText("专题");
            listItemMainTag.setVisibility(View.VISIBLE);
        } else if (docTagType == 7) {
            listItemMainTag.setText("原创");
            listItemMainTag.setVisibility(View.VISIBLE);
        } else if(docTagType == 8){
            listItemMainTag.setText("直播");
            listItemMainTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载缓存提升reload速度
     */
    public void initCache() {
        // Rebuilds the buttons, carousel and list from the response text that onGetNewsListFinish
        // stored for channelName. Any exception along the way, such as a malformed stored entry,
        // is caught below and that entry is deleted.
        try {
            String data1 = Channel.getChannelData(channelName);
            // Null means nothing has been stored for this channel yet. In that case the lists and
            // views are left as they are.
            if (data1 != null) {
                dataSource.clear();
                JSONObject response = null;
                try {
                    // If parsing fails, response stays null. The optJSONArray call below then
                    // throws, and the outer catch deletes the stored entry.
                    response = new JSONObject(data1);
                } catch (JSONException e) {
                }
                // Buttons are replaced only when models is non-empty. An empty models array clears
                // lstImageItem but leaves the previously built buttons in the menu.
                lstImageItem.clear();
                JSONArray modelList = response.optJSONArray("models");
                if (modelList != null && modelList.length() > 0) {

                    for (int i = 0; i < modelList.length(); i++) {
                        JSONObject modelListItem = modelList.optJSONObject(i);
                        // Unlike the network parser, these entries get no content or shareTitle.
                        // Buttons built from the stored copy therefore open WebsiteActivity with
                        // their name as the title.
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("name", modelListItem.optString("name"));
                        hashMap.put("picUrl", modelListItem.optString("picUrl"));
                        hashMap.put("url", modelListItem.optString("url"));
                        hashMap.put("modelType", modelListItem.optString("modelType"));

                        lstImageItem.add(hashMap);
                    }
                    addGridView();
                }


                // The slide lists are cleared even when slideDocs turns out empty. In that case
                // the previous adapter and dots stay in the pager.
                marqueeDataSource.clear();
                mImageList.clear();
                JSONArray documents1 = response.optJSONArray("slideDocs");
                if (documents1 != null && documents1.length() > 0) {
                    for (int i = 0; i < documents1.length(); i++) {
                        JSONObject data = documents1.optJSONObject(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("title", data.optString("doctitle"));
                        hash.put("docabstract", data.optString("docabstract"));
                        hash.put("docfirstimg", data.optString("docfirstimg"));
                        hash.put("docurl", data.optString("docurl"));
                        hash.put("docid", data.optInt("docid"));
                        hash.put("docpubtime", data.optString("docreltime"));
                        hash.put("docimgs", data.optString("docimgs"));
                        hash.put("docTagType", data.optInt("docTagType"));
                        hash.put("thirdurl", data.optString("thirdurl"));
                        hash.put("issubtitle", data.optInt("issubtitle"));
                        hash.put("subtitle", data.optString("subtitle"));
                        // 如果类型是图片
                        if (data.optInt("docTagType") == 2) {
                            // Each type-2 document is expected to carry a picDesc array. Its
                            // entries become the docpics maps, each tagged with the document
                            // title, and the whole array is also kept as JSON text under url.
                            JSONArray picArray = data.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", data.optString("doctitle"));
                                hash1.put("picurl",
                                        json1.optString("picurl"));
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
                        marqueeDataSource.add(hash);
                    }
                    // The first slide's caption and label are set here directly, because
                    // onPageSelected only fires when the page changes.
                    if (((int) marqueeDataSource.get(0).get("issubtitle")) != 0
                            && !marqueeDataSource.get(0).get("subtitle").toString().equals("")) {
                        headNewsText.setText(marqueeDataSource.get(0)
                                .get("subtitle").toString());
                    } else {
                        headNewsText.setText(marqueeDataSource.get(0)
                                .get("title").toString());
                    }
                    int docTagType = (int) marqueeDataSource.get(0)
                            .get("docTagType");
                    setDocTagType(docTagType);
                    // One placeholder view is created per slide document, so mImageList and
                    // marqueeDataSource always have the same length.
                    for (int i = 0; i < documents1.length(); i++) {
                        ImageView iv = new ImageView(getActivity());
                        iv.setBackgroundResource(R.mipmap.icon_load_image_big);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT));
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageList.add(iv);
                    }
                    // A fresh adapter is installed over the rebuilt lists. initDots then recreates
                    // the dots and moves the pager to item 0.
                    marqueeAdapter = new ViewPagerAdapter(getActivity(),mImageList, marqueeDataSource,0);
                    autoScrollViewPager.setAdapter(marqueeAdapter);
                    initDots();
                    headAutoscrollerview.setVisibility(View.VISIBLE);
                }

                // The list rows are rebuilt from selectDocs and then recmdDocs, in that order.
                dataSource.clear();
                JSONArray selectDocs = response.optJSONArray("selectDocs");
                JSONArray recmdDocs = response.optJSONArray("recmdDocs");
                JSONArray advertises = response.optJSONArray("advertises");

                if (selectDocs != null && selectDocs.length() > 0) {

                    // Entry 0 of selectDocs is skipped. When advertises is non-empty and
                    // selectDocs has at least six entries, one advert row is added just before
                    // entry 5. For example, 8 entries give rows for entries 1 to 4, then the
                    // advert row, then 5 to 7.
                    for (int i = 1; i < selectDocs.length(); i++) {
                        if (i == 5 && (advertises != null)
                                && advertises.length() > 0) {
                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            ArrayList<HashMap<String, Object>> adverviseDataSource = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < advertises.length(); j++) {
                                // The stored form of an advert keeps createTime, id, isNeedLogin,
                                // picUrl (as docfirstimg), title and url. It has no docabstract
                                // key, unlike the network form.
                                JSONObject row1 = (JSONObject) advertises.opt(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("createTime", row1.opt("createTime"));
                                hash1.put("id", row1.opt("id"));
                                hash1.put("isNeedLogin",
                                        row1.opt("isNeedLogin"));
                                hash1.put("docfirstimg",
                                        row1.opt("picUrl"));
                                hash1.put("title",
                                        row1.opt("title"));
                                hash1.put("url",
                                        row1.opt("url"));
                                adverviseDataSource.add(hash1);
                            }
                            hash.put("adverviseDataSource",
                                    adverviseDataSource);
                            // docTagType 100 marks the advert row. The whole advert list rides on
                            // it under adverviseDataSource, and docfirstimg is set to an empty
                            // string.
                            hash.put("docTagType", 100);
                            hash.put("docfirstimg", "");
                            dataSource.add(hash);
                        }

                        // Each document row gets the same field set as in onGetNewsListFinish,
                        // except that livecast is never copied here.
                        JSONObject row = (JSONObject) selectDocs.opt(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract",
                                row.optString("docabstract"));
                        hash.put("docfirstimg",
                                row.optString("docfirstimg"));
                        hash.put("logo", row.optString("logo"));
                        hash.put("docurl", row.optString("docurl"));
                        hash.put("docpubtime",
                                row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread",
                                row.optInt("docisseenread"));
                        hash.put("docreadcount",
                                row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));

                        // 如果类型是图片
                        if (row.optInt("docTagType") == 2) {
                            JSONArray picArray = row.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl",
                                        json1.optString("picurl"));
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
                        // Picture addresses are copied as plain strings. The click listener passes
                        // this list to NewsCommentsActivity as imgs.
                        JSONArray picArray = row.optJSONArray("pics");
                        if (picArray != null) {
                            List<String> pics = new ArrayList<String>();
                            for (int j = 0; j < picArray.length(); j++) {
                                try {
                                    pics.add(picArray.getString(j));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }
                        dataSource.add(hash);
                    }
                }
                // Every recmdDocs entry, from index 0, is appended after the selectDocs rows. No
                // advert row is inserted among them.
                if (recmdDocs != null && recmdDocs.length() > 0) {

                    for (int i = 0; i < recmdDocs.length(); i++) {
                        JSONObject row = (JSONObject) recmdDocs.opt(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract",
                                row.optString("docabstract"));
                        hash.put("docfirstimg",
                                row.optString("docfirstimg"));
                        hash.put("logo", row.optString("logo"));
                        hash.put("docurl", row.optString("docurl"));
                        hash.put("docpubtime",
                                row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread",
                                row.optInt("docisseenread"));
                        hash.put("docreadcount",
                                row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));

                        // 如果类型是图片
                        if (row.optInt("docTagType") == 2) {
                            JSONArray picArray = row.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl",
                                        json1.optString("picurl"));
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
                        if (picArray != null) {
                            List<String> pics = new ArrayList<String>();
                            for (int j = 0; j < picArray.length(); j++) {
                                try {
                                    pics.add(picArray.getString(j));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }
                        dataSource.add(hash);
                    }
                }
                // The adapter is notified once, after the whole list has been rebuilt.
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure while applying the stored copy, including a null response or a missing
            // picDesc, deletes the stored entry for this channel. The lists may be left partly
            // filled.
            Channel.deleteByChannelName(channelName);
        }
    }
    /**
     * Posts the toast to the UI thread. It does nothing when the fragment has no activity at the
     * moment of the call.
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
     * Reacts only to failures of the news-list request, identified by comparing tag with the
     * ordinal of GET_NEWSLIST. Every such failure shows a network-error toast and hides the
     * progress bar.
     */
    @Override
    public void onRequestFailed(int statusCode, int tag) {
        if (tag == NewsService.NewsRequestType.GET_NEWSLIST.ordinal()) {
            showMessage("加载失败,请检查您的网络设置~");
            mainProgressBar.setVisibility(View.GONE);
            // The second notice appears only when a later page was requested or rows are already
            // shown. For example, a failed refresh over a filled list shows both messages, while a
            // failed first load of an empty channel shows only the first.
            if (currentIndex != 0 || dataSource.size() != 0) {
                NewDataToast.makeText(getActivity(), "网络错误，暂时没有内容更新~", false).show();
            }
        }
    }

    /**
     * Left empty; this fragment only ever calls _getNewsListInfo.
     */
    @Override
    public void onGetChannelsFinish(JSONObject response) {

    }

    /**
     * Handles a list response. A matching status may show an update-count toast, saves page 0 as
     * the stored copy and either rebuilds everything (page 0) or appends the next page. Any other
     * status only shows a no-more-data message. The progress bar is hidden on every path.
     */
    @Override
    public void onGetNewsListFinish(JSONObject response) {
        // Only the exact status string tested here counts as success.
        if (response.optString("status").equals("0000")) {
            // Counts updates only for a page-0 response after the first successful one, which
            // covers pull-down refreshes. It compares the new selectDocs with the stored copy
            // before that copy is overwritten below.
            if (currentIndex == 0 && isshowToast == 1) {
                JSONArray rows=response.optJSONArray("selectDocs");
                int newsUpdateNum = -1;
                String data = Channel.getChannelData(channelName);
                if (data != null) {
                    try {
                        JSONObject myJsonObject = new JSONObject(data);
                        if (myJsonObject != null) {
                            JSONArray rows1 = myJsonObject.optJSONArray("selectDocs");
                            if (rows1 != null) {
                                // Starts from the stored row count and subtracts one for each new
                                // row whose docid also appears in the stored rows. For example, 20
                                // stored rows with 17 shared docids leave 3. This runs before the
                                // stored copy is replaced further down.
                                newsUpdateNum = rows1.length();
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject row1 = (JSONObject) rows.opt(i);
                                    for (int j = 0; j < rows1.length(); j++) {
                                        JSONObject row2 = (JSONObject) rows1
                                                .opt(j);
                                        if (row1.optInt("docid") == row2
                                                .optInt("docid")) {
                                            newsUpdateNum = newsUpdateNum - 1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }

                // 0 gives the nothing-new toast, and 1 to 10 gives a count toast. Anything else
                // gives the more-than-ten toast, including the -1 that remains when no stored copy
                // or no stored selectDocs exists.
                if (newsUpdateNum == 0) {
                    NewDataToast.makeText(getActivity(), name + "暂时没有内容更新~",
                            false).show();
                } else if (newsUpdateNum > 0 && newsUpdateNum <= 10) {
                    NewDataToast.makeText(getActivity(),
                            name + "成功为您更新" + newsUpdateNum + "条内容~", false).show();
                } else {
                    NewDataToast.makeText(getActivity(),
                            name + "成功为您更新超过10条内容~", false).show();
                }

            }
            // Set after the check above, so the first successful response never produces a count
            // toast.
            isshowToast = 1;
            // Only page 0 is stored. Channel.queryByChannelName must return a record for
            // channelName, because its channelData is assigned directly. The text saved here is
            // what initCache parses on the next start.
            if (currentIndex == 0) {
                Channel ncs = Channel.queryByChannelName(channelName);
                ncs.channelData = response.toString();
                ncs.save();
            }
            // Page 0 rebuilds the shortcut buttons. As in initCache, an empty models array clears
            // lstImageItem but keeps the old buttons.
            if (currentIndex == 0) {
                lstImageItem.clear();
                JSONArray modelList = response.optJSONArray("models");
                if (modelList != null && modelList.length() > 0) {

                    for (int i = 0; i < modelList.length(); i++) {
                        JSONObject modelListItem = modelList.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("name", modelListItem.optString("name"));
                        hashMap.put("picUrl", modelListItem.optString("picUrl"));
                        hashMap.put("url", modelListItem.optString("url"));
                        hashMap.put("modelType", modelListItem.optString("modelType"));
                        // content and shareTitle are copied only when present. The button click
                        // handler uses shareTitle as the page title and content as the
                        // description.
                        if(modelListItem.has("content")){
                            hashMap.put("content", modelListItem.optString("content"));
                        }
                        if(modelListItem.has("shareTitle")){
                            hashMap.put("shareTitle", modelListItem.optString("shareTitle"));
                        }

                        lstImageItem.add(hashMap);
                    }
                    addGridView();
                }

                // Same slide parsing as initCache, with a logo field added to each slide map.
                marqueeDataSource.clear();
                mImageList.clear();
                JSONArray documents1 = response.optJSONArray("slideDocs");
                if (documents1 != null && documents1.length() > 0) {
                    for (int i = 0; i < documents1.length(); i++) {
                        JSONObject data = documents1.optJSONObject(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("title", data.optString("doctitle"));
                        hash.put("docfirstimg", data.optString("docfirstimg"));
                        hash.put("logo", data.optString("logo"));
                        hash.put("docabstract", data.optString("docabstract"));
                        hash.put("docurl", data.optString("docurl"));
                        hash.put("docid", data.optInt("docid"));
                        hash.put("docpubtime", data.optString("docreltime"));
                        hash.put("docimgs", data.optString("docimgs"));
                        hash.put("docTagType", data.optInt("docTagType"));
                        hash.put("thirdurl", data.optString("thirdurl"));
                        hash.put("issubtitle", data.optInt("issubtitle"));
                        hash.put("subtitle", data.optString("subtitle"));

                        // 如果类型是图片
                        if (data.optInt("docTagType") == 2) {
                            JSONArray picArray = data.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", data.optString("doctitle"));
                                hash1.put("picurl",
                                        json1.optString("picurl"));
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
                        marqueeDataSource.add(hash);
                    }
                    // The first slide's caption and label are set directly, because onPageSelected
                    // does not fire for the initial page.
                    if (((int) marqueeDataSource.get(0).get("issubtitle")) != 0
                            && !marqueeDataSource.get(0).get("subtitle").toString().equals("")) {
                        headNewsText.setText(marqueeDataSource.get(0)
                                .get("subtitle").toString());
                    } else {
                        headNewsText.setText(marqueeDataSource.get(0)
                                .get("title").toString());
                    }
                    int docTagType = (int) marqueeDataSource.get(0)
                            .get("docTagType");
                    setDocTagType(docTagType);

                    for (int i = 0; i < documents1.length(); i++) {
                        ImageView iv = new ImageView(getActivity());
                        iv.setBackgroundResource(R.mipmap.icon_load_image_big);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT));
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageList.add(iv);
                    }
                    // The pager gets a new adapter over the rebuilt lists. initDots then resets it
                    // to item 0 along with the dots.
                    marqueeAdapter = new ViewPagerAdapter(getActivity(),mImageList, marqueeDataSource,0);
                    autoScrollViewPager.setAdapter(marqueeAdapter);
                    initDots();
                    headAutoscrollerview.setVisibility(View.VISIBLE);
                }
            }

            // Page 0 replaces every list row. Later pages take the else branch and only append.
            if (currentIndex == 0) {
                dataSource.clear();
                JSONArray selectDocs = response.optJSONArray("selectDocs");
                JSONArray recmdDocs = response.optJSONArray("recmdDocs");
                JSONArray advertises = response.optJSONArray("advertises");

                // selectDocs 从第二条开始加入列表，第五条之前插入广告
                if (selectDocs != null && selectDocs.length() > 0) {

                    // Trace: with 8 entries and a non-empty advertises array, the list gets
                    // entries 1 to 4, the advert row, then entries 5 to 7. With 5 or fewer
                    // entries, no advert row is added.
                    for (int i = 1; i < selectDocs.length(); i++) {
                        if (i == 5 && (advertises != null)
                                && advertises.length() > 0) {
                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            ArrayList<HashMap<String, Object>> adverviseDataSource = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < advertises.length(); j++) {
                                JSONObject row1 = (JSONObject) advertises.opt(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("createTime", row1.opt("createTime"));
                                hash1.put("id", row1.opt("id"));
                                hash1.put("isNeedLogin",
                                        row1.opt("isNeedLogin"));
                                hash1.put("docfirstimg",
                                        row1.opt("picUrl"));
                                hash1.put("title",
                                        row1.opt("title"));
                                // Adverts without docabstract get an empty string, so every advert
                                // map here has that key.
                                if (row1.has("docabstract")) {
                                    hash1.put("docabstract",
                                            row1.opt("docabstract"));
                                } else {
                                    hash1.put("docabstract", "");
                                }
                                hash1.put("url",
                                        row1.opt("url"));
                                adverviseDataSource.add(hash1);
                            }
                            hash.put("adverviseDataSource",
                                    adverviseDataSource);
                            // The advert row keeps the whole advert list under
                            // adverviseDataSource. Its tag 100 has no branch in the click
                            // listener.
                            hash.put("docTagType", 100);
                            hash.put("docfirstimg", "");
                            dataSource.add(hash);
                        }

                        JSONObject row = (JSONObject) selectDocs.opt(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract",
                                row.optString("docabstract"));
                        hash.put("docfirstimg",
                                row.optString("docfirstimg"));
                        hash.put("logo", row.optString("logo"));
                        hash.put("docurl", row.optString("docurl"));
                        hash.put("docpubtime",
                                row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread",
                                row.optInt("docisseenread"));
                        hash.put("docreadcount",
                                row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));

                        // 如果类型是图片
                        if (row.optInt("docTagType") == 2) {
                            // Type-2 documents are expected to carry picDesc. Its entries become
                            // the docpics maps used by the picture branch, and the array is also
                            // kept as JSON text under url.
                            JSONArray picArray = row.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl",
                                        json1.optString("picurl"));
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
                        }else if(row.optInt("docTagType")==8){
                            hash.put("livecast",row.optJSONObject("livecast"));
                        }
                        // Any document may carry pics. The strings are collected into a list that
                        // the article branch passes on as imgs.
                        JSONArray picArray = row.optJSONArray("pics");
                        if (picArray != null) {
                            List<String> pics = new ArrayList<String>();
                            for (int j = 0; j < picArray.length(); j++) {
                                try {
                                    pics.add(picArray.getString(j));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }
                        dataSource.add(hash);
                    }
                }
                // Every recommended document, from index 0, follows the selectDocs rows, with no
                // advert row among them.
                if (recmdDocs != null && recmdDocs.length() > 0) {

                    for (int i = 0; i < recmdDocs.length(); i++) {
                        JSONObject row = (JSONObject) recmdDocs.opt(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("docid", row.optInt("docid"));
                        hash.put("content", row.optString("content"));
                        hash.put("doctitle", row.optString("doctitle"));
                        hash.put("docabstract",
                                row.optString("docabstract"));
                        hash.put("docfirstimg",
                                row.optString("docfirstimg"));
                        hash.put("logo", row.optString("logo"));
                        hash.put("docurl", row.optString("docurl"));
                        hash.put("docpubtime",
                                row.optString("docreltime"));
                        hash.put("docHasPic", row.optInt("docHasPic"));
                        hash.put("docMulPic", row.optInt("docMulPic"));
                        hash.put("docTagType", row.optInt("docTagType"));
                        hash.put("docisseenread",
                                row.optInt("docisseenread"));
                        hash.put("docreadcount",
                                row.optInt("docreadcount"));
                        hash.put("thirdurl", row.optString("thirdurl"));
                        hash.put("issubtitle", row.optInt("issubtitle"));
                        hash.put("subtitle", row.optString("subtitle"));

                        // 如果类型是图片
                        if (row.optInt("docTagType") == 2) {
                            JSONArray picArray = row.optJSONArray("picDesc");
                            ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < picArray.length(); j++) {
                                JSONObject json1 = picArray.optJSONObject(j);
                                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                hash1.put("content", json1.optString("content"));
                                hash1.put("doctitle", row.optString("doctitle"));
                                hash1.put("picurl",
                                        json1.optString("picurl"));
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

                        else if(row.optInt("docTagType")==8){
                            hash.put("livecast",row.optJSONObject("livecast"));
                        }

                        JSONArray picArray = row.optJSONArray("pics");
                        if (picArray != null) {
                            List<String> pics = new ArrayList<String>();
                            for (int j = 0; j < picArray.length(); j++) {
                                try {
                                    pics.add(picArray.getString(j));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hash.put("pics", pics);
                        }
                        dataSource.add(hash);
                    }
                }
                // The adapter is notified once, after the whole first page has been rebuilt.
                mAdapter.notifyDataSetChanged();
            } else {
                // Following pages come nested as documents.documents and are only appended. No
                // buttons, slides, adverts or recommended documents are read, and nothing is
                // stored. A response without the outer documents object changes nothing and shows
                // no message.
                JSONObject documents = response.optJSONObject("documents");
                if (documents != null) {
                    JSONArray selectDocs = documents.optJSONArray("documents");
                    if (selectDocs != null && selectDocs.length() > 0) {
                        // Entry 0 of each page is skipped, as with selectDocs on page 0. A page
                        // with exactly one document appends nothing and shows no message. An empty
                        // or missing array shows the no-more-data message.
                        for (int i = 1; i < selectDocs.length(); i++) {
                            JSONObject row = (JSONObject) selectDocs.opt(i);
                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            hash.put("docid", row.optInt("docid"));
                            hash.put("content", row.optString("content"));
                            hash.put("doctitle", row.optString("doctitle"));
                            hash.put("docabstract",
                                    row.optString("docabstract"));
                            hash.put("docfirstimg",
                                    row.optString("docfirstimg"));
                            hash.put("logo", row.optString("logo"));
                            hash.put("docurl", row.optString("docurl"));
                            hash.put("docpubtime",
                                    row.optString("docreltime"));
                            hash.put("docHasPic", row.optInt("docHasPic"));
                            hash.put("docMulPic", row.optInt("docMulPic"));
                            hash.put("docTagType", row.optInt("docTagType"));
                            hash.put("docisseenread",
                                    row.optInt("docisseenread"));
                            hash.put("docreadcount",
                                    row.optInt("docreadcount"));
                            hash.put("thirdurl", row.optString("thirdurl"));
                            hash.put("issubtitle", row.optInt("issubtitle"));
                            hash.put("subtitle", row.optString("subtitle"));

                            // 如果类型是图片
                            if (row.optInt("docTagType") == 2) {
                                JSONArray picArray = row.optJSONArray("picDesc");
                                ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
                                for (int j = 0; j < picArray.length(); j++) {
                                    JSONObject json1 = picArray.optJSONObject(j);
                                    HashMap<String, Object> hash1 = new HashMap<String, Object>();
                                    hash1.put("content",
                                            json1.optString("content"));
                                    hash1.put("doctitle",
                                            row.optString("doctitle"));
                                    hash1.put("picurl",
                                            json1.optString("picurl"));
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
                            }else if(row.optInt("docTagType")==8){
                                // Live rows on later pages keep their livecast object too, so the
                                // type-8 click branch works for them.
                                hash.put("livecast",row.optJSONObject("livecast"));
                            }
                            JSONArray picArray = row.optJSONArray("pics");
                            if (picArray != null) {
                                List<String> pics = new ArrayList<String>();
                                for (int j = 0; j < picArray.length(); j++) {
                                    try {
                                        pics.add(picArray.getString(j));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                hash.put("pics", pics);
                            }
                            // Rows are appended after the existing ones, so earlier pages stay in
                            // the list until the next page-0 response clears it.
                            dataSource.add(hash);
                        }
                    } else {
                        showMessage("没有更多数据~");
                    }
                    // The adapter is notified even when nothing was appended, for example on an
                    // empty page.
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Reached for any status other than the success value, on page 0 as well as later
            // pages. No lists are changed.
            showMessage("没有更多数据~");
        }
        // Runs on every path through this method, including unrecognised statuses.
        mainProgressBar.setVisibility(View.GONE);
    }

    /**
     * Left empty; this fragment never requests the street news list.
     */
    @Override
    public void onGetStreetNewsListFinish(JSONObject response) {

    }
}
