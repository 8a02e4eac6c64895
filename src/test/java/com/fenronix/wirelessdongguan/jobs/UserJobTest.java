package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Drives the screens of a user's job against the backend stand-in; every job starts logged out. */
public abstract class UserJobTest extends BackendTest {

    /**
     * Answers an earlier test left on their way still reach the main looper, which outlives the test; they
     * belong to that test's screens, so they are run here and their failures dropped.
     */
    @Before
    public void loggedOut() throws InterruptedException {
        // Ten rounds of 20 ms. Each round catches its own failure, so later leftovers still run.
        for (int i = 0; i < 10; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException leftover) {
                // a screen of the earlier test
            }
            Thread.sleep(20);
        }
        // Cleared after the drain, so this test starts logged out whatever the leftovers did.
        WirelessUser.removeUser();
        Cache.removeCache();
    }

    /**
     * Lets the answers still on their way reach this test's screens, not the next test's, and forgets the
     * user and the cache the app keeps in statics (the next test has a new database).
     */
    @After
    public void settle() throws InterruptedException {
        // About 1 s of idling, in 20 ms steps.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        WirelessUser.removeUser();
        Cache.removeCache();
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 20 ms, about 30 s. The condition is checked once more after the
        // loop, so a last-moment success still passes.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void untilToast(String text) throws InterruptedException {
        // Only the latest toast counts. If a later toast replaces the expected one, the wait times
        // out.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Builds the screen the given one started last, checking which it is. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // If nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
