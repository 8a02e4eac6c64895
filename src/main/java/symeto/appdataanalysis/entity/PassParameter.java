/*
 * A static entry point for the analytics calls. Each public static method forwards its arguments,
 * unchanged and in the same order, to the PassParameterTools instance obtained with the stored
 * context. That context is set only when getInstance(Context) first creates the singleton. Until
 * then, the forwarding methods pass a null context. Later getInstance calls return the first
 * instance and keep the first context, whatever context they are given.
 */
package symeto.appdataanalysis.entity;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

/**
 * 统计接口的静态入口，所有调用都转交给 PassParameterTools
 */
public class PassParameter {

	/**
	 * 作用：启动程序时调用
	 */
	public static void startAppParameter(){
		// Like every forwarding method here, this fetches the tools object on each call instead of
		// caching it, relying on the static context set by getInstance.
		PassParameterTools.getInstance(context).startAppParameter();
	}

	/**
	 * 作用：关闭程序时调用，与startAppParameter()相对应
	 */
	public static void closeAppParameter(){
		PassParameterTools.getInstance(context).closeAppParameter();
	}

	/**
	 * 注意：此方法只要放在APP页面加载即可。
	 */
	public static void pageShow(){
		PassParameterTools.getInstance(context).pageShow();
	}

	/**
	 * 注意:此方法与APP页面退出对应。
	 */
	public static void pageLoad(){
		// Delegates to the tools method of the same name; nothing here enforces the order of
		// pageShow and pageLoad.
		PassParameterTools.getInstance(context).pageLoad();
	}

	/**
	 * 作用：页面进入时调用，调用该方法后，必须调用退出
	 * 
	 * @param activityName
	 *            ：classname
	 * @param pageName
	 *            ：当前页name
	 * @param ast
	 *            ：进入页面特征参数
	 */
	public static void entryPageParameter(String activityName, String pageName,
			long ast){
		// The ast value is passed through untouched; pairing with exitPageParameter is left to the
		// caller and the tools class.
		PassParameterTools.getInstance(context).entryPageParameter(activityName,
				pageName, ast);
	}

	/**
	 * 作用：退出一个页面时调用
	 * 
	 * @param activityName
	 *            ：classname
	 * @param pageName
	 *            ：当前页name
	 */
	public static void exitPageParameter(String activityName, String pageName){
		PassParameterTools.getInstance(context).exitPageParameter(activityName,
				pageName);
	}

	/**
	 * 作用：事件统计分析
	 * 
	 * @param activityName
	 *            ： 当前activity name;activity.class.getName()
	 * @param pageName
	 *            ：页面名称
	 * @param eventCate
	 *            ：事件类别
	 * @param eventName
	 *            ：事件名称
	 * @param eventPro
	 *            :更多信息
	 */
	public static void eventAnalysisParameter(String activityName, String pageName,
			String eventCate, String eventName, EventProperty eventPro){
		// eventPro is forwarded as given, with no null check at this level.
		PassParameterTools.getInstance(context).eventAnalysisParameter(
				activityName, pageName, eventCate, eventName, eventPro);

	}

	/**
	 * 作用：持续进入事件记录
	 * 
	 * @param activityName
	 *            ： 当前activity name;activity.class.getName()
	 * @param pageName
	 *            ：页面名称
	 * @param eventCate
	 *            ：事件类别
	 * @param eventName
	 *            ：事件名称
	 * @param eventPro
	 *            :更多信息
	 */
	public static void persistEntryParameter(String activityName, String pageName,
			String eventCate, String eventName, EventProperty eventPro){
		// Pairs with persistExitParameter, which takes the same identifying strings but no
		// EventProperty.
		PassParameterTools.getInstance(context).persistEntryParameter(activityName,
				pageName, eventCate, eventName, eventPro);
	}

	/**
	 * 作用：持续退出事件记录
	 * 
	 * @param activityName
	 *            ： 当前activity name;activity.class.getName()
	 * @param pageName
	 *            ：页面名称
	 * @param eventCate
	 *            ：事件类别
	 * @param eventName
	 *            ：事件名称
	 */
	public static void persistExitParameter(String activityName, String pageName,
			String eventCate, String eventName){
		PassParameterTools.getInstance(context).persistExitParameter(activityName,
				pageName, eventCate, eventName);
	}

	/**
	 * 作用：用户登陆
	 * 注意：此方法用于用户登陆成功或注册成功后调用
	 * 
	 * @param us
	 *            ：用户属性
	 * @param flag
	 *            ：标记
	 */
	public static void loginAccount(UserSet us, String flag){
		// The UserSet is passed by reference, so later put calls on the same object would change
		// what the tools object holds if it keeps it.
		PassParameterTools.getInstance(context).loginAccount(us, flag);
	}

	// ========================================================
	// ====电商
	// ======================================================================
	public static void appViewgoods(String goodsid, String goodsname,
			String goodscode, String goodscate, String goodssubcate,
			String goodsthreecate, String goodsbrand, String username,
			String referfer, String shopid){
		// All ten goods fields are forwarded as strings in declaration order, so callers must
		// format numbers themselves.
		PassParameterTools.getInstance(context).appViewgoods(goodsid, goodsname,
				goodscode, goodscate, goodssubcate, goodsthreecate, goodsbrand,
				username, referfer, shopid);
	}

	public static void appAddcartitem(String goodsid, String goodsprice,
			String goodsnum, String goodsusername){
		// Price and quantity stay strings; no parsing or validation happens here.
		PassParameterTools.getInstance(context).appAddcartitem(goodsid, goodsprice,
				goodsnum, goodsusername);
	}

	public static void appCheckoutcart(){
		PassParameterTools.getInstance(context).appCheckoutcart();
	}

	public static void appAddorder(String orderid, String ordertotal,
			String ordertax, String orderoffer, String ordernum,
			String username, String paymethod, String ordertypes){
		PassParameterTools.getInstance(context).appAddorder(orderid, ordertotal,
				ordertax, orderoffer, ordernum, username, paymethod, ordertypes);
	}

	public static void appAddorderitem(String orderid, String goodsid,
			String goodsprice, String goodsoffer, String goodsnum){
		PassParameterTools.getInstance(context).appAddorderitem(orderid, goodsid,
				goodsprice, goodsoffer, goodsnum);
	}

	public static void appAddorderpay(String orderid, String paymethod){
		PassParameterTools.getInstance(context).appAddorderpay(orderid, paymethod);
	}

	public static void appAddordercomplate(String orderid){
		PassParameterTools.getInstance(context).appAddordercomplate(orderid);
	}

	public static void appDelcartitem(String goodsid){
		PassParameterTools.getInstance(context).appDelcartitem(goodsid);
	}

	public static void appEmptycart(){
		PassParameterTools.getInstance(context).appEmptycart();
	}

	public static void appDelorderitem(String orderid, String goodsid){
		PassParameterTools.getInstance(context).appDelorderitem(orderid, goodsid);
	}

	public static void appDelorderpay(String orderid){
		PassParameterTools.getInstance(context).appDelorderpay(orderid);
	}

	public static void appDelorder(String orderid){
		PassParameterTools.getInstance(context).appDelorder(orderid);
	}

	// ========================================================
	// ======== errors
	// ======================================================================
	public static void appReportError(String error){
		// The error text is forwarded as given, with no trimming or length limit.
		PassParameterTools.getInstance(context).appReportError(error);
	}

	// ========================================================
	// ======== 屏幕分辨率
	// ======================================================================
	public static void appPageimage(MotionEvent ev, String pageName,
			Activity activity){
		// Passes the live MotionEvent and Activity objects rather than extracting coordinates
		// here.
		PassParameterTools.getInstance(context).appPageimage(ev, pageName,
				activity);
	}

	/**
	 * 
	 * @param activityName
	 *            ：当前页面
	 * @param pagename
	 *            ：当前页面name
	 * @param pagetagid
	 *            :控件id
	 */
	public static void clickPageIdParameter(String activityName, String pagename,
			String pagetagid){
		PassParameterTools.getInstance(context).clickPageIdParameter(activityName,
				pagename, pagetagid);
	}

	/**
	 * 作用：上报http请求的返回时间
	 * 
	 * @param url
	 *            ：调用的地址
	 * @param bytes
	 *            ：字节数
	 * @param code
	 *            ：返回码
	 */
	public static void getHttpTime(String url, int bytes, int code){
		PassParameterTools.getInstance(context).getHttpTime(url, bytes, code);
	}

	public static void getWidgetData(String filedid, String name,
			Object editText, String value, String hintStr, String hintType){
		// editText is typed as Object, so any widget or value can be passed and its handling rests
		// with the tools class.
		PassParameterTools.getInstance(context).getWidgetData(filedid, name,
				editText, value, hintStr, hintType);
	}

	public static void getFormData(String pagename, String formname){
		PassParameterTools.getInstance(context).getFormData(pagename, formname);
	}

	public static void formSubmit(String pagename, String formname){
		PassParameterTools.getInstance(context).formSubmit(pagename, formname);
	}

	public static void setScreenState(boolean state){
		// Forwards the flag unchanged; the meaning of true and false is decided by the tools
		// class.
		PassParameterTools.getInstance(context).setScreenState(state);
	}

	/**
	 * Shared by all static methods; written once by the private constructor.
	 */
	private static Context context;

	/**
	 * 作用：实例化单利控制器
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static PassParameter getInstance(Context context){
		// Synchronized so that two threads calling at once cannot both create an instance and
		// overwrite the context.
		if (mPassParameter == null) {
			mPassParameter = new PassParameter(context);
		}
		return mPassParameter;
	}

	private static PassParameter mPassParameter;

	/**
	 * 作用：实例化
	 * 
	 * @param context
	 */
	private PassParameter(Context context){
		// The constructor writes the static field, so creating the singleton is what enables all
		// the forwarding methods.
		PassParameter.context = context;
		// Creates the tools singleton eagerly, so it exists before the first forwarded call.
		PassParameterTools.getInstance(context);
	}

	public static void setWebsiteAppurl(String website, String appurl){
		PassParameterTools.getInstance(context).setWebsiteAppurl(website, appurl);
	}
}
