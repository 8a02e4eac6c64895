/*
 * Shows one live broadcast, identified by the string extra "id". It asks ImageTextOnShowService
 * for the broadcast's details, and when that callback succeeds it posts a message to MyHandler,
 * which builds the tab pager with init() and then the player and status badges with
 * initVideoView(). Viewers can post text, gallery or camera pictures, hold-to-talk voice clips and
 * likes; each post goes back through the same service, whose result callbacks show a toast and
 * delete the temporary voice file. Two Timers only send messages to mHandler, so progress and
 * like-animation updates run on the main thread. A broadcast receiver registered in onCreate feeds
 * participant and like counts into the header, and onDestroy reports the exit, sends unsent likes
 * and stops the timers and the player.
 */
package com.fenronix.wirelessdongguan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.anenn.flowlikeviewlib.FlowLikeView;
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
import com.fenronix.wirelessdongguan.fragment.ImageTextDetialTextViewOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.ImageTextDetialWebviewOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The activity is also the service's result listener and the playback fragment's callback target,
 * so network results and replay selections both arrive here as method calls.
 */
public class ImageTextZhiBoDetialActivity extends FragmentActivity implements ImageTextOnShowService.ImageTextOnShowHandler,ImageTextDetialPlaybackOnshowFragment.PlayBackCallBackValue {

    private TextView titleText;
    /**
     * Title, abstract, times and host name are filled by onGetImageTextOnshowInfoFinish and then
     * read by init(), the share button and the edit dialogs; they stay null until that callback
     * has run.
     */
    String title;
    String detial;
    String beginTime;
    String endTime;
    String host;
    private ImageView editBtn;
    private ImageView tramsitBtn;
    private ImageView shareImage;

    private ViewPager mViewPager;
    private LinearLayout innerLayout;
    /**
     * Index of the tab highlighted when init() builds the strip. Nothing in this class assigns it
     * again, so the first tab starts selected.
     */
    private int columnSelectIndex = 0;

    private TextView peopleOnlineText;//参与人数
    private ImageView dropBtn;
    private TextView nameText;
    private TextView detialText;
    private RelativeLayout del_re;
    private RelativeLayout hint_rel;
    private TextView ImageTextJoinCount;
    private TextView ZhiBoJoinCount;
    private TextView likeCount;
    private TextView zhibotitle;

    private ImageView detialImage;
    private TextView ImageTextTitle;
    private ImageView ImageTextImage;

    /**
     * 发送消息区域
     */
    private RelativeLayout imageTextLayout;
    private RelativeLayout picsLayout;
    private RelativeLayout photoLayout;
    private RelativeLayout videoLayout;
    /**
     * Request codes passed to requestPermissions: takephotoGranted from takePhoto, speexGranted
     * from hold-to-talk touch handling, videoGranted from the video button.
     * onRequestPermissionsResult starts nothing for any of them, so after granting, the action
     * runs on the user's next tap.
     */
    private static final int takephotoGranted = 1;
    private static final int speexGranted = 2;
    private static final int videoGranted = 3;
    private LinearLayout addMoreLayout;
    private RelativeLayout sendImageLayout;
    private RelativeLayout audioImageLayout;
    private RelativeLayout sendaddImageLayout;
    private RelativeLayout sendLikeImageLayout;
    private EditText inputEdit;
    private ImageView audioImage;
    private ImageView imageView1;
    private Button sendImage;
    private TextView inputButton;
    private FlowLikeView flowLikeView;
    private ImageView addLike;

    private LinearLayout voice_rcd_hint_tooshort;
    private int flag = 1;// 录音 //当flag＝2时，记录不生效，防止用户多次点击button
    private View rcChat_popup;// 语音动画
    /**
     * Wall-clock milliseconds at press and release. Their difference, truncated to whole seconds,
     * is the clip length uploaded with the voice file.
     */
    private long startVoiceT;
    private long endVoiceT;
    /**
     * Set to startVoiceT + ".spx" when a recording starts. send() and the interact result and
     * failure callbacks find the clip under the app folder by this name, and the callbacks delete
     * it.
     */
    private String voiceName = "";// 录取语音时的名字
    private SoundPool soundPool;

    PictureDialog.Builder pictureDialogBuilder;
    private CommonDialog.Builder commonDialogBuilder;
    private Dialog commonDialog;
    Dialog pictureDialog;
    private Uri uri;
    /**
     * Registered in onCreate for the hidechange action and unregistered in onDestroy; see
     * ReceiveBroadCast for what each broadcast type does.
     */
    private ImageTextZhiBoDetialActivity.ReceiveBroadCast hidechangeReceiveBroadCast;

    private RelativeLayout titlebar;
    private ProgressBar progressBar;

    private SeekBar seekbar;
    private IjkVideoView mVideo;
    private ImageView mPlay;
    private ImageView videoStopItemImage;
    private ImageView videoPlayItemImage;
    private ImageView fullScreanImage;
    private int playTime;
    private boolean playerSupport;
    private RelativeLayout fullScreenLayout;
    private RelativeLayout sendLayout;
    private RelativeLayout allLayout;
    private RelativeLayout zhiBoNowLayout;
    private RelativeLayout headImageTextLayout;

    private RelativeLayout headLayout;
    private View mBottomView;

    /**
     * One fragment per entry of data, built in the same order as the entries, so pager page i
     * shows data entry i.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * One map per tab, built from the info response's displays array with keys key, url, value and
     * type. Only entries whose value is non-zero are added, so tab index, pager page and data
     * index line up. checkSendPower and onPageSelected depend on that.
     */
    ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

    /**
     * Milliseconds the video controls stay up before hideRunnable toggles them away.
     */
    private static final int HIDE_TIME = 5000;
    private TextView mPlayTime;
    private TextView totleTime;
    private ImageView onshowTransmitLayout;
    private TextView onshowStateText;

    private TextView ImageTextNowImage;
    private TextView ZhiBoNowImage;
    /**
     * 1 while the image-text header is the visible mode, 2 while the video area is. The switch
     * button and initVideoView keep it in step with the layout visibility they set.
     */
    private int currentType=1;

    DisplayImageOptions options;
    /**
     * Replaced by the response's modelType. In initVideoView, 1 or 4 selects the image-text
     * layout.
     */
    private int modelType=1;

    /**
     * While the user drags, the pending auto-hide is cancelled so the controls stay on screen. On
     * release it is armed again for another HIDE_TIME.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Progress is a 0–100 percentage of the duration: with a 200000 ms video, progress
                // 25 seeks to 200000*25/100 = 50000 ms. Only user drags seek, so the timer's own
                // setProgress calls don't move the player.
                long time = (mVideo.getDuration() * progress) / 100;
                mVideo.seekTo((int) time);
            }
        }
    };

    /**
     * Posted with a HIDE_TIME delay. It toggles rather than hides, so it assumes the controls are
     * visible when it fires; callers remove any pending copy before posting again.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHide();
        }
    };
    String photo;
    private String playback;
    int totalListen;
    private String detial_intro;

    /**
     * Created on the first count above 9999 and then reused by getFlowCountForFormat.
     */
    private NumberFormat nf        = null ;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // A non-positive position or a zero duration is treated as a live stream,
                    // shown as 00:00:00 with an empty bar. This branch also keeps the next line
                    // from dividing by a zero duration.
                    if (mVideo.getCurrentPosition() <= 0 || mVideo.getDuration() == 0) {
                        //直播
                        mPlayTime.setText("00:00:00");
                        seekbar.setProgress(0);
                    } else {
                        //回放
                        mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                        // Example: at 30000 ms of a 120000 ms video the bar shows 30000*100/120000
                        // = 25. In the last 100 ms the display is reset to zero, in step with the
                        // completion listener's seek back to the start.
                        int progress = (int) (mVideo.getCurrentPosition() * 100 / mVideo.getDuration());
                        seekbar.setProgress(progress);
                        if (mVideo.getCurrentPosition() > mVideo.getDuration() - 100) {
                            mPlayTime.setText("00:00:00");
                            seekbar.setProgress(0);
                        }
                        // The buffered percentage goes into the secondary track, so video that has
                        // loaded but not yet played shows ahead of the thumb.
                        seekbar.setSecondaryProgress(mVideo.getBufferPercentage());
                    }
                    break;
                case 2:
                    showOrHide();
                    break;
                case 3:
                    addFlowlikeCount();
                    break;
            }
        }
    };

    /**
     * Attached to the video view in playVideo. Returning true consumes the whole gesture, and only
     * lifting the finger toggles the controls.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    showOrHide();
                    break;
            }
            return true;
        }
    };

    /**
     * One click handler shared by most buttons, branching on view id. Branches that need a user
     * call WirelessUser.currentUser() into the wirelessUser field at click time, so a login made
     * in LoginActivity is seen on the next tap without recreating the screen.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.switchBtn:
                    // Toggles between the video area (currentType 2) and the image-text header
                    // (currentType 1). Playback is paused when leaving the video, and the switch
                    // icon changes to the other mode. The null check skips the toggle until
                    // initVideoView has looked up fullScreenLayout.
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
                // Only the logged-in host of this broadcast (userId equal to hostId) gets an
                // editable dialog (builder mode 2). Any other user, and a logged-out visitor, gets
                // read-only text with a title label in front (mode 1).
                case R.id.titleText: {
                    //标题修改
                        wirelessUser = WirelessUser.currentUser();
                        if(wirelessUser!=null){
                            if(wirelessUser.userId==hostId) {
                                commonDialogBuilder = new CommonDialog.Builder(ImageTextZhiBoDetialActivity.this, 2);
                                commonDialog = commonDialogBuilder.create();
                                commonDialogBuilder.setEditTitle(title);
                                commonDialogBuilder.imageTextTitle.setEnabled(true);
                                commonDialogBuilder.imageTextOkText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The "title" update is sent only when the text differs
                                        // from the loaded title. The on-screen title changes at
                                        // once, before the server answers; onRequestFailed reports
                                        // a failure with a toast.
                                        if (!commonDialogBuilder.imageTextTitle.getText().toString().equals(title)) {
                                            titleText.setText(commonDialogBuilder.imageTextTitle.getText().toString());
                                            //发送请求
                                            imageTextOnShowService._setImageTextOnshowLivecast(Integer.parseInt(livecastId), "title", commonDialogBuilder.imageTextTitle.getText().toString());
                                        }
                                        commonDialog.dismiss();

                                    }
                                });
                                commonDialogBuilder.imageTextCancleText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        commonDialog.dismiss();
                                    }
                                });
                                // The dialog window is centred; its attributes are read and
                                // written back unchanged.
                                Window dialogWindow = commonDialog.getWindow();
                                WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                                dialogWindow.setGravity(Gravity.CENTER);
                                commonDialog.getWindow().setAttributes(lp);
                                commonDialog.show();
                            }else{
                                commonDialogBuilder = new CommonDialog.Builder(ImageTextZhiBoDetialActivity.this, 1);
                                commonDialog = commonDialogBuilder.create();
                                commonDialogBuilder.setEditTitle("标题"+title);
                                commonDialogBuilder.imageTextTitle.setEnabled(false);

                                Window dialogWindow = commonDialog.getWindow();
                                WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                                dialogWindow.setGravity(Gravity.CENTER);
                                commonDialog.getWindow().setAttributes(lp);
                                commonDialog.show();
                            }

                        }else{
                            commonDialogBuilder = new CommonDialog.Builder(ImageTextZhiBoDetialActivity.this, 1);
                            commonDialog = commonDialogBuilder.create();
                            commonDialogBuilder.setEditTitle("标题"+title);
                            commonDialogBuilder.imageTextTitle.setEnabled(false);

                            Window dialogWindow = commonDialog.getWindow();
                            WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                            dialogWindow.setGravity(Gravity.CENTER);
                            commonDialog.getWindow().setAttributes(lp);
                            commonDialog.show();
                        }

                }
                    break;
                // Opens the content editor. type 1 is passed only when the first tab is showing
                // and the user is this broadcast's host; every other case passes 2. The video and
                // image-text buttons build the same bundle (type, nowpage, hostId, livecastId).
                // Logged-out users are sent to login with a toast.
                case R.id.editBtn:
                {
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, ImageTextOnshowContentEditActivity.class);
                        Bundle bundle = new Bundle();
                        if (mViewPager.getCurrentItem() == 0) {
                            //detial
                            if (wirelessUser.userId == hostId) {
                                //直播
                                bundle.putInt("type", 1);
                            } else {
                                //图文
                                bundle.putInt("type", 2);
                            }
                        } else {
                            //图文
                            bundle.putInt("type", 2);
                        }
                        bundle.putInt("nowpage", mViewPager.getCurrentItem());
                        bundle.putInt("hostId", hostId);
                        bundle.putInt("livecastId", Integer.parseInt(livecastId));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    }


                }
                    break;
                // Same pattern as the title dialog but for the abstract. The host edits it, and a
                // changed value is sent under the "abstracts" field; everyone else sees it
                // read-only behind the abstract label.
                case R.id.detialText: {
                    wirelessUser = WirelessUser.currentUser();

                    if(wirelessUser!=null){
                        //摘要修改
                        if(wirelessUser.userId==hostId) {
                            commonDialogBuilder = new CommonDialog.Builder(ImageTextZhiBoDetialActivity.this, 2);
                            commonDialog = commonDialogBuilder.create();
                            commonDialogBuilder.imageTextTitle.setEnabled(true);
                            commonDialogBuilder.setEditTitle(detial);
                            commonDialogBuilder.imageTextOkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(!commonDialogBuilder.imageTextTitle.getText().toString().equals(detial)){
                                        // The label prefix matches how init() first shows the
                                        // abstract, so the edited text looks the same as the
                                        // loaded one.
                                        detialText.setText("摘要:"+commonDialogBuilder.imageTextTitle.getText().toString());
                                        //发送请求
                                        imageTextOnShowService._setImageTextOnshowLivecast(Integer.parseInt(livecastId), "abstracts", commonDialogBuilder.imageTextTitle.getText().toString());
                                    }
                                    commonDialog.dismiss();

                                }
                            });
                            commonDialogBuilder.imageTextCancleText.setOnClickListener(new View.OnClickListener() {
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
                        }else{
                            commonDialogBuilder = new CommonDialog.Builder(ImageTextZhiBoDetialActivity.this, 1);
                            commonDialog = commonDialogBuilder.create();

                            commonDialogBuilder.setEditTitle("摘要:"+detial);
                            commonDialogBuilder.imageTextTitle.setEnabled(false);

                            Window dialogWindow = commonDialog.getWindow();
                            WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                            dialogWindow.setGravity(Gravity.CENTER);
                            commonDialog.getWindow().setAttributes(lp);
                            commonDialog.show();
                        }

                    }else{
                        commonDialogBuilder = new CommonDialog.Builder(ImageTextZhiBoDetialActivity.this, 1);
                        commonDialog = commonDialogBuilder.create();
                        commonDialogBuilder.setEditTitle("摘要:"+detial);
                        commonDialogBuilder.imageTextTitle.setEnabled(false);

                        Window dialogWindow = commonDialog.getWindow();
                        WindowManager.LayoutParams lp = commonDialog.getWindow().getAttributes();
                        dialogWindow.setGravity(Gravity.CENTER);
                        commonDialog.getWindow().setAttributes(lp);
                        commonDialog.show();
                    }

                }
                    break;
                // 播放
                case R.id.play_btn:
                    // Toggles pause and play and changes both the bottom-bar icon and the centre
                    // overlay icon to show the new state; the overlay is made visible in both
                    // cases.
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        videoPlayItemImage.setVisibility(View.VISIBLE);
                        videoPlayItemImage.setBackgroundResource(R.mipmap.icon_video_play2_whitebtn);
                        mPlay.setImageResource(R.mipmap.video_btn_down);
                    } else {
                        mVideo.start();
                        videoPlayItemImage.setVisibility(View.VISIBLE);
                        videoPlayItemImage.setBackgroundResource(R.mipmap.icon_video_stop_whitebtn);
                        mPlay.setImageResource(R.mipmap.video_btn_on);
                    }
                    break;
                //展开信息区域
                case R.id.audioImageLayout:
                    // Switches between the text box and the hold-to-talk button. Back in text
                    // mode, the send button or the add button shows depending on whether text is
                    // already typed. In voice mode the keyboard is hidden and the add and like
                    // buttons return. The attachment panel closes in both cases.
                    if (inputButton.getVisibility() == View.VISIBLE) {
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
                        InputMethodManager imm = (InputMethodManager) getSystemService(ImageTextZhiBoDetialActivity.this.INPUT_METHOD_SERVICE);
                        // isActive() reports whether any view is connected to the input method;
                        // the keyboard is hidden only in that case.
                        boolean isOpen = imm.isActive();

                        if (isOpen) {
                            imm.hideSoftInputFromWindow(sendaddImageLayout.getWindowToken(),0); // 强制隐藏键盘
                        }
                        sendaddImageLayout.setVisibility(View.VISIBLE);
                        sendImageLayout.setVisibility(View.GONE);
                        sendLikeImageLayout.setVisibility(View.VISIBLE);

                    }
                    addMoreLayout.setVisibility(View.GONE);

                    break;
                // Opens the attachment panel and switches to text mode so the hold-to-talk button
                // isn't left showing, then hides the keyboard so it doesn't cover the panel.
                case R.id.sendaddImageLayout:
                    addMoreLayout.setVisibility(View.VISIBLE);
                    if (inputButton.getVisibility() == View.VISIBLE) {
                        inputButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                        audioImage.setBackgroundResource(R.mipmap.icon_onshow_audio_btn);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(ImageTextZhiBoDetialActivity.this.INPUT_METHOD_SERVICE);
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(sendaddImageLayout.getWindowToken(),0); // 强制隐藏键盘
                    }
                    break;
                // Posts the typed text. Interact type 1 is used only when the user is a host
                // (isHost not 0), is this broadcast's host and is on the first tab; every other
                // logged-in case uses 3. The box is cleared only after the server reports success
                // in onAddImageTextOnshowInteractFinish.
                case R.id.sendImage:{
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        if (wirelessUser.isHost == 0) {
                            //主播没参加
                            imageTextOnShowService._addImageTextOnshowInteract(null,wirelessUser.userId,wirelessUser.name,3,Integer.parseInt(livecastId),inputEdit.getText().toString());
                        } else {
                            if(hostId==wirelessUser.userId){
                                if(mViewPager.getCurrentItem()==0){
                                    imageTextOnShowService._addImageTextOnshowInteract(null,wirelessUser.userId,wirelessUser.name,1,Integer.parseInt(livecastId),inputEdit.getText().toString());
                                }else{
                                    imageTextOnShowService._addImageTextOnshowInteract(null,wirelessUser.userId,wirelessUser.name,3,Integer.parseInt(livecastId),inputEdit.getText().toString());
                                }
                            }else{
                                imageTextOnShowService._addImageTextOnshowInteract(null,wirelessUser.userId,wirelessUser.name,3,Integer.parseInt(livecastId),inputEdit.getText().toString());
                            }

                        }
                    } else {
                        Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表内容！", Toast.LENGTH_SHORT).show();
                    }
                }

                    break;
                // Tapping into the text box closes the attachment panel so the keyboard and the
                // panel never stack.
                case R.id.inputEdit:
                    addMoreLayout.setVisibility(View.GONE);
                    break;
                case R.id.sendLikeImageLayout:
                    break;
                // Camera post. It needs a login and mounted external storage; takePhoto(1) writes
                // camera.png and comes back through onActivityResult with request code 4.
                case R.id.photoLayout: {
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        String status = Environment.getExternalStorageState();
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            takePhoto(1);
                        } else {
                            Toast.makeText(ImageTextZhiBoDetialActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    }
                }

                    break;
                // Gallery post. pictureChoose(1) comes back with request code 3, where the picked
                // image is uploaded as it is, without cropping.
                case R.id.picsLayout: {
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        pictureChoose(1);
                    } else {
                        Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    }
                }
                    break;
                // Opens the video recorder with the same bundle the editor gets. On API 23 and
                // above, camera and storage must both be granted already; otherwise camera,
                // storage and microphone are requested with videoGranted, and the recorder opens
                // on a later tap. Below 23 only the login is checked.
                case R.id.videoLayout:
                    addMoreLayout.setVisibility(View.GONE);
                    //6.0 以上怎么多一个权限获取问题
                    if (Build.VERSION.SDK_INT >= 23) {

                        if (ContextCompat.checkSelfPermission(ImageTextZhiBoDetialActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(ImageTextZhiBoDetialActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            wirelessUser = WirelessUser.currentUser();
                            if (wirelessUser != null) {
                                Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, RecoderViewActivity.class);
                                Bundle bundle = new Bundle();
                                if (mViewPager.getCurrentItem() == 0) {
                                    //detial
                                    if (wirelessUser.userId == hostId) {
                                        //直播
                                        bundle.putInt("type", 1);
                                    } else {
                                        //图文
                                        bundle.putInt("type", 2);
                                    }
                                } else {
                                    //图文
                                    bundle.putInt("type", 2);
                                }
                                bundle.putInt("nowpage", mViewPager.getCurrentItem());
                                bundle.putInt("hostId", hostId);
                                bundle.putInt("livecastId", Integer.parseInt(livecastId));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, LoginActivity.class);
                              startActivity(intent);
                              Toast.makeText(getApplicationContext(), "登录之后方可上传视频！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //请求录音、摄像头和写sd卡权限
                            String[] mPermissionList = new String[3];
                            mPermissionList[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            mPermissionList[1] = Manifest.permission.CAMERA;
                            mPermissionList[2] = Manifest.permission.RECORD_AUDIO;
                            ActivityCompat.requestPermissions(ImageTextZhiBoDetialActivity.this, mPermissionList, videoGranted);
                        }
                    } else {
                        wirelessUser = WirelessUser.currentUser();
                        if (wirelessUser != null) {
                            Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, RecoderViewActivity.class);
                            Bundle bundle = new Bundle();
                            if (mViewPager.getCurrentItem() == 0) {
                                //detial
                                if (wirelessUser.userId == hostId) {
                                    //直播
                                    bundle.putInt("type", 1);
                                } else {
                                    //图文
                                    bundle.putInt("type", 2);
                                }
                            } else {
                                //图文
                                bundle.putInt("type", 2);
                            }
                            bundle.putInt("nowpage", mViewPager.getCurrentItem());
                            bundle.putInt("hostId", hostId);
                            bundle.putInt("livecastId", Integer.parseInt(livecastId));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "登录之后方可上传视频！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                // Same editor launch as editBtn, but it closes the attachment panel first because
                // this button sits inside that panel.
                case R.id.imageTextLayout: {
                    addMoreLayout.setVisibility(View.GONE);
                    wirelessUser = WirelessUser.currentUser();
                    if (wirelessUser != null) {
                        Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, ImageTextOnshowContentEditActivity.class);
                        Bundle bundle = new Bundle();
                        if (mViewPager.getCurrentItem() == 0) {
                            //detial
                            if (wirelessUser.userId == hostId) {
                                //直播
                                bundle.putInt("type", 1);
                            } else {
                                //图文
                                bundle.putInt("type", 2);
                            }
                        } else {
                            //图文
                            bundle.putInt("type", 2);
                        }
                        bundle.putInt("nowpage", mViewPager.getCurrentItem());
                        bundle.putInt("hostId", hostId);
                        bundle.putInt("livecastId", Integer.parseInt(livecastId));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                    }

                }
                    break;
                case R.id.shareImage: {
                    // The share uses a fixed page address with livecastId appended as a query
                    // parameter, the title and abstract each behind a label, and the cover photo
                    // URL. getInstance is called with this activity before the static
                    // shareBoardShow.
                    Cache cache = Cache.currentCache();
                    if(cache!=null){
                        String headJson = cache.headActivity;
                        if(headJson!=null){
                            JSONObject response=null;
                            try {
                                response = new JSONObject(headJson);
                            } catch (Exception e) {
                            }
                            JSONObject paramList = response.optJSONObject("paramList");
                            response.optJSONObject("startAdv");
                            if(paramList!=null){
                                paramList.optString("sunlive_url");
                            }
                        }
                    }
                    String sunlive_url2="http://h5.livenews.example/live/video.html";
                    ShareUtil.getInstance( ImageTextZhiBoDetialActivity.this);
                    ShareUtil.shareBoardShow(sunlive_url2+"?livecastId="+livecastId,
                            "直播："+title,"摘要："+detial,photo);
                    }
                    break;
                // A like tap plays its heart at once and is counted in addCount, which
                // setCurrentLikeCount or onDestroy later sends. The label changes here only when
                // no server-driven animation is catching up (flow_addcount <= 0); otherwise
                // addFlowlikeCount includes this tap as it counts down. Example: currCount 100, no
                // backlog, one tap shows 101.
                case R.id.addLike: {
                    flowLikeView.addLikeView();
                    addCount++;

                    //flow
                    if(flow_addcount<=0){
                        likeCount.setText(getFlowCountForFormat(currCount+addCount));
                    }
                }

                break;
            }
        }

    };


    /**
     * addCount: local likes not yet sent. currCount: last known total, the server count plus local
     * taps. flow_addcount: likes still to be shown one by one. The label shows currCount +
     * addCount - flow_addcount.
     */
    private int addCount=0;
    private int currCount=0;
    private int flow_addcount=0;
    /*
    * 增加flowcount
    * */
    private void addFlowlikeCount(){
        // Runs every 500 ms through mHandler message 3 and releases one pending like per call:
        // flow_addcount drops by one, the new total is shown and one heart floats up. Example:
        // currCount 108, addCount 0, flow_addcount 5 shows 104, then 105, up to 108. A zero or
        // negative backlog does nothing.
        if(flow_addcount>0) {
            flow_addcount--;
            likeCount.setText(getFlowCountForFormat(currCount+addCount-flow_addcount));
            flowLikeView.addLikeView();

        }
    }

    /*
     * like format
     * */
    private String getFlowCountForFormat(int count){
        // Counts up to 9999 are shown as plain digits. Larger counts are divided by 10000 and
        // shown with at most one decimal plus the ten-thousand unit character, in the default
        // locale's number format. Examples: 9999 stays 9999, 12345 gives 1.2, and 150000 gives 15,
        // each followed by the unit.
        String format_count=""+count;
            if(count>9999){
                if(nf == null){
                    nf = NumberFormat.getNumberInstance() ;
                }
                // Set on each call because the formatter is shared and created once.
                nf.setMaximumFractionDigits(1) ;

                format_count=nf.format(count/10000.0)+"万";

            }

        return format_count;

    }
    /**
     * Network service for every request on this screen. This activity is its handler, so results
     * arrive in the on…Finish methods and in onRequestFailed below.
     */
    private ImageTextOnShowService imageTextOnShowService;
    /**
     * Kept as the string from the "id" extra; each request that needs a number runs
     * Integer.parseInt on it.
     */
    private String livecastId;
    private RelativeLayout loadFailLayout;
    /**
     * Portrait height of the video area. It is computed once in initVideoView and reused when full
     * screen ends.
     */
    private int videoHeight=0;
    /**
     * Gets message 1 from onGetImageTextOnshowInfoFinish, which starts the UI setup.
     */
    MyHandler handler;
    /**
     * Posts message 3 every 500 ms so pending likes animate one at a time. It is created in
     * initVideoView and cancelled in onDestroy.
     */
    private Timer likeTimer;
    /**
     * Posts message 1 every second while a source is prepared. Each onPrepared replaces it, and
     * onDestroy cancels it.
     */
    private Timer progressTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate only looks up views and adds listeners. The pager, player and texts are built
        // after the info request returns, because they need its data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagetextzhibo_detial);

        livecastId = this.getIntent().getExtras().getString("id");
        //行为统计
        PushAgent.getInstance(this).onAppStart();
        // The service is created before the first request. Its answer reaches
        // onGetImageTextOnshowInfoFinish, which starts the rest of the setup.
        imageTextOnShowService = new ImageTextOnShowService(this);
        //获取一次该页面的详情
        imageTextOnShowService._getImageTextOnshowInfo(livecastId);
        loadFailLayout = (RelativeLayout)this.findViewById(R.id.loadFailLayout);
        headLayout = (RelativeLayout) this.findViewById(R.id.headLayout);
        headImageTextLayout = (RelativeLayout) this.findViewById(R.id.headImageTextLayout);
        allLayout = (RelativeLayout)this.findViewById(R.id.allLayout);
        onshowStateText = (TextView)this.findViewById(R.id.onshowStateText);
        ImageTextNowImage = (TextView)this.findViewById(R.id.ImageTextNowImage);
        ZhiBoNowImage = (TextView)this.findViewById(R.id.ZhiBoNowImage);
        // Tapping the failure panel repeats the info request. The panel is shown by
        // onRequestFailed or by a non-success info status.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageTextOnShowService._getImageTextOnshowInfo(livecastId);
            }
        });
        //图文功能
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The header gets 2/7 of the screen height: on a 1920-pixel display, 1920*2/7 = 548 after
        // integer division.
        int height = wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) headImageTextLayout.getLayoutParams(); //取控件当前的布局参数

        linearParams.height = height*2/7;// 控件的高设成屏幕高度的2/7

        headImageTextLayout.setLayoutParams(linearParams);

        sendLayout = (RelativeLayout) this.findViewById(R.id.sendLayout);
        inputEdit = (EditText) this.findViewById(R.id.inputEdit);
        inputEdit.setOnClickListener(onClickListener);
        // Once any text is typed, the send button replaces the add and like buttons. Clearing the
        // box brings them back.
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
                    sendLikeImageLayout.setVisibility(View.GONE);
                } else {
                    sendImageLayout.setVisibility(View.GONE);
                    sendaddImageLayout.setVisibility(View.VISIBLE);
                    sendLikeImageLayout.setVisibility(View.VISIBLE);
                }

            }


        });
        // When the text box gains focus the attachment panel closes, so it isn't left open under
        // the keyboard.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    addMoreLayout.setVisibility(View.GONE);

                }

            }
        });
        imageView1 = (ImageView) this.findViewById(R.id.imageView1);

        audioImage = (ImageView) this.findViewById(R.id.audioImage);
        audioImageLayout = (RelativeLayout) this.findViewById(R.id.audioImageLayout);
        audioImageLayout.setOnClickListener(onClickListener);
        //发送
        sendaddImageLayout = (RelativeLayout) this.findViewById(R.id.sendaddImageLayout);
        sendaddImageLayout.setOnClickListener(onClickListener);
        addMoreLayout = (LinearLayout) this.findViewById(R.id.addMoreLayout);
        inputButton = (TextView) this.findViewById(R.id.inputButton);
        // Returning false means this listener doesn't consume the press. Recording is handled in
        // the activity's onTouchEvent.
        inputButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        sendImageLayout = (RelativeLayout) this.findViewById(R.id.sendImageLayout);
        sendImage = (Button) this.findViewById(R.id.sendImage);
        sendImage.setOnClickListener(onClickListener);

        //发送喜欢的按钮
        sendLikeImageLayout = (RelativeLayout) this.findViewById(R.id.sendLikeImageLayout);
        sendLikeImageLayout.setOnClickListener(onClickListener);
        flowLikeView = (FlowLikeView) this.findViewById(R.id.flowLikeView);
        addLike = (ImageView) this.findViewById(R.id.addLike);
        addLike.setOnClickListener(onClickListener);
        likeCount = (TextView) this.findViewById(R.id.LikeCount);

        del_re = (RelativeLayout) this.findViewById(R.id.del_re);
        hint_rel = (RelativeLayout) this.findViewById(R.id.hint_rel);

        picsLayout = (RelativeLayout) this.findViewById(R.id.picsLayout);
        //添加点击事件
        picsLayout.setOnClickListener(onClickListener);
        photoLayout = (RelativeLayout) this.findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(onClickListener);
        videoLayout = (RelativeLayout) this.findViewById(R.id.videoLayout);
        videoLayout.setOnClickListener(onClickListener);
        zhiBoNowLayout = (RelativeLayout)this.findViewById(R.id.ZhiBoNowLayout);
        imageTextLayout = (RelativeLayout) this.findViewById(R.id.imageTextLayout);
        imageTextLayout.setOnClickListener(onClickListener);

        rcChat_popup = this.findViewById(R.id.rcChat_popup);
        voice_rcd_hint_tooshort = (LinearLayout) this.findViewById(R.id.voice_rcd_hint_tooshort);
        onshowTransmitLayout = (ImageView) this.findViewById(R.id.switchBtn);
        onshowTransmitLayout.setOnClickListener(onClickListener);
        handler = new MyHandler();
        // The receiver lives as long as the activity. Type 1 broadcasts collapse the headers, and
        // other types bring participant and like counts.
        hidechangeReceiveBroadCast = new ImageTextZhiBoDetialActivity.ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenronix.imagetextonshow.hidechange"); //添加要接收的广播消息

        registerReceiver(hidechangeReceiveBroadCast, intentFilter);

    }

    @Override
    public void sendMessagePlayBack(String url) {
        if (mVideo.isPlaying()) {
            mVideo.pause();
        }
        fullScreenLayout.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.GONE);
        headImageTextLayout.setVisibility(View.GONE);
        playVideo(url);
    }

    /**
     * 初始化视频页面
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initVideoView() {
        // Runs after init() for each successful info response. It wires the player controls, sizes
        // the video area, picks what to show from isOver and modelType, and starts the like timer.
        // The seek bar starts disabled and is enabled only in the recorded-replay branch.
        titlebar = (RelativeLayout) this.findViewById(R.id.titlebar);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        seekbar = (SeekBar) this.findViewById(R.id.seekbar);
        seekbar.setEnabled(false);
        seekbar.setOnSeekBarChangeListener(mSeekBarChangeListener);

        // loadLibrariesOnce loads the native player. If it throws, playerSupport stays false and
        // the centre button can still pause but cannot start playback.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            playerSupport = true;
        } catch (Throwable e) {
            Log.e("GiraffePlayer", "loadLibraries error", e);
        }

        mVideo = (IjkVideoView) this.findViewById(R.id.videoView);
        mVideo.setAspectRatio(3);
        mVideo.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int i1) {
                switch (status) {
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        break;
                }
                return false;
            }
        });
        mPlay = (ImageView) this.findViewById(R.id.play_btn);


        mBottomView = this.findViewById(R.id.bottom_layout);
        fullScreenLayout = (RelativeLayout) this.findViewById(R.id.fullScreenLayout);
        fullScreanImage = (ImageView) this.findViewById(R.id.fullScreanImage);
        mPlayTime = (TextView) this.findViewById(R.id.play_time);
        mPlayTime.setText("00:00:00");
        totleTime = (TextView) this.findViewById(R.id.total_time);

        // The video area height is width*16/9*4/12, about 16/27 of the screen width: for 1080 px,
        // 1080*16/9 = 1920 and 1920*4/12 = 640.
        videoHeight = (int) (BaseTools.getWindowsWidth(this) * (16.0 / 9)) * 4 / 12;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseTools.getWindowsWidth(this), videoHeight);
        fullScreenLayout.setLayoutParams(params);
        fullScreanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In portrait it forces landscape, goes full screen, stretches the video to the
                // window height and hides the title bar and send bar. In landscape it forces
                // portrait, restores the saved portrait height, and lets checkSendPower decide the
                // send bar again.
                if (ImageTextZhiBoDetialActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 切换为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    full(true);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseTools.getWindowsHeight(ImageTextZhiBoDetialActivity.this));
                    fullScreenLayout.setLayoutParams(layoutParams);
                    titlebar.setVisibility(View.GONE);
                    fullScreanImage.setBackgroundResource(R.mipmap.ic_fill_media);
                    sendLayout.setVisibility(View.GONE);
                } else {
                    // 切换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    full(false);
                    titlebar.setVisibility(View.VISIBLE);
                    fullScreanImage.setBackgroundResource(R.mipmap.ic_full_media);
                    checkSendPower();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseTools.getWindowsWidth(ImageTextZhiBoDetialActivity.this), videoHeight);
                    fullScreenLayout.setLayoutParams(params);
                }
            }
        });
        mPlay.setOnClickListener(onClickListener);
        videoPlayItemImage = (ImageView) this.findViewById(R.id.videoPlayItemImage);
        // The centre overlay button starts playback only when the native player loaded. Pausing
        // always works and keeps the overlay visible with the play icon.
        videoPlayItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mVideo.isPlaying()) {
                    videoPlayItemImage.setBackgroundResource(R.mipmap.icon_video_stop_whitebtn);
                    if (playerSupport) {
                        mVideo.start();
                        videoPlayItemImage.setVisibility(View.VISIBLE);
                        videoPlayItemImage.setBackgroundResource(R.mipmap.icon_video_stop_whitebtn);
                        mPlay.setImageResource(R.mipmap.video_btn_on);
                    }
                } else {
                    mVideo.pause();
                    mPlay.setImageResource(R.mipmap.video_btn_down);
                    videoPlayItemImage.setBackgroundResource(R.mipmap.icon_video_play_whitebtn);
                    videoPlayItemImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // isOver chooses the layout; the badge texts set below show 1 as ended, 3 as pre-live and
        // 0 or 2 as live. In the ended state, modelType 1 or 4 shows the image-text replay and any
        // other value takes the video branch. When live, 1 or 4 shows the header and only 2 or 3
        // plays video.
        if (isOver == 1) {
            //结束   图文和视频页面
            if(modelType!=1&&modelType!=4) {
                ZhiBoNowImage.setBackgroundResource(R.drawable.icon_imageonshow_graystates_bg);
                ZhiBoNowImage.setText("直播回放");
                //直播
                currentType=2;
                // optString gives an empty string when playback is missing, so such a broadcast
                // shows the image-text header with the replay badge, even in the video branch.
                if (playback.equals("")) {
                    //图文
                    fullScreenLayout.setVisibility(View.GONE);
                    headLayout.setVisibility(View.GONE);
                    headImageTextLayout.setVisibility(View.VISIBLE);
                    ImageTextNowImage.setBackgroundResource(R.drawable.icon_imageonshow_graystates_bg);
                    ImageTextNowImage.setText("直播回放");
                } else {
                    fullScreenLayout.setVisibility(View.VISIBLE);
                    headLayout.setVisibility(View.GONE);
                    headImageTextLayout.setVisibility(View.GONE);
                    // A replay has a known length, so seeking is enabled. The bottom play button
                    // is hidden and the playback label shows instead.
                    seekbar.setEnabled(true);
                    mPlay.setVisibility(View.GONE);
                    ((TextView) this.findViewById(R.id.playback_text)).setVisibility(View.VISIBLE);

                    playVideo(playback);
                }
            }else{
                onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_graystates_bg);
                onshowStateText.setText("图文回放");

                ImageTextNowImage.setBackgroundResource(R.drawable.icon_imageonshow_graystates_bg);
                ImageTextNowImage.setText("图文回放");
                currentType=1;
                fullScreenLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);
                headImageTextLayout.setVisibility(View.VISIBLE);
                titlebar.setVisibility(View.VISIBLE);
            }

        } else if (isOver == 3) {
            //预直播   图文和视频页面
            onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_redstates_bg);
            onshowStateText.setText("预直播");

            ImageTextNowImage.setBackgroundResource(R.drawable.icon_imageonshow_redstates_bg);
            ImageTextNowImage.setText("预直播");
            ZhiBoNowImage.setBackgroundResource(R.drawable.icon_imageonshow_redstates_bg);
            ZhiBoNowImage.setText("预直播");

            fullScreenLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
            headImageTextLayout.setVisibility(View.VISIBLE);
            titlebar.setVisibility(View.VISIBLE);
        } else if (isOver == 0 || isOver == 2 ) {
           //直播中请求视频
            if(modelType==1||modelType==4) {
                //图文
                currentType=1;
                fullScreenLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);
                headImageTextLayout.setVisibility(View.VISIBLE);
            }else if(modelType==2||modelType==3){
                //直播
                currentType=2;
                // A live stream has no useful position, so the play button, both time labels and
                // the seek bar are hidden. The first semicolon-separated stream address is played.
                fullScreenLayout.setVisibility(View.VISIBLE);
                headLayout.setVisibility(View.GONE);
                headImageTextLayout.setVisibility(View.GONE);
                findViewById(R.id.play_btn).setVisibility(View.GONE);
                findViewById(R.id.play_time).setVisibility(View.GONE);
                findViewById(R.id.total_time).setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                zhiBoNowLayout.setVisibility(View.VISIBLE);
                playVideo(stream[0]);
            }

            onshowStateText.setBackgroundResource(R.drawable.icon_imageonshow_redstates_bg);
            onshowStateText.setText("直播中");

            ImageTextNowImage.setBackgroundResource(R.drawable.icon_imageonshow_greenstates_bg);
            ImageTextNowImage.setText("正在直播");
            ZhiBoNowImage.setBackgroundResource(R.drawable.icon_imageonshow_greenstates_bg);
            ZhiBoNowImage.setText("直播中");
        }

        // Any earlier timer is cancelled so a repeated setup can't leave two timers draining the
        // like backlog. The timer thread only posts message 3, so view changes stay on the main
        // thread.
        if (likeTimer != null) {
            likeTimer.cancel();
        }
        likeTimer = new Timer();
        likeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(3);
            }
        }, 0, 500) ;

    }


    private void full(boolean enable) {
        // Sets or clears the full-screen and no-limits window flags together, so the status bar
        // hides in landscape and returns in portrait.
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

    private void playVideo(String url) {
            // Puts the overlay into its loading state and installs the prepared, completion and
            // error listeners before setting the path, so they are ready for this source's first
            // events. Live streams, ended replays and fragment-selected replays all come through
            // here.
            progressBar.setVisibility(View.VISIBLE);
            videoPlayItemImage.setVisibility(View.GONE);
            mPlay.setImageResource(R.mipmap.video_btn_on);
            mVideo.setAspectRatio(3);
            mVideo.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Once the source is ready, the spinner goes, the total time is shown, the
                    // controls get a fresh auto-hide delay, and a new one-second progress timer
                    // replaces the old one.
                    progressBar.setVisibility(View.GONE);
                    totleTime.setText(formatTime(mVideo.getDuration()));
                    mHandler.removeCallbacks(hideRunnable);
                    mHandler.postDelayed(hideRunnable, HIDE_TIME);

                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    progressTimer = new Timer();
                    progressTimer.schedule(new TimerTask() {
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
                // At the end the video seeks back to 0 and pauses, so the next play tap starts
                // from the beginning, and both play icons are shown.
                mPlay.setImageResource(R.mipmap.video_btn_down);
                videoPlayItemImage.setBackgroundResource(R.mipmap.icon_video_play_whitebtn);
                videoPlayItemImage.setVisibility(View.VISIBLE);
                mVideo.seekTo(0);
                mVideo.pause();
            }
        });
        mVideo.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                // On a player error playback is suspended and stopped and a network toast is
                // shown. Returning true reports the error as handled.
                videoPlayItemImage.setBackgroundResource(R.mipmap.icon_video_play_whitebtn);
                mVideo.suspend();
                mVideo.pause();
                mVideo.stopPlayback();
                Toast.makeText(getApplicationContext(), "播放出错,请检查网络！", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
            mVideo.setAspectRatio(3);

            mVideo.setOnTouchListener(mTouchListener);
            mVideo.setVideoPath(url);
            mVideo.start();
            mVideo.requestFocus();
    }


    private void showOrHide() {
        // Toggles the bottom control bar, the centre play button and the title bar. Hiding waits
        // for the leave animation to end before setting GONE, so the animation can be seen.
        // Showing removes any pending hideRunnable before posting a new one, so only one hide is
        // ever queued.
        if (mBottomView.getVisibility() == View.VISIBLE) {
            mBottomView.clearAnimation();
            final Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            animation1.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mBottomView.setVisibility(View.GONE);
                    videoPlayItemImage.setVisibility(View.GONE);
                    titlebar.setVisibility(View.GONE);
                }
            });

            mBottomView.startAnimation(animation1);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            videoPlayItemImage.setVisibility(View.VISIBLE);
            titlebar.setVisibility(View.VISIBLE);
            mBottomView.clearAnimation();
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            mBottomView.startAnimation(animation1);
            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    }


    /**
     * Empty listener base, so the hide animation only needs to override onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that comes before the info response has created the
        // player.
        if (mVideo != null) {
            mVideo.pause();
        }
    }

    // 时间格式
    private String formatTime(long time) {
        // Formats a millisecond count as HH:mm:ss. With the GMT time zone the Date acts as a plain
        // duration with no offset: 3725000 ms gives 01:02:05. HH wraps after 24 hours.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date(time));
    }
    private void init() {

        // Builds the tab strip and one fragment per data entry, then fills the header texts and
        // images and wires the header buttons. It must run after the info response has filled
        // data, title, host, detial, photo, hostId and totalListen.
        mViewPager = (ViewPager) this.findViewById(R.id.mViewPager);
        innerLayout = (LinearLayout) this.findViewById(R.id.innerLayout);
        // Old tabs are removed first, so building again doesn't add a second set.
        innerLayout.removeAllViews();
        int count = data.size();
        // The weight sum equals the tab count and each tab has weight 1, so the tabs share the
        // width equally.
        innerLayout.setWeightSum(count);
        for (int i = 0; i < count; i++) {
            if (Integer.valueOf(data.get(i).get("value").toString()) != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = BaseTools.dip2px(this, 6f);
                params.rightMargin = BaseTools.dip2px(this, 6f);
                params.weight = 1;
                FixRelativeLayout columnRelativeLayout = new FixRelativeLayout(this);
                // Each tab's id is its data index. Clicks compare view identity instead: they walk
                // the children, highlight the clicked one and move the pager to that child's
                // index.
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
                columnRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < innerLayout.getChildCount(); i++) {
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

                // Inserted at position i. Because data holds only non-zero entries, i equals the
                // child count at this point.
                innerLayout.addView(columnRelativeLayout, i, params);
            }

        }

        fragments.clear();
        count = data.size();
        for (int i = 0; i < count; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("url", data.get(i).get("url").toString());
            bundle.putString("name", data.get(i).get("key").toString());
            bundle.putString("type", data.get(i).get("type").toString());
            bundle.putInt("value", Integer.valueOf(data.get(i).get("value").toString()));
            bundle.putInt("livecastId", Integer.parseInt(livecastId));
            bundle.putInt("hostId", hostId);
            // The type string picks the fragment. live and chat share one fragment class and
            // differ by cateID 0 or 1, playback gets the replay list, intro gets the abstract
            // text, and any other type is a web page at the entry's url.
            if (data.get(i).get("type").toString().equals("live")) {
                //直播
                bundle.putInt("cateID", 0);
                ImageTextDetialOnshowFragment imageTextDetialOnshowFragment = new ImageTextDetialOnshowFragment();
                imageTextDetialOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialOnshowFragment);
            } else if (data.get(i).get("type").toString().equals("chat")) {
                //图文
                bundle.putInt("cateID", 1);
                ImageTextDetialOnshowFragment imageTextDetialOnshowFragment = new ImageTextDetialOnshowFragment();
                imageTextDetialOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialOnshowFragment);
            }else if (data.get(i).get("type").toString().equals("playback")) {
                //回放
                ImageTextDetialPlaybackOnshowFragment imageTextDetialPlayOnshowFragment = new ImageTextDetialPlaybackOnshowFragment();
                imageTextDetialPlayOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialPlayOnshowFragment);
            } else if (data.get(i).get("type").toString().equals("intro")) {
                bundle.putString("detial_intro", detial_intro);
                ImageTextDetialTextViewOnshowFragment imageTextDetialTextViewOnshowFragment = new ImageTextDetialTextViewOnshowFragment();
                imageTextDetialTextViewOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialTextViewOnshowFragment);
            } else {
                //其他是web
                ImageTextDetialWebviewOnshowFragment imageTextDetialWebOnshowFragment = new ImageTextDetialWebviewOnshowFragment();
                imageTextDetialWebOnshowFragment.setArguments(bundle);
                fragments.add(imageTextDetialWebOnshowFragment);
            }

        }

        // The adapter receives the list built above, so page order follows data order.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);

        mViewPager.setOnPageChangeListener(pageListener);

        editBtn = (ImageView) this.findViewById(R.id.editBtn);
        tramsitBtn = (ImageView) this.findViewById(R.id.tramsitBtn);
        shareImage = (ImageView) this.findViewById(R.id.shareImage);

        titleText = (TextView) this.findViewById(R.id.titleText);
        ImageTextTitle = (TextView) this.findViewById(R.id.ImageTextTitle);
        zhibotitle = (TextView) this.findViewById(R.id.navZhiBoTitle);
        zhibotitle.setText(title);

        titleText.setText(title);
        ImageTextTitle.setText(title);
        titleText.setOnClickListener(onClickListener);

        nameText = (TextView) this.findViewById(R.id.nameText);
        nameText.setText("直播员:" + host);
        detialText = (TextView) this.findViewById(R.id.detialText);
        detialText.setText("摘要:" + detial);
        detialText.setOnClickListener(onClickListener);

        detialImage = (ImageView) this.findViewById(R.id.detialImage);
        ImageTextImage = (ImageView)this.findViewById(R.id.ImageTextImage);
        ImageLoader.getInstance().displayImage(photo, ImageTextImage, options);
        //点击大图
        detialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> pictures = new ArrayList<String>();
                pictures.add(photo);
                Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, ShowHeadImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("avatars", pictures);//传图片
                bundle.putInt("position", 0);

                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        //修改图片
        detialImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                wirelessUser = WirelessUser.currentUser();
                if (wirelessUser != null) {
                    if (wirelessUser.isHost == 1) {
                        if (hostId == wirelessUser.userId) {
                            changeImage();
                        }
                    }
                }
                return true;
            }
        });
        peopleOnlineText = (TextView) this.findViewById(R.id.peopleOnlineText);
        ImageTextJoinCount = (TextView) this.findViewById(R.id.ImageTextJoinCount);
        ZhiBoJoinCount = (TextView) this.findViewById(R.id.ZhiBoJoinCount);
        peopleOnlineText.setText("参与人数:" + totalListen);
        ImageTextJoinCount.setText(totalListen + "人参与");
        ZhiBoJoinCount.setText(totalListen + "人参与");

        editBtn.setOnClickListener(onClickListener);
        tramsitBtn.setOnClickListener(onClickListener);
        shareImage.setOnClickListener(onClickListener);

        // The same placeholder is used while loading, for an empty address and on failure; images
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_load_image_big)
                .showImageForEmptyUri(R.mipmap.icon_load_image_big)
                .showImageOnFail(R.mipmap.icon_load_image_big)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Holds the click sound played when a recording starts in onTouchEvent.
        soundPool=new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.qrcode_completed, 1);
        // The send bar's visibility comes from the first tab's type. Each branch here sets it
        // visible, and a first tab of another type leaves it as the layout defines.
        if(data.size()>0) {
            if (data.get(0).get("type").toString().equals("live")) {
                WirelessUser wirelessUser = WirelessUser.currentUser();
                if (wirelessUser == null) {
                    sendLayout.setVisibility(View.VISIBLE);
                } else {

                    if (wirelessUser.isHost == 1 && hostId == wirelessUser.userId ) {
                        sendLayout.setVisibility(View.VISIBLE);
                    } else {
                        sendLayout.setVisibility(View.VISIBLE);
                    }
                }
            }else if (data.get(0).get("type").toString().equals("chat")){
                sendLayout.setVisibility(View.VISIBLE);
            }
        }else{
            sendLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shared field, refreshed from WirelessUser.currentUser() before each use; null means nobody
     * is logged in.
     */
    WirelessUser wirelessUser;
    //图片上传
    private void changeImage() {
        //上传
        pictureDialogBuilder = new PictureDialog.Builder(this);
        // Cover-change dialog. The album goes through pictureChoose(0) (request 2), the camera
        // through takePhoto(0) (request 1). Both results are cropped and end at request 200, which
        // uploads the new cover.
        pictureDialog = pictureDialogBuilder.create();
        pictureDialogBuilder.settingImageTitle.setText("修改图片");
        pictureDialogBuilder.albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureChoose(0);
                pictureDialog.dismiss();
            }
        });
        pictureDialogBuilder.takePictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拍照
                String status = Environment.getExternalStorageState();
                if (status.equals(Environment.MEDIA_MOUNTED)) {
                    takePhoto(0);
                } else {
                    Toast.makeText(ImageTextZhiBoDetialActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                }

                pictureDialog.dismiss();
            }
        });
        pictureDialogBuilder.dialogShareCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureDialog.dismiss();
            }
        });

        pictureDialog.show();
    }

    private void pictureChoose(int n) {
        // Both branches open the same gallery picker. n only chooses the request code: 2 for the
        // cover crop path, 3 for posting a picture.
        if (n == 0) {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_PICK这个Action */
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_PICK这个Action */
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, 3);
        }
    }

    private void takePhoto(int n) {
        //6.0以上动态申请摄像头与存储卡权限
        //拍照
        if (Build.VERSION.SDK_INT >= 23) {

            // n 0 takes a cover photo into head.png (request 1); any other n takes a post photo
            // into camera.png (request 4). The target Uri is kept in the uri field because the
            // crop step for request 1 reads it after the camera returns. On API 23+ without camera
            // and storage permission it only asks for them.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (n == 0) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//跳到相机
                        File file = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "head.png");
                        // Creates the images folder if it is missing, so the camera app can write
                        // the output file.
                        file.getParentFile().mkdirs();
                        uri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//跳到相机
                        File outDir = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/");
                        if (!outDir.exists()) {
                            outDir.mkdirs();
                        }
                        // The file name is fixed, so each camera post overwrites the previous
                        // capture; case 4 of onActivityResult opens the same path.
                        File file = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                        uri = Uri.fromFile(file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, takephotoGranted);
            }
        } else {
            if (n == 0) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//跳到相机
                    File file = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "head.png");
                    file.getParentFile().mkdirs();
                    uri = Uri.fromFile(file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//跳到相机
                    File outDir = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/");
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }
                    File file = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                    uri = Uri.fromFile(file);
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
        // No request code starts the blocked action again. The user repeats the tap once
        // permission is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share library first so its share flows can finish, then the
        // photo request codes are handled. Codes 1 and 2 start a 4:3 crop to 400x300 that returns
        // a bitmap, 3 and 4 upload a post picture, and 200 saves and uploads the cropped cover.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1: {
                if (resultCode == RESULT_OK) {
                    Intent takeintent = new Intent();
                    // The crop intent reads its image from the uri field set by takePhoto(0). With
                    // return-data true the cropped bitmap comes back in the "data" extra of
                    // request 200.
                    takeintent.setAction("com.android.camera.action.CROP");
                    takeintent.setDataAndType(uri, "image/*");
                    takeintent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    takeintent.putExtra("aspectX", 4);
                    takeintent.putExtra("aspectY", 3);
                    // outputX outputY 是裁剪图片宽高
                    takeintent.putExtra("outputX", 400);
                    takeintent.putExtra("outputY", 300);
                    takeintent.putExtra("return-data", true);
                    startActivityForResult(takeintent, 200);
                }
            }
            break;
            //选择照片
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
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
            case 3: {
                if (resultCode == RESULT_OK) {
                    // The media store DATA column gives a file path for the picked content Uri.
                    // When the query returns no cursor, the Uri itself is turned into a File.
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);

                    File out = null;
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        out = new File(path);
                    } else {
                        try {
                            out = new File(new URI(originalUri.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    ArrayList<File> files = new ArrayList<File>();
                    files.add(out);

                    wirelessUser = WirelessUser.currentUser();
                    // Interact type 2 is used only for a host user who owns this broadcast and is
                    // on the first tab; every other case uses 4, the same rule as text posts. A
                    // login was checked before the picker opened.
                    if (wirelessUser.isHost == 0) {
                        //主播没参加
                        imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,4,Integer.parseInt(livecastId),"");
                    } else {
                        if(hostId==wirelessUser.userId){
                            if(mViewPager.getCurrentItem()==0){
                                imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,2,Integer.parseInt(livecastId),"");
                            }else{
                                imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,4,Integer.parseInt(livecastId),"");
                            }
                        }else{
                            imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,4,Integer.parseInt(livecastId),"");
                        }

                    }
                }
            }

            break;
            //拍摄照片
            case 4: {
                if (resultCode == RESULT_OK) {
                    // The same fixed path that takePhoto(1) handed to the camera.
                    File out = new File(Environment.getExternalStorageDirectory() + "/wirelessdongguan/images/", "camera.png");
                    ArrayList<File> files = new ArrayList<File>();
                    files.add(out);
                    if (out != null) {
                        wirelessUser = WirelessUser.currentUser();
                        if (wirelessUser.isHost == 0) {
                            //主播没参加
                            imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,4,Integer.parseInt(livecastId),"");
                        } else {
                            if(hostId==wirelessUser.userId){
                                if(mViewPager.getCurrentItem()==0){
                                    imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,2,Integer.parseInt(livecastId),"");
                                }else{
                                    imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,4,Integer.parseInt(livecastId),"");
                                }
                            }else{
                                imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,4,Integer.parseInt(livecastId),"");
                            }

                        }
                    }
                }
            }
            break;
            //截取的照片
            case 200: {
                if (resultCode == RESULT_OK) {
                    // The crop result comes back as an in-memory bitmap. It is written to external
                    // storage and then uploaded from that file path with livecastId.
                    Bitmap bmap = (Bitmap) data.getParcelableExtra("data");
                    //注意写入 AndroidManifest.xml权限
                    saveMyBitmap("head_image", bmap);
                    //获取一下图片
                    String newPicPath = Environment.getExternalStorageDirectory() + "/head_image.png";
                    File file = null;
                    try {

                        //转化为文件file
                        file = new File(newPicPath);
                    } catch (Exception e) {
                    }
                    imageTextOnShowService._uploadPicsFile(file,Integer.parseInt(livecastId));
                }
            }
            break;
        }
    }

    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        // Writes the bitmap as PNG to external storage under bitName + ".png", creating the file
        // if needed; the quality argument has no effect on PNG output. If the stream can't be
        // opened it returns without writing.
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

    @Override
    protected void onResume() {
        // Re-checks the send bar for the current tab and restarts playback. A video therefore
        // resumes after returning from the editor, recorder or picker.
        super.onResume();
        checkSendPower();
        if (mVideo != null) {
            mVideo.start();
            videoPlayItemImage.setBackgroundResource(R.mipmap.icon_video_stop_whitebtn);
            mPlay.setImageResource(R.mipmap.video_btn_on);
        }
    }

    private void checkSendPower() {
        // Logged out: the send bar shows. Logged in: the result depends on the current tab's type
        // in data, so mViewPager must exist. Live and chat tabs end visible, no tabs ends visible,
        // and other tab types leave it unchanged.
        WirelessUser wirelessUser = WirelessUser.currentUser();
        if (wirelessUser == null) {
            sendLayout.setVisibility(View.VISIBLE);
        }else {

            if(mViewPager!=null) {
                if (data.size() > 0) {
                    if (data.get(mViewPager.getCurrentItem()).get("type").toString().equals("live")) {
                        if (wirelessUser.isHost == 1 && hostId == wirelessUser.userId) {
                            sendLayout.setVisibility(View.VISIBLE);
                        } else {
                            sendLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (data.get(mViewPager.getCurrentItem()).get("type").toString().equals("chat")) {
                        sendLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    sendLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Keeps the tab strip and the send bar in step with the page the user swipes to.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
                int count = data.size();
                // Loops over data but indexes innerLayout's children, relying on exactly one child
                // per data entry.
                for (int i = 0; i < count; i++) {
                    FixRelativeLayout localView = (FixRelativeLayout) innerLayout.getChildAt(i);
                    if (i == position) {
                        localView.setIndexVisiable(View.VISIBLE);
                        localView.setTextSize(17);
                        localView.setTextColor(Color.parseColor("#ff552e"));

                        if (data.get(i).get("type").toString().equals("live")) {
                            //直播
                            WirelessUser wirelessUser = WirelessUser.currentUser();
                            if (wirelessUser == null) {
                                sendLayout.setVisibility(View.VISIBLE);
                            } else {
                                if (wirelessUser.isHost == 1 && hostId == wirelessUser.userId) {
                                    sendLayout.setVisibility(View.VISIBLE);
                                } else {
                                    sendLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (data.get(i).get("type").toString().equals("chat")) {
                            //图文
                            wirelessUser = WirelessUser.currentUser();
                            if (wirelessUser == null) {
                                sendLayout.setVisibility(View.VISIBLE);
                            } else {
                                sendLayout.setVisibility(View.VISIBLE);
                            }
                        }else{
                            sendLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        localView.setIndexVisiable(View.INVISIBLE);
                        localView.setTextSize(17);
                        localView.setTextColor(Color.parseColor("#333333"));
                    }

                }
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // btn_rc_Y 就是按钮以上的Y轴的坐标
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Toast.makeText(this, "您的手机没有插入内存卡，请插入内存卡~", 1).show();
                    return false;
                }
            } else {
                //请求录音和写sd卡权限
                String[] mPermissionList = new String[2];
                mPermissionList[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                mPermissionList[1] = Manifest.permission.RECORD_AUDIO;
                ActivityCompat.requestPermissions(this, mPermissionList, speexGranted);
                return false;
            }

        } else {
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Toast.makeText(this, "您的手机没有插入内存卡，请插入内存卡~", 1).show();
                    return false;
                }
        }

        // Works only while the hold-to-talk button is visible. The button and cancel-area
        // positions are read in window coordinates on every event.
        if (inputButton != null && inputButton.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            inputButton.getLocationInWindow(location);
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];
            int[] del_location = new int[2];
            del_re.getLocationInWindow(del_location);
            int delY = del_location[1];
            int delX = del_location[0];
            if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                wirelessUser = WirelessUser.currentUser();
                if (wirelessUser != null) {
                    // A press counts as on the button when it is below the button's top edge and
                    // right of its left edge.
                    if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
                        soundPool.play(1, 1, 1, 0, 0, 1);
                        imageView1.setBackgroundResource(R.anim.voice_rcd_anim);
                        AnimationDrawable anim = (AnimationDrawable) imageView1.getBackground();
                        anim.start();
                        inputButton.setBackgroundResource(R.drawable.onshow_audio_bg_btn_down);
                        rcChat_popup.setVisibility(View.VISIBLE);
                        voice_rcd_hint_tooshort.setVisibility(View.GONE);
                        del_re.setVisibility(View.GONE);
                        hint_rel.setVisibility(View.VISIBLE);
                        // The start time becomes both the clip's file name and the base for its
                        // length, and flag 2 marks the recording as running until release.
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间作为文件名的一部分
                        startVoiceT = curDate.getTime();
                        //上传语音片段
                        voiceName = startVoiceT + ".spx";
                        File file = new File("/mnt/sdcard/wirelessdongguan/");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        start("/mnt/sdcard/wirelessdongguan/" + voiceName);
                        flag = 2;
                    } else {
                        flag = 1;
                    }

                } else {
                    Intent intent = new Intent(ImageTextZhiBoDetialActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
                }
            }
            // On release the pressed look and the voice animation stop, and flag goes back to 1
            // before the cancel or finish choice below.
            if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
                inputButton.setBackgroundResource(R.drawable.onshow_audio_bg_btn_up);
                AnimationDrawable anim = (AnimationDrawable) imageView1.getBackground();
                if (anim.isRunning())
                    anim.stop();
                flag = 1;
                // Releasing above the button's top edge cancels: recording stops and the partial
                // file is deleted.
                if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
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

                } else {

                    stop();
                    // 松开手势时执行录制完成

                    endVoiceT = new Date(System.currentTimeMillis()).getTime();
                    // Length in whole seconds, truncated: a 2700 ms hold gives 2 and is sent as
                    // "2". Anything under 1000 ms gives 0, shows the too-short hint for 500 ms and
                    // sends nothing.
                    final int time = (int) ((endVoiceT - startVoiceT) / 1000);
                    final String timeString = ((endVoiceT - startVoiceT) / 1000) + "";
                    if (time < 1) {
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
                    // Sending waits 500 ms, so the popup closes first.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            rcChat_popup.setVisibility(View.GONE);
                            send(timeString);
                        }
                    }, 500);

                }
            }

            // While the finger is down, moving above the button shows the cancel hint, and moving
            // back shows the recording hint again.
            if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
                del_re.setVisibility(View.VISIBLE);
                hint_rel.setVisibility(View.GONE);
                voice_rcd_hint_tooshort.setVisibility(View.GONE);
            } else {// 手势按下的位置在语音录制按钮的范围内

                del_re.setVisibility(View.GONE);
                hint_rel.setVisibility(View.VISIBLE);
                voice_rcd_hint_tooshort.setVisibility(View.GONE);
            }
        }

        return super.onTouchEvent(event);
    }

    private void send(String timeString) {
        //上传
        //文件

        File speexfile = new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
        ArrayList<File> files = new ArrayList<File>();
        files.add(speexfile);

        if (speexfile.exists()) {
            wirelessUser = WirelessUser.currentUser();
            if (wirelessUser.isHost == 0) {
                //主播没参加
                imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,7,Integer.parseInt(livecastId),timeString);
            } else {
                if(hostId==wirelessUser.userId){
                    if(mViewPager.getCurrentItem()==0){
                        imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,5,Integer.parseInt(livecastId),timeString);
                    }else{
                        imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,7,Integer.parseInt(livecastId),timeString);
                    }
                }else{
                    imageTextOnShowService._addImageTextOnshowInteract(files,wirelessUser.userId,wirelessUser.name,7,Integer.parseInt(livecastId),timeString);
                }

            }
        } else {
            Toast.makeText(getApplicationContext(), "录制不成功，请重新录制~", Toast.LENGTH_SHORT).show();
        }
    }

    //开始录音
    private void start(String filepath) {
        // Starts the shared recorder writing to filepath; stop() ends that same recording.
        AudioPlay.getInstance(this).rcdStart(filepath);
    }

    //结束录音
    private void stop() {
        AudioPlay.getInstance(this).rcdStop();
    }

    /**
     * 刷新页面
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    init();
                    initVideoView();
                    break;
            }
        }
    }
    private void setCurrentPeople(int people) {
        // Writes one participant count into all three header variants so each layout mode shows
        // the same number.
        peopleOnlineText.setText("参与人数:" + people);
        ImageTextJoinCount.setText(people + "人参与");
        ZhiBoJoinCount.setText(people + "人参与");

    }

    /**
     * Filled by the info response. isOver and modelType choose the layout in initVideoView, and
     * stream holds the semicolon-separated live addresses.
     */
    int isOver;
    int hostId;
    String []stream;
    /**
     * 1 until the first like update, which only displays the count; later updates also send the
     * local likes.
     */
    private int isfirstopen=1;
    private void setCurrentLikeCount(int s_count) {
        // Merges a server like total with local taps. totalcount is s_count plus unsent taps, and
        // its rise over the previous total goes into flow_addcount for the timer to animate.
        // Example: currCount 100, addCount 3, s_count 105 gives totalcount 108 and flow_addcount
        // +5, then 3 is sent and addCount reset, so the label climbs 104…108.
        int totalcount=s_count+addCount;
        flow_addcount=flow_addcount+(totalcount-(currCount+addCount));
        currCount=totalcount;
        if(isfirstopen==0){
            int do_addcount=addCount;
            addCount=0;
            if(do_addcount>0) {
                imageTextOnShowService._addImageTextOnshowChangeLikeCount(Integer.parseInt(livecastId), do_addcount);
            }
        }else{
            likeCount.setText(getFlowCountForFormat(currCount));
            isfirstopen=0;
        }

    }
    @Override
    protected void onDestroy() {
        // Reports leaving (-1) and sends likes not yet flushed. The receiver is unregistered
        // because onCreate registered it, and the timers are cancelled so they stop posting.
        // Handler messages and callbacks are cleared last, after the player has stopped.
        imageTextOnShowService._inOutImageTextOnshow(Integer.parseInt(livecastId),-1);

        if(addCount>0) {
            imageTextOnShowService._addImageTextOnshowChangeLikeCount(Integer.parseInt(livecastId), addCount);
        }

        unregisterReceiver(hidechangeReceiveBroadCast);
        if (likeTimer != null) {
            likeTimer.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (mVideo!= null) {
            mVideo.pause();
            mVideo.stopPlayback();
        }
        super.onDestroy();
        mHandler.removeMessages(0);
        mHandler.removeCallbacksAndMessages(null);
    }

    public void backBtn(View v) {
        // In landscape, back acts like a click on the full-screen toggle and returns to portrait
        // instead of closing; in portrait it finishes the activity.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            fullScreanImage.performClick();
        } else {
           finish();
        }
    }

    private void showMsg(final String msg) {
        // runOnUiThread lets this be called from any thread and still show the toast on the main
        // one.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(ImageTextZhiBoDetialActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRequestFailed(int code, int type) {
        // Request types are matched through the ordinal of the service's request-type enum. A
        // failed info request shows the retry panel, and a failed post also deletes the voice file
        // named by voiceName.
        if (type == ImageTextOnShowService.ImageTextOnShowRequestType.SET_IMAGETEXTONSHOW_LIVECAST.ordinal()) {
            showMsg("修改失败，请重试~");
        } else if (type == ImageTextOnShowService.ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_INFO.ordinal()) {
            loadFailLayout.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.GONE);
            showMsg("获取页面失败，请重试~");
        } else if (type == ImageTextOnShowService.ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_INTERACT.ordinal()) {
            showMsg("发送失败，请检查网络重新录制~");
            File file = new File("/mnt/sdcard/wirelessdongguan/" + voiceName);
            if (file.exists()) {
                file.delete();
            }
        } else if (type == ImageTextOnShowService.ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_INTERACT.ordinal()) {
            showMsg("获取页面失败，请检查网络重试~");
        }

    }

    @Override
    public void onGetImagetextOnshowListFinish(JSONObject responsed, int tag) {
    }

    @Override
    public void onAddImageTextOnshowListItemFinish(JSONObject responsed) {
    }

    @Override
    public void onInOutImageTextOnshowFinish(JSONObject responsed) {
        // Only prints the enter/leave response to standard output.
        System.out.println(""+responsed);

    }

    @Override
    public void onAddImageTextOnshowInteractFinish(JSONObject responsed) {

        // Status "0000" counts as success: the toast says the post is waiting for review, the text
        // box is cleared and the keyboard hidden. The file named by voiceName is deleted on either
        // outcome, since the upload is over.
        if (responsed.optString("status").equals("0000")) {
            showMsg("发送成功，后台审核中～");
            inputEdit.setText("");
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
    public void onGetImageTextOnshowInteractFinish(JSONObject responsed) {
    }

    @Override
    public void onSetImageTextOnshowLivecastStatesFinish(JSONObject responsed) {
        // Result of a title or abstract edit; only a toast, since the text was already updated on
        // screen.
        if (responsed.optString("status").equals("0000")) {
            showMsg("修改成功~");
        } else {
            showMsg("修改失败，请重试~");
        }
    }

    @Override
    public void onGetImageTextOnshowLivecastStatesFinish(JSONObject responsed) {
    }

    @Override
    public void onGetImageTextOnshowInfoFinish(JSONObject responsed) {
        // On success it copies the livecast fields used by init and initVideoView, collects the
        // tab entries, shows the main layout and posts message 1 to MyHandler, which does the UI
        // setup on the main thread. Any other status shows the retry panel.
        if (responsed.optString("status").equals("0000")) {
            JSONObject livecast = responsed.optJSONObject("livecast");
            detial = livecast.optString("abstracts");
            detial_intro=detial;
            beginTime = livecast.optString("beginTime");
            hostId = livecast.optInt("hostId");
            host = livecast.optString("hostName");
            photo = livecast.optString("picurl");
            title = livecast.optString("title");
            isOver = livecast.optInt("isOver");
            totalListen = livecast.optInt("totalListen");
            // Live addresses are separated by semicolons; initVideoView plays only the first.
            stream = livecast.optString("mstream").split(";");
            modelType = livecast.optInt("modelType");
            playback = livecast.optString("playback");
            // Starting like total. The first broadcast to setCurrentLikeCount measures new likes
            // against it.
            currCount=livecast.optInt("likeCount");

            if (livecast != null) {
                JSONArray displays = livecast.optJSONArray("displays");
                if (displays != null && displays.length() > 0) {
                    for (int i = 0; i < displays.length(); i++) {
                        JSONObject item = displays.optJSONObject(i);
                        // Entries with value 0 are skipped, so each tab built by init() has a
                        // non-zero value.
                        if (item.optInt("value") != 0) {
                            HashMap<String, Object> hash = new HashMap<String, Object>();
                            hash.put("key", item.optString("key"));
                            hash.put("url", item.optString("url"));
                            hash.put("value", item.optInt("value"));
                            hash.put("type", item.optString("type"));
                            data.add(hash);
                        }
                    }
                }
            }
            //显示页面
            loadFailLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
            // Setup goes through the handler instead of running here, so init and initVideoView
            // run on the handler's main thread.
            Message message=new Message();
            message.what=1;
            handler.sendMessage(message);


        } else {
            showMsg("获取页面失败，请重试~");
            loadFailLayout.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onUploadPicsFileFinish(JSONObject responsed) {
        // On success the new cover address replaces photo and is loaded into the header image. A
        // broadcast with ImageTextOnshowFragment's flag2 action is then sent on the main thread to
        // tell listening screens.
        if (responsed.optString("status").equals("0000")) {
            showMsg("更换图片成功~");
            photo = responsed.optString("picurl");
            ImageLoader.getInstance().displayImage(photo, detialImage, options);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject responsed) {
        if (responsed.optString("status").equals("0000")) {

        }
    }


    /**
     * Handles the hidechange action. Without a type extra it defaults to 1 and collapses both
     * headers; any other type carries participant and like counts, each with its own default.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                // dropBtn 未绑定到布局时跳过
                if (dropBtn != null) {
                    dropBtn.setBackgroundResource(R.mipmap.icon_onshow_down);
                }
                headLayout.setVisibility(View.GONE);
                headImageTextLayout.setVisibility(View.GONE);

            } else {
                // Missing extras default to 1 participant and 0 likes.
                setCurrentPeople(intent.getIntExtra("people", 1));
                setCurrentLikeCount(intent.getIntExtra("likeCount", 0));
            }
        }
    }

}
