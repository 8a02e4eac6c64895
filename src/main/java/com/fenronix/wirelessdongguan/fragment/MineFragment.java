/*
 * Shows the "Mine" tab: a header with the user's avatar and name, three shortcut rows (messages,
 * collection, broke news) and a five-row menu list, each opening another activity.
 * onActivityCreated finds the views, builds the menu rows, sets up the avatar loading options and
 * reads the shake URL from the cached head-activity JSON. onResume then refreshes the header from
 * WirelessUser.currentUser(), so it relies on the views and options set up earlier in the
 * lifecycle. The click handlers check the login state at click time and send a logged-out user to
 * a login screen instead of the target page.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.CaptchaLoginActivity;
import com.fenronix.wirelessdongguan.activity.ChangeUserInfoActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MessageActivity;
import com.fenronix.wirelessdongguan.activity.MineBrokeActivity;
import com.fenronix.wirelessdongguan.activity.MineCollectionActivity;
import com.fenronix.wirelessdongguan.activity.NoneActivity;
import com.fenronix.wirelessdongguan.activity.SettingActivity;
import com.fenronix.wirelessdongguan.activity.ShareActivity;
import com.fenronix.wirelessdongguan.activity.SplashWebSiteActivity;
import com.fenronix.wirelessdongguan.adapter.PersonalMsgItemAdapter;
import com.fenronix.wirelessdongguan.component.ListViewForScrollView;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.pullzomeview.PullToZoomScrollViewEx;
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MineFragment extends Fragment{

    /**
     * Rows for the menu list, one map per row with keys "icon" and "iconname", rebuilt in
     * onActivityCreated from the two arrays below.
     */
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
    /**
     * iconArray and nameArray are paired by index, so both must keep the same length and order; a
     * row's position is also the case number handled in onItemClick.
     */
    int iconArray[] = new int[] { R.mipmap.icon_shake_img,R.mipmap.icon_personal_change,R.mipmap.icon_personal_push,R.mipmap.icon_personal_share,R.mipmap.icon_personal_setting};
    String nameArray[] = new String[] { "我的摇一摇", "修改资料", "头条推送", "分享", "更多设置" };

    private ImageView nowPlayImage;
    private TextView personalCircleText;

    //头部的名字
    private RelativeLayout titlelayout;
    private RelativeLayout personalHeadImage1Layout;
    private RelativeLayout messageLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout breakNewsLayout;
    private PersonalMsgItemAdapter personalMsgItemAdapter;
    private ListViewForScrollView mPersonalListView;

    DisplayImageOptions options;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        return view;
    }

    private PullToZoomScrollViewEx scrollView;
    /**
     * The views are looked up through the activity's scroll_view and its root view rather than the
     * view returned by onCreateView, so the layout must already be attached to the activity when
     * this runs.
     */
    @Override
    public  void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        scrollView = (PullToZoomScrollViewEx) getActivity().findViewById(R.id.scroll_view);
        nowPlayImage = (ImageView) scrollView.getRootView().findViewById(R.id.nowPlayImage);
        personalCircleText = (TextView) scrollView.getRootView().findViewById(R.id.personalCircleText);
        messageLayout = (RelativeLayout) scrollView.getRootView().findViewById(R.id.messageLayout);
        messageLayout.setOnClickListener(onClickListener);
        collectionLayout = (RelativeLayout) scrollView.getRootView().findViewById(R.id.collectionLayout);
        collectionLayout.setOnClickListener(onClickListener);
        breakNewsLayout = (RelativeLayout) scrollView.getRootView().findViewById(R.id.breakNewsLayout);
        breakNewsLayout.setOnClickListener(onClickListener);
        titlelayout = (RelativeLayout) scrollView.getRootView().findViewById(R.id.titlelayout);
        titlelayout.setOnClickListener(onClickListener);

        // Clearing first stops rows from being appended a second time if this method runs again on
        // the same fragment instance.
        dataSource.clear();
        for (int i = 0; i < iconArray.length; i++) {
            HashMap<String, Object> hash = new HashMap<String, Object>();
            hash.put("icon", iconArray[i]);
            hash.put("iconname", nameArray[i]);
            dataSource.add(hash);
        }

        // The adapter receives dataSource itself, so rows must be built before this point or the
        // list starts empty.
        mPersonalListView = (ListViewForScrollView) scrollView.getRootView().findViewById(R.id.mPersonalListView);
        personalMsgItemAdapter = new PersonalMsgItemAdapter(getActivity(), dataSource);
        mPersonalListView.setAdapter(personalMsgItemAdapter);
        mPersonalListView.setOnItemClickListener(onItemClickListener);

        personalHeadImage1Layout = (RelativeLayout) scrollView.getRootView().findViewById(R.id.personalHeadImage1Layout);
        personalHeadImage1Layout.setOnClickListener(onClickListener);

        // Used by onResume for the avatar: while loading, on an empty URI or on failure the
        // default head image is shown, and every image is drawn as a circle.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_personal_head) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_personal_head)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_personal_head) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .displayer(new CircleBitmapDisplayer()).build();

        // If there is no cache, no headActivity, invalid JSON or no "paramList" object, myshakeUrl
        // keeps its field default.
        cache = Cache.currentCache();
        if(cache != null) {
            String headActivity = cache.headActivity;
            if(headActivity == null) {
                return;
            }

            JSONObject respString = null;
            // A parse failure is swallowed and leaves respString null, which the next line treats
            // the same as a missing "paramList".
            try {
                respString = new JSONObject(headActivity);
            } catch (Exception e) {
            }

            JSONObject json = respString == null ? null : respString.optJSONObject("paramList");
            if(json != null) {
                // optString returns "" for a missing key, so {"paramList":{}} and
                // {"paramList":{"myshake_url":""}} both fall back to the default address.
                myshakeUrl = json.optString("myshake_url");
                if(myshakeUrl.equals("")) {
                    myshakeUrl = "http://www.newsportal.example/";
                }
            }
        }

    }

    /**
     * Holds the cache read in onActivityCreated; the share item in onItemClick reads its own fresh
     * copy instead.
     */
    Cache cache ;

    /**
     * Runs each time the tab becomes visible, so after returning from a login or profile screen
     * the header shows the current user's photo and name.
     */
    @Override
    public void onResume() {
        super.onResume();

        WirelessUser user = WirelessUser.currentUser();
        if(user != null) {
            ImageLoader.getInstance().displayImage(user.headPhotoUrl, nowPlayImage, options);
            personalCircleText.setText(user.name);
        }
        else {
            // An empty URI makes the loader show the showImageForEmptyUri placeholder, clearing
            // any avatar left from a previous user.
            ImageLoader.getInstance().displayImage("", nowPlayImage,options);
            personalCircleText.setText("点击登录");
        }
    }

    /**
     * Default shake page, opened by the first menu row unless onActivityCreated finds a non-empty
     * "myshake_url" in the cache.
     */
    String myshakeUrl = "http://www.newsportal.example/";

    /**
     * Shared by the header and shortcut layouts; the view id picks the action.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the avatar area opens the captcha login for a logged-out user and the
                // profile editor for a logged-in one.
                case R.id.personalHeadImage1Layout:
                    WirelessUser wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser == null) {
                        Intent intent = new Intent(getActivity(), CaptchaLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ChangeUserInfoActivity.class);
                        startActivity(intent);
                    }
                    break;
                // Messages open without any login check.
                case R.id.messageLayout:
                    Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(messageIntent);
                    break;
                // Collection and broke news need a logged-in user and otherwise open
                // LoginActivity.
                case R.id.collectionLayout:
                    WirelessUser wirelessUser1 = WirelessUser.currentUser();
                    if (wirelessUser1 == null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MineCollectionActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.breakNewsLayout:
                    WirelessUser wirelessUser2 = WirelessUser.currentUser();
                    if (wirelessUser2 == null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(getActivity(), MineBrokeActivity.class);
                        startActivity(intent1);
                    }
                    // titlelayout is registered with this listener but has no case, so its clicks
                    // pass through the switch with no action.
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                                long id) {

            // The user is read once per click, before the switch; position follows the dataSource
            // order built from the two arrays.
            WirelessUser wirelessUser = WirelessUser.currentUser();
            switch (position) {
                case 0:
                    // A logged-out user is sent to the login screen with a toast, and return skips
                    // the shake page.
                    if(wirelessUser == null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), SplashWebSiteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("docTitle", "我的摇一摇互动");
                    // Passes the URL resolved in onActivityCreated, or the field default if the
                    // cache gave none.
                    bundle.putString("docurl", myshakeUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 1:
                    if(wirelessUser == null) {
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent1);
                        Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent1 = new Intent(getActivity(), ChangeUserInfoActivity.class);
                    startActivity(intent1);
                    break;
                // The push row has no action.
                case 2:
                    break;
                case 3:
                    // The cache is read again at click time, so the share data reflects the
                    // current headActivity value and not the one seen when the view was created.
                    Cache cache = Cache.currentCache();
                    if(cache != null) {
                        String headActivity = cache.headActivity;

                        if(headActivity != null) {
                            JSONObject respString = null;
                            try {
                                respString = new JSONObject(headActivity);
                            } catch (Exception e) {
                            }

                            JSONObject json = respString == null ? null : respString.optJSONObject("paramList");
                            // Without a "paramList" object nothing opens; keys missing inside it
                            // are passed on as empty strings by optString.
                            if(json != null) {
                                Intent intent2 = new Intent(getActivity(), ShareActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("website", json.optString("main_share_link"));
                                bundle1.putString("down_link", json.optString("down_link"));
                                bundle1.putString("subtitle", json.optString("share_title"));
                                intent2.putExtras(bundle1);
                                getActivity().startActivity(intent2);
                            }
                        }
                    }
                    break;
                case 4:
                    Intent intent3 = new Intent(getActivity(),SettingActivity.class);
                    startActivity(intent3);
                    break;
                // Reached only if the list holds more rows than the five built from the arrays.
                default:
                    Intent intent4 = new Intent(getActivity(), NoneActivity.class);
                    startActivity(intent4);
            }
        }
    };
}
