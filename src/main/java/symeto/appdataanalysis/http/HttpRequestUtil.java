/*
 * Sends statistics records to a server as URL-encoded form posts. Each public method maps its
 * arguments to fixed field names and passes them to send(), which prefixes the AK category,
 * encodes every value as UTF-8 and calls httpRequert. httpRequert opens the connection, posts the
 * body when there is one, and returns the response body as a UTF-8 string. It returns null on a
 * non-200 status or an IOException. No state is shared between calls, and each call blocks until
 * the response arrives or a timeout expires.
 */
package symeto.appdataanalysis.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import symeto.appdataanalysis.util.MyLog;

/**
 * 上报数据的网络请求：每类数据一个方法，以表单形式POST到appurl（AK为数据类别），
 * 返回服务器的应答，应答为["ok"]表示已保存，网络不通时返回null
 *
 */
public class HttpRequestUtil {

    /**
     * Ten seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * 请求url，params不为空时以POST发送
     *
     * @param url
     * @param params 表单格式的参数
     * @return 应答内容，失败返回null
     */
    public static String httpRequert(String url, String params) {
        // Declared outside the try so that finally can disconnect whatever was opened.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A null or empty params sends no body and keeps the default method, so the request is
            // a GET.
            if (params != null && !params.equals("")) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Closing the stream finishes the body before the response code is read below.
                OutputStream os = conn.getOutputStream();
                os.write(params.getBytes("UTF-8"));
                os.close();
            }
            // Any status other than 200, including other 2xx codes, counts as a failure and
            // returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                MyLog.e("HttpRequestUtil", "请求失败：" + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Stops at the first read that returns 0 or less, where -1 marks the end of the
            // stream; the whole body is kept in memory.
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            is.close();
            // Decodes the collected bytes as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            MyLog.e("HttpRequestUtil", "网络异常：" + e);
            return null;
        } finally {
            // Runs on every path, including the early return and the exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 把一条数据发送到appurl
     *
     * @param kind   数据类别
     * @param fields 参数名和参数值交替排列
     */
    private static String send(String appurl, String kind, Object... fields) {
        // With no appurl nothing is sent and null is returned, the same result as a network
        // failure.
        if (appurl == null || appurl.equals("")) {
            return null;
        }
        try {
            // For example, send(u, "error", "AWS", "w", "AST", null) builds "AK=error&AWS=w&AST=".
            // The kind and field names are appended unencoded; only the values pass through
            // URLEncoder.
            StringBuilder params = new StringBuilder("AK=" + kind);
            // fields must alternate name and value and have an even length; an odd count makes
            // fields[i + 1] run past the end.
            for (int i = 0; i < fields.length; i += 2) {
                params.append('&').append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1] == null ? "" : String.valueOf(fields[i + 1]), "UTF-8"));
            }
            return httpRequert(appurl, params.toString());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    // 1 启动
    public static String startApp(String appurl, String website, String android_id, String macAddress, String uniqueCode, String MobileType,
                                  String user, String ipAddress, String time, String returnCount, String appAccessTime, String channel,
                                  String models, String systems, String screenSize, String operators, String netType, String cpuRata,
                                  String appFirstTime, String appLastTime, String version, int sendNum, int allNum, boolean isPad,
                                  String userid, String userName) {
        // Posts under startapp with 25 fields; it is the only record that carries AACC, ACPU and
        // APAD.
        return send(appurl, "startapp", "AWS", website, "AAID", android_id, "AMAC", macAddress, "AUC", uniqueCode, "ATP", MobileType,
                "AUSER", user, "AIP", ipAddress, "AST", time, "ARC", returnCount, "AACC", appAccessTime, "ACH", channel,
                "AMOD", models, "ASYS", systems, "ASCR", screenSize, "AOP", operators, "ANET", netType, "ACPU", cpuRata,
                "AFT", appFirstTime, "ALT", appLastTime, "AV", version, "ASN", sendNum, "AAN", allNum, "APAD", isPad,
                "AUID", userid, "AUNAME", userName);
    }

    // 2 退出
    public static String closeApp(String appurl, String website, String uniqueCode, String MobileType, String ipAddress, String returnCount,
                                  String closeTime, String channel, String models, String systems, String screenSize, String operators,
                                  String netType, String appFirstTime, String appLastTime, String version, int sendNum, int allNum,
                                  String userid, String userName, String android_id, String macAddress) {
        // Posts under closeapp with the start record's device fields, sending closeTime as AET and
        // leaving out AUSER, AST, AACC, ACPU and APAD.
        return send(appurl, "closeapp", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AIP", ipAddress, "ARC", returnCount,
                "AET", closeTime, "ACH", channel, "AMOD", models, "ASYS", systems, "ASCR", screenSize, "AOP", operators,
                "ANET", netType, "AFT", appFirstTime, "ALT", appLastTime, "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 3 页面
    public static String entryPage(String appurl, String website, String uniqueCode, String MobileType, String returnCount, String user,
                                   String pageAllData, String version, int sendNum, int allNum,
                                   String userid, String userName, String android_id, String macAddress) {
        // Posts under apu; the page records travel as the single string pageAllData in ADATA.
        return send(appurl, "apu", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "ARC", returnCount, "AUSER", user,
                "ADATA", pageAllData, "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 4 离开页面
    public static String exitPage(String appurl, String website, String uniqueCode, String MobileType, String activityName, String pageName,
                                  String endTime, String version, int sendNum, int allNum,
                                  String userid, String userName, String android_id, String macAddress) {
        // Posts under exitpage with activityName as AACT, pageName as APU and endTime as AET.
        return send(appurl, "exitpage", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AACT", activityName, "APU", pageName,
                "AET", endTime, "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 5 事件
    public static String entryEventAnalysis(String appurl, String website, String uniqueCode, String MobileType, String returnCount,
                                            String touchEventAllData, String version, int sendNum, int allNum,
                                            String userid, String userName, String android_id, String macAddress) {
        // Posts under aevt; touchEventAllData is sent whole as ADATA.
        return send(appurl, "aevt", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "ARC", returnCount,
                "ADATA", touchEventAllData, "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 6 持续事件
    public static String entryPersistAnalysis(String appurl, String website, String uniqueCode, String MobileType, String returnCount,
                                              String sustainAllData, String version, int sendNum, int allNum,
                                              String userid, String userName, String android_id, String macAddress) {
        // Posts under acevt with sustainAllData as ADATA; the field set matches entryEventAnalysis
        // and only the AK differs.
        return send(appurl, "acevt", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "ARC", returnCount,
                "ADATA", sustainAllData, "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 7 离开持续事件
    public static String exitPersistAnalysis(String appurl, String website, String uniqueCode, String MobileType, String activityName,
                                             String pageName, String endTime, String version, int sendNum, int allNum,
                                             String userid, String userName, String android_id, String macAddress) {
        // Posts under exitpersist with exactly the fields of exitPage; only the AK value differs.
        return send(appurl, "exitpersist", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AACT", activityName, "APU", pageName,
                "AET", endTime, "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 8 登录
    public static String getUserName(String appurl, String website, String uniqueCode, String MobileType, String user, String flag,
                                     String newLogin, String userPro, String version, int sendNum, int allNum,
                                     String userid, String userName, String android_id, String macAddress) {
        // Posts under userset; user goes as AUSER, flag as AFLAG, newLogin as ANEW and userPro as
        // ADATA.
        return send(appurl, "userset", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AUSER", user, "AFLAG", flag,
                "ANEW", newLogin, "ADATA", userPro, "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 9 电商
    public static String viewGoods(String appurl, String website, String uniqueCode, String MobileType, String goodsTransacAllData,
                                   String version, int sendNum, int allNum,
                                   String userid, String userName, String android_id, String macAddress) {
        // Posts under goods with goodsTransacAllData as ADATA.
        return send(appurl, "goods", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "ADATA", goodsTransacAllData,
                "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 10 加入购物车
    public static String addCartItem(String appurl, String website, String uniqueCode, String MobileType, String goodsId, String price,
                                     String num, String user, String time, String version, int sendNum, int allNum,
                                     String android_id, String macAddress) {
        // Posts under addcartitem with goodsId, price and num as AGID, APRICE and ANUM. Like every
        // cart and order record from here through delorDer, it has no AUID or AUNAME field.
        return send(appurl, "addcartitem", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AGID", goodsId, "APRICE", price,
                "ANUM", num, "AUSER", user, "AST", time, "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 11 购物车确认
    public static String checkoutCart(String appurl, String website, String uniqueCode, String MobileType, String time, String version,
                                      int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under checkoutcart with only the shared identity and version fields, plus time as
        // AST.
        return send(appurl, "checkoutcart", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AST", time,
                "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 12 新增订单
    public static String addOrder(String appurl, String website, String uniqueCode, String MobileType, String orderId, String total,
                                  String tax, String offer, String num, String user, String payMethod, String time, String version,
                                  int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under addorder; total, tax and offer go as ATOTAL, ATAX and AOFFER, and payMethod
        // as APAY.
        return send(appurl, "addorder", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AORD", orderId, "ATOTAL", total,
                "ATAX", tax, "AOFFER", offer, "ANUM", num, "AUSER", user, "APAY", payMethod, "AST", time,
                "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 13 订单商品
    public static String addOrderItem(String appurl, String website, String uniqueCode, String MobileType, String orderId, String goodsId,
                                      String price, String offer, String num, String time, String version, int sendNum, int allNum,
                                      String android_id, String macAddress) {
        // Posts under addorderitem, linking goodsId (AGID) to orderId (AORD) with price, offer and
        // num.
        return send(appurl, "addorderitem", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AORD", orderId, "AGID", goodsId,
                "APRICE", price, "AOFFER", offer, "ANUM", num, "AST", time,
                "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 14 订单支付
    public static String addOrderPay(String appurl, String website, String uniqueCode, String MobileType, String orderId, String payMethod,
                                     String time, String version, int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under addorderpay with orderId as AORD and payMethod as APAY.
        return send(appurl, "addorderpay", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AORD", orderId, "APAY", payMethod,
                "AST", time, "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 15 订单完成
    public static String addOrderComplate(String appurl, String website, String uniqueCode, String MobileType, String orderId, String time,
                                          String version, int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under addordercomplate with orderId as AORD and time as AST.
        return send(appurl, "addordercomplate", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AORD", orderId,
                "AST", time, "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 16 删除购物车商品
    public static String delcartItem(String appurl, String website, String uniqueCode, String MobileType, String goodsId, String time,
                                     String version, int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under delcartitem with goodsId as AGID and time as AST.
        return send(appurl, "delcartitem", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AGID", goodsId,
                "AST", time, "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 17 清空购物车
    public static String emptyCart(String appurl, String website, String uniqueCode, String MobileType, String time, String version,
                                   int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under emptycart; the field set matches checkoutCart and only the AK differs.
        return send(appurl, "emptycart", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AST", time,
                "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 18 删除订单商品
    public static String delorderItem(String appurl, String website, String uniqueCode, String MobileType, String orderId, String goodsId,
                                      String time, String version, int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under delorderitem with both orderId and goodsId, so one item is named within one
        // order.
        return send(appurl, "delorderitem", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AORD", orderId, "AGID", goodsId,
                "AST", time, "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 19 取消订单支付
    public static String delorDerPay(String appurl, String website, String uniqueCode, String MobileType, String orderId, String time,
                                     String version, int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under delorderpay; the fields match addOrderComplate and only the AK differs.
        return send(appurl, "delorderpay", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AORD", orderId,
                "AST", time, "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 20 删除订单
    public static String delorDer(String appurl, String website, String uniqueCode, String MobileType, String orderId, String time,
                                  String version, int sendNum, int allNum, String android_id, String macAddress) {
        // Posts under delorder; the fields match delorDerPay and addOrderComplate.
        return send(appurl, "delorder", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AORD", orderId,
                "AST", time, "AV", version, "ASN", sendNum, "AAN", allNum, "AAID", android_id, "AMAC", macAddress);
    }

    // 21 错误信息
    public static String error(String appurl, String website, String uniqueCode, String MobileType, String error, String errorStartTime,
                               String version, int sendNum, int allNum,
                               String userid, String userName, String android_id, String macAddress) {
        // Posts under error with the error text as ADATA and errorStartTime as AST.
        return send(appurl, "error", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "ADATA", error, "AST", errorStartTime,
                "AV", version, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 22 设备信息
    public static String sendMessage(String appurl, String website, String uniqueCode, String MobileType, String models, String systems,
                                     String time, String userid, String userName) {
        // Posts under device with a short field set that has no AV, ASN, AAN, AAID or AMAC.
        return send(appurl, "device", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AMOD", models, "ASYS", systems,
                "AST", time, "AUID", userid, "AUNAME", userName);
    }

    // 23 页面截图
    public static String httpRequestPost(String appurl, String website, String MobileType, String pageName, String picBase64,
                                         String screenWH, String version) {
        // Posts under screenshot; the Base64 picture is URL-encoded into APIC, and this record
        // carries no AUC or user fields.
        return send(appurl, "screenshot", "AWS", website, "ATP", MobileType, "APU", pageName, "APIC", picBase64,
                "ASCR", screenWH, "AV", version);
    }

    // 24 点击坐标
    public static String getTouchPageXY(String appurl, String website, String uniqueCode, String MobileType, String version,
                                        String activityName, String pageName, String xy, String screenWH, int sendNum, int allNum,
                                        String userid, String userName, String android_id, String macAddress) {
        // Posts under aclk; the touch position string xy goes as ADATA together with the screen
        // size as ASCR.
        return send(appurl, "aclk", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AV", version, "AACT", activityName,
                "APU", pageName, "ADATA", xy, "ASCR", screenWH, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 25 网络性能
    public static String httpConnectTime(String appurl, String website, String uniqueCode, String MobileType, String activityName,
                                         String pageName, String version, long httpStartTime, long tcpStartTime, long firstByteTime,
                                         long httpEndTime, String bytes, int responseCode, String httpErrInfo, String url, long endTime,
                                         int sendNum, int allNum, String userid, String userName, String android_id, String macAddress) {
        // Posts under http; the four long timestamps and responseCode are sent as decimal text,
        // and endTime goes as AET.
        return send(appurl, "http", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AACT", activityName, "APU", pageName,
                "AV", version, "AHST", httpStartTime, "ATST", tcpStartTime, "AFBT", firstByteTime, "AHET", httpEndTime,
                "ABYTES", bytes, "ACODE", responseCode, "AERR", httpErrInfo, "AURL", url, "AET", endTime,
                "ASN", sendNum, "AAN", allNum, "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 26 表单
    public static String getFormInfo(String appurl, String website, String uniqueCode, String MobileType, String version, String formInfo,
                                     String pageStartTime, String screenWH, int sendNum, int allNum,
                                     String userid, String userName, String android_id, String macAddress) {
        // Posts under aformitem with formInfo as ADATA, pageStartTime as AST and screenWH as ASCR.
        return send(appurl, "aformitem", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AV", version, "ADATA", formInfo,
                "AST", pageStartTime, "ASCR", screenWH, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 27 控件点击
    public static String getPageTag(String appurl, String website, String uniqueCode, String MobileType, String version,
                                    String activityName, String pageName, String pagetagid, String pageStartTime, String screenWH,
                                    int sendNum, int allNum, String userid, String userName, String android_id, String macAddress) {
        // Posts under pagetag with pagetagid as ADATA, alongside the activity and page names.
        return send(appurl, "pagetag", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AV", version, "AACT", activityName,
                "APU", pageName, "ADATA", pagetagid, "AST", pageStartTime, "ASCR", screenWH, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }

    // 28 表单提交
    public static String submitForm(String appurl, String website, String uniqueCode, String MobileType, String version, String formInfo,
                                    String activityStartTime, int sendNum, int allNum,
                                    String userid, String userName, String android_id, String macAddress) {
        // Posts under aformsubmit; like getFormInfo it sends formInfo as ADATA, but it has no ASCR
        // field.
        return send(appurl, "aformsubmit", "AWS", website, "AUC", uniqueCode, "ATP", MobileType, "AV", version, "ADATA", formInfo,
                "AST", activityStartTime, "ASN", sendNum, "AAN", allNum,
                "AUID", userid, "AUNAME", userName, "AAID", android_id, "AMAC", macAddress);
    }
}
