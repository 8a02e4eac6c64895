package com.fenronix.wirelessdongguan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageTextOnshowContentEditActivityTest {
    private backend.Backend server;

    @Before
    public void startBackend() {
        server = backend.Backend.startAsProxy();
    }

    @After
    public void stopBackend() {
        server.stop();
        WirelessUser.removeUser();
    }

    @Test
    public void aGuestPostsTextToTheLiveRoom() throws Exception {
        WirelessUser.removeUser();
        WirelessUser user = new WirelessUser();
        user.userId = 1002;
        user.name = "莞城小李";
        user.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextOnshowContentEditActivity.class)
                .putExtra("type", 2).putExtra("nowpage", 1).putExtra("hostId", 1001).putExtra("livecastId", 801);
        ImageTextOnshowContentEditActivity activity = Robolectric.buildActivity(ImageTextOnshowContentEditActivity.class, intent).setup().get();

        activity.findViewById(R.id.sendBtn).performClick();
        assertEquals("输入不为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.contentEdit)).setText("现场气氛热烈");
        activity.findViewById(R.id.sendBtn).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals("发送成功，后台审核中～", ShadowToast.getTextOfLatestToast());
    }
}
