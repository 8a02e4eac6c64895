/*
 * Hosts the app's four-tab home screen, swapping fragments under a bottom bar, and runs start-up
 * work around it. onCreate sends the user to either a push web page or the splash screen, sets up
 * the push and feedback agents, starts AMap location when permitted, asks HeadNewsService for head
 * parameters, builds the tab bar and registers a shake handler. The parameters come back through
 * onGetAllParamsFinish, which stores them in the shared Cache and may show an update dialog. The
 * shake handler later reads that cached JSON to get its URL and flag. Receivers registered in
 * onResume and unregistered in onPause let other components switch to tab 1 or slide the publish
 * button in and out.
 */
package com.fenronix.wirelessdongguan.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.UpdateDialog;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.MineFragment;
import com.fenronix.wirelessdongguan.fragment.NewsFragment;
import com.fenronix.wirelessdongguan.fragment.OnshowZhiboFragment;
import com.fenronix.wirelessdongguan.fragment.ServiceFragment;
import com.fenronix.wirelessdongguan.httpservice.HeadNewsService;
import com.fenronix.wirelessdongguan.service.RadioPlayService;
import com.fenronix.wirelessdongguan.service.UpdataService;
import com.fenronix.wirelessdongguan.utils.AuthorityUtil;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.ShakeListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

/**
 * 主界面
 * 
 */
public class MainActivity extends FragmentActivity implements HeadNewsService.HeadNewsServiceHandler {
	/**
	 * Set in initComponent. switchContent uses it, so initComponent must run before any tab
	 * switch, including one triggered by a broadcast.
	 */
	FragmentManager fManager;
	/**
	 * Shared cache whose headActivity field holds the raw head-parameter JSON. It may be null if
	 * Cache.currentCache() returns null, until onGetAllParamsFinish creates one.
	 */
	Cache cache;
	// 底部  图标+字体
	ImageView tabbarNewsImage, tabbarOnshowImage, tabbarServiceImage,
			tabbarPersonalImage; //4个item的图标
	TextView tabbarNewsText, tabbarOnshowText, tabbarServiceText,
			tabbarPersonalText;// 4个item的文字
	private RelativeLayout tabbar_news, tabbar_onshow, tabbar_service,
			tabbar_personal; //放置的 4个item的 键值
	private UpdateDialog updateDialog;
	private UpdateDialog.Builder updateDialogBuilder;

	// 底部  fragment四个界面类
	private NewsFragment newsFragment;
	private OnshowZhiboFragment onshowFragment;
	private ServiceFragment serviceFragment;
	private MineFragment personalFragment;

	// 结合图标显示内容
	private int currentPosition = 0;// 当前处于哪个界面 0 1 2 3
	ImageView publishOnedayNews;
	SharedPreferences settings;// 配置存储
	/**
	 * Read from the launch intent. The value 1 opens the pushed web page; any other value,
	 * including the default 0, opens the splash screen.
	 */
	private int isOpenWebview;
	// 处在顶部的广播接收器
	private ReceiveBroadCast topNewsReceiveBroadCast;
	/**
	 * A new instance is created in each onResume and unregistered in each onPause, so the two
	 * calls must stay paired.
	 */
	private ShowOrHideReceiveBroadCast showOrHideReceiveBroadCast; //显示隐藏+按钮的广播
	// 摇一摇相关
	private ShakeListener shakeListener;
	/**
	 * Fallback target for the shake page. It is restored whenever the cached paramList gives an
	 * empty shake_url.
	 */
	String shakeUrl = "http://www.news-portal.example/";// 默认摇一摇跳转的链接
	/**
	 * Empty until a shake reads the cached parameters. A shake opens a page only when this equals
	 * "show_shake".
	 */
	String shakeShowFlag = ""; //摇一摇是否展示

	/**
	 * The activity passes itself as the handler, so results arrive in onGetHeadAllFinish,
	 * onGetAllParamsFinish and onRequestFailed below.
	 */
	HeadNewsService headNewsService; // 头部参数服务


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//状态栏 颜色
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = this.getWindow();
			// setStatusBarColor only takes effect when this flag is set. Both calls are guarded by
			// API 21, the level where setStatusBarColor exists.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.main_red));
		}
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow requestWindowFeature, because window features cannot be requested once
		// content has been set.
		setContentView(R.layout.activity_main);
		// 通过推送启动的
		isOpenWebview = getIntent().getIntExtra("isOpenWebview", 0);
		// A push launch opens the detail page directly and skips the splash. In both branches the
		// tabs are still built below.
		if (isOpenWebview == 1) {
			// 直接启动新闻详情
			Intent intent = new Intent(MainActivity.this,PushWebsiteActivity.class);
			// The "website" extra is copied unchanged from the intent that launched this activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle b = new Bundle();
			b.putString("website",getIntent().getStringExtra("website"));
			b.putString("title", "消息");
			intent.putExtras(b);
			startActivity(intent);
		} else {
			// The splash is started on top, so this activity finishes its setup underneath while
			// the splash is visible.
			Intent intent = new Intent(this, SplashActivity.class); //启动欢迎界面
			startActivity(intent);
		}

		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		// 添加推送功能
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.setDisplayNotificationNumber(0);// 设置的是桌面消息数量 不是通知条

		// 判断推送是否打开
		settings = getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);
		// Push defaults to enabled when the preference has never been written.
		boolean ispush = settings.getBoolean("ispush", true);
		if (ispush) {
			mPushAgent.enable(); // 启用推送
		} else {
			mPushAgent.disable();
		}
		// Location starts here only if the check passes now. Otherwise onRequestPermissionsResult
		// can start it later and writes the same "islocation" flag.
		if(AuthorityUtil.isLocationUse(this)){
			initLocation(); //定位
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("islocation", true);
			editor.commit();
		}
		// 获取缓存
		cache = Cache.currentCache();
		// 初始化服务
		initService();
		// 初始化组件
		initComponent();

		shakeListener = new ShakeListener(this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				// The cached parameters are re-read on every shake, so values saved by a later
				// onGetAllParamsFinish are picked up without registering the listener again.
				if(cache!=null){
					String headJson = cache.headActivity;
					JSONObject response = null;
					if (headJson!=null) {
						try {
							response = new JSONObject(headJson);
						} catch (Exception e) {
						}
						JSONObject paramList = response.optJSONObject("paramList");
						if (paramList != null) {
							// optString returns "" for a missing key, so an absent shake_url falls
							// through to the default below.
							shakeUrl = paramList.optString("shake_url");
							shakeShowFlag = paramList.optString("shakeShowFlag");// 是否在问政显示摇一摇
							if(shakeUrl.equals("")){
								shakeUrl = "http://www.news-portal.example/";
							}
						}
					}
				}

				// Both conditions must hold. For example, with the flag set, a shake on tab 0 does
				// nothing, while the same shake on tab 1 vibrates and opens the page.
				if (shakeShowFlag.equals("show_shake")) { // 判断问政模块是否绑定事件
					Log.e("shakeUrl", shakeUrl);
					if (currentPosition == 1) {
						onVibrator();
						Intent intent = new Intent(MainActivity.this, SplashWebSiteActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("docTitle", "摇一摇互动");
						bundle.putString("docurl", shakeUrl);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

	}

	/**
	 * Created in initLocation, then released and set to null in onDestroy.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	/**
	 * 打开app进行定位,并获取该用户的 坐标与区域
	 */
	private void initLocation(){
		//初始化高德定位客户端
		locationClient = new AMapLocationClient(getApplicationContext());
		//设置高德地图定位参数
		locationOption = new AMapLocationClientOption();
		locationOption.setNeedAddress(true); //设置是否返回地址信息（默认返回地址信息）
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {

					// Only error code 0 stores a fix. Longitude and latitude are saved as strings
					// in the "wirelessDongguan" preferences and overwrite the previous values.
					if (amapLocation.getErrorCode() == 0) {
						double latitude = amapLocation.getLatitude();
						double longitude = amapLocation.getLongitude();
						String city = amapLocation.getDistrict(); //获取运行时的 地址点！

						SharedPreferences.Editor editor = settings.edit();
						editor.putString("longitude", String.valueOf(longitude));
						editor.putString("latitude", String.valueOf(latitude));
						editor.commit();

					} else {
						//定位失败
						Log.e("AmapError","location Error, ErrCode:"
								+ amapLocation.getErrorCode() + ", errInfo:"
								+ amapLocation.getErrorInfo());
					}
				}
			}
		});

		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //高精度定位
		// 1000 × 60 × 5 = 300000 ms between updates.
		locationOption.setInterval(1000 * 60 * 5);//设置定位间隔, 5分钟
		locationClient.setLocationOption(locationOption);
		// Updates keep arriving on the listener above until onDestroy calls
		// locationClient.onDestroy().
		locationClient.startLocation();
	}


	private void initService() {
		headNewsService = new HeadNewsService(this);
		// The reply arrives later through onGetAllParamsFinish. Nothing here waits for it.
		headNewsService._getHeadAllParam(0); // 获取头部参数
	}

	private void initComponent() {
		fManager = getSupportFragmentManager();  //v4  // 注册fragment
		tabbar_news = (RelativeLayout) findViewById(R.id.tabbar_news);
		tabbar_news.setOnClickListener(onClickListener);
		tabbar_onshow = (RelativeLayout) findViewById(R.id.tabbar_onshow);
		tabbar_onshow.setOnClickListener(onClickListener);
		tabbar_service = (RelativeLayout) findViewById(R.id.tabbar_service);
		tabbar_service.setOnClickListener(onClickListener);
		tabbar_personal = (RelativeLayout) findViewById(R.id.tabbar_personal);
		tabbar_personal.setOnClickListener(onClickListener);

		tabbarNewsText = (TextView) findViewById(R.id.tabbarNewsText);
		tabbarOnshowText = (TextView) findViewById(R.id.tabbarOnshowText);
		tabbarServiceText = (TextView) findViewById(R.id.tabbarServiceText);
		tabbarPersonalText = (TextView) findViewById(R.id.tabbarPersonalText);

		tabbarNewsImage = (ImageView) findViewById(R.id.tabbarNewsImage);
		tabbarOnshowImage = (ImageView) findViewById(R.id.tabbarOnshowImage);
		tabbarServiceImage = (ImageView) findViewById(R.id.tabbarServiceImage);
		tabbarPersonalImage = (ImageView) findViewById(R.id.tabbarPersonalImage);
		publishOnedayNews = (ImageView) findViewById(R.id.publishOnedayNews);
		publishOnedayNews.setOnClickListener(onClickListener);
		// Runs last because it colours the tab texts and icons, which must already be found by the
		// lines above.
		switchContent(0);
	}

	// 显示和隐藏 动画
	public static TranslateAnimation moveToViewBottom() {
		// Y moves from 0 to twice the view's own height over 500 ms with X unchanged, so the view
		// slides down out of its place.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 2.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	public static TranslateAnimation moveToViewLocation() {
		// The reverse of moveToViewBottom: the view slides up from two heights below into its
		// place over 500 ms.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_SELF, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	// 显示和隐藏 方法
	private void showOnedayPublicImage() {
		publishOnedayNews.setVisibility(View.VISIBLE);
		publishOnedayNews.setAnimation(moveToViewLocation());
	}

	private void hideOnedayPublicImage() {
		publishOnedayNews.setVisibility(View.GONE);
		publishOnedayNews.setAnimation(moveToViewBottom());
	}

	// 底部点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tab clicks switch content and control the publish button. A click on the button
			// itself opens either publishing or login.
			switch (v.getId()) {
				case R.id.tabbar_news: //新闻 切换内容
					switchContent(0);
					SharedPreferences settings = getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);
					// This local shadows the settings field but reads the same preference file.
					// The default 0 keeps the button hidden when returning to news.
					int isBLShow = settings.getInt("isBLShow", 0); // 为1时显示 +按钮（爆料）
					if (isBLShow == 1) {
						publishOnedayNews.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.tabbar_onshow:
					switchContent(1);//切换内容
					// The other three tabs always hide the publish button.
					publishOnedayNews.setVisibility(View.GONE);
					break;
				case R.id.tabbar_service:
					switchContent(2);
					publishOnedayNews.setVisibility(View.GONE);
					break;
				case R.id.tabbar_personal:
					switchContent(3);
					publishOnedayNews.setVisibility(View.GONE);
					break;
				case R.id.publishOnedayNews: //+ 打开 登录 或者 爆料
					 // A null current user means not logged in, so the login screen opens instead
					 // of the publish screen.
					 WirelessUser wirelessUser = WirelessUser.currentUser();  //判断用户是否登录
					if(wirelessUser!=null){
						Intent intent = new Intent(MainActivity.this,OneDayNewsPublishActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(MainActivity.this,LoginActivity.class);
						startActivity(intent);
						Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};

	/**
	 * 隐藏所有已创建的fragment
	 *
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The fragments are only hidden, so their instances and view state survive between
		// switches. Null checks skip tabs that have never been opened.
		if (newsFragment != null) {
			transaction.hide(newsFragment);// 只隐藏而已
		}
		if (onshowFragment != null) {
			transaction.hide(onshowFragment);
		}
		if (serviceFragment != null) {
			transaction.hide(serviceFragment);
		}
		if (personalFragment!= null) {
			transaction.hide(personalFragment);
		}
	}

	/**
	 * 在fragment加入Activity 时调用，记录已存在的fragment
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		// When the activity is recreated, the fragment manager reattaches the existing fragments.
		// Recording them here stops switchContent from adding a second copy. Only the first
		// fragment of each type is kept.
		super.onAttachFragment(fragment);
		if (newsFragment == null && fragment instanceof NewsFragment) {
			newsFragment = (NewsFragment) fragment;
		} else if (onshowFragment == null && fragment instanceof OnshowZhiboFragment) {
			onshowFragment = (OnshowZhiboFragment) fragment;
		} else if (serviceFragment == null && fragment instanceof ServiceFragment) {
			serviceFragment = (ServiceFragment) fragment;
		} else if (personalFragment == null && fragment instanceof MineFragment) {
			personalFragment = (MineFragment) fragment;
		}
	}

	/********************************* 切换内容 点击事件 ************************************/
	private void switchContent(int position) {
		// Updated before anything else. The shake handler reads this value to check for tab 1.
		currentPosition = position;
		FragmentTransaction transaction = fManager.beginTransaction();
		// Everything is hidden, then one fragment is shown or added in the same transaction, so
		// positions 0–3 leave exactly one tab visible. Any other position leaves all of them
		// hidden.
		hideFragments(transaction);
		Resources resource = (Resources) this.getBaseContext().getResources();
		// Selected tab text uses maincolor and the others use gray2. The icons switch through
		// setSelected.
		ColorStateList bottomcolorselect = (ColorStateList) resource.getColorStateList(R.color.maincolor);    //修改底部字体颜色
		ColorStateList bottomcolor = (ColorStateList) resource.getColorStateList(R.color.gray2);    //修改底部字体颜色
		switch (position) {
			case 0: {
				tabbarNewsText.setTextColor(bottomcolorselect);
				tabbarOnshowText.setTextColor(bottomcolor);
				tabbarServiceText.setTextColor(bottomcolor);
				tabbarPersonalText.setTextColor(bottomcolor);
				tabbarNewsImage.setSelected(true);
				tabbarOnshowImage.setSelected(false);
				tabbarServiceImage.setSelected(false);
				tabbarPersonalImage.setSelected(false);
				// 如果对应的界面生成过，就显示对应的界面
				if (newsFragment == null) {
					// 第一次创建新闻界面
					newsFragment = new NewsFragment();
					// The first visit adds the fragment to the tabcontent container. Later visits
					// only show the existing instance.
					transaction.add(R.id.tabcontent, newsFragment);
				} else {
					transaction.show(newsFragment);
				}
			}
			break;
			case 1: {
				tabbarNewsText.setTextColor(bottomcolor);
				tabbarOnshowText.setTextColor(bottomcolorselect);
				tabbarServiceText.setTextColor(bottomcolor);
				tabbarPersonalText.setTextColor(bottomcolor);
				tabbarNewsImage.setSelected(false);
				tabbarOnshowImage.setSelected(true);
				tabbarServiceImage.setSelected(false);
				tabbarPersonalImage.setSelected(false);
				if (onshowFragment == null) {
					onshowFragment = new OnshowZhiboFragment();
					transaction.add(R.id.tabcontent, onshowFragment);
				} else {
					transaction.show(onshowFragment);
				}
			}
			break;
			case 2: {
				tabbarNewsText.setTextColor(bottomcolor);
				tabbarOnshowText.setTextColor(bottomcolor);
				tabbarServiceText.setTextColor(bottomcolorselect);
				tabbarPersonalText.setTextColor(bottomcolor);
				tabbarNewsImage.setSelected(false);
				tabbarOnshowImage.setSelected(false);
				tabbarServiceImage.setSelected(true);
				tabbarPersonalImage.setSelected(false);
				if (serviceFragment == null) {
					serviceFragment = new ServiceFragment();
					transaction.add(R.id.tabcontent, serviceFragment);
				} else {
					transaction.show(serviceFragment);
				}
			}
			break;
			case 3: {
				tabbarNewsText.setTextColor(bottomcolor);
				tabbarOnshowText.setTextColor(bottomcolor);
				tabbarServiceText.setTextColor(bottomcolor);
				tabbarPersonalText.setTextColor(bottomcolorselect);
				tabbarNewsImage.setSelected(false);
				tabbarOnshowImage.setSelected(false);
				tabbarServiceImage.setSelected(false);
				tabbarPersonalImage.setSelected(true);
				if (personalFragment == null) {
					personalFragment = new MineFragment();
					transaction.add(R.id.tabcontent, personalFragment);
				} else {
					transaction.show(personalFragment);
				}
			}
			break;
		}
		// Allows switching even after the state has been saved, for example when a broadcast
		// arrives. Such a change may be lost if the activity state is restored.
		transaction.commitAllowingStateLoss();
	}

	private void onVibrator() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Wait 100 ms, vibrate 400 ms, pause 100 ms, vibrate 400 ms, which is 1000 ms in total.
		// The -1 passed to vibrate means no repeat.
		long[] pattern = {100, 400, 100, 400};
		vibrator.vibrate(pattern, -1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		shakeListener.onPause();
		// 友盟 统计
		MobclickAgent.onPause(this);
		// Both receivers were registered in onResume, so unregistering here keeps one registration
		// per resumed period.
		unregisterReceiver(topNewsReceiveBroadCast);
		unregisterReceiver(showOrHideReceiveBroadCast);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE).getBoolean("isRun", false);
		// 绑定顶部改变广播和显示隐藏广播
		topNewsReceiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with this action switches to tab index 1 through ReceiveBroadCast.
		intentFilter.addAction("com.fenronix.watch.topnewschange");
		registerReceiver(topNewsReceiveBroadCast, intentFilter);
		// 动画显示
		showOrHideReceiveBroadCast = new ShowOrHideReceiveBroadCast();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("com.fenronix.onedaypublic");
		registerReceiver(showOrHideReceiveBroadCast, intentFilter1);

		shakeListener.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * Time of the last back press that showed the prompt. Because it starts at 0, the first press
	 * always exceeds 1800 ms and shows the toast.
	 */
	private long backKeyPressedTime = 0;

	// 切换到栏目2的广播
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			switchContent(1);// 切换到栏目2内容
		}
	}

	public class ShowOrHideReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "isshow" extra defaults to true, so a broadcast without it slides the button in.
			boolean isShow = intent.getBooleanExtra("isshow", true);
			if (isShow) {
				showOnedayPublicImage();
			} else {
				hideOnedayPublicImage();
			}
		}
	}

	/***************************************  按键退出到桌面  ********************************************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a first press at time t sets the timestamp. A second press at t+1000 is
			// within 1800 ms and takes the exit path. A press at t+2000 shows the prompt again and
			// resets the timestamp.
			if (System.currentTimeMillis() - backKeyPressedTime > 1800l) {
				// 提示
				Toast.makeText(getApplicationContext(), "再按一次退出应用", Toast.LENGTH_SHORT).show();
				// 更新点击时间
				backKeyPressedTime = System.currentTimeMillis();
			} else {
				//判断后台是否运行
				boolean isRun = getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE).getBoolean("isRun", false);
				// When "isRun" is true, the user is sent to the home screen and the process stays
				// alive. Otherwise the activity finishes, RadioPlayService is stopped and the
				// process ends.
				if (isRun) { // 为真
					// 已经启动了服务
					// 设置后可以直接调到后台
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {					//false
					// 没有启动退出APP
					finish();
					Intent intent = new Intent(this, RadioPlayService.class);
					stopService(intent);
					System.exit(0);
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
			// The back key is consumed in both cases, so the default back handling never runs.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*******************************************************************************************************/

	@Override
	public void onGetHeadAllFinish(JSONObject response) {

	}

	@Override
	public void onGetAllParamsFinish(JSONObject response) {
		// Only a status of "0000" stores the parameters and runs the version check.
		String status = response.optString("status"); //检查更新
		if (status.equals("0000")) {
			Log.e("response",response.toString());
			if(cache==null){
				cache = Cache.currentCache() != null ? Cache.currentCache() : new Cache(); // 新闻栏目可能已先建了缓存
			}
			cache.headActivity = response.toString();
			// Saved so the shake handler and other readers of the cache see the latest parameters.
			cache.save();
			JSONObject paramList = response.optJSONObject("paramList");
			String android_version = paramList.optString("android_version");
			String currentVersion = getVersion();
			// Any string difference triggers the dialog, not only a newer version. For example,
			// "2.0" against "2.1" shows it, and so does getVersion's fallback text.
			if (!currentVersion.equals(android_version)) {
				String updateWords = paramList.optString("android_updatewords");
				showUpdateDialog(updateWords);
			}
		}
	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {

	}

	private void showUpdateDialog(String updateMsg) {
		// Semicolons become line breaks, so "a;b" displays as two lines.
		updateMsg = updateMsg.replaceAll(";", "\n");
		updateDialogBuilder = new UpdateDialog.Builder(this);
		// The builder's okText and cancleText are used after create(), so the dialog must be built
		// before the listeners are attached.
		updateDialog = updateDialogBuilder.create();
		updateDialogBuilder.setMsgText(updateMsg);
		updateDialogBuilder.okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without the storage grant the dialog simply closes. In that case
				// onRequestPermissionsResult starts the same service when a READ_EXTERNAL_STORAGE
				// grant arrives under ExternalRW_PERMISSIONS_CODE.
				if(AuthorityUtil.isGrantExternalRW(MainActivity.this)){
					// The class-name string must match UpdataService's full name, otherwise the
					// running check never matches.
					boolean serviceWork = BaseTools.isServiceWork(getApplicationContext(), "com.fenronix.wirelessdongguan.service.UpdataService");
					if (!serviceWork) {
						Log.e("info", "启动服务！！");
						Intent intent = new Intent(MainActivity.this, UpdataService.class);
						startService(intent);
					} else {
						Log.e("info", "服务已经启动了！！");
					}
				}
				updateDialog.dismiss();
			}
		});
		updateDialogBuilder.cancleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				updateDialog.dismiss();
			}
		});

		Window dialogWindow = updateDialog.getWindow();
		WindowManager.LayoutParams lp = updateDialog.getWindow().getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);// 显示在中央
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();// 得到屏幕的宽度
		// Integer arithmetic: a 1080 px wide screen gives 1080 × 2 / 3 = 720 px.
		lp.width = (int) (width * 2 / 3);
		updateDialog.getWindow().setAttributes(lp);
		updateDialog.show();
	}

	private String getVersion() {
		// Returned when the package lookup throws. It never matches a server version string.
		String version = "版本号未知";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode==AuthorityUtil.ExternalRW_PERMISSIONS_CODE){
			// permissions and grantResults are parallel arrays, and only the READ_EXTERNAL_STORAGE
			// entry decides whether the update service starts.
			for (int i=0;i<permissions.length;i++){
				String permission = permissions[i];
				int grantResult = grantResults[i];
				if(permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){ //读取权限
					if(grantResult== PackageManager.PERMISSION_GRANTED){  //获取成功
						boolean serviceWork = BaseTools.isServiceWork(getApplicationContext(), "com.fenronix.wirelessdongguan.service.UpdataService");
						if (!serviceWork) {
							Log.e("info", "启动服务！！");
							Intent intent = new Intent(MainActivity.this, UpdataService.class);
							startService(intent);
						} else {
							Log.e("info", "服务已经启动了！！");
						}
					}
				}
			}
		}else if(requestCode==AuthorityUtil.LocationUse_PERMISSIONS_CODE){
			// Only the first result is checked. An empty array, as from a cancelled request, does
			// nothing.
			if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
				initLocation(); //定位
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("islocation", true);
				editor.commit();
			}
		}
	}
}
