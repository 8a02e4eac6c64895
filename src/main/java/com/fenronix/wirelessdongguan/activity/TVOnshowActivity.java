package com.fenronix.wirelessdongguan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.ijkplayer_demo.widget.media.IjkVideoView;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.adapter.TVOnshowProgramAdapter;
import com.fenronix.wirelessdongguan.component.videoview.DensityUtil;
import com.fenronix.wirelessdongguan.component.videoview.VolumnController;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.TVOnshowService;
import com.fenronix.wirelessdongguan.service.RadioPlayService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShareUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TVOnshowActivity extends Activity implements TVOnshowService.TVOnshowServiceHandler, View.OnClickListener { 
	private String broadcastName;
	private int nowWantchChannel;
	private  TextView channelText;
	private TVOnshowProgramAdapter saImageAdapter;
	private ListView weekProgramList;
	private ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
	private RelativeLayout week1Layout,week2Layout,week3Layout,week4Layout,week5Layout,
	week6Layout,week7Layout;
	private ImageView fullScreanImage;

	
	private TextView weekOneText,weekTwoText,weekThreeText,weekFourText,weekFiveText,
	weekSixText,weekSevenText;
	private ImageView weekOneImage,weekTwoImage,weekThreeImage,weekFourImage,
	weekFiveImage,weekSixImage,weekSevenImage;
	
	private int nowYear,nowMonth,nowDay,nowWeekDay;
	private TextView weekProgramNothing;
	private TVOnshowService tvOnshowService;
	private ProgressBar progressBar;
	private RelativeLayout titlebar;
	private SeekBar seekbar;
	private ImageView orderPlayText;
	private Timer timer;
	
	private AudioManager mAudioManager;
	private float mBrightness = -1f;
	/** 屏幕的宽度 */ 
	private float width;
	/** 屏幕的高度 */ 
	private float height;
	private float mLastMotionY;
	private float mLastMotionX;
	/** 判断左右滑动的阈值 ， 最小阈值 */ 
	private int threshold;
	private View mBottomView;
	
	private RelativeLayout fullScreenLayout;

	  private static final int HIDE_TIME = 5000;
	  private IjkVideoView mVideo;

	  private boolean playerSupport;

	  private VolumnController volumnController;

	  private ImageView mPlay;
	  private int playTime;
	JSONObject paramList = null;
	Cache cache;
	private int logo;
	SharedPreferences settings;
	private NotificationManager nManager;
	String dgrtv1_url;
	String dgrtv2_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvonshow);
		PushAgent.getInstance(this).onAppStart();
		nowWantchChannel = getIntent().getExtras().getInt("nowwatchchannel");
		broadcastName = getIntent().getExtras().getString("broadcastName");
		logo = getIntent().getExtras().getInt("logo");
	
		initView();
		
		Calendar c = Calendar.getInstance();
		nowYear = c.get(Calendar.YEAR);
		nowMonth = (c.get(Calendar.MONTH))+1;
		nowDay = c.get(Calendar.DAY_OF_MONTH);
		String nowDayString =nowYear+"-"+ nowMonth+"-"+nowDay+"";
		
		tvOnshowService = new TVOnshowService(this);
		//获取一个频道某天的节目列表
		tvOnshowService._getOneDayProgramListInfo(nowWantchChannel, nowDayString);

		
		
		
		settings = TVOnshowActivity.this.getSharedPreferences("wirelessDongguan", 0);
		nManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE); 
		if(settings.getBoolean("isRun", false)){
			Intent intent = new Intent(this, RadioPlayService.class);
			stopService(intent);
			SharedPreferences settings = TVOnshowActivity.this.getSharedPreferences("wirelessDongguan", 0);
			Editor localEditor = settings.edit();
			localEditor.putBoolean("isRun", false);
			localEditor.commit();
			cancleNotify();
		
		}
		
		if(!BaseTools.getCurrentNetType(this).equals("wifi")){
			Toast.makeText(TVOnshowActivity.this, "当前不是WIFI播放，请注意您的网络流量~", 0).show();
		}
		
	}
	private void cancleNotify(){
		nManager.cancel(100);
	}
	private void initView() {
		
		//先从缓存的头部数据中获取参数列表
		cache=Cache.currentCache();
	    if (cache!=null) {
	    	String headJson = cache.headActivity;
	    	 if (headJson!=null) {
	 		    JSONObject response = null;
	 			try {
	 				response = new JSONObject(headJson);
	 			} catch (Exception e) {
	 			}
	 			if (response!=null) {
	 				paramList = response.optJSONObject("paramList");
	 			}
	 		}
		}
	    
		channelText = (TextView) findViewById(R.id.channelText);
		if (nowWantchChannel == 5) {
			channelText.setText("新闻综合");
		}else if(nowWantchChannel == 6){
			channelText.setText("公共频道");
		}
		
		weekProgramList = (ListView) findViewById(R.id.weekProgramList);
		weekProgramList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		saImageAdapter = new TVOnshowProgramAdapter(TVOnshowActivity.this,dataSource);
		weekProgramList.setAdapter(saImageAdapter);
		
		orderPlayText = (ImageView) findViewById(R.id.orderPlayText);
		orderPlayText.setOnClickListener(onClickListener);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		week1Layout = (RelativeLayout) findViewById(R.id.week1Layout);
		week1Layout.setOnClickListener(onClickListener);
		week2Layout = (RelativeLayout) findViewById(R.id.week2Layout);
		week2Layout.setOnClickListener(onClickListener);
		week3Layout = (RelativeLayout) findViewById(R.id.week3Layout);
		week3Layout.setOnClickListener(onClickListener);
		week4Layout = (RelativeLayout) findViewById(R.id.week4Layout);
		week4Layout.setOnClickListener(onClickListener);
		week5Layout = (RelativeLayout) findViewById(R.id.week5Layout);
		week5Layout.setOnClickListener(onClickListener);
		week6Layout = (RelativeLayout) findViewById(R.id.week6Layout);
		week6Layout.setOnClickListener(onClickListener);
		week7Layout = (RelativeLayout) findViewById(R.id.week7Layout);
		week7Layout.setOnClickListener(onClickListener);
		
		weekOneText = (TextView) findViewById(R.id.weekOneText);
		weekTwoText = (TextView) findViewById(R.id.weekTwoText);
		weekThreeText = (TextView) findViewById(R.id.weekThreeText);
		weekFourText = (TextView) findViewById(R.id.weekFourText);
		weekFiveText = (TextView) findViewById(R.id.weekFiveText);
		weekSixText = (TextView) findViewById(R.id.weekSixText);
		weekSevenText = (TextView) findViewById(R.id.weekSevenText);
		
		weekOneImage = (ImageView) findViewById(R.id.weekOneImage);
		weekTwoImage = (ImageView) findViewById(R.id.weekTwoImage);
		weekThreeImage = (ImageView) findViewById(R.id.weekThreeImage);
		weekFourImage = (ImageView) findViewById(R.id.weekFourImage);
		weekFiveImage = (ImageView) findViewById(R.id.weekFiveImage);
		weekSixImage = (ImageView) findViewById(R.id.weekSixImage);
		weekSevenImage = (ImageView) findViewById(R.id.weekSevenImage);
		
		weekProgramNothing = (TextView) findViewById(R.id.weekProgramNothing);
		titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		seekbar.setEnabled(false);
		
		//set week
		Calendar cal=Calendar.getInstance(); //得到日历
		int weekDay = cal.get(Calendar.DAY_OF_WEEK);
		nowWeekDay = weekDay;
		switchView(weekDay);
		
		volumnController=new VolumnController(this);
		  
		      try {
		            IjkMediaPlayer.loadLibrariesOnce(null);
		            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		            playerSupport = true;
		          } catch (Throwable e) {
		            Log.e("GiraffePlayer", "loadLibraries error", e);
		          }
		      
		      mVideo = (IjkVideoView) findViewById(R.id.videoview);
		      mPlay=(ImageView) findViewById(R.id.play_btn);
		      mBottomView=findViewById(R.id.bottom_layout);
		      
		      fullScreenLayout = (RelativeLayout) findViewById(R.id.fullScreenLayout);
		      fullScreanImage=(ImageView) findViewById(R.id.fullScreanImage);
		      
		      mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		      
		      
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, BaseTools.getWindowsHeight(this)*4/12);
				params.addRule(RelativeLayout.BELOW, R.id.titlebar);
				fullScreenLayout.setLayoutParams(params);
				fullScreanImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
						{
							//竖屏
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							full(true);
							RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BaseTools.getWindowsHeight(TVOnshowActivity.this));
							layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							fullScreenLayout.setLayoutParams(layoutParams);
							titlebar.setVisibility(View.GONE);
							fullScreanImage.setBackgroundResource(R.mipmap.ic_fill_media);

						}
						else
						{
							//横屏
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							full(false);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									BaseTools.getWindowsWidth(TVOnshowActivity.this), BaseTools.getWindowsHeight(TVOnshowActivity.this)*4/12);
							params.addRule(RelativeLayout.BELOW, R.id.titlebar);
							fullScreenLayout.setLayoutParams(params);
							titlebar.setVisibility(View.VISIBLE);
							fullScreanImage.setBackgroundResource(R.mipmap.ic_full_media);
						}
					}
				});
				width = BaseTools.getWindowsWidth(this);
				height = BaseTools.getWindowsHeight(this);
				threshold = DensityUtil.dip2px(TVOnshowActivity.this, 18);
		      
	      mPlay.setOnClickListener(TVOnshowActivity.this);
	      if (playerSupport) {
	    	  playVideo();
	      }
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
	private void playVideo(){
		progressBar.setVisibility(View.VISIBLE);
		if (paramList!=null) {
			dgrtv1_url = paramList.optString("dgrtv1_url");
			dgrtv2_url = paramList.optString("dgrtv2_url");
		}else{
			dgrtv1_url = "http://mtv.tvstream.example/dgrtv1/playlist.m3u8";
			dgrtv2_url = "http://mtv.tvstream.example/dgrtv2/playlist.m3u8";
		}
	      mVideo.setAspectRatio(4);
	      mVideo.requestFocus();
	      mVideo.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(IMediaPlayer mp) {
					progressBar.setVisibility(View.GONE);
					mHandler.removeCallbacks(hideRunnable);
					mHandler.postDelayed(hideRunnable, HIDE_TIME);
					
					if (timer != null)
						timer.cancel();
					timer = new Timer();
			          TimerTask task = new TimerTask() {
			            @Override
			            public void run() {
			              mHandler.sendEmptyMessage(3);
			            }
			          };
			          timer.schedule(task, 0, 1000);
					
				}
			});
	      
	      mVideo.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(IMediaPlayer mp) {
					
					mPlay.setImageResource(R.mipmap.video_btn_down);
				}
			});
	      mVideo.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
					mVideo.suspend();
					mVideo.pause();
					Toast.makeText(getApplicationContext(), "播放出错,请检查网络！", Toast.LENGTH_SHORT).show();
					
					return true;
				}
			});
	      if (nowWantchChannel == 5) {
	    	  mVideo.setVideoPath(dgrtv1_url);
		}else if(nowWantchChannel == 6){
	    	  mVideo.setVideoPath(dgrtv2_url);
		}
	      
	      mVideo.setOnTouchListener(mTouchListener);
	      mVideo.start();
	      mVideo.requestFocus();
	}
	
	private boolean isClick=true;
	
	@SuppressLint("HandlerLeak")
	  private Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	      super.handleMessage(msg);
	      switch (msg.what) {
	        case 2:
	          showOrHide();
	          break;
	      }
	    }
	  };
	  
	  private void hideAll(){
		  weekOneText.setTextColor(Color.parseColor("#333333"));
		  weekTwoText.setTextColor(Color.parseColor("#333333"));
		  weekThreeText.setTextColor(Color.parseColor("#333333"));
		  weekFourText.setTextColor(Color.parseColor("#333333"));
		  weekFiveText.setTextColor(Color.parseColor("#333333"));
		  weekSixText.setTextColor(Color.parseColor("#333333"));
		  weekSevenText.setTextColor(Color.parseColor("#333333"));
		  
		  weekOneImage.setVisibility(View.GONE);
		  weekTwoImage.setVisibility(View.GONE);
		  weekThreeImage.setVisibility(View.GONE);
		  weekFourImage.setVisibility(View.GONE);
		  weekFiveImage.setVisibility(View.GONE);
		  weekSixImage.setVisibility(View.GONE);
		  weekSevenImage.setVisibility(View.GONE);
	  }

	@SuppressWarnings("static-access")
	private void switchView(int weekDay) {
		hideAll();
			switch (weekDay) {
			case 1://星期日 7
				weekSevenText.setTextColor(Color.parseColor("#ff552e"));
				weekSevenImage.setVisibility(View.VISIBLE);
				
				break;
			case 2://星期一 1
				weekOneText.setTextColor(Color.parseColor("#ff552e"));
				weekOneImage.setVisibility(View.VISIBLE);
				
				break;
			case 3://星期二 2
				weekTwoText.setTextColor(Color.parseColor("#ff552e"));
				weekTwoImage.setVisibility(View.VISIBLE);
				
				break;
			case 4://星期三 3
				weekThreeText.setTextColor(Color.parseColor("#ff552e"));
				weekThreeImage.setVisibility(View.VISIBLE);
				
				break;
			case 5://星期四 4
				weekFourText.setTextColor(Color.parseColor("#ff552e"));
				weekFourImage.setVisibility(View.VISIBLE);
				
				break;
			case 6://星期五 5
				weekFiveText.setTextColor(Color.parseColor("#ff552e"));
				weekFiveImage.setVisibility(View.VISIBLE);
				
				break;
			case 7://星期六 6 
				weekSixText.setTextColor(Color.parseColor("#ff552e"));
				weekSixImage.setVisibility(View.VISIBLE);
				
				break;
			}
	}

	@Override
	public void onRequestFailed(int errorType, int operateCode) {
		this.showMsg("获取失败");
		weekProgramNothing.setVisibility(View.VISIBLE);
	}

	/** The date of the given day of this month, as the guide asks for it; a day before the 1st or past the month's end lies in the month beside. */
	private String dateOf(int day) {
		Calendar c = Calendar.getInstance();
		c.set(nowYear, nowMonth - 1, day);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private OnClickListener onClickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.orderPlayText:
				Intent intent = new Intent(TVOnshowActivity.this,
						VideoOnCommandActivity.class);
				TVOnshowActivity.this.startActivity(intent);

				break;
			case R.id.week1Layout:
						
				switchView(2);
				
				int day2 = nowDay;
				switch (TVOnshowActivity.this.nowWeekDay) {
				case 1:
					day2 = nowDay-6;
					break;
				case 2:
					day2 = nowDay;
					break;
				case 3:
					day2 = nowDay-1;
					break;
				case 4:
					day2 = nowDay-2;
					break;
				case 5:
					day2 = nowDay-3;
					break;
				case 6:
					day2 = nowDay-4;
					break;
				case 7:
					day2 = nowDay-5;
					break;
				}
				
				String nowDayString = dateOf(day2);
				tvOnshowService._getOneDayProgramListInfo(nowWantchChannel, nowDayString);

				break;
			case R.id.week2Layout:
				
				switchView(3);
				
				int day3 = nowDay;
				switch (TVOnshowActivity.this.nowWeekDay) {
				case 1:
					day3 = nowDay-5;
					break;
				case 2:
					day3 = nowDay+1;
					break;
				case 3:
					day3 = nowDay;
					break;
				case 4:
					day3 = nowDay-1;
					break;
				case 5:
					day3 = nowDay-2;
					break;
				case 6:
					day3 = nowDay-3;
					break;
				case 7:
					day3 = nowDay-4;
					break;
				}
				
				String nowDayString2 = dateOf(day3);
				tvOnshowService._getOneDayProgramListInfo(nowWantchChannel, nowDayString2);

				break;
			case R.id.week3Layout:
				
				switchView(4);
				
				int day4 = nowDay;
				switch (TVOnshowActivity.this.nowWeekDay) {
				case 1:
					day4 = nowDay-4;
					break;
				case 2:
					day4 = nowDay+2;
					break;
				case 3:
					day4 = nowDay+1;
					break;
				case 4:
					day4 = nowDay;
					break;
				case 5:
					day4 = nowDay-1;
					break;
				case 6:
					day4 = nowDay-2;
					break;
				case 7:
					day4 = nowDay-3;
					break;
				}
				
				String nowDayString3 = dateOf(day4);
				tvOnshowService._getOneDayProgramListInfo(nowWantchChannel, nowDayString3);

				break;
			case R.id.week4Layout:
				
				switchView(5);
				
				int day5 = nowDay;
				switch (TVOnshowActivity.this.nowWeekDay) {
				case 1:
					day5 = nowDay-3;
					break;
				case 2:
					day5 = nowDay+3;
					break;
				case 3:
					day5 = nowDay+2;
					break;
				case 4:
					day5 = nowDay+1;
					break;
				case 5:
					day5 = nowDay;
					break;
				case 6:
					day5 = nowDay-1;
					break;
				case 7:
					day5 = nowDay-2;
					break;
				}
				
				String nowDayString4 = dateOf(day5);
				tvOnshowService._getOneDayProgramListInfo(nowWantchChannel, nowDayString4);

				break;
			case R.id.week5Layout:
				
				switchView(6);
				
				int day6 = nowDay;
				switch (TVOnshowActivity.this.nowWeekDay) {
				case 1:
					day6 = nowDay-2;
					break;
				case 2:
					day6 = nowDay+4;
					break;
				case 3:
					day6 = nowDay+3;
					break;
				case 4:
					day6 = nowDay+2;
					break;
				case 5:
					day6 = nowDay+1;
					break;
				case 6:
					day6 = nowDay;
					break;
				case 7:
					day6 = nowDay-1;
					break;
				}
				
				String nowDayString5 = dateOf(day6);
				tvOnshowService._getOneDayProgramListInfo(nowWantchChannel, nowDayString5);

				break;
			case R.id.week6Layout:
				
				switchView(7);
				
				int day7 = nowDay;
				switch (TVOnshowActivity.this.nowWeekDay) {
				case 1:
					day7 = nowDay-1;
					break;
				case 2:
					day7 = nowDay+5;
					break;
				case 3:
					day7 = nowDay+4;
					break;
				case 4:
					day7 = nowDay+3;
					break;
				case 5:
					day7 = nowDay+2;
					break;
				case 6:
					day7 = nowDay+1;
					break;
				case 7:
					day7 = nowDay;
					break;
				}
				
				String nowDayString6 = dateOf(day7);
				tvOnshowService._getOneDayProgramListInfo(nowWantchChannel, nowDayString6);

				break;
			case R.id.week7Layout:
				
				switchView(1);
				
				int day = nowDay;
				switch (TVOnshowActivity.this.nowWeekDay) {
				case 1:
					day = nowDay;
					break;
				case 2:
					day = nowDay+6;
					break;
				case 3:
					day = nowDay+5;
					break;
				case 4:
					day = nowDay+4;
					break;
				case 5:
					day = nowDay+3;
					break;
				case 6:
					day = nowDay+2;
					break;
				case 7:
					day = nowDay+1;
					break;
				}
				
				String nowDayString7 = dateOf(day);
				tvOnshowService._getOneDayProgramListInfo(nowWantchChannel, nowDayString7);

				break;

			default:
				break;
			}
			
		}
	};

	@Override
	public void onGetOnedayProgramListFinish(JSONObject response) {
		dataSource.clear();
		JSONArray rows = response.optJSONArray("program");
		if (rows.length()==0) {
			weekProgramNothing.setVisibility(View.VISIBLE);
		}else{
			weekProgramNothing.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < rows.length(); i++) {
			
			JSONObject json=rows.optJSONObject(i);
			String p_date = json.optString("p_date");
			String s = json.optString("p_content").replace("%u", "\\u");
			try {
				s = URLDecoder.decode(s,"utf-8");
				String[] program = s.split("<br>");
				for (int j = 0; j < program.length; j++) {
					HashMap<String, Object> hash = new HashMap<String, Object>();
					String[] timeAndProgram = program[j].split("&nbsp;&nbsp;");
						hash.put("programtime",timeAndProgram[0]);
						if(timeAndProgram.length>1){
							hash.put("program",timeAndProgram[1]);
						}else{
							hash.put("program","当时段暂无节目单");	
						}
						
						if (j!=program.length-1) {
							hash.put("nextprogramtime",program[j+1].split("&nbsp;&nbsp;")[0]);
						}
						hash.put("p_date",p_date);
						dataSource.add(hash);
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
		saImageAdapter.notifyDataSetChanged();
		
	}
	
	private Runnable hideRunnable=new Runnable() {

		@Override
		public void run() {
			showOrHide();
		}
	};
	
	private OnTouchListener mTouchListener = new OnTouchListener() {
		private int startX ;
		private int startY;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final float x = event.getX();
			final float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mLastMotionX = x;
				mLastMotionY = y;
				startX = (int) x;
				startY = (int) y;
				
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				float deltaX =  x-mLastMotionX ;
				float deltaY = y-mLastMotionY;
				float absDeltaX = Math.abs(deltaX);
				float absDeltaY = Math.abs(deltaY);
				boolean isDownward = false;
				//判断是上下滑动还是左右滑动
				if(absDeltaX > threshold && absDeltaY > threshold){
					if(absDeltaX < absDeltaY){
						isDownward = true;
					}else{
						isDownward = false;
					}
					
				} else if(absDeltaX < threshold && absDeltaY > threshold){
					isDownward = true;
				} else if(absDeltaX > threshold && absDeltaY < threshold){
					isDownward = false;
				} else {
					// 移动距离不足，保留上次的起点继续累计
					break;
				}
				//上下滑动
				if (isDownward) {
					
					if (x < width / 2) {
						Display disp = getWindowManager()
								.getDefaultDisplay();
						int windowHeight = disp.getHeight();
						onBrightnessSlide((float) (startY - y) / windowHeight);
					} else {
						if (deltaY > 0) {
							volumeDown(absDeltaY);
						} else if(deltaY < 0){
							volumeUp(absDeltaY);
						}
						
					}
				}
				mLastMotionX = x;
				mLastMotionY = y;
			}
				break;
			case MotionEvent.ACTION_UP: {
				if(Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold){
					isClick = false;
				}
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
				if(isClick){
					showOrHide();
				}
				isClick = true; 
			}
				break;

			}
			
			return true;
		}

	};
	
	private void volumeDown(float delatY) {
		final int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int down = (int) ((delatY / height) * max * 3);
		int volume = Math.max(current - down, 0);
		
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		
		int transformatVolume=volume*100/max;
		
		volumnController.show(transformatVolume);
	}

	private void volumeUp(float delatY) {
		final int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int) ((delatY / height) * max * 3); 
		int volume = (int) Math.min(current + up, max);  
		
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int sss=volume*100/max;
		

		volumnController.show(sss);
	}

	private void onBrightnessSlide(float percent) {
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;

		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);
		
	}
	
	private void showOrHide(){
		if (mBottomView.getVisibility() == View.VISIBLE) {
		      mBottomView.clearAnimation();
		      Animation animation=  AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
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
		      Animation animation=  AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
		      mBottomView.startAnimation(animation);
		      mHandler.removeCallbacks(hideRunnable);
		      mHandler.postDelayed(hideRunnable, HIDE_TIME);
		    }
	}
	
	private  class AnimationImp implements AnimationListener {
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
	

	 public void backBtn(View v){
		 finish();
	 }
	  
	  public void shareBtn(View v){
		  String url="http://zhushou.360.cn/detail/index/soft_id/3062633?recrefer=SE_D_%E4%B8%9C%E8%8E%9E%E9%98%B3%E5%85%89%E7%BD%91";
			int pic = R.mipmap.icon_share_tv1;
				 Cache cache =Cache.currentCache();
			    if (cache!=null) {
			    	String headJson = cache.headActivity;
			    	 if (headJson!=null) {
			 		    JSONObject response = null;
			 			try {
			 				response = new JSONObject(headJson);
			 			} catch (Exception e) {
			 			}
			 			if (response!=null) {
			 				JSONObject paramList = response.optJSONObject("paramList");
			 				response.optJSONObject("startAdv");
			 				if (paramList!=null) {
			 					url= paramList.optString("tv_url");
			 				}
			 			}
			 		    
			 		}
				}
			    
			    if(nowWantchChannel == 5){
			    	url = url+"5";
			    	pic = R.mipmap.icon_share_tv2;
			    }else if(nowWantchChannel == 6){
			    	url = url+"6";
			    	pic = R.mipmap.icon_share_tv1;
			    }
			  ShareUtil.getInstance(TVOnshowActivity.this);
				ShareUtil.shareBoardShow(url, "正在直播：东莞电视台"+broadcastName, "快与我一起收看东莞电视台"+broadcastName+"吧！", "",pic);
	  }
	  
	@Override
	public void onGetNowwatchProgramFinish(JSONObject response) {
		
	}
	

	
	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(TVOnshowActivity.this, msg, 0).show();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				finish();
			}
			else
			{
				//横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, BaseTools.getWindowsHeight(TVOnshowActivity.this)/2);
				params.addRule(RelativeLayout.BELOW, R.id.titlebar);
				fullScreenLayout.setLayoutParams(params);
				titlebar.setVisibility(View.VISIBLE);
				fullScreanImage.setBackgroundResource(R.mipmap.ic_full_media);
			}
	        return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}

	@Override
	  public void onClick(View v) {
	    switch (v.getId()) {
	      case R.id.play_btn:
	        if (mVideo.isPlaying()) {
	          mVideo.pause();
	          mPlay.setImageResource(R.mipmap.video_btn_down);
	        } else {
	          mVideo.start();
	          mPlay.setImageResource(R.mipmap.video_btn_on);
	        }
	        break;
	    }
	  }
	  
	  @Override
	  protected void onResume() {
	    super.onResume();
	    if (mVideo!=null) {
		          mVideo.start();
		          mPlay.setImageResource(R.mipmap.video_btn_on);
		}
	  }
	  
	  @Override
	  protected void onPause() {
	    super.onPause();
	    if (mVideo!=null) {
	    	mVideo.pause();
		    mVideo.stopPlayback();
		    mPlay.setImageResource(R.mipmap.video_btn_down);
		}
	  }

	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    mHandler.removeMessages(0);
	    mHandler.removeCallbacksAndMessages(null);
	    if (timer != null)
	    	timer.cancel();
	    mVideo.pause();
	    mVideo.stopPlayback();
	  }
	  
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
}
