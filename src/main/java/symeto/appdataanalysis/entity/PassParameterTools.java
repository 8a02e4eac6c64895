/*
 * Records app analytics events as rows in a local database and uploads them one row at a time on a
 * timer. The static recorders (launch, exit, page, event, login, goods and order, error, HTTP
 * timing, click, screenshot and form calls) each build an AllData row with a numeric type and the
 * current webSite, then insert it or append to an existing row through SqlImpl, and bump the
 * persisted allDataNumber counter. getInstance builds the single object, which loads configuration
 * either remotely from linkurl or locally from NSNumberUtil; the hanlder Handler then builds a
 * TimerImp whose ticks call exectue. Each tick checks the network allow-list and passes the first
 * queued row to isHttp, which marks it in flight, calls the matching HttpRequestUtil method and
 * lets httpSendData delete it on an "ok" reply or re-enable it. Almost all state is static, so
 * getInstance must run before any static recorder, because they read context, sqlImpl and
 * nsNumberUtil assigned by the constructor.
 */
package symeto.appdataanalysis.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.dbhelper.SqlImpl;
import symeto.appdataanalysis.http.HttpRequestUtil;
import symeto.appdataanalysis.sharedpreference.BaseInfoModel;
import symeto.appdataanalysis.sharedpreference.SharePre;
import symeto.appdataanalysis.util.FinalContent;
import symeto.appdataanalysis.util.MyLog;
import symeto.appdataanalysis.util.NSNumberUtil;
import symeto.appdataanalysis.util.NetStatus;
import symeto.appdataanalysis.util.TimerImp;

/**
 * Implements TimerImp.ITimerCallBack so that the TimerImp built in hanlder calls exectue on each
 * tick. Only one object is kept, in instance, but nearly all data is static and is shared by the
 * static recorders, the timer path and the worker threads started by addStartData,
 * startAppParameter and sendXy, none of which synchronize.
 */
public class PassParameterTools implements TimerImp.ITimerCallBack
{
    /**
     * Created in the constructor; every recorder inserts or updates AllData rows through it, and
     * exectue reads the whole queue back through it on each tick.
     */
    private static SqlImpl sqlImpl;      //SqlImpl数据库操作类
    /**
     * Holds the application context rather than the one passed in, so it outlives any Activity;
     * the static methods use it for preferences, system services and the cache directory.
     */
    private static Context context;     //全局上下文
    /**
     * Set true by the constructor and startAppParameter and cleared by isHttp as soon as a row is
     * dispatched; while it is true, isHttp resends a row still marked as in flight instead of
     * waiting for it.
     */
    private static boolean appEnter;      //app是否进入前台
    /**
     * These three timestamps are written by getHttpStartTime, getTcpStartTime and getFirstByteTime
     * and read by the next getHttpTime call; they are single shared values, so a later call
     * replaces an earlier one.
     */
    private static long httpStartTime;
    private static long firstByteTime;
    private static long tcpStartTime;
    /**
     * Set by entryPageParameter from the caller's value and embedded in page, event, click and
     * form records; elapsed times in click and form records are the current time minus this value.
     */
    private static long activityStartTime;
    private static boolean isPad;      //用来判断是否是pad
    /**
     * Both counters live in the allDataNum preferences: allDataNumber rises by one per recorded
     * call and is saved by saveSharedPreferences, sendDataNumber rises by each uploaded row's
     * perDataNum in httpSendData; both are passed to several upload calls.
     */
    private static int allDataNumber;      //数据库中所有数据条数
    private static int sendDataNumber;      //已发送数据条数
    /**
     * activityNameStr and pageNameStr are the last page entered and are stamped on HTTP timing
     * rows and on click rows flushed by the timer; starttime holds the date that exectue compares
     * against to schedule one delayed launch record per date change.
     */
    private static String activityNameStr, pageNameStr, starttime;     //页面名
    protected ExecutorService taskPool;
    /**
     * screenflag comes from NSNumberUtil and gates all screenshot code; netTestFlag records
     * whether the last tick passed the network check and is reported by getSendData.
     */
    private static boolean screenState, netTestFlag, screenflag;        //截屏状态，网络状态，截屏功能是否开启
    private static NSNumberUtil nsNumberUtil; //工具类
    private AllData allData;
    private BaseInfoModel baseInfoModel;
    /**
     * connectCount counts consecutive null replies in httpSendData, intNetType caches the last
     * NetStatus.getAPNType result, and sendcount counts ticks that find a row still in flight in
     * isHttp.
     */
    private int connectCount, intNetType, sendcount;
    private boolean logflag;     //日志标识
    private static String sendTestFlag;     //发送状态

    /**
     * CPU time baselines taken in the constructor; getMyAppCpu measures against them, so its
     * figure covers the time since construction.
     */
    private static float totalCpuTime1, appCpuTime1;
    private static String[] screenWH;    //屏幕宽和高
    private static MotionEvent motionEvent;
    /**
     * xy accumulates "||aclk::" segments until sendXy stores them as one row; pageChange is the
     * page the buffered clicks are filed under.
     */
    private static String xy = "", pageChange;     //点击坐标和发送的时候用的页面名
    private static int xyCount;     //点击事件计数器
    private static int xySendTime;      //点击坐标的待发送计数。超过10个计时周期没点击，就上传一次点击数据
    /**
     * Start and end stamps produced by pageShow and pageLoad; they keep their values until the
     * next pair completes and are copied into every page record meanwhile.
     */
    private static String pageShowST = "", pageShowET = "", pageLoadST = "", pageLoadET = "";
    /**
     * Filled by loginAccount from the user property string; uName is also read from userNameData
     * by getBaseData on every tick.
     */
    private static String uName = "",uId="";     //用户名

    private static String webSite;      //站点ID
    /**
     * A string of seconds from the remote configuration; when it is non-empty it replaces
     * periodtime each time hanlder rebuilds the timer.
     */
    private static String time;     //配置下发的访问时间间隔（秒）
    private static String returnCount;      //日志返回次数
    /**
     * delayTime is the number of minutes httpSendData waits before restarting the timer after ten
     * null replies; periodtime is the tick period in seconds, 0 meaning the TimerImp default.
     */
    private static int delayTime, periodtime;     //延时（分钟） ,访问时间间隔（秒）
    private static String appAccessTime;        //当天app访问量
    /**
     * Device and install fields reloaded from SharePre by getBaseData on every tick and passed
     * unchanged into the upload calls.
     */
    private static String android_id, macAddress, version, models, systems, screenSize, network, operators, MobileType,
            appurl, uniqueCode, channel, appFirstTime, appLastTime; //获取设备携带参数使用
    /**
     * The only running timer; hanlder cancels any previous one before building a new one, and
     * exectue and httpSendData set it to null when they pause uploading.
     */
    private static TimerImp timerImp;       //计时器
    /**
     * Stays true while a remote configuration is still wanted; exectue calls getbase again on each
     * tick with a network until a fetch clears it.
     */
    private boolean getlinkurl = false;
    /**
     * The site the current click buffer belongs to; sendXy tags the flushed row with this value
     * rather than with the current webSite.
     */
    private static String websitetag = null;
    /**
     * Sites already seen in this process; setWebsiteAppurl records a new launch only for a site
     * missing from this list.
     */
    private static ArrayList<String> webSiteList = new ArrayList<String>();      //webSite列表

    /**
     * Remote configuration address, set only through setlinkurl; the constructor checks it once to
     * choose the remote or the local path.
     */
    private static String linkurl;   //配置文件下载链接


    /**
     * Each list holds at most one pending timestamp between calls, because the second call of
     * pageShow or pageLoad completes a start and end pair and empties the list.
     */
    private static List<String> pageShowtimelist = new ArrayList<String>(), pageLoadtimelist = new ArrayList<String>();     //page显示和加载的集合
    /**
     * Form items gathered by getWidgetData, keyed by value::elapsed::hint::hintType::activityStart
     * with the value type::fieldId::name; etclickmap holds the record prefix for the same key, and
     * getFormData empties both.
     */
    public static HashMap<String, String> etmap = new HashMap<String, String>();     //存放表单取出的map
    public static HashMap<String, String> etclickmap = new HashMap<String, String>();
    private static List<String> variableList;  //变量列表



    /**
     * The row object last dispatched by isHttp; httpSendData and the in-flight recovery write it
     * back to the database to restore its sending flag.
     */
    private static AllData adata;        //AllData

    private static PassParameterTools instance;

    /**
     * Created with no Looper argument, so it posts runn to the thread that constructed this
     * object.
     */
    private Handler hann = new Handler();

    /**
     * 延时记录一次启动数据并保存访问时间
     */
    private Runnable runn = new Runnable()
    {
        @Override
        public void run()
        {
            // addStartData either sends the launch straight away or queues it, depending on the
            // first queued row; only after that is this moment saved as lastAccessTime in the
            // accessTimesData preferences.
            addStartData();
            SharedPreferences sharepre = context.getSharedPreferences("accessTimesData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharepre.edit();
            editor.putLong("lastAccessTime", getTime());
            editor.commit();
        }
    };

    public PassParameterTools(Context con)
    {
        // Reached only through getInstance; context and nsNumberUtil are assigned first because
        // getmybase, getBaseData and saveSharedPreferences all read them.
        MyLog.e("PassParameter", "初始化");
        context = con.getApplicationContext();
        appEnter = true;
        nsNumberUtil = new NSNumberUtil(con);
        // The log flag is copied into FinalContent so that classes reading it there see the same
        // setting.
        logflag = nsNumberUtil.getLogFlag(con);
        FinalContent.logflag = logflag;

        baseInfoModel = new BaseInfoModel(con);
        SharedPreferences shPreferences = con.getSharedPreferences("returnCountData", Context.MODE_PRIVATE);
        // A stored LastTime of 0 reads as "0", and appLastTime then takes appFirstTime, so with no
        // earlier visit both fields report the first-visit time.
        appLastTime = String.valueOf(shPreferences.getLong("LastTime", 0));

        adata = new AllData();
        baseInfoModel.saveInfo(con);

        appFirstTime = String.valueOf(shPreferences.getLong("appFirstTime", 0));
        if (appLastTime.equals("0"))
        {
            appLastTime = appFirstTime;
        }


        sqlImpl = new SqlImpl(con);
        allData = new AllData();


        // getbase and exectue treat an APN type of -1 specially: getlinkurl is left true so the
        // remote fetch is tried again on a later tick.
        intNetType = NetStatus.getAPNType(con);
        // With a linkurl set by setlinkurl before construction, configuration is fetched remotely
        // and message 1 is sent from the task's onPostExecute; otherwise local values are loaded
        // and message 1 is sent at once; either way hanlder then builds the timer.
        if (linkurl != null && !linkurl.equals(""))
        {
            getlinkurl = true;
            getbase();
        }
        else
        {
            getmybase();
            hanlder.sendEmptyMessage(1);
        }

        // Restoring both counters lets the totals continue across process restarts instead of
        // starting again from zero.
        SharedPreferences prefer = con.getSharedPreferences("allDataNum", Context.MODE_PRIVATE);
        allDataNumber = prefer.getInt("allDataNumber", 0);
        sendDataNumber = prefer.getInt("sendDataNumber", 0);


        // Baselines for getMyAppCpu; on SDK 26 and later these are the fixed values 1 and 0.
        totalCpuTime1 = getTotalCpuTime();
        appCpuTime1 = getAppCpuTime();
        MyLog.i("CPU", "CPU初始化时间" + totalCpuTime1 + "*" + appCpuTime1);


        // screenflag is read once here; toggling it later has no effect until a new instance is
        // built.
        screenflag = nsNumberUtil.getScreenFlag(con);


        getBaseData();


        // Registers the starting site so that setWebsiteAppurl with the same site does not record
        // a second launch.
        webSiteList.add(webSite);


    }

    /**
     * 访问配置文件的地址
     */
    public void getbase()
    {

        // Fetches the remote configuration on an AsyncTask worker thread and then restarts the
        // timer from onPostExecute on the main thread, whether or not the fetch worked.
        new AsyncTask<String, Void, String>()
        {

            @Override
            protected String doInBackground(String... arg0)
            {

                // An empty second argument is passed; a null or empty reply takes the local
                // fallback below.
                String json = HttpRequestUtil.httpRequert(linkurl, "");

                if (json != null && !json.equals(""))
                {
                    JSONObject jo = null;
                    try
                    {
                        // All three keys must be present: a missing key throws JSONException and
                        // takes the local fallback. On success only appurl, time and webSite
                        // change, and periodtime is derived from time later in hanlder.
                        jo = new JSONObject(json);
                        appurl = jo.getString("android_appurl");
                        time = jo.getString("android_periodtime");
                        webSite = jo.getString("android_website");

                        // Clearing the flag stops exectue from fetching again on later ticks.
                        getlinkurl = false;
                    } catch (JSONException e)
                    {
                        // The local values are loaded, and getlinkurl is cleared only when
                        // intNetType is not -1; with -1 the flag stays true so exectue retries the
                        // fetch on a later tick.
                        getmybase();
                        if (intNetType != -1)
                        {
                            getlinkurl = false;
                        }
                    }
                }
                else
                {
                    getmybase();
                    if (intNetType != -1)
                    {
                        getlinkurl = false;
                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
                // Message 1 makes hanlder rebuild the timer with whatever period the fetch or
                // fallback left behind.
                hanlder.sendEmptyMessage(1);
            }
        }.execute();

    }

    /**
     * 配置文件
     *
     * @param mylinkurl
     */
    public static void setlinkurl(String mylinkurl)
    {
        // Must be called before the first getInstance for the constructor to take the remote path;
        // later calls only matter if getlinkurl is already true.
        linkurl = mylinkurl;
    }

    /**
     * 读取本地配置
     */
    public static void getmybase()
    {
        // Loads the local configuration and requires context and nsNumberUtil to be set. network
        // is the allow-list string parsed in exectue, and delayTime is the back-off in minutes
        // used by httpSendData.
        periodtime = nsNumberUtil.getPeriodtime(context);
        webSite = String.valueOf(nsNumberUtil.getWebSite(context));
        appurl = nsNumberUtil.getUrl(context);
        delayTime = nsNumberUtil.getDelaytime(context);
        network = nsNumberUtil.getNetwork(context);
    }

    /**
     * 创建计时器
     */
    public Handler hanlder = new Handler()
    {
        // Every message rebuilds the timer regardless of its what value; messages come from the
        // constructor, getbase, the offline branch of exectue and the back-off in httpSendData.
        @Override
        public void handleMessage(Message msg)
        {

            // A non-empty remote time string replaces the locally read periodtime, so it wins on
            // every rebuild; Integer.parseInt throws NumberFormatException if the string is not a
            // number.
            if (PassParameterTools.time != null && !PassParameterTools.time.equals(""))
            {
                periodtime = Integer.parseInt(PassParameterTools.time);
            }

            // The old timer is cancelled first so that only one TimerImp ticks; both branches then
            // build and start a timer in the same way.
            if (timerImp != null)
            {
                timerImp.cancel();
                if (periodtime != 0)
                {
                    // Seconds are turned into milliseconds, e.g. periodtime 30 gives a period of
                    // 30000; a periodtime of 0 uses the TimerImp constructor without a period.
                    long period = periodtime * 1000;
                    timerImp = new TimerImp(period, PassParameterTools.this, context);
                }
                else
                {
                    timerImp = new TimerImp(PassParameterTools.this, context);
                }

                timerImp.start();
            }
            else
            {
                if (periodtime != 0)
                {
                    long period = periodtime * 1000;
                    timerImp = new TimerImp(period, PassParameterTools.this, context);
                }
                else
                {
                    timerImp = new TimerImp(PassParameterTools.this, context);
                }

                timerImp.start();
            }

        }

    };

    public Handler behindHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        }

    };



    /**
     * 剩余部分获取
     */
    private void getBaseData()
    {
    	
        // Reloads the device fields from the default SharePre store and then reads userName from
        // userNameData; it runs in the constructor and on every tick, so later changes to either
        // store are picked up.
        SharePre.openReadSharePre(context, null);

        appAccessTime = SharePre.readData("appAccessTime");
        uniqueCode = SharePre.readData("uniqueCode");
        returnCount = SharePre.readData("returnCount");
        version = SharePre.readData("version");
        channel = SharePre.readData("channel");
        models = SharePre.readData("models");
        systems = SharePre.readData("systems");
        screenSize = SharePre.readData("screenSize");
        operators = SharePre.readData("operators");
        MobileType = SharePre.readData("type");
        // screenWH is null when screenSize is missing or has no "*"; setScreenWHSise and
        // getPicHeight index it, so they need a width*height value here.
        screenWH = getScreenWH(screenSize);
        android_id = SharePre.readData("android_id");
        macAddress = SharePre.readData("macAddress");
        SharePre.openWriteSharePre(context, "userNameData");
        uName = SharePre.readData("userName");
    }

    /**
     * Records a launch for the delayed runn. There are three cases: if the queue's first row is
     * not type 1 the launch is sent directly on a new thread, if the first row is already type 1
     * nothing is recorded, and if the queue is empty a type 1 row is queued.
     */
    private static void addStartData()
    {
        // The counter is raised before the branch, so allDataNumber grows by one even when nothing
        // is queued.
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = (List<AllData>)sqlImpl.searchAllData(AllData.class);
        if(list.size() > 0)
        {
            if(list.get(0).getType() != 1)
            {
                // The launch bypasses the queue here; the id and count arguments are 0 because no
                // stored row is involved, and the reply is not checked, so a failed send is not
                // retried.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    	SharePre.openReadSharePre(context, "userNameData");
                        String userid = SharePre.readData("userid");
                        String userName = SharePre.readData("userName");
                        // Uses the fields loaded by getBaseData together with userid and userName
                        // read fresh from userNameData on this worker thread.
                        HttpRequestUtil.startApp(appurl, webSite, android_id,macAddress, uniqueCode, MobileType, uName, "", "" + getTime(),
                                returnCount, appAccessTime, channel, models, systems,
                                screenSize, operators, nsNumberUtil.getNetType(context),
                                getMyAppCpu(), appFirstTime, appLastTime, version, 0, 0, isPad,userid,userName);
                    }
                }).start();

            }
        }
        else
        {
            // The CPU figure and isPad are computed before the row is built, and isPad is kept in
            // the static field for later uploads.
            String cpu = getMyAppCpu();
   
   

            isPad = isPad(context);
            SharePre.openReadSharePre(context, "userNameData");
            AllData allData = new AllData();
            allData.setStartAppIPAddress("");
            allData.setStartAppTime(String.valueOf(getTime()));
            allData.setStartAppNetType(nsNumberUtil.getNetType(context));
            allData.setUserName(SharePre.readData("userName"));
            allData.setAppCpuRata(cpu);
            // perDataNum 1 means this row carries one record; httpSendData adds that number to
            // sendDataNumber after a successful upload.
            allData.setPerDataNum(1);
            allData.setType(1);
            allData.setSending("yes");
            allData.setWebSite(webSite);
            sqlImpl.insert(allData);
        }
    }

    /**
     * 访问开始
     */
    public static void startAppParameter()
    {
        // Records a launch at the host's request and marks the app as entered, so isHttp will
        // resend any row left in flight.
        allDataNumber++;
        saveSharedPreferences();
        appEnter = true;

        // Clearing screendata removes every per-page "getscreen" mark, so each page is captured
        // again once after this launch.
        if(screenflag)
        {
            SharedPreferences mysharedPreferences =context.getSharedPreferences("screendata", 0);
            SharedPreferences.Editor editor = mysharedPreferences.edit();
            editor.clear();
            editor.commit();
        }

        List<AllData> list = (List<AllData>)sqlImpl.searchAllData(AllData.class);
        // Unlike addStartData, both an empty queue and a type 1 first row lead to queueing a new
        // type 1 row here; only a different first row causes a direct send.
        if(list.size() > 0 && list.get(0).getType() != 1)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                	SharePre.openReadSharePre(context, "userNameData");
                    String userid = SharePre.readData("userid");
                    String userName = SharePre.readData("userName");
                    HttpRequestUtil.startApp(appurl, webSite, android_id, macAddress, uniqueCode, MobileType, uName, "", "" + getTime(),
                            returnCount, appAccessTime, channel, models, systems,
                            screenSize, operators, nsNumberUtil.getNetType(context),
                            getMyAppCpu(), appFirstTime, appLastTime, version, 0, 0, isPad,userid,userName);
                }
            }).start();
        }
        else
        {

            String cpu = getMyAppCpu();
            isPad = isPad(context);
            SharePre.openReadSharePre(context, "userNameData");
            AllData allData = new AllData();
            allData.setStartAppIPAddress("");
            allData.setStartAppTime(String.valueOf(getTime()));
            allData.setStartAppNetType(nsNumberUtil.getNetType(context));
            allData.setUserName(SharePre.readData("userName"));
            allData.setAppCpuRata(cpu);
            allData.setPerDataNum(1);
            allData.setType(1);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * 退出访问
     */
    public static void closeAppParameter()
    {
        // Always queues a type 2 exit row with the close time and network type; nothing is sent
        // directly.
        allDataNumber++;
        saveSharedPreferences();
        AllData allData = new AllData();
        allData.setCloseAppTime(String.valueOf(getTime()));
        allData.setStartAppIPAddress("");
        allData.setStartAppNetType(nsNumberUtil.getNetType(context));
        allData.setPerDataNum(1);
        allData.setType(2);
        allData.setSending("yes");
        allData.setWebSite(webSite);
        sqlImpl.insert(allData);
    }

    /**
     * 页面开始加载时间
     */
    public static void pageShow ()
    {
        // The first call stores a timestamp and the second completes the pair: calls at 1000 and
        // 1450 set pageShowST to "1000" and pageShowET to "1450" and empty the list, so a third
        // call starts a new pair.
        pageShowtimelist.add(String.valueOf(System.currentTimeMillis()));
        if (pageShowtimelist.size() == 2)
        {

            pageShowST=pageShowtimelist.get(0);
            pageShowET=pageShowtimelist.get(1);
            pageShowtimelist.clear();
        }

    }

    /**
     * 页面加载结束时间
     */
    public static void pageLoad ()
    {
        // Same pairing as pageShow, for pageLoadST and pageLoadET.
        pageLoadtimelist.add(String.valueOf(System.currentTimeMillis()));
        if (pageLoadtimelist.size() == 2)
        {

            pageLoadST=pageLoadtimelist.get(0);
            pageLoadET=pageLoadtimelist.get(1);
            pageLoadtimelist.clear();

        }

    }

    /**
     * 进入页面
     *
     * @param pageName
     */
    public static void entryPageParameter(String activityName, String pageName, long ast)
    {
        // Each call inserts its own type 3 row. The activity, page and start time passed here are
        // kept as the current page for click, form, timing and event records that follow.
        allDataNumber++;
        saveSharedPreferences();
        activityStartTime = ast;
        activityNameStr = activityName;
        pageNameStr = pageName;
        
        List<AllData> list= sqlImpl.findAllByWhere(AllData.class, "type=" + 3 + " and webSite='"+ webSite+"'");
      
        AllData allData = new AllData();
        
        
        for(int i=0;i<list.size();i++){
        	if(list.get(i).getWebSite() == webSite){
        	}
        }
        // Field layout:
        // activity::page::enterTime::(empty)::showST::showET::loadST::loadET::memory::cpu::activityStart;
        // an exit record swaps the two time slots, so the position of the time tells entry from
        // exit.
        allData.setPageAllData("||apu::"+activityName+"::"+pageName+"::"+getTime()+"::::"+pageShowST+"::"+pageShowET+"::"+pageLoadST+"::"+pageLoadET+"::"+getMemoryInfo()+"::"+getMyAppCpu()+"::"+activityStartTime);
        allData.setPerDataNum(1);
        allData.setType(3);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        sqlImpl.insert(allData);


    }

    /**
     * 退出页面
     *
     * @param activityName
     */
    public static void exitPageParameter(String activityName, String pageName)
    {
        // Inserts a separate type 3 row for the exit rather than editing the entry row; the show
        // and load pairs are whatever the last pageShow and pageLoad calls left.
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list= sqlImpl.findAllByWhere(AllData.class, "type=" + 3 + " and webSite='"+ webSite+"'");
        AllData allData = new AllData();
        // The empty slot comes before the time here, which is the reverse of entryPageParameter.
        allData.setPageAllData("||apu::"+activityName+"::"+pageName+"::::"+getTime()+"::"+pageShowST+"::"+pageShowET+"::"+pageLoadST+"::"+pageLoadET+"::"+getMemoryInfo()+"::"+getMyAppCpu()+"::"+activityStartTime);
        allData.setPerDataNum(1);
        allData.setType(3);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        sqlImpl.insert(allData);


    }

    /**
     * 事件分析 XXXEvent
     *
     * @param activityName
     * @param pageName
     * @param eventCate
     * @param eventName
     * @param eventPro
     */

    public static void eventAnalysisParameter(String activityName, String pageName, String eventCate, String eventName, EventProperty eventPro)
    {
        // A null eventPro gives an empty property field at the end of the record.
        String eventStr = "";
        if (eventPro != null)
        {
            eventStr = eventPro.getProperty();
        }

        allDataNumber++;
        saveSharedPreferences();
        // Events for the current site are batched: the new segment is appended to the first stored
        // type 5 row and perDataNum is raised, with no upper limit on the number of segments.
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 5 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            // The two "::" pieces join into "::::", so the segment has the same empty slot after
            // the time as the one built in the else branch.
            allData.setTouchEventAllData(list.get(0).getTouchEventAllData() + "||aevt::" + activityName + "::"
                    + pageName + "::" + eventCate + "::" + eventName +"::"+ getTime()+"::"+"::"+activityStartTime+"::"+ eventStr);
            // perDataNum tracks the number of segments in the row, e.g. a row with 4 events
            // becomes 5, and httpSendData later adds 5 to sendDataNumber.
            allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
            allData.setType(5);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.upData(allData, "id=" + list.get(0).getId());
        }
        else
        {

            allData.setTouchEventAllData("||aevt::" + activityName + "::"
                    + pageName + "::" + eventCate + "::" + eventName +"::"+ getTime()+"::::"+activityStartTime+"::"+ eventStr);
            allData.setPerDataNum(1);
            allData.setType(5);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * 特征事件(进入)
     * pageName
     *
     * @param eventCate
     * @param eventName
     * @param eventPro
     */
    public static void persistEntryParameter(String activityName, String pageName, String eventCate, String eventName, EventProperty eventPro)
    {
        // Each persistent-event entry is its own type 6 row and is not batched.
        String eventStr = "";
        if (eventPro != null)
        {
            eventStr = eventPro.getProperty();
        }



        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list= sqlImpl.findAllByWhere(AllData.class, "type=" + 6+ "  and webSite='"+ webSite+"'");
        AllData allData = new AllData();
        // The time goes in the slot before the empty one; persistExitParameter uses the slot after
        // it, which tells entry from exit.
        allData.setSustainAllData("||acevt::"+activityName+"::"+pageName+"::"+ eventCate+"::"+eventName+"::"+ getTime()+"::::"+activityStartTime+"::"+eventStr);
        allData.setPerDataNum(1);
        allData.setType(6);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        sqlImpl.insert(allData);
    }

    /**
     * 特征事件(退出)
     */
    public static void persistExitParameter(String activityName, String pageName, String eventCate, String eventName)
    {
        // Exit rows carry no event property, so the record ends with an empty field.
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list= sqlImpl.findAllByWhere(AllData.class, "type=" + 6+ "  and webSite='"+ webSite+"'");
        AllData allData = new AllData();
        allData.setSustainAllData("||acevt::"+activityName+"::"+pageName+"::"+ eventCate+"::"+eventName+"::::" + getTime() + "::" + activityStartTime + "::");
        allData.setPerDataNum(1);
        allData.setType(6);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        sqlImpl.insert(allData);
    }

    /**
     * 用户登录
     */
    public static void loginAccount(UserSet us, String flag)
    {
        // Records a type 8 login row from the UserSet's property string; a null UserSet or an
        // empty string returns without any record or counter change.
        if (us == null)
        {
            return;
        }

        String usPro = us.getUserPro();
        if (usPro == null || usPro.length() <= 0)
        {
            return;
        }

        // Segments are split on "||" and then on "::": "||p::userid::7||p::username::abc" gives
        // "", "p::userid::7" and "p::username::abc", which set uId to "7" and uName to "abc". A
        // matching segment with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] userProperty = usPro.split("\\|\\|");
        for (int i = 0; i < userProperty.length; i++)
        {
            // "userid" is tested before "username", so a segment containing both words can only
            // set the id.
            if (userProperty[i].indexOf("userid") != -1)
            {
                MyLog.e("走了吗userProperty"+userProperty);
                String[] userValue = userProperty[i].split("::");
                MyLog.e(userValue.toString());
                if (userValue[1].equals("userid"))
                {
                    uId = userValue[2];
                }
            }
            else if (userProperty[i].indexOf("username") != -1)
            {
                MyLog.e("userProperty[i]====="+userProperty[i]);
                String[] userValue = userProperty[i].split("::");
                if (userValue[1].equals("username"))
                {
                    uName = userValue[2];
                }
            }
        }
        // The counter is raised only after parsing, so early returns leave it unchanged.
        allDataNumber++;
        saveSharedPreferences();
        AllData allData = new AllData();
        allData.setUserName(uName);
        allData.setUserNameFlag(flag);
        allData.setUserPro(usPro);
        allData.setPerDataNum(1);
        allData.setType(8);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        // The parsed id and name are saved in userNameData, where isHttp and the direct launch
        // sends read them for every upload.
        SharePre.openWriteSharePre(context, "userNameData");
        SharePre.openReadSharePre(context, "userNameData");
        if (SharePre.readData("userid") != uId || SharePre.readData("userName") != uName)
        {
            SharePre.writeData("userName", uName);
            SharePre.writeData("userid", uId);
        }

        SharePre.closeSharePre();
        SharePre.openReadSharePre(context, "userNameData");
        // The first login with no stored newUserLogin sends "0" and stores "1"; every later login
        // sends the stored "1".
        if (SharePre.readData("newUserLogin") != null && !SharePre.readData("newUserLogin").isEmpty())
        {
            allData.setUserNewLogin(SharePre.readData("newUserLogin"));
        }
        else
        {
            allData.setUserNewLogin("0");
            SharePre.openWriteSharePre(context, "userNameData");
            SharePre.writeData("newUserLogin", "1");
            SharePre.closeSharePre();
        }

        SharePre.openReadSharePre(context, "userNameData");
        String userid1 =  SharePre.readData("userid");
        String userName =  SharePre.readData("userName");
        MyLog.e("newUser=====userid1"+userid1+"userName"+userName);
        sqlImpl.insert(allData);

    }

    /**
     * Goods and order actions share one type 9 batch per site. If the first stored type 9 row has
     * fewer than 11 segments the new one is appended and the count raised, otherwise a fresh row
     * is started; a row with 10 segments becomes 11, and the next call inserts a new row with a
     * count of 1.
     */
    public static void appViewgoods(String goodsid, String goodsname, String goodscode, String goodscate, String goodssubcate, String goodsthreecate, String goodsbrand, String username, String referfer, String shopid)
    {
        allDataNumber++;
        saveSharedPreferences();
        // Only rows of the current webSite are matched, so switching sites starts a separate
        // batch.
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {


            // The same limit is checked only against the first row in the list, so later rows of
            // the site are neither appended to nor counted.
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||viewgoods::"
                        + goodsid + "::" + goodsname + "::" + goodscode + "::" + goodscate + "::" + goodssubcate
                        + "::" + goodsthreecate + "::" + goodsbrand + "::" + username
                        + "::" + referfer + "::" + shopid + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||viewgoods::"
                        + goodsid + "::" + goodsname + "::" + goodscode + "::" + goodscate + "::" + goodssubcate
                        + "::" + goodsthreecate + "::" + goodsbrand + "::" + username
                        + "::" + referfer + "::" + shopid + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {


            allData.setGoodsTransacAllData("||viewgoods::"
                    + goodsid + "::" + goodsname + "::" + goodscode + "::" + goodscate + "::" + goodssubcate
                    + "::" + goodsthreecate + "::" + goodsbrand + "::" + username
                    + "::" + referfer + "::" + shopid + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends "||addcartitem::goodsid::price::num::user::time" to the type 9 batch under the same
     * 11-segment rule as appViewgoods.
     */
    public static void appAddcartitem(String goodsid, String goodsprice, String goodsnum, String goodsusername)
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||addcartitem::"
                        + goodsid + "::" + goodsprice + "::" + goodsnum + "::"
                        + goodsusername + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||addcartitem::"
                        + goodsid + "::" + goodsprice + "::" + goodsnum + "::"
                        + goodsusername + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||addcartitem::"
                    + goodsid + "::" + goodsprice + "::" + goodsnum + "::"
                    + goodsusername + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends "||checkoutcart::time" to the type 9 batch under the same 11-segment rule.
     */
    public static void appCheckoutcart()
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||checkoutcart::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||checkoutcart::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||checkoutcart::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends an "||addorder::" segment with eight order fields and the time to the type 9 batch.
     */
    public static void appAddorder(String orderid, String ordertotal, String ordertax, String orderoffer, String ordernum, String username, String paymethod, String ordertypes)
    {
        allDataNumber++;
        saveSharedPreferences();
        // A null or empty order type is recorded as "buy".
        if (ordertypes == null || ordertypes.equals(""))
        {
            ordertypes = "buy";
        }
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||addorder::"
                        + orderid + "::" + ordertotal + "::" + ordertax
                        + "::" + orderoffer + "::" + ordernum + "::"
                        + username + "::" + paymethod + "::" + ordertypes + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||addorder::"
                        + orderid + "::" + ordertotal + "::" + ordertax
                        + "::" + orderoffer + "::" + ordernum + "::"
                        + username + "::" + paymethod + "::" + ordertypes + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||addorder::"
                    + orderid + "::" + ordertotal + "::" + ordertax
                    + "::" + orderoffer + "::" + ordernum + "::"
                    + username + "::" + paymethod + "::" + ordertypes + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends "||addorderitem::orderid::goodsid::price::offer::num::time" to the type 9 batch.
     */
    public static void appAddorderitem(String orderid, String goodsid, String goodsprice, String goodsoffer, String goodsnum)
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||addorderitem::"
                        + orderid + "::" + goodsid + "::"
                        + goodsprice + "::" + goodsoffer + "::"
                        + goodsnum + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||addorderitem::"
                        + orderid + "::" + goodsid + "::"
                        + goodsprice + "::" + goodsoffer + "::"
                        + goodsnum + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||addorderitem::"
                    + orderid + "::" + goodsid + "::"
                    + goodsprice + "::" + goodsoffer + "::"
                    + goodsnum + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }


    /**
     * Appends "||addorderpay::orderid::paymethod::time" to the type 9 batch.
     */
    public static void appAddorderpay(String orderid, String paymethod)
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||addorderpay::"
                        + orderid + "::" + paymethod + "::"
                        + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||addorderpay::"
                        + orderid + "::" + paymethod + "::"
                        + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||addorderpay::"
                    + orderid + "::" + paymethod + "::"
                    + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }


    /**
     * Appends "||addordercomplate::orderid::time" to the type 9 batch.
     */
    public static void appAddordercomplate(String orderid)
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||addordercomplate::"
                        + orderid + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||addordercomplate::"
                        + orderid + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||addordercomplate::"
                    + orderid + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }


    /**
     * Appends "||delcartitem::goodsid::time" to the type 9 batch.
     */
    public static void appDelcartitem(String goodsid)
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||delcartitem::"
                        + goodsid + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||delcartitem::"
                        + goodsid + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||delcartitem::"
                    + goodsid + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends "||emptycart::time" to the type 9 batch.
     */
    public static void appEmptycart()
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||emptycart::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||emptycart::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||emptycart::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * Appends "||delorderitem::orderid::goodsid::time" to the type 9 batch.
     */
    public static void appDelorderitem(String orderid, String goodsid)
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||delorderitem::"
                        + orderid + "::" + goodsid + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||delorderitem::"
                        + orderid + "::" + goodsid + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||delorderitem::"
                    + orderid + "::" + goodsid + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }


    /**
     * Appends "||delorderpay::orderid::time" to the type 9 batch.
     */
    public static void appDelorderpay(String orderid)
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||delorderpay::"
                        + orderid + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||delorderpay::"
                        + orderid + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||delorderpay::"
                    + orderid + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }


    /**
     * Appends "||delorder::orderid::time" to the type 9 batch.
     */
    public static void appDelorder(String orderid)
    {
        allDataNumber++;
        saveSharedPreferences();
        List<AllData> list = sqlImpl.findAllByWhere(AllData.class, "type=" + 9 + " and webSite='" + webSite + "'");
        AllData allData = new AllData();
        if (list != null && list.size() != 0)
        {
            if (list.get(0).getPerDataNum() < 11)
            {
                allData.setGoodsTransacAllData(list.get(0).getGoodsTransacAllData() + "||delorder::"
                        + orderid + "::" + getTime());
                allData.setPerDataNum(list.get(0).getPerDataNum() + 1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.upData(allData, "id=" + list.get(0).getId());
            }
            else
            {
                allData.setGoodsTransacAllData("||delorder::" + orderid + "::" + getTime());
                allData.setPerDataNum(1);
                allData.setType(9);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
            }
        }
        else
        {
            allData.setGoodsTransacAllData("||delorder::" + orderid + "::" + getTime());
            allData.setPerDataNum(1);
            allData.setType(9);
            allData.setWebSite(webSite);
            allData.setSending("yes");
            sqlImpl.insert(allData);
        }
    }

    /**
     * 上传错误信息
     *
     * @param error
     */
    public static void appReportError(String error)
    {

        // Every error becomes its own type 21 row holding the text and the report time; nothing is
        // batched.
        allDataNumber++;
        saveSharedPreferences();
        MyLog.e("", "发送错误报告");

        AllData allData = new AllData();
        allData.setError(error);
        allData.setPerDataNum(1);
        allData.setType(21);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        allData.setErrorStartTime(String.valueOf(getTime()));
        sqlImpl.insert(allData);
    }

    /**
     * 存入一条设备信息数据
     */
    public void getDataDemo()
    {
        // Inserts the allData object created in the constructor as a type 22 row; on upload, case
        // 22 sends fresh model and system values rather than fields of this row.
        allDataNumber++;
        saveSharedPreferences();
        allData.setPerDataNum(1);
        allData.setType(22);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        sqlImpl.insert(allData);
    }


    /**
     * 点击获取页面截图 API
     *
     * @param ev
     * @param
     */
    public static void appPageimage(MotionEvent ev, String pageName, Activity activity)
    {
        // Only ACTION_DOWN is handled, so each touch yields one click record and at most one
        // screenshot.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {

            // The framework reuses MotionEvent objects, so a private copy is taken with
            // MotionEvent.obtain after recycling the previous copy; clickPageIdParameter reads raw
            // coordinates from this copy later.
            if (motionEvent != null)
            {
                motionEvent.recycle();
            }
            motionEvent = MotionEvent.obtain(ev);
            // websitetag is taken from the current site on the first click and afterwards changes
            // only when a site change is flushed below.
            if (websitetag == null)
            {
                websitetag = webSite;
            }
            // Screenshots are keyed by page name plus site, so the same page is captured once per
            // site.
            getViewPageImage(pageName + webSite, activity);

            if (Math.random() * 100 < 100)
            {
                // After setWebsiteAppurl changes webSite, the buffered clicks are stored under the
                // old tag (sendXy reads websitetag before it is replaced here) and a screenshot is
                // taken for the new key.
                if (websitetag != webSite)
                {
                    getViewPageImage(pageName + webSite, activity);
                    sendXy(pageChange, xy,0);
                    websitetag = webSite;
                }

                // With activityStartTime 1000, the current time 3500, raw coordinates 120.5 and
                // 640.0 and a portrait "1080*1920" screen, the segment is
                // "||aclk::2500::120.5::640.0::::1920::1000".
                xy = xy + "||aclk::" + (System.currentTimeMillis() - activityStartTime) + "::" + ev.getRawX() + "::" + ev.getRawY() + "::::" + getPicHeight(isScreenOriatationHorizontal(context)) + "::" + activityStartTime;
                xyCount = xyCount + 1;    //xy计数器
                // The first click after a flush only fills pageChange if it is null; otherwise the
                // page of the buffer stays as it was.
                if(pageChange == null)
                {
                    pageChange = pageName;
                }
                // The check runs after the click has been appended, so the tenth click, or a click
                // on a new page, is stored with the buffered batch under pageChange before
                // pageChange moves to this page.
                if(xyCount == 10 || !pageChange.equals(pageName))
                {
                    sendXy(pageChange, xy,0);
                    pageChange = pageName;
                }
                
                
                // Resetting the tick counter means the timer flush in exectue only fires after
                // more than ten ticks without a click.
                xySendTime = 0;
            }
        }

    }

    private static void getViewPageImage(String pageName, Activity activity)
    {
        // Captures the decor view at most once per key while screenflag is set; the key is marked
        // "yes" in screendata before capturing, so a capture that yields no bitmap is not retried.
        if(screenflag)
        {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("screendata", Context.MODE_PRIVATE);
            if (sharedPreferences.getString(pageName + "getscreen", "no").equals("no"))
            {
                SharedPreferences mysharedPreferences = activity.getSharedPreferences("screendata", android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mysharedPreferences.edit();
                editor.putString(pageName + "getscreen", "yes");
                editor.commit();

                // The drawing cache is turned on and built so that getDrawingCache returns the
                // current window contents, or null if it cannot be built.
                View view = activity.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();

                Bitmap bitmap = view.getDrawingCache();

                // A null cache bitmap is passed on as null, and imgToBase64 then returns null, so
                // the row stores no picture.
                String s = imgToBase64(bitmap == null ? null : getScaledBitmap(bitmap), pageName);

                AllData allData = new AllData();
                allData.setPageEntryName(pageName);
                allData.setPicBase64(s);
                allData.setPerDataNum(1);
                // Orientation is saved with the picture so the upload can send the matching
                // width*height through setScreenWHSise.
                allData.setScreenSize(isScreenOriatationHorizontal(context));
                allData.setType(23);
                allData.setWebSite(webSite);
                allData.setSending("yes");
                sqlImpl.insert(allData);
                allDataNumber++;
                saveSharedPreferences();

                // The cache bitmap is recycled and the cache released only after the Base64 string
                // has been built from the scaled copy.
                if (bitmap != null)
                {
                    bitmap.recycle();
                }
                view.destroyDrawingCache();

            }
        }
    }

    private static Bitmap getScaledBitmap(Bitmap bitmap)
    {
        // Scales to a width of 720 and keeps the aspect ratio: 1080x1920 becomes 720x1280 and
        // 480x800 becomes 720x1200, so narrower screens are scaled up.
        Bitmap b = Bitmap.createScaledBitmap(bitmap, 720, (bitmap.getHeight() * 720) / bitmap.getWidth(), true);
        return b;
    }

    public static void sendXy(final String pageName ,final String xystr,final int flag)
    {
        // The tag is read before appPageimage replaces websitetag, so a flush on a site change is
        // filed under the old site.
        final String tag = websitetag;
        // An empty buffer stores nothing and leaves the counters untouched.
        if(!xystr.equals(""))
        {
            // The insert runs on a new thread; pageName, xystr and tag are final copies, so
            // clearing xy below on the caller's thread does not change the stored row.
            new Thread()
            {
                @Override
                public void run()
                {
                    AllData allData = new AllData();
                    allData.setPageEntryName(pageName);
                    allData.setPageEntryActivityname(activityNameStr);
                    allData.setXy(xystr);
                    allData.setWebSite(tag);
                    allData.setPerDataNum(1);
                    allData.setType(24);
                    // flag 0 records the current orientation; any other flag records the opposite
                    // one, which is what setScreenState passes.
                    if(flag==0)
                    {
                        allData.setScreenSize(isScreenOriatationHorizontal(context));
                    }
                    else
                    {
                        allData.setScreenSize(!isScreenOriatationHorizontal(context));
                    }

                    allData.setSending("yes");
                    sqlImpl.insert(allData);
                    allDataNumber++;
                    saveSharedPreferences();
                }
            }.start();
            // The counters and buffer are reset on the calling thread right after the thread
            // starts, so clicks that follow begin a new batch.
            xyCount =0;
            xySendTime = 0;
            xy = "";
        }
    }

    @SuppressLint("NewApi")
    private static String imgToBase64(Bitmap bitmap, String pageName)
    {
        // Compresses the bitmap as JPEG at quality 20, writes the bytes to a cache-directory file
        // named after the key, and returns them as Base64 (Base64.DEFAULT inserts line breaks).
        byte[] imgbyte = null; //截屏图片
        // The file name is the key plus ".jpg", so a later capture for the same key overwrites it.
        File file = new File(context.getCacheDir(), pageName + ".jpg");
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }

        // The output file is opened before this check; with a null bitmap the method returns null
        // and nothing is written.
        if(bitmap==null)
        {
            MyLog.i("","屏幕未获取");
            return null;
        }
        else
        {
            ByteArrayOutputStream baos = null;
            try
            {
                baos = new ByteArrayOutputStream();
                // If the file could not be opened the bytes are still produced and returned, only
                // the file copy is skipped.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                if (out != null)
                {
                    out.write(baos.toByteArray());
                    out.close();
                }

                baos.flush();
                baos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The byte array is taken from baos after it has been closed, which a
            // ByteArrayOutputStream allows.
            imgbyte = baos.toByteArray();
            MyLog.i("","截屏成功"+imgbyte.length/1024);
            // Asks the media scanner to scan the written file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file)));
            return Base64.encodeToString(imgbyte, Base64.DEFAULT);
        }
    }


    /**
     * 点击获取页面xpath
     *
     * @param activityName
     * @param pagename
     * @param pagetagid
     */
    public static void clickPageIdParameter(String activityName, String pagename, String pagetagid)
    {
        // Each tagged click becomes its own type 27 row; the coordinates come from the last
        // ACTION_DOWN copy kept by appPageimage and are empty strings if no touch has been
        // captured yet.
        allDataNumber++;
        saveSharedPreferences();
        AllData allData = new AllData();
        allData.setPageEntryActivityname(activityName);
        allData.setPageEntryName(pagename);
        allData.setPageStartTime(activityStartTime + "");
        // Format: "||aclk::elapsed::rawX::rawY::tagId::activityStart", where elapsed is getTime()
        // minus activityStartTime, e.g. 3500 minus 1000 gives 2500.
        allData.setPagetagid("||aclk::" + (getTime() - activityStartTime) + "::" + (motionEvent == null ? "" : String.valueOf(motionEvent.getRawX())) + "::" + (motionEvent == null ? "" : String.valueOf(motionEvent.getRawY())) + "::" + pagetagid + "::" + activityStartTime);
        allData.setPerDataNum(1);
        allData.setType(27);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        sqlImpl.insert(allData);


    }

    /**
     * 表单提交按钮
     *
     * @param pagename
     * @param formname
     */
    public static void formSubmit(String pagename, String formname)
    {

        // Inserts a type 28 row "||aformsubmit::submit::page::form"; the collected field values
        // are stored separately by getFormData.
        allDataNumber++;
        saveSharedPreferences();
        AllData allData = new AllData();
        allData.setFormInfo("||aformsubmit::submit::" + pagename + "::" + formname);
        allData.setPerDataNum(1);
        allData.setType(28);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        sqlImpl.insert(allData);


    }

    /**
     * HTTP请求开始 API
     *
     */
    public static void getHttpStartTime()
    {
        // Despite its name this method stores the current time as the HTTP start stamp; it must be
        // called before getHttpTime for the timing row to hold it.
        httpStartTime = System.currentTimeMillis();
    }

    public static void getTcpStartTime()
    {
        // Stores the TCP start stamp read by the next getHttpTime call.
        tcpStartTime = System.currentTimeMillis();
    }

    public static void getFirstByteTime()
    {
        // Stores the first-byte stamp read by the next getHttpTime call.
        firstByteTime = System.currentTimeMillis();
    }


    public static void getHttpTime(String url, int bytes, int code)
    {
        // Stores one type 25 timing row for a finished request, using the stamps set before it,
        // the end time taken here, and the current page names.
        allDataNumber++;
        saveSharedPreferences();
        long endTime = System.currentTimeMillis();
        AllData allData = new AllData();
        // Only code 200 keeps the timings and byte count; any other code stores zeros for all
        // stamps, 0 bytes, the code itself and an error message.
        if (code == 200)
        {
            allData.setBytes(String.valueOf(bytes));
            allData.setHttpStartTime(httpStartTime);
            allData.setTcpStartTime(tcpStartTime);
            allData.setFirstByteTime(firstByteTime);
            allData.setResponseCode(code);
            allData.setHttpEndTime(endTime);
            allData.setHttpErrInfo("");
        }
        else
        {
            allData.setHttpErrInfo("网络请求异常");
            allData.setBytes(String.valueOf(0));
            allData.setHttpStartTime(0L);
            allData.setTcpStartTime(0L);
            allData.setFirstByteTime(0L);
            allData.setResponseCode(code);
            allData.setHttpEndTime(0L);
        }
        // The record time comes from getTime, while the stamps above come from
        // System.currentTimeMillis.
        allData.setNetPerformanceTime(String.valueOf(getTime()));
        allData.setPageEntryActivityname(activityNameStr);
        allData.setPageEntryName(pageNameStr);
        allData.setUrl(url);
        allData.setPerDataNum(1);
        allData.setType(25);
        allData.setWebSite(webSite);
        allData.setSending("yes");
        sqlImpl.insert(allData);
    }


    /**
     * 获取表单中的数据，点击提交按钮
     *
     * @param filedid
     * @param name
     * @param editText
     * @param value
     * @param hintStr
     * @param hintType
     */
    public static void getWidgetData(final String filedid, final String name, final Object editText, final String value, final String hintStr, final String hintType)
    {
        // One-element array so the anonymous listeners can share and change the flag; "yes" means
        // no text change has happened since the field gained focus.
        final String[] b = {"yes"};


        // The widget type picks the record kind: EditText gives INPUT, Button gives BUTTON and
        // anything else gives SELECT.
        if (editText instanceof EditText)
        {
            // With no preset value the field is watched: entries are added later from focus and
            // typing, and each one gets a new key because the key contains the elapsed time.
            if (value == null || value.equals(""))
            {
                ((EditText) editText).setOnFocusChangeListener(new View.OnFocusChangeListener()
                {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {

                        // Gaining focus re-arms the flag; losing focus while it is still "yes",
                        // meaning the text did not change, records the current text as a click
                        // item with the aclk prefix.
                        if (hasFocus)
                        {
                            b[0] = "yes";
                        }
                        else
                        {
                            String str = ((EditText) editText).getText().toString() + "::" + (System.currentTimeMillis() - activityStartTime) + "::" + hintStr + "::" + hintType + "::" + activityStartTime;
                            if (b[0].equals("yes"))
                            {
                                etmap.put(str, "INPUT" + "::" + filedid + "::" + name);
                                etclickmap.put(str, "||aformitem::aclk::");
                            }
                        }
                    }

                });

                ((EditText) editText).addTextChangedListener(new TextWatcher()
                {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                        // Every text change clears the flag and adds an entry: typing "ab" adds
                        // keys beginning "a::" and "ab::", both kept until getFormData; an emptied
                        // field is tagged aclk and a non-empty one achn.
                        b[0] = "no";
                        String str = ((EditText) editText).getText().toString() + "::" + (System.currentTimeMillis() - activityStartTime) + "::" + hintStr + "::" + hintType + "::" + activityStartTime;
                        etmap.put(str, "INPUT" + "::" + filedid + "::" + name);
                        if (((EditText) editText).getText().toString() == null || ((EditText) editText).getText().toString().equals(""))
                        {
                            etclickmap.put(str, "||aformitem::aclk::");
                        }
                        else
                        {
                            etclickmap.put(str, "||aformitem::achn::");
                        }
                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {

                    }
                });

            }
            else
            {
                // A preset value is recorded once as a changed item and no listeners are attached.
                String str = value + "::" + (System.currentTimeMillis() - activityStartTime) + "::" + hintStr + "::" + hintType + "::" + activityStartTime;
                etmap.put(str, "INPUT" + "::" + filedid + "::" + name);
                etclickmap.put(str, "||aformitem::achn::");
            }

        }
        else if (editText instanceof Button)
        {
            // Buttons are recorded once with the given value and the achn prefix.
            String str = value + "::" + (System.currentTimeMillis() - activityStartTime) + "::" + hintStr + "::" + hintType + "::" + activityStartTime;
            etmap.put(str, "BUTTON" + "::" + filedid + "::" + name);
            etclickmap.put(str, "||aformitem::achn::");

        }
        else
        {
            // Any other widget is recorded once as SELECT with the achn prefix.
            String str = value + "::" + (System.currentTimeMillis() - activityStartTime) + "::" + hintStr + "::" + hintType + "::" + activityStartTime;
            etmap.put(str, "SELECT" + "::" + filedid + "::" + name);
            etclickmap.put(str, "||aformitem::achn::");
        }


    }

    /**
     * 获取表单数据 API
     */
    public static void getFormData(final String pagename, final String formname)
    {
        // Joins every collected item into one type 26 row and then empties both maps; with nothing
        // collected a row with an empty formInfo is still inserted.
        AllData allData = new AllData();
        allData.setPageStartTime(activityStartTime + "");
        allData.setPerDataNum(1);
        allData.setType(26);
        allData.setWebSite(webSite);
        allData.setSending("yes");

        // The keys are copied into a list first; their order is the HashMap's iteration order,
        // which is unspecified, so segments may not follow input order.
        Set<String> mykey = etmap.keySet();
        List<String> list = new ArrayList<String>();
        Iterator<String> iterator = mykey.iterator();

        while (iterator.hasNext())
        {
            String key = iterator.next();
            list.add(key);
        }

        String formInfoStr = "";

        for (String s : list)
        {
            Log.e("", "遍历：" + etmap.get(s) + "--" + s + "--" + etmap.get(s));
            // Each item becomes prefix + page::form::type::fieldId::name::key, e.g.
            // "||aformitem::achn::P::F::INPUT::f1::name::ab::1200::hint::text::1000".
            formInfoStr = formInfoStr + etclickmap.get(s) + pagename + "::" + formname + "::" + etmap.get(s) + "::" + s;
        }

        Log.i("遍历表单", "表单数据：" + formInfoStr);

        allData.setFormInfo(formInfoStr);
        sqlImpl.insert(allData);

        allDataNumber++;
        saveSharedPreferences();
        // Clearing here means each form is stored once, and the next form starts from empty maps.
        etmap.clear();
        etclickmap.clear();
    }

    /**
     * 获取当前时间
     */
    private static long getTime()
    {
        // All record times come from NSNumberUtil, which needs the constructor to have run.
        return nsNumberUtil.getTime();
    }

    /**
     * Called by TimerImp on each tick: it refreshes device data, checks the network, schedules the
     * once-per-date launch record, flushes idle click buffers and dispatches the first queued row.
     */
    @Override
    public void exectue()
    {

        getBaseData();
        intNetType = NetStatus.getAPNType(context);
        // The remote configuration is fetched again only while getlinkurl is still true and the
        // APN type is not -1.
        if (-1 != intNetType && getlinkurl == true)
        {
            getbase();
        }
        boolean networktag = false;
        
        
       

            // The allow-list is split on "!", and every element after the first is compared with
            // intNetType: "!1!2" gives "", "1" and "2", so type 2 passes at the third element. A
            // null list allows every network, and a non-numeric element makes parseInt throw.
            if (network != null)
            {
            	 String []inter = network.split("!");
                 for (int i = 0; i < inter.length - 1; i++)
                 {
                     if (intNetType == Integer.parseInt(inter[i + 1]))
                     {
                         networktag = true;
                         break;
                     }
                 }
            }
            else
            {
        	networktag = true;
            }

       


            if (networktag)
            {


                // getInstance sets starttime to today's date, so this fires only when the date has
                // changed since then; runn then records a launch after 300 * 1000 ms, which is
                // five minutes.
                if (!nsNumberUtil.getdate().equals(starttime))
                {
                    starttime = nsNumberUtil.getdate();
                    hann.postDelayed(runn, 300 * 1000);
                }

                // The whole queue is read on every tick, but only the first row is sent; its size
                // is passed to several upload calls.
                List<AllData> list = (List<AllData>) sqlImpl.searchAllData(AllData.class);

                MyLog.e("", "@@@@@未发送数据总长度 = " + list.size());
                xySendTime++;

                // A click buffer left for more than ten ticks is stored under the current
                // pageNameStr rather than under pageChange.
                if (xySendTime > 10 && !xy.equals(""))
                {
                    sendXy(pageNameStr, xy,0);
                }

                if (list.size() > 0)
                {
                    // A launch row whose IP address is empty or null is given an empty string in
                    // memory only, before being passed on.
                    if (list.get(0).getType() == 1)
                    {
                        if ("".equals(list.get(0).getStartAppIPAddress()) || list.get(0).getStartAppIPAddress() == null)
                        {
                            list.get(0).setStartAppIPAddress("");
                        }
                    }
                    isHttp(list.get(0).getType(), list.get(0).getId(), list.get(0).getSending(), list);
                }

                // netTestFlag records that this tick passed the network check; getSendData reports
                // it.
                netTestFlag = true;
            }
            else
            {
                // Fails the network check: the timer is stopped and message 1 is posted after
                // 30000 ms, so hanlder builds a new timer half a minute later.
                netTestFlag = false;

                MyLog.e("", "没有网络");
                if (timerImp != null)
                {
                    timerImp.cancel();
                    timerImp = null;
                }
                hanlder.sendEmptyMessageDelayed(1, 30000);
            }
        

    }

 

    /**
     * @param type 所有请求的方法
     * @param id   存放请求了的有id的量
     */
    private void isHttp(int type, int id, String sending, List<AllData> list)
    {

        // A row marked "no" is in flight. While appEnter is false each tick that meets it only
        // counts; if appEnter is true the mark is ignored and the row is sent again straight away.
        if (sending.equals("no") && !appEnter)
        {
            Log.i("", "数据正在发送中...数据ID:" + id + "进入状态" + appEnter+"*"+sending);
            sendcount++;
            sendTestFlag = "数据正在发送中...数据ID:" + id + "进入状态" + appEnter+"*"+sending;

            // On the fifth such tick adata, the object captured at the last dispatch, is written
            // back under this id with sending "yes" so that the next tick sends it, and the count
            // restarts.
            if (sendcount == 5)
            {

                adata.setSending("yes");
                sqlImpl.upData(adata, "id=" + id);
                sendcount = 0;

                Log.i("", "恢复发送状态：" + adata.getSending());
                sendTestFlag = "恢复发送状态：" + adata.getSending();
            }

        }
        else
        {
        	
        	// The user id and name are read fresh from userNameData for every upload, so a later
        	// login changes them for rows that are already queued.
        	SharePre.openReadSharePre(context, "userNameData");
            String userid = SharePre.readData("userid");
            String userName = SharePre.readData("userName");
        	

            // Clearing appEnter makes later ticks wait for this row instead of resending it.
            appEnter = false;
            String strJson = null;
            
            Log.e("", "打印"+list.get(0).getSending());
            // The type picks the HttpRequestUtil call; a type with no case leaves the row
            // untouched with sending still "yes".
            switch (type)
            {
                case 1:

                    MyLog.e("", "app进入参数：" + "url= " + appurl
							                    + "webSite = " + list.get(0).getWebSite()+ "  uniqueCode = " + uniqueCode
							                    + "     MobileType = " + MobileType + " userName = " + list.get(0).getUserName()
							                    + " ipAddress = " + list.get(0).getStartAppIPAddress() + "  time = " + list.get(0).getStartAppTime()
							                    + "  returnCount = " + returnCount + " appAccessTime = " + appAccessTime + "  version = " + version
							                    + "  channel = " + channel + "   models = " + models
							                    + "  systems = " + systems + "  screenSize = " + screenSize
							                    + "   operators = " + operators + "   internet = " + list.get(0).getStartAppNetType()
							                    + " appFirstTime = " + appFirstTime + "  appLastTime = " + appLastTime
							                    + " appCpuRata = " + list.get(0).getAppCpuRata() + " ispad = " + isPad);

                    // Each case marks the row "no" in the database before making the HTTP call
                    // that returns the reply, so a tick that reads the queue in the meantime takes
                    // the waiting branch above; the row object is kept in adata for httpSendData.
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);

                    // A row without a stored site is sent under the current webSite; the id and
                    // queue size are passed with the record.
                    strJson = HttpRequestUtil.startApp(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), android_id,macAddress, uniqueCode, MobileType,
                            list.get(0).getUserName(), list.get(0).getStartAppIPAddress(), list.get(0).getStartAppTime()
                            , returnCount, appAccessTime, channel, models, systems,
                            screenSize, operators, list.get(0).getStartAppNetType(),
                            list.get(0).getAppCpuRata(), appFirstTime, appLastTime, version, id, list.size(), isPad,userid,userName);
                    httpSendData(strJson, id);
                    break;
                case 2:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);

                    strJson = HttpRequestUtil.closeApp(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getStartAppIPAddress(), returnCount, list.get(0).getCloseAppTime()
                            , channel, models, systems, screenSize, operators,list.get(0).getStartAppNetType(),
                            appFirstTime, appLastTime, version, id, list.size(),userid,userName,android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 3:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    // Page rows pass the running totals sendDataNumber and allDataNumber instead
                    // of the id and queue size, and the current uName instead of a name stored
                    // with the row.
                    strJson = HttpRequestUtil.entryPage(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode,
                            MobileType, returnCount,uName,list.get(0).getPageAllData(),
                            version, sendDataNumber, allDataNumber,userid,userName,android_id,macAddress);
                    MyLog.e("", "pageEntryJson参数为：" + strJson);
                    httpSendData(strJson, id);
                    break;
                case 4:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.exitPage(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode,
                            MobileType, list.get(0).getPageLeaveActivityName(),
                            list.get(0).getPageLeaveName(), list.get(0).getPageEndTime(),
                            version, id, list.size(),userid,userName,android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 5:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.entryEventAnalysis(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode,
                            MobileType, returnCount,
                            list.get(0).getTouchEventAllData(), version, sendDataNumber, allDataNumber,userid,userName,android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 6:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.entryPersistAnalysis(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode,
                            MobileType, returnCount,
                            list.get(0).getSustainAllData(), version, sendDataNumber, allDataNumber,userid,userName,android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 7:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.exitPersistAnalysis(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode,
                            MobileType, list.get(0).getSustainLeaveActivtiyName(),
                            list.get(0).getSustainLeavePageName(), list.get(0).getSustainEndTime(),
                            version, id, list.size(),userid,userName,android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 8:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.getUserName(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType, list.get(0).getUserName(),
                            list.get(0).getUserNameFlag(), list.get(0).getUserNewLogin(), list.get(0).getUserPro(),
                            version, id, list.size(),userid,userName,android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 9:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    // The whole joined segment string of a type 9 batch is sent in one request.
                    strJson = HttpRequestUtil.viewGoods(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getGoodsTransacAllData(), version,
                            sendDataNumber, allDataNumber, userid, userName, android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 10:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.addCartItem(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getAddGoodsId(),
                            list.get(0).getAddGoodsPrice(), list.get(0).getAddGoodsNum(),
                            list.get(0).getAddUserName(), list.get(0).getAddTime(), version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 11:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.checkoutCart(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getCheckoutCarTime(), version,
                            id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 12:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.addOrder(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getAddorderOrderId(), list.get(0).getAddorderOrderATotal(),
                            list.get(0).getAddorderOrderTax(), list.get(0).getAddorderOrderOffer(),
                            list.get(0).getAddorderOrderNum(), list.get(0).getAddorderUserName(),
                            list.get(0).getAddorderPayMethod(), list.get(0).getAddorderTime(),
                            version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 13:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.addOrderItem(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getOrderItemOrderId(), list.get(0).getOrderItemGoodsId(),
                            list.get(0).getOrderItemGoodsPrice(), list.get(0).getOrderItemGoodsOffer(),
                            list.get(0).getOrderItemGoodsNum(), list.get(0).getOrderItemTime(),
                            version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 14:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.addOrderPay(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getOrderPayOrderId(), list.get(0).getOrderPayMethod(),
                            list.get(0).getOrderPayTime(), version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 15:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.addOrderComplate(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getOrderComplateOrderId(), list.get(0).getOrderComplateTime(),
                            version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 16:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.delcartItem(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getDelcarGoodsId(), list.get(0).getDelcarTime(),
                            version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 17:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.emptyCart(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getEmptyCartTime(), version,
                            id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 18:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.delorderItem(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getDelcarItemOrderId(), list.get(0).getDelcarItemGoodsId(),
                            list.get(0).getDelcarItemTime(), version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 19:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.delorDerPay(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getDelorDerpayOrderId(), list.get(0).getDelorDerpayTime(),
                            version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 20:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.delorDer(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getDelOrderId(), list.get(0).getDelcarTime(),
                            version, id, list.size(), android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 21:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.error(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode,
                            MobileType, list.get(0).getError(), list.get(0).getErrorStartTime(), version, id, list.size(),
                            userid, userName, android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 22:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    // Type 22 sends the platform string "android" with a fresh model, system and
                    // time from NSNumberUtil, not values stored in the row.
                    strJson = HttpRequestUtil.sendMessage(appurl,list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(),uniqueCode,"android",nsNumberUtil.getMobileType(),nsNumberUtil
                            .getMobileSystem(),String.valueOf(System.currentTimeMillis()),userid,userName);
                    httpSendData(strJson, id);
                    break;
                case 23:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    MyLog.i("", "截屏上传");
                    // Screenshots send the stored page key and Base64 picture with the
                    // width*height that matches the orientation saved in the row.
                    strJson = HttpRequestUtil.httpRequestPost(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), MobileType,
                            list.get(0).getPageEntryName(), list.get(0).getPicBase64(),
                            setScreenWHSise(list.get(0).isScreenSize()), version);
                    httpSendData(strJson, id);
                    break;
                case 24:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    // Click batches send the buffered segments with the size that matches the
                    // orientation stored by sendXy.
                    strJson = HttpRequestUtil.getTouchPageXY(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            version, list.get(0).getPageEntryActivityname(), list.get(0).getPageEntryName(), list.get(0).getXy(),
                            setScreenWHSise(list.get(0).isScreenSize()), id, list.size(),userid, userName, android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 25:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.httpConnectTime(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            list.get(0).getPageEntryActivityname(), list.get(0).getPageEntryName(),
                            version, list.get(0).getHttpStartTime(),
                            list.get(0).getTcpStartTime(), list.get(0).getFirstByteTime(),
                            list.get(0).getHttpEndTime(), list.get(0).getBytes(), list.get(0).getResponseCode(),
                            list.get(0).getHttpErrInfo(), list.get(0).getUrl(),
                            list.get(0).getHttpEndTime(), sendDataNumber, allDataNumber,
                            userid, userName, android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 26:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.getFormInfo(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            version,list.get(0).getFormInfo(), list.get(0).getPageStartTime(),setScreenWHSise(list.get(0).isScreenSize()),
                            sendDataNumber, allDataNumber, userid, userName, android_id,macAddress);
                    httpSendData(strJson, id);
                    break;
                case 27:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.getPageTag(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            version, list.get(0).getPageEntryActivityname(), list.get(0).getPageEntryName(), list.get(0).getPagetagid(), list.get(0).getPageStartTime(),
                            setScreenWHSise(list.get(0).isScreenSize()), sendDataNumber, allDataNumber,
                            userid, userName, android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                case 28:
                    adata = list.get(0);
                    adata.setSending("no");
                    sqlImpl.upData(adata, "id=" + id);
                    strJson = HttpRequestUtil.submitForm(appurl, list.get(0).getWebSite() == null ? webSite : list.get(0).getWebSite(), uniqueCode, MobileType,
                            version, list.get(0).getFormInfo(), activityStartTime + "", sendDataNumber, allDataNumber,
                            userid, userName, android_id, macAddress);
                    httpSendData(strJson, id);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 根据返回的Json判断数据是否发送成功
     *
     * @param strJson
     * @param id
     */
    private void httpSendData(String strJson, int id)
    {
        // A non-null reply must be a JSON array whose first element is a String: ["ok"] deletes
        // the row, and any other value re-enables it. A reply that is not JSON is caught below and
        // leaves the row marked "no" until isHttp's recovery.
        try
        {
            if (strJson != null)
            {
                String temp = (String) new JSONArray(strJson).get(0);

                if (temp.equals("ok"))
                {
                	  MyLog.e( "strJson =ok== "+ strJson);
                    // perDataNum - 1 + (sendDataNumber + 1) equals sendDataNumber + perDataNum: a
                    // row of 3 records with sendDataNumber 10 gives 13.
                    sendDataNumber = sqlImpl.findById(id, AllData.class).getPerDataNum() - 1 + (sendDataNumber + 1);
                    SharedPreferences prefer = context.getSharedPreferences("allDataNum", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefer.edit();
                    editor.putInt("sendDataNumber", sendDataNumber);
                    editor.commit();
                    MyLog.e("", "上传成功" + sendDataNumber);
                    // The row is deleted only after the new total has been committed.
                    sqlImpl.deleteById(AllData.class, id);
                    MyLog.e("", "数据库中数据总条数： = " + allDataNumber);
                }
                else
                {
                    Message msg = new Message();
                    MyLog.e("", "解析不OK");

                    // adata is the row last dispatched; setting it back to "yes" lets the next
                    // tick send it again.
                    adata.setSending("yes");
                    sqlImpl.upData(adata, "id=" + id);
                    MyLog.i("httpSendData", "发送失败" + sqlImpl.findById(id, AllData.class).getSending());

                }

                // Any reply that parses resets the count, so only consecutive null replies lead to
                // the back-off below.
                connectCount = 0;     //如果与java服务器链接上了，则将链接次数置零


            }
            else
            {
                // A null reply leaves the row at "no". After ten in a row the timer is stopped,
                // message 1 is posted after delayTime minutes (5 gives 300000 ms) and the count
                // starts again from 0.
                connectCount++;
                if (connectCount >= 10)
                {
                    if (timerImp != null)
                    {
                        timerImp.cancel();
                        timerImp = null;
                    }
                    hanlder.sendEmptyMessageDelayed(1, (delayTime * 60) * 1000);
                    connectCount = 0;
                }

            }

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    /**
     * 将数据总条数保存到sharedpreferences中
     */
    public static void saveSharedPreferences()
    {
        // Commits allDataNumber synchronously on every recorded call; sendDataNumber is saved
        // separately in httpSendData.
        SharedPreferences prefer = context.getSharedPreferences("allDataNum", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt("allDataNumber", allDataNumber);
        editor.commit();
    }

    /**
     * 判断当前是否是pad
     *
     * @return true是pad
     */
    public static boolean isPad(Context context)
    {
        // Treats a device as a tablet when its screen size bucket is LARGE or above, which
        // includes XLARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 将外部数据存入数据库中
     */
    public static void insertImplData(AllData data)
    {

        // Stores a row built by the caller exactly as given, with no type, site or sending flag
        // filled in here, and counts it like the other recorders.
        sqlImpl.insert(data);
        allDataNumber++;
        saveSharedPreferences();
    }


    /**
     * 获取截屏状态
     *
     * @return
     */
    public static boolean getScreenPicFlag(String pageName)
    {

        // Performs the same check-and-mark on screendata as getViewPageImage: it returns true only
        // the first time a given name is asked for while screenflag is set, then false until
        // startAppParameter clears the store.
        if(screenflag)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences("screendata", Context.MODE_PRIVATE);
            if (sharedPreferences.getString(pageName + "getscreen", "no").equals("no"))
            {
                SharedPreferences mysharedPreferences = context.getSharedPreferences("screendata", android.content.Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mysharedPreferences.edit();
                editor.putString(pageName + "getscreen", "yes");
                editor.commit();
                return true;
            }
        }


        return false;
    }

    /**
     * @return
     */
    public static String getSendData()
    {
        // Builds a status text from the upload total, the last network check result and the last
        // in-flight message written by isHttp.
        String json = "已发送数据:" + sendDataNumber + "\n" + "网络状态:" + netTestFlag + "\n" + "发送状态:"
                + sendTestFlag;
        return json;

    }



    /**
     * 设置屏幕状态
     *
     * @param b
     */
    public static void setScreenState(boolean b)
    {
        // Flushes any buffered clicks with flag 1, so their row records the orientation opposite
        // to the current one.
        screenState = b;
        sendXy(pageChange, xy,1);
    }

    /**
     * 返回"宽*高"形式的屏幕尺寸，横屏时宽高互换
     *
     * @param b
     * @return
     */
    public static String setScreenWHSise(boolean b)
    {
        // Returns width*height for the given orientation: with screenWH "1080","1920", false gives
        // "1080*1920" and true swaps the values to "1920*1080".
        String s = null;
        if (b)
        {
            Log.i("00000", "发送的横竖屏=" + b + "=" + screenWH[1] + "*" + screenWH[0]);
            s = screenWH[1] + "*" + screenWH[0];
        }
        else
        {
            Log.i("00000", "发送的横竖屏=" + b + "=" + screenWH[0] + "*" + screenWH[1]);
            s = screenWH[0] + "*" + screenWH[1];
        }
        return s;
    }


    public static String getPicHeight(boolean b)
    {
        // With "1080*1920", portrait returns "1920" and landscape returns "1080".
        String s;
        if (b)
        {
        	        	
        	s = screenWH[0];
            
        }
        else
        {
            s = screenWH[1];
        }
        return s;
    }


    /**
     * 将字符串转化为屏幕宽高
     * if return null 屏幕截取的大小为默认屏幕的大小
     * else return is not null 屏幕截取的大小按照字符串中的大小来
     *
     * @param screenS
     * @return
     */
    public static String[] getScreenWH(String screenS)
    {
        // "1080*1920" splits into "1080" and "1920"; a null value, an empty value or one without
        // "*" returns null, and "1080*1920*2" would give three parts.
        String[] wh = null;
        if (screenS != null && !screenS.equals("") && screenS.contains("*"))
        {
            String sreenStr[] = screenS.split("\\*");
            wh = sreenStr;
        }
        return wh;
    }

    /**
     * 判断当前屏幕是横屏or竖屏
     *横屏的话返回的是true
     * @return
     */
    public static boolean isScreenOriatationHorizontal(Context context)
    {
        // Only ORIENTATION_LANDSCAPE counts as horizontal; any other orientation returns false.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /***获取当前应用的CPU使用量***/

    public static String getMyAppCpu()
    {
        // Returns the app's share of all CPU time since construction as a percentage rounded to
        // two places: an app delta of 50 ticks over a total delta of 1000 gives "5.0". On SDK 26
        // and later both deltas are 0, the division yields NaN and Math.round turns it into 0,
        // giving "0.0".
        float totalCpuTime2 = getTotalCpuTime();
        float appCpuTime2 = getAppCpuTime();

        float cpuRata = (float) (((appCpuTime2 - appCpuTime1) * 100f) / (totalCpuTime2 - totalCpuTime1));
        MyLog.e("CPU使用率===" + String.valueOf((float) (Math.round(cpuRata * 100)) / 100));
        return String.valueOf((float) (Math.round(cpuRata * 100)) / 100);
    }

    /***
     * 获取系统总CPU使用时间
     *
     * @return 系统CPU总的使用时间
     ***/
    public static long getTotalCpuTime()
    { // 获取系统总CPU使用时间
        // Sums the seven values user through softirq from the first line of /proc/stat on SDK
        // below 26; the two spaces after "cpu" produce an empty element, so they sit at indices 2
        // to 8.
        String[] cpuInfos = null;
        if(Build.VERSION.SDK_INT<26)
        {
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1024);
                String load = reader.readLine();
                reader.close();
                // If opening or reading the file fails, cpuInfos stays null and the sum below
                // throws NullPointerException.
                cpuInfos = load.split(" ");
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                    + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[7])
                    + Long.parseLong(cpuInfos[8]);
        }
        else
        {
            // On SDK 26 and later a constant is returned, so getMyAppCpu's total delta is 0.
            return 1;
        }

    }

    /***
     * 获取当前应用占用CPU时间
     * @return 应用占用CPU时间
     *
     */

    public static long getAppCpuTime()
    {

        // Sums indices 13 to 16 of /proc/<pid>/stat, which are utime, stime, cutime and cstime, on
        // SDK below 26; a read failure leaves cpuInfos null and the sum throws.
        String[] cpuInfos = null;
        if(Build.VERSION.SDK_INT<26)
        {
            try
            {
                int pid = android.os.Process.myPid();
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1024);
                String load = reader.readLine();
                reader.close();
                cpuInfos = load.split(" ");
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                    + Long.parseLong(cpuInfos[16]);
        }
        else
        {
            // On SDK 26 and later a constant 0 is returned, so the app delta is also 0.
            return 0;
        }

    }

    /**
     * @return 获取当前APP的内存大小
     */
    @SuppressLint("NewApi")
	public static String getMemoryInfo()
    {

        // Queries the memory info of this process only and reads its Dalvik private dirty size.
        int myPid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int[] pid = new int[]{myPid};// 此处传入想要查询内存使用情况的进程号的集合
        Debug.MemoryInfo[] myMem = am.getProcessMemoryInfo(pid);
        int memorySize = (myMem[0].dalvikPrivateDirty);

        // The value, in kilobytes, is multiplied by 1000: 2048 gives "2048000".
        return String.valueOf(memorySize*1000);

    }

    /**
     * 获取实例
     *
     * @return PassParameterTools实例
     */
    public synchronized static PassParameterTools getInstance(Context context)
    {
        // Synchronized so two callers cannot build two instances; the first call runs the
        // constructor, which loads configuration and starts the timer path.
        if (instance == null)
        {
            instance = new PassParameterTools(context);
        }
        // Resetting starttime to today on every call keeps exectue from scheduling the delayed
        // launch record until the date changes after the last call.
        starttime = nsNumberUtil.getdate();
        return instance;
    }

    public static String getWebSite()
    {
    	// Returns the site currently used for new rows, which getbase or setWebsiteAppurl may have
    	// replaced.
    	return webSite;
    }
    public static void setWebsiteAppurl(String website, String appurl) {

    	// Switches the site used for all new rows; appurl is replaced only when a non-null value
    	// is given. website must be non-null, since equals is called on it below.
    	webSite = website;
        if (appurl != null)
        {
            PassParameterTools.appurl = appurl;
        }


        // The site is looked up in webSiteList; a repeated site leaves websiteTag false and
        // records nothing more.
        boolean websiteTag = true;
        for (int i = 0; i < webSiteList.size(); i++)
        {
            if (website.equals(webSiteList.get(i)))
            {
                websiteTag = false;
            }
        }
        if (websiteTag)
        {
            webSiteList.add(website);

            // A site not seen before in this process is added to the list and gets a launch
            // record, so switching back and forth records each site only once.
            startAppParameter();
        }

    }

}
