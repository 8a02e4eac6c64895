/*
 * Builds the home screen: a head-news carousel and an activity carousel, each with a caption, dot
 * indicators and a list of up to three rows below, plus a weather badge, a one-page grid pager and
 * a row of channel buttons. onActivityCreated wires the views, sends the HeadNewsService request
 * and then draws whatever JSON the Cache holds. onGetHeadAllFinish later saves the fresh response
 * to the Cache and rebuilds the same lists and carousels from it. Both paths fill shared lists
 * that the page listeners, dots and MarqueeAdapter click handlers read by index. A background
 * thread posts to the handler every 15 seconds to advance both carousels until onDestroy clears
 * isLoop.
 */
package com.fenronix.wirelessdongguan.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.VideoOnCommandActivity;
import com.fenronix.wirelessdongguan.activity.VideoProgramShowActivity;
import com.fenronix.wirelessdongguan.activity.WeatherActivity;
import com.fenronix.wirelessdongguan.adapter.HomeTopNewsAdapter;
import com.fenronix.wirelessdongguan.component.InsideViewPager;
import com.fenronix.wirelessdongguan.component.ListViewForScrollView;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.HeadNewsService;
import com.fenronix.wirelessdongguan.httpservice.WeatherService;
import com.fenronix.wirelessdongguan.utils.BaseTools;
import com.fenronix.wirelessdongguan.utils.Conver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the service's handler interface so that headNewsService, which is constructed with
 * this fragment, can report its results through onGetHeadAllFinish and its errors through
 * onRequestFailed.
 */
public class HomeFragment extends Fragment implements HeadNewsService.HeadNewsServiceHandler {
   /**
    * The two carousels. Their adapters report Integer.MAX_VALUE pages, so the current item only
    * grows, and every reader maps it back to a real page with a modulo on the page-view list size.
    */
   InsideViewPager autoScrollViewPager, activityAutoScrollViewPager;
   ViewPager mViewPager;
   /**
    * Page views of the news carousel, at most four. Their count is the modulus used by the page
    * listener, by MarqueeAdapter and by initDots, so these four places stay in step only while
    * this list is not replaced.
    */
   private ArrayList<View> mImageList = new ArrayList<View>();
   /**
    * Page views of the activity carousel, at most four. They are read the same way as mImageList,
    * but by MarqueeAdapter1 and the activity dots.
    */
   private ArrayList<View> mImageList1 = new ArrayList<View>();
   private MarqueeAdapter marqueeAdapter;
   private MarqueeAdapter1 marqueeAdapter1;
   HomeTopNewsAdapter homeTopNewsAdapter,homeTopNewsAdapter1;
   /**
    * Every entry of oneDocuments.documents, stored as a map under the keys title, docfirstimg,
    * docurl, docid, docpubtime and docimgs. Carousel captions and page clicks index this list by
    * page number.
    */
   ArrayList<HashMap<String, Object>> marqueeDataSource = new ArrayList<HashMap<String, Object>>();
   /**
    * Rows of the head-news list. homeTopNewsAdapter holds this same list object, so it is cleared
    * and refilled in place and is never reassigned. Otherwise the adapter would keep showing the
    * old rows.
    */
   ArrayList<HashMap<String, Object>> dataSource = new ArrayList<HashMap<String, Object>>();
   /**
    * Entries of oneActivityList. Here the keys are url and id instead of docurl and docid, and
    * MarqueeAdapter1 reads those keys.
    */
   ArrayList<HashMap<String, Object>> marqueeDataSource1 = new ArrayList<HashMap<String, Object>>();
   /**
    * Rows of the activity list, shared with homeTopNewsAdapter1 in the same way dataSource is
    * shared with homeTopNewsAdapter.
    */
   ArrayList<HashMap<String, Object>> dataSource1 = new ArrayList<HashMap<String, Object>>();
   ListViewForScrollView topNewsListview,activityListview;
   HeadNewsService headNewsService;
   private TextView headNewsText, headActivityText;
   /**
    * Dot indicators taken from the children of guidePointLayout, one per news page. currentIndex
    * names the dot that is selected.
    */
   private ImageView[] dots;
   private ImageView[] activityDots;
   /**
    * Index of the selected news dot. setCurrentDot compares against it to skip repeated
    * selections.
    */
   private int currentIndex = 0;
   private int currentIndex1 = 0;
   private LinearLayout guidePointLayout,activityGuidePointLayout;
   /**
    * Image loading options. They must be built before initCache or a response callback hands them
    * to BaseTools.loadImage.
    */
   DisplayImageOptions options;
   // weather begin
   WeatherService weatherService;
   private RelativeLayout weatherLayout;
   private TextView weatherIcon;
   private TextView weatherText;
   /**
    * Holds the raw JSON of the last successful response. Cache.currentCache() may return null, and
    * initCache then draws nothing.
    */
   Cache cache;
   /**
    * Read by the carousel thread before each 15-second sleep. onDestroy sets it to false to end
    * that loop.
    */
   private boolean isLoop = true;
   //chongdiezhanshi
   private RelativeLayout headline;
   private LinearLayout orderPlay2Layout,orderPlay3Layout;
   private RelativeLayout activityline;
   private RelativeLayout orderVideoLayout;
   private RelativeLayout topNewsMoreLayout;
   
   private Button todayDongguan;
   private Button homeStory;
   private Button newsLunch;
   private Button beautyEveryDay;
   private Button carChannel;
   private Button lifeDongguan;
   private Button dongguanNews;
   private Button fangfeiChannel;
   PullToRefreshLayout refresh_view;
   /**
    * Created with no arguments, so it is bound to the looper of the thread that constructs the
    * fragment. That lets the timer thread's empty messages move views on that thread rather than
    * on the background thread.
    */
   private Handler handler = new Handler() {// 接受轮播线程传递的消息
       @Override
       public void handleMessage(Message msg) {// 覆写的handleMessage
         super.handleMessage(msg);
         
         // Each tick moves both pagers one item forward. Example: item 5 in a four-page carousel
         // goes to item 6, and 6 % 4 shows page 2.
         autoScrollViewPager.setCurrentItem(autoScrollViewPager.getCurrentItem() + 1);
         activityAutoScrollViewPager.setCurrentItem(activityAutoScrollViewPager.getCurrentItem() + 1);
       }
     };
   /**
    * Only inflates the layout. All view lookups happen in onActivityCreated through
    * getActivity().findViewById, which finds these views once this fragment's view is attached to
    * the activity.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflate the layout for this fragment
      View view = inflater.inflate(R.layout.fragment_home, container, false);
     
      return view;
   }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pull-to-refresh container wrapping the home content.
		refresh_view = (PullToRefreshLayout) getActivity().findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

    		@Override
    		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
    			// 下拉刷新操作
    			new Handler() {
    				@Override
    				public void handleMessage(Message msg) {
    					// 千万别忘了告诉控件刷新完毕了哦！
    					refresh_view.refreshFinish(0);
   	        			headNewsService._getHeadAll();
    				}
    			}.sendEmptyMessageDelayed(0, 2000);
    		}

    		@Override
    		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    			// 加载操作
    			new Handler() {
    				@Override
    				public void handleMessage(Message msg) {
    					refresh_view.loadmoreFinish(0);
    				}
    			}.sendEmptyMessageDelayed(0, 2000);
    		}
    	});
        
        mViewPager = (ViewPager) getActivity().findViewById(R.id.mViewPager);
        autoScrollViewPager = (InsideViewPager) getActivity().findViewById(R.id.autoScrollViewPager);
        activityAutoScrollViewPager = (InsideViewPager) getActivity().findViewById(R.id.activityAutoScrollViewPager);
        headNewsText = (TextView) getActivity().findViewById(R.id.headNewsText);
        headActivityText = (TextView) getActivity().findViewById(R.id.headActivityText);
        guidePointLayout = (LinearLayout) getActivity().findViewById(R.id.guidePointLayout);
        activityGuidePointLayout = (LinearLayout) getActivity().findViewById(R.id.activityGuidePointLayout);
        autoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

          @Override
          public void onPageSelected(int position) {
            // The modulo turns the ever-growing pager item into a real page. Example: item 6 with
            // 4 pages selects dot 2 and shows the title of marqueeDataSource entry 2. Every case
            // sets the caption the same way.
            setCurrentDot(position % mImageList.size());
            switch (position % mImageList.size()) {
            case 0:
               headNewsText.setText(marqueeDataSource.get(position % mImageList.size()).get("title").toString());
               break;
            case 1:
               headNewsText.setText(marqueeDataSource.get(position % mImageList.size()).get("title").toString());
               break;
            case 2:
               headNewsText.setText(marqueeDataSource.get(position % mImageList.size()).get("title").toString());
               break;
            case 3:
               headNewsText.setText(marqueeDataSource.get(position % mImageList.size()).get("title").toString());
               break;
            default:
               break;
            }

          }

          @Override
          public void onPageScrolled(int arg0, float arg1, int arg2) {

          }

          @Override
          public void onPageScrollStateChanged(int arg0) {

          }
       });
        
        activityAutoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	          @Override
	          public void onPageSelected(int position) {
	            // Same mapping for the activity carousel. Its captions come from
	            // marqueeDataSource1 and its dots from activityDots.
	            setCurrentActivityDot(position % mImageList1.size());
	            switch (position % mImageList1.size()) {
	            case 0:
	               headActivityText.setText(marqueeDataSource1.get(position % mImageList1.size()).get("title").toString());
	               break;
	            case 1:
	               headActivityText.setText(marqueeDataSource1.get(position % mImageList1.size()).get("title").toString());
	               break;
	            case 2:
	               headActivityText.setText(marqueeDataSource1.get(position % mImageList1.size()).get("title").toString());
	               break;
	            case 3:
	               headActivityText.setText(marqueeDataSource1.get(position % mImageList1.size()).get("title").toString());
	               break;
	            default:
	               break;
	            }

	          }

	          @Override
	          public void onPageScrolled(int arg0, float arg1, int arg2) {

	          }

	          @Override
	          public void onPageScrollStateChanged(int arg0) {

	          }
	       });
        
        // The same placeholder drawable is shown while loading, for an empty URI and on failure.
        // Loaded images are kept in both the memory and disk caches.
        options = new DisplayImageOptions.Builder()
        		.showImageOnLoading(R.drawable.icon_load_image_big)
		        .showImageForEmptyUri(R.drawable.icon_load_image_big)
		        .showImageOnFail(R.drawable.icon_load_image_big)
		        .cacheInMemory(true)
		        .cacheOnDisc(true)
		        .build();

        topNewsListview = (ListViewForScrollView) getActivity().findViewById(R.id.topNewsListview);
        // Opens the article for the tapped row. The ListView position indexes dataSource directly
        // because the adapter shows that list in order. The docid value was stored with optInt,
        // which is why the Integer cast holds.
        topNewsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	          @Override
	          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	             Intent intent = new Intent(getActivity(), NewsCommentsActivity.class);
	             Bundle bundle = new Bundle();
	             bundle.putString("docurl", dataSource.get(position).get("docurl").toString());
	             bundle.putString("docTitle", dataSource.get(position).get("title").toString());
	             bundle.putInt("docId", (Integer) dataSource.get(position).get("docid"));
	             bundle.putString("docfirstimg", dataSource.get(position).get("docfirstimg").toString());
	             intent.putExtras(bundle);
	             HomeFragment.this.startActivity(intent);
	          }
	       });
        
        activityListview = (ListViewForScrollView) getActivity().findViewById(R.id.activityListview);
        // For activity rows, the docurl and docid keys were filled from the JSON fields url and id
        // during parsing. The activity detail screen therefore receives the same extra names as
        // the news screen.
        activityListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	          @Override
	          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	             Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
	             Bundle bundle = new Bundle();
	             bundle.putString("docurl", dataSource1.get(position).get("docurl").toString());
	             bundle.putString("docTitle", dataSource1.get(position).get("title").toString());
	             bundle.putString("docfirstimg", dataSource1.get(position).get("docfirstimg").toString());
	             bundle.putInt("docId", (Integer) dataSource1.get(position).get("docid"));
	             intent.putExtras(bundle);
	             HomeFragment.this.startActivity(intent);
	          }
	       });
        
        // Each adapter keeps a reference to its data list. The parsing code refills those lists
        // and then calls notifyDataSetChanged on these adapters.
        homeTopNewsAdapter = new HomeTopNewsAdapter(getActivity(), dataSource);
        homeTopNewsAdapter1 = new HomeTopNewsAdapter(getActivity(), dataSource1);
        topNewsListview.setAdapter(homeTopNewsAdapter);
        activityListview.setAdapter(homeTopNewsAdapter1);
        
        weatherLayout = (RelativeLayout) getActivity().findViewById(R.id.weatherLayout);
        // Shares onClickListener with the channel buttons. That listener chooses the action by
        // view id.
        weatherLayout.setOnClickListener(onClickListener);
        
        // The grid pages are nested inside this fragment, so they are managed by the child
        // fragment manager.
        FragmentManager fragmentMgr = getChildFragmentManager();

		// The pager has a single page, so getCount below returns 1.
		final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new MainTopGridview1Fragment());

		mViewPager.setAdapter(new FragmentStatePagerAdapter(fragmentMgr) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

		});
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			

			}

			@Override
			public void onPageSelected(int arg0) {
				
				

			}

		});
		
		weatherText = (TextView)getActivity().findViewById(R.id.weatherText);
        weatherIcon = (TextView)getActivity().findViewById(R.id.weatherIcon);
        // Loads an icon font from the assets. The string resources that getIcons_num puts into
        // weatherIcon are drawn with this typeface.
        Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(),"iconfont/iconfont.ttf");
        weatherIcon.setTypeface(iconFont);
        
        // The network request goes out before the cached content is drawn. When it completes,
        // onGetHeadAllFinish rebuilds the same lists from the new response.
        initService();
        
        todayDongguan = (Button)getActivity().findViewById(R.id.todayDongguan);
        todayDongguan.setOnClickListener(onClickListener);
        
        homeStory = (Button)getActivity().findViewById(R.id.homeStory);
        homeStory.setOnClickListener(onClickListener);
        
        newsLunch = (Button)getActivity().findViewById(R.id.newsLunch);
        newsLunch.setOnClickListener(onClickListener);
        
        beautyEveryDay = (Button)getActivity().findViewById(R.id.beautyEveryDay);
        beautyEveryDay.setOnClickListener(onClickListener);
        
        carChannel = (Button)getActivity().findViewById(R.id.carChannel);
        carChannel.setOnClickListener(onClickListener);
        
        lifeDongguan = (Button)getActivity().findViewById(R.id.lifeDongguan);
        lifeDongguan.setOnClickListener(onClickListener);
        
        dongguanNews = (Button)getActivity().findViewById(R.id.dongguanNews);
        dongguanNews.setOnClickListener(onClickListener);
        
        fangfeiChannel = (Button)getActivity().findViewById(R.id.fangfeiChannel);
        fangfeiChannel.setOnClickListener(onClickListener);
        // May be null before any successful response has been saved. initCache checks for that.
        cache = Cache.currentCache();
        initCache();
        //chongdiezhanshi
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    	// Screen height in pixels. It sizes the two carousel areas and the two order-play strips
    	// below.
    	final int height = wm.getDefaultDisplay().getHeight();
        //动态布局更改布局属性
    	headline = (RelativeLayout)getActivity().findViewById(R.id.headline);
    	RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) headline.getLayoutParams(); //取控件当前的布局参数
        // The multiplication happens before the integer division. Example: height 1920 gives
        // 1920*1/3 = 640 pixels.
        linearParams.height = height*1/3;// 控件的高设成屏幕高度的1/3
        headline.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        activityline = (RelativeLayout)getActivity().findViewById(R.id.activityline);
        RelativeLayout.LayoutParams linearParams_1 = (RelativeLayout.LayoutParams) activityline.getLayoutParams(); //取控件当前的布局参数
        linearParams_1.height = height*1/3;// 控件的高设成屏幕高度的1/3
        activityline.setLayoutParams(linearParams_1); //使设置好的布局参数应用到控件
        
        orderPlay2Layout = (LinearLayout)getActivity().findViewById(R.id.orderPlay2Layout);
        RelativeLayout.LayoutParams linearParams_2 = (RelativeLayout.LayoutParams) orderPlay2Layout.getLayoutParams(); //取控件当前的布局参数
        // Example: height 1920 gives 11520/100 = 115 pixels, with the fraction dropped.
        linearParams_2.height = height*6/100;// 控件的高设成屏幕高度的6/100
        orderPlay2Layout.setLayoutParams(linearParams_2); //使设置好的布局参数应用到控件
        
        orderPlay3Layout = (LinearLayout)getActivity().findViewById(R.id.orderPlay3Layout);
        RelativeLayout.LayoutParams linearParams_3 = (RelativeLayout.LayoutParams) orderPlay3Layout.getLayoutParams(); //取控件当前的布局参数
        linearParams_3.height = height*6/100;// 控件的高设成屏幕高度的6/100
        orderPlay3Layout.setLayoutParams(linearParams_3); //使设置好的布局参数应用到控件
        topNewsMoreLayout = (RelativeLayout)getActivity().findViewById(R.id.topNewsMoreLayout);
        // Tapping "more" only sends a broadcast with a fixed action. Whatever receiver is
        // registered for that action handles the change.
        topNewsMoreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();  
	            intent.setAction("com.fenronix.watch.topnewschange");  
	            getActivity().sendBroadcast(intent); 
			}
		});
        orderVideoLayout = (RelativeLayout)getActivity().findViewById(R.id.orderVideoLayout);
        // Opens VideoOnCommandActivity with no extras.
        orderVideoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
    					VideoOnCommandActivity.class);
    			
    	     	startActivity(intent);
			}
		});
        // Ticker for both carousels. It sleeps 15 seconds and then posts an empty message, so the
        // first automatic advance comes 15 seconds after this point. It stops once isLoop is
        // false.
        new Thread(new Runnable() {

            @Override
            public void run() {
               while (isLoop) {// 设置循环
                  SystemClock.sleep(15000);// 每隔15秒发送一则消息
                  handler.sendEmptyMessage(0);// 发送空消息
               }
            }
         }).start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The thread tests isLoop only before each sleep. If the flag is cleared during a sleep,
		// one more message is still posted when that sleep ends.
		isLoop = false;
	}
   /**
    * Draws the last saved response using the same keys and structures as onGetHeadAllFinish. This
    * path builds exactly four carousel pages and three list rows per section, so the cached arrays
    * need at least that many entries. It does not add the type key, and it reads
    * secondActivityList and the weather only when oneActivityList is present.
    */
   private void initCache() {
	  if (cache != null){
		  String headJson = cache.headNews;
		  if (headJson != null){
			  JSONObject response = null;
				try {
					response = new JSONObject(headJson);
				} catch (Exception e) {
				}
				// The lists are cleared before refilling because the adapters and listeners hold
				// these same objects.
				marqueeDataSource.clear();
				dataSource.clear();
		        mImageList.clear();
		        JSONObject oneDocuments = response.optJSONObject("oneDocuments");
		        JSONObject secondDocuments = response.optJSONObject("secondDocuments");
		        JSONArray documents1 = oneDocuments.optJSONArray("documents");
		        if (documents1.length() > 0) {
		           for (int i = 0; i < documents1.length(); i++) {
		              JSONObject data = documents1.optJSONObject(i);
		              HashMap<String, Object> hash = new HashMap<String, Object>();
		              hash.put("title", data.optString("doctitle"));
		              hash.put("docfirstimg", data.optString("docfirstimg"));
		              hash.put("docurl", data.optString("docurl"));
		              hash.put("docid", data.optInt("docid"));
		              hash.put("docpubtime", data.optString("docpubtime"));
		              hash.put("docimgs", data.optString("docimgs"));
		              marqueeDataSource.add(hash);
		           }

		           // Sets the first caption directly, because the page listener only fires when
		           // the page changes.
		           headNewsText.setText(marqueeDataSource.get(0).get("title").toString());

		           // 获取图片
		           // 循环
		           for (int i = 0; i < 4; i++) {
		              // Each page is a full-size ImageView stretched with FIT_XY. It shows a
		              // fallback background until BaseTools.loadImage fills it from the
		              // docfirstimg URL.
		              ImageView iv = new ImageView(getActivity());
		              iv.setBackgroundResource(R.drawable.icon_load_image_fail);
		              iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		              BaseTools.loadImage(getActivity(), marqueeDataSource.get(i).get("docfirstimg").toString(), iv, options);
		              
		              
		              iv.setScaleType(ImageView.ScaleType.FIT_XY);
		              mImageList.add(iv);
		           }
		           // A new adapter is created over the refilled view list. setAdapter resets the
		           // pager's current item.
		           marqueeAdapter = new MarqueeAdapter(mImageList);
		           autoScrollViewPager.setAdapter(marqueeAdapter);
		           marqueeAdapter.notifyDataSetChanged();
		           // Runs after setAdapter because initDots selects item 0 and the first dot to
		           // match the new adapter.
		           initDots();
		        }
		        JSONArray documents2 = secondDocuments.optJSONArray("documents");
		        // Fills the three rows of the head-news list from secondDocuments.
		        if (documents2.length() > 0) {
		           for (int i = 0; i < 3; i++) {
		              JSONObject data = documents2.optJSONObject(i);
		              HashMap<String, Object> hash = new HashMap<String, Object>();
		              hash.put("title", data.optString("doctitle"));
		              hash.put("time", data.optString("docpubtime"));
		              hash.put("docurl", data.optString("docurl"));
		              hash.put("docid", data.optInt("docid"));
		              hash.put("docfirstimg", data.optString("docfirstimg"));
		              hash.put("docimgs", data.optString("docimgs"));
		              dataSource.add(hash);
		           }
		           homeTopNewsAdapter.notifyDataSetChanged();
		        }
		        // The activity section is rebuilt the same way, after clearing its three shared
		        // lists.
		        marqueeDataSource1.clear();
				dataSource1.clear();
		        mImageList1.clear();
		        JSONArray oneActivityList = response.optJSONArray("oneActivityList");
		        // When oneActivityList is absent, the activity carousel, the activity list and the
		        // weather are all left as they are.
		        if (oneActivityList != null){
		        	if (oneActivityList.length() > 0) {
			            for (int i = 0; i < oneActivityList.length(); i++) {
			               JSONObject data = oneActivityList.optJSONObject(i);
			               HashMap<String, Object> hash = new HashMap<String, Object>();
			               hash.put("title", data.optString("title"));
			               // picUrl is stored under docfirstimg, so both carousels load their
			               // images and pass them on under the same key.
			               hash.put("docfirstimg", data.optString("picUrl"));
			               hash.put("url", data.optString("url"));
			               hash.put("id", data.optInt("id"));
			               marqueeDataSource1.add(hash);
			            }

			            headActivityText.setText(marqueeDataSource1.get(0).get("title").toString());

			            // 获取图片
			            // 循环
			            for (int i = 0; i < 4; i++) {
			               ImageView iv = new ImageView(getActivity());
			               iv.setBackgroundResource(R.drawable.icon_load_image_fail);
			               iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			               BaseTools.loadImage(getActivity(), marqueeDataSource1.get(i).get("docfirstimg").toString(), iv, options);
			               
			               
			               iv.setScaleType(ImageView.ScaleType.FIT_XY);
			               mImageList1.add(iv);
			            }
			            
			            marqueeAdapter1 = new MarqueeAdapter1(mImageList1);
			            activityAutoScrollViewPager.setAdapter(marqueeAdapter1);
			            marqueeAdapter1.notifyDataSetChanged();
			            initActivtyDots();
			         }
		        	JSONArray secondActivityList = response.optJSONArray("secondActivityList");
			        if (secondActivityList.length() > 0) {
			           for (int i = 0; i < 3; i++) {
			              JSONObject data = secondActivityList.optJSONObject(i);
			              HashMap<String, Object> hash = new HashMap<String, Object>();
			              hash.put("title", data.optString("title"));
			              // createTime is parsed as a millisecond count. The deprecated Date
			              // getters give local-time fields: getYear counts from 1900, hence the
			              // +1900, and getMonth counts from 0, so 0 becomes "1". Each part passes
			              // through Conver.formatNumber before being joined as year-month-day
			              // hour:minute:second.
			              long timeText = Long.parseLong(data.optString("createTime"));
			              Date date = new Date(timeText);
			              String dateString = (date.getYear() + 1900) + "-" + Conver.formatNumber(String.valueOf(date.getMonth() + 1)) + "-" + Conver.formatNumber(String.valueOf(date.getDate())) + " "
			                    + Conver.formatNumber(String.valueOf(date.getHours())) + ":" + Conver.formatNumber(String.valueOf(date.getMinutes())) + ":"
			                    + Conver.formatNumber(String.valueOf(date.getSeconds()));

			              hash.put("time", dateString);
			              hash.put("docurl", data.optString("url"));
			              hash.put("docid", data.optInt("id"));
			              hash.put("docfirstimg", data.optString("picUrl"));
			              dataSource1.add(hash);
			           }
			           homeTopNewsAdapter1.notifyDataSetChanged();
			        }
			        // The weather object supplies the temperature text and a description, which
			        // getIcons_num maps to an icon.
			        JSONObject json_firstday = response.optJSONObject("weather");
					String temperature = json_firstday.optString("temperature");
					String imageWeather = json_firstday.optString("weather");
					weatherText.setText(temperature);
					if (imageWeather != null) {
						getIcons_num(imageWeather);
					}
		        }
		  }
	  }
	  
   }
   /**
    * Pager adapter over the shared news view list. It presents the views as an endless sequence
    * and attaches a click handler to each page as it is created.
    */
   public class MarqueeAdapter extends PagerAdapter {

      private ArrayList<View> mPageViewList = new ArrayList<View>();

      public MarqueeAdapter(ArrayList<View> mPageList) {
         mPageViewList = mPageList;
      }

      @Override
      public int getCount() {
         // With Integer.MAX_VALUE pages, the timer and the user can keep moving forward. Each
         // position is reduced modulo the view count to find its view.
         return Integer.MAX_VALUE;
      }

      @Override
      public boolean isViewFromObject(View arg0, Object arg1) {
         // Pages are the views themselves, so identity comparison is enough.
         return arg0 == arg1;
      }

      @Override
      public int getItemPosition(Object object) {
         return super.getItemPosition(object);
      }

      /**
       * Removes the view for the same reduced position that instantiateItem added.
       */
      @Override
      public void destroyItem(View container, int position, Object object) {
         ((ViewPager) container).removeView(mPageViewList.get(position % mPageViewList.size()));
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
         ((ViewPager) container).addView(mPageViewList.get(position % mPageViewList.size()));
         // Each page k opens marqueeDataSource entry k. The handler reads the list at click time,
         // so after a refresh it opens the current entry k.
         switch (position % mPageViewList.size()) {
         case 0:
            mPageViewList.get(0).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
            	   Intent intent = new Intent(getActivity(), NewsCommentsActivity.class);
       	           Bundle bundle = new Bundle();
       	           // Passes the same four extras as a news-list click, so NewsCommentsActivity
       	           // receives matching keys from either entry point.
       	           bundle.putString("docurl", marqueeDataSource.get(0).get("docurl").toString());
       	           bundle.putInt("docId", (Integer) marqueeDataSource.get(0).get("docid"));
       	           bundle.putString("docTitle", marqueeDataSource.get(0).get("title").toString());
       	           bundle.putString("docfirstimg", marqueeDataSource.get(0).get("docfirstimg").toString());
       	           intent.putExtras(bundle);
       	           HomeFragment.this.startActivity(intent);
               }
            });
            break;
         case 1:
            mPageViewList.get(1).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
            	   Intent intent = new Intent(getActivity(), NewsCommentsActivity.class);
       	           Bundle bundle = new Bundle();
       	           bundle.putString("docurl", marqueeDataSource.get(1).get("docurl").toString());
       	           bundle.putInt("docId", (Integer) marqueeDataSource.get(1).get("docid"));
       	           bundle.putString("docTitle", marqueeDataSource.get(1).get("title").toString());
       	           bundle.putString("docfirstimg", marqueeDataSource.get(1).get("docfirstimg").toString());
       	           intent.putExtras(bundle);
       	           HomeFragment.this.startActivity(intent);
               }
            });
            break;
         case 2:
            mPageViewList.get(2).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
            	   Intent intent = new Intent(getActivity(), NewsCommentsActivity.class);
       	           Bundle bundle = new Bundle();
       	           bundle.putString("docurl", marqueeDataSource.get(2).get("docurl").toString());
       	           bundle.putInt("docId", (Integer) marqueeDataSource.get(2).get("docid"));
       	           bundle.putString("docTitle", marqueeDataSource.get(2).get("title").toString());
       	           bundle.putString("docfirstimg", marqueeDataSource.get(2).get("docfirstimg").toString());
       	           intent.putExtras(bundle);
       	           HomeFragment.this.startActivity(intent);
               }
            });
            break;
         case 3:
            mPageViewList.get(3).setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View view) {
            	   Intent intent = new Intent(getActivity(), NewsCommentsActivity.class);
       	           Bundle bundle = new Bundle();
       	           bundle.putString("docurl", marqueeDataSource.get(3).get("docurl").toString());
       	           bundle.putInt("docId", (Integer) marqueeDataSource.get(3).get("docid"));
       	           bundle.putString("docTitle", marqueeDataSource.get(3).get("title").toString());
       	           bundle.putString("docfirstimg", marqueeDataSource.get(3).get("docfirstimg").toString());
       	           intent.putExtras(bundle);
       	           HomeFragment.this.startActivity(intent);
               }
            });
            break;
         default:
            break;
         }
         return mPageViewList.get(position % mPageViewList.size());
      }

   }
   /**
    * Same endless pager as MarqueeAdapter, but over the activity view list. Its clicks open
    * HeadActivityCommentsActivity from marqueeDataSource1.
    */
   public class MarqueeAdapter1 extends PagerAdapter {

	      private ArrayList<View> mPageViewList = new ArrayList<View>();

	      public MarqueeAdapter1(ArrayList<View> mPageList) {
	         mPageViewList = mPageList;
	      }

	      @Override
	      public int getCount() {
	         // Integer.MAX_VALUE pages for the same endless forward scrolling as the news
	         // carousel.
	         return Integer.MAX_VALUE;
	      }

	      @Override
	      public boolean isViewFromObject(View arg0, Object arg1) {
	         return arg0 == arg1;
	      }

	      @Override
	      public int getItemPosition(Object object) {
	         return super.getItemPosition(object);
	      }

	      @Override
	      public void destroyItem(View container, int position, Object object) {
	         ((ViewPager) container).removeView(mPageViewList.get(position % mPageViewList.size()));
	      }

	      @Override
	      public Object instantiateItem(ViewGroup container, int position) {
	         ((ViewPager) container).addView(mPageViewList.get(position % mPageViewList.size()));
	         // Page k opens marqueeDataSource1 entry k, read when the click happens.
	         switch (position % mPageViewList.size()) {
	         case 0:
	            mPageViewList.get(0).setOnClickListener(new View.OnClickListener() {

	               @Override
	               public void onClick(View view) {
	            	   Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
	       	           Bundle bundle = new Bundle();
	       	           // Activity entries keep their link and id under url and id, the keys set
	       	           // when oneActivityList is parsed. The extras use the docurl and docId names
	       	           // the detail screen expects.
	       	           bundle.putString("docurl", marqueeDataSource1.get(0).get("url").toString());
	       	           bundle.putInt("docId", (Integer) marqueeDataSource1.get(0).get("id"));
	       	           bundle.putString("docTitle", marqueeDataSource1.get(0).get("title").toString());
	       	           bundle.putString("docfirstimg", marqueeDataSource1.get(0).get("docfirstimg").toString());
	       	           intent.putExtras(bundle);
	       	           HomeFragment.this.startActivity(intent);
	               }
	            });
	            break;
	         case 1:
	            mPageViewList.get(1).setOnClickListener(new View.OnClickListener() {

	               @Override
	               public void onClick(View view) {
	            	   Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
	       	           Bundle bundle = new Bundle();
	       	           bundle.putString("docurl", marqueeDataSource1.get(1).get("url").toString());
	       	           bundle.putInt("docId", (Integer) marqueeDataSource1.get(1).get("id"));
	       	           bundle.putString("docTitle", marqueeDataSource1.get(1).get("title").toString());
	       	           bundle.putString("docfirstimg", marqueeDataSource1.get(1).get("docfirstimg").toString());
	       	           intent.putExtras(bundle);
	       	           HomeFragment.this.startActivity(intent);
	               }
	            });
	            break;
	         case 2:
	            mPageViewList.get(2).setOnClickListener(new View.OnClickListener() {

	               @Override
	               public void onClick(View view) {
	            	   Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
	       	           Bundle bundle = new Bundle();
	       	           bundle.putString("docurl", marqueeDataSource1.get(2).get("url").toString());
	       	           bundle.putInt("docId", (Integer) marqueeDataSource1.get(2).get("id"));
	       	           bundle.putString("docTitle", marqueeDataSource1.get(2).get("title").toString());
	       	           bundle.putString("docfirstimg", marqueeDataSource1.get(2).get("docfirstimg").toString());
	       	           intent.putExtras(bundle);
	       	           HomeFragment.this.startActivity(intent);
	               }
	            });
	            break;
	         case 3:
	            mPageViewList.get(3).setOnClickListener(new View.OnClickListener() {

	               @Override
	               public void onClick(View view) {
	            	   Intent intent = new Intent(getActivity(), HeadActivityCommentsActivity.class);
	       	           Bundle bundle = new Bundle();
	       	           bundle.putString("docurl", marqueeDataSource1.get(3).get("url").toString());
	       	           bundle.putInt("docId", (Integer) marqueeDataSource1.get(3).get("id"));
	       	           bundle.putString("docTitle", marqueeDataSource1.get(3).get("title").toString());
	       	           bundle.putString("docfirstimg", marqueeDataSource1.get(3).get("docfirstimg").toString());
	       	           intent.putExtras(bundle);
	       	           HomeFragment.this.startActivity(intent);
	               }
	            });
	            break;
	         default:
	            break;
	         }
	         return mPageViewList.get(position % mPageViewList.size());
	      }

	   }
   /**
    * Uses the first N children of guidePointLayout as dots, where N is the page count. The layout
    * therefore needs at least N ImageView children. It resets the selection to the first dot and
    * the pager to item 0.
    */
   private void initDots() {
      dots = new ImageView[mImageList.size()];
      for (int i = 0; i < mImageList.size(); i++) {
         dots[i] = (ImageView) guidePointLayout.getChildAt(i);
         dots[i].setSelected(false);
      }

      currentIndex = 0;
      dots[currentIndex].setSelected(true);
      // Starting at item 0 means that, from the first page, the pager can only advance forward.
      autoScrollViewPager.setCurrentItem(0);
   }
   /**
    * Activity version of initDots, reading activityGuidePointLayout and resetting currentIndex1.
    */
   private void initActivtyDots() {
	      activityDots = new ImageView[mImageList1.size()];
	      for (int i = 0; i < mImageList1.size(); i++) {
	    	  activityDots[i] = (ImageView) activityGuidePointLayout.getChildAt(i);
	    	  activityDots[i].setSelected(false);
	      }

	      currentIndex1 = 0;
	      activityDots[currentIndex1].setSelected(true);
	      activityAutoScrollViewPager.setCurrentItem(0);
	   }
   /**
    * Ignores positions outside the page range and the dot that is already selected. Otherwise it
    * swaps the selection. Example: with currentIndex 1 and position 2, dot 2 is selected, dot 1 is
    * cleared and currentIndex becomes 2.
    */
   private void setCurrentDot(int position) {
      if (position < 0 || position > mImageList.size() - 1 || currentIndex == position) {
         return;
      }
      dots[position].setSelected(true);
      dots[currentIndex].setSelected(false);
      currentIndex = position;
   }
   /**
    * Same swap for the activity dots, tracked by currentIndex1.
    */
   private void setCurrentActivityDot(int position) {
	      if (position < 0 || position > mImageList1.size() - 1 || currentIndex1 == position) {
	         return;
	      }
	      activityDots[position].setSelected(true);
	      activityDots[currentIndex1].setSelected(false);
	      currentIndex1 = position;
	   }

   /**
    * The service is given this fragment as its handler, so the result of _getHeadAll comes back
    * through onGetHeadAllFinish or onRequestFailed.
    */
   private void initService() {
		headNewsService = new HeadNewsService(this);
		headNewsService._getHeadAll();

	}

	/**
	 * Chooses the weather icon string from the description text.
	 */
	private void getIcons_num(String weather) {

		// The icon is always drawn white, whatever description arrives.
		weatherIcon.setTextColor(Color.parseColor("#ffffff"));
		// The order matters: the two contains tests run before any exact match, so a description
		// containing either character is decided there. A description that matches no branch keeps
		// the previous icon.
		if (weather.contains("雨")) {
			weatherIcon.setText(R.string.baoyuordayuzhuanbaoyu);
		} else if (weather.contains("晴")) {
			weatherIcon.setText(R.string.qing);
		} else if (weather.equals("浮尘")) {
			weatherIcon.setText(R.string.fuchen);
		} else if (weather.equals("霾")) {
			weatherIcon.setText(R.string.mai);
		} else if (weather.equals("沙尘暴")) {
			weatherIcon.setText(R.string.shachenbao);
		} else if (weather.equals("冻雨")) {
			weatherIcon.setText(R.string.dongyu);
		} else if (weather.equals("小雨")) {
			weatherIcon.setText(R.string.xiaoyu);
		} else if (weather.equals("阴")) {
			weatherIcon.setText(R.string.yin);
		} else if (weather.equals("雾")) {
			weatherIcon.setText(R.string.wu);
		} else if (weather.equals("雨夹雪")) {
			weatherIcon.setText(R.string.yujiaxue);
		} else if (weather.equals("晴")) {
			weatherIcon.setText(R.string.qing);
		} else if (weather.equals("强沙尘暴")) {
			weatherIcon.setText(R.string.qiangshachenbao);
		} else if (weather.equals("中雪")) {
			weatherIcon.setText(R.string.zhongxueorxiaoxuezhuanzhongxue);
		} else if (weather.equals("雷阵雨伴有冰雹")) {
			weatherIcon.setText(R.string.leizhenyubanyoubingbao);
		} else if (weather.equals("大雪")) {
			weatherIcon.setText(R.string.daxueorzhongxuezhuandaxue);
		} else if (weather.equals("中雨")) {
			weatherIcon.setText(R.string.zhongyuorxiaoyuzhuanzhongyu);
		} else if (weather.equals("小雪")) {
			weatherIcon.setText(R.string.xiaoxue);
		} else if (weather.equals("多云")) {
			weatherIcon.setText(R.string.duoyun);
		} else if (weather.equals("阵雨")) {
			weatherIcon.setText(R.string.zhenyu);
		} else if (weather.equals("雷阵雨")) {
			weatherIcon.setText(R.string.leizhenyu);
		} else if (weather.equals("阵雪")) {
			weatherIcon.setText(R.string.zhenxue);
		} else if (weather.equals("暴雪")) {
			weatherIcon.setText(R.string.baoxueordaxuezhuanbaoxue);
		} else if (weather.equals("大雨")) {
			weatherIcon.setText(R.string.dayuorzhongyuzhuandayu);
		} else if (weather.equals("暴雨")) {
			weatherIcon.setText(R.string.baoyuordayuzhuanbaoyu);
		} else if (weather.equals("大暴雨")) {
			weatherIcon.setText(R.string.dabaoyuorbaoyuzhuandabaoyu);
		} else if (weather.equals("特大暴雨")) {
			weatherIcon.setText(R.string.tedabaoyuordabaoyuzhuantedabaoyu);
		} else if (weather.equals("晴-天气")) {
			weatherIcon.setText(R.string.qingt);
		}

	}
	/**
	 * Posts the toast to the UI thread, so service callbacks can call this from any thread.
	 */
	private void showMessage(final String message) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
			}
		});

	}
	/**
	 * The service interface requires this callback. The shown code does nothing with its result.
	 */
	@Override
	public void onGetAllParamsFinish(JSONObject response) {
	}

	public void onGetHeadNewsInfoFinish(JSONObject response) {
		
	}

	public void onGetHeadActivityFinish(JSONObject response) {
	}

	/**
	 * Handles the combined home request. Only a status of "0000" counts as success, and then the
	 * raw response is saved to the Cache for initCache to draw next time. The weather, the news
	 * carousel and list, and the activity carousel and list are then rebuilt. Unlike initCache,
	 * every loop here is bounded by its array length.
	 */
	@Override
	public void onGetHeadAllFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			if (cache == null){
				cache = new Cache();
			}
			// The whole response is stored as text, and initCache parses exactly this string.
			cache.headNews = response.toString();
			cache.save();
			JSONObject json_firstday = response.optJSONObject("weather");
			// The weather is updated only when the object is present. Otherwise the previous
			// temperature and icon remain.
			if (json_firstday != null) {
			String temperature = json_firstday.optString("temperature");
			String imageWeather = json_firstday.optString("weather");
			weatherText.setText(temperature);
			if (imageWeather != null) {
				getIcons_num(imageWeather);
			}
			}
			marqueeDataSource.clear();
			dataSource.clear();
	        mImageList.clear();
	        JSONObject oneDocuments = response.optJSONObject("oneDocuments");
	        JSONObject secondDocuments = response.optJSONObject("secondDocuments");
	        JSONArray documents1 = oneDocuments.optJSONArray("documents");
	        if (documents1.length() > 0) {
	           for (int i = 0; i < documents1.length(); i++) {
	              JSONObject data = documents1.optJSONObject(i);
	              HashMap<String, Object> hash = new HashMap<String, Object>();
	              hash.put("title", data.optString("doctitle"));
	              hash.put("docfirstimg", data.optString("docfirstimg"));
	              hash.put("docurl", data.optString("docurl"));
	              hash.put("docid", data.optInt("docid"));
	              hash.put("docpubtime", data.optString("docpubtime"));
	              hash.put("docimgs", data.optString("docimgs"));
	              marqueeDataSource.add(hash);
	           }

	           headNewsText.setText(marqueeDataSource.get(0).get("title").toString());

	           // Takes at most four pages. Example: two documents give two pages, so the adapters
	           // and dots then work modulo 2.
	           for (int i = 0; i < 4 && i < marqueeDataSource.size(); i++) {
	              ImageView iv = new ImageView(getActivity());
	              iv.setBackgroundResource(R.drawable.icon_load_image_fail);
	              iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	              BaseTools.loadImage(getActivity(), marqueeDataSource.get(i).get("docfirstimg").toString(), iv, options);
	              
	              
	              iv.setScaleType(ImageView.ScaleType.FIT_XY);
	              mImageList.add(iv);
	           }
	           marqueeAdapter = new MarqueeAdapter(mImageList);
	           autoScrollViewPager.setAdapter(marqueeAdapter);
	           marqueeAdapter.notifyDataSetChanged();
	           initDots();
	        }
	        JSONArray documents2 = secondDocuments.optJSONArray("documents");
	        if (documents2.length() > 0) {
	           // At most three rows, fewer when the array is shorter.
	           for (int i = 0; i < 3 && i < documents2.length(); i++) {
	              JSONObject data = documents2.optJSONObject(i);
	              HashMap<String, Object> hash = new HashMap<String, Object>();
	              hash.put("title", data.optString("doctitle"));
	              hash.put("time", data.optString("docpubtime"));
	              hash.put("docurl", data.optString("docurl"));
	              hash.put("docid", data.optInt("docid"));
	              hash.put("docfirstimg", data.optString("docfirstimg"));
	              hash.put("docimgs", data.optString("docimgs"));
	              // Each row is tagged with its source, "headnews" here and "activty" for activity
	              // rows. initCache does not add this key.
	              hash.put("type", "headnews");
	              dataSource.add(hash);
	           }
	           homeTopNewsAdapter.notifyDataSetChanged();
	        }
	        marqueeDataSource1.clear();
			dataSource1.clear();
	        mImageList1.clear();
	        JSONArray oneActivityList = response.optJSONArray("oneActivityList");
	        // Here the activity list and the weather are handled independently of oneActivityList,
	        // unlike in initCache.
	        if (oneActivityList != null && oneActivityList.length() > 0) {
	            for (int i = 0; i < oneActivityList.length(); i++) {
	               JSONObject data = oneActivityList.optJSONObject(i);
	               HashMap<String, Object> hash = new HashMap<String, Object>();
	               hash.put("title", data.optString("title"));
	               hash.put("docfirstimg", data.optString("picUrl"));
	               hash.put("url", data.optString("url"));
	               hash.put("id", data.optInt("id"));
	               marqueeDataSource1.add(hash);
	            }

	            headActivityText.setText(marqueeDataSource1.get(0).get("title").toString());

	            // 获取图片
	            // 循环
	            for (int i = 0; i < 4 && i < marqueeDataSource1.size(); i++) {
	               ImageView iv = new ImageView(getActivity());
	               iv.setBackgroundResource(R.drawable.icon_load_image_fail);
	               iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	               BaseTools.loadImage(getActivity(), marqueeDataSource1.get(i).get("docfirstimg").toString(), iv, options);
	               
	               
	               iv.setScaleType(ImageView.ScaleType.FIT_XY);
	               mImageList1.add(iv);
	            }
	            
	            marqueeAdapter1 = new MarqueeAdapter1(mImageList1);
	            activityAutoScrollViewPager.setAdapter(marqueeAdapter1);
	            marqueeAdapter1.notifyDataSetChanged();
	            initActivtyDots();
	         }
	        JSONArray secondActivityList = response.optJSONArray("secondActivityList");
	        if (secondActivityList.length() > 0) {
	           for (int i = 0; i < 3 && i < secondActivityList.length(); i++) {
	              JSONObject data = secondActivityList.optJSONObject(i);
	              HashMap<String, Object> hash = new HashMap<String, Object>();
	              hash.put("title", data.optString("title"));
	              String time = data.optString("createTime");
	              // Same local-time formatting as in initCache. createTime must be a numeric
	              // string, or Long.parseLong throws.
	              long timeText = Long.parseLong(time);
	              Date date = new Date(timeText);
	              String dateString = (date.getYear() + 1900) + "-" + Conver.formatNumber(String.valueOf(date.getMonth() + 1)) + "-" + Conver.formatNumber(String.valueOf(date.getDate())) + " "
	                    + Conver.formatNumber(String.valueOf(date.getHours())) + ":" + Conver.formatNumber(String.valueOf(date.getMinutes())) + ":"
	                    + Conver.formatNumber(String.valueOf(date.getSeconds()));

	              hash.put("time", dateString);
	              hash.put("docurl", data.optString("url"));
	              hash.put("docid", data.optInt("id"));
	              hash.put("docfirstimg", data.optString("picUrl"));
	              hash.put("type", "activty");
	              dataSource1.add(hash);
	           }
	           homeTopNewsAdapter1.notifyDataSetChanged();
	        }
		}else{
			// On any other status the shown content, whether cached or earlier, stays in place and
			// only a failure toast appears.
			showMessage("加载失败,请重试~");
		}
        
       
	}

	@Override
	public void onRequestFailed(int requestCode,final int statusCode) {
		showMessage("加载失败，请检查您的网络设置~");

	}
	/**
	 * Shared by weatherLayout and the eight channel buttons. The view id picks the action.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			Bundle bundle = null;

			switch (v.getId()) {

			case R.id.weatherLayout:
				// 天气的button
				
				intent = new Intent(getActivity(),
						WeatherActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.todayDongguan:
				// 今日莞事
				intent = new Intent(getActivity(),
					VideoProgramShowActivity.class);
				bundle = new Bundle();
				// Each channel button opens VideoProgramShowActivity with its own nowwatchchannel
				// number and display title. The numbers are passed as they are, and the receiving
				// screen interprets them.
				bundle.putInt("nowwatchchannel", 128);
				bundle.putString("nowwatchtitle", "今日莞事");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.homeStory:
				// 家园故事
				intent = new Intent(getActivity(),
					VideoProgramShowActivity.class);
				bundle = new Bundle();
				bundle.putInt("nowwatchchannel", 158);
				bundle.putString("nowwatchtitle", "家园故事");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				
				break;
			case R.id.newsLunch:
				// 新闻午餐
				intent = new Intent(getActivity(),
					VideoProgramShowActivity.class);
				bundle = new Bundle();
				bundle.putInt("nowwatchchannel", 127);
				bundle.putString("nowwatchtitle", "新闻午餐");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.beautyEveryDay:
				// 美人每天
				intent = new Intent(getActivity(),
					VideoProgramShowActivity.class);
				bundle = new Bundle();
				bundle.putInt("nowwatchchannel", 344);
				bundle.putString("nowwatchtitle", "美人每天");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.carChannel:
				// 车天车地
				intent = new Intent(getActivity(),
					VideoProgramShowActivity.class);
				bundle = new Bundle();
				bundle.putInt("nowwatchchannel", 168);
				bundle.putString("nowwatchtitle", "车天车地");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.lifeDongguan:
				// 生活大莞家
				intent = new Intent(getActivity(),
					VideoProgramShowActivity.class);
				bundle = new Bundle();
				bundle.putInt("nowwatchchannel", 274);
				bundle.putString("nowwatchtitle", "生活大莞家");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.dongguanNews:
				// 东莞新闻
				intent = new Intent(getActivity(),
					VideoProgramShowActivity.class);
				bundle = new Bundle();
				bundle.putInt("nowwatchchannel", 129);
				bundle.putString("nowwatchtitle", "东莞新闻");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			case R.id.fangfeiChannel:
				// 芳菲文化馆
				intent = new Intent(getActivity(),
					VideoProgramShowActivity.class);
				bundle = new Bundle();
				bundle.putInt("nowwatchchannel", 287);
				bundle.putString("nowwatchtitle", "芳菲文化馆");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				break;
			
			
			// Views without a case here do nothing.
			default:
				break;
			}

		}
	};
}
