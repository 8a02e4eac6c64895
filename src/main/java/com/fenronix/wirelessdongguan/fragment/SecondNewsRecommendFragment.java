/*
 * Shows one channel's recommended feed: a header with a row of shortcut buttons and a sliding
 * image pager with dots, above a pull-to-refresh list of mixed news rows. On start it asks
 * NewsService for page 0 and then renders the copy of the last page-0 reply stored in Channel, and
 * the service reports back through onGetNewsListFinish or onRequestFailed. A page-0 reply is saved
 * back to Channel and rebuilds the shortcuts, slides and list, while later pages only append rows.
 * Pulling down resets currentIndex to 0 and pulling up adds 1, and pullToRefresh_flag tells the
 * callbacks which gesture to finish. Taps on shortcut cells and list rows open screens chosen by
 * fields of the maps that dataSet and the parsers build.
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
import android.util.Log;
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
import com.fenronix.wirelessdongguan.activity.MedicineWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.OneDayCommentsActivity;
import com.fenronix.wirelessdongguan.activity.OrganizeActivityActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.activity.SearchActivity;
import com.fenronix.wirelessdongguan.activity.VideoDetialShowActivity;
import com.fenronix.wirelessdongguan.activity.VideoOnCommandActivity;
import com.fenronix.wirelessdongguan.activity.WeatherActivity;
import com.fenronix.wirelessdongguan.activity.WeatherQualityActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.adapter.SecondNewsAdapterRecommend;
import com.fenronix.wirelessdongguan.adapter.ViewPagerAdapter;
import com.fenronix.wirelessdongguan.bean.ChannelItem;
import com.fenronix.wirelessdongguan.component.FixMainRelativeLayout;
import com.fenronix.wirelessdongguan.component.HeadViewPager;
import com.fenronix.wirelessdongguan.component.NewDataToast;
import com.fenronix.wirelessdongguan.domin.Channel;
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
 * Implements NewsServiceHandler so the NewsService created in initData reports back here; only the
 * news-list and failure callbacks do any work.
 */
public class SecondNewsRecommendFragment extends BaseFragment implements NewsService.NewsServiceHandler {
    /**
     * Created in initData over dataSource. It is also told to stop playback whenever the fragment
     * resumes or pauses.
     */
    SecondNewsAdapterRecommend mAdapter;
    HeadViewPager autoScrollViewPager;
    LinearLayout headActoScrollerMenu;
    PullableListView pulltoRefreshScrollerview;
    PullToRefreshLayout refresh_view;
    private ProgressBar mainProgressBar;
    /**
     * Rows shown in the list, in order. The adapter is built over this same list, so each change
     * is followed by mAdapter.notifyDataSetChanged(). Rows are added only through dataSet, so each
     * has keys such as docid, doctitle, logo and docTagType.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    private NewsService newsService;
    /**
     * Page number sent to the service. 0 means the first page: its reply is stored, rebuilds the
     * header and replaces the list. Higher pages only append rows. Pull-down sets it to 0 and
     * pull-up adds 1.
     */
    public int currentIndex = 0;
    /**
     * Stays 0 until the first successful reply. This means the update-count toast is skipped on
     * the first load and shown on later page-0 loads.
     */
    public int isshowToast = 0;
    /**
     * Holds one dot per slide, in the same order as mImageList. initDots rebuilds it and
     * setCurrentDot toggles it.
     */
    private ImageView[] dots;
    private LinearLayout guidePointLayout1;
    private SharedPreferences settings;
    private BroadcastReceiver refreshnewsReceiver;
    DisplayImageOptions options1;
    /**
     * Shortcut entries parsed from the "models" array. Entry i backs child i of
     * headActoScrollerMenu, and the click handler relies on this to map a tapped view back to its
     * entry.
     */
    ArrayList<HashMap<String, String>> lstImageItem = new ArrayList<HashMap<String, String>>();
    /**
     * Holds one placeholder ImageView per slide. Index i matches marqueeDataSource entry i, and
     * the list size is the divisor in onPageSelected.
     */
    private ArrayList<View> mImageList = new ArrayList<View>();
    private ViewPagerAdapter marqueeAdapter;
    /**
     * Slide maps keyed like title, subtitle, issubtitle and docTagType. They are read by the page
     * listener to set the caption and label.
     */
    ArrayList<HashMap<String, Object>> marqueeDataSource = new ArrayList<HashMap<String, Object>>();
    private TextView headNewsText;

    private String name;
    private String channelName;
    private TextView listItemMainTag;
    private RelativeLayout headAutoscrollerview;
    /**
     * Sent with each request: 0 for the first load and for pull-down, 1 for pull-up.
     */
    int isFilter = 0;
    /**
     * Replaced with Channel.getAllChannel() whenever a shortcut cell jumps to another channel tab.
     */
    ArrayList<ChannelItem> newsClassify = new ArrayList<ChannelItem>();
    @Override
    protected void initData() {
        mAdapter = new SecondNewsAdapterRecommend(getActivity(), dataSource);
        pulltoRefreshScrollerview.setAdapter(mAdapter);
        newsService = new NewsService(this);
        newsService._getNewsListInfo(currentIndex,channelName,isFilter);
        initCache();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads "channelName" and "name" from the fragment arguments, so both must be supplied
        // when the fragment is created. "channelName" keys both the request and the Channel cache.
        // "name" is the display text used in toasts and analytics.
        Bundle mB=getArguments();
        channelName=mB.getString("channelName");
        name =mB.getString("name");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_second_news_first, null);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_recommended, null);
        refresh_view = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        pulltoRefreshScrollerview = (PullableListView) view.findViewById(R.id.listView);
        // The header is added before initData sets the adapter, which older Android list views
        // require. It also shifts every list position by one.
        pulltoRefreshScrollerview.addHeaderView(header);
        pulltoRefreshScrollerview.setOnItemClickListener(onListItemClickListener);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        isFilter = 0;
                        currentIndex = 0;
                        newsService._getNewsListInfo(currentIndex, channelName, isFilter);
                        // The flag is set after the request is issued. The callbacks read it to
                        // choose refreshFinish over loadmoreFinish.
                        pullToRefresh_flag = "onRefresh";
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        isFilter = 1;
                        currentIndex = currentIndex + 1;
                        newsService._getNewsListInfo(currentIndex, channelName, isFilter);
                        pullToRefresh_flag = "onLoadMore";
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });
        mainProgressBar = (ProgressBar) view.findViewById(R.id.mainProgressBar);



        headActoScrollerMenu=(LinearLayout)header.findViewById(R.id.headActoScrollerMenu);
        autoScrollViewPager = (HeadViewPager)header.findViewById(R.id.autoScrollViewPager);
        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentDot(position % mImageList.size());
                if(marqueeDataSource.get(position%mImageList.size()).get("issubtitle").equals(0)||marqueeDataSource.get(position%mImageList.size()).get("subtitle").toString().equals("")){
                    headNewsText.setText(marqueeDataSource.get(position%mImageList.size()).get("title").toString());
                }else{
                    headNewsText.setText(marqueeDataSource.get(position%mImageList.size()).get("subtitle").toString());
                }
                // The parsers store docTagType as an Integer through optInt, so the cast only
                // unboxes it; a missing field has become 0.
                int docTagType=(Integer) marqueeDataSource.get(position%mImageList.size()).get("docTagType");
                setDocTagType(docTagType);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        headNewsText = (TextView)header.findViewById(R.id.headNewsText);
        listItemMainTag=(TextView)header.findViewById(R.id.listItemMainTag);
        guidePointLayout1 = (LinearLayout)header.findViewById(R.id.guidePointLayout1);
        // The screen width in pixels sets the slider height to half of it; a width of 1080 gives a
        // 540-pixel-high slider.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        headAutoscrollerview=(RelativeLayout)header.findViewById(R.id.headAutoscrollerview);
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) headAutoscrollerview.getLayoutParams();
        linearParams.height=width * 1 / 2;
        headAutoscrollerview.setLayoutParams(linearParams);
        // Options for the shortcut icons: one placeholder image while loading, for an empty URL
        // and on failure, RGB_565 bitmaps, disk caching but no memory caching, and subsampling by
        // an integer factor.
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_home_line1_load)
                .showImageForEmptyUri(R.mipmap.icon_home_line1_load)
                .showImageOnFail(R.mipmap.icon_home_line1_load)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true).build();
        return view;
    }

    /**
     * Rebuilds the shortcut row from lstImageItem, so the caller fills that list first. It removes
     * the old cells, then adds one FixMainRelativeLayout per entry showing its name and icon. Each
     * cell is a fifth of the screen width, 216 px on a 1080-px screen.
     */
    private void addGridView() {
        headActoScrollerMenu.removeAllViews();
        int count = lstImageItem.size();
        for(int index=0;index<count;index++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            params.width = width / 5;
            FixMainRelativeLayout columnRelativeLayout=new FixMainRelativeLayout(getActivity());
            // The id equals the entry index, but the click handler locates the entry by scanning
            // the children for the tapped view instead.
            columnRelativeLayout.setId(index);
            columnRelativeLayout.setText(lstImageItem.get(index).get("name").toString());
            columnRelativeLayout.setBackground(lstImageItem.get(index).get("picUrl").toString(), options1);
            columnRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scans the row for the tapped view. Its child index i equals its lstImageItem
                    // index because each cell was added at its own index, in list order.
                    for (int i=0;i<headActoScrollerMenu.getChildCount();i++){
                        FixMainRelativeLayout localView = (FixMainRelativeLayout)headActoScrollerMenu.getChildAt(i);
                        if(localView==v){
                            // The "url" value doubles as a keyword. "activity", "tq", "search",
                            // "channel" and "kqzl" open fixed screens, and "bl", "tp" and "sp"
                            // switch channel tabs. Any other value falls through to the name check
                            // and then the web-page branch.
                            if(lstImageItem.get(i).get("url").toString().equals("activity")){
                                Intent intent = new Intent(getActivity(), OrganizeActivityActivity.class);
                                startActivity(intent);
                            }else if(lstImageItem.get(i).get("url").toString().equals("tq")){
                                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                                startActivity(intent);
                                MobclickAgent.onEvent(getActivity(), "weatherButtonAction");
                            }else if(lstImageItem.get(i).get("url").toString().equals("search")){
                                Intent intent = new Intent(getActivity(), SearchActivity.class);
                                getActivity().startActivity(intent);
                            }else if(lstImageItem.get(i).get("url").toString().equals("channel")){
                                Intent intent = new Intent(getActivity(), VideoOnCommandActivity.class);
                                getActivity().startActivity(intent);
                            }else if(lstImageItem.get(i).get("url").toString().equals("kqzl")){
                                Intent intent = new Intent(getActivity(), WeatherQualityActivity.class);
                                startActivity(intent);
                                MobclickAgent.onEvent(getActivity(), "airNumButtonAction");
                            }else if(lstImageItem.get(i).get("url").toString().equals("bl")){
                                // Finds the position of the channel named "bl" in the full channel
                                // list. It broadcasts that position under "currentPosition" with
                                // the "com.news.jumpview" action, leaving the tab switch to the
                                // receiver. If no channel matches, position 0 is sent.
                                newsClassify.clear();
                                newsClassify = Channel.getAllChannel();
                                int blPosition=0;
                                for(int i1=0;i1<newsClassify.size();i1++){
                                    if(newsClassify.get(i1).getChannelName().equals("bl")){
                                        blPosition = i1;
                                        break;
                                    }
                                }
                                Intent intent = new Intent("com.news.jumpview");
                                Bundle bundle=new Bundle();
                                bundle.putInt("currentPosition", blPosition);
                                intent.putExtras(bundle);
                                getActivity().sendBroadcast(intent);
                            }else if(lstImageItem.get(i).get("url").toString().equals("tp")){
                                // Does the same lookup and broadcast as the "bl" branch, for the
                                // channel named "tp".
                                newsClassify.clear();
                                newsClassify = Channel.getAllChannel();
                                int blPosition=0;
                                for(int i1=0;i1<newsClassify.size();i1++){
                                    if(newsClassify.get(i1).getChannelName().equals("tp")){
                                        blPosition = i1;
                                        break;
                                    }
                                }
                                Intent intent = new Intent("com.news.jumpview");
                                Bundle bundle=new Bundle();
                                bundle.putInt("currentPosition", blPosition);
                                intent.putExtras(bundle);
                                getActivity().sendBroadcast(intent);
                            }else if(lstImageItem.get(i).get("url").toString().equals("sp")){
                                // Does the same lookup and broadcast again, for the channel named
                                // "sp".
                                newsClassify.clear();
                                newsClassify = Channel.getAllChannel();
                                int blPosition=0;
                                for(int i1=0;i1<newsClassify.size();i1++){
                                    if(newsClassify.get(i1).getChannelName().equals("sp")){
                                        blPosition = i1;
                                        break;
                                    }
                                }
                                Intent intent = new Intent("com.news.jumpview");
                                Bundle bundle=new Bundle();
                                bundle.putInt("currentPosition", blPosition);
                                intent.putExtras(bundle);
                                getActivity().sendBroadcast(intent);
                            }else if(lstImageItem.get(i).get("name").toString().equals("挂号")){
                                Intent intent = new Intent(getActivity(), MedicineWebsiteActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("website", lstImageItem.get(i).get("url").toString());
                                bundle.putString("title", lstImageItem.get(i).get("name").toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                HashMap<String, String> map_value = new HashMap<String, String>();
                                map_value.put("服务类型service", lstImageItem.get(i).get("name").toString());
                                map_value.put("服务类型serviceURL", lstImageItem.get(i).get("url").toString());
                                MobclickAgent.onEventValue(getActivity(), "Service", map_value, 1);
                            }else{
                                // Default branch: opens the url in WebsiteActivity. Entries with
                                // shareTitle use it as the title and their content as the
                                // description; entries without it use the name. Only network
                                // replies carry shareTitle, since cached entries never do.
                                Intent intent = new Intent(getActivity(), WebsiteActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("website", lstImageItem.get(i).get("url").toString());
                                if(lstImageItem.get(i).containsKey("shareTitle")){
                                    bundle.putString("title", lstImageItem.get(i).get("shareTitle").toString());
                                    bundle.putString("desc", lstImageItem.get(i).get("content").toString());
                                }else{
                                    bundle.putString("title", lstImageItem.get(i).get("name").toString());
                                }
                                // One named entry gets a fixed description and type 101, replacing
                                // any content-based description. Every other entry gets type 100
                                // and its icon URL as the share picture.
                                if(lstImageItem.get(i).get("name").toString().equals("平安东莞")){
                                    bundle.putString("desc", "聚焦社会热点，关注法治动态，及时发布、权威解读，全新呈现。");
                                    bundle.putInt("type",101);
                                }else{
                                    bundle.putInt("type",100);
                                    bundle.putString("pic",lstImageItem.get(i).get("picUrl").toString());
                                }
                                intent.putExtras(bundle);
                                startActivity(intent);
                                HashMap<String, String> map_value = new HashMap<String, String>();
                                map_value.put("服务类型service", lstImageItem.get(i).get("name").toString());
                                map_value.put("服务类型serviceURL", lstImageItem.get(i).get("url").toString());
                                MobclickAgent.onEventValue(getActivity(), "Service", map_value, 1);
                            }
                        }
                    }
                }
            });
            // Adding at position index keeps the child order equal to the lstImageItem order.
            headActoScrollerMenu.addView(columnRelativeLayout, index, params);
        }
    }

    /**
     * Routes a list tap by the row's docTagType. 1 and 16 are news, 15 are ads (show types 3 and 4
     * only), 2 galleries, 4 videos and 8 live posts. 6 are topics, 12 opens a fixed inquiry page
     * and 13 are user reports. Any other type does nothing.
     */
    private AdapterView.OnItemClickListener onListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // the list has a header view, so list positions are shifted by one
            int i;
            i = position - 1;
            if (i < 0) {
                return;
            }
            // For example, tapping list position 3 reads dataSource entry 2.
            HashMap<String, Object> docinfo = dataSource.get(i);
            // dataSet stored both values as Integers through optInt, so a missing field reads as 0
            // here.
            int docTagType = (Integer) docinfo.get("docTagType");
            int docShowType =(Integer) docinfo.get("docShowType");

            if (docTagType == 1 || docTagType == 16) {
                Intent intent = new Intent(getActivity(), NewsCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("docurl", docinfo.get("docurl").toString());
                bundle.putString("docTitle", docinfo.get("doctitle").toString());
                bundle.putString("docabstract",docinfo.get("docabstract").toString());
                // dataSet always puts a "logo" key, possibly empty text. For list rows this test
                // is therefore always true and docfirstimg comes from logo.
                if(docinfo.containsKey("logo")){
                    bundle.putString("docfirstimg", docinfo.get("logo").toString());
                }else{
                    bundle.putString("docfirstimg", docinfo.get("docfirstimg").toString());
                }
                bundle.putInt("docId",(Integer) docinfo.get("docid"));
                // "pics" exists only when the server row had a pics array; otherwise null is
                // passed.
                bundle.putStringArrayList("imgs", (ArrayList) docinfo.get("pics"));
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                // The analytics values tag the id and the title with the channel display name in
                // parentheses, so docid 123 becomes "123(" + name + ")".
                map_value.put("chnldesc", name);
                map_value.put("docId", docinfo.get("docid") + "(" + name + ")");
                map_value.put("doctitle", docinfo.get("doctitle").toString() + "(" + name + ")");
                MobclickAgent.onEventValue(getActivity(), "news", map_value, 1);
            } else if (docTagType == 15) {
                if(docShowType==3||docShowType==4){

                    // Uses the first entry of docsDataSource, which dataSet built from the row's
                    // "docs" array, so such a row needs at least one doc.
                    ArrayList<HashMap<String, Object>> adverviseDataSource = (ArrayList<HashMap<String, Object>>) docinfo.get("docsDataSource");
                    Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("docurl", adverviseDataSource.get(0).get("url").toString());
                    bundle.putString("docTitle", adverviseDataSource.get(0).get("title").toString());
                    // The docsDataSource entries never hold a "logo" key, so docfirstimg is always
                    // the value passed.
                    if(adverviseDataSource.get(0).containsKey("logo")){
                        bundle.putString("docfirstimg", adverviseDataSource.get(0).get("logo").toString());
                    }else{
                        bundle.putString("docfirstimg", adverviseDataSource.get(0).get("docfirstimg").toString());
                    }
                    bundle.putInt("docId",(Integer) adverviseDataSource.get(0).get("id"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    HashMap<String, String> map_value = new HashMap<String, String>();
                    map_value.put("ad_title", adverviseDataSource.get(0).get("title").toString());
                    map_value.put("ad_url", adverviseDataSource.get(0).get("thirdurl").toString());
                    MobclickAgent.onEventValue(getActivity(), "ad", map_value, 1);
                }
            } else if (docTagType == 2) {
                // A gallery passes dataSet's picture list wrapped as the only element of an outer
                // list. It also passes the JSON text that dataSet stored under "url" in the form
                // {"pics":[...]}.
                Intent intent = new Intent(getActivity(),PictureDetialActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<HashMap<String, Object>> pics = (ArrayList<HashMap<String, Object>>) docinfo.get("docpics");
                ArrayList lstImageItem = new ArrayList();
                lstImageItem.add(pics);
                bundle.putParcelableArrayList("pics",lstImageItem);
                bundle.putInt("docid",(Integer)docinfo.get("docid"));
                bundle.putString("docMainTitle",docinfo.get("doctitle").toString());
                if(dataSource.get(i).containsKey("logo")){
                    bundle.putString("docfirstimg", docinfo.get("logo").toString());
                }else{
                    bundle.putString("docfirstimg", docinfo.get("docfirstimg").toString());
                }
                bundle.putString("url",docinfo.get("url").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (docTagType == 4) {
                // A video row reaches dataSource only if dataSet parsed its videoinfo completely,
                // so appleLink, cataId, videoid, viewCount and the other keys read here are
                // present. The type passed is the fixed value 3.
                Intent intent = new Intent(getActivity(),VideoDetialShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("videourl", docinfo.get("appleLink").toString());
                bundle.putString("wapPlayLink", docinfo.get("wapPlayLink").toString());
                bundle.putString("title", docinfo.get("fileName").toString());
                bundle.putString("viewCount", docinfo.get("viewCount").toString());
                bundle.putString("videoImage", docinfo.get("videoImage").toString());
                bundle.putString("recordTime",docinfo.get("recordTime").toString());
                bundle.putInt("cataId", (Integer) docinfo.get("cataId"));
                bundle.putInt("id", (Integer) docinfo.get("videoid"));
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else if (docTagType == 8) {
                Intent intent = new Intent(getActivity(),ImageTextZhiBoDetialActivity.class);
                Bundle bundle = new Bundle();
                // Prefixing with "" turns zb_id and the Integer zb_modelType into strings.
                bundle.putString("id",""+docinfo.get("zb_id"));
                bundle.putString("modelType",""+docinfo.get("zb_modelType"));
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("zb_title", docinfo.get("zb_title").toString());
                MobclickAgent.onEventValue(getActivity(), "zhibo", map_value, 1);
            } else if (docTagType == 6) {
                Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("docurl",docinfo.get("docurl").toString());
                bundle.putString("docTitle",docinfo.get("doctitle").toString());
                if(docinfo.containsKey("logo")){
                    bundle.putString("docfirstimg", docinfo.get("logo").toString());
                }else{
                    bundle.putString("docfirstimg", docinfo.get("docfirstimg").toString());
                }
                // Reads the same row as docinfo, through dataSource again.
                bundle.putInt("docId",(Integer) dataSource.get(i).get("docid"));
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("subject_title", docinfo.get("doctitle").toString());
                map_value.put("subject_url",docinfo.get("docurl").toString());
                MobclickAgent.onEventValue(getActivity(), "subject", map_value, 1);
            } else if (docTagType == 12) {
                // Opens a fixed page with a fixed title, description and type 100. Only the share
                // picture comes from the row, via its logo.
                Intent intent = new Intent(getActivity(), WebsiteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("website", "http://inquiry.example/index.php/mobile");
                bundle.putString("title", "阳光热线问政平台，构建政政府民众边心桥");
                bundle.putString("desc", "件件有着落，事事有回音！");
                bundle.putInt("type",100);
                bundle.putString("pic",docinfo.get("logo").toString());
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("问政", "阳光热线问政平台，构建政政府民众边心桥");
                map_value.put("问政URL", "http://inquiry.example/index.php/mobile");
                MobclickAgent.onEventValue(getActivity(), "Service", map_value, 1);
            } else if (docTagType == 13) {
                Intent intent = new Intent(getActivity(), OneDayCommentsActivity.class);
                Bundle bundle = new Bundle();
                // bl_id holds the report's bid as an Integer. If the report has pictures, the
                // first one's thumbpic is appended to a fixed host prefix as the share image;
                // otherwise docfirstimg is left out.
                bundle.putInt("bid",  (Integer) docinfo.get("bl_id"));
                bundle.putString("docTitle",docinfo.get("bl_docTitle").toString());
                JSONArray jsonArray = (JSONArray) docinfo.get("bl_pics");
                if (jsonArray!=null) {
                    JSONObject jsonObject = (JSONObject) jsonArray.optJSONObject(0);
                    if (jsonObject!=null){
                        bundle.putString("docfirstimg",  "http://reports.example"+jsonObject.optString("thumbpic"));
                    }
                }
                intent.putExtras(bundle);
                startActivity(intent);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("报料content", docinfo.get("bl_docTitle").toString());
                MobclickAgent.onEventValue(getActivity(), "baoliao", map_value, 1);
            }

        }
    };

    /**
     * Builds one 25 by 2 dp dot per slide, with 2 dp side margins, and stores them in dots. It
     * lights the first dot and moves the pager to item 0. It needs a non-empty mImageList, and
     * both callers run it only after adding at least one slide.
     */
    private void initDots() {
        guidePointLayout1.removeAllViews();
        for (int i = 0; i < mImageList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(BaseTools.dip2px(getActivity(), 25), BaseTools.dip2px(getActivity(), 2));
            l.setMargins(BaseTools.dip2px(getActivity(), 2), 0, BaseTools.dip2px(getActivity(), 2), 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(l);
            imageView.setBackgroundResource(R.drawable.news_ponit_dot);
            guidePointLayout1.addView(imageView);
        }
        dots = new ImageView[mImageList.size()];
        for (int i = 0; i < mImageList.size(); i++) {
            dots[i] = (ImageView) guidePointLayout1.getChildAt(i);
            dots[i].setSelected(false);
        }
        // The index is reset together with the lit dot, which keeps setCurrentDot's same-position
        // check in step with what is shown.
        viewpagerCurrentIndex = 0;
        dots[viewpagerCurrentIndex].setSelected(true);
        autoScrollViewPager.setCurrentItem(0);
    }
    /**
     * Moves the highlight from viewpagerCurrentIndex to position. It is ignored before dots is
     * built, for an out-of-range position, or when the position is already current. With 3 dots
     * and index 0, position 2 lights dot 2, clears dot 0 and stores 2.
     */
    private void setCurrentDot(int position) {
        if (position < 0 || position > mImageList.size() - 1 || viewpagerCurrentIndex == position || dots == null) {
            return;
        }

        dots[position].setSelected(true);
        dots[viewpagerCurrentIndex].setSelected(false);

        viewpagerCurrentIndex = position;
    }
    /**
     * Sets the slide label by type: 0 and 1 news, 2 gallery, 3 activity, 4 video, 5 ad, 6 topic, 7
     * original, 8 live. Any other value leaves the previous text and visibility unchanged.
     */
    private void setDocTagType(int docTagType){
        if(docTagType==0||docTagType==1){
            listItemMainTag.setText("新闻");
            listItemMainTag.setVisibility(View.VISIBLE);
        }else if(docTagType==2){
            listItemMainTag.setText("图集");
            listItemMainTag.setVisibility(View.VISIBLE);
        }else if(docTagType==3){
            listItemMainTag.setText("活动");
            listItemMainTag.setVisibility(View.VISIBLE);
        }else if(docTagType==4){
            listItemMainTag.setText("视频");
            listItemMainTag.setVisibility(View.VISIBLE);
        }else if(docTagType==5){
            listItemMainTag.setText("广告");
            listItemMainTag.setVisibility(View.VISIBLE);
        }else if(docTagType==6){
            listItemMainTag.setText("专题");
            listItemMainTag.setVisibility(View.VISIBLE);
        }else if(docTagType==7){
            listItemMainTag.setText("原创");
            listItemMainTag.setVisibility(View.VISIBLE);
        }else if(docTagType==8){
            listItemMainTag.setText("直播");
            listItemMainTag.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Empty before the first pull, then "onRefresh" or "onLoadMore". Both response callbacks read
     * it.
     */
    private String pullToRefresh_flag = "";
    /**
     * Index of the lit dot. initDots resets it to 0.
     */
    private int viewpagerCurrentIndex = 0;
    /**
     * Renders this channel's stored page-0 reply with the same steps as the page-0 path of
     * onGetNewsListFinish. Nothing changes when no copy is stored. Any exception thrown while
     * rendering deletes the stored copy for this channel.
     */
    public void initCache() {
        try{
            String data = Channel.getChannelData(channelName);
            if(data!=null){
                dataSource.clear();
                JSONObject response = null;
                try {
                    response = new JSONObject(data);
                } catch (JSONException e) {
                }
                // Cached shortcut entries carry only name, picUrl, url and modelType. Shortcut
                // taps from the cache therefore use the name as the page title.
                lstImageItem.clear();
                if (response.has("models")) {
                    JSONArray modelList = response.optJSONArray("models");
                    if (modelList != null && modelList.length() > 0) {

                        for (int i = 0; i < modelList.length(); i++) {
                            JSONObject modelListItem = modelList.optJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("name", modelListItem.optString("name"));
                            hashMap.put("picUrl", modelListItem.optString("picUrl"));
                            hashMap.put("url", modelListItem.optString("url"));
                            hashMap.put("modelType", modelListItem.optString("modelType"));
                            lstImageItem.add(hashMap);
                        }
                        addGridView();
                    }
                }
                // Slides are rebuilt only when slideDocs has entries. Otherwise both lists stay
                // empty and no new pager adapter is set.
                marqueeDataSource.clear();
                mImageList.clear();
                if (response.has("slideDocs")) {
                    JSONArray documents = response.optJSONArray("slideDocs");

                    if (documents != null && documents.length() > 0) {
                        for (int i = 0; i < documents.length(); i++) {
                            JSONObject data1 = documents.optJSONObject(i);
                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            hash.put("title", data1.optString("doctitle"));
                            hash.put("docabstract", data1.optString("docabstract"));
                            hash.put("docfirstimg", data1.optString("docfirstimg"));
                            hash.put("docurl", data1.optString("docurl"));
                            hash.put("docid", data1.optInt("docid"));
                            hash.put("docpubtime", data1.optString("docreltime"));
                            hash.put("docimgs", data1.optString("docimgs"));
                            hash.put("docTagType", data1.optInt("docTagType"));
                            hash.put("thirdurl",data1.optString("thirdurl"));
                            hash.put("issubtitle",data1.optInt("issubtitle"));
                            hash.put("subtitle",data1.optString("subtitle"));
                            marqueeDataSource.add(hash);
                        }
                        // issubtitle was stored through optInt, so equals(0) compares two Integers
                        // and is true when the flag is 0 or missing.
                        if(marqueeDataSource.get(0).get("issubtitle").equals(0)||marqueeDataSource.get(0).get("subtitle").toString().equals("")){
                            headNewsText.setText(marqueeDataSource.get(0).get("title").toString());
                        }else{
                            headNewsText.setText(marqueeDataSource.get(0).get("subtitle").toString());
                        }

                        int docTagType=(Integer) marqueeDataSource.get(0).get("docTagType");
                        setDocTagType(docTagType);
                        // Creates one placeholder image per slide from the same count as
                        // marqueeDataSource, so the two lists handed to ViewPagerAdapter have
                        // equal sizes.
                        for(int i=0; i <documents.length(); i++){
                            ImageView iv = new ImageView(getActivity());
                            iv.setBackgroundResource(R.mipmap.icon_load_image_big);
                            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            mImageList.add(iv);
                        }
                        marqueeAdapter = new ViewPagerAdapter(getActivity(), mImageList, marqueeDataSource, 0);
                        autoScrollViewPager.setAdapter(marqueeAdapter);
                        initDots();
                        headAutoscrollerview.setVisibility(View.VISIBLE);
                    }
                }

                // The loop over selectDocs starts at index 1, so its first entry is not listed.
                // All recmdDocs entries follow. Rows for which dataSet returns null are skipped.
                dataSource.clear();
                JSONArray	selectDocs = response.optJSONArray("selectDocs");
                JSONArray	recmdDocs = response.optJSONArray("recmdDocs");
                if (selectDocs != null && selectDocs.length() > 0) {
                    for (int i = 1; i < selectDocs.length(); i++) {
                        JSONObject row = (JSONObject) selectDocs.opt(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash = dataSet(row, hash);
                        if(hash!=null){
                            dataSource.add(hash);
                        }
                    }
                }
                if (recmdDocs != null && recmdDocs.length() > 0) {
                    for (int i = 0; i < recmdDocs.length(); i++) {
                        JSONObject row = (JSONObject) recmdDocs.opt(i);
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash = dataSet(row, hash);
                        if(hash!=null){
                            dataSource.add(hash);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }catch (Exception E){
            Channel.deleteByChannelName(channelName);
        }
    }

    /**
     * Copies one feed row into the given map under uniform keys; missing fields become 0 or empty
     * text. It then adds type-specific keys. It returns null to drop the row: a video (type 4)
     * without complete videoinfo, or a report (type 13) without baoliao.
     */
    private HashMap<String, Object> dataSet(JSONObject row, HashMap<String, Object> hash) {
        hash.put("docid", row.optInt("docid"));
        hash.put("content", row.optString("content"));
        hash.put("doctitle", row.optString("doctitle"));
        hash.put("docabstract", row.optString("docabstract"));
        hash.put("docfirstimg", row.optString("docfirstimg"));
        hash.put("logo", row.optString("logo"));
        hash.put("docurl", row.optString("docurl"));
        hash.put("docpubtime",row.optString("docreltime"));
        hash.put("docHasPic",row.optInt("docHasPic"));
        hash.put("docMulPic",row.optInt("docMulPic"));
        hash.put("docTagType",row.optInt("docTagType"));
        hash.put("docisseenread",row.optInt("docisseenread"));
        hash.put("docreadcount",row.optInt("docreadcount"));
        hash.put("thirdurl",row.optString("thirdurl"));
        hash.put("issubtitle",row.optInt("issubtitle"));
        hash.put("subtitle",row.optString("subtitle"));
        hash.put("docShowType",row.optInt("docshowtype"));
        // A gallery row needs picDesc, or length() throws and the exception reaches the caller.
        // Each picture becomes a map of its content, the parent title and its picurl. The raw
        // array is also kept as JSON text under "url".
        if (row.optInt("docTagType") == 2) {   // a gallery opens with its pictures, as the other channels put them
            JSONArray picDesc = row.optJSONArray("picDesc");
            ArrayList<HashMap<String, Object>> docpics = new ArrayList<HashMap<String, Object>>();
            for (int j = 0; j < picDesc.length(); j++) {
                HashMap<String, Object> pic = new HashMap<String, Object>();
                pic.put("content", picDesc.optJSONObject(j).optString("content"));
                pic.put("doctitle", row.optString("doctitle"));
                pic.put("picurl", picDesc.optJSONObject(j).optString("picurl"));
                docpics.add(pic);
            }
            hash.put("docpics", docpics);
            hash.put("url", "{\"pics\":" + picDesc + "}");
        }
        // Collects the pics array as strings. An entry that getString cannot read is logged and
        // skipped.
        if(row.has("pics")){
            JSONArray picArray= row.optJSONArray("pics");
            if (picArray!=null){
                List<String> pics = new ArrayList<String>();
                for (int j=0;j<picArray.length();j++){
                    try {
                        pics.add(picArray.getString(j));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hash.put("pics",pics);
            }
        }

        // For a type-12 row, each doc contributes only its nested "wenzheng" object. Docs of other
        // rows map docid to id and doctitle and docurl to title and url, with isNeedLogin fixed at
        // 0.
        if(row.has("docs")){
            JSONArray docsArray= row.optJSONArray("docs");
            ArrayList<HashMap<String, Object>> docsDataSource = new ArrayList<HashMap<String, Object>>();
            for(int j=0;j<docsArray.length();j++){
                JSONObject row11 = (JSONObject) docsArray.opt(j);
                HashMap<String, Object> hash1 = new HashMap<String, Object>();
                if(row.optInt("docTagType")==12){
                    if(row11.has("wenzheng")){
                        JSONObject wenzheng = row11.optJSONObject("wenzheng");
                        hash1.put("docpubtime",wenzheng.optString("createtime"));
                        hash1.put("id",wenzheng.optInt("id"));
                        hash1.put("nickname",wenzheng.optString("nickname"));
                        hash1.put("replydepartment",wenzheng.optString("replydepartment"));
                        hash1.put("replytime",wenzheng.optString("replytime"));
                        hash1.put("status",wenzheng.optInt("status"));
                        hash1.put("title",wenzheng.optString("title"));
                        hash1.put("type",wenzheng.optString("type"));
                        hash1.put("url",wenzheng.optString("url"));
                        docsDataSource.add(hash1);
                    }
                }else{
                    hash1.put("docpubtime",row11.opt("docpubtime"));
                    hash1.put("id",row11.optInt("docid"));
                    hash1.put("isNeedLogin",0);
                    hash1.put("docabstract",row11.optString("docabstract"));
                    hash1.put("docfirstimg",row11.opt("docfirstimg"));
                    hash1.put("title",row11.opt("doctitle"));
                    hash1.put("subtitle",row11.opt("subtitle"));
                    hash1.put("url",row11.opt("docurl"));
                    hash1.put("thirdurl",row11.optString("thirdurl"));
                    docsDataSource.add(hash1);
                }
            }
            hash.put("docsDataSource",docsDataSource);
        }
        // For a video row, doctitle and docfirstimg are replaced by the file name and preview
        // image. The opt calls fall back to defaults, but catalog and vodFileSub are read with get
        // methods that throw when absent. The catch then drops the row.
        if (row.optInt("docTagType")== 4){
            if(row.has("videoinfo")){
                try {
                    JSONObject videoinfoObject=row.optJSONObject("videoinfo");
                    hash.put("videoid", videoinfoObject.optInt("id"));
                    hash.put("fileName", videoinfoObject.optString("fileName"));
                    hash.put("doctitle", videoinfoObject.optString("fileName"));
                    hash.put("formatTime",videoinfoObject.optString("formatTime"));
                    hash.put("docfirstimg", videoinfoObject.optString("previewImage"));
                    hash.put("videoImage", videoinfoObject.optString("videoImage"));
                    hash.put("appleLink", videoinfoObject.optString("appleLink"));
                    hash.put("wapPlayLink",videoinfoObject.optString("wapPlayLink"));
                    hash.put("previewImage", videoinfoObject.optString("previewImage"));
                    hash.put("recordTime",videoinfoObject.optString("recordTime"));
                    // docpubtime is set again from docreltime only when recordTime is non-empty.
                    if(!videoinfoObject.optString("recordTime").equals("")){
                        hash.put("docpubtime", row.optString("docreltime"));
                    }
                    hash.put("catalogName", videoinfoObject.getJSONObject("catalog").getString("catalogName"));
                    hash.put("cataId", videoinfoObject.getJSONObject("catalog").getInt("id"));
                    hash.put("videoid", videoinfoObject.getInt("id"));
                    hash.put("formatPoint", videoinfoObject.getJSONObject("vodFileSub").getInt("formatPoint"));
                    hash.put("viewCount", videoinfoObject.getJSONObject("vodFileSub").getInt("viewCount"));
                    if(videoinfoObject.has("times")){
                        hash.put("times",videoinfoObject.optString("times"));
                    }

                } catch (Exception e) {
                    Log.e("VVV", "eeee");
                    e.printStackTrace();
                    hash=null;
                }
            }else{
                hash=null;
            }
        }
        // A live row is kept even without livecast; the zb_ keys exist only when livecast does.
        if(row.optInt("docTagType")==8){
            if(row.has("livecast")){
                JSONObject livecastObject=row.optJSONObject("livecast");
                hash.put("zb_id",livecastObject.optString("id"));
                hash.put("zb_picurl",livecastObject.optString("picurl"));
                hash.put("zb_title",livecastObject.optString("title"));
                hash.put("zb_modelType",livecastObject.optInt("modelType"));
                hash.put("zb_isOver",livecastObject.optInt("isOver"));
                hash.put("zb_totalListen",livecastObject.optString("totalListen"));
                hash.put("zb_beginTime",livecastObject.optString("beginTime"));
                hash.put("zb_hostName",livecastObject.optString("hostName"));
            }
        }
        // A report row needs baoliao. Its pics stay a JSONArray under bl_pics, which the click
        // handler reads directly.
        if (row.optInt("docTagType")== 13){
            if(row.has("baoliao")){
                try {
                    JSONObject baoliaoObject=row.optJSONObject("baoliao");
                    hash.put("bl_id",baoliaoObject.optInt("bid"));
                    hash.put("bl_userid",baoliaoObject.optString("userid"));
                    hash.put("bl_piccount", baoliaoObject.optString("piccount"));
                    hash.put("bl_cateid", baoliaoObject.optString("cateid"));
                    hash.put("bl_catename", baoliaoObject.optString("catename"));
                    hash.put("bl_docTitle", baoliaoObject.optString("docTitle"));
                    hash.put("bl_nickname", baoliaoObject.optString("nickname"));
                    hash.put("bl_createTime", baoliaoObject.optString("createTime"));
                    hash.put("bl_content", baoliaoObject.optString("content"));
                    hash.put("bl_pics",baoliaoObject.optJSONArray("pics"));
                } catch (Exception e) {
                    Log.e("VVV", "eeee");
                    e.printStackTrace();
                    hash=null;
                }
            }else{
                hash=null;
            }
        }
        return hash;
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        if(pullToRefresh_flag.equals("onRefresh")){
            refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
        }else{
            refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
        }
        if (tag == NewsService.NewsRequestType.GET_NEWSLIST.ordinal()) {
            showMessage("加载失败,请检查是否已打开网络~");
            mainProgressBar.setVisibility(View.GONE);
            if (currentIndex == 0 && dataSource.size() == 0) {
            }
        }
    }

    @Override
    public void onGetChannelsFinish(JSONObject response) {

    }

    @Override
    public void onGetNewsListFinish(final JSONObject response) {
        try {
            //抓取更新数量
            if (response.optString("status").equals("0000")) {
                if(currentIndex==0&&isshowToast==1){
                    // Starts at the number of cached selectDocs and subtracts one for each new
                    // selectDocs entry whose docid is also in the cache. With 20 cached and 15
                    // still in the reply, the result is 5. It stays -1 when there is no cache or
                    // no cached selectDocs.
                    int newsUpdateNum=-1;
                    JSONArray rows1=null;
                    JSONArray selectDocs = response.optJSONArray("selectDocs");
                    String data = Channel.getChannelData(channelName);
                    if(data!=null){
                        try {
                            JSONObject myJsonObject = new JSONObject(data);
                            if(myJsonObject!=null){
                                rows1 = myJsonObject.optJSONArray("selectDocs");
                                if(rows1!=null){
                                    newsUpdateNum = rows1.length();
                                    for (int i=0;i<selectDocs.length();i++){
                                        JSONObject row1=(JSONObject) selectDocs.opt(i);
                                        for (int j=0;j<rows1.length();j++){
                                            JSONObject row2=(JSONObject) rows1.opt(j);
                                            if(row1.optInt("docid")==row2.optInt("docid")){
                                                newsUpdateNum=newsUpdateNum-1;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                    // 0 shows the no-update toast and 1 to 10 shows the count. Every other value,
                    // including -1, shows the more-than-10 message.
                    if(newsUpdateNum==0){
                        NewDataToast.makeText(getActivity(), name+"暂时没有内容更新~", false).show();
                    }else if(newsUpdateNum>0&&newsUpdateNum<=10){
                        NewDataToast.makeText(getActivity(), name+"成功为您更新"+newsUpdateNum+"条内容~", false).show();
                    }else{
                        NewDataToast.makeText(getActivity(), name+"成功为您更新超过10条内容~", false).show();
                    }
                }

                // From here on, later page-0 replies produce the update toast.
                isshowToast = 1;
                if(currentIndex==0){
                    // The whole reply replaces the stored copy that initCache reads. The channel
                    // row must already exist.
                    Channel channel = Channel.queryByChannelName(channelName);
                    channel.channelData = response.toString();
                    channel.save();
                }

                if(currentIndex==0){
                    lstImageItem.clear();
                    if (response.has("models")) {
                        JSONArray modelList = response.optJSONArray("models");
                        if (modelList != null && modelList.length() > 0) {
                            for (int i = 0; i < modelList.length(); i++) {
                                JSONObject modelListItem = modelList.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("name", modelListItem.optString("name"));
                                hashMap.put("picUrl", modelListItem.optString("picUrl"));
                                hashMap.put("url", modelListItem.optString("url"));
                                hashMap.put("modelType", modelListItem.optString("modelType"));
                                // Unlike the cached path, content and shareTitle are kept when
                                // present; the shortcut web-page branch uses them for its share
                                // text.
                                if (modelListItem.has("content")) {
                                    hashMap.put("content", modelListItem.optString("content"));
                                }
                                if (modelListItem.has("shareTitle")) {
                                    hashMap.put("shareTitle", modelListItem.optString("shareTitle"));
                                }
                                lstImageItem.add(hashMap);
                            }
                            addGridView();
                        }
                    }

                    //此处对轮播参数
                    marqueeDataSource.clear();
                    mImageList.clear();
                    // Slides parsed here also keep logo and, for galleries, docpics and url, the
                    // same keys dataSet builds for list rows.
                    if (response.has("slideDocs")) {
                        JSONArray documents = response.optJSONArray("slideDocs");

                        if (documents != null && documents.length() > 0) {
                            for (int i = 0; i < documents.length(); i++) {
                                JSONObject data = documents.optJSONObject(i);
                                HashMap<String, Object> hash = new HashMap<String, Object>();
                                hash.put("title", data.optString("doctitle"));
                                hash.put("docfirstimg", data.optString("docfirstimg"));
                                hash.put("logo", data.optString("logo"));
                                hash.put("docabstract", data.optString("docabstract"));
                                hash.put("docurl", data.optString("docurl"));
                                hash.put("docid", data.optInt("docid"));
                                hash.put("docpubtime", data.optString("docreltime"));
                                hash.put("docimgs", data.optString("docimgs"));
                                hash.put("docTagType",data.optInt("docTagType"));
                                hash.put("thirdurl",data.optString("thirdurl"));
                                hash.put("issubtitle",data.optInt("issubtitle"));
                                hash.put("subtitle",data.optString("subtitle"));
                                if(data.optInt("docTagType")==2){
                                    JSONArray picArray=data.optJSONArray("picDesc");
                                    // This local list shadows the dataSource field and holds only
                                    // this slide's pictures.
                                    ArrayList<HashMap<String,Object>> dataSource=new ArrayList<HashMap<String,Object>>();
                                    for(int i1=0;i1<picArray.length();i1++){
                                        JSONObject json=picArray.optJSONObject(i1);
                                        HashMap<String,Object> hash1=new HashMap<String,Object>();
                                        hash1.put("content",json.optString("content"));
                                        hash1.put("doctitle",data.optString("doctitle"));
                                        hash1.put("picurl",json.optString("picurl"));
                                        dataSource.add(hash1);
                                    }
                                    hash.put("docpics",dataSource);
                                    JSONObject pics=new JSONObject();
                                    try {
                                        pics.put("pics",picArray);
                                        String url=pics.toString();
                                        hash.put("url",url);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                marqueeDataSource.add(hash);
                            }

                            if(marqueeDataSource.get(0).get("issubtitle").equals(0)||marqueeDataSource.get(0).get("subtitle").toString().equals("")){
                                headNewsText.setText(marqueeDataSource.get(0).get("title").toString());
                            }else{
                                headNewsText.setText(marqueeDataSource.get(0).get("subtitle").toString());
                            }
                            int docTagType=(Integer) marqueeDataSource.get(0).get("docTagType");
                            setDocTagType(docTagType);
                            for(int i=0; i <documents.length(); i++){
                                ImageView iv = new ImageView(getActivity());
                                iv.setBackgroundResource(R.mipmap.icon_load_image_big);
                                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                mImageList.add(iv);
                            }
                            marqueeAdapter = new ViewPagerAdapter(getActivity(), mImageList, marqueeDataSource, 0);
                            autoScrollViewPager.setAdapter(marqueeAdapter);
                            initDots();
                            headAutoscrollerview.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Page 0 replaces the whole list: selectDocs from index 1 onward, then every
                // recmdDocs entry, dropping rows that dataSet rejects.
                if(currentIndex==0){
                    //此处填写数据
                    dataSource.clear();
                    JSONArray	selectDocs = response.optJSONArray("selectDocs");
                    JSONArray	recmdDocs = response.optJSONArray("recmdDocs");
                    if (selectDocs != null && selectDocs.length() > 0) {
                        for (int i = 1; i < selectDocs.length(); i++) {
                            JSONObject row = (JSONObject) selectDocs.opt(i);
                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            hash = dataSet(row, hash);
                            if(hash!=null){
                                dataSource.add(hash);
                            }
                        }
                    }
                    if (recmdDocs != null && recmdDocs.length() > 0) {
                        for (int i = 0; i < recmdDocs.length(); i++) {
                            JSONObject row = (JSONObject) recmdDocs.opt(i);
                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            hash = dataSet(row, hash);
                            if(hash!=null){
                                dataSource.add(hash);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    // Later pages read the nested documents.documents array and append its rows
                    // from index 1 onward. An empty or missing array shows the no-more-data toast.
                    JSONObject documents = response.optJSONObject("documents");
                    if(documents!=null){
                        JSONArray selectDocs = documents.optJSONArray("documents");
                        if (selectDocs != null && selectDocs.length() > 0) {
                            for (int i = 1; i < selectDocs.length(); i++) {
                                JSONObject row = (JSONObject) selectDocs.opt(i);
                                HashMap<String, Object> hash = new HashMap<String, Object>();
                                hash = dataSet(row, hash);
                                if(hash!=null){
                                    dataSource.add(hash);
                                }
                            }
                        } else {
                            showMessage("没有更多数据~");
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
            } else {
                showMessage("没有更多数据~");
            }
        }catch (Exception e){

        }

        // Finishes with result 0. Before any pull the flag is empty, so neither call runs.
        if(pullToRefresh_flag.equals("onRefresh")){
            refresh_view.refreshFinish(0);
        }else if(pullToRefresh_flag.equals("onLoadMore")){
            refresh_view.loadmoreFinish(0);
        }
        mainProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onGetStreetNewsListFinish(JSONObject response) {

    }
    @Override
    public void onResume() {
        // mAdapter stays null until initData runs, and the guard skips the call before then.
        // Playback is stopped on both resume and pause.
        if (mAdapter != null) {
            mAdapter.stopPlay();
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        if (mAdapter != null) {
            mAdapter.stopPlay();
        }
        super.onPause();
    }
    /**
     * Shows the toast on the UI thread through the activity. It does nothing once getActivity()
     * returns null after the fragment is detached.
     */
    private void showMessage(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }
}
