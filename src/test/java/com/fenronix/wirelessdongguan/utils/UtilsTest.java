/*
 * Checks four static helpers. Conver pads numbers and parses and formats times. BaseTools decodes
 * unicode escapes and builds the activity sign. CountDownUtil broadcasts a refresh after a delay
 * unless stopped. DataCleanManager reports cache size with a unit. The looper-driven tests move
 * the main looper's clock with idleFor instead of sleeping.
 */
package com.fenronix.wirelessdongguan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void converPadsNumbersAndReadsTimesWithOrWithoutSeconds() throws Exception {
        // A single digit gets a leading zero, and two digits stay as they are.
        assertEquals("05", Conver.formatNumber("5"));
        assertEquals("12", Conver.formatNumber("12"));
        long minute = Conver.ConverToDate("2017-05-12 10:30").getTime();
        // The two parse to the same instant, so seconds in the input are dropped. longToString
        // then prints that minute with ":00".
        assertEquals(minute, Conver.ConverToDate("2017-05-12 10:30:45").getTime());
        assertEquals("2017-05-12 10:30:00", Conver.longToString(String.valueOf(minute)));
    }

    @Test
    public void unicodeDecodeTurnsBothEscapesIntoCharactersAndLeavesTheRest() {
        assertEquals("19:00新闻 联播 100%", BaseTools.unicodeDecode("19:00\\u65b0\\u95fb %u8054%u64AD 100%"));
    }

    @Test
    public void activitySignIsTheMd5OfUserIdAndTelWithTheSalt() {
        assertEquals("3e89391b367af5a73d4c42de94dc35a3", BaseTools.calActivitySign(7, 13800138000L));
    }

    @Test
    public void countDownBroadcastsTheRefreshOfItsTagUnlessStopped() {
        Application app = RuntimeEnvironment.getApplication();
        // With 3 as the first argument, nothing is broadcast in the first 2 seconds, and one
        // refresh is sent by the third.
        CountDownUtil.getInstance(app).start(3, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.fragment.radio.refreshView", sent.get(0).getAction());
        // Stopping right after a restart cancels it, so no second broadcast comes and the count
        // stays 1.
        CountDownUtil.getInstance(app).start(1, 1);
        CountDownUtil.getInstance(app).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void cacheSizeIsShownInKilobytesAndUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty cache still reads "0KB", not a bare zero.
        assertEquals("0KB", DataCleanManager.getTotalCacheSize(app));
        FileOutputStream out = new FileOutputStream(new java.io.File(app.getCacheDir(), "a"));
        // 1536 KB is 1.5 × 1024 KB, shown as "1.50MB" with two decimals.
        out.write(new byte[1536 * 1024]);
        out.close();
        assertEquals("1.50MB", DataCleanManager.getTotalCacheSize(app));
    }
}
