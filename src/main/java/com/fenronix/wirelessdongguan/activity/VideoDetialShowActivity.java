package com.fenronix.wirelessdongguan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.PullToRefreshLayout.OnRefreshListener;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.AllCommentsAdapter;
import com.fenronix.wirelessdongguan.adapter.ViewPagerAdapter;
import com.fenronix.wirelessdongguan.component.GalleryHorizontalScrollView;
import com.fenronix.wirelessdongguan.component.GalleryHorizontalScrollViewAdapter;
import com.fenronix.wirelessdongguan.component.videoview.DensityUtil;
import com.fenronix.wirelessdongguan.component.videoview.FullScreenVideoView;
import com.fenronix.wirelessdongguan.component.videoview.VolumnController;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.PublicService;
import com.fenronix.wirelessdongguan.httpservice.PublicService.PublicHandler;
import com.fenronix.wirelessdongguan.httpservice.PublicService.PublicRequestType;
import com.fenronix.wirelessdongguan.httpservice.VideoShowService;
import com.fenronix.wirelessdongguan.httpservice.VideoShowService.VideoShowServiceHandler;
import com.fenronix.wirelessdongguan.httpservice.VideoShowService.VideoShowServiceRequestType;
import com.fenronix.wirelessdongguan.service.RadioPlayService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetialShowActivity extends Activity implements
		VideoShowServiceHandler, OnClickListener, PublicHandler {

	private RelativeLayout programPlayListLayout, programCommentLayout,
			programSameLayout, programFragmentLayout, programGuessLayout,
			programPraiseLayout, transimitLayout;
	private TextView programPlayListText, programCommentText, cancleBtn, okBtn;
	private ImageView programPlayListImage, programCommentImage,
			programCollectionImage, videoPlayItemImage;
	private ViewPager videoDetialProgramViewpager;
	private TextView programInformationText, programInformationPlayTimes,
			programInformationPraiseTimes, programSameText;
	private ArrayList<View> views = new ArrayList<View>();
	private View view1, view2;
	private GalleryHorizontalScrollView programSameGellary,
			programFragmentGellary, programGuessGellary;
	private ScrollView pulltoRefreshScrollerview;
	private GalleryHorizontalScrollViewAdapter sameGalleryHorizontalScrollViewAdapter,
			fragmentGalleryHorizontalScrollViewAdapter,
			channelGalleryHorizontalScrollViewAdapter;
	// 电台类型
	private int type = 1;
	private RelativeLayout titlebar;
	private String title, videoImage, videourl, viewCount, recordTime,
			wapPlayLink;
	private PullToRefreshLayout commentRefreshView;
	private EditText commentsEdit, commentsFinishEdit;
	private PullableListView commentListview;
	// 所有评论适配器
	private AllCommentsAdapter allCommentsAdapter;
	private PublicService publicService;
	private int cataId, id;
	private RelativeLayout videoLoadFailLayout;
	private int praise = 0;
	private int isFavor = 0;
	int pageNum = 0;
	ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	// 节目单
	private VideoShowService videoShowService;
	ArrayList<HashMap<String, Object>> periodDataSourceArrayList = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> segmentDataSourceArrayList = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> channelDataSourceArrayList = new ArrayList<HashMap<String, Object>>();
	private ImageView fullScreanImage;
	private VolumnController volumnController;
	private FullScreenVideoView mVideo;
	private ImageView mPlay;
	private View mBottomView;
	private TextView mPlayTime, totleTime;
	private SeekBar seekbar;
	private RelativeLayout fullScreenLayout;
	private AudioManager mAudioManager;
	private ProgressBar progressBar;
	private float width;
	private float height1;
	private int startX, startY;
	private int threshold;
	private static final int HIDE_TIME = 5000;
	private float mLastMotionX, mLastMotionY;
	private boolean isClick = true;
	private int playTime;
	private Timer timer;
	SharedPreferences settings;
	private NotificationManager nManager;
	WirelessUser wirelessUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detial);
		PushAgent.getInstance(VideoDetialShowActivity.this).onAppStart();
		videourl = getIntent().getExtras().getString("videourl");
		title = getIntent().getExtras().getString("title");
		videoImage = getIntent().getExtras().getString("videoImage");
		cataId = getIntent().getExtras().getInt("cataId");
		id = getIntent().getExtras().getInt("id");
		type = getIntent().getExtras().getInt("type");
		recordTime = getIntent().getExtras().getString("recordTime");
		viewCount = getIntent().getExtras().getString("viewCount");
		wapPlayLink = getIntent().getExtras().getString("wapPlayLink");
		wirelessUser = WirelessUser.currentUser();
		initView();
		settings = getSharedPreferences("wirelessDongguan", 0);
		nManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (settings.getBoolean("isRun", false)) {
			Intent serviceIntent = new Intent(VideoDetialShowActivity.this,
					RadioPlayService.class);
			stopService(serviceIntent);
			SharedPreferences settings = getSharedPreferences(
					"wirelessDongguan", Activity.MODE_PRIVATE);
			SharedPreferences.Editor localEditor = settings.edit();
			localEditor.putBoolean("isRun", false);
			localEditor.commit();
			cancleNotify();
		}

	}

	// 取消通知
	private void cancleNotify() {
		nManager.cancel(100);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		programPlayListLayout = (RelativeLayout) findViewById(R.id.programPlayListLayout);
		programPlayListLayout.setOnClickListener(onClickListener);
		programCommentLayout = (RelativeLayout) findViewById(R.id.programCommentLayout);
		programCommentLayout.setOnClickListener(onClickListener);
		programPlayListText = (TextView) findViewById(R.id.programPlayListText);
		programCommentText = (TextView) findViewById(R.id.programCommentText);
		programPlayListImage = (ImageView) findViewById(R.id.programPlayListImage);
		programCommentImage = (ImageView) findViewById(R.id.programCommentImage);
		titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		videoDetialProgramViewpager = (ViewPager) findViewById(R.id.videoDetialProgramViewpager);
		LayoutInflater mInflater = getLayoutInflater();
		view1 = mInflater.inflate(R.layout.fragment_video_detial_list, null);
		view2 = mInflater.inflate(R.layout.fragment_video_detial_comment, null);
		views.add(view1);
		views.add(view2);
		publicService = new PublicService(this);
		videoDetialProgramViewpager.setAdapter(new ViewPagerAdapter(this, views,
				null, 2));
		videoDetialProgramViewpager.setCurrentItem(0);
		videoDetialProgramViewpager.setOffscreenPageLimit(3);
		// 设置滑动监听事件
		videoDetialProgramViewpager
				.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						if (position == 0) {
							programPlayListText.setTextColor(Color
									.parseColor("#ff552e"));
							programCommentText.setTextColor(Color
									.parseColor("#333333"));
							programPlayListImage
									.setBackgroundResource(R.color.maincolor);
							programCommentImage
									.setBackgroundResource(R.color.gray4);
						} else if (position == 1) {
							programPlayListText.setTextColor(Color
									.parseColor("#333333"));
							programCommentText.setTextColor(Color
									.parseColor("#ff552e"));
							programPlayListImage
									.setBackgroundResource(R.color.gray4);
							programCommentImage
									.setBackgroundResource(R.color.maincolor);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pageNum = 1;
									publicService._getCommentList(-1, id, 8,
											10, pageNum);
								}
							});
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		programInformationText = (TextView) view1
				.findViewById(R.id.programInformationText);
		programInformationText.setText(title);
		programInformationPlayTimes = (TextView) view1
				.findViewById(R.id.programInformationPlayTimes);
		if (type != 1)
			programInformationPlayTimes.setText(getIntent().getExtras().getString("viewCount") + "次播放");
		programInformationPraiseTimes = (TextView) view1
				.findViewById(R.id.programInformationPraiseTimes);
		programSameText = (TextView) view1.findViewById(R.id.programSameText);
		pulltoRefreshScrollerview = (ScrollView) view1
				.findViewById(R.id.pulltoRefreshScrollerview);
		programFragmentGellary = (GalleryHorizontalScrollView) view1
				.findViewById(R.id.programFragmentGellary);
		programFragmentGellary.setmPager(videoDetialProgramViewpager);
		fragmentGalleryHorizontalScrollViewAdapter = new GalleryHorizontalScrollViewAdapter(
				this, 2, segmentDataSourceArrayList);
		programFragmentGellary
				.setOnItemClickListener(new GalleryHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(View view, int position) {
						id = (int) (segmentDataSourceArrayList.get(position)
								.get("id"));
						videourl = segmentDataSourceArrayList.get(position)
								.get("appleLink").toString();
						title = segmentDataSourceArrayList.get(position)
								.get("fileName").toString();
						videoImage = segmentDataSourceArrayList.get(position)
								.get("videoImage").toString();
						cataId = (int) (segmentDataSourceArrayList
								.get(position).get("cataId"));
						type = 3;
						playVideo(segmentDataSourceArrayList.get(position)
								.get("appleLink").toString());
						programInformationText.setText(title);
						if (wirelessUser == null)
							publicService._getUserOperateEvents(0, id, 8);
						else
							publicService._getUserOperateEvents(
									wirelessUser.userId, id, 8);
						programInformationPlayTimes.setText(segmentDataSourceArrayList.get(position)
								.get("viewCount").toString() + "次播放");
						pulltoRefreshScrollerview.scrollTo(0, 0);
						
					}
				});
		programSameGellary = (GalleryHorizontalScrollView) view1
				.findViewById(R.id.programSameGellary);
		sameGalleryHorizontalScrollViewAdapter = new GalleryHorizontalScrollViewAdapter(
				this, 1, periodDataSourceArrayList);
		programSameGellary
				.setOnItemClickListener(new GalleryHorizontalScrollView.OnItemClickListener() {

					@Override
					public void onClick(View view, int position) {
						id = (int) (periodDataSourceArrayList.get(position)
								.get("id"));
						type = 2;
						videourl = periodDataSourceArrayList.get(position)
								.get("appleLink").toString();
						cataId = (int) (periodDataSourceArrayList
								.get(position).get("cataId"));
						videoImage = periodDataSourceArrayList.get(position)
								.get("videoImage").toString();
						playVideo(periodDataSourceArrayList.get(position)
								.get("appleLink").toString());
						title = periodDataSourceArrayList.get(position)
								.get("fileName").toString();
						programInformationText.setText(title);
						programInformationPlayTimes.setText(periodDataSourceArrayList
								.get(position).get("viewCount") + "次播放");
						if (wirelessUser == null)
							publicService._getUserOperateEvents(0, id, 8);
						else
							publicService._getUserOperateEvents(
									wirelessUser.userId, id, 8);
						videoShowService._getAllVideoList(type, 6, cataId, id);
						pulltoRefreshScrollerview.scrollTo(0, 0);
					}
				});
		programSameGellary.setmPager(videoDetialProgramViewpager);
		programGuessGellary = (GalleryHorizontalScrollView) view1
				.findViewById(R.id.programGuessGellary);
		programGuessGellary.setmPager(videoDetialProgramViewpager);
		channelGalleryHorizontalScrollViewAdapter = new GalleryHorizontalScrollViewAdapter(
				this, 3, channelDataSourceArrayList);
		programGuessGellary
				.setOnItemClickListener(new GalleryHorizontalScrollView.OnItemClickListener() {

					@Override
					public void onClick(View view, int position) {
						type = 1;
						cataId = (int) (channelDataSourceArrayList
								.get(position).get("channelid"));
						videoImage = channelDataSourceArrayList.get(position)
								.get("picUrl").toString();
						videoShowService._getAllVideoList(type, 6, cataId, 0);
						pulltoRefreshScrollerview.scrollTo(0, 0);
					}
				});
		programCollectionImage = (ImageView) view1
				.findViewById(R.id.programCollectionImage);
		programCollectionImage.setOnClickListener(onClickListener);
		programSameLayout = (RelativeLayout) view1
				.findViewById(R.id.programSameLayout);
		programFragmentLayout = (RelativeLayout) view1
				.findViewById(R.id.programFragmentLayout);
		programGuessLayout = (RelativeLayout) view1
				.findViewById(R.id.programGuessLayout);
		programPraiseLayout = (RelativeLayout) view1
				.findViewById(R.id.programPraiseLayout);
		programPraiseLayout.setOnClickListener(onClickListener);
		// 分享
		transimitLayout = (RelativeLayout) view1
				.findViewById(R.id.transimitLayout);
		transimitLayout.setOnClickListener(onClickListener);
		// 视频无法观看
		videoLoadFailLayout = (RelativeLayout) view1
				.findViewById(R.id.videoLoadFailLayout);
		videoLoadFailLayout.setOnClickListener(onClickListener);
		// 评论
		commentRefreshView = (PullToRefreshLayout) view2
				.findViewById(R.id.commentRefreshView);

		commentRefreshView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(android.os.Message msg) {
						commentRefreshView.refreshFinish(0);
						pageNum = 1;
						publicService._getCommentList(-1, id, 8, 10, pageNum);
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(android.os.Message msg) {
						commentRefreshView.refreshFinish(0);
						pageNum++;
						publicService._getCommentList(-1, id, 8, 10, pageNum);
					}
				}.sendEmptyMessageDelayed(0, 1000);

			}
		});
		commentsEdit = (EditText) view2.findViewById(R.id.commentsEdit);
		commentsFinishEdit = (EditText) view2
				.findViewById(R.id.commentsFinishEdit);
		commentListview = (PullableListView) view2
				.findViewById(R.id.commentListview);
		allCommentsAdapter = new AllCommentsAdapter(this, dataSource,
				publicService, 8);
		commentListview.setAdapter(allCommentsAdapter);
		okBtn = (TextView) view2.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				if (commentsFinishEdit.getText().toString().equals(""))
					Toast.makeText(VideoDetialShowActivity.this, "输入不为空！",
							Toast.LENGTH_SHORT).show();
				else {
					// 判断用户是否已经登录
					wirelessUser = WirelessUser.currentUser();
					if (wirelessUser == null) {
						Toast.makeText(VideoDetialShowActivity.this,
								"请登录之后再来评论！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(
								VideoDetialShowActivity.this,
								LoginActivity.class);
						VideoDetialShowActivity.this.startActivity(intent);
					} else {
						publicService._publishComment(wirelessUser.userId, id,
								8, commentsFinishEdit.getText().toString(),
								wirelessUser.headPhotoUrl, wirelessUser.name,
								title);
					}
				}

			}
		});
		cancleBtn = (TextView) view2.findViewById(R.id.cancleBtn);
		cancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
		});
		// 获取收藏状态和点赞数量
		if (wirelessUser == null)
			publicService._getUserOperateEvents(0, id, 8);
		else
			publicService._getUserOperateEvents(wirelessUser.userId, id, 8);

		videoShowService = new VideoShowService(this);
		if (type != 1)
			videoShowService._getAllVideoList(type, 6, cataId, id);
		else
			videoShowService._getAllVideoList(type, 6, cataId, 0);
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_load_image_small)
				.showImageForEmptyUri(R.mipmap.icon_load_image_small)
				.showImageOnFail(R.mipmap.icon_load_image_small)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(
				9)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		volumnController = new VolumnController(this);
		mVideo = (FullScreenVideoView) findViewById(R.id.videoView);
		mVideo.resume();
		mPlay = (ImageView) findViewById(R.id.play_btn);
		mBottomView = findViewById(R.id.bottom_layout);
		fullScreenLayout = (RelativeLayout) findViewById(R.id.fullScreenLayout);
		fullScreanImage = (ImageView) findViewById(R.id.fullScreanImage);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mPlayTime = (TextView) findViewById(R.id.play_time);
		totleTime = (TextView) findViewById(R.id.total_time);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				BaseTools.getWindowsWidth(this), BaseTools.getWindowsHeight(this)*4/12);
		params.addRule(RelativeLayout.BELOW, R.id.titlebar);
		fullScreenLayout.setLayoutParams(params);
		seekbar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		fullScreanImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (VideoDetialShowActivity.this.getResources()
						.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					full(true);
					RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							BaseTools.getWindowsHeight(VideoDetialShowActivity.this));
					layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					fullScreenLayout.setLayoutParams(layoutParams1);
					titlebar.setVisibility(View.GONE);
					fullScreanImage.setBackgroundResource(R.mipmap.ic_fill_media);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					full(false);
					android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							BaseTools.getWindowsWidth(VideoDetialShowActivity.this),
							BaseTools.getWindowsHeight(VideoDetialShowActivity.this)*4/12);
					params.addRule(RelativeLayout.BELOW, R.id.titlebar);
					fullScreenLayout.setLayoutParams(params);
					titlebar.setVisibility(View.VISIBLE);
					fullScreanImage.setBackgroundResource(R.mipmap.ic_full_media);
				}
			}
		});
		mPlay.setOnClickListener(this);
		width = BaseTools.getWindowsWidth(this);
		height1 = BaseTools.getWindowsHeight(this);
		threshold = DensityUtil.dip2px(this, 18);
		videoPlayItemImage = (ImageView) findViewById(R.id.videoPlayItemImage);
		if (type != 1)
			playVideo(videourl);
		videoPlayItemImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(videourl);
			}
		});

	}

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

	private void playVideo(String url) {
		// 添加观看视频的次数
		videoShowService._addWatchVideoCount(id, videourl);
		progressBar.setVisibility(View.VISIBLE);
		mVideo.suspend();
		mVideo.pause();
		mVideo.resume();
		mVideo.seekTo(0);
		videoPlayItemImage.setVisibility(View.GONE);
		mPlay.setImageResource(R.mipmap.video_btn_on);
		mVideo.setVideoURI(Uri.parse(url));
		mVideo.requestFocus();
		mVideo.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
				totleTime.setText(formatTime(mVideo.getDuration()));
				mVideo.seekTo(0);
				mVideo.start();
				if (playTime != 0)
					mVideo.seekTo(playTime);
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				if (timer != null)
					timer.cancel();
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						mHandler.sendEmptyMessage(HANDLER_REFRESH_TIMER);
					}
				}, 0, 1000);
			}
		});
		mVideo.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mPlay.setImageResource(R.mipmap.video_btn_down);
				videoPlayItemImage.setVisibility(View.VISIBLE);
				mVideo.suspend();
				mVideo.pause();
				mVideo.stopPlayback();
			}
		});
		mVideo.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mVideo.suspend();
				mVideo.pause();
				Toast.makeText(VideoDetialShowActivity.this.getApplicationContext(),
						"播放出错,请检查网络！", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		mVideo.setOnTouchListener(mTouchListener);
	}

	private static final int HANDLER_REFRESH_TIMER = 1;
	private float mBrightness = -1f;
	private OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(hideRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {

				int time = (mVideo.getDuration() * progress) / 100;
				mVideo.seekTo(time);
			}
		}
	};
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			showOrHide();
		}
	};

	private OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				mLastMotionY = y;
				startX = (int) x;
				startY = (int) y;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaX = x - mLastMotionX;
				float deltaY = y - mLastMotionY;
				float absDeltaX = Math.abs(deltaX);
				float absDeltaY = Math.abs(deltaY);
				boolean isAdjustAudio = false;
				if (absDeltaX > threshold && absDeltaY > threshold) {
					if (absDeltaX < absDeltaY) {
						isAdjustAudio = true;
					} else {
						isAdjustAudio = false;
					}
				} else if (absDeltaX < threshold && absDeltaY > threshold) {
					isAdjustAudio = true;
				} else if (absDeltaX > threshold && absDeltaY < threshold) {
					isAdjustAudio = false;
				} else {
					return true;
				}
				if (isAdjustAudio) {
					if (x < width / 2f) {
						Display disp = getWindowManager().getDefaultDisplay();
						int windowHeight = disp.getHeight();
						onBrightnessSlide((startY - y) / windowHeight);
					} else {
						if (deltaY > 0) {
							volumeDown(absDeltaY);
						} else if (deltaY < 0) {
							volumeUp(absDeltaY);
						}
					}
				} else {
					if (deltaX > 0) {
						forward(absDeltaX);
					} else if (deltaX < 0) {
						backward(absDeltaX);
					}
				}
				mLastMotionX = x;
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(x - startX) > threshold
						|| Math.abs(y - startY) > threshold) {
					isClick = false;
				}
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
				if (isClick)
					showOrHide();
				isClick = true;
				break;
			default:
				break;
			}
			return true;
		}
	};

	private void backward(float delataX) {
		if (mVideo.getDuration() != 0) {
			int current = mVideo.getCurrentPosition();
			int backwardTime = (int) (delataX / width * mVideo.getDuration());
			int currentTime = current - backwardTime;
			mVideo.seekTo(currentTime);
			seekbar.setProgress(currentTime * 100 / mVideo.getDuration());
			mPlayTime.setText(formatTime(currentTime));
		}
	}

	private void forward(float delataX) {
		if (mVideo.getDuration() != 0) {
			int current = mVideo.getCurrentPosition();
			int forwardTime = (int) (delataX / width * mVideo.getDuration());
			int currentTime = current + forwardTime;
			mVideo.seekTo(currentTime);
			seekbar.setProgress(currentTime * 100 / mVideo.getDuration());
			mPlayTime.setText(formatTime(currentTime));
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		String hms = formatter.format(time);
		return hms;
	}

	/**
	 * 返回上一个页面
	 * 
	 * @param v
	 */
	public void backBtn(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (VideoDetialShowActivity.this.getResources().getConfiguration()
					.orientation == Configuration.ORIENTATION_PORTRAIT) {
				finish();
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						BaseTools.getWindowsHeight(VideoDetialShowActivity.this) / 2);
				params.addRule(RelativeLayout.BELOW, R.id.titlebar);
				fullScreenLayout.setLayoutParams(params);
				fullScreanImage
				.setBackgroundResource(R.mipmap.ic_full_media);
				full(false);
				titlebar.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void volumeDown(float delatY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int down = (int) (delatY / height1 * max * 3);
		int volume = Math.max(current - down, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int transformatVolume = volume * 100 / max;
		volumnController.show(transformatVolume);
	}

	private void volumeUp(float delatY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int) (delatY / height1 * max * 3);
		int volume = Math.min(current + up, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int transformatVolume = volume * 100 / max;
		volumnController.show(transformatVolume);
	}

	private void onBrightnessSlide(float percent) {
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f) {
				mBrightness = 0.50f;
			}
			if (mBrightness < 0.01f) {
				mBrightness = 0.01f;
			}
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_REFRESH_TIMER:
				if (mVideo.getCurrentPosition() > 0) {
					mPlayTime
							.setText(formatTime(mVideo.getCurrentPosition()));
					int progress;
					if (mVideo.getDuration() != 0) {
						progress = (mVideo.getCurrentPosition() * 100)
								/ mVideo.getDuration();
					} else {
						progress = 0;
					}
					seekbar.setProgress(progress);
					if (mVideo.getCurrentPosition() > mVideo.getDuration() - 100) {
						mPlayTime.setText("00:00");
						seekbar.setProgress(0);
					}
					seekbar.setSecondaryProgress(mVideo
							.getBufferPercentage());
				} else {
					mPlayTime.setText("00:00");
					seekbar.setProgress(0);
				}

				break;
			case 2:
				showOrHide();
				break;
			default:
				break;
			}
		}
	};
	DisplayImageOptions options1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(0);
		if (timer != null)
			timer.cancel();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		default:
			break;
		}
	}

	private void showOrHide() {
		if (mBottomView.getVisibility() == View.VISIBLE) {
			mBottomView.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.option_leave_from_bottom);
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
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.option_entry_from_bottom);
			mBottomView.startAnimation(animation);
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	private class AnimationImp implements AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.programPlayListLayout:
				videoDetialProgramViewpager.setCurrentItem(0);
				break;
			case R.id.programCommentLayout:
				videoDetialProgramViewpager.setCurrentItem(1);
				break;
			case R.id.videoLoadFailLayout:
				if (type == 1)
					videoShowService._getAllVideoList(type, 6, cataId, 0);
				else
					videoShowService._getAllVideoList(type, 6, cataId, id);
				break;
			case R.id.transimitLayout:
				String taget = "http://zhushou.360.cn/detail/index/soft_id/3062633?recrefer=SE_D_%E4%B8%9C%E8%8E%9E%E9%98%B3%E5%85%89%E7%BD%91";
				Cache cache = Cache.currentCache();
				if (cache != null) {
					JSONObject json = null;
					String json_headactivity = cache.headActivity;
					if (json_headactivity != null) {
						try {
							json = new JSONObject(json_headactivity);
						} catch (Exception e) {

						}
						JSONObject json_param = json.optJSONObject("paramList");
						JSONObject json_startAdv = json.optJSONObject("startAdv");
						if (json_param != null) {
							taget = json_param.optString("video_shareurl");
						}
					}
				}
				ShareUtil.getInstance(VideoDetialShowActivity.this);
				ShareUtil.shareBoardShow(taget
						+ "?catalogId="
						+ cataId
						+ "&videoid=" + id, title
						,
						"我正在东莞阳光台观看视频，你也快来看看吧！", videoImage);
				break;
			case R.id.programPraiseLayout:
				publicService._praise(id, 8, -1);
				break;
			case R.id.programCollectionImage:
				// 判断用户是否已经登录
				wirelessUser = WirelessUser.currentUser();
				if (wirelessUser != null) {
					if (isFavor == 0) {
						publicService._favor(wirelessUser.userId, id, 8, 1,
								videourl, videoImage, title);
					} else {
						publicService._favor(wirelessUser.userId, id, 8, -1,
								videourl, videoImage, title);
					}
				} else {
					Toast.makeText(VideoDetialShowActivity.this, "请登录之后再来收藏！",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(VideoDetialShowActivity.this,
							LoginActivity.class);
					VideoDetialShowActivity.this.startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onGetNewsVideoFinish(JSONObject response) {
	}

	@Override
	public void onGetCarefullChosenVideoFinish(JSONObject response) {
	}

	@Override
	public void onGetVideoSingleFinish(JSONObject response) {
	}

	@Override
	public void onGetVideoAllListFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			periodDataSourceArrayList.clear();
			JSONArray period = response.optJSONArray("period");
			if (period.length() > 0) {
				for (int i = 0; i < period.length(); i++) {
					JSONObject periodJson = period.optJSONObject(i);
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("fileName", periodJson.optString("fileName"));
					hashMap.put("id", periodJson.optInt("id"));
					hashMap.put("videoImage",
							periodJson.optString("videoImage"));
					hashMap.put("recordTime",
							periodJson.optString("recordTime"));
					hashMap.put("wapPlayLink",
							periodJson.optString("wapPlayLink"));
					hashMap.put("appleLink", periodJson.optString("appleLink"));
					JSONObject catalog = periodJson.optJSONObject("catalog");
					hashMap.put("cataId", catalog.optInt("id"));
					hashMap.put("catalogName", catalog.optString("catalogName"));
					JSONObject vodFileSub = periodJson
							.optJSONObject("vodFileSub");
					hashMap.put("viewCount", vodFileSub.optInt("viewCount"));
					programSameText.setText(catalog.optString("catalogName"));
					periodDataSourceArrayList.add(hashMap);
					if (i == 0) {
						if (type == 1) {
							programInformationPlayTimes.setText(vodFileSub.optInt("viewCount") + "次播放");
							videourl = periodJson.optString("appleLink");
							title = periodJson.optString("fileName");
							id = periodJson.optInt("id");
							programInformationText.setText(periodJson
									.optString("fileName"));
							if (wirelessUser == null)
								publicService._getUserOperateEvents(0, id, 8);
							else
								publicService._getUserOperateEvents(
										wirelessUser.userId, id, 8);
							// 获取评论列表
							publicService._getCommentList(-1, id, 8, 10,
									pageNum);
							playVideo(periodJson.optString("appleLink"));
						}
					}
				}
				programSameGellary.initDatas(sameGalleryHorizontalScrollViewAdapter);
				programSameLayout.setVisibility(View.VISIBLE);
			} else
				programSameLayout.setVisibility(View.GONE);
			segmentDataSourceArrayList.clear();
			if (response.has("segment")) {
				JSONArray segment = response.optJSONArray("segment");
				if (segment.length() > 0) {
					for (int i = 0; i < segment.length(); i++) {
						JSONObject segmentJson = segment.optJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("fileName",
								segmentJson.optString("fileName"));
						hashMap.put("id", segmentJson.optInt("id"));
						hashMap.put("videoImage",
								segmentJson.optString("videoImage"));
						hashMap.put("wapPlayLink",
								segmentJson.optString("wapPlayLink"));
						hashMap.put("appleLink",
								segmentJson.optString("appleLink"));
						JSONObject catalog = segmentJson
								.optJSONObject("catalog");
						hashMap.put("cataId", catalog.optInt("id"));
						hashMap.put("catalogName",
								catalog.optString("catalogName"));
						JSONObject vodFileSub = segmentJson
								.optJSONObject("vodFileSub");
						hashMap.put("mediaPlayDate",
								vodFileSub.optString("mediaPlayDate"));
						hashMap.put("viewCount", vodFileSub.optInt("viewCount"));
						segmentDataSourceArrayList.add(hashMap);
					}
					programFragmentGellary
							.initDatas(fragmentGalleryHorizontalScrollViewAdapter);
					programFragmentLayout.setVisibility(View.VISIBLE);
				} else
					programFragmentLayout.setVisibility(View.GONE);
			} else
				programFragmentLayout.setVisibility(View.GONE);
			if (response.has("channel")) {
				channelDataSourceArrayList.clear();
				JSONArray channel = response.optJSONArray("channel");
				if (channel.length() > 0) {
					for (int i = 0; i < channel.length(); i++) {
						JSONObject channelJson = channel.optJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("name", channelJson.optString("name"));
						hashMap.put("picUrl", channelJson.optString("picUrl"));
						hashMap.put("abstracts",
								channelJson.optString("abstracts"));
						hashMap.put("channelid",
								channelJson.optInt("channelid"));
						hashMap.put("channelTime",
								channelJson.optString("channelTime"));
						channelDataSourceArrayList.add(hashMap);
					}
					programGuessGellary
							.initDatas(channelGalleryHorizontalScrollViewAdapter);
					programGuessLayout.setVisibility(View.VISIBLE);
				} else
					programGuessLayout.setVisibility(View.GONE);
			} else
				programGuessLayout.setVisibility(View.GONE);
			videoLoadFailLayout.setVisibility(View.GONE);
		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
			programSameLayout.setVisibility(View.GONE);
			programFragmentLayout.setVisibility(View.GONE);
			programGuessLayout.setVisibility(View.GONE);
			videoLoadFailLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onPublishCommentFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			commentsFinishEdit.setText("");
			commentsEdit.setText("");
			showMsg("评论成功，后台审核中～");
		} else {
			showMsg("评论失败，请重试～");
		}
	}

	@Override
	public void onDeleteCommentFinish(JSONObject response) {
	}

	@Override
	public void onGetCommentListFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			if (pageNum <= 1)
				dataSource.clear();
			JSONArray dataArray = response.optJSONArray("commentList");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject data = dataArray.optJSONObject(i);
				Date createTime = new Date(data.optLong("createTime"));
				HashMap<String, Object> hash = new HashMap<String, Object>();
				hash.put("logicId", data.optInt("logicId"));
				hash.put("userId", data.optInt("userId"));
				hash.put("docId", data.optInt("docId"));
				hash.put("docType", data.optInt("docType"));
				hash.put("content", data.optString("content"));
				hash.put("headPhoto", data.optString("headPhoto"));
				hash.put("userName", data.optString("userName"));
				hash.put("title", data.optString("title"));
				hash.put("islike", 0);
				hash.put("createTime", createTime);
				hash.put("totalLikes", data.optInt("totalLikes"));
				hash.put("totalComments", data.optInt("totalComments"));
				dataSource.add(hash);
			}
			allCommentsAdapter.notifyDataSetChanged();
		} else
			showMsg("获取评论失败，请下拉重试~");
	}

	@Override
	public void onPraiseFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			praise++;
			programInformationPraiseTimes.setText(praise + " 赞");
		} else {
			showMsg("点赞失败，请重试！");
		}
	}

	@Override
	public void onGetUserOpearteEventFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			isFavor = response.optInt("isFavor");
			if (isFavor == 0) {
				programCollectionImage.setSelected(false);
			} else {
				programCollectionImage.setSelected(true);
			}
			praise = response.optInt("totalLikes");
			programInformationPraiseTimes
					.setText(response.optInt("totalLikes") + " 赞");
		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
		}

	}

	@Override
	public void onFavorFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			if (isFavor == 0) {
				showMsg("收藏成功!");
				isFavor = 1;
				programCollectionImage.setSelected(true);
			} else {
				showMsg("取消收藏成功!");
				isFavor = 0;
				programCollectionImage.setSelected(false);
			}
		} else {
			String msg = response.optString("resMsg");
			showMsg(msg);
		}
	}

	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(VideoDetialShowActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		if (tag == PublicRequestType.FAVOR.ordinal()) {
			showMsg("收藏失败，请检查网络重试~");
		} else if (tag == PublicRequestType.GET_USER_OPERATE_EVENTS.ordinal()) {
		} else if (tag == PublicRequestType.PRAISE.ordinal()) {
			showMsg("点赞失败，请检查网络重试~");
		} else if (tag == PublicRequestType.GET_COMMENT_LIST.ordinal()) {
			showMsg("获取评论失败，请下拉重试~");
		} else if (tag == PublicRequestType.PUBLISH_COMMENT.ordinal()) {
			showMsg("评论失败，请检查网络重试～");
		} else if (tag == VideoShowServiceRequestType.GET_ALLVIDEOLIST
				.ordinal()) {
			showMsg("节目单获取失败，请检查您的网络设置~");
		}
	}

	@Override
	public void onGetFavorListFinish(JSONObject response) {
	}

	@Override
	public void onPublishSunnetCommentFinish(JSONObject response) {
	}

	@Override
	public void onGetSunnetCommentListFinish(JSONObject response) {
	}

	@Override
	public void addWatchVideoCount(JSONObject response) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
