/*
 * Shows one live broadcast made of text, pictures, voice and video. onCreate asks
 * ImageTextOnShowService for the broadcast's details. onGetImageTextOnshowInfoFinish stores them
 * in fields and in the data tab list, then posts message 1 to MyHandler, which runs init to build
 * the tab strip and pager and initVideoView to set up the player. After that, the shared click
 * listener, onTouchEvent's voice recording and onActivityResult turn user actions into service
 * requests tagged with an mtype chosen from the user's role and the current page. The service
 * reports back through the onXxxFinish and onRequestFailed callbacks. The pager, header texts and
 * player listeners exist only after the info response has been handled.
 */
package com.fenronix.wirelessdongguan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.component.CommonDialog;
import com.fenronix.wirelessdongguan.component.FixRelativeLayout;
import com.fenronix.wirelessdongguan.component.PictureDialog;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.ImageTextDetialOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.ImageTextDetialPlaybackOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.ImageTextDetialWebviewOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.Conver;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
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

/**
 * Implements the service's callback interface, so every request's result or failure arrives in
 * this activity. It also implements the playback fragment's callback, so a recording picked in
 * that fragment plays in this activity's player instead of inside the fragment.
 */
public class ImageTextOnshowDetialActivity extends FragmentActivity implements ImageTextOnShowService.ImageTextOnShowHandler, ImageTextDetialPlaybackOnshowFragment.PlayBackCallBackValue {
    /**
     * Shown in place of allLayout when the info request fails. Tapping it sends the same request
     * again, and a successful response swaps the two layouts back.
     */
    private RelativeLayout loadFailLayout;
    private RelativeLayout headLayout;
    private RelativeLayout allLayout;
    private TextView onshowStateText;
    private LinearLayout innerLayout;
    private ViewPager mViewPager;

    private TextView nameText;
    private TextView titleText;
    private TextView peopleOnlineText;
    private TextView detialText;
    private ImageView editBtn;
    private ImageView tramsitBtn;
    private ImageView detialImage;
    private ImageView dropBtn;

    private EditText inputEdit;
    private Button sendImage;
    private LinearLayout addMoreLayout;
    private RelativeLayout sendImageLayout;

    private RelativeLayout picsLayout;
    private RelativeLayout photoLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout imageTextLayout;
    private RelativeLayout sendaddImageLayout;
    private ImageView onshowTransmitLayout;

    /**
     * Output location given to the camera by takePhoto. It is kept as a field so onActivityResult
     * case 1 can hand the same file to the cropper after the camera returns.
     */
    private Uri uri;


    // 录音
    private RelativeLayout del_re;
    /**
     * Tapped and held to record voice. It is visible only in voice mode, which onTouchEvent checks
     * before doing any recording work.
     */
    private TextView inputButton;
    private ImageView imageView1;
    private ImageView audioImage;
    private LinearLayout voice_rcd_hint_tooshort;
    private RelativeLayout hint_rel;

    /**
     * Request codes for ActivityCompat.requestPermissions. onRequestPermissionsResult matches them
     * to choose the denial message: camera for photos, microphone plus storage for voice, and
     * camera plus storage for video.
     */
    private static final int takephotoGranted = 1;
    private static final int speexGranted = 2;
    private static final int videoGranted = 3;


    /**
     * Milliseconds the video control bar stays visible before hideRunnable hides it again (5 ×
     * 1000 = 5000).
     */
    private static final int HIDE_TIME = 5 * 1000;


    private IjkVideoView mVideo;
    /**
     * Handler on the main thread, created with the activity. It runs the delayed control-bar hide,
     * the popup dismissals after recording, and the timer's once-a-second posts.
     */
    private Handler mHandler = new Handler();
    private ProgressBar progressBar;
    private SeekBar seekbar;
    private RelativeLayout titlebar;
    private RelativeLayout fullScreenLayout;
    private ImageView fullScreanImage;
    private ImageView videoPlayItemImage;
    private TextView mPlayTime;
    private ImageView mPlay;
    private TextView totleTime;
    private View mBottomView;


    /**
     * Set to true only when the native player libraries load in initVideoView. While it is false,
     * a click on the cover image starts nothing.
     */
    private boolean playerSupport;
    /**
     * Each onPrepared cancels the previous timer before creating a new one, so at most one ticks
     * at a time. onDestroy cancels the last one.
     */
    private Timer timer;

    private ImageTextOnShowService imageTextOnShowService;
    /**
     * Index of the tab that init styles as selected. Nothing in the shown code changes it from 0,
     * so the first tab always starts highlighted.
     */
    private int columnSelectIndex = 0;
    /**
     * Broadcast details copied from the info response. init, the title and summary dialogs, and
     * sharing read them. photo is replaced when a new header image uploads.
     */
    String beginTime, endTime, host, detial, title, photo;
    /**
     * Stream addresses from the response's mstream text split on semicolons: "a;b" gives two
     * entries. An empty field gives a single empty entry, which is why the cover click tests
     * stream[0] against "".
     */
    String[] stream;
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * A press starts recording only when this is 1, and a release finishes only when it is 2. A
     * release without a started recording, or a second press, is therefore ignored.
     */
    private int flag = 1;//1未录音，2录音中
    /**
     * dropBtn reads this to decide which top panel to reopen when expanding. The switch button and
     * the initial mode update it.
     */
    private int currentType = 1;//1图文头部，2视频
    /**
     * Reset on every press to the start time in milliseconds plus ".spx". send, the discard path
     * and both interact callbacks rebuild the file path from it, so each refers to the latest
     * recording.
     */
    private String voiceName = ""; //录音文件名
    private long endVoiceT;
    private long startVoiceT;
    /**
     * Built in init with one sample loaded. onTouchEvent plays it when a recording press starts.
     */
    private SoundPool soundPool;
    PictureDialog.Builder pictureDialogBuilder;
    Dialog pictureDialog;
    private Dialog commonDialog;
    private CommonDialog.Builder commonDialogBuilder;

    /**
     * Overwritten from the response before initVideoView runs. initVideoView reads it to pick the
     * first panel and the switch icon, and the cover click reads it to choose between live stream
     * and recording.
     */
    private int modelType = 1;//直播模式	1,单路；2,双路;3，点播；4，图文

    /**
     * hostId is compared with the signed-in user's id to grant host-only actions: editing title
     * and summary, replacing the image, and mtype 1, 2 and 5 posts. totalListen seeds the
     * participant count, which broadcasts later replace.
     */
    int hostId, totalListen;
    /**
     * Recording address from the response. The cover click plays it instead of the live stream
     * once isOver is non-zero, and it is the only source for modelType 3.
     */
    private String playback;
    int isOver;

    /**
     * Created in onCreate, so its messages run on the main looper.
     */
    MyHandler handler;
    DisplayImageOptions options;
    private String livecastId;
    WirelessUser wirelessUser;
    private RelativeLayout sendLayout;
    private View rcChat_popup;

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired.
     */
    private ReceiveBroadCast hidechangeReceiveBroadCast;

    /**
     * The info callback sends message 1 here after parsing. The handler then runs init before
     * initVideoView, so the pager and header exist before the player views and their mode are set
     * up. Because the handler belongs to the main looper, this view building happens on the main
     * thread whichever thread delivers the response.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                init();
                initVideoView();
            }
        }
    }

    /**
     * Reads the broadcast id, starts the info request and binds the input bar and its listeners.
     * The pager, header texts and player are bound later by init and initVideoView once the
     * response has been handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagetextonshow_detial);
        // The id extra is required. Later code parses it with Integer.parseInt for every request,
        // so it must be numeric text; otherwise those calls throw NumberFormatException.
        livecastId = getIntent().getExtras().getString("id");
        PushAgent.getInstance(this).onAppStart();

        imageTextOnShowService = new ImageTextOnShowService(this);
        imageTextOnShowService._getImageTextOnshowInfo(livecastId);
        loadFailLayout = (RelativeLayout) findViewById(R.id.loadFailLayout);
        headLayout = (RelativeLayout) findViewById(R.id.headLayout);
        allLayout = (RelativeLayout) findViewById(R.id.allLayout);
        onshowStateText = (TextView) findViewById(R.id.onshowStateText);
        // Retry: tapping the failure panel repeats the info request. A success hides the panel in
        // onGetImageTextOnshowInfoFinish, and another failure keeps it visible.
        loadFailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                imageTextOnShowService._getImageTextOnshowInfo(livecastId);
            }
        });
        dropBtn = (ImageView) findViewById(R.id.dropBtn);
        dropBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either top panel is showing, both collapse and the arrow points down.
                // Otherwise the arrow points up and currentType decides what reopens: 1 brings
                // back the text header, and any other value brings back the player.
                if (headLayout.getVisibility() == View.VISIBLE || fullScreenLayout.getVisibility() == View.VISIBLE) {
                    dropBtn.setBackgroundResource(R.mipmap.icon_onshow_down);
                    headLayout.setVisibility(View.GONE);
                    fullScreenLayout.setVisibility(View.GONE);
                } else {
                    dropBtn.setBackgroundResource(R.mipmap.icon_onshow_up);
                    if (currentType == 1) {
                        headLayout.setVisibility(View.VISIBLE);
                        fullScreenLayout.setVisibility(View.GONE);
                    } else {
                        headLayout.setVisibility(View.GONE);
                        fullScreenLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        sendLayout = (RelativeLayout) findViewById(R.id.sendLayout);
        inputEdit = (EditText) findViewById(R.id.inputEdit);
        inputEdit.setOnClickListener(onClickListener);
        // On every edit the two buttons at the end of the input bar swap. Any text shows send and
        // hides plus; an empty box shows plus. Send is therefore offered only while the box holds
        // text.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputEdit.length() > 0) {
                    sendImageLayout.setVisibility(View.VISIBLE);
                    sendaddImageLayout.setVisibility(View.GONE);
                } else {
                    sendImageLayout.setVisibility(View.GONE);
                    sendaddImageLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Gaining focus closes the attachment panel, so the panel and the text box are not both
        // active.
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addMoreLayout.setVisibility(View.GONE);
                }
            }
        });
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        audioImage = (ImageView) findViewById(R.id.audioImage);
        audioImageLayout = (RelativeLayout) findViewById(R.id.audioImageLayout);
        audioImageLayout.setOnClickListener(onClickListener);
        sendaddImageLayout = (RelativeLayout) findViewById(R.id.sendaddImageLayout);
        sendaddImageLayout.setOnClickListener(onClickListener);
        addMoreLayout = (LinearLayout) findViewById(R.id.addMoreLayout);
        inputButton = (TextView) findViewById(R.id.inputButton);
        // Returning false leaves the touch unconsumed by this listener. Recording is handled in
        // the activity's onTouchEvent, which works out from window coordinates whether the press
        // is on this button.
        inputButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return false;
            }
        });
        sendImageLayout = (RelativeLayout) findViewById(R.id.sendImageLayout);
        sendImage = (Button) findViewById(R.id.sendImage);
        sendImage.setOnClickListener(onClickListener);
        del_re = (RelativeLayout) findViewById(R.id.del_re);
        hint_rel = (RelativeLayout) findViewById(R.id.hint_rel);
        picsLayout = (RelativeLayout) findViewById(R.id.picsLayout);
        picsLayout.setOnClickListener(onClickListener);
        photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(onClickListener);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        videoLayout.setOnClickListener(onClickListener);
        imageTextLayout = (RelativeLayout) findViewById(R.id.imageTextLayout);
        imageTextLayout.setOnClickListener(onClickListener);
        rcChat_popup = findViewById(R.id.rcChat_popup);
        voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        onshowTransmitLayout = (ImageView) findViewById(R.id.switchBtn);
        onshowTransmitLayout.setOnClickListener(onClickListener);

        handler = new MyHandler();
        // The receiver listens for one app-specific action. Its two kinds of message collapse the
        // header or update the participant count.
        hidechangeReceiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenronix.imagetextonshow.hidechange");
        registerReceiver(hidechangeReceiveBroadCast, intentFilter);


    }

    /**
     * Called by the playback fragment with a recording address. It pauses anything playing, shows
     * the player panel in place of the header, and sets the switch icon for going back to text
     * before starting the new address through playVideo.
     */
    @Override
    public void sendMessagePlayBack(String url) {
        if (mVideo.isPlaying()) {
            mVideo.pause();
        }
        fullScreenLayout.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.GONE);
        onshowTransmitLayout.setBackgroundResource(R.mipmap.text_part);
        playVideo(url);
    }

    /**
     * Binds the player views and sets the panel layout from modelType. It runs from MyHandler
     * right after init, so modelType, stream, playback and isOver already hold the response's
     * values.
     */
    private void initVideoView() {
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setEnabled(false);
        // Loading native libraries can throw an Error rather than an Exception, so Throwable is
        // caught. On failure playerSupport stays false and only a log line is written.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            playerSupport = true;
        } catch (Throwable e) {
            Log.e("GiraffePlayer", "loadLibraries error", e);
        }
        mVideo = (IjkVideoView) findViewById(R.id.videoView);
        mVideo.setAspectRatio(1);
        mVideo.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }
        });
        mPlay = (ImageView) findViewById(R.id.play_btn);
        mBottomView = findViewById(R.id.bottom_layout);
        fullScreenLayout = (RelativeLayout) findViewById(R.id.fullScreenLayout);
        fullScreanImage = (ImageView) findViewById(R.id.fullScreanImage);
        mPlayTime = (TextView) findViewById(R.id.play_time);
        totleTime = (TextView) findViewById(R.id.total_time);
        // The player panel is the full window width and a third of the window height (4/12). For
        // example, a 1080 × 1920 window gives 1080 × 640, using integer division of 7680 by 12.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseTools.getWindowsWidth(this), BaseTools.getWindowsHeight(this) * 4 / 12);
        fullScreenLayout.setLayoutParams(params);

        fullScreanImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by the current orientation. From portrait it requests landscape, hides
                // the system bars, stretches the panel to the window height, hides the title bar
                // and swaps the icon. From landscape it reverses each step and restores the
                // one-third height.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    full(true);
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BaseTools.getWindowsHeight(ImageTextOnshowDetialActivity.this));
                    fullScreenLayout.setLayoutParams(layoutParams1);
                    titlebar.setVisibility(View.GONE);
                    fullScreanImage.setBackgroundResource(R.mipmap.ic_fill_media);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    full(false);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseTools.getWindowsWidth(ImageTextOnshowDetialActivity.this), BaseTools.getWindowsHeight(ImageTextOnshowDetialActivity.this) * 4 / 12);
                    fullScreenLayout.setLayoutParams(params);
                    titlebar.setVisibility(View.VISIBLE);
                    fullScreanImage.setBackgroundResource(R.mipmap.ic_full_media);
                }
            }
        });
        mPlay.setOnClickListener(onClickListener);
        videoPlayItemImage = (ImageView) findViewById(R.id.videoPlayItemImage);
        videoPlayItemImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Live modes 1 and 2 need a non-empty first stream and loaded libraries. Mode 3
                // needs a recording address and loaded libraries. Other modes ignore the click.
                if (modelType == 1 || modelType == 2) {
                    if (stream.length > 0 && !stream[0].equals("") && playerSupport) {
                        // A finished broadcast with a recording plays the recording. For example,
                        // isOver 1 with playback set plays playback, while isOver 0 plays
                        // stream[0] even when a recording exists.
                        if (isOver != 0 && !playback.equals("")) {
                            playVideo(playback);
                        } else {
                            playVideo(stream[0]);
                        }
                    }
                } else if (modelType == 3) {
                    if (!playback.equals("") && playerSupport) {
                        playVideo(playback);
                    }
                }
            }
        });

        // Chooses the starting panel. Mode 1 opens on the text header with the video icon. Modes 2
        // and 3 open on the player with the text icon.
        if (modelType == 1) {
            currentType = 1;
            fullScreenLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.VISIBLE);
            onshowTransmitLayout.setBackgroundResource(R.mipmap.video_part);
        } else if (modelType == 2) {
            currentType = 2;
            fullScreenLayout.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
            onshowTransmitLayout.setBackgroundResource(R.mipmap.text_part);
        } else if (modelType == 3) {
            currentType = 2;
            fullScreenLayout.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
            onshowTransmitLayout.setBackgroundResource(R.mipmap.text_part);
        } else if (modelType == 4) {
            // Mode 4 hides the switch button and sets currentType to 2, but leaves both panels'
            // visibility as the layout defines them.
            currentType = 2;
            onshowTransmitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With true, it adds the full-screen flag through the window attributes and lets the layout
     * extend past the screen decorations. With false, it clears both flags again, so the bars come
     * back when returning to portrait.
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
     * Shows the spinner, hides the cover, sets the pause icon, then registers fresh prepared,
     * completion and error listeners before giving the player the path and starting it. Each call
     * replaces the previous listeners.
     */
    private void playVideo(String url) {
        progressBar.setVisibility(View.VISIBLE);
        videoPlayItemImage.setVisibility(View.GONE);
        mPlay.setImageResource(R.mipmap.video_btn_on);
        mVideo.setAspectRatio(1);
        mVideo.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Once ready, this hides the spinner, shows the total length, restarts the
                // five-second auto-hide of the control bar, and replaces any running timer with a
                // new one that fires every second from now on.
                progressBar.setVisibility(View.GONE);
                totleTime.setText(formatTime(mVideo.getDuration()));
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1);
                    }
                }, 0, 1000);
            }
        });
        mVideo.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // At the end of playback the play icon and cover come back and the player is
                // stopped. The next cover click starts again through playVideo with a fresh path.
                mPlay.setImageResource(R.mipmap.video_btn_down);
                videoPlayItemImage.setVisibility(View.VISIBLE);
                mVideo.suspend();
                mVideo.pause();
                mVideo.stopPlayback();
            }
        });
        mVideo.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // On an error the player is stopped and a network message is shown. Returning true
                // marks the error as handled by this listener.
                mVideo.suspend();
                mVideo.pause();
                mVideo.stopPlayback();
                Toast.makeText(getApplicationContext(), "播放出错,请检查网络！", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        mVideo.setAspectRatio(1);
        mVideo.setOnTouchListener(mTouchListener);
        mVideo.setVideoPath(url);
        mVideo.start();
        mVideo.requestFocus();
    }

    /**
     * One listener shared by the header texts, header buttons, input bar, attachment panel and
     * player button. It branches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.titleText:
                    // The broadcast's own host, whose userId equals hostId, gets an editable
                    // dialog (builder mode 2). Every other signed-in user, and anyone signed out,
                    // gets a read-only dialog (mode 1) showing the title after a label.
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        if (wirelessUser.userId == hostId) {
                            commonDialogBuilder = new CommonDialog.Builder(ImageTextOnshowDetialActivity.this, 2);
                            commonDialog = commonDialogBuilder.create();
                            commonDialogBuilder.setEditTitle(title);
                            commonDialogBuilder.imageTextTitle.setEnabled(true);
                            commonDialogBuilder.imageTextOkText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The title is sent only when it differs from the stored
                                    // title. The header text changes before the request. A failed
                                    // request is reported through onRequestFailed's
                                    // SET_IMAGETEXTONSHOW_LIVECAST branch.
                                    if (!commonDialogBuilder.imageTextTitle.getText().toString().equals(title)) {
                                        titleText.setText(commonDialogBuilder.imageTextTitle.getText().toString());
                                        imageTextOnShowService._setImageTextOnshowLivecast(Integer.parseInt(livecastId), "title", commonDialogBuilder.imageTextTitle.getText().toString());
                                    }
                                    commonDialog.dismiss();
                                }
                            });
                            commonDialogBuilder.imageTextCancleText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    commonDialog.dismiss();
                                }
                            });
                            // Centres the dialog on screen. The attributes are read and written
                            // back unchanged around the gravity change.
                            Window dialogWindow = commonDialog.getWindow();
                            WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                            dialogWindow.setGravity(Gravity.CENTER);
                            commonDialog.getWindow().setAttributes(lp);
                            commonDialog.show();
                        } else {
                            commonDialogBuilder = new CommonDialog.Builder(ImageTextOnshowDetialActivity.this, 1);
                            commonDialog = commonDialogBuilder.create();
                            commonDialogBuilder.setEditTitle("标题" + title);
                            commonDialogBuilder.imageTextTitle.setEnabled(false);
                            Window dialogWindow = commonDialog.getWindow();
                            WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                            dialogWindow.setGravity(Gravity.CENTER);
                            commonDialog.getWindow().setAttributes(lp);
                            commonDialog.show();
                        }
                    } else {
                        commonDialogBuilder = new CommonDialog.Builder(ImageTextOnshowDetialActivity.this, 1);
                        commonDialog = commonDialogBuilder.create();
                        commonDialogBuilder.setEditTitle("标题" + title);
                        commonDialogBuilder.imageTextTitle.setEnabled(false);
                        Window dialogWindow = commonDialog.getWindow();
                        WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                        dialogWindow.setGravity(Gravity.CENTER);
                        commonDialog.getWindow().setAttributes(lp);
                        commonDialog.show();
                    }
                    break;
                case R.id.tramsitBtn:

                    // Default share link, used unless the cached head configuration supplies
                    // another.
                    String url = "http://zhushou.360.cn/detail/index/soft_id/3062633?recrefer=SE_D_%E4%B8%9C%E8%8E%9E%E9%98%B3%E5%85%89%E7%BD%91";
                    Cache cache = Cache.currentCache();
                    // When the cached head JSON parses and has a paramList object, its sunlive_url
                    // replaces the default. A parse failure leaves response null, so the default
                    // link is kept.
                    if (cache != null && cache.headActivity != null) {
                        String headJson = cache.headActivity;

                        JSONObject response = null;

                        try {
                            response = new JSONObject(headJson);
                        } catch (Exception e) {
                        }
                        if (response != null) {
                            JSONObject paramList = response.optJSONObject("paramList");
                            response.optJSONObject("startAdv");
                            if (paramList != null) {
                                url = paramList.optString("sunlive_url");
                            }
                        }
                    }


                    ShareUtil.getInstance(ImageTextOnshowDetialActivity.this);
                    // The broadcast id is appended as a query parameter, and the summary becomes
                    // the share text after a label.
                    ShareUtil.shareBoardShow(url + "?livecastId=" + livecastId, title, "摘要：" + detial, "");
                    break;
                case R.id.editBtn:
                    // Signed-out users are sent to login with a message. Signed-in users open the
                    // editor with type 1 only when they host this broadcast and the pager is on
                    // its first page; otherwise type 2. The editor also gets the page index, host
                    // id and broadcast id.
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser == null) {
                        Intent intent = new Intent(ImageTextOnshowDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(ImageTextOnshowDetialActivity.this, ImageTextOnshowContentEditActivity.class);
                        Bundle bundle = new Bundle();
                        if (mViewPager.getCurrentItem() == 0) {
                            if (wirelessUser.userId == hostId) {
                                bundle.putInt("type", 1);
                            } else {
                                bundle.putInt("type", 2);
                            }
                        } else {
                            bundle.putInt("type", 2);
                        }
                        bundle.putInt("nowpage", mViewPager.getCurrentItem());
                        bundle.putInt("hostId", hostId);
                        bundle.putInt("livecastId", Integer.parseInt(livecastId));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case R.id.detialText:
                    // Same pattern as the title dialog, but for the summary. The host edits and
                    // saves it under the "abstracts" field, and the header re-adds its label;
                    // others see a read-only copy.
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        if (wirelessUser.userId == hostId) {
                            commonDialogBuilder = new CommonDialog.Builder(ImageTextOnshowDetialActivity.this, 2);
                            commonDialog = commonDialogBuilder.create();
                            commonDialogBuilder.imageTextTitle.setEnabled(true);
                            commonDialogBuilder.setEditTitle(detial);
                            commonDialogBuilder.imageTextOkText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!commonDialogBuilder.imageTextTitle.getText().toString().equals(detial)) {
                                        detialText.setText("摘要:" + commonDialogBuilder.imageTextTitle.getText().toString());
                                        imageTextOnShowService._setImageTextOnshowLivecast(Integer.parseInt(livecastId), "abstracts", commonDialogBuilder.imageTextTitle.getText().toString());
                                    }
                                    commonDialog.dismiss();
                                }
                            });
                            commonDialogBuilder.imageTextCancleText.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    commonDialog.dismiss();
                                }
                            });
                            Window dialogWindow = commonDialog.getWindow();
                            WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                            dialogWindow.setGravity(Gravity.CENTER);
                            commonDialog.getWindow().setAttributes(lp);
                            commonDialog.show();
                        } else {
                            commonDialogBuilder = new CommonDialog.Builder(ImageTextOnshowDetialActivity.this, 1);
                            commonDialog = commonDialogBuilder.create();
                            commonDialogBuilder.setEditTitle("摘要:" + detial);
                            commonDialogBuilder.imageTextTitle.setEnabled(false);
                            Window dialogWindow = commonDialog.getWindow();
                            WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                            dialogWindow.setGravity(Gravity.CENTER);
                            commonDialog.getWindow().setAttributes(lp);
                            commonDialog.show();
                        }
                    } else {
                        commonDialogBuilder = new CommonDialog.Builder(ImageTextOnshowDetialActivity.this, 1);
                        commonDialog = commonDialogBuilder.create();
                        commonDialogBuilder.setEditTitle("摘要:" + detial);
                        commonDialogBuilder.imageTextTitle.setEnabled(false);
                        Window dialogWindow = commonDialog.getWindow();
                        WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                        dialogWindow.setGravity(Gravity.CENTER);
                        commonDialog.getWindow().setAttributes(lp);
                        commonDialog.show();
                    }
                    break;
                case R.id.play_btn:
                    // Toggles playback. Pausing brings back the cover image and play icon;
                    // resuming hides the cover and shows the pause icon.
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
                case R.id.switchBtn:
                    // Flips between the text header and the player and records the choice in
                    // currentType for dropBtn. Leaving the player pauses it. Nothing happens
                    // before initVideoView has bound the player panel.
                    if (fullScreenLayout != null) {
                        if (fullScreenLayout.getVisibility() == View.VISIBLE) {
                            currentType = 1;
                            if (mVideo.isPlaying()) {
                                mVideo.pause();
                            }
                            fullScreenLayout.setVisibility(View.GONE);
                            headLayout.setVisibility(View.VISIBLE);
                            onshowTransmitLayout.setBackgroundResource(R.mipmap.video_part);
                        } else {
                            currentType = 2;
                            fullScreenLayout.setVisibility(View.VISIBLE);
                            headLayout.setVisibility(View.GONE);
                            onshowTransmitLayout.setBackgroundResource(R.mipmap.text_part);
                        }
                    }
                    break;
                case R.id.audioImageLayout:
						/*	如果录音按钮的状态为可见	*/
                    if (inputButton.getVisibility() == View.VISIBLE) {
                        // Leaving voice mode restores the text box and picks send or plus from
                        // whether it has text. Entering voice mode hides the keyboard and shows
                        // plus. Either way the attachment panel closes.
                        inputButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                        audioImage.setBackgroundResource(R.mipmap.icon_onshow_audio_btn);
                        if (inputEdit.length() > 0) {
                            sendImageLayout.setVisibility(View.VISIBLE);
                            sendaddImageLayout.setVisibility(View.GONE);
                        } else {
                            sendImageLayout.setVisibility(View.GONE);
                            sendaddImageLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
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
                case R.id.sendaddImageLayout:
                    // Opens the attachment panel. The text box comes back if voice mode was on,
                    // and the keyboard is hidden so it doesn't cover the panel.
                    addMoreLayout.setVisibility(View.VISIBLE);
                    if (inputButton.getVisibility() == View.VISIBLE) {
                        inputButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                        audioImage.setBackgroundResource(R.mipmap.icon_onshow_audio_btn);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(sendaddImageLayout.getWindowToken(), 0);
                    }
                    break;
                case R.id.sendImage:
                    // Signed-out users go to login. The text is sent as mtype 3 unless the user is
                    // this broadcast's host on the first page, which sends mtype 1. Users with
                    // isHost 0 always send 3.
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser == null) {
                        Intent intent = new Intent(ImageTextOnshowDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    } else if (wirelessUser.isHost == 0) {//非主持人下mtype为3（提问）
                        imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, 3, Integer.parseInt(livecastId), inputEdit.getText().toString());
                    } else {
                        // A host flag alone is not enough: the user must host this particular
                        // broadcast. For example, userId 12 with hostId 12 on page 0 sends mtype
                        // 1, while userId 12 with hostId 30 sends mtype 3.
                        if (hostId == wirelessUser.userId) {
                            if (mViewPager.getCurrentItem() == 0) {//主持人在首页时，mtype为1（回复）
                                imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, 1, Integer.parseInt(livecastId), inputEdit.getText().toString());
                            } else {
                                imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, 3, Integer.parseInt(livecastId), inputEdit.getText().toString());
                            }
                        } else {
                            imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, 3, Integer.parseInt(livecastId), inputEdit.getText().toString());
                        }
                    }
                    break;
                case R.id.inputEdit:
                    // Tapping an already focused box doesn't change focus, so the click also
                    // closes the attachment panel.
                    addMoreLayout.setVisibility(View.GONE);
                    break;
                case R.id.photoLayout:
                    // Needs sign-in and mounted external storage. takePhoto(1) saves to
                    // camera.png, and the result arrives as request code 4 and is posted straight
                    // away.
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser == null) {
                        Intent intent = new Intent(ImageTextOnshowDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    } else {
                        String status = Environment.getExternalStorageState();
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            takePhoto(1);
                        } else {
                            Toast.makeText(ImageTextOnshowDetialActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.picsLayout:
                    // Needs sign-in. pictureChoose(1) opens the gallery, and the pick comes back
                    // as request code 3 to be posted.
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser == null) {
                        Intent intent = new Intent(ImageTextOnshowDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    } else {
                        pictureChoose(1);
                    }
                    break;
                case R.id.videoLayout:
                    addMoreLayout.setVisibility(View.GONE);
                    // On Android 6 and later, camera and storage must both already be granted.
                    // Otherwise they are requested under videoGranted and this tap does nothing
                    // more, so the user taps again after granting. Earlier versions skip the
                    // check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(ImageTextOnshowDetialActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ImageTextOnshowDetialActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            wirelessUser = WirelessUser.currentUser();
                            if (wirelessUser == null) {
                                Intent intent = new Intent(ImageTextOnshowDetialActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(getApplicationContext(), "登录之后方可上传视频！", Toast.LENGTH_SHORT).show();
                            } else {
                                // Opens the recorder with the same extras as the text editor: type
                                // 1 only for this broadcast's host on the first page, plus page
                                // index, host id and broadcast id.
                                Intent intent = new Intent(ImageTextOnshowDetialActivity.this, RecoderViewActivity.class);
                                Bundle bundle = new Bundle();
                                if (mViewPager.getCurrentItem() == 0) {
                                    if (wirelessUser.userId == hostId) {
                                        bundle.putInt("type", 1);
                                    } else {
                                        bundle.putInt("type", 2);
                                    }
                                } else {
                                    bundle.putInt("type", 2);
                                }
                                bundle.putInt("nowpage", mViewPager.getCurrentItem());
                                bundle.putInt("hostId", hostId);
                                bundle.putInt("livecastId", Integer.parseInt(livecastId));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                            ActivityCompat.requestPermissions(ImageTextOnshowDetialActivity.this, mPermissionList, videoGranted);
                        }
                    } else {
                        wirelessUser = WirelessUser.currentUser();
                        if (wirelessUser == null) {
                            Intent intent = new Intent(ImageTextOnshowDetialActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "登录之后方可上传视频！", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ImageTextOnshowDetialActivity.this, RecoderViewActivity.class);
                            Bundle bundle = new Bundle();
                            if (mViewPager.getCurrentItem() == 0) {
                                if (wirelessUser.userId == hostId) {
                                    bundle.putInt("type", 1);
                                } else {
                                    bundle.putInt("type", 2);
                                }
                            } else {
                                bundle.putInt("type", 2);
                            }
                            bundle.putInt("nowpage", mViewPager.getCurrentItem());
                            bundle.putInt("hostId", hostId);
                            bundle.putInt("livecastId", Integer.parseInt(livecastId));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.imageTextLayout:
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser == null) {
                        Intent intent = new Intent(ImageTextOnshowDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Opens the text-and-image editor. It needs sign-in and uses the same type
                        // rule and extras as the edit button.
                        Intent intent = new Intent(ImageTextOnshowDetialActivity.this, ImageTextOnshowContentEditActivity.class);
                        Bundle bundle = new Bundle();
                        if (mViewPager.getCurrentItem() == 0) {
                            if (wirelessUser.userId == hostId) {
                                bundle.putInt("type", 1);
                            } else {
                                bundle.putInt("type", 2);
                            }
                        } else {
                            bundle.putInt("type", 2);
                        }
                        bundle.putInt("nowpage", mViewPager.getCurrentItem());
                        bundle.putInt("hostId", hostId);
                        bundle.putInt("livecastId", Integer.parseInt(livecastId));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * The voice/keyboard toggle in the input bar, bound in onCreate.
     */
    private RelativeLayout audioImageLayout;


    /**
     * Builds the tab strip and pager from data, then fills the header with the title, host,
     * summary, image and participant count. It sets the send bar for the first tab. Runs from
     * MyHandler once the info response is stored.
     */
    private void init() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        innerLayout = (LinearLayout) findViewById(R.id.innerLayout);
        // Cleared first, so building again does not duplicate tabs.
        innerLayout.removeAllViews();
        int count = data.size();
        // With the weight sum equal to the tab count and each tab weighted 1, the tabs share the
        // width equally; three tabs each get a third.
        innerLayout.setWeightSum(count);
        for (int i = 0; i < count; i++) {
            // Entries with value 0 are skipped. The info callback already leaves them out of data,
            // so every entry becomes a tab at the same index as its pager page.
            if (((Integer) data.get(i).get("value")) == 0) {
                continue;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = BaseTools.dip2px(this, 6);
            params.rightMargin = BaseTools.dip2px(this, 6);
            params.weight = 1;


            FixRelativeLayout columnRelativeLayout = new FixRelativeLayout(this);
            // The tab's view id is its data index, which is also the position of its fragment in
            // the pager.
            columnRelativeLayout.setId(i);
            columnRelativeLayout.setText(data.get(i).get("key").toString());
            if (columnSelectIndex == i) {
                columnRelativeLayout.setIndexVisiable(View.VISIBLE);
                columnRelativeLayout.setTextSize(17);
                columnRelativeLayout.setTextColor(Color.parseColor("#ff552e"));
                columnRelativeLayout.setIndexColor(R.color.maincolor);
            } else {
                columnRelativeLayout.setIndexVisiable(View.INVISIBLE);
                columnRelativeLayout.setTextSize(17);
                columnRelativeLayout.setTextColor(Color.parseColor("#333333"));
                columnRelativeLayout.setIndexColor(R.color.maincolor);
            }
            columnRelativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restyles every tab, highlighting only the clicked one, and moves the pager
                    // to its index. The page-change listener then repeats the styling and applies
                    // the send-bar rule for that page.
                    int count = innerLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        FixRelativeLayout localView = (FixRelativeLayout) innerLayout.getChildAt(i);
                        if (localView != v) {
                            localView.setIndexVisiable(View.INVISIBLE);
                            localView.setTextSize(17);
                            localView.setTextColor(Color.parseColor("#333333"));
                        } else {
                            localView.setIndexVisiable(View.VISIBLE);
                            localView.setTextSize(17);
                            localView.setTextColor(Color.parseColor("#ff552e"));
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            innerLayout.addView(columnRelativeLayout, i, params);
        }

        // Rebuilt from data so pager position i matches data entry i and tab i. Each fragment gets
        // the tab's url, label, type, value, the broadcast id and the host id.
        fragments.clear();
        count = data.size();
        for (int i = 0; i < count; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("url", data.get(i).get("url").toString());
            bundle.putString("name", data.get(i).get("key").toString());
            bundle.putString("type", data.get(i).get("type").toString());
            bundle.putInt("value", (Integer) data.get(i).get("value"));
            bundle.putInt("livecastId", Integer.parseInt(livecastId));
            bundle.putInt("hostId", hostId);
            // Live and chat tabs share one fragment class told apart by cateID (0 for live, 1 for
            // chat). Playback tabs get the playback fragment. Any other type falls through to the
            // web-view fragment.
            if (data.get(i).get("type").toString().equals("live")) {
                bundle.putInt("cateID", 0);
                ImageTextDetialOnshowFragment imageTextDetialOnshowFragment = new ImageTextDetialOnshowFragment();
                imageTextDetialOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialOnshowFragment);
            } else if (data.get(i).get("type").toString().equals("chat")) {
                bundle.putInt("cateID", 1);
                ImageTextDetialOnshowFragment imageTextDetialOnshowFragment = new ImageTextDetialOnshowFragment();
                imageTextDetialOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialOnshowFragment);
            } else if (data.get(i).get("type").toString().equals("playback")) {
                ImageTextDetialPlaybackOnshowFragment imageTextDetialPlayOnshowFragment = new ImageTextDetialPlaybackOnshowFragment();
                imageTextDetialPlayOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialPlayOnshowFragment);
            } else {
                ImageTextDetialWebviewOnshowFragment imageTextDetialWebOnshowFragment = new ImageTextDetialWebviewOnshowFragment();
                imageTextDetialWebOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialWebOnshowFragment);
            }
        }

        // The adapter takes the fragment list in data order. The page listener keeps the tab strip
        // in step when the user swipes.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);


        editBtn = (ImageView) findViewById(R.id.editBtn);
        tramsitBtn = (ImageView) findViewById(R.id.tramsitBtn);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
        titleText.setOnClickListener(onClickListener);
        nameText = (TextView) findViewById(R.id.nameText);
        nameText.setText("直播员:" + host);
        detialText = (TextView) findViewById(R.id.detialText);
        detialText.setText("摘要:" + detial);
        detialText.setOnClickListener(onClickListener);
        detialImage = (ImageView) findViewById(R.id.detialImage);
        ImageLoader.getInstance().displayImage(photo, detialImage, options);
        // 设置监听事件
        detialImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header image opens the viewer with a one-item list, starting at
                // index 0.
                ArrayList<String> imageDataSources = new ArrayList<>();
                imageDataSources.add(photo);
                Intent intent = new Intent(ImageTextOnshowDetialActivity.this, ShowHeadImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("avatars", imageDataSources);
                bundle.putInt("position", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        detialImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a user with the host flag whose id equals hostId can replace the header
                // image. Returning true consumes the long press so the viewer does not open as
                // well.
                wirelessUser = WirelessUser.currentUser();
                if (wirelessUser != null && wirelessUser.isHost == 1 && hostId == wirelessUser.userId) {
                    changeImage();
                }
                return true;
            }
        });
        peopleOnlineText = (TextView) findViewById(R.id.peopleOnlineText);
        peopleOnlineText.setText("参与人数:" + totalListen);
        editBtn.setOnClickListener(onClickListener);
        tramsitBtn.setOnClickListener(onClickListener);

        // Every stage of loading the header image (while loading, empty address, failure) shows
        // the same placeholder. Results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.change_userinfo_headimage) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.change_userinfo_headimage)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.change_userinfo_headimage) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .build();
        // Up to ten simultaneous streams on the system audio stream. The single sample loaded here
        // is the press sound played in onTouchEvent.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.qrcode_completed, 1);
        // 主持人才拥有视频/音频输入
        if (data.size() > 0) {
            // Send-bar rule for the first tab: a live tab shows the bar only to this broadcast's
            // host, a chat tab shows it to everyone, and no tabs hides it. Other tab types leave
            // the bar as the layout defines it.
            if (data.get(0).get("type").toString().equals("live")) {
                WirelessUser wirelessUser = WirelessUser.currentUser();
                if (wirelessUser == null) {
                    sendLayout.setVisibility(View.GONE);
                } else {
                    if (wirelessUser.isHost == 1 && hostId == wirelessUser.userId) {
                        sendLayout.setVisibility(View.VISIBLE);
                    } else {
                        sendLayout.setVisibility(View.GONE);
                    }
                }
            } else if (data.get(0).get("type").toString().equals("chat")) {
                //聊天室开放，每人都可以提问
                sendLayout.setVisibility(View.VISIBLE);
            }
        } else {
            sendLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Dialog for replacing the header image. The album path goes through pictureChoose(0) and the
     * camera path through takePhoto(0); both end in a crop and an upload in onActivityResult.
     * Every choice dismisses the dialog.
     */
    private void changeImage() {
        pictureDialogBuilder = new PictureDialog.Builder(this);
        pictureDialog = pictureDialogBuilder.create();
        pictureDialogBuilder.settingImageTitle.setText("修改图片");
        // 相册选择图片
        pictureDialogBuilder.albumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去本地相册
                pictureChoose(0);
                // The picker is already launched, so dismissing here only closes the choice
                // dialog.
                pictureDialog.dismiss();
            }
        });
        // 相机拍摄
        pictureDialogBuilder.takePictureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    takePhoto(0);
                } else {
                    Toast.makeText(ImageTextOnshowDetialActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                }
                pictureDialog.dismiss();
            }
        });
        pictureDialogBuilder.dialogShareCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureDialog.dismiss();
            }
        });

        pictureDialog.show();
    }

    /**
     * Both branches open the system image picker. They differ only in request code: 2 sends the
     * pick to cropping for the header image, and 3 posts it to the broadcast.
     */
    private void pictureChoose(int type) {
        if (type == 0) {//修改图片
            Intent intent = new Intent();
            intent.setType("image/*");//设置类型为图片
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");//设置类型为图片
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Type 0 saves to head.png with request code 1 for the header-image flow. Any other value
     * creates the images folder if needed, saves to camera.png and uses request code 4 for
     * posting. On Android 6 and later it first needs camera and storage permission and otherwise
     * only requests them.
     */
    private void takePhoto(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ImageTextOnshowDetialActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ImageTextOnshowDetialActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (type == 0) {
                    // 调用系统的拍照功能
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "head.png");
                        // Stored in the uri field, because case 1 of onActivityResult passes this
                        // same file to the cropper.
                        uri = Uri.fromFile(out);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 调用系统的拍照功能
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File directory = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/");
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                        uri = Uri.fromFile(out);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ActivityCompat.requestPermissions(ImageTextOnshowDetialActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, takephotoGranted);
            }
        } else {
            if (type == 0) {
                // 调用系统的拍照功能
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "head.png");
                    uri = Uri.fromFile(out);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 调用系统的拍照功能
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File directory = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/");
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                    uri = Uri.fromFile(out);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 全部授予时不提示
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        // When everything is granted nothing runs here; the action that asked is not repeated, and
        // the user triggers it again.
        if (granted) {
            return;
        }
        switch (requestCode) {
            case takephotoGranted:
                Toast.makeText(this, "您拒绝了获取到相机权限,请手动获取或重装软件", Toast.LENGTH_LONG).show();
                break;
            case speexGranted:
                Toast.makeText(this, "您拒绝了获取到录音权限及访问存储权限,请手动获取或重装软件", Toast.LENGTH_LONG).show();
                break;
            case videoGranted:
                Toast.makeText(this, "您拒绝了获取到相机权限及访问存储权限,请手动获取或重装软件", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Routes each result by request code. 1 and 2 go on to the cropper, 3 and 4 post a picture,
     * and 200 saves and uploads the cropped header image. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the share SDK, so share flows started from the share
        // button can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The camera has written to the file in uri. It is handed to the system crop
                // action with a 4:3 frame scaled to 400 × 300, and that result comes back as
                // request code 200.
                if (resultCode == Activity.RESULT_OK) {
                    Intent takeintent = new Intent();

                    takeintent.setAction("com.android.camera.action.CROP");
                    takeintent.setDataAndType(uri, "image/*");
                    takeintent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    takeintent.putExtra("aspectX", 4);
                    takeintent.putExtra("aspectY", 3);
                    // outputX outputY 是裁剪图片宽高
                    takeintent.putExtra("outputX", 400);
                    takeintent.putExtra("outputY", 300);
                    // return-data asks the cropper to put the cropped bitmap in the result's
                    // "data" extra, which case 200 reads.
                    takeintent.putExtra("return-data", true);
                    startActivityForResult(takeintent, 200);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns the chosen image's content address, which goes to the
                    // same 4:3 crop as a camera shot.
                    Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
                    Intent selectintent = new Intent();
                    selectintent.setAction("com.android.camera.action.CROP");
                    selectintent.setDataAndType(selectedImage, "image/*");
                    selectintent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    selectintent.putExtra("aspectX", 4);
                    selectintent.putExtra("aspectY", 3);
                    // outputX outputY 是裁剪图片宽高
                    selectintent.putExtra("outputX", 400);
                    selectintent.putExtra("outputY", 300);
                    selectintent.putExtra("return-data", true);
                    startActivityForResult(selectintent, 200);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    Uri originalUri = data.getData(); // 获得图片的uri
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The picked image's file path is looked up through the media store's DATA
                    // column. When the query gives no cursor, the returned URI is converted
                    // straight into a File.
                    File out = null;
                    // 查询所选图片在媒体库中的记录
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    if (cursor != null) {
                        // The cursor is moved to its first row before reading, as the existing
                        // note says, because a fresh cursor sits before the first row.
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        String path = cursor.getString(column_index);
                        out = new File(path);
                    } else {
                        try {
                            out = new File(new URI(originalUri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // Pictures use mtype 4, except for this broadcast's host on the first page,
                    // who posts mtype 2. The text field is empty because the file carries the
                    // content.
                    ArrayList<File> files = new ArrayList<File>();
                    files.add(out);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser.isHost == 0) {//非主持人下mtype为4
                        imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 4, Integer.parseInt(livecastId), "");
                    } else {
                        if (hostId == wirelessUser.userId) {
                            if (mViewPager.getCurrentItem() == 0) {//主持人在首页时，mtype为2
                                imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 2, Integer.parseInt(livecastId), "");
                            } else {
                                imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 4, Integer.parseInt(livecastId), "");
                            }
                        } else {
                            imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 4, Integer.parseInt(livecastId), "");
                        }
                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to this fixed path, so it is rebuilt here rather than read
                    // from the result intent. The role rule for mtype matches the gallery case.
                    File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                    ArrayList<File> files = new ArrayList<File>();
                    files.add(out);
                    if (out != null) {
                        wirelessUser = WirelessUser.currentUser();
                        if (wirelessUser.isHost == 0) {//非主持人下mtype为4
                            imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 4, Integer.parseInt(livecastId), "");
                        } else {
                            if (hostId == wirelessUser.userId) {
                                if (mViewPager.getCurrentItem() == 0) {//主持人在首页时，mtype为2
                                    imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 2, Integer.parseInt(livecastId), "");
                                } else {
                                    imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 4, Integer.parseInt(livecastId), "");
                                }
                            } else {
                                imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 4, Integer.parseInt(livecastId), "");
                            }
                        }
                    }
                }
                break;
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop result's bitmap is written to head_image.png at the external
                    // storage root by saveMyBitmap, and the same path is read back for the upload.
                    // onUploadPicsFileFinish updates the header on success.
                    Bitmap bmap = data.getParcelableExtra("data");
                    saveMyBitmap("head_image", bmap);
                    String newPicPath = Environment.getExternalStorageDirectory() + "/head_image.png";
                    File file = null;
                    try {
                        file = new File(newPicPath);
                    } catch (Exception e) {
                    }
                    imageTextOnShowService._uploadPicsFile(file, Integer.parseInt(livecastId));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap as a PNG file named bitName at the external storage root, replacing any
     * existing file. If the file cannot be opened it returns without writing. Flush and close
     * failures are only logged.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        File f = new File(Environment.getExternalStorageDirectory() + "/" + bitName + ".png");
        try {
            f.createNewFile();
        } catch (IOException e) {
            Log.e("在保存图片时出错：", e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality argument of 100 does not change the output.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the send-bar rule for the page in view, since the user may have signed in through
     * LoginActivity meanwhile. Signing out always hides the bar. Before init has run, mViewPager
     * is null and only that signed-out case applies.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WirelessUser wirelessUser = WirelessUser.currentUser();
        if (wirelessUser == null) {
            sendLayout.setVisibility(View.GONE);
        } else {
            if (mViewPager != null) {
                if (data.size() > 0) {

                    // For the current page, a live tab shows the bar only to this broadcast's host
                    // and a chat tab shows it to any signed-in user. Other types keep the current
                    // state.
                    if (data.get(mViewPager.getCurrentItem()).get("type").toString().equals("live")) {
                        if (wirelessUser.isHost == 1 && hostId == wirelessUser.userId) {
                            sendLayout.setVisibility(View.VISIBLE);
                        } else {
                            sendLayout.setVisibility(View.GONE);
                        }
                    }
                    if (data.get(mViewPager.getCurrentItem()).get("type").toString().equals("chat")) {
                        sendLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    sendLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Drives voice recording from raw touches while voice mode is on. A press on the button starts
     * a recording, a release above the button discards it, and a release on it sends it if it
     * lasted at least a second. Touches that reach here outside voice mode only go to the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked on every touch. Missing microphone or storage permission starts a request
            // under speexGranted and ends this touch's handling.
            if (ContextCompat.checkSelfPermission(ImageTextOnshowDetialActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(ImageTextOnshowDetialActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(ImageTextOnshowDetialActivity.this, mPermissionList, speexGranted);
                return false;
            }
        }
        if (!Environment.getExternalStorageDirectory().exists()) {
            Toast.makeText(ImageTextOnshowDetialActivity.this, "您的手机没有插入内存卡，请插入内存卡~", Toast.LENGTH_LONG).show();
            return false;
        }
        // Positions are taken in window coordinates. The button's top-left corner separates
        // recording presses from upward discard gestures, and the delete area's position is read
        // as well.
        if (inputButton != null && inputButton.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            inputButton.getLocationInWindow(location);
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];
            int[] del_location = new int[2];
            del_re.getLocationInWindow(del_location);
            int delY = del_location[1];
            int delX = del_location[0];
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (flag == 1) {
                    // Only the button's top-left corner is tested: any press below its top and
                    // right of its left edge starts a recording.
                    if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {//判断手势按下的位置是否是语音录制按钮的范围内
                        soundPool.play(1, 1, 1, 0, 0, 1);
                        imageView1.setBackgroundResource(R.anim.voice_rcd_anim);
                        AnimationDrawable anim = (AnimationDrawable) imageView1
                                .getBackground();
                        anim.start();
                        inputButton.setBackgroundResource(R.drawable.onshow_audio_bg_btn_down);
                        rcChat_popup.setVisibility(View.VISIBLE);
                        voice_rcd_hint_tooshort.setVisibility(View.GONE);
                        del_re.setVisibility(View.GONE);
                        hint_rel.setVisibility(View.VISIBLE);
                        Date curDate = new Date(System.currentTimeMillis());
                        // Start time in milliseconds also names the file. For example, a press at
                        // 1700000000000 records to 1700000000000.spx in the app folder.
                        startVoiceT = curDate.getTime();
                        voiceName = startVoiceT + ".spx";
                        File file = new File("/mnt/sdcard/wirelessdongguan/");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        start("/mnt/sdcard/wirelessdongguan/" + voiceName);
                        flag = 2;
                    } else {// 否则录音失败
                        flag = 1;
                    }
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
                // Every release that finishes a recording stops the recording animation and resets
                // flag to 1 before deciding whether to discard or send.
                inputButton.setBackgroundResource(R.drawable.onshow_audio_bg_btn_up);
                AnimationDrawable anim = (AnimationDrawable) imageView1
                        .getBackground();
                if (anim.isRunning()) {
                    anim.stop();
                }
                flag = 1;
                // Releasing above the button's top edge stops recording and deletes the file, so
                // nothing is sent.
                if (event.getY() < btn_rc_Y) {// 上滑删除录音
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
                    File file = new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {// 录音完成
                    stop();
                    endVoiceT = new Date(System.currentTimeMillis()).getTime();
                    // Whole seconds by integer division. A press at 10000 ms released at 10800
                    // gives 0, which is too short, and the file is not sent. Released at 12500 it
                    // gives 2, sent with the text "2".
                    int time = (int) ((endVoiceT - startVoiceT) / 1000);
                    final String timeString = "" + (endVoiceT - startVoiceT) / 1000;
                    if (time < 1) {// 录音时间过短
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
                    } else {// 录音时间 合适
                        // The upload starts 500 ms after release, together with closing the popup.
                        // send then checks that the recorder produced a file.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                rcChat_popup.setVisibility(View.GONE);
                                send(timeString);
                            }
                        }, 500);
                    }
                }
            }
            // On each touch while voice mode is on, being above the button shows the delete hint
            // and being on or below it shows the normal hint. The user can see which way a release
            // will go.
            if (event.getY() < btn_rc_Y) {
                del_re.setVisibility(View.VISIBLE);
                hint_rel.setVisibility(View.GONE);
                voice_rcd_hint_tooshort.setVisibility(View.GONE);
            } else {
                del_re.setVisibility(View.GONE);
                hint_rel.setVisibility(View.VISIBLE);
                voice_rcd_hint_tooshort.setVisibility(View.GONE);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Posts the latest recording with its length in seconds as text. mtype 7 is used, except for
     * this broadcast's host on the first page, who uses 5. If the file was not written, the user
     * is asked to record again.
     */
    private void send(String time) {
        File file = new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
        ArrayList<File> files = new ArrayList<File>();
        files.add(file);
        if (file.exists()) {
            wirelessUser = WirelessUser.currentUser();
            if (wirelessUser.isHost == 0) {
                imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 7, Integer.parseInt(livecastId), time);
            } else {
                if (hostId == wirelessUser.userId) {
                    if (mViewPager.getCurrentItem() == 0) {
                        imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 5, Integer.parseInt(livecastId), time);
                    } else {
                        imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 7, Integer.parseInt(livecastId), time);
                    }
                } else {
                    imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, 7, Integer.parseInt(livecastId), time);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "录制不成功，请重新录制~", Toast.LENGTH_SHORT).show();
        }
    }

    private void start(String fileName) {
        // Recording is delegated to the shared AudioPlay instance. stop must be called on the same
        // instance to finish the file.
        AudioPlay.getInstance(this).rcdStart(fileName);
    }

    private void stop() {
        AudioPlay.getInstance(this).rcdStop();
    }

    private void setCurrentPeople(int people) {
        peopleOnlineText.setText("参与人数:" + people);
    }

    @Override
    protected void onDestroy() {
        // Tells the service the user is leaving, by passing -1, before releasing the receiver,
        // timer and player.
        imageTextOnShowService._inOutImageTextOnshow(Integer.parseInt(livecastId), -1);
        unregisterReceiver(hidechangeReceiveBroadCast);
        if (timer != null) {
            timer.cancel();
        }
        if (mVideo != null) {
            mVideo.pause();
            mVideo.stopPlayback();
        }
        super.onDestroy();
    }


    public void backBtn(View v) {
        finish();
    }

    /*
     * 广播
     */
    // 动态注册Activity广播接受者
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A type extra of 1, which is also the default when absent, collapses the header. Any
            // other type carries a participant count in "people", which defaults to 1 when
            // missing.
            if (intent.getIntExtra("type", 1) == 1) {
                dropBtn.setBackgroundResource(R.mipmap.icon_onshow_down);
                headLayout.setVisibility(View.GONE);
            } else {
                int noOfPeopleOnline = intent.getIntExtra("people", 1);
                setCurrentPeople(noOfPeopleOnline);
            }
        }
    }


    /**
     * Listener with empty methods, so showOrHide can override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

    /**
     * Posted by onPrepared and by showOrHide, always after removing any earlier copy, so a single
     * pending hide counts down five seconds from the most recent show.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHide();
        }
    };

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Every touch on the video is consumed. Only the release toggles the control bar, so
            // one tap is one toggle.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    showOrHide();
                    break;
            }
            return true;
        }
    };

    private void showOrHide() {
        // Hiding plays the leave animation and sets the bar GONE only when it ends, so the bar
        // stays visible while sliding out. Showing makes it visible first, plays the entry
        // animation and restarts the five-second auto-hide.
        if (mBottomView.getVisibility() == View.VISIBLE) {
            mBottomView.clearAnimation();
            android.view.animation.Animation animation = AnimationUtils
                    .loadAnimation(this, R.anim.option_leave_from_bottom);
            animation.setAnimationListener(new AnimationImp() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                }
            });
            mBottomView.startAnimation(animation);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            android.view.animation.Animation animation = AnimationUtils
                    .loadAnimation(this, R.anim.option_entry_from_bottom);
            mBottomView.startAnimation(animation);
            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    }

    @Override
    protected void onPause() {
        // Playback is stopped, not just paused, when the activity leaves the foreground. The user
        // restarts from the cover image on return.
        super.onPause();
        if (mVideo != null) {
            mVideo.pause();
            mVideo.stopPlayback();
        }
    }

    /**
     * Formats a length in milliseconds as minutes and seconds. For example, 125000 gives "02:05"
     * where the zone offset is a whole number of hours. Hours are not shown.
     */
    private String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        return formatter.format(new Date(time));
    }

    /**
     * 设置一个ViewPager的侦听事件，当左右滑动ViewPager时顶部/底部的文字样式相应发生改变
     */
    public OnPageChangeListener pageListener = new OnPageChangeListener() {

        // Only page selection does any work. Scrolling and state changes need nothing.
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
         * offsetPx:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float offset, int offsetPx) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab strip in step with the page: the tab at position is highlighted and
            // the rest return to the default style. The send-bar rule is applied for the new page.
            // Unlike init, a chat page hides the bar for signed-out users.
            mViewPager.setCurrentItem(position);
            int count = data.size();
            for (int i = 0; i < count; i++) {
                FixRelativeLayout localView = (FixRelativeLayout) innerLayout.getChildAt(i);
                if (i == position) {
                    localView.setIndexVisiable(View.VISIBLE);
                    localView.setTextSize(17);
                    localView.setTextColor(Color.parseColor("#ff552e"));
                    if (data.get(i).get("type").toString().equals("live")) {
                        WirelessUser wirelessUser = WirelessUser.currentUser();
                        if (wirelessUser == null) {
                            sendLayout.setVisibility(View.GONE);
                        } else {
                            if (wirelessUser.isHost == 1 && hostId == wirelessUser.userId) {
                                sendLayout.setVisibility(View.VISIBLE);
                            } else {
                                sendLayout.setVisibility(View.GONE);
                            }
                        }
                    } else if (data.get(i).get("type").toString().equals("chat")) {
                        wirelessUser = WirelessUser.currentUser();
                        if (wirelessUser == null) {
                            sendLayout.setVisibility(View.GONE);
                        } else {
                            sendLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        sendLayout.setVisibility(View.GONE);
                    }
                } else {
                    localView.setIndexVisiable(View.INVISIBLE);
                    localView.setTextSize(17);
                    localView.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

    };

    /**
     * Tab descriptions from the response's displays array. Each is a map of key (label), url,
     * value (non-zero) and type. They are appended by the info callback and read by position in
     * init, onResume and onPageSelected.
     */
    ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

    /**
     * The tag is the ordinal of the service's request-type enum, which tells which request failed.
     * A failed info load shows the retry panel; the others only show a message.
     */
    @Override
    public void onRequestFailed(int statusCode, int tag) {
        if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.SET_IMAGETEXTONSHOW_LIVECAST.ordinal()) {
            showMsg("修改失败，请重试~");
        } else if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_INFO.ordinal()) {
            loadFailLayout.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.GONE);
            showMsg("获取页面失败，请重试~");
        } else if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_INTERACT.ordinal()) {
            showMsg("发送失败，请检查网络重新录制~");
            // A failed post also deletes the latest voice file, so a voice message is recorded
            // again rather than resent.
            File file = new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
            if (file.exists()) {
                file.delete();
            }
        } else if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_INTERACT.ordinal()) {
            showMsg("获取页面失败，请检查网络重试~");
        }
    }

    @Override
    public void onGetImagetextOnshowListFinish(JSONObject response, int tag) {

    }

    @Override
    public void onInOutImageTextOnshowFinish(JSONObject response) {
        System.out.println("" + response);
    }

    @Override
    public void onAddImageTextOnshowInteractFinish(JSONObject response) {
        // A "0000" status is treated as accepted: the text box is cleared and the keyboard hidden.
        // Either way the latest voice file is deleted afterwards, since it has been sent or
        // failed.
        if (response.optString("status").equals("0000")) {
            showMsg("发送成功，后台审核中～");
            inputEdit.setText("");
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            showMsg("发送失败，请重新录制~");
        }
        File file = new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onAddImageTextOnshowListItemFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowInteractFinish(JSONObject response) {
    }

    @Override
    public void onSetImageTextOnshowLivecastStatesFinish(JSONObject response) {
        // Result of a title or summary change. The header already shows the new text, so only a
        // message is shown.
        if (response.optString("status").equals("0000")) {
            showMsg("修改成功~");
        } else {
            showMsg("修改失败，请重试~");
        }
    }

    @Override
    public void onGetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    /**
     * On a "0000" status, the broadcast fields and tab list are stored, the page is shown and init
     * is queued through MyHandler. The status label is then chosen from the begin and end times.
     * Any other status shows the retry panel.
     */
    @Override
    public void onGetImageTextOnshowInfoFinish(JSONObject response) {
        if (response.optString("status").equals("0000")) {
            JSONObject livecast = response.optJSONObject("livecast");
            detial = livecast.optString("abstracts");
            beginTime = livecast.optString("beginTime");
            endTime = livecast.optString("endTime");
            hostId = livecast.optInt("hostId");
            host = livecast.optString("hostName");
            photo = livecast.optString("picurl");
            title = livecast.optString("title");
            isOver = livecast.optInt("isOver");
            totalListen = livecast.optInt("totalListen");
            stream = livecast.optString("mstream").split(";");
            modelType = livecast.optInt("modelType");
            playback = livecast.optString("playback");
            if (livecast != null) {
                JSONArray displays = livecast.optJSONArray("displays");
                if (displays != null && displays.length() > 0) {
                    // Entries with value 0 are left out, so data holds only the tabs that init and
                    // the page listener index by position.
                    for (int i = 0; i < displays.length(); i++) {
                        JSONObject item = displays.optJSONObject(i);
                        if (item.optInt("value") == 0) {
                            continue;
                        }
                        HashMap<String, Object> hash = new HashMap<String, Object>();
                        hash.put("key", item.optString("key"));
                        hash.put("url", item.optString("url"));
                        hash.put("value", item.optInt("value"));
                        hash.put("type", item.optString("type"));
                        data.add(hash);
                    }
                }
            }
            loadFailLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
            // init and initVideoView run later through the handler, after this method has set the
            // fields they read.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            // Before the start time the label reads as upcoming, between start and end as live,
            // and after the end as finished. If date conversion throws, the label stays as the
            // layout set it.
            try {
                Date beginDate = Conver.ConverToDate(beginTime);
                Date endDate = Conver.ConverToDate(endTime);
                Date curDate = new Date(System.currentTimeMillis());
                if (curDate.before(beginDate)) {
                    onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_greenstates_bg);
                    onshowStateText.setText("预直播");
                } else if (curDate.after(beginDate) && curDate.before(endDate)) {
                    onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_redstates_bg);
                    onshowStateText.setText("直播中");
                } else if (curDate.after(endDate)) {
                    onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_graystates_bg);
                    onshowStateText.setText("已结束");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showMsg("获取页面失败，请重试~");
            loadFailLayout.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUploadPicsFileFinish(JSONObject response) {
        // On success the new image address replaces photo and is shown in the header. A broadcast
        // with the fragment's action then lets the chat fragment refresh its copy.
        if (response.optString("status").equals("0000")) {
            showMsg("更换图片成功~");
            photo = response.optString("picurl");
            ImageLoader.getInstance().displayImage(photo, detialImage, options);
            // 聊天室同时更换
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 更换图片后通知聊天室
                    Intent intent = new Intent();
                    intent.setAction(ImageTextOnshowFragment.flag2);
                    sendBroadcast(intent);
                }
            });
        } else {
            showMsg("修改图片失败，请重试~");
        }
    }

    @Override
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {

    }

    /**
     * Posts the toast to the UI thread, so callbacks can call it whichever thread the service
     * uses.
     */
    private void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ImageTextOnshowDetialActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
