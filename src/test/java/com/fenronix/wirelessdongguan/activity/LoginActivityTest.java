/*
 * Logs in through LoginActivity against backend.Backend. A wrong password leaves the screen open
 * with no saved user. The right one finishes the screen and saves user 1001. It also sends two
 * broadcasts to the live room screens. login fills both fields, taps the button and waits on the
 * progress bar. The saved user is cleared before and after each test.
 */
package com.fenronix.wirelessdongguan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private backend.Backend server;

    @Before
    public void startBackend() {
        server = backend.Backend.startAsProxy();
        WirelessUser.removeUser();
    }

    @After
    public void stopBackend() {
        server.stop();
        WirelessUser.removeUser();
    }

    /**
     * Waits while the progress bar shows, up to 1500 rounds of idle and a 20 ms sleep, about 30 s;
     * if the bar never shows, the loop ends at once.
     */
    private static LoginActivity login(String tel, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.accountText)).setText(tel);
        ((EditText) activity.findViewById(R.id.pswText)).setText(password);
        BackendTest.tap(activity.findViewById(R.id.personalLoginBtn));
        View progress = activity.findViewById(R.id.loginProgressBar);
        for (int i = 0; i < 1500 && progress.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void passwordLoginSavesTheUserAndTellsTheLiveRooms() throws Exception {
        // The same number with another password must neither finish the screen nor save a user.
        assertFalse(login("13800000001", "654321").isFinishing());
        assertNull(WirelessUser.currentUser());

        assertTrue(login("13800000001", "123456").isFinishing());
        assertEquals(1001, WirelessUser.currentUser().userId);
        assertEquals("阳光主持", WirelessUser.currentUser().name);
        List<String> actions = new ArrayList<>();
        // Gathers every broadcast the application has sent in this test, in order, so both actions
        // can be looked for.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // The action list is the failure message, so a missing action shows what was sent instead.
        assertTrue(actions.toString(), actions.contains(ImageTextOnshowFragment.flag1) && actions.contains("com.add.imagetextonshow"));
    }
}
