/*
 * Drives RadioPlayService through a series of start commands whose "operate" extra selects the
 * action: 1 with a stream plays it, 2 pauses, 1 without a stream resumes, and 0 stops. After each
 * step the test reads the "isRun" flag the service writes to the "wirelessDongguan" preferences.
 * After the first play it also checks the action of the first broadcast sent.
 */
package com.fenronix.wirelessdongguan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayServiceTest {
    private static final String STREAM = "http://stream.example/fm1008.m3u8";

    /**
     * The stream extra is added only when given, so the resume and stop commands carry just
     * operate and broadcastId.
     */
    private static Intent operate(int operate, String stream) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioPlayService.class)
                .putExtra("operate", operate).putExtra("broadcastId", 1);
        return stream == null ? intent : intent.putExtra("stream", stream);
    }

    @Test
    public void playsPausesResumesAndStopsTheStream() {
        // Registers the stream with the shadow player so it can be prepared; without a registered
        // info, that source cannot be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(0, 0));
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);
        ServiceController<RadioPlayService> controller = Robolectric.buildService(RadioPlayService.class).create();

        controller.withIntent(operate(1, STREAM)).startCommand(0, 1);
        // Lets the preparation and start posted to the main looper run before the flag and the
        // broadcast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getBoolean("isRun", false));
        assertEquals("com.radioamin.operate",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        controller.withIntent(operate(2, null)).startCommand(0, 2);
        // The default of true means only a stored false passes.
        assertFalse(settings.getBoolean("isRun", true));
        controller.withIntent(operate(1, null)).startCommand(0, 3);
        assertTrue(settings.getBoolean("isRun", false));

        controller.withIntent(operate(0, null)).startCommand(0, 4);
        assertFalse(settings.getBoolean("isRun", true));
    }
}
