/*
 * Opens MainActivity against backend.Backend and waits for a news headline. It then checks that
 * the channel tabs and bottom bar labels show beside it. The channel cache is cleared before each
 * test, and texts gathers shown TextViews depth first.
 */
package com.fenronix.wirelessdongguan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private backend.Backend server;

    @Before
    public void startBackend() {
        server = backend.Backend.startAsProxy();
        com.fenronix.wirelessdongguan.domin.Cache.removeCache();   // a new install: no channel version kept from an earlier test
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Unlike AppRun's texts, it keeps empty and untrimmed strings; children of a hidden group are
     * still visited but fail isShown.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void opensOnTheNewsTabListingTheFirstChannelFromTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        // Re-reads the screen after each idle, up to 1500 rounds of about 20 ms, and stops as soon
        // as the headline appears.
        for (int i = 0; i < 1500 && !texts.contains("莞城老街迎来修缮后首个周末"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            texts.clear();
            texts(main.getWindow().getDecorView(), texts);
        }
        // The failure message lists every text seen, so a missing label is easy to spot.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("头条", "东莞", "新闻", "直播", "服务", "我的",
                "莞城老街迎来修缮后首个周末")));
    }
}
