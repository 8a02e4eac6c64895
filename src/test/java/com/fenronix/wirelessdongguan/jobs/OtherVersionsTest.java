/*
 * Robolectric tests of screens that the current tabs do not use. HomeFragment is checked with its
 * shortcuts and links, several live, TV and news fragments are hosted in a bare FragmentActivity,
 * and ClannelMenuActivity and the album picker are started. The class runs on its own runner
 * rather than BackendTest: it starts a backend before each test, stops it after, and clears Cache
 * before and after. SleepingClock turns SystemClock.sleep into a real sleep for every test here.
 */
package com.fenronix.wirelessdongguan.jobs;

import static com.fenronix.wirelessdongguan.jobs.ServiceTabTest.await;
import static com.fenronix.wirelessdongguan.httpservice.BackendTest.tap;
import static com.fenronix.wirelessdongguan.httpservice.BackendTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.activity.ClannelMenuActivity;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.MovieActivity;
import com.fenronix.wirelessdongguan.activity.OneDayActivity;
import com.fenronix.wirelessdongguan.activity.PictureActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLineActivity;
import com.fenronix.wirelessdongguan.activity.VideoActivity;
import com.fenronix.wirelessdongguan.activity.VideoOnCommandActivity;
import com.fenronix.wirelessdongguan.activity.VideoProgramShowActivity;
import com.fenronix.wirelessdongguan.activity.WeatherActivity;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.fragment.HomeFragment;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.OnshowFragment;
import com.fenronix.wirelessdongguan.fragment.RadioOnshowFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsFirstFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsSunSubFragment;
import com.fenronix.wirelessdongguan.fragment.TvOnshowFragment;
import com.fenronix.wirelessdongguan.photo.activity.ImageFile;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** Screens of other versions, hosted by an activity or started by an intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OtherVersionsTest.SleepingClock.class)
public class OtherVersionsTest {
    /** SystemClock.sleep sleeps for real, so HomeFragment's 15-second carousel thread doesn't flood the main looper. */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class SleepingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                // Thread.sleep clears the interrupt flag when it throws. Setting the flag again
                // lets the sleeping thread's own loop see the interrupt and end.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * A fresh backend for each test, stopped in stopBackend.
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
    public void theHomePageAndTheScreensItsShortcutsOpen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // its news tab keeps the channels the screens read
        ActivityController<FragmentActivity> hosting = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = hosting.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The headline and the activity title must both show before the shortcuts are tried.
        await(host, "东莞市两会开幕 政府工作报告提出十大民生实事");
        await(host, "晒晒你的东莞年味");
        GridView shortcuts = (GridView) host.findViewById(R.id.gridview1);
        Class<?>[] opens = {SunHotLineActivity.class, OneDayActivity.class, PictureActivity.class, VideoActivity.class, MovieActivity.class};
        // Shortcut i must start opens[i]. asSubclass narrows the Class so buildActivity can start
        // it with the recorded intent.
        for (int i = 0; i < opens.length; i++) {
            tapRow(shortcuts.getChildAt(i));
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // OneDay and Video need their channel rows (Channel.getChannelData), which are the tip-off and video jobs'
            if (opens[i] != OneDayActivity.class && opens[i] != VideoActivity.class) Robolectric.buildActivity(opens[i].asSubclass(Activity.class), next).setup();
        }
        // These links sit below the visible part of the page, so each is scrolled into view before
        // the tap.
        scrollToAndTap(host.findViewById(R.id.weatherLayout));
        assertEquals(WeatherActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        scrollToAndTap(host.findViewById(R.id.topNewsMoreLayout));
        // Tapping "more" for top news sends a broadcast rather than starting a screen, so the last
        // broadcast's action is checked.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.fenronix.watch.topnewschange", sent.get(sent.size() - 1).getAction());
        scrollToAndTap(host.findViewById(R.id.orderVideoLayout));
        assertEquals(VideoOnCommandActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        scrollToAndTap(host.findViewById(R.id.todayDongguan));
        Intent programme = shadowOf(host).getNextStartedActivity();
        // The default of 0 makes a missing extra fail the check, so the programme screen must be
        // told channel 128.
        assertEquals(128, programme.getIntExtra("nowwatchchannel", 0));
        Robolectric.buildActivity(VideoProgramShowActivity.class, programme).setup();
        hosting.destroy(); // HomeFragment.onDestroy ends its carousel thread
    }

    @Test
    public void theLiveFragmentsOfOtherVersionsShowTheirData() throws Exception {
        // Each fragment gets its own host and must show its text from the backend.
        await(host(new OnshowFragment()), "图文直播：东莞两会现场");
        await(host(new RadioOnshowFragment()), "电台FM107.5");
        await(host(new ImageTextOnshowFragment()), "探访松山湖科学城");
    }

    @Test
    public void theTvAndNewsFragmentsOfOtherVersionsShowTheirData() throws Exception {
        await(host(new TvOnshowFragment()), "东莞公共");
        // The row is saved only when absent, so a rerun within the same data does not add a second
        // tt row.
        if (Channel.queryByChannelName("tt") == null) { // the channel row the news tab would have kept
            Channel channel = new Channel();
            channel.channelName = "tt";
            channel.name = "头条";
            channel.save();
        }
        Bundle args = new Bundle();
        args.putString("channelName", "tt");
        args.putString("name", "头条");
        Fragment first = new SecondNewsFirstFragment();
        first.setArguments(args);
        await(host(first), "莞城老街迎来修缮后首个周末");
        Fragment sunSub = new SecondNewsSunSubFragment();
        sunSub.setArguments(args);
        // No text is awaited here: the fragment only has to attach and show without throwing.
        host(sunSub);
        Robolectric.buildActivity(ClannelMenuActivity.class).setup();
    }

    @Test
    public void theAlbumPickerCancels() {
        ImageFile albums = Robolectric.buildActivity(ImageFile.class).setup().get();
        tap(albums.findViewById(R.id.cancel));
        assertTrue(albums.isFinishing());
    }

    /** Scrolls the page as a finger would until the view is on screen, then taps it. */
    private static void scrollToAndTap(View v) {
        // The rectangle is in the view's own coordinates, so it covers the whole view. With
        // immediate set to true, the scrolling parents jump at once instead of animating.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        tap(v);
    }

    private static FragmentActivity host(Fragment f) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // executePendingTransactions attaches the fragment before returning, so its views exist
        // for the caller.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }
}
