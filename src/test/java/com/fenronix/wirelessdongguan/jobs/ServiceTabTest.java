/*
 * Checks the service tab of the main screen against a backend started before and stopped after
 * each test. The weather header and service groups must appear, and items must open the weather,
 * air quality, booking and website screens. An empty slot must open nothing, and the weather
 * screen must show cached data once the backend is down. The static helpers poll the view tree for
 * a shown TextView with an exact text, scroll the list to a group and tap an item by its label.
 */
package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.MedicineWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.WeatherActivity;
import com.fenronix.wirelessdongguan.activity.WeatherQualityActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The service tab: weather header, service groups, and what a tap on an item opens. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {
    /**
     * Reassigned when a test restarts the backend, so stopBackend stops whichever instance is
     * running.
     */
    private backend.Backend server;

    @Before
    public void startBackend() {
        server = backend.Backend.startAsProxy();
    }

    /** No cache from another test, and none left behind (Cache keeps it in a static). */
    @Before
    @After
    public void forget() {
        Cache.removeCache();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theServiceTabOpensWeatherAirQualityAndSites() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Qualified because this class does not extend BackendTest and has its own tap with other
        // arguments.
        BackendTest.tap(main.findViewById(R.id.tabbar_service));
        await(main, "便民服务");
        await(main, "18℃");

        tap(main, 3, "天气");
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Texts are matched whole, runs of spaces included, because find compares the full text.
        await(weather, "PM2.5       42       优");
        await(weather, "晴转多云");
        await(weather, "洗车:较适宜");

        tap(main, 3, "空气质量");
        WeatherQualityActivity quality = Robolectric.buildActivity(WeatherQualityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(quality, "良质空气");
        assertEquals("48", ((TextView) quality.findViewById(R.id.yesterdayAQI)).getText().toString());
        assertEquals("72", ((TextView) quality.findViewById(R.id.tomorrowAQI)).getText().toString());

        tap(main, 3, "预约挂号");
        MedicineWebsiteActivity medicine = Robolectric.buildActivity(MedicineWebsiteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("http://h5.example/guahao", shadowOf((WebView) medicine.findViewById(R.id.medicineWebView)).getLastLoadedUrl());

        tap(main, 1, "公积金");
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), site.getComponent().getClassName());
        assertEquals(100, site.getIntExtra("type", 0));
        // Building the site activity from the intent only checks that it starts.
        Robolectric.buildActivity(WebsiteActivity.class, site).setup();
    }

    @Test
    public void anEmptySlotOpensNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BackendTest.tap(main.findViewById(R.id.tabbar_service));
        await(main, "便民服务");
        ((ListView) main.findViewById(R.id.scrollerView)).setSelection(3);
        View group = ((View) await(main, "天气与医疗").getParent());
        // Clears the started intents so the null check at the end sees only what the slot tap
        // starts.
        shadowOf(main).clearNextStartedActivities();
        ViewGroup grid = (ViewGroup) group.findViewById(R.id.fixGridview);
        View slot = grid.getChildAt(3);
        // The fourth cell of the group shows its point marker; a tap on it must start no activity.
        assertEquals(View.VISIBLE, slot.findViewById(R.id.servicePoint).getVisibility());
        BackendTest.tap(slot.findViewById(R.id.gridviewItem));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineTheWeatherComesFromTheCache() throws Exception {
        WeatherActivity online = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        await(online, "PM2.5       42       优");
        // The first screen filled the cache while the backend was up; with the backend stopped, a
        // second screen must show the failure toast and still show the cached PM2.5 line.
        server.stop();
        WeatherActivity offline = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Waits up to 500 rounds of 20 ms, about 10 s, for any toast.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("获取失败，请检查您的网络设置~", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(offline.getWindow().getDecorView(), "PM2.5       42       优"));
        // Started again so that stopBackend has a running server to stop.
        server = backend.Backend.startAsProxy();
    }

    /** Scrolls the service list to the given group (the weather header is row 0), then taps the item. */
    static void tap(Activity a, int group, String item) throws InterruptedException {
        ((ListView) a.findViewById(R.id.scrollerView)).setSelection(group);
        // The label's parent is the grid cell, in which the clickable item is looked up.
        BackendTest.tap(((View) await(a, item).getParent()).findViewById(R.id.gridviewItem));
    }

    static View await(Activity a, String text) throws InterruptedException {
        View found = null;
        // Up to 500 rounds 20 ms apart, about 10 s, idling the main looper before each look so
        // pending answers reach the screen.
        for (int i = 0; i < 500 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = find(a.getWindow().getDecorView(), text);
            if (found == null) Thread.sleep(20);
        }
        assertNotNull("no " + text + " on screen", found);
        return found;
    }

    static View find(View v, String text) {
        // Searches depth first; only a shown TextView whose whole text equals the string matches,
        // so hidden views and partial matches are skipped, and null comes back when nothing
        // matches.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
