/*
 * A flat, mutable record that can carry every field any tracked app event might need in one
 * object: device and session data, page and function visits, touch events, network timings,
 * errors, and the goods-viewing, cart and order steps. It holds no logic beyond plain getters and
 * setters, so each field is read and written on its own and nothing ties one field to another. A
 * record starts with Java defaults (null strings, zero numbers, false). A caller fills just the
 * group it needs and leaves every other group at those defaults.
 */
package symeto.appdataanalysis.entity;

/**
 * Only the no-argument constructor exists, so a record is always built empty and then filled one
 * setter at a time. No setter validates, trims or copies its argument, and no getter substitutes a
 * default for null.
 */
public class AllData {
    //基础信息
    //公共字段
	//app的一些固定属性
    private String userName;//用户名
    /**
     * userPro and webSite have no unit or format rule here; they are stored and returned as the
     * exact strings given, null included.
     */
    private String userPro;
    private String touchTime;//时间戳
    private String appMemorySize;//手机内存大小
    private String appCpuRata;//手机CPU信息
    private String webSite;

    /**
     * Because type is an int, it reads 0 until set, so a record whose type was never assigned
     * cannot be told apart from one explicitly set to 0.
     */
    private int type;//触发动作类型
    private String startAppNetType;//网络类型
    /**
     * id likewise starts at 0. Nothing in this class generates it or checks that it is unique, so
     * whatever value the caller sets is returned unchanged.
     */
    private int id;//唯一标识符
    private String startAppIPAddress;//ip地址

    /**
     * Both record times are Strings, not numbers, so ordering or subtracting them means the caller
     * must parse them first; a null means the time was never set.
     */
    private String recordFirstTime;//app启动时间
    private String recordLastTime;//app关闭时间

    /**
     * userNewLogin is a String rather than a boolean, so any flag it carries is whatever text the
     * caller chose.
     */
    private String userNewLogin;
    private String userNameFlag;//用户标识
    //App关闭（CloseApp）
    private String closeAppTime;//app关闭时间

    //App启动成功(StartApp)
    private String startAppTime;//app启动时间

    //屏幕信息(screenSize)
    private boolean screenSize;

    //PageView页面浏览
    private String pageEntryName;//进入页面类名
    /**
     * The page-view group is six independent Strings. Entry and leave values are set separately,
     * and nothing checks that both sides of a visit are filled or that pageEndTime comes after
     * pageStartTime.
     */
    private String pageEntryActivityname;//进入页面activity
    private String pageStartTime;//进入页面时间
    private String pageLeaveActivityName;//离开页面activity
    private String pageLeaveName;//离开页面类名
    private String pageEndTime;//离开页面时间

    //Function跟踪(Function)
    private String sustainEntryActiityName;//功能页面activity
    /**
     * Same shape as the page-view group: entry names, start time, leave names and end time are
     * independent Strings, with no pairing or ordering enforced.
     */
    private String sustainEntryPageName;//功能页面类名
    private String sustainStartTime;//进入功能时间
    private String sustainLeaveActivtiyName;//离开功能页面activity
    private String sustainLeavePageName;//离开功能页面类名
    private String sustainEndTime;//离开功能时间

    //TouchEvent触发事件(Event)
    private String touchActivityName;//页面栈顶层Activity
    /**
     * touchPageName and touchActivityName are stored as given; neither is derived from the other
     * or from the page-view fields.
     */
    private String touchPageName;//触发事件具体位置
    //perdata
    private int perDataNum;
    //性能数据
    private long firstByteTime;
    /**
     * netPerformanceTime is a String while firstByteTime just above is a long, so the two timings
     * cannot be compared without parsing this one.
     */
    private String netPerformanceTime;

    /**
     * xy is written only by setXy and picBase64 only by setPicBase64; the two fields are never
     * copied into each other.
     */
    private String xy;
    /**
     * The class neither encodes nor decodes picBase64; it keeps the string exactly as passed,
     * whatever its size.
     */
    private String picBase64;
    /**
     * sending and pagetagid are plain Strings with no format rule in this class.
     */
    private String sending;
    private String pagetagid;

    /**
     * Each of the four fields ending in AllData holds a whole group's content as one String. This
     * class neither builds nor splits them, so their inner format is whatever the code that fills
     * them writes.
     */
    private String goodsTransacAllData;
    private String touchEventAllData;
    private String sustainAllData;
    private String pageAllData;

    /**
     * formInfo is kept as one opaque String; no parsing happens here.
     */
    private String formInfo;
    //tcp---
    private String url;
    /**
     * bytes is a String, not a number, so a size must be parsed by the reader. tcpStartTime below
     * is a long that reads 0 until set.
     */
    private String bytes;
    private long tcpStartTime;

    /**
     * responseCode reads 0 until set. If it carries an HTTP status, 0 lies outside the 100 to 599
     * range, so a 0 can only mean no code was stored.
     */
    private int responseCode;

    //http error
    private String httpErrInfo;
    /**
     * httpStartTime and httpEndTime are longs with no relation enforced. Subtracting 1000 from
     * 1250 gives 250, but if only the start was set, the end is 0 and the difference is -1000.
     */
    private long httpStartTime;
    private long httpEndTime;

    //error info
    private String error;
    /**
     * errorStartTime is a String, unlike the long HTTP timestamps above, so mixing the two needs a
     * parse step first.
     */
    private String errorStartTime;

    /**
     * viewTime is the only time field for the goods-viewing group; it is a String like the other
     * event times.
     */
    private String viewTime;

  //browser gets
    private String  viewGoodsId;

    /**
     * The goods-viewing group stores name, code, category levels, brand, user flag and referrer as
     * Strings exactly as given; any field left unset, viewGoodsId included, is null.
     */
    private String  viewGoodsName;
    private String viewGoodsCode;
    private String  viewGoodsCate;
    private String viewGoodsSubcate;

    private String  viewGoodsThreecate;

    private String  viewGoodsBrand;
    /**
     * viewUserFlag is independent of userNameFlag; setting one leaves the other unchanged.
     */
    private String viewUserFlag;
    private String  viewReferfer;


    //bagorder info  addBag
    private String addTime;
    /**
     * Price and count in the add group are Strings, so no arithmetic happens here. A reader
     * computing price times count must parse both and handle null or non-numeric text.
     */
    private String  addGoodsId;
    private String  addGoodsPrice;
    private String  addGoodsNum;
    private String  addUserName;

    //submit order
    private String  addorderTime;
    /**
     * The submitted-order group keeps total, tax, offer and count as Strings too. For example, a
     * total of "120.00" with tax "8.00" stays as two separate texts, and no sum or check links
     * them.
     */
    private String  addorderOrderId;
    private String addorderOrderATotal;
    private String addorderOrderTax;
    private String addorderOrderOffer;
    private String addorderOrderNum;
    private String addorderUserName;
    private String addorderPayMethod;


    //uploadOrderItem
    private String  orderItemTime;
    /**
     * Order-item values mirror the add group: goods id, order id, price, offer and count are
     * independent Strings, and orderItemOrderId is not compared with addorderOrderId.
     */
    private String  orderItemGoodsId;

    private String  orderItemOrderId;
    private String orderItemGoodsPrice;
    private String orderItemGoodsOffer;
    private String orderItemGoodsNum;


    //pay order
    private String  orderPayTime;
    /**
     * orderPayMethod is separate from addorderPayMethod; setting one leaves the other untouched,
     * so a record can hold two different values.
     */
    private String  orderPayOrderId;
    private String  orderPayMethod;

    //finish
    private String  orderComplateTime;
    /**
     * orderComplateOrderId is not checked against the other order id fields, so any of them may
     * differ or be null.
     */
    private String  orderComplateOrderId;

    //del bagorder info
    private String  delcarTime;
    /**
     * delcarGoodsId pairs with delcarTime, but the class does not require both to be set together.
     */
    private String  delcarGoodsId;

    /**
     * The delete fields form groups of a time plus one or two ids, each filled on its own; setting
     * an id never fills in its time.
     */
    private String  delcarItemTime;
    private String  delcarItemOrderId;
    private String  delcarItemGoodsId;

    private String delorDerpayTime;
    private String delorDerpayOrderId;
    private String delOrderTime;
    private String delOrderId;
    /**
     * checkoutCarTime and emptyCartTime stand alone, with no id field beside them.
     */
    private String  checkoutCarTime;
    private String   emptyCartTime;

    /**
     * Leaves every field at its Java default; no field is initialised here, so callers must not
     * assume empty strings.
     */
    public AllData() {
    }

    /**
     * Every accessor below follows the same pattern: the getter returns the field as stored and
     * the setter overwrites it with no check. The last call wins, and a null argument clears a
     * String field.
     */
    public String   getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getUserPro() {
        return userPro;
    }

    public void setUserPro(String userPro) {
        this.userPro = userPro;
    }

    public String getPagetagid() {
        return pagetagid;
    }

    public void setPagetagid(String pagetagid) {
        this.pagetagid = pagetagid;
    }

    public String getFormInfo() {
        return formInfo;
    }

    public void setFormInfo(String formInfo) {
        this.formInfo = formInfo;
    }

    public String getNetPerformanceTime() {
        return netPerformanceTime;
    }

    public void setNetPerformanceTime(String netPerformanceTime) {
        this.netPerformanceTime = netPerformanceTime;
    }

    public String getHttpErrInfo() {
        return httpErrInfo;
    }

    public void setHttpErrInfo(String httpErrInfo) {
        this.httpErrInfo = httpErrInfo;
    }

    /**
     * Returns 0 when no code was ever set.
     */
    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Returns 0 until setTcpStartTime runs, which cannot be told apart from an explicit 0.
     */
    public long getTcpStartTime() {
        return tcpStartTime;
    }

    public void setTcpStartTime(long tcpStartTime) {
        this.tcpStartTime = tcpStartTime;
    }

    public String getAppCpuRata() {
        return appCpuRata;
    }

    public void setAppCpuRata(String appCpuRata) {
        this.appCpuRata = appCpuRata;
    }

    public String getAppMemorySize() {
        return appMemorySize;
    }

    public void setAppMemorySize(String appMemorySize) {
        this.appMemorySize = appMemorySize;
    }

    public String getGoodsTransacAllData() {
        return goodsTransacAllData;
    }

    public void setGoodsTransacAllData(String goodsTransacAllData) {
        this.goodsTransacAllData = goodsTransacAllData;
    }

    public String getTouchEventAllData() {
        return touchEventAllData;
    }

    public void setTouchEventAllData(String touchEventAllData) {
        this.touchEventAllData = touchEventAllData;
    }

    public String getSustainAllData() {
        return sustainAllData;
    }

    public void setSustainAllData(String sustainAllData) {
        this.sustainAllData = sustainAllData;
    }

    /**
     * perDataNum has no range check, so negative counts are returned as given.
     */
    public int getPerDataNum() {
        return perDataNum;
    }

    public void setPerDataNum(int perDataNum) {
        this.perDataNum = perDataNum;
    }

    public String getPageAllData() {
        return pageAllData;
    }

    public void setPageAllData(String pageAllData) {
        this.pageAllData = pageAllData;
    }

    public long getHttpStartTime() {
        return httpStartTime;
    }

    public void setHttpStartTime(long httpStartTime) {
        this.httpStartTime = httpStartTime;
    }

    public long getFirstByteTime() {
        return firstByteTime;
    }

    public void setFirstByteTime(long firstByteTime) {
        this.firstByteTime = firstByteTime;
    }

    /**
     * Returns 0 while unset, so check it before subtracting httpStartTime.
     */
    public long getHttpEndTime() {
        return httpEndTime;
    }

    public void setHttpEndTime(long httpEndTime) {
        this.httpEndTime = httpEndTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the text as stored; callers needing a number must parse it and handle null.
     */
    public String getBytes() {
        return bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public String getUserNewLogin() {
        return userNewLogin;
    }

    public void setUserNewLogin(String userNewLogin) {
        this.userNewLogin = userNewLogin;
    }

    public String getUserNameFlag() {
        return userNameFlag;
    }

    public void setUserNameFlag(String userNameFlag) {
        this.userNameFlag = userNameFlag;
    }

    public String getXy() {
        return xy;
    }

    /**
     * The parameter named picBase64 is stored in xy only; the picBase64 field is set solely by
     * setPicBase64.
     */
    public void setXy(String  picBase64) {
        this.xy = picBase64;
    }

    public String getPicBase64() {
        return picBase64;
    }

    /**
     * The whole string is held as one field, so a large image makes the record large.
     */
    public void setPicBase64(String picBase64) {
        this.picBase64 = picBase64;
    }

    public String getSending() {
        return sending;
    }

    public void setSending(String sending) {
        this.sending = sending;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddorderTime() {
        return addorderTime;
    }

    public void setAddorderTime(String addorderTime) {
        this.addorderTime = addorderTime;
    }

    public String getOrderItemTime() {
        return orderItemTime;
    }

    public void setOrderItemTime(String orderItemTime) {
        this.orderItemTime = orderItemTime;
    }

    public String getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(String orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public String getOrderComplateTime() {
        return orderComplateTime;
    }

    public void setOrderComplateTime(String orderComplateTime) {
        this.orderComplateTime = orderComplateTime;
    }

    public String getDelcarTime() {
        return delcarTime;
    }

    public void setDelcarTime(String delcarTime) {
        this.delcarTime = delcarTime;
    }

    public String getDelcarItemTime() {
        return delcarItemTime;
    }

    public void setDelcarItemTime(String delcarItemTime) {
        this.delcarItemTime = delcarItemTime;
    }

    public String getDelorDerpayTime() {
        return delorDerpayTime;
    }

    public void setDelorDerpayTime(String delorDerpayTime) {
        this.delorDerpayTime = delorDerpayTime;
    }

    public String getDelOrderTime() {
        return delOrderTime;
    }

    public void setDelOrderTime(String delOrderTime) {
        this.delOrderTime = delOrderTime;
    }

    public String getCheckoutCarTime() {
        return checkoutCarTime;
    }

    public void setCheckoutCarTime(String checkoutCarTime) {
        this.checkoutCarTime = checkoutCarTime;
    }

    public String getEmptyCartTime() {
        return emptyCartTime;
    }

    public void setEmptyCartTime(String emptyCartTime) {
        this.emptyCartTime = emptyCartTime;
    }

    public String getViewGoodsId() {
        return viewGoodsId;
    }

    public void setViewGoodsId(String viewGoodsId) {
        this.viewGoodsId = viewGoodsId;
    }

    public String getViewGoodsName() {
        return viewGoodsName;
    }

    public void setViewGoodsName(String viewGoodsName) {
        this.viewGoodsName = viewGoodsName;
    }

    public String getViewGoodsCode() {
        return viewGoodsCode;
    }

    public void setViewGoodsCode(String viewGoodsCode) {
        this.viewGoodsCode = viewGoodsCode;
    }

    public String getViewGoodsCate() {
        return viewGoodsCate;
    }

    public void setViewGoodsCate(String viewGoodsCate) {
        this.viewGoodsCate = viewGoodsCate;
    }

    public String getViewGoodsSubcate() {
        return viewGoodsSubcate;
    }

    public void setViewGoodsSubcate(String viewGoodsSubcate) {
        this.viewGoodsSubcate = viewGoodsSubcate;
    }

    public String getViewGoodsThreecate() {
        return viewGoodsThreecate;
    }

    public void setViewGoodsThreecate(String viewGoodsThreecate) {
        this.viewGoodsThreecate = viewGoodsThreecate;
    }

    public String getViewGoodsBrand() {
        return viewGoodsBrand;
    }

    public void setViewGoodsBrand(String viewGoodsBrand) {
        this.viewGoodsBrand = viewGoodsBrand;
    }

    public String getViewUserFlag() {
        return viewUserFlag;
    }

    public void setViewUserFlag(String viewUserFlag) {
        this.viewUserFlag = viewUserFlag;
    }

    public String getViewReferfer() {
        return viewReferfer;
    }

    public void setViewReferfer(String viewReferfer) {
        this.viewReferfer = viewReferfer;
    }

    public String getAddGoodsId() {
        return addGoodsId;
    }

    public void setAddGoodsId(String addGoodsId) {
        this.addGoodsId = addGoodsId;
    }

    public String getAddGoodsPrice() {
        return addGoodsPrice;
    }

    public void setAddGoodsPrice(String addGoodsPrice) {
        this.addGoodsPrice = addGoodsPrice;
    }

    public String getAddGoodsNum() {
        return addGoodsNum;
    }

    public void setAddGoodsNum(String addGoodsNum) {
        this.addGoodsNum = addGoodsNum;
    }

    public String getAddUserName() {
        return addUserName;
    }

    public void setAddUserName(String addUserName) {
        this.addUserName = addUserName;
    }

    public String getAddorderOrderId() {
        return addorderOrderId;
    }

    public void setAddorderOrderId(String addorderOrderId) {
        this.addorderOrderId = addorderOrderId;
    }

    public String getAddorderOrderATotal() {
        return addorderOrderATotal;
    }

    public void setAddorderOrderATotal(String addorderOrderATotal) {
        this.addorderOrderATotal = addorderOrderATotal;
    }

    public String getAddorderOrderTax() {
        return addorderOrderTax;
    }

    public void setAddorderOrderTax(String addorderOrderTax) {
        this.addorderOrderTax = addorderOrderTax;
    }

    public String getAddorderOrderOffer() {
        return addorderOrderOffer;
    }

    public void setAddorderOrderOffer(String addorderOrderOffer) {
        this.addorderOrderOffer = addorderOrderOffer;
    }

    public String getAddorderOrderNum() {
        return addorderOrderNum;
    }

    public void setAddorderOrderNum(String addorderOrderNum) {
        this.addorderOrderNum = addorderOrderNum;
    }

    public String getAddorderUserName() {
        return addorderUserName;
    }

    public void setAddorderUserName(String addorderUserName) {
        this.addorderUserName = addorderUserName;
    }

    public String getAddorderPayMethod() {
        return addorderPayMethod;
    }

    public void setAddorderPayMethod(String addorderPayMethod) {
        this.addorderPayMethod = addorderPayMethod;
    }

    public String getOrderItemGoodsId() {
        return orderItemGoodsId;
    }

    public void setOrderItemGoodsId(String orderItemGoodsId) {
        this.orderItemGoodsId = orderItemGoodsId;
    }

    public String getOrderItemOrderId() {
        return orderItemOrderId;
    }

    public void setOrderItemOrderId(String orderItemOrderId) {
        this.orderItemOrderId = orderItemOrderId;
    }

    public String getOrderItemGoodsPrice() {
        return orderItemGoodsPrice;
    }

    public void setOrderItemGoodsPrice(String orderItemGoodsPrice) {
        this.orderItemGoodsPrice = orderItemGoodsPrice;
    }

    public String getOrderItemGoodsOffer() {
        return orderItemGoodsOffer;
    }

    public void setOrderItemGoodsOffer(String orderItemGoodsOffer) {
        this.orderItemGoodsOffer = orderItemGoodsOffer;
    }

    public String getOrderItemGoodsNum() {
        return orderItemGoodsNum;
    }

    public void setOrderItemGoodsNum(String orderItemGoodsNum) {
        this.orderItemGoodsNum = orderItemGoodsNum;
    }

    public String getOrderPayOrderId() {
        return orderPayOrderId;
    }

    public void setOrderPayOrderId(String orderPayOrderId) {
        this.orderPayOrderId = orderPayOrderId;
    }

    public String getOrderPayMethod() {
        return orderPayMethod;
    }

    public void setOrderPayMethod(String orderPayMethod) {
        this.orderPayMethod = orderPayMethod;
    }

    public String getOrderComplateOrderId() {
        return orderComplateOrderId;
    }

    public void setOrderComplateOrderId(String orderComplateOrderId) {
        this.orderComplateOrderId = orderComplateOrderId;
    }

    public String getDelcarGoodsId() {
        return delcarGoodsId;
    }

    public void setDelcarGoodsId(String delcarGoodsId) {
        this.delcarGoodsId = delcarGoodsId;
    }

    public String getDelcarItemOrderId() {
        return delcarItemOrderId;
    }

    public void setDelcarItemOrderId(String delcarItemOrderId) {
        this.delcarItemOrderId = delcarItemOrderId;
    }

    public String getDelcarItemGoodsId() {
        return delcarItemGoodsId;
    }

    public void setDelcarItemGoodsId(String delcarItemGoodsId) {
        this.delcarItemGoodsId = delcarItemGoodsId;
    }

    public String getDelorDerpayOrderId() {
        return delorDerpayOrderId;
    }

    public void setDelorDerpayOrderId(String delorDerpayOrderId) {
        this.delorDerpayOrderId = delorDerpayOrderId;
    }

    public String getDelOrderId() {
        return delOrderId;
    }

    public void setDelOrderId(String delOrderId) {
        this.delOrderId = delOrderId;
    }

    /**
     * Returns null until setRecordFirstTime runs; no format is enforced on the text.
     */
    public String getRecordFirstTime() {
        return recordFirstTime;
    }

    public void setRecordFirstTime(String recordFirstTime) {
        this.recordFirstTime = recordFirstTime;
    }

    public String getRecordLastTime() {
        return recordLastTime;
    }

    public void setRecordLastTime(String recordLastTime) {
        this.recordLastTime = recordLastTime;
    }

    /**
     * userName is independent of addUserName and addorderUserName; none is copied from another.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartAppIPAddress() {
        return startAppIPAddress;
    }

    public void setStartAppIPAddress(String startAppIPAddress) {
        this.startAppIPAddress = startAppIPAddress;
    }

    public String getStartAppNetType() {
        return startAppNetType;
    }

    public void setStartAppNetType(String startAppNetType) {
        this.startAppNetType = startAppNetType;
    }

    /**
     * Returns 0 until setId runs.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns 0 until setType runs; no check restricts which ints are stored.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCloseAppTime() {
        return closeAppTime;
    }

    public void setCloseAppTime(String closeAppTime) {
        this.closeAppTime = closeAppTime;
    }

    public String getPageEntryActivityname() {
        return pageEntryActivityname;
    }

    public void setPageEntryActivityname(String pageEntryActivityname) {
        this.pageEntryActivityname = pageEntryActivityname;
    }

    public String getPageEntryName() {
        return pageEntryName;
    }

    public void setPageEntryName(String pageEntryName) {
        this.pageEntryName = pageEntryName;
    }

    public String getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(String pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public String getPageLeaveActivityName() {
        return pageLeaveActivityName;
    }

    public void setPageLeaveActivityName(String pageLeaveActivityName) {
        this.pageLeaveActivityName = pageLeaveActivityName;
    }

    public String getPageLeaveName() {
        return pageLeaveName;
    }

    public void setPageLeaveName(String pageLeaveName) {
        this.pageLeaveName = pageLeaveName;
    }

    public String getPageEndTime() {
        return pageEndTime;
    }

    public void setPageEndTime(String pageEndTime) {
        this.pageEndTime = pageEndTime;
    }

    public String getStartAppTime() {
        return startAppTime;
    }

    public void setStartAppTime(String startAppTime) {
        this.startAppTime = startAppTime;
    }

    public String getSustainEntryActiityName() {
        return sustainEntryActiityName;
    }

    public void setSustainEntryActiityName(String sustainEntryActiityName) {
        this.sustainEntryActiityName = sustainEntryActiityName;
    }

    public String getSustainEntryPageName() {
        return sustainEntryPageName;
    }

    public void setSustainEntryPageName(String sustainEntryPageName) {
        this.sustainEntryPageName = sustainEntryPageName;
    }

    public String getSustainStartTime() {
        return sustainStartTime;
    }

    public void setSustainStartTime(String sustainStartTime) {
        this.sustainStartTime = sustainStartTime;
    }

    public String getSustainLeaveActivtiyName() {
        return sustainLeaveActivtiyName;
    }

    public void setSustainLeaveActivtiyName(String sustainLeaveActivtiyName) {
        this.sustainLeaveActivtiyName = sustainLeaveActivtiyName;
    }

    public String getSustainLeavePageName() {
        return sustainLeavePageName;
    }

    public void setSustainLeavePageName(String sustainLeavePageName) {
        this.sustainLeavePageName = sustainLeavePageName;
    }

    public String getSustainEndTime() {
        return sustainEndTime;
    }

    public void setSustainEndTime(String sustainEndTime) {
        this.sustainEndTime = sustainEndTime;
    }

    public String getTouchActivityName() {
        return touchActivityName;
    }

    public void setTouchActivityName(String touchActivityName) {
        this.touchActivityName = touchActivityName;
    }

    public String getTouchPageName() {
        return touchPageName;
    }

    public void setTouchPageName(String touchPageName) {
        this.touchPageName = touchPageName;
    }

    /**
     * touchTime is a String, so comparing it with the long timestamps requires parsing.
     */
    public String getTouchTime() {
        return touchTime;
    }

    public void setTouchTime(String touchTime) {
        this.touchTime = touchTime;
    }

    /**
     * Returns the error text as stored, or null if none was set.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorStartTime() {
        return errorStartTime;
    }

    public void setErrorStartTime(String errorStartTime) {
        this.errorStartTime = errorStartTime;
    }

    /**
     * Uses the is prefix for a boolean, so under JavaBeans naming the property is screenSize. It
     * reads false until set, with no separate unknown state.
     */
    public boolean isScreenSize() {
        return screenSize;
    }

    /**
     * Overwrites the flag; passing false cannot be told apart from never calling this.
     */
    public void setScreenSize(boolean screenSize) {
        this.screenSize = screenSize;
    }
}
