package com.fenronix.wirelessdongguan.activity;

import static com.fenronix.wirelessdongguan.httpservice.BackendTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Under the graphics of the start (AppRun), where a picture is decoded for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    public void aGuestPostsTextAndAPictureToTheLiveRoom() throws Exception {
        WirelessUser.removeUser();
        WirelessUser user = new WirelessUser();
        user.userId = 1002;
        user.name = "莞城小李";
        user.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextOnshowContentEditActivity.class)
                .putExtra("type", 2).putExtra("nowpage", 1).putExtra("hostId", 1001).putExtra("livecastId", 801);
        ImageTextOnshowContentEditActivity activity = Robolectric.buildActivity(ImageTextOnshowContentEditActivity.class, intent).setup().get();

        tap(activity.findViewById(R.id.sendBtn));
        assertEquals("输入不为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.contentEdit)).setText("现场气氛热烈");
        tap(activity.findViewById(R.id.contentImage));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.contentImage)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());        // decoded at half size, as the other picture screens do
        tap(activity.findViewById(R.id.sendBtn));
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals("发送成功，后台审核中～", ShadowToast.getTextOfLatestToast());
    }
}
