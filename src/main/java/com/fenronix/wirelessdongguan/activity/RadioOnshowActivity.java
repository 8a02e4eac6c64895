/*
 * Runs one radio station's live-show page. It joins four parts: a radio stream played by
 * RadioPlayService, an in-page ijkplayer video view, a tabbed pager built from server data, and a
 * chat bar that sends text, voice clips, photos and picked images. onCreate only requests the
 * live-show list. That callback stores the first entry's stream, ids and mode, collects the tab
 * entries, and posts message 1 to MyHandler, which binds the views, applies the mode and looks up
 * the stream URL. Radio state passes through the "wirelessDongguan" preferences and three
 * broadcast actions, and a status-bar notification mirrors playback. View fields are bound only
 * when that message is handled, which is why backBtn checks fullScreenLayout for null.
 */
package com.fenronix.wirelessdongguan.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.ijkplayer_demo.widget.media.IjkVideoView;
import com.jalronex.audio.recorder.AudioPlay;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.component.CommonDialog;
import com.fenronix.wirelessdongguan.component.FixRelativeLayout;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.ImageTextDetialPlaybackOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.ImageTextDetialWebviewOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.RadioOnshowDetialRadioChatFragment;
import com.fenronix.wirelessdongguan.fragment.RadioOnshowDetialRadioListFragment;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.fenronix.wirelessdongguan.service.RadioPlayService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RadioOnshowActivity extends FragmentActivity implements ImageTextOnShowService.ImageTextOnShowHandler, RadioOnshowDetialRadioListFragment.CallBackValue, ImageTextDetialPlaybackOnshowFragment.PlayBackCallBackValue {
    /**
     * Logged-in user, fetched again from WirelessUser.currentUser() before each action that needs
     * one; null means a guest, and those actions open LoginActivity instead.
     */
    WirelessUser wirelessUser;
    private RelativeLayout playAnimationLayout;
    private SoundPool soundPool;
    private Button sendImage;
    private RelativeLayout sendLayout;
    private RelativeLayout sendImageLayout;
    private LinearLayout addMoreLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout imageTextLayout;
    private RelativeLayout picsLayout;
    private RelativeLayout photoLayout;
    private ViewPager mViewPager;
    private String radioName;
    private TextView radioTitleNameText;
    private ImageTextOnShowService imageTextOnShowService;
    private RelativeLayout onpause;
    private TextView radioOnshowChannelName;
    private TextView radioOnshowPersonName;
    private ImageView pauseChannelImage;
    private ImageView nowPlayImageCircle;
    private RelativeLayout onshowTransmitLayout;
    private RelativeLayout dropBtnLayout;
    private ImageView onshowTransmitImage;
    private ImageView dropBtn;
    /**
     * Station id from the launch intent. Values 1, 2 and 3 pick the circle icon and the stream key
     * in setPlayUrl; the id is also sent to the service, stored in preferences, and passed plus 6
     * to the list request.
     */
    private int broadcast_id;
    private int currentType=1;//1电台，2视频
    /**
     * Tab highlighted when the header is first built; nothing in this class changes it from 0.
     */
    private int columnSelectIndex = 0;
    private RelativeLayout sendaddImageLayout;
    private RelativeLayout fullScreenLayout;
    private LinearLayout onshowTitleLayout;
    private RelativeLayout audioImageLayout;
    private ImageView audioImage;
    /**
     * One map per shown tab, with keys "key" (label), "url", "value" (int) and "type". The list
     * callback fills it with entries whose value is non-zero, and the header, fragment list and
     * page listener all index it the same way.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    /**
     * Pager pages, one per data entry in the same order, rebuilt by initFragmentLayout.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Receives message 1 from the list callback and runs view setup on the main thread, where this
     * handler was created along with the activity.
     */
    MyHandler myHandler = new MyHandler();
    /**
     * Compared with the user id to choose host-only message types, and passed to fragments and
     * editor screens.
     */
    int hostId;
    private int nowWatchPage=1;
    /**
     * Id of the current live show, taken from the first list entry's "id"; every interaction
     * upload goes to it.
     */
    private int livecastId=0;
    private TextView inputButton ;
    private EditText inputEdit ;
    /**
     * File name of the latest voice clip, "<press millis>.spx", under
     * /mnt/sdcard/wirelessdongguan/. The send, cancel, finish and failure paths all locate the
     * file by this name, so a new recording changes which file they act on.
     */
    private String voiceName="";
    private RelativeLayout del_re ;
    /**
     * Dialog opened by back handling; its button listeners dismiss it through this field.
     */
    private Dialog commonDialog;
    private CommonDialog.Builder commonDialogBuilder;
    private RelativeLayout hint_rel ;
    private View rcChat_popup ;
    private ImageView imageView1 ;
    /**
     * Main-thread handler that carries the auto-hide runnable, the delayed popup tasks and the
     * ticker messages.
     */
    private Handler mHandler = new Handler();
    private LinearLayout voice_rcd_hint_tooshort ;
    /**
     * Press and release times in milliseconds, used to measure the clip length.
     */
    private long startVoiceT, endVoiceT;
    /**
     * Recording state for onTouchEvent: 1 is idle, and 2 means a press on the voice button started
     * a clip. Only ACTION_UP in state 2 finishes one.
     */
    private int flag = 1;
    private RelativeLayout titlebar;
    private TextView mPlayTime;
    private TextView totleTime;
    private SeekBar seekbar;
    private ProgressBar progressBar;
    private ImageView videoPlayItemImage;
    /**
     * Set true only when the native player libraries load. Tapping the video cover plays only when
     * it is true.
     */
    private boolean playerSupport;
    //播放时长
    private int playTime;
    private NotificationManager nManager;
    /**
     * Used both as the notification id and as the PendingIntent request code, so notify, cancel
     * and update all address the same entry.
     */
    public static final int notifyID = 100;
    private Notification notification;
    /**
     * Preference file "wirelessDongguan". This class writes "broadcast_id" and "radioName" when it
     * starts play, and reads "isRun", which it never writes, to choose between play and pause and
     * between the two exit dialogs.
     */
    SharedPreferences settings;
    /**
     * A new instance is made on every onResume and unregistered in onPause.
     */
    private MyProgressBroadCastReceiver myProgressReceiver;
    /**
     * Animation loaded from R.anim.radio_onshow and run on the station circle while radio plays.
     * It is started by the progress broadcast or when the same station is already running, and
     * cancelled by stopPlayMusic.
     */
    Animation operatingAnim;
    /**
     * Station id stored before this screen opened, or -1 if none. If it differs from broadcast_id
     * while the service runs, initRadioView restarts playback for the new station.
     */
    private int broadcast_idtemp;
    private ImageView fullScreanImage;
    private int programId;
    /**
     * Registered only while null, so it lives from the first onResume to onDestroy.
     */
    private StopPlayReceiver stopPlayReceiver ;
    /**
     * Mode from the live-show entry. 1 shows the radio area, 2 and 3 show the video area, and 4
     * hides the mode switch; the mode switch itself rewrites it to 1 or 2.
     */
    private int modelType;
    /**
     * Stream URL. It is first set from the entry's "mstream" and then replaced by setPlayUrl from
     * the cached config; an empty value means there is no stream to play.
     */
    String stream="";
    /**
     * Permission request code for the video recording entry; onRequestPermissionsResult matches on
     * it.
     */
    private static final int videoGranted = 3;
    /**
     * Reads the launch extras "name", "broadcastName", "broadcast_id" and "logo", remembers the
     * previously stored station, and asks for the live-show list. getExtras() is used without a
     * null check, so callers must always pass these extras. Views are bound later, when the list
     * callback posts to MyHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_play_show);
        //激活推送
        PushAgent.getInstance(this).onAppStart();
        settings = getSharedPreferences("wirelessDongguan", 0);
        // Read before startPlayMusic overwrites "broadcast_id", so it keeps the previously played
        // station for the comparison in initRadioView.
        broadcast_idtemp=settings.getInt("broadcast_id", -1);

        radioName = getIntent().getExtras().getString("name");
        broadcastName=getIntent().getExtras().getString("broadcastName");
        broadcast_id = getIntent().getExtras().getInt("broadcast_id");
        logo = getIntent().getExtras().getString("logo");
        wirelessUser = WirelessUser.currentUser();
        imageTextOnShowService = new ImageTextOnShowService(this);
        // The only request made at start; its answer in onGetImagetextOnshowListFinish drives all
        // remaining setup.
        imageTextOnShowService._getImageOnshowList(20, 1, 0, 2, broadcast_id+6);
        pauseChannelImage=(ImageView) findViewById(R.id.pauseChannelImage);
        nowPlayImageCircle=(ImageView)findViewById(R.id.nowPlayImageCircle);
        operatingAnim= AnimationUtils.loadAnimation(this, R.anim.radio_onshow);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the speed constant, so repeated cycles join without slowing
        // at each end.
        operatingAnim.setInterpolator(lin);
        // Stations 1 to 3 each get their own circle icon; any other id keeps the layout's default
        // background.
        if (broadcast_id==1){
            nowPlayImageCircle.setBackgroundResource(R.mipmap.icon_radio1008);
        }else if (broadcast_id==2){
            nowPlayImageCircle.setBackgroundResource(R.mipmap.icon_radio1075);
        }else if (broadcast_id==3){
            nowPlayImageCircle.setBackgroundResource(R.mipmap.icon_radio1040);
        }
        nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Replaces stream with the station URL from the cached head config JSON, picking the
     * "paramList" key by broadcast_id. It runs after initRadioView, so a playback started there
     * used the "mstream" value, while later cover taps and mode switches use the value set here.
     * With no cache or no headActivity text nothing changes, and ids other than 1 to 3 keep the
     * earlier stream.
     */
    private void setPlayUrl(){
        Cache cache = Cache.currentCache();
        if (cache != null) {
            String headJson = cache.headActivity;
            if (headJson != null) {
                JSONObject response = null;
                try {
                    response = new JSONObject(headJson);
                } catch (Exception e) {

                }
                JSONObject paramList = response.optJSONObject("paramList");
                if (paramList != null) {
                    if (broadcast_id == 1) {
                        stream=paramList.optString("fm1008_stream");

                    } else if (broadcast_id == 2) {
                        stream=paramList.optString("fm1075_stream");

                    } else if (broadcast_id == 3) {
                        stream=paramList.optString("fm104_stream");
                    }
                    // optString returns "" for a missing key, so a config without this station's
                    // key also hides the mode switch.
                    if (stream.equals("")){
                        onshowTransmitLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Without "paramList" there is no lookup at all, so the switch is hidden even
                    // when "mstream" was set.
                    onshowTransmitLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the pause icon, records the station in preferences, asks RadioPlayService to play
     * (operate 1) with the current stream, then posts the notification. commit() writes
     * synchronously before showNotify reads "broadcast_id" back from the same file.
     */
    public void startPlayMusic() {
        pauseChannelImage.setBackgroundResource(R.mipmap.icon_radio_onshow_pause);
        SharedPreferences.Editor localEditor = settings.edit();
        localEditor.putInt("broadcast_id", broadcast_id);
        localEditor.putString("radioName", radioName);
        localEditor.commit();
        Intent serviceIntent = new Intent(this, RadioPlayService.class);
        serviceIntent.putExtra("operate", 1);
        serviceIntent.putExtra("broadcastId",broadcast_id);
        serviceIntent.putExtra("stream",stream);
        startService(serviceIntent);
        showNotify();
    }


    /**
     * Called by the program list fragment; shows the current program and presenter names in the
     * header.
     */
    @Override
    public void sendMessageValue(String program, String name) {
        radioOnshowChannelName.setText(program);
        radioOnshowPersonName.setText(name);
    }

    /**
     * Called by the playback fragment. It pauses any live video, shows the video area, stops the
     * radio and plays the given recording URL in the same player, with the mode icon set as in
     * video mode.
     */
    @Override
    public void sendMessagePlayBack(String url) {
        if (mVideo.isPlaying()){
            mVideo.pause();
        }
        fullScreenLayout.setVisibility(View.VISIBLE);
        playAnimationLayout.setVisibility(View.GONE);
        stopPlayMusic();
        onshowTransmitImage.setBackgroundResource(R.mipmap.audio_part);
        playVideo(url);
    }

    /**
     * status bar notification
     */
    private void showNotify() {
        // Tapping the notification reopens this activity with the stored station id and the name
        // extra.
        Intent intent = new Intent(this, RadioOnshowActivity.class);
        Bundle bundle = new Bundle();
        // Overwrites broadcast_id with the stored value, or -1 if none. Right after startPlayMusic
        // both are the same.
        broadcast_id = settings.getInt("broadcast_id", -1);
        bundle.putInt("broadcast_id", broadcast_id);
        bundle.putString("name", radioName);
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT with the fixed request code keeps a single PendingIntent and swaps
        // in these extras on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notifyID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("东莞阳光台FM").
                            setContentText("正在播放"+broadcastName).
                            setWhen(System.currentTimeMillis()).
                            setTicker("正在播放"+broadcastName)
                    .setContentIntent(contentIntent).setDefaults(Notification.DEFAULT_ALL).getNotification();
            notification.flags = Notification.FLAG_INSISTENT;
            notification.flags = Notification.FLAG_NO_CLEAR;//别滑动消失
            // The same id as cancleNotify, so each call replaces the earlier entry rather than
            // adding another.
            nManager.notify(notifyID, notification);
    }


    /**
     * Removes the playback notification. It is called before re-posting and on every radio stop.
     */
    private void cancleNotify() {
        nManager.cancel(notifyID);
    }

    /**
     * Empty listener base, so anonymous subclasses such as the one in showOrHide override only the
     * callback they need.
     */
    private class AnimationImp implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
        }
        public void onAnimationRepeat(Animation animation) {
        }
        public void onAnimationStart(Animation animation) {
        }
    }

    //******电台播放**********************


    public class MyProgressBroadCastReceiver extends BroadcastReceiver {
        /**
         * Fires on the "com.radioamin.operate" broadcast registered in onResume and starts the
         * circle animation. The spin therefore follows events from the service rather than the
         * button press alone.
         */
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            nowPlayImageCircle.startAnimation(operatingAnim);
        }
    }

    /**
     * Handles "com.radio.error" by stopping the radio, which also resets the icon and clears the
     * notification.
     */
    public class PlayErrorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            stopPlayMusic();
        }
    }

    /**
     * Handles "com.fenronix.radioplayservice" by stopping radio and video and closing the screen.
     * It is unregistered only in onDestroy, so it keeps listening while the activity is paused.
     */
    public class StopPlayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Log.e("收到了！！！！", "有人来电话了！！！");
            stopPlayMusic();
            stopPlayVideo();
            finish();
        }
    }

    /**
     * Recreated on each onResume and unregistered in onPause.
     */
    private PlayErrorReceiver playErrorReceiver;

    /**
     * The progress and error receivers are new instances each time, paired with the unregister
     * calls in onPause. The stop receiver is created only while its field is null, so repeated
     * resumes register it just once.
     */
    @Override
    protected void onResume() {
        myProgressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter filter1 = new IntentFilter("com.radioamin.operate");
        registerReceiver(myProgressReceiver, filter1);
        playErrorReceiver = new PlayErrorReceiver();
        IntentFilter filter2 = new IntentFilter("com.radio.error");
        registerReceiver(playErrorReceiver, filter2);
        if (stopPlayReceiver == null) {
            stopPlayReceiver=new StopPlayReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fenronix.radioplayservice");
            registerReceiver(stopPlayReceiver, intentFilter);
        }
        super.onResume();
    }



    /**
     * Unregisters the two per-resume receivers, stops recorder playback through AudioPlay, and
     * pauses and stops the video. mVideo stays null until setup has run, hence the check.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(myProgressReceiver);
        unregisterReceiver(playErrorReceiver);
        AudioPlay.getInstance(this).rcdStopPlay();
        super.onPause();
        if (mVideo != null) {
            mVideo.pause();
            mVideo.stopPlayback();
        }
    }





    //*****************************视频相关***********************************************************
    private IjkVideoView mVideo;
    /**
     * Play/pause button of the video controls; its icon follows the player state.
     */
    private ImageView mPlay;
    /**
     * Bottom control bar that showOrHide slides in and out.
     */
    private View mBottomView;
    /**
     * Milliseconds the controls stay up after they are shown, or after a video prepares, before
     * hideRunnable runs.
     */
    private static final int HIDE_TIME = 5000;
    /**
     * One-second ticker created when a video prepares. It is cancelled before a new one is made,
     * and again in onDestroy.
     */
    private Timer timer;
    /**
     * Posted on mHandler after removeCallbacks, so at most one is pending. showOrHide flips the
     * bar from whatever state it is in when the runnable runs.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHide();
        }
    };

    /**
     * Binds the video views, loads the native player, sizes the player area and wires its buttons,
     * then applies modelType. It needs initView first, because playAnimationLayout and
     * onshowTransmitImage are bound there.
     */
    private void initRadioView() {
        titlebar=(RelativeLayout)findViewById(R.id.titlebar);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        seekbar=(SeekBar)findViewById(R.id.seekbar);
        // The seek bar is never enabled in this class, so it cannot be dragged.
        seekbar.setEnabled(false);
        // A failed native load is caught as Throwable, since a missing library raises an Error
        // rather than an Exception. playerSupport then stays false.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            playerSupport = true;
        } catch (Throwable e) {
            Log.e("GiraffePlayer", "loadLibraries error", e);
        }
        mVideo = (IjkVideoView) findViewById(R.id.videoView);
        mVideo.resume();

        mPlay = (ImageView) findViewById(R.id.play_btn);
        mBottomView = findViewById(R.id.bottom_layout);
        fullScreenLayout=(RelativeLayout)findViewById(R.id.fullScreenLayout);
        fullScreanImage=(ImageView)findViewById(R.id.fullScreanImage);
        mPlayTime = (TextView) findViewById(R.id.play_time);
        totleTime = (TextView) findViewById(R.id.total_time);
        //全屏播放
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseTools.getWindowsWidth(this), BaseTools.getWindowsHeight(this) * 4 / 12);
        fullScreenLayout.setLayoutParams(params);
        fullScreanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 1 is Configuration.ORIENTATION_PORTRAIT. That branch turns to landscape,
                // enables full(true), fills the window height and hides the title bar; the other
                // branch reverses each step and goes back to the 4/12 height.
                if (getResources().getConfiguration().orientation == 1) {//竖屏
                    //切换为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    full(true);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BaseTools.getWindowsHeight(RadioOnshowActivity.this));
                    fullScreenLayout.setLayoutParams(params);
                    titlebar.setVisibility(View.GONE);
                    fullScreanImage.setBackgroundResource(R.mipmap.ic_fill_media);
                } else {
                    //切换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    full(false);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseTools.getWindowsWidth(RadioOnshowActivity.this), BaseTools.getWindowsHeight(RadioOnshowActivity.this) * 4 / 12);
                    fullScreenLayout.setLayoutParams(params);
                    titlebar.setVisibility(View.VISIBLE);
                    fullScreanImage.setBackgroundResource(R.mipmap.ic_full_media);
                }
            }
        });

        mPlay.setOnClickListener(onClickListener);
        videoPlayItemImage=(ImageView)findViewById(R.id.videoPlayItemImage);
        videoPlayItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays only when a stream URL is known and the native player loaded; otherwise
                // the tap does nothing.
                if (!stream.equals("")&&playerSupport) {
                    playVideo(stream);
                }
            }
        });

        // When the service already runs ("isRun" true) for the same station, only the spin
        // resumes. For a different station the old notification is cancelled and playback
        // restarts; when nothing runs, playback starts fresh. Example: stored id 2 and opened for
        // id 1 with the service running gives a restart for id 1.
        if (modelType==1){
            currentType=1;
            fullScreenLayout.setVisibility(View.GONE);
            playAnimationLayout.setVisibility(View.VISIBLE);
            onshowTransmitImage.setBackgroundResource(R.mipmap.video_part);
            if (settings.getBoolean("isRun",false)) {
                if (broadcast_idtemp!=broadcast_id) {
                    cancleNotify();
                    startPlayMusic();
                }else{
                    nowPlayImageCircle.startAnimation(operatingAnim);
                }
            }else {
                startPlayMusic();
            }

        }else if (modelType==2){
            currentType=2;
            fullScreenLayout.setVisibility(View.VISIBLE);
            playAnimationLayout.setVisibility(View.GONE);
            onshowTransmitImage.setBackgroundResource(R.mipmap.audio_part);
        }else if (modelType==3){
            currentType=2;
            fullScreenLayout.setVisibility(View.VISIBLE);
            playAnimationLayout.setVisibility(View.GONE);
            onshowTransmitImage.setBackgroundResource(R.mipmap.audio_part);
        }else if (modelType==4){
            currentType=2;
            onshowTransmitImage.setVisibility(View.GONE);
        }
    }

    /**
     * Adds or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the window, the first through
     * the attributes object and the second directly. It is called alongside the orientation change
     * in the full-screen toggle.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Attaches new prepared, completion, error and touch listeners, then sets the path and starts,
     * so each call replaces the handlers of the one before. The progress bar shows and the cover
     * hides until onPrepared hides the bar, shows the duration, arms the auto-hide and restarts
     * the ticker.
     */
    private void playVideo(String url) {
        //播放
        progressBar.setVisibility(View.VISIBLE);
        videoPlayItemImage.setVisibility(View.GONE);
        mPlay.setImageResource(R.mipmap.video_btn_on);
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                totleTime.setText(formatTime(mVideo.getDuration()));
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
                // Cancelling first leaves only one ticker even when several videos are played in
                // turn.
                if (timer != null) {
                    timer.cancel();
                }
                timer=new Timer();
                // A delay of 0 and a period of 1000 ms give a first tick at once, then one each
                // second.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });

        // On completion the cover and the play icon come back, and the player is suspended, paused
        // and stopped, so the next tap goes through playVideo again.
        mVideo.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mPlay.setImageResource(R.mipmap.video_btn_down);
                videoPlayItemImage.setVisibility(View.VISIBLE);
                mVideo.suspend();
                mVideo.pause();
                mVideo.stopPlayback();
            }
        });

        // Returning true tells the player the error has been handled; the toast asks the user to
        // check the network.
        mVideo.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mVideo.suspend();
                mVideo.pause();
                Toast.makeText(getApplicationContext(),"播放出错,请检查网络！",Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        mVideo.setOnTouchListener(mTouchListener);
        mVideo.setVideoPath(url);
        mVideo.start();
        mVideo.requestFocus();
    }

    /**
     * Hiding plays the leave animation and sets GONE only in onAnimationEnd, so the bar stays
     * drawn while it slides out. Showing makes it visible first, plays the entry animation and
     * re-arms the 5 s auto-hide.
     */
    private void showOrHide() {
        if (mBottomView.getVisibility() == View.VISIBLE) {
            //隐藏
            mBottomView.clearAnimation();
            Animation animation1 = AnimationUtils.loadAnimation(this,
                    R.anim.option_leave_from_bottom);
            animation1.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(animation1);
        } else {
            //显示
            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            Animation animation1 = AnimationUtils.loadAnimation(this,
                    R.anim.option_entry_from_bottom);
            mBottomView.startAnimation(animation1);
            //重新隐藏
            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    }

    /**
     * Formats milliseconds as minutes and seconds through a Date. In a time zone with a whole-hour
     * offset, 125000 ms gives "02:05". Only minutes and seconds print, so 3725000 ms also gives
     * "02:05".
     */
    private String formatTime(long milli) {
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        String time = formatter.format(new Date(milli));
        return time;
    }

    /**
     * Every finger-up on the video toggles the controls. Returning true consumes all touches on
     * the video view, so none reach the activity's onTouchEvent.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    //展开或者隐藏
                    showOrHide();
                    break;
            }
            return true;
        }
    };


    //****************************************************************************************


    private void initView() {
        // Binds the header, chat bar and pager, then builds tabs and pages from data, so the list
        // callback must have filled data first. initRadioView and setPlayUrl both use views bound
        // here.
        playAnimationLayout=(RelativeLayout)findViewById(R.id.playAnimationLayout);
        onshowTitleLayout = (LinearLayout) findViewById(R.id.onshowTitleLayout);
        radioTitleNameText= (TextView) findViewById(R.id.radioTitleNameText);
        // The header shows "FM" followed by the name extra.
        radioTitleNameText.setText("FM"+radioName);
        onpause = (RelativeLayout) findViewById(R.id.onpause);
        onpause.setOnClickListener(onClickListener);
        radioOnshowChannelName=(TextView) findViewById(R.id.radioOnshowChannelName);
        radioOnshowPersonName=(TextView) findViewById(R.id.radioOnshowPersonName);

        sendLayout = (RelativeLayout) findViewById(R.id.sendLayout);
        sendaddImageLayout=(RelativeLayout)findViewById(R.id.sendaddImageLayout);
        sendaddImageLayout.setOnClickListener(onClickListener);
        sendImageLayout = (RelativeLayout) findViewById(R.id.sendImageLayout);
        sendImage = (Button) findViewById(R.id.sendImage);
        sendImage.setOnClickListener(onClickListener);

        inputEdit=(EditText)findViewById(R.id.inputEdit);
        // While the field has text, the send button replaces the "more" button; when the field is
        // cleared, the "more" button returns.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputEdit.length()>0){
                    sendImageLayout.setVisibility(View.VISIBLE);
                    sendaddImageLayout.setVisibility(View.GONE);
                }else{
                    sendImageLayout.setVisibility(View.GONE);
                    sendaddImageLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Focus on the text field closes the attachment panel.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    addMoreLayout.setVisibility(View.GONE);
                }
            }
        });
        inputButton=(TextView)findViewById(R.id.inputButton);
        // Returns false, so the hold-to-talk button never consumes a touch itself; recording is
        // handled in the activity's onTouchEvent.
        inputButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        del_re = (RelativeLayout) findViewById(R.id.del_re) ;
        hint_rel = (RelativeLayout) findViewById(R.id.hint_rel) ;
        rcChat_popup = (View) findViewById(R.id.rcChat_popup) ;
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort) ;
        imageView1 = (ImageView) findViewById(R.id.imageView1) ;
        inputEdit.setOnClickListener(onClickListener);
        photoLayout=(RelativeLayout)findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(onClickListener);
        picsLayout=(RelativeLayout)findViewById(R.id.picsLayout);
        picsLayout.setOnClickListener(onClickListener);
        imageTextLayout=(RelativeLayout)findViewById(R.id.imageTextLayout);
        imageTextLayout.setOnClickListener(onClickListener);
        audioImageLayout=(RelativeLayout)findViewById(R.id.audioImageLayout);
        audioImageLayout.setOnClickListener(onClickListener);
        audioImage=(ImageView)findViewById(R.id.audioImage);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        videoLayout.setOnClickListener(onClickListener);
        addMoreLayout=(LinearLayout)findViewById(R.id.addMoreLayout);
        // Pool of at most 10 simultaneous streams on STREAM_SYSTEM, used for the prompt sound when
        // recording starts.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        //加载编号为1音频
        soundPool.load(this, R.raw.qrcode_completed, 1);
        // The list callback keeps only entries with a non-zero value, so every data entry gets a
        // header child. Header child i and page i therefore describe the same entry.
        initTitleLayout();
        initFragmentLayout();
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.addOnPageChangeListener(pageListener);

        // Switches between the radio and video areas; setPlayUrl may hide it again.
        onshowTransmitLayout=(RelativeLayout)findViewById(R.id.onshowTransmitLayout);
        onshowTransmitLayout.setOnClickListener(onClickListener);

        dropBtnLayout=(RelativeLayout)findViewById(R.id.dropBtnLayout);
        dropBtnLayout.setOnClickListener(onClickListener);
        onshowTransmitImage=(ImageView)findViewById(R.id.onshowTransmitImage);
        dropBtn=(ImageView)findViewById(R.id.dropBtn);
    }

    /**
     * Builds one equally weighted header tab per data entry and highlights index
     * columnSelectIndex. Each tab's view id is its index. A click restyles all children and
     * selects the pager page at the clicked child's position, which in turn fires onPageSelected.
     */
    private void initTitleLayout() {
        int count = data.size();
        onshowTitleLayout.setWeightSum(count);
        for (int i = 0; i < count; i++) {
            if (((int) data.get(i).get("value"))!=0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = BaseTools.dip2px(this, 6);
                params.rightMargin = BaseTools.dip2px(this, 6);
                params.weight = 1;
                FixRelativeLayout columnRelativeLayout = new FixRelativeLayout(this);
                columnRelativeLayout.setId(i);
                columnRelativeLayout.setText(data.get(i).get("key").toString());
                if (columnSelectIndex == i) {
                    columnRelativeLayout.setIndexVisiable(View.VISIBLE);
                    columnRelativeLayout.setTextSize(17.0f);
                    columnRelativeLayout.setTextColor(Color.parseColor("#ff552e"));
                    columnRelativeLayout.setIndexColor(R.color.maincolor);
                } else {
                    columnRelativeLayout.setIndexVisiable(View.INVISIBLE);
                    columnRelativeLayout.setTextSize(17.0f);
                    columnRelativeLayout.setTextColor(Color.parseColor("#333333"));
                    columnRelativeLayout.setIndexColor(R.color.maincolor);
                }
                columnRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < onshowTitleLayout.getChildCount(); i++) {
                            FixRelativeLayout localView = (FixRelativeLayout) onshowTitleLayout.getChildAt(i);
                            if (localView != v) {
                                localView.setIndexVisiable(View.INVISIBLE);
                                localView.setTextSize(17.0f);
                                localView.setTextColor(Color.parseColor("#333333"));
                            } else {
                                localView.setIndexVisiable(View.VISIBLE);
                                localView.setTextSize(17.0f);
                                localView.setTextColor(Color.parseColor("#ff552e"));
                                mViewPager.setCurrentItem(i);
                            }

                        }
                    }
                });
                onshowTitleLayout.addView(columnRelativeLayout, i, params);
            }
        }
    }


    private void initFragmentLayout() {
        // Clearing first keeps pages from doubling if the method runs again.
        fragments.clear();
        // The class is chosen by "type": "program" gives the list fragment with cateID 0, "chat"
        // the chat fragment with cateID 1, "playback" the playback fragment, and anything else the
        // web view fragment. Each one receives the entry fields plus the station, host, program
        // and livecast ids current at this moment.
        int count = data.size();
        for (int i = 0; i < count; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("url", data.get(i).get("url").toString());
            bundle.putString("name", data.get(i).get("key").toString());
            bundle.putString("type", data.get(i).get("type").toString());
            bundle.putInt("value", (int) data.get(i).get("value"));
            bundle.putInt("broadcast_id", broadcast_id);
            bundle.putInt("hostId", hostId);
            bundle.putInt("programId", programId);
            bundle.putInt("livecastId", livecastId);
            if (data.get(i).get("type").toString().equals("program")) {
                bundle.putInt("cateID", 0);
                RadioOnshowDetialRadioListFragment imageTextDetialOnshowFragment = new RadioOnshowDetialRadioListFragment();
                imageTextDetialOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialOnshowFragment);
            } else if(data.get(i).get("type").toString().equals("chat")) {
                bundle.putInt("cateID", 1);
                RadioOnshowDetialRadioChatFragment imageTextDetialOnshowFragment = new RadioOnshowDetialRadioChatFragment();
                imageTextDetialOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialOnshowFragment);
            }else if(data.get(i).get("type").toString().equals("playback")){
                ImageTextDetialPlaybackOnshowFragment imageTextDetialPlayOnshowFragment=new ImageTextDetialPlaybackOnshowFragment();
                imageTextDetialPlayOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialPlayOnshowFragment);
            } else{
                ImageTextDetialWebviewOnshowFragment imageTextDetialWebOnshowFragment=new ImageTextDetialWebviewOnshowFragment();
                imageTextDetialWebOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialWebOnshowFragment);
            }
        }
    }


    /**
     * Swipes and tab clicks both end here. onPageSelected restyles every header child so only the
     * selected one is highlighted, and shows the send bar only on "chat" pages.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // ViewPager页面切换监听返回页码
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            int count = data.size();
            for (int i = 0; i < count; i++) {
                FixRelativeLayout localView = (FixRelativeLayout) onshowTitleLayout.getChildAt(i);
                if (i == position) {
                    localView.setIndexVisiable(View.VISIBLE);
                    localView.setTextSize(17.0f);
                    localView.setTextColor(Color.parseColor("#ff552e"));
                } else {
                    localView.setIndexVisiable(View.INVISIBLE);
                    localView.setTextSize(17.0f);
                    localView.setTextColor(Color.parseColor("#333333"));
                }
            }
            if (data.get(position).get("type").toString().equals("chat")){
                sendLayout.setVisibility(View.VISIBLE);
            }else{
                sendLayout.setVisibility(View.GONE);
            }
        }

    };

    /**
     * One listener shared by most buttons on the page, dispatched by view id.
     */
    private View.OnClickListener onClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Toggles the video between pause and play, keeping the cover and the icon in
                // step.
                case R.id.play_btn:
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        videoPlayItemImage.setVisibility(View.VISIBLE);
                        mPlay.setImageResource(R.mipmap.video_btn_down);
                    } else {
                        mVideo.start();
                        videoPlayItemImage.setVisibility(View.GONE);
                        mPlay.setImageResource(R.mipmap.video_btn_on);
                    }
                    break;
                case R.id.videoLayout:
                    addMoreLayout.setVisibility(View.GONE);
                    addMoreLayout.setVisibility(View.GONE);
                    // On API 23 and above, camera and storage permissions must both be granted. If
                    // either is missing they are requested with videoGranted and nothing opens.
                    // Once granted, a logged-in user gets RecoderViewActivity with type 1 only on
                    // page 0 when their id equals hostId, and type 2 otherwise; a guest is sent to
                    // login.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(RadioOnshowActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(RadioOnshowActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                            ActivityCompat.requestPermissions(RadioOnshowActivity.this, mPermissionList, videoGranted);
                        }else{
                            wirelessUser=WirelessUser.currentUser();
                            if (wirelessUser != null) {
                                Intent intent=new Intent(RadioOnshowActivity.this,RecoderViewActivity.class);
                                Bundle bundle=new Bundle();
                                if (mViewPager.getCurrentItem() == 0) {
                                    if (wirelessUser.userId == hostId) {
                                        bundle.putInt("type", 1);
                                    } else {
                                        bundle.putInt("type", 2);
                                    }
                                } else {
                                    bundle.putInt("type", 2);
                                }
                                bundle.putInt("nowpage",mViewPager.getCurrentItem());
                                bundle.putInt("hostId",hostId);
                                bundle.putInt("livecastId",livecastId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                Intent intent=new Intent(RadioOnshowActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(getApplicationContext(),"登录之后方可上传视频！",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        // Below API 23, permissions are granted at install, so the same launch
                        // runs without a check.
                        wirelessUser=WirelessUser.currentUser();
                        if (wirelessUser != null) {
                            Intent intent=new Intent(RadioOnshowActivity.this,RecoderViewActivity.class);
                            Bundle bundle=new Bundle();
                            if (mViewPager.getCurrentItem() == 0) {
                                if (wirelessUser.userId == hostId) {
                                    bundle.putInt("type", 1);
                                } else {
                                    bundle.putInt("type", 2);
                                }
                            } else {
                                bundle.putInt("type", 2);
                            }
                            bundle.putInt("nowpage",mViewPager.getCurrentItem());
                            bundle.putInt("hostId",hostId);
                            bundle.putInt("livecastId",livecastId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(RadioOnshowActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(),"登录之后方可上传视频！",Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                // Switches between typing and hold-to-talk. Going to voice hides the keyboard and
                // shows the "more" button. Going back to text restores whichever of send or "more"
                // matches the field's content.
                case R.id.audioImageLayout:
                    if (inputButton.getVisibility() == View.VISIBLE) {
                        inputButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                        audioImage.setBackgroundResource(R.mipmap.icon_onshow_audio_btn);
                        if (inputEdit.length()>0){
                            sendImageLayout.setVisibility(View.VISIBLE);
                            sendaddImageLayout.setVisibility(View.GONE);
                        }else{
                            sendImageLayout.setVisibility(View.GONE);
                            sendaddImageLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        inputButton.setVisibility(View.VISIBLE);
                        inputEdit.setVisibility(View.GONE);
                        audioImage.setBackgroundResource(R.mipmap.icon_onshow_keyboard_btn);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        boolean isOpen = imm.isActive();
                        if (isOpen) {
                            imm.hideSoftInputFromWindow(sendaddImageLayout.getWindowToken(), 0);
                        }
                        sendaddImageLayout.setVisibility(View.VISIBLE);
                        sendImageLayout.setVisibility(View.GONE);
                    }
                    addMoreLayout.setVisibility(View.GONE);
                    break;
                case R.id.inputEdit:
                    addMoreLayout.setVisibility(View.GONE);
                    break;
                // Sends the typed text. Type 1 goes out only when the user is a host, their id
                // equals hostId and page 0 is showing; all other logged-in cases send type 3. The
                // response handler clears the field on success.
                case R.id.sendImage:
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        if (wirelessUser.isHost==0){
                            imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, 3, livecastId,inputEdit.getText().toString());
                        }else{
                            if (hostId==wirelessUser.userId) {
                                if (mViewPager.getCurrentItem() == 0) {
                                    imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, 1, livecastId,inputEdit.getText().toString());
                                }else{
                                    imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, 3, livecastId,inputEdit.getText().toString());
                                }
                            }else{
                                imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, 3, livecastId,inputEdit.getText().toString());
                            }

                        }
                    } else {
                        Intent intent = new Intent(RadioOnshowActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Opens the attachment panel, switches back to text input if voice was showing,
                // and hides the keyboard.
                case R.id.sendaddImageLayout:
                    addMoreLayout.setVisibility(View.VISIBLE);
                    if (inputButton.getVisibility() == View.VISIBLE) {
                        inputButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                        audioImage.setBackgroundResource(R.mipmap.icon_onshow_audio_btn);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        imm.hideSoftInputFromWindow(sendaddImageLayout.getWindowToken(), 0);
                    }
                    break;
                // Opens the text-and-image editor using the same type rule as video recording: 1
                // for the matching host on page 0, otherwise 2.
                case R.id.imageTextLayout:
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser=WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        Intent intent=new Intent(RadioOnshowActivity.this,ImageTextOnshowContentEditActivity.class);
                        Bundle bundle=new Bundle();
                        if (mViewPager.getCurrentItem() == 0) {
                            if (wirelessUser.userId == hostId) {
                                bundle.putInt("type", 1);
                            } else {
                                bundle.putInt("type", 2);
                            }
                        } else {
                            bundle.putInt("type", 2);
                        }
                        bundle.putInt("nowpage",mViewPager.getCurrentItem());
                        bundle.putInt("hostId",hostId);
                        bundle.putInt("livecastId",livecastId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(RadioOnshowActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Picks an image from the gallery; the result returns as request 3.
                case R.id.picsLayout:
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        pictureChoose();
                    } else {
                        Intent intent = new Intent(RadioOnshowActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The camera writes to external storage, so a photo is taken only when that
                // storage is mounted.
                case R.id.photoLayout:
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            takePhoto();
                        } else {
                            Toast.makeText(RadioOnshowActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(RadioOnshowActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.onpause://暂停播放
                    // Chooses by "isRun". When not running, it sends operate 1 without a stream
                    // extra and re-posts the notification. When running, it sends operate 2, stops
                    // the spin, shows the play icon and clears the notification.
                    if (!settings.getBoolean("isRun", false)) {
                        Intent serviceIntent = new Intent(RadioOnshowActivity.this, RadioPlayService.class);
                        serviceIntent.putExtra("operate", 1);
                        serviceIntent.putExtra("broadcastId",broadcast_id);
                        startService(serviceIntent);
                        pauseChannelImage.setBackgroundResource(R.mipmap.icon_radio_onshow_pause);
                        cancleNotify();
                        showNotify();
                    } else {
                        if (settings.getBoolean("isRun", false)) {
                            Intent serviceIntent = new Intent(RadioOnshowActivity.this, RadioPlayService.class);
                            serviceIntent.putExtra("operate", 2);
                            serviceIntent.putExtra("broadcastId", broadcast_id);
                            startService(serviceIntent);
                            nowPlayImageCircle.clearAnimation();
                            pauseChannelImage.setBackgroundResource(R.mipmap.icon_radio_onshow_play);
                            cancleNotify();
                        }
                    }
                    break;
                case R.id.dropBtnLayout://展开或收起播放区域
                    // With both areas hidden, it reopens the area for currentType: type 1 restarts
                    // radio and pauses video, and any other value shows the video area and stops
                    // radio. With either area visible, both are hidden and playback is left as it
                    // is.
                    if (playAnimationLayout.getVisibility()!=View.VISIBLE&&fullScreenLayout.getVisibility()!=View.VISIBLE) {
                        dropBtn.setBackgroundResource(R.mipmap.icon_onshow_up);
                        if (currentType == 1) {
                            playAnimationLayout.setVisibility(View.VISIBLE);
                            fullScreenLayout.setVisibility(View.GONE);
                            startPlayMusic();
                            stopPlayVideo();
                        } else {
                            playAnimationLayout.setVisibility(View.GONE);
                            fullScreenLayout.setVisibility(View.VISIBLE);
                            stopPlayMusic();
                        }
                    }else{
                        dropBtn.setBackgroundResource(R.mipmap.icon_onshow_down);
                        playAnimationLayout.setVisibility(View.GONE);
                        fullScreenLayout.setVisibility(View.GONE);
                    }
                    break;

                case R.id.onshowTransmitLayout://切换模式
                    //判断是视频还观电台
                    if (fullScreenLayout.getVisibility()==View.VISIBLE){
                        modelType =1;
                        fullScreenLayout.setVisibility(View.GONE);
                        playAnimationLayout.setVisibility(View.VISIBLE);
                        startPlayMusic();
                        stopPlayVideo();
                        onshowTransmitImage.setBackgroundResource(R.mipmap.video_part);
                    } else {
                        modelType =2;
                        fullScreenLayout.setVisibility(View.VISIBLE);
                        playAnimationLayout.setVisibility(View.GONE);
                        stopPlayMusic();
                        onshowTransmitImage.setBackgroundResource(R.mipmap.audio_part);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the denial message that matches takephotoGranted, speexGranted or videoGranted. The
     * message is chosen by request code alone, and grantResults is not read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case takephotoGranted:
                Toast.makeText(this,"您拒绝了获取到相机权限,请手动获取或重装软件", Toast.LENGTH_LONG).show();
                break;
            case speexGranted:
                Toast.makeText(this,"您拒绝了获取到录音权限及访问存储权限,请手动获取或重装软件", Toast.LENGTH_LONG).show();
                break;
            case videoGranted:
                Toast.makeText(this,"您拒绝了获取到相机权限及访问存储权限,请手动获取或重装软件", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Opens the system picker on external images; the result arrives as request code 3 in
     * onActivityResult.
     */
    private void pictureChoose() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 3);
    }

    /**
     * Request codes for camera and voice permissions, kept distinct from videoGranted (3).
     */
    private final static int takephotoGranted=1;
    private final static int speexGranted=2;
    /**
     * Starts the camera with its output fixed to images/camera.png in external storage;
     * onActivityResult reads that same file for request 4. On API 23 and above, camera and storage
     * must both be granted, otherwise they are requested with takephotoGranted and the camera does
     * not open.
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(RadioOnshowActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(RadioOnshowActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File imagesDir = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/");
                    if (!imagesDir.exists()) {
                        // mkdir creates only the last folder level, so this relies on the
                        // wirelessdongguan folder already existing.
                        imagesDir.mkdir();
                    }
                    File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                    Uri uri = Uri.fromFile(out);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                String[] mPermissionList =  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(RadioOnshowActivity.this, mPermissionList, takephotoGranted);
            }
        }else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File imagesDir = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/");
                if (!imagesDir.exists()) {
                    imagesDir.mkdir();
                }
                File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                Uri uri = Uri.fromFile(out);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //****************************************************************************************
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, and drives
        // hold-to-talk recording here. On API 23 and above it first needs RECORD_AUDIO and storage
        // permissions, otherwise it requests them with speexGranted and returns false. The
        // lower-API branch repeats the same steps without the check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(RadioOnshowActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(RadioOnshowActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Toast.makeText(this, "您的手机没有插入内存卡，请插入内存卡~", Toast.LENGTH_LONG).show();
                    return false;
                }

                // While the text field is showing, touches get default handling and no recording
                // starts.
                if (inputButton == null || inputButton.getVisibility() != View.VISIBLE) {
                    return super.onTouchEvent(event);
                }

                // These are the window coordinates of the button's top-left corner. The checks
                // below compare only against these, so any point below the top edge and right of
                // the left edge counts as on the button.
                int[] location = new int[2] ;
                inputButton.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                int btn_rc_Y = location[1] ;
                int btn_rc_X = location[0] ;
                int[] del_location = new int[2] ;
                del_re.getLocationInWindow(del_location);
                int del_Y = del_location[1] ;
                int del_x = del_location[0] ;

                // Example with the button's corner at (40, 1700): a press at (300, 1750) starts a
                // clip and sets flag 2, while a press at (300, 1600) leaves flag at 1. A start
                // plays the prompt sound, runs the recording animation, shows the popup, and
                // records to a file named after the press time.
                if(event.getAction() == MotionEvent.ACTION_DOWN && flag == 1){
                    if(event.getY() > btn_rc_Y && event.getX() > btn_rc_X){//判断手势按下的位置是否是语音录制按钮的范围内
                        soundPool.play(1, 1, 1, 0, 0, 1);
                        imageView1.setBackgroundResource(R.anim.voice_rcd_anim);
                        AnimationDrawable anim = (AnimationDrawable)imageView1.getBackground();
                        anim.start();
                        inputButton.setBackgroundResource(R.drawable.onshow_audio_bg_btn_down);
                        rcChat_popup.setVisibility(View.VISIBLE);
                        voice_rcd_hint_tooshort.setVisibility(View.GONE);
                        del_re.setVisibility(View.GONE);
                        hint_rel.setVisibility(View.VISIBLE);
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        startVoiceT = curDate.getTime();
                        //设置开始录音时间
                        voiceName = startVoiceT + ".spx";
                        // The folder must exist before the recorder opens its file there.
                        File file =new File ("/mnt/sdcard/wirelessdongguan/");
                        if (!file.exists()){
                            file.mkdir();
                        }
                        start("/mnt/sdcard/wirelessdongguan/" + voiceName);
                        flag = 2 ;
                    }else{
                        flag = 1 ;
                    }
                }

                // Button and animation are reset and flag returns to 1 before choosing cancel or
                // keep, so either path leaves the next press free to start again.
                if(event.getAction() == MotionEvent.ACTION_UP && flag ==2){//松开手势时执行录制完成
                    inputButton.setBackgroundResource(R.drawable.onshow_audio_bg_btn_up);
                    AnimationDrawable anim = (AnimationDrawable)imageView1.getBackground();
                    if (anim.isRunning()) {
                        anim.stop() ;
                    }
                    flag = 1 ;
                    // The recorder is stopped first and then the clip file is deleted, so nothing
                    // is uploaded for a cancelled clip.
                    if(event.getY() < btn_rc_Y){//当手势离开按钮的范围内时，主动调用取消录音
                        rcChat_popup.setVisibility(View.GONE);
                        del_re.setVisibility(View.GONE);
                        hint_rel.setVisibility(View.VISIBLE);
                        voice_rcd_hint_tooshort.setVisibility(View.GONE);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                rcChat_popup.setVisibility(View.GONE);
                            }
                        }, 100);
                        stop();
                        File file= new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
                        if (file.exists()){
                            file.delete();
                        }
                    }else {
                        stop();

                        Date curDate1 = new Date(System.currentTimeMillis());//获取当前时间
                        endVoiceT = curDate1.getTime();
                        // Whole seconds by integer division. A press at 10000 ms and release at
                        // 11800 ms gives 1, sent as "1". A release at 10900 ms gives 0, which
                        // shows the too-short hint for 500 ms and returns false.
                        int time = (int) ((endVoiceT - startVoiceT) / 1000);
                        final String timeString = ((endVoiceT - startVoiceT) / 1000) + "";
                        if(time < 1){
                            rcChat_popup.setVisibility(View.VISIBLE);
                            voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                            del_re.setVisibility(View.GONE);
                            hint_rel.setVisibility(View.GONE);
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    rcChat_popup.setVisibility(View.GONE);
                                }
                            }, 500);
                            return false;
                        }
                        // The upload waits 500 ms and checks login again. For a guest the clip is
                        // deleted and the login screen opens instead.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                rcChat_popup.setVisibility(View.GONE);
                                wirelessUser=WirelessUser.currentUser();
                                if (wirelessUser!=null){
                                    send(timeString);
                                }else{
                                    File file= new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
                                    if (file.exists()){
                                        file.delete();
                                    }
                                    Intent intent=new Intent(RadioOnshowActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);

                    }
                }

                // This runs on every event, moves included, so dragging above the button's top
                // edge shows del_re and dragging back shows hint_rel.
                if (event.getY() < btn_rc_Y) {//手势按下的位置不在语音录制按钮的范围内
                    del_re.setVisibility(View.VISIBLE);
                    hint_rel.setVisibility(View.GONE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                } else {
                    del_re.setVisibility(View.GONE);
                    hint_rel.setVisibility(View.VISIBLE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                }
                return super.onTouchEvent(event);
            }else{
                // Without both permissions the request goes out and the touch is not handled.
                String[] mPermissionList =  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(RadioOnshowActivity.this, mPermissionList, speexGranted);
                return false;
            }
        }else{
            // Below API 23 the same recording steps run without a runtime permission check.
            if (!Environment.getExternalStorageDirectory().exists()) {
                Toast.makeText(this, "您的手机没有插入内存卡，请插入内存卡~", Toast.LENGTH_LONG).show();
                return false;
            }

            if (inputButton == null || inputButton.getVisibility() != View.VISIBLE) {
                return super.onTouchEvent(event);
            }

            int[] location = new int[2] ;
            inputButton.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            int btn_rc_Y = location[1] ;
            int btn_rc_X = location[0] ;
            int[] del_location = new int[2] ;
            del_re.getLocationInWindow(del_location);
            int del_Y = del_location[1] ;
            int del_x = del_location[0] ;

            // Same press test and start steps as in the branch above.
            if(event.getAction() == MotionEvent.ACTION_DOWN && flag == 1){
                if(event.getY() > btn_rc_Y && event.getX() > btn_rc_X){//判断手势按下的位置是否是语音录制按钮的范围内
                    soundPool.play(1, 1, 1, 0, 0, 1);
                    imageView1.setBackgroundResource(R.anim.voice_rcd_anim);
                    AnimationDrawable anim = (AnimationDrawable)imageView1.getBackground();
                    anim.start();
                    inputButton.setBackgroundResource(R.drawable.onshow_audio_bg_btn_down);
                    rcChat_popup.setVisibility(View.VISIBLE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    del_re.setVisibility(View.GONE);
                    hint_rel.setVisibility(View.VISIBLE);
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    startVoiceT = curDate.getTime();
                    //设置开始录音时间
                    voiceName = startVoiceT + ".spx";
                    File file =new File ("/mnt/sdcard/wirelessdongguan/");
                    if (!file.exists()){
                        file.mkdir();
                    }
                    start("/mnt/sdcard/wirelessdongguan/" + voiceName);
                    flag = 2 ;
                }else{
                    flag = 1 ;
                }
            }

            // Same release handling as above: reset, then cancel above the button or keep below
            // it.
            if(event.getAction() == MotionEvent.ACTION_UP && flag ==2){//松开手势时执行录制完成
                inputButton.setBackgroundResource(R.drawable.onshow_audio_bg_btn_up);
                AnimationDrawable anim = (AnimationDrawable)imageView1.getBackground();
                if (anim.isRunning()) {
                    anim.stop() ;
                }
                flag = 1 ;
                if(event.getY() < btn_rc_Y){//当手势离开按钮的范围内时，主动调用取消录音
                    rcChat_popup.setVisibility(View.GONE);
                    del_re.setVisibility(View.GONE);
                    hint_rel.setVisibility(View.VISIBLE);
                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            rcChat_popup.setVisibility(View.GONE);
                        }
                    }, 100);
                    stop();
                    File file= new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
                    if (file.exists()){
                        file.delete();
                    }
                }else {
                    stop();

                    Date curDate1 = new Date(System.currentTimeMillis());//获取当前时间
                    endVoiceT = curDate1.getTime();
                    // Same whole-second rule: under 1 s shows the too-short hint and returns
                    // false.
                    int time = (int) ((endVoiceT - startVoiceT) / 1000);
                    final String timeString = ((endVoiceT - startVoiceT) / 1000) + "";
                    if(time < 1){
                        rcChat_popup.setVisibility(View.VISIBLE);
                        voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                        del_re.setVisibility(View.GONE);
                        hint_rel.setVisibility(View.GONE);
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                rcChat_popup.setVisibility(View.GONE);
                            }
                        }, 500);
                        return false;
                    }
                    // Same delayed login check before the upload.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            rcChat_popup.setVisibility(View.GONE);
                            wirelessUser=WirelessUser.currentUser();
                            if (wirelessUser!=null){
                                send(timeString);
                            }else{
                                File file= new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
                                if (file.exists()){
                                    file.delete();
                                }
                                Intent intent=new Intent(RadioOnshowActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 500);

                }
            }

            // Same hint toggle as above, driven by the touch's height against the button's top
            // edge.
            if (event.getY() < btn_rc_Y) {//手势按下的位置不在语音录制按钮的范围内
                del_re.setVisibility(View.VISIBLE);
                hint_rel.setVisibility(View.GONE);
                voice_rcd_hint_tooshort.setVisibility(View.GONE);
            } else {
                del_re.setVisibility(View.GONE);
                hint_rel.setVisibility(View.VISIBLE);
                voice_rcd_hint_tooshort.setVisibility(View.GONE);
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Starts the shared AudioPlay recorder writing to fileName.
     */
    private void start(String fileName){
        AudioPlay.getInstance(this).rcdStart(fileName);
    }


    /**
     * Stops the shared recorder. The file stays on disk for sending or deletion.
     */
    private void stop(){
        AudioPlay.getInstance(this).rcdStop();
    }


    /**
     * Uploads the latest clip with its length in seconds as the text argument. Type 5 goes out
     * only when the user is a host, their id equals hostId and page 0 is showing; all other cases
     * send type 7. If the file is missing, a retry message shows and nothing is sent.
     */
    private void send(String time){
        File file=new File("/mnt/sdcard/wirelessdongguan/"+ voiceName);
        ArrayList<File> files=new ArrayList<File>();
        files.add(file);
        if (file.exists()){
            wirelessUser=WirelessUser.currentUser();
            // The user is re-read here; the delayed task that calls send has just checked it is
            // not null.
            if(wirelessUser.isHost==0){
                imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name, 7,livecastId,time);
            }else{
                if (hostId==wirelessUser.userId) {
                    if (mViewPager.getCurrentItem() == 0) {
                        imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name, 5,livecastId,time);
                    }else{
                        imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name, 7,livecastId,time);
                    }
                }else{
                    imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name, 7,livecastId,time);
                }
            }
        } else{
            Toast.makeText(getApplicationContext(), "录制不成功，请重新录制~",Toast.LENGTH_SHORT).show();
        }
    }

    //*******************************************************************************

    @Override
    public void onAddImageTextOnshowInteractFinish(JSONObject response) {
        // A "0000" status counts as success: the field is cleared, and the keyboard is hidden when
        // the window has a decor view. Any other status shows the failure message.
        if (response.optString("status").equals("0000")) {
            showMsg("发送成功，后台审核中～");
            inputEdit.setText("");
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }else{
            showMsg("发送失败，请重新录制~");
        }
        //发送完毕，删除该文件
        File file= new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
        // The file named by voiceName is deleted whatever the status, including after text or
        // picture sends, when it still names the last clip.
        if (file.exists()){
            file.delete();
        }
    }

    /**
     * Empty: required by the handler interface and not used by this screen.
     */
    @Override
    public void onAddImageTextOnshowListItemFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowInfoFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowInteractFinish(JSONObject response) {

    }

    /**
     * Only the first livecast entry is used. It sets stream from "mstream", plus programId,
     * livecastId and modelType, copies displays with a non-zero "value" into data, and posts
     * message 1. The hostId parameter hides the field of that name and is not stored. On any
     * status other than "0000", or with no first entry, nothing is posted and the views stay
     * unbound.
     */
    @Override
    public void onGetImagetextOnshowListFinish(JSONObject response, int hostId) {
        if (response.optString("status").equals("0000")) {
            JSONArray livecastArray = response.optJSONArray("livecastList");
            JSONObject livecastList = livecastArray.optJSONObject(0);
            if (livecastList != null) {
                String abstracts = livecastList.optString("abstracts");
                String beginTime = livecastList.optString("beginTime");
                String endTime = livecastList.optString("endTime");
                int hostId1 = livecastList.optInt("hostId");
                String hostName = livecastList.optString("hostName");
                String picurl = livecastList.optString("picurl");
                String title = livecastList.optString("title");
                int isOver = livecastList.optInt("isOver");
                int totalListen = livecastList.optInt("totalListen");
                stream = livecastList.optString("mstream");
                programId = livecastList.optInt("programId");
                livecastId = livecastList.optInt("id");
                modelType  = livecastList.optInt("modelType");
                String playback = livecastList.optString("playback");
                JSONArray displays = livecastList.optJSONArray("displays");
                // Entries with value 0 are dropped here, so data holds only the tabs that will be
                // shown.
                for (int i = 0; i < displays.length(); i++) {
                    JSONObject item = displays.optJSONObject(i);
                    if (item.optInt("value")!=0){
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("key", item.optString("key"));
                        hash.put("url", item.optString("url"));
                        hash.put("value", item.optInt("value"));
                        hash.put("type", item.optString("type"));
                        data.add(hash);
                    }

                }

                // Setup is posted to MyHandler, so it runs on the main thread even if this
                // callback arrives elsewhere.
                Message message=new Message();
                message.what=1;
                myHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onGetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    @Override
    public void onInOutImageTextOnshowFinish(JSONObject response) {

    }

    /**
     * Tags are compared with the request type's ordinal. A failed interaction upload deletes the
     * voice clip file, as a finished upload does. A failed interaction fetch shows a playback
     * message, and other tags are ignored.
     */
    @Override
    public void onRequestFailed(int statusCode, int tag) {
        if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_INTERACT.ordinal()) {
            showMsg("发送失败，请检查网络~");
            //发送失败，删除该文件
            File file = new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
            if (file.exists()) {
                file.delete();
            }
        }else if (tag==ImageTextOnShowService.ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_INTERACT.ordinal()){
            showMsg("播放失败，请检查网络~");
        }
    }

    @Override
    public void onSetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    @Override
    public void onUploadPicsFileFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {

    }

    /**
     * The toast goes through runOnUiThread, so network callbacks can call this from any thread.
     */
    private void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RadioOnshowActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Message 1 runs setup in a fixed order. initView binds views and builds tabs, initRadioView
     * prepares the player and applies the mode using views from initView, and setPlayUrl then
     * looks up the stream and may hide the switch.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if (msg.what==1){
                initView();
                initRadioView();
                setPlayUrl();
            }
        }

    }

    /**
     * Stops the spin, shows the play icon, delivers operate 0 to the service, then asks the system
     * to stop it and clears the notification.
     */
    public void stopPlayMusic(){
        operatingAnim.cancel();
        nowPlayImageCircle.clearAnimation();
        pauseChannelImage.setBackgroundResource(R.mipmap.icon_radio_onshow_play);
        Intent serviceIntent = new Intent(RadioOnshowActivity.this, RadioPlayService.class);
        serviceIntent.putExtra("operate", 0);
        serviceIntent.putExtra("broadcastId",broadcast_id);
        startService(serviceIntent);
        stopService(serviceIntent);
        cancleNotify();
    }

    /**
     * Pauses the video and resets the cover, progress bar and icon. It does nothing before
     * initRadioView has bound the player.
     */
    public void stopPlayVideo(){
        if (mVideo!=null){
            mVideo.pause();
            progressBar.setVisibility(View.GONE);
            videoPlayItemImage.setVisibility(View.VISIBLE);
            mPlay.setImageResource(R.mipmap.video_btn_down);
        }
    }

    /**
     * Unregisters the stop receiver, which onResume registered once, and cancels the ticker.
     * removeCallbacksAndMessages(null) drops every pending auto-hide and delayed popup task, so
     * none runs after the screen closes. The video is then stopped.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(stopPlayReceiver);
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
        if (mVideo != null) {
            mVideo.pause();
            mVideo.stopPlayback();
        }
        super.onDestroy();
    }


    /**
     * When setup has not run yet (fullScreenLayout is null), it finishes at once. With radio
     * running ("isRun"), it asks about background play: the ok button finishes and leaves the
     * service playing, cancel finishes and stops radio, and the third button only closes the
     * dialog. Without radio, leaving the video area asks for confirmation, and otherwise it
     * finishes at once.
     */
    public void backBtn(View v){
        SharedPreferences settings = getSharedPreferences("wirelessDongguan", 0);
        if (fullScreenLayout!=null) {
            if (!settings.getBoolean("isRun", false)) {
                if (fullScreenLayout.getVisibility()==View.VISIBLE) {
                    commonDialogBuilder = new CommonDialog.Builder(RadioOnshowActivity.this, 0);
                    commonDialog = commonDialogBuilder.create();
                    commonDialogBuilder.setTitle("当前为视频直播状态，退出即退出播放，是否退出？");
                    commonDialogBuilder.okText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            commonDialog.dismiss();
                        }
                    });
                    commonDialogBuilder.cancleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });

                    Window dialogWindow = commonDialog.getWindow();
                    WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                    dialogWindow.setGravity(Gravity.CENTER);
                    commonDialog.getWindow().setAttributes(lp);
                    commonDialog.show();
                }else{
                    finish();
                }
            } else {
                commonDialogBuilder = new CommonDialog.Builder(RadioOnshowActivity.this, 0);
                commonDialog = commonDialogBuilder.create();
                commonDialogBuilder.setTitle("是否后台播放？");
                commonDialogBuilder.okText.setText("是");
                commonDialogBuilder.cancleText.setText("否");
                commonDialogBuilder.noText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonDialog.dismiss();
                    }
                });
                commonDialogBuilder.okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        commonDialog.dismiss();
                    }
                });
                commonDialogBuilder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        stopPlayMusic();
                        commonDialog.dismiss();
                    }
                });

                Window dialogWindow = commonDialog.getWindow();
                WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                commonDialog.getWindow().setAttributes(lp);
                commonDialog.show();
            }
        }else{
            finish();
        }
    }

    /**
     * In portrait, back behaves like backBtn. In landscape it only returns to portrait and
     * restores the title bar. The key is consumed in both cases, so the default finish never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction()==KeyEvent.ACTION_DOWN){//判断是不是返回键
            if (getResources().getConfiguration().orientation == 1) {//竖屏
                SharedPreferences settings = getSharedPreferences("wirelessDongguan", 0);
                if (!settings.getBoolean("isRun", false)) {
                    if (fullScreenLayout != null&&fullScreenLayout.getVisibility()==View.VISIBLE) {
                        commonDialogBuilder = new CommonDialog.Builder(RadioOnshowActivity.this, 0);
                        commonDialog = commonDialogBuilder.create();
                        commonDialogBuilder.setTitle("当前为视频直播状态，退出即退出播放，是否退出？");
                        commonDialogBuilder.okText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                commonDialog.dismiss();
                            }
                        });
                        commonDialogBuilder.cancleText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        });

                        Window dialogWindow = commonDialog.getWindow();
                        WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                        dialogWindow.setGravity(Gravity.CENTER);
                        commonDialog.getWindow().setAttributes(lp);
                        commonDialog.show();
                    } else {
                        finish();
                    }
                } else {
                    commonDialogBuilder = new CommonDialog.Builder(RadioOnshowActivity.this, 0);
                    commonDialog = commonDialogBuilder.create();
                    commonDialogBuilder.setTitle("是否后台播放？");
                    commonDialogBuilder.okText.setText("是");
                    commonDialogBuilder.cancleText.setText("否");
                    commonDialogBuilder.noText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            commonDialog.dismiss();
                        }
                    });
                    commonDialogBuilder.okText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            commonDialog.dismiss();
                        }
                    });
                    commonDialogBuilder.cancleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            stopPlayMusic();
                            commonDialog.dismiss();
                        }
                    });

                    Window dialogWindow = commonDialog.getWindow();
                    WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                    dialogWindow.setGravity(Gravity.CENTER);
                    commonDialog.getWindow().setAttributes(lp);
                    commonDialog.show();
                }
            } else {
                    //切换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Here the player height is half the window, for example 960 px on a 1920 px
                    // tall window.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BaseTools.getWindowsHeight(RadioOnshowActivity.this) / 2);
                    fullScreenLayout.setLayoutParams(params);
                    fullScreanImage.setBackgroundResource(R.mipmap.ic_full_media);
                    titlebar.setVisibility(View.VISIBLE);
            }
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logo from the launch extras; showList replaces it with the cached "radio_<name>" value when
     * the config has paramList.
     */
    private String logo;
    /**
     * Station display name from the launch extras, used in the notification and share texts.
     */
    private String broadcastName;
    /**
     * Shares the station. It starts from a built-in fallback URL, takes "radio_url" from the
     * cached config when paramList exists, and appends broadcast_id. The share title and text use
     * broadcastName, and the image uses logo.
     */
    public void showList(View v) {
        String url = "http://zhushou.360.cn/detail/index/soft_id/3062633?recrefer=SE_D_%E4%B8%9C%E8%8E%9E%E9%98%B3%E5%85%89%E7%BD%91";
        Cache cache = Cache.currentCache();
        if (cache != null) {
            String headJson = cache.headActivity;
            if (headJson != null) {
                JSONObject response = null;
                try {
                    response = new JSONObject(headJson);
                } catch (Exception e) {

                }
                JSONObject paramList = response.optJSONObject("paramList");
                JSONObject startAdv = response.optJSONObject("startAdv");
                if (paramList != null) {
                    url = paramList.optString("radio_url");
                    logo=paramList.optString("radio_"+radioName);
                }
            }
        }
        ShareUtil.getInstance(this);
        ShareUtil.shareBoardShow(url + broadcast_id, "正在直播：" + "东莞电台"+broadcastName, "快与我一起收听东莞电台"+broadcastName+"吧！", logo);
    }

    /**
     * Every result goes to UMShareAPI first so the share library gets its callbacks. Then request
     * 3 (picked image) and request 4 (camera photo) are each uploaded as interaction type 4 with
     * empty text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 3:
                if (resultCode==RESULT_OK) {
                    File out = null;
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column; the cursor is managed by the activity.
                    Cursor cursor = managedQuery(originalUri,proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        out = new File(path);
                    } else {
                        // With no cursor, the URI itself is read as a file URI; a parse error
                        // leaves out null.
                        try {
                            out = new File(new URI(originalUri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    ArrayList<File> files = new ArrayList<File>();
                    files.add(out);
                    wirelessUser = WirelessUser.currentUser();
                    imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 4, livecastId, "");
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // Reads the fixed camera.png path that the capture intent in takePhoto wrote
                    // to.
                    File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                    ArrayList<File> files = new ArrayList<File>();
                    files.add(out);
                    if (out != null) {
                        wirelessUser = WirelessUser.currentUser();
                        imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 4, livecastId, "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the cached "audio_url" in WebsiteActivity under the playback title, stopping radio and
     * video first. Nothing happens without the cache, its head JSON, or paramList.
     */
    public void showPassAudio(View v) {
        Cache cache = Cache.currentCache();
        if (cache != null) {
            String headJson = cache.headActivity;
            if (headJson != null) {
                JSONObject response = null;
                try {
                    response = new JSONObject(headJson);
                } catch (Exception e) {
                }
                JSONObject paramList = response.optJSONObject("paramList");
                if (paramList != null) {
                    String audio_url = paramList.optString("audio_url");
                    stopPlayMusic();
                    stopPlayVideo();
                    Intent intent = new Intent(this, WebsiteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("website", audio_url);
                    bundle.putString("title", "电台回放");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }
}
