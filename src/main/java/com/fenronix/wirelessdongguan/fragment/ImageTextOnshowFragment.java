/*
 * Shows a paged list of image-text broadcasts fetched through ImageTextOnShowService, plus a panel
 * with the current user's details that appears only when that user's isHost is 1. initViews binds
 * views and listeners, then initData attaches the adapter to the shared dataSource list and sends
 * the first requests. Replies arrive through the ImageTextOnShowHandler callbacks, which fill
 * dataSource or the publish count. Pull-to-refresh, load-more, the failure panel and a
 * list-refresh broadcast all reset or advance nowWatchPage and request again. Two receivers,
 * registered once in onResume and removed in onDestroy, react to broadcasts that show or hide the
 * host panel and reload the list.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowDetialActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowEditActivity;
import com.fenronix.wirelessdongguan.activity.MineImageTextOnshowActivity;
import com.fenronix.wirelessdongguan.adapter.ImageTextOnshowAdapter;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTextOnshowFragment extends BaseFragment implements ImageTextOnShowService.ImageTextOnShowHandler {

    /**
     * Broadcast action handled by ReceiveBroadCast; its boolean extra "isshow" decides whether the
     * host panel is shown or hidden.
     */
    public static String flag1 = "com.fragment.imagetextonshow.change";
    /**
     * Broadcast action handled by RefreshReceiveBroadCast, which reloads the first page of the
     * public list.
     */
    public static String flag2 = "com.fragment.imagetextonshow.refreshlist";

    private PullToRefreshLayout refresh_view;
    private ListView imageListview;
    private RelativeLayout loadFailLayout;
    private ImageTextOnshowAdapter imageTextOnshowAdapter;
    private ProgressBar progressBar1;
    //数据源
    ArrayList<HashMap<String, Object>> dataSource = new ArrayList<>();
    /**
     * Current page, starting at 1; refresh and retry set it back to 1 and load-more adds 1. The
     * list callback reads it when a reply arrives and clears dataSource only while it is 1, so
     * replies for later pages are appended.
     */
    private int nowWatchPage = 1;
    private ImageTextOnShowService imageTextOnShowService;

    /**
     * Both receivers are created together in onResume, so a non-null imageTextReceiveBroadCast
     * means both are registered.
     */
    private ReceiveBroadCast imageTextReceiveBroadCast;
    private RefreshReceiveBroadCast imageTextListRefreshReceiveBroadCast;

    //权限控制
    private WirelessUser wirelessUser;

    //主播内容显示的控件
    private TextView name;
    private TextView phone;
    private TextView publishNum;
    private RelativeLayout hasPublishLayout;
    private ImageView hostHeadImage;
    private RelativeLayout hostLayout;
    private RelativeLayout hostDetialLayout;
    private TextView lastTimeEdit;

    /**
     * Built in initData and used by initData and ReceiveBroadCast to show the host's head photo as
     * a circle, with the default head icon while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions options;


    /**
     * Uses imageListview, hostLayout and the other views bound in initViews, so those must be
     * bound first. The adapter gets dataSource itself, so later changes to that list appear after
     * notifyDataSetChanged. One request always asks for the public list with user id 0; a host
     * also gets a second request carrying their userId, whose reply comes back through the same
     * list callback.
     */
    @Override
    protected void initData() {

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_personal_head)    //设置图片下载中显示的图片
                .showImageForEmptyUri(R.mipmap.icon_personal_head) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_personal_head)      //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        //是否緩存都內存中
                .cacheOnDisc(true)                          //是否緩存到sd卡上
                .displayer(new CircleBitmapDisplayer())     //图片圆形显示
                .build();


        imageTextOnshowAdapter = new ImageTextOnshowAdapter(getActivity(), dataSource);
        imageListview.setAdapter(imageTextOnshowAdapter);

        imageTextOnShowService = new ImageTextOnShowService(this);
        imageTextOnShowService._getImageOnshowList(20, nowWatchPage, 0, 1, 0);
        if (wirelessUser != null) {
            if (wirelessUser.isHost == 1) {
                hostLayout.setVisibility(View.VISIBLE);

                name.setText(wirelessUser.name);
                phone.setText(wirelessUser.userTel);
                ImageLoader.getInstance().displayImage(wirelessUser.headPhotoUrl, hostHeadImage, options);

                imageTextOnShowService._getImageOnshowList(20, nowWatchPage, wirelessUser.userId, 1, 0);
            }
        }
    }

    /**
     * Inflates the layout, binds every view and reads the current user once; after this only
     * ReceiveBroadCast reads the user again. The listeners set here call imageTextOnShowService,
     * which is created in initData, so they rely on initData having run before any user action.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_imagetextonshow, container, false);
        imageListview = (ListView) view.findViewById(R.id.imageListview);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        loadFailLayout = (RelativeLayout) view.findViewById(R.id.loadFailLayout);

        imageListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wirelessUser = WirelessUser.currentUser();

        //主播功能
        name = (TextView) view.findViewById(R.id.name);
        phone = (TextView) view.findViewById(R.id.phone);
        publishNum = (TextView) view.findViewById(R.id.publishNum);
        hostHeadImage = (ImageView) view.findViewById(R.id.hostHeadImage);
        hostLayout = (RelativeLayout) view.findViewById(R.id.hostLayout);
        hostDetialLayout = (RelativeLayout) view.findViewById(R.id.hostArrawLayout);
        lastTimeEdit = (TextView) view.findViewById(R.id.lastTimeEdit);

        hasPublishLayout = (RelativeLayout) view.findViewById(R.id.hasPublishLayout);
        hasPublishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineImageTextOnshowActivity.class);
                getActivity().startActivity(intent);
            }
        });
        hostDetialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImageTextOnshowEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putInt("livecastId", -1);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });

        //下拉刷新和上滑加载
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // The reset and the requests run only when the message fires 1000 ms later; the
                // no-argument Handler binds to the Looper of the thread calling onRefresh.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        nowWatchPage = 1;
                        refresh_view.refreshFinish(0);
                        imageTextOnShowService._getImageOnshowList(20, nowWatchPage, 0, 1, 0);
                        if (wirelessUser != null) {
                            if (wirelessUser.isHost == 1) {
                                imageTextOnShowService._getImageOnshowList(20, nowWatchPage, wirelessUser.userId, 1, 0);
                            }
                        }

                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Advances the page before requesting: a list on page 1 asks for page 2,
                        // and because nowWatchPage is no longer 1 the reply is appended to
                        // dataSource instead of replacing it.
                        nowWatchPage = nowWatchPage + 1;
                        refresh_view.refreshFinish(0);
                        imageTextOnShowService._getImageOnshowList(20, nowWatchPage, 0, 1, 0);
                        if (wirelessUser != null) {
                            if (wirelessUser.isHost == 1) {
                                imageTextOnShowService._getImageOnshowList(20, nowWatchPage, wirelessUser.userId, 1, 0);
                            }
                        }
                    }
                }.sendEmptyMessageDelayed(0, 1000);

            }
        });

        // Retry from the failure panel starts again at page 1, so a successful reply replaces
        // whatever dataSource holds.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowWatchPage = 1;
                imageTextOnShowService._getImageOnshowList(20, nowWatchPage, 0, 1, 0);
                if (wirelessUser != null) {
                    if (wirelessUser.isHost == 1) {
                        imageTextOnShowService._getImageOnshowList(20, nowWatchPage, wirelessUser.userId, 1, 0);
                    }
                }
            }
        });

        imageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row map's "id" was stored with optInt, so the Integer cast holds; the same
                // id goes to _inOutImageTextOnshow with 1 and, turned into a String, to the detail
                // screen.
                imageTextOnShowService._inOutImageTextOnshow((Integer) dataSource.get(position).get("id"), 1);
                Intent intent = new Intent(getActivity(), ImageTextOnshowDetialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", dataSource.get(position).get("id") + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * The receivers are registered on the activity, so they are removed here. The null check on
     * the first one covers both, since onResume creates them together, and it skips unregistering
     * when onResume never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("destroy", "imagetext_destroy");
        if (imageTextReceiveBroadCast != null) {
            getActivity().unregisterReceiver(imageTextReceiveBroadCast);
            getActivity().unregisterReceiver(imageTextListRefreshReceiveBroadCast);
        }
    }

    /**
     * Registration happens only on the first resume; later resumes find imageTextReceiveBroadCast
     * set and skip it, so each receiver is registered once per fragment instance.
     */
    @Override
    public void onResume() {

        // 接收器只注册一次，在onDestroy中注销
        if (imageTextReceiveBroadCast == null) {
            imageTextReceiveBroadCast = new ReceiveBroadCast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(flag1);
            getActivity().registerReceiver(imageTextReceiveBroadCast, intentFilter);

            imageTextListRefreshReceiveBroadCast = new RefreshReceiveBroadCast();
            IntentFilter intentFilter1 = new IntentFilter();
            intentFilter1.addAction(flag2);
            getActivity().registerReceiver(imageTextListRefreshReceiveBroadCast, intentFilter1);
        }

        super.onResume();
    }

    /**
     * Posts the toast to the UI thread so it can be called from any thread, and drops the message
     * when the fragment has no activity.
     */
    public void showMsg(final String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Any failed request, whatever its type, shows the failure panel, hides the progress bar and
     * empties the list.
     */
    @Override
    public void onRequestFailed(int type, int requestType) {
        loadFailLayout.setVisibility(View.VISIBLE);
        progressBar1.setVisibility(View.GONE);
        dataSource.clear();
        imageTextOnshowAdapter.notifyDataSetChanged();
    }

    /**
     * A requestType of 0 carries a page of the list: page 1 clears dataSource first, and later
     * pages append. Only a status of "0000" counts as success; any other status shows a toast and
     * the failure panel and keeps the rows already there. Any other requestType only sets
     * publishNum from the reply's count, and only on success.
     */
    @Override
    public void onGetImagetextOnshowListFinish(JSONObject jsonObject, int requestType) {
        if (requestType == 0) {
            if (nowWatchPage == 1) {
                dataSource.clear();
            }
            progressBar1.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
            if (jsonObject.optString("status").equals("0000")) {
                JSONArray livecastList = jsonObject.optJSONArray("livecastList");
                for (int i = 0; i < livecastList.length(); i++) {
                    JSONObject item = livecastList.optJSONObject(i);
                    // Each entry becomes a map keyed by the JSON field names, and the item click
                    // reads "id" from it; missing fields get the defaults of optString and optInt.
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
                imageTextOnshowAdapter.notifyDataSetChanged();
            } else {
                showMsg("加载失败,请下拉重试~");
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (jsonObject.optString("status").equals("0000")) {
                publishNum.setText("" + jsonObject.optInt("count"));
            }
        }

    }

    /**
     * Left empty, as are the other interface callbacks below except onInOutImageTextOnshowFinish;
     * the interface requires them.
     */
    @Override
    public void onAddImageTextOnshowListItemFinish(JSONObject jsonObject) {

    }

    @Override
    public void onGetImageTextOnshowInfoFinish(JSONObject jsonObject) {

    }

    @Override
    public void onUploadPicsFileFinish(JSONObject jsonObject) {

    }

    @Override
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject jsonObject) {

    }

    /**
     * Reply to the _inOutImageTextOnshow call made on item click; it is only printed to standard
     * output.
     */
    @Override
    public void onInOutImageTextOnshowFinish(JSONObject jsonObject) {

        System.out.println("" + jsonObject);
    }

    @Override
    public void onAddImageTextOnshowInteractFinish(JSONObject jsonObject) {

    }

    @Override
    public void onGetImageTextOnshowInteractFinish(JSONObject jsonObject) {

    }

    @Override
    public void onSetImageTextOnshowLivecastStatesFinish(JSONObject jsonObject) {

    }

    @Override
    public void onGetImageTextOnshowLivecastStatesFinish(JSONObject jsonObject) {

    }

    /**
     * Replaces wirelessUser with WirelessUser.currentUser() each time it fires. If "isshow" is
     * true and the user is a host, it fills and shows the panel and requests with that user's id,
     * always for page 1 instead of nowWatchPage. If "isshow" is false or absent it hides the
     * panel; a true extra with a non-host user leaves the panel as it was.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isShow = intent.getBooleanExtra("isshow", false);
            if (isShow) {
                wirelessUser = WirelessUser.currentUser();
                if (wirelessUser != null) {
                    if (wirelessUser.isHost == 1) {
                        hostLayout.setVisibility(View.VISIBLE);

                        name.setText(wirelessUser.name);
                        phone.setText(wirelessUser.userTel);
                        ImageLoader.getInstance().displayImage(wirelessUser.headPhotoUrl, hostHeadImage, options);

                        // Creates the service here as well, for a broadcast that arrives before
                        // initData has made one.
                        if (imageTextOnShowService == null)
                            imageTextOnShowService = new ImageTextOnShowService(ImageTextOnshowFragment.this);
                        imageTextOnShowService._getImageOnshowList(20, 1, wirelessUser.userId, 1, 0);
                    }
                }
            } else {
                hostLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets to page 1 and reloads only the public list, without the host request, so the reply
     * replaces dataSource.
     */
    public class RefreshReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            nowWatchPage = 1;
            imageTextOnShowService._getImageOnshowList(20, nowWatchPage, 0, 1, 0);
        }
    }
}
