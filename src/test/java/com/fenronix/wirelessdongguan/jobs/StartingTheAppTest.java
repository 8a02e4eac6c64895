/*
 * Checks what happens as the app starts. The welcome screen opens over the main screen and closes
 * itself, and the head parameters are kept in the cache. The test also covers switching among the
 * four tabs, an update offered and downloaded when the installed version is older, the shake page
 * opened only from the live tab, push messages turned into notifications, a pushed page opened at
 * launch, and location saved only with permission. Each test clears the user and cache first, and
 * settleAnswers afterwards waits while HTTP client threads still run or the main looper has work,
 * so late answers are handled before the next test.
 */
package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.PushWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.SplashActivity;
import com.fenronix.wirelessdongguan.activity.SplashWebSiteActivity;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.MineFragment;
import com.fenronix.wirelessdongguan.fragment.OnshowZhiboFragment;
import com.fenronix.wirelessdongguan.fragment.ServiceFragment;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;
import com.fenronix.wirelessdongguan.service.MyPushIntentService;
import com.fenronix.wirelessdongguan.service.UpdataService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Starting the app: welcome screen, tabs, head parameters, update, shake, push and location. */
public class StartingTheAppTest extends BackendTest {
    /**
     * The Robolectric application, used for permissions, the package info and system services.
     */
    private Application app;

    @Before
    public void freshStart() {
        // Clears the saved user and the cache so each test starts with no one logged in and
        // nothing cached.
        WirelessUser.removeUser();
        Cache.removeCache();
        app = RuntimeEnvironment.getApplication();
    }

    /** Lets the requests still on their way be answered while the backend is up, so none reaches the next test. */
    @After
    public void settleAnswers() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, stopping early once no HTTP client thread is
        // running and the main looper has nothing left to run.
        for (int i = 0; i < 500 && (requesting() || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static boolean requesting() {
        // Scans a snapshot of every live thread's stack; any frame from the com.loopj.android.http
        // client is taken as a request still in progress.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.loopj.android.http.")) return true;
            }
        }
        return false;
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Every activity the given one started, in order. */
    private static List<Intent> started(Activity from) {
        List<Intent> all = new ArrayList<>();
        // getNextStartedActivity hands back the newest intent first, so each is put at the front
        // to restore start order; the loop drains them, so a later call sees only activities
        // started afterwards.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) all.add(0, i);
        return all;
    }

    private static Intent startedOf(Activity from, Class<?> type) {
        // Returns the earliest started intent for the class, or null; intents without a component
        // are skipped, and because started drains the queue, the intents not returned are
        // discarded.
        for (Intent i : started(from)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    private static String headParam(String name) throws Exception {
        // Polls up to 500 times, 20 ms apart, until the cache holds the head parameters as JSON
        // text; the named value is read from its paramList object, and getString throws if it is
        // absent.
        for (int i = 0; i < 500; i++) {
            Cache cache = Cache.currentCache();
            if (cache != null && cache.headActivity != null) {
                return new org.json.JSONObject(cache.headActivity).getJSONObject("paramList").getString(name);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no head parameters kept");
    }

    private static Fragment shown(MainActivity main) {
        // Idles first so pending fragment transactions are applied, then returns the only fragment
        // not hidden, failing if two are shown and returning null if none is.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && !f.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void welcomeScreenThenTheFourTabsWithTheHeadParametersKept() throws Exception {
        MainActivity main = start(launcher());
        // The launcher intent makes the main screen start the welcome screen, which must be
        // finishing after two seconds of looper time.
        Intent welcome = startedOf(main, SplashActivity.class);
        assertNotNull(welcome);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, welcome).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());

        assertEquals("http://h5.example/shake", headParam("shake_url"));
        assertNull("same version: no update offered", ShadowDialog.getLatestDialog());

        tap(main.findViewById(R.id.tabbar_onshow));
        assertTrue(shown(main) instanceof OnshowZhiboFragment);
        tap(main.findViewById(R.id.tabbar_service));
        assertTrue(shown(main) instanceof ServiceFragment);
        tap(main.findViewById(R.id.tabbar_personal));
        assertTrue(shown(main) instanceof MineFragment);
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.personalCircleText)).getText().toString());
        tap(main.findViewById(R.id.tabbar_news));
        assertEquals("com.fenronix.wirelessdongguan.fragment.NewsFragment", shown(main).getClass().getName());
    }

    @Test
    public void newerVersionOnTheBackendIsOfferedAndDownloaded() throws Exception {
        // Sets the installed version name to 0.9 so the backend's version is newer and the update
        // dialog appears.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // Granted before launch, as the download writes the package to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(launcher());
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.修复已知问题\n2.优化直播体验", ((TextView) dialog.findViewById(R.id.updateMsgText)).getText().toString());
        tap(dialog.findViewById(R.id.okText));
        // OK starts UpdataService, so the intent is read from the started services, not the
        // started activities.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdataService.class.getName(), update.getComponent().getClassName());

        // The service is driven by hand: created, then given one start command with start id 1.
        UpdataService service = Robolectric.buildService(UpdataService.class, update).create().startCommand(0, 1).get();
        Intent install = null;
        // Each round idles the looper, gives the download thread time, and drains the started
        // activities, keeping an ACTION_VIEW one as the install request.
        for (int i = 0; i < 500 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) install = next;
            }
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The downloaded file must be exactly as long as the build's resources.ap_ file, the file
        // this test expects the backend to serve.
        assertEquals(new File("target/resources.ap_").length(), apk.length());
        // The service must have stopped itself once the download was handed to the installer.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void shakeOnTheLiveTabOpensTheShakePage() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the main screen starts, so it is present when the app
        // looks for one.
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity main = start(launcher());
        String shakeUrl = headParam("shake_url");
        // Drains the intents from the launch, such as the welcome screen, so later lookups see
        // only what a shake starts.
        started(main);

        shake(sensors, accelerometer);
        assertNull("no shake page on the news tab", startedOf(main, SplashWebSiteActivity.class));

        tap(main.findViewById(R.id.tabbar_onshow));
        shake(sensors, accelerometer);
        Intent page = startedOf(main, SplashWebSiteActivity.class);
        assertEquals(shakeUrl, page.getStringExtra("docurl"));
        assertEquals("摇一摇互动", page.getStringExtra("docTitle"));
    }

    private static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // Sends two readings, one at rest with gravity along y and one with 40 along x; the jump
        // between them is what the live tab must treat as a shake, with 100 ms of real time after
        // each.
        for (float x : new float[]{0f, 40f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{x, 9.8f, 0f}).build());
            Thread.sleep(100);
        }
    }

    @Test
    public void pushMessagesNotifyAndAPushedPageOpensFromTheStart() throws Exception {
        // The payload's body holds the notification title and text; its extra holds messageType 1
        // with the page address and a docId.
        Intent push = new Intent(app, MyPushIntentService.class).putExtra("body",
                "{\"body\":{\"title\":\"突发新闻\",\"text\":\"东莞发布暴雨预警\"},"
                        + "\"extra\":{\"messageType\":1,\"url\":\"http://h5.example/news/9\",\"docId\":9}}");
        // handleIntent runs the service's work on the test thread, so the notification exists when
        // it returns.
        Robolectric.buildIntentService(MyPushIntentService.class, push).create().handleIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages are posted under notification id 200, so the second replaces the first and
        // is read the same way.
        Notification shown = shadowOf(notifications).getNotification(200);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NewsCommentsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://h5.example/news/9", open.getStringExtra("docurl"));

        Intent other = new Intent(app, MyPushIntentService.class).putExtra("body",
                "{\"body\":{\"title\":\"通知\",\"text\":\"欢迎使用\"},\"extra\":{\"messageType\":2}}");
        Robolectric.buildIntentService(MyPushIntentService.class, other).create().handleIntent();
        open = shadowOf(shadowOf(notifications).getNotification(200).contentIntent).getSavedIntent();
        // A messageType 2 message opens the welcome screen rather than an article.
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        // The isOpenWebview and website launch extras make the main screen open the pushed page as
        // its first start and never start the welcome screen.
        MainActivity main = start(launcher().putExtra("isOpenWebview", 1).putExtra("website", "http://h5.example/news/9"));
        List<Intent> started = started(main);
        assertEquals(PushWebsiteActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent page = started.get(0);
        assertEquals("http://h5.example/news/9", page.getStringExtra("website"));
        // Each intent's whole text is searched, not only its component.
        for (Intent i : started) assertFalse(i.toString(), i.toString().contains(SplashActivity.class.getName()));
        PushWebsiteActivity website = Robolectric.buildActivity(PushWebsiteActivity.class, page).setup().get();
        assertEquals("消息", ((TextView) website.findViewById(R.id.titleText)).getText().toString());
        assertEquals("http://h5.example/news/9", shadowOf((android.webkit.WebView) website.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void locationIsKeptWhenAllowedAndAskedForWhenNot() throws Exception {
        MainActivity refused = start(launcher());
        // Without location permission the launch must ask with request code 2 and store islocation
        // as false.
        assertEquals(2, shadowOf(refused).getLastRequestedPermission().requestCode);
        assertFalse(refused.getSharedPreferences("wirelessDongguan", 0).getBoolean("islocation", false));
        // Called directly so the first launch's requests finish before the second launch.
        settleAnswers();

        // With location permission granted and a GPS fix simulated at 23.02, 113.75 before the
        // second launch, the app must store both values and set islocation.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.02);
        here.setLongitude(113.75);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        MainActivity main = start(launcher());
        android.content.SharedPreferences settings = main.getSharedPreferences("wirelessDongguan", 0);
        // Waits up to 250 rounds of 20 ms, about 5 s, for the latitude to be saved, and keeps the
        // coordinates as strings.
        for (int i = 0; i < 250 && !settings.contains("latitude"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(settings.getBoolean("islocation", false));
        assertEquals("23.02", settings.getString("latitude", ""));
        assertEquals("113.75", settings.getString("longitude", ""));
    }
}
