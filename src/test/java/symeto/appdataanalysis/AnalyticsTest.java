package symeto.appdataanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import backend.Collect;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import symeto.appdataanalysis.android_dataanalysis.MainActivity;
import symeto.appdataanalysis.dbhelper.SqlImpl;
import symeto.appdataanalysis.entity.AllData;
import symeto.appdataanalysis.entity.EventProperty;
import symeto.appdataanalysis.entity.PassParameterTools;
import symeto.appdataanalysis.util.TimerImp;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private HttpServer server;
    private final Collect collect = new Collect();

    @Before
    public void startCollector() throws Exception {
        resetSdk();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", collect);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() throws Exception {
        resetSdk();
        server.stop(0);
    }

    /** The SDK keeps itself and its timer in statics, which outlive a test's application. */
    private static void resetSdk() throws Exception {
        Field timer = PassParameterTools.class.getDeclaredField("timerImp");
        timer.setAccessible(true);
        if (timer.get(null) != null) {
            ((TimerImp) timer.get(null)).cancel();
        }
        timer.set(null, null);
        Field instance = PassParameterTools.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static List<AllData> queued(Context context) {
        return new SqlImpl(context).findAllByWhere(AllData.class, "");
    }

    private JSONObject received(String kind) {
        for (JSONObject record : collect.records()) {
            if (record.optString("AK").equals(kind)) {
                return record;
            }
        }
        return null;
    }

    private static Activity recordPageAndEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PassParameterTools.getInstance(activity);
        PassParameterTools.entryPageParameter("NewsActivity", "新闻页", 1000L);
        EventProperty property = new EventProperty();
        property.put("频道", "头条");
        PassParameterTools.eventAnalysisParameter("NewsActivity", "新闻页", "点击", "打开新闻", property);
        assertEquals(2, queued(activity).size());
        return activity;
    }

    @Test
    public void pageAndEventReachTheCollectorOnTheTimerAndLeaveTheDatabase() throws Exception {
        final Activity activity = recordPageAndEvent();
        waitFor(() -> received("aevt") != null && queued(activity).isEmpty());
        JSONObject page = received("apu");
        assertEquals("10002978", page.getString("AWS"));
        assertTrue(page.getString("ADATA").startsWith("||apu::NewsActivity::新闻页::"));
        assertTrue(received("aevt").getString("ADATA").matches("\\|\\|aevt::NewsActivity::新闻页::点击::打开新闻::\\d+::::1000::频道:头条"));
    }

    @Test
    public void withoutNetworkRecordsStayQueuedAndGoWhenItIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) Robolectric.setupActivity(Activity.class).getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final Activity activity = recordPageAndEvent();
        // on its tick without network the SDK stops its timer and tries again in 30 s
        waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 20000);
        assertEquals(2, queued(activity).size());
        assertEquals(0, collect.records().size());

        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> queued(activity).isEmpty());
        assertEquals(2, collect.records().size());
    }

    @Test
    public void demoStartsWithItsList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(com.fenronix.wirelessdongguan.R.id.analysis_lv);
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("进入页面", list.getAdapter().getItem(1));
    }
}
