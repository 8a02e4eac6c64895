/*
 * A demo screen that exercises the PassParameterTools analytics calls. onCreate gets the tool
 * instance and reports page show, page load and app start. It then fills a list in which the
 * clicked row index selects one call: page enter or exit, events, persistent-event enter and exit,
 * app close, login, cart and order actions, or error reports. Four buttons change the site id and
 * the shared city value, which several list events carry as a property or inside a name. onResume
 * reports the page again, and every touch is passed to appPageimage.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameterTools;
import symeto.appdataanalysis.entity.UserSet;
import symeto.appdataanalysis.util.MyLog;
import symeto.appdataanalysis.util.NSNumberUtil;
import symeto.appdataanalysis.util.Tools;

public class MainActivity extends Activity implements View.OnClickListener {
    // 指定public 可通用
    private ListView lv;
    private String[] adapterData;
    public Button beijing;
    public Button shanghai;
    public Button guangzhou;
    public Button shenzhen;
    public TextView CityText;

    /**
     * Current city, shared by the list rows and the city buttons. It starts as 北京 and changes only
     * in onClick.
     */
    private String city = "北京";
    private NSNumberUtil numberUtil;
    private PassParameterTools passParameter;

    private WebView webview;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_main);

        // getInstance(this) runs before any static PassParameterTools call in this activity.
        passParameter = PassParameterTools.getInstance(this);

        // 页面数据
        PassParameterTools.pageShow();
        PassParameterTools.pageLoad();


        // 启动app数据
        PassParameterTools.startAppParameter();
        numberUtil = new NSNumberUtil(MainActivity.this);
        lv = (ListView) findViewById(R.id.analysis_lv);

        beijing = (Button) findViewById(R.id.analysis_beijing);
        shanghai = (Button) findViewById(R.id.analysis_shanghai);
        guangzhou = (Button) findViewById(R.id.analysis_guangzhou);
        shenzhen = (Button) findViewById(R.id.analysis_shenzhen);
        CityText = (TextView) findViewById(R.id.analysis_city_text);
        beijing.setOnClickListener(this);
        shanghai.setOnClickListener(this);
        guangzhou.setOnClickListener(this);
        shenzhen.setOnClickListener(this);

        // Row 0 shows the device code from NSNumberUtil. Each later label's index matches a
        // position branch in onItemClick, so inserting a label shifts the meaning of every row
        // after it.
        adapterData = new String[]{numberUtil.getUniqueCode(MainActivity.this), "进入页面", "离开页面"
                , "触发事件", "持续事件进入", "持续事件离开", "退出程序",
                "当前用户登录名称", "商品浏览 ", "购物车详情", "购物车确认",

                "订单确认", "订单商品详情 ", "订单支付 ", "订单完成 ", "购物车删除商品",
                "购物车清空商品", "删除订单商品", "取消订单支付", "删除订单 ", "用户发送错误信息",
                "自动发送错误信息"

        };

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                MainActivity.this, android.R.layout.simple_list_item_1,
                adapterData);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Branches test the clicked row index. Row 0 has no branch, so clicking the device
                // code sends nothing.
                if (position == 1) {
                    // 调用进入页面
                    PassParameterTools.entryPageParameter("hahahhaah", city,
                            System.currentTimeMillis());
                } else if (position == 2) {
                    PassParameterTools.exitPageParameter("MainActivity", city);
                } else if (position == 3) {
                    // Row 3 sends an event with one property whose name ends with the current
                    // city, for example 触发事件北京 before any button is pressed.
                    EventProperty eventproperty = new EventProperty();
                    eventproperty.put("名称", "honor");
                    PassParameterTools.eventAnalysisParameter("MainActivity",
                            "主页面", "触发事件" + city, "触发事件分析", eventproperty);
                } else if (position == 4) {
                    // Row 4 starts a persistent event. Row 5 ends one, using the same 持续事件 name
                    // and 持续事件分析 category.
                    EventProperty eventproperty = new EventProperty();
                    eventproperty.put("事件类别", "打开页面");
                    eventproperty.put("事件设备", "手机");
                    eventproperty.put("设备名称", "iPhone");
                    eventproperty.put("city", city);
                    PassParameterTools.persistEntryParameter("MainActivity",
                            "主页面", "持续事件", "持续事件分析", eventproperty);
                } else if (position == 5) {
                    PassParameterTools.persistExitParameter("MainActivity",
                            city, "持续事件", "持续事件分析");
                } else if (position == 6) {
                    PassParameterTools.closeAppParameter();
                } else if (position == 7) {
                    // Row 7 reports a login with a fixed test profile plus the current city under
                    // the key city.
                    UserSet us = new UserSet();
                    us.put("userid", "1234567890");
                    us.put("username", "测试名字2");
                    us.put("性别", "男");
                    us.put("邮箱", "user@mail.example");
                    us.put("电话", "12345678");
                    us.put("city", city);
                    PassParameterTools.loginAccount(us, "1");
                } else if (position == 8) {
                    // 商品浏览
                    PassParameterTools.appViewgoods("goodsid", "goodsname",
                            "goodscode", "goodscate", "goodssubcate",
                            "goodsthreecate", "goodsbrand", "username",
                            "referfer", "shopid");
                } else if (position == 9) {
                    // 购物车详情-添加商品
                    PassParameterTools.appAddcartitem("goodsid", "goodsprice",
                            "goodsnum", "username");

                } else if (position == 10) {
                    // 购物车确认
                    PassParameterTools.appCheckoutcart();
                } else if (position == 11) {
                    // 新增一个订单
                    PassParameterTools.appAddorder("orderid", "ordertotal",
                            "ordertax", "orderoffer", "ordernum", "username",
                            "paymethod", "");
                } else if (position == 12) {
                    // 新增一个订单的商品详情
                    PassParameterTools.appAddorderitem("orderid", "goodsid",
                            "goodsprice", "goodsoffer", "goodsnum");
                } else if (position == 13) {
                    // 订单支付
                    PassParameterTools.appAddorderpay("orderid", "paymethod");
                } else if (position == 14) {
                    // 完成订单
                    PassParameterTools.appAddordercomplate("orderid");
                } else if (position == 15) {
                    // 删除购物车商品
                    PassParameterTools.appDelcartitem("goodsid");
                } else if (position == 16) {
                    // 清空购物车
                    PassParameterTools.appEmptycart();
                } else if (position == 17) {
                    // 删除订单商品
                    PassParameterTools.appDelorderitem("orderid", "goodsid");
                } else if (position == 18) {
                    // 取消订单
                    PassParameterTools.appDelorderpay("orderid");
                } else if (position == 19) {
                    // 删除订单
                    PassParameterTools.appDelorder("orderid");
                } else if (position == 20) {
                    // 用户发送错误信息
                    PassParameterTools.appReportError("error log");
                } else if (position == 21) {
                    // Row 21: substring(10) on the 3-character "123" throws
                    // StringIndexOutOfBoundsException, and nothing in onItemClick catches it.
                    MyLog.e("", "自定义错误！");
                    String aa = "123";
                    aa.substring(10); // 发生字符串越界异常 StringIndexOutOfBoundsException
                    // 启动http请求
                    HttpClient httpCilent = new DefaultHttpClient();
                    String url = "www%saff&erer网络";
                    HttpGet httpGet = new HttpGet(url);
                    try {
                        httpCilent.execute(httpGet);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (position == 22) {
                    // Rows from 22 on open other test screens through Tools.startActivityForIntent
                    // rather than sending analytics.
                    Tools.startActivityForIntent(MainActivity.this, HttpTest.class);
                } else if (position == 23) {
                    Tools.startActivityForIntent(MainActivity.this, FormTest.class);

                } else if (position == 24) {// 长图截图测试页面
                    Tools.startActivityForIntent(MainActivity.this,
                            LongViewActivity.class);

                } else if (position == 25) {
                    Tools.startActivityForIntent(MainActivity.this, FormDemo.class);
                } else if (position == 26) {
                    Tools.startActivityForIntent(MainActivity.this, WebHtml.class);

                } else if (position == 27) {// 测试点击表单元素的页面

                    Tools.startActivityForIntent(MainActivity.this,
                            TestClickActivity.class);
                }
            }

        });
    }

    @Override
    protected void onResume() {
        // pageShow is reported before super.onResume; pageLoad and the page entry, stamped with
        // the current time, are reported after it.
        PassParameterTools.pageShow();
        super.onResume();

        PassParameterTools.pageLoad();
        PassParameterTools.entryPageParameter("MainActivity", "主页",
                System.currentTimeMillis());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is reported with the page name 主页 before normal dispatch, and super's result
        // is returned, so handling is unchanged.
        PassParameterTools.appPageimage(ev, "主页", this);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 城市切换按钮
     */
    @Override
    public void onClick(View arg0) {
        // Each city button sets a site id through setWebsiteAppurl with a null second argument,
        // updates city, sends a 城市切换 event carrying the city and shows the city in CityText.
        switch (arg0.getId()) {
            case R.id.analysis_beijing: {
                PassParameterTools.setWebsiteAppurl("10002978", null);
                city = "北京";
                // 发送事件分析
                EventProperty eventproperty = new EventProperty();
                eventproperty.put("事件类别", "城市切换");
                eventproperty.put("事件设备", "手机");
                eventproperty.put("设备名称", "Android");
                eventproperty.put("city", city);
                // Here the city is both the fourth argument and the city property, so this button
                // sends 北京 in both places.
                PassParameterTools.eventAnalysisParameter("MainActivity",
                        "主页面", "城市切换", city, eventproperty);
                CityText.setText(city);
                break;
            }
            case R.id.analysis_shanghai: {
                PassParameterTools.setWebsiteAppurl("10002979", null);
                city = "上海";
                // 发送事件分析
                EventProperty eventproperty = new EventProperty();
                eventproperty.put("事件类别", "城市切换");
                eventproperty.put("事件设备", "手机");
                eventproperty.put("设备名称", "Android");
                eventproperty.put("city", city);
                PassParameterTools.eventAnalysisParameter("MainActivity",
                        "主页面", "城市切换", city, eventproperty);
                CityText.setText(city);
                break;
            }
            case R.id.analysis_guangzhou: {
                PassParameterTools.setWebsiteAppurl("10002980", null);
                city = "杭州";
                // 发送事件分析
                EventProperty eventproperty = new EventProperty();
                eventproperty.put("事件类别", "城市切换");
                eventproperty.put("事件设备", "手机");
                eventproperty.put("设备名称", "Android");
                eventproperty.put("city", city);
                PassParameterTools.eventAnalysisParameter("MainActivity",
                        "主页面", "城市切换", city, eventproperty);
                CityText.setText(city);
                break;
            }
            case R.id.analysis_shenzhen: {
                PassParameterTools.setWebsiteAppurl("10002981", null);
                city = "太原";
                // 发送事件分析
                EventProperty eventproperty = new EventProperty();
                eventproperty.put("事件类别", "城市切换");
                eventproperty.put("事件设备", "手机");
                eventproperty.put("设备名称", "Android");
                eventproperty.put("city", city);
                PassParameterTools.eventAnalysisParameter("MainActivity",
                        "主页面", "城市切换", city, eventproperty);
                CityText.setText(city);
                break;
            }
            // An unmatched view id leaves city unchanged but still reaches the event sent below.
            default:
                break;
        }
        // 发送事件分析
        EventProperty eventproperty = new EventProperty();
        eventproperty.put("名称", "honor");
        PassParameterTools.eventAnalysisParameter("MainActivity", "主页面",
                "切换城市" + city, "发事件分析", eventproperty);
    }
}
