/*
 * Shows a pull-to-refresh list of live casts under a header that holds three fixed radio-station
 * tiles, a two-image banner pager with dot indicators, and a shake button. Rows are first filled
 * from the cached JSON, then from page 1 of the AllOnshowService request. The result arrives in
 * onGetAllProgramListFinish, which replaces the list and the cache when pageNum is 1 and appends
 * rows for later pages. Pulling down resets pageNum to 1, and loading more increments it. A
 * broadcast with action "com.add.imagetextonshow" starts a refresh. All views are found only after
 * the fragment's view is in the activity, so setup runs in onActivityCreated.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.ImageTextZhiBoDetialActivity;
import com.fenronix.wirelessdongguan.activity.RadioOnshowActivity;
import com.fenronix.wirelessdongguan.activity.SplashWebSiteActivity;
import com.fenronix.wirelessdongguan.adapter.HomeTopOnshowAdapter;
import com.fenronix.wirelessdongguan.adapter.OnshowAdapter;
import com.fenronix.wirelessdongguan.adapter.OnshowTopViewPagerAdapter;
import com.fenronix.wirelessdongguan.component.FixedGridView;
import com.fenronix.wirelessdongguan.component.HeadViewPager;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.AllOnshowService;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.fenronix.wirelessdongguan.utils.BaseTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for both services. Only the program-list callback and the failure
 * callback do any work; every other image-text callback has an empty body.
 */
public class OnshowFragment extends Fragment implements AllOnshowService.ALLOnshowServiceHandler,ImageTextOnShowService.ImageTextOnShowHandler{
    private PullToRefreshLayout refresh_view;
    AllOnshowService allOnshowService;
    private ImageTextOnShowService imageTextOnShowService;
    private ProgressBar onshowProgressBar;
    private ListView onshowListview;
    private OnshowAdapter onshowAdapter;
    HeadViewPager autoScrollViewPager;
    private AddImageTextReceiveBroadCast addImageTextReceiveBroadCast;
    /**
     * Holds the list rows as maps, told apart by "type". There is one "imageOnshowTitle" row
     * followed by "imageOnshow" rows. The adapter reads this same list, so it is changed in place
     * and then notifyDataSetChanged is called.
     */
    ArrayList<HashMap<String, Object>> onshowDataSource = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds the page last requested. The result handler reads it: a value of 1 means clear the
     * rows and rewrite the cache, and any other value means append.
     */
    int pageNum = 1;
    /**
     * Holds the value from Cache.currentCache(), which may be null. The result handler creates it
     * on the first successful page-1 response.
     */
    Cache cache;
    private LinearLayout guidePointLayout1;
    FixedGridView mFixedGridView;
    HomeTopOnshowAdapter saImageItems;
    private RelativeLayout headAutoscrollerview;
    private ImageView imageButton;
    /**
     * Gives the default web address for the shake button. It is replaced by paramList.shake_url
     * from the cached head JSON when that value is non-empty.
     */
    String shakeUrl = "http://www.portal.example/";
    /**
     * Controls the shake button: "no_show_shake" hides it and "show_shake" shows it. Any other
     * value, including the empty default, leaves the visibility set in the layout.
     */
    String shakeShowFlag = "";
    /**
     * Holds the three fixed station entries shown in the header grid and read back by its click
     * listener.
     */
    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot as false so the fragment framework attaches the view itself.
        View view =inflater.inflate(R.layout.fragment_onshow,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because initView finds views through getActivity().findViewById, which only
        // works once this fragment's view is part of the activity's hierarchy.
        initView();
    }

    private void initView(){
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_onshow, null);
        onshowProgressBar =(ProgressBar)getActivity().findViewById(R.id.onshowLProgressBar);
        onshowListview =(ListView)getActivity().findViewById(R.id.onShowListview);
        // Adding the header shifts every list position up by one, which the item-click listener
        // undoes.
        onshowListview.addHeaderView(header);
        onshowAdapter = new OnshowAdapter(getActivity(), onshowDataSource);
        onshowListview.setAdapter(onshowAdapter);
        cache = Cache.currentCache();
        // Shows cached rows first. The network request that follows overwrites them, because its
        // first page has pageNum 1.
        initCache();
        allOnshowService =new AllOnshowService(this);
        allOnshowService._getAllProgramInfo(pageNum);
        imageTextOnShowService=new ImageTextOnShowService(this);
        refresh_view=(PullToRefreshLayout)getActivity().findViewById(R.id.onshow_refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Waits 2000 ms, then closes the pull animation and requests page 1. With pageNum
                // back at 1, the result handler clears the rows and saves the new response as the
                // cache.
                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg) {
                        onshowProgressBar.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(0);
                        pageNum=1;
                        allOnshowService._getAllProgramInfo(pageNum);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg) {
                        // Increments pageNum before the request so the handler appends the
                        // results. For example, two load-mores after start request page 3.
                        pageNum=pageNum+1;
                        onshowProgressBar.setVisibility(View.VISIBLE);
                        refresh_view.refreshFinish(0);
                        allOnshowService._getAllProgramInfo(pageNum);
                    }
                }.sendEmptyMessageDelayed(0, 2000);

            }
        });

        onshowListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // position 0 is the list header
                int i =position-1;
                // Here i is the index into onshowDataSource, and only "imageOnshow" rows open
                // details. For example, position 1 is the title row, which is ignored, and
                // position 2 gives i=1, the first live cast.
                if(i>=0&&onshowDataSource.get(i).get("type").toString().equals("imageOnshow")){
                    // Reports entering the cast, using its id and the flag 1, before opening the
                    // detail screen. The matching callback, onInOutImageTextOnshowFinish, does
                    // nothing.
                    imageTextOnShowService._inOutImageTextOnshow((Integer)onshowDataSource.get(i).get("id"),1);
                    Intent intent = new Intent(getActivity(), ImageTextZhiBoDetialActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the id as a String built by concatenation, even though it is stored
                    // in the map as an Integer.
                    bundle.putString("id", "" + onshowDataSource.get(i).get("id"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        // Builds exactly three station entries. Each index matches one branch, so each map gets
        // broadcastName, name, broadcast_id and logo.
        for (int i = 0; i < 3; i++) {
            HashMap<String, Object> hash = new HashMap<String, Object>();
            if(i==0){
                hash.put("broadcastName", "FM100.8");
                hash.put("name", "100.8");
                hash.put("broadcast_id", 1);
                hash.put("logo", "http://static.example/WirelessDGResourceService/Resource/broadcast/1008r.png");
            }
            if(i==1){
                hash.put("broadcastName", "FM107.5");
                hash.put("name", "107.5");
                hash.put("broadcast_id", 2);
                hash.put("logo", "http://static.example/WirelessDGResourceService/Resource/broadcast/1075r.png");
            }
            if(i==2){
                hash.put("broadcastName", "FM104.0");
                hash.put("name", "104.0");
                hash.put("broadcast_id", 3);
                hash.put("logo", "http://static.example/WirelessDGResourceService/Resource/broadcast/104r.png");
            }
            lstImageItem.add(hash);
        }
        mFixedGridView = (FixedGridView) header.findViewById(R.id.mFixedGridView);
        // Uses a fully transparent selector so tapped grid cells show no highlight.
        mFixedGridView.setSelector(new ColorDrawable(0));
        saImageItems = new HomeTopOnshowAdapter(getActivity(), lstImageItem);
        mFixedGridView.setAdapter(saImageItems);
        mFixedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RadioOnshowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name",lstImageItem.get(position).get("name").toString());
                // The cast to Integer matches how broadcast_id was stored, as an autoboxed int.
                bundle.putInt("broadcast_id",(Integer)lstImageItem.get(position).get("broadcast_id"));
                bundle.putString("broadcastName",lstImageItem.get(position).get("broadcastName").toString());
                bundle.putString("logo",lstImageItem.get(position).get("logo").toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        autoScrollViewPager =(HeadViewPager)header.findViewById(R.id.autoScrollViewPager);
        guidePointLayout1=(LinearLayout)header.findViewById(R.id.guidePointLayout1);
        // Creates the two banner images from mipmap resources. Each one fills the pager page and
        // is stretched with FIT_XY.
        for (int i = 0; i <2; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            if(i==0){
                iv.setBackgroundResource(R.mipmap.icon_tv1);
            }else  if(i==1){
                iv.setBackgroundResource(R.mipmap.icon_tv2);
            }
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageList.add(iv);
        }
        marqueeAdapter =new OnshowTopViewPagerAdapter(mImageList,getActivity());
        autoScrollViewPager.setAdapter(marqueeAdapter);
        marqueeAdapter.notifyDataSetChanged();
        // Must run after mImageList is filled, because it builds one dot per image and selects dot
        // 0.
        initDots();
        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot index within 0..size-1 even if the pager reports positions beyond
                // the image count. For example, position 5 with two images gives dot 1.
                setCurrentDot(position % mImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        headAutoscrollerview =(RelativeLayout)header.findViewById(R.id.headAutoscrollerview);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)headAutoscrollerview.getLayoutParams();
        // Makes the banner twice as wide as it is tall. For example, a screen 1080 px wide gives a
        // banner 540 px high.
        linearParams.height = width *1/2;
        headAutoscrollerview. setLayoutParams(linearParams);
        // Reads the shake settings from paramList in the cached head JSON. Nothing changes when
        // the cache, that JSON or paramList is absent.
        if (cache!=null){
            String headJson =cache.headActivity;
            if(headJson!=null){
                JSONObject response=null;
                try {
                    response=new JSONObject(headJson);
                }catch (Exception e){}
                JSONObject paramList =response.optJSONObject("paramList");
                if(paramList!=null){
                    shakeUrl=paramList.optString("shake_url");
                    shakeShowFlag=paramList.optString("shakeShowFlag");
                    // optString returns "" for a missing key, so this check also covers a
                    // shake_url that is not present.
                    if(shakeUrl.equals("")){
                        shakeUrl="http://www.portal.example/";
                    }
                }
            }
        }
        imageButton=(ImageView)getActivity().findViewById(R.id.imageButton);
        if(shakeShowFlag.equals("no_show_shake")){
            imageButton.setVisibility(View.GONE);
        }else if(shakeShowFlag.equals("show_shake")){
            imageButton.setVisibility(View.VISIBLE);
        }
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vibrates on the tap and then plays a 100 ms nudge of 5 px to the left. With 4
                // repeats in REVERSE mode, it runs 5 times, about 500 ms in total.
                onVibrator();
                TranslateAnimation animation = new TranslateAnimation(0, -5, 0, 0);
                animation.setInterpolator(new OvershootInterpolator());
                animation.setDuration(100);
                animation.setRepeatCount(4);
                animation.setRepeatMode(Animation.REVERSE);
                imageButton.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the animation ends, vibrates again and opens shakeUrl in the
                        // web-page activity, with a fixed title.
                        onVibrator();
                        Intent intent = new Intent(getActivity(), SplashWebSiteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("docTitle", "摇一摇互动");
                        bundle.putString("docurl", shakeUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        });
    }
    private void onVibrator(){
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        // Sets the timings in milliseconds: wait 100, vibrate 400, wait 100, vibrate 400. Passing
        // -1 as the repeat index plays the pattern once, for about 1000 ms.
        long [] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern,-1);
    }
    @Override
    public void onDestroy() {
        // Releases the receiver that onResume registers, so it is not left tied to the activity
        // after the fragment is gone.
        getActivity().unregisterReceiver(addImageTextReceiveBroadCast);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        // The null check keeps the receiver to a single registration across repeated onResume
        // calls. The same instance lives until onDestroy.
        if(addImageTextReceiveBroadCast==null){
            addImageTextReceiveBroadCast=new AddImageTextReceiveBroadCast();
            IntentFilter intentFilter1=new IntentFilter();
            // The sender's broadcast must use this exact action string to start a refresh.
            intentFilter1.addAction("com.add.imagetextonshow");
            getActivity().registerReceiver(addImageTextReceiveBroadCast,intentFilter1);
        }
        super.onResume();
    }
    /**
     * Holds the index of the dot currently selected. setCurrentDot updates it, and initDots resets
     * it to 0.
     */
    private int viewpagerCurrentIndex = 0;
    private OnshowTopViewPagerAdapter marqueeAdapter;
    private ImageView[] dots;
    private ArrayList<View> mImageList = new ArrayList<View>();

    /**
     * Ignores positions outside the image range, the dot that is already selected, and calls made
     * before the dots exist. It selects the new dot first, then clears the old one.
     */
    private void setCurrentDot(int position) {
        if (position < 0 || position > mImageList.size() - 1
                || viewpagerCurrentIndex == position
                || dots == null) {
            return;
        }
        // For example, moving from page 0 to page 1 selects dots[1], clears dots[0], and stores 1.
        dots[position].setSelected(true);
        dots[viewpagerCurrentIndex].setSelected(false);
        viewpagerCurrentIndex = position;
    }

    private void initDots() {
        // Clearing the layout first makes child i correspond to image i when the dots are read
        // back below.
        guidePointLayout1.removeAllViews();
        for (int i = 0; i < mImageList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // Makes each dot 5 dp square with 2 dp margins on the left and right, converted to
            // pixels for this screen.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(BaseTools.dip2px(getActivity(), 5), BaseTools.dip2px(getActivity(), 5));
            l.setMargins(BaseTools.dip2px(getActivity(), 2), 0, BaseTools.dip2px(getActivity(), 2), 0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(l);
            imageView.setBackgroundResource(R.drawable.news_ponit_dot);

            guidePointLayout1.addView(imageView);

        }
        // Fills the array from the layout's children, so dots[i] is the same view shown as the
        // i-th indicator.
        dots = new ImageView[mImageList.size()];
        for (int i = 0; i < mImageList.size(); i++) {
            dots[i] = (ImageView) guidePointLayout1.getChildAt(i);
            dots[i].setSelected(false);
        }
        viewpagerCurrentIndex=0;
        dots[viewpagerCurrentIndex].setSelected(true);
        // Starts both the pager and the indicator at the first image, so they agree from the
        // start.
        autoScrollViewPager.setCurrentItem(0);
    }
    /**
     * Fills the list from cached tvcache JSON, which has the same livecastList shape as the
     * network response. With a cache object present, it hides the progress bar and refreshes the
     * adapter. Without one, it shows the bar until the request finishes.
     */
    private void initCache(){
        if(cache!=null){
            String headJson =cache.tvcache;
            if (headJson!=null){
                JSONObject response=null;
                try {
                    response=new JSONObject(headJson);
                }catch (Exception e){}
                // Clears the rows before parsing, so rows from an earlier fill do not remain when
                // the cached list is empty or missing.
                onshowDataSource.clear();
                JSONArray data =response.optJSONArray("livecastList");
                if(data!=null&&data.length()>0){
                    // Adds the title row only when at least one cast follows, so an empty cache
                    // shows no heading.
                    HashMap<String,Object> hash =new HashMap<>();
                    hash.put("type","imageOnshowTitle");
                    onshowDataSource.add(hash);
                    for (int i=0;i<data.length();i++){
                        JSONObject item = data.optJSONObject(i);
                        HashMap<String,Object> hash1 =new HashMap<>();
                        // Copies each field with optString or optInt, so a missing key becomes ""
                        // or 0 instead of failing.
                        hash1.put("type","imageOnshow");
                        hash1.put("abstracts",item.optString("abstracts"));
                        hash1.put("beginTime",item.optString("beginTime"));
                        hash1.put("createTime",item.optString("createTime"));
                        hash1.put("endTime",item.optString("endTime"));
                        hash1.put("hostId",item.optInt("hostId"));
                        hash1.put("hostName",item.optString("hostName"));
                        hash1.put("picurl",item.optString("picurl"));
                        hash1.put("id",item.optInt("id"));
                        hash1.put("isOver",item.optInt("isOver"));
                        hash1.put("title",item.optString("title"));
                        hash1.put("totalListen",item.optInt("totalListen"));
                        onshowDataSource.add(hash1);
                    }
                }
            }
            // Hides the bar whenever a cache object exists, even if its tvcache is null.
            onshowProgressBar.setVisibility(View.GONE);
            onshowAdapter.notifyDataSetChanged();
        }else {
            onshowProgressBar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onGetAllProgramListFinish(JSONObject response) {
        onshowProgressBar.setVisibility(View.GONE);
        if (response.optString("status").equals("0000")){
            if(pageNum==1){
                if(cache==null){
                    cache =new Cache();
                }
                cache.tvcache=response.toString();
                // Saves the cache before parsing, so the stored JSON is always the latest
                // successful first page.
                cache.save();
                onshowDataSource.clear();
            }
            JSONArray data =response.optJSONArray("livecastList");
            if(data!=null&&data.length()>0){
                // Adds the title row only on page 1, so appended pages continue under the same
                // heading.
                if(pageNum==1){
                    HashMap<String,Object> hash =new HashMap<>();
                    hash.put("type","imageOnshowTitle");
                    onshowDataSource.add(hash);
                }
                for (int i=0;i<data.length();i++){
                    JSONObject item = data.optJSONObject(i);
                    HashMap<String,Object> hash =new HashMap<>();
                    hash.put("type","imageOnshow");
                    hash.put("abstracts",item.optString("abstracts"));
                    hash.put("beginTime",item.optString("beginTime"));
                    hash.put("createTime",item.optString("createTime"));
                    hash.put("endTime",item.optString("endTime"));
                    hash.put("hostId",item.optInt("hostId"));
                    hash.put("hostName",item.optString("hostName"));
                    hash.put("picurl",item.optString("picurl"));
                    hash.put("id",item.optInt("id"));
                    hash.put("isOver",item.optInt("isOver"));
                    hash.put("title",item.optString("title"));
                    hash.put("totalListen",item.optInt("totalListen"));
                    onshowDataSource.add(hash);
                }
                // Notifies the adapter only when rows were added in this call.
                onshowAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty callbacks that the image-text handler interface requires. Only _inOutImageTextOnshow
     * is called from here, and its result is not used.
     */
    @Override
    public void onGetImagetextOnshowListFinish(JSONObject response,int hostId) {

    }

    @Override
    public void onInOutImageTextOnshowFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowListItemFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowInteractFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowInfoFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowInteractFinish(JSONObject response) {

    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        onshowProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    @Override
    public void onUploadPicsFileFinish(JSONObject response) {

    }
    /**
     * Any broadcast with the registered action asks the pull layout to refresh. That follows the
     * same refresh path as a manual pull, reloading page 1 after the delay.
     */
    public class AddImageTextReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh_view.autoRefresh();
        }
    }
}
