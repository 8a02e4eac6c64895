/*
 * Runs one activity chain in a test. run starts backend.Backend as a proxy, then start builds each
 * activity. follow swaps the current controller whenever an activity starts another that stays
 * open. settle and texts both walk the same decor view. shoot draws that view last. The backend is
 * stopped in a finally block, so a failing step still shuts it down.
 */
package com.fenronix.wirelessdongguan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs an app's launcher activity under Robolectric with the backend stand-in as its network,
 * follows the activities it starts, prints the texts on screen and writes a PNG of the window to
 * target/screens/. mvn -q test -Dtest=AppRun [-Dlaunch=full.name.of.Activity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        // Started before any activity is built, so it is already up while the first screen is set
        // up.
        backend.Backend server = backend.Backend.startAsProxy();
        try {
            // Falls back to MainActivity when no launch property is given; Class.forName throws on
            // an unknown name.
            String launch = System.getProperty("launch", "com.fenronix.wirelessdongguan.activity.MainActivity");
            // A launcher intent, as a home screen sends; start then fills in its component from
            // the class.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<? extends Activity> controller = start(Class.forName(launch), intent);
            Activity screen = follow(controller);
            settle(screen);
            for (String text : texts(screen.getWindow().getDecorView())) {
                System.out.println(text);
            }
            System.out.println("PNG: " + shoot(screen));
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Class<?> cls, Intent intent) {
        // Sets the component explicitly, so the built activity's intent names its own class and
        // keeps any extras passed in.
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), cls.getName());
        // setup takes the activity through create, start, postCreate, resume and visible, so the
        // returned controller holds a resumed activity.
        return Robolectric.buildActivity((Class<Activity>) cls, intent).setup();
    }

    /** Follows what the activity starts: one that finishes by itself (a welcome screen) gives way back. */
    private static Activity follow(ActivityController<? extends Activity> controller) throws Exception {
        Activity current = controller.get();
        Intent next;
        // getNextStartedActivity hands each recorded intent back once, so the loop ends when none
        // is left.
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            // An implicit intent names no class, so it is only printed and skipped.
            if (next.getComponent() == null) {
                System.out.println("asked: " + next.getAction());
                continue;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            // The current activity is paused and stopped, as it would be when a new screen covers
            // it.
            controller.pause().stop();
            ActivityController<? extends Activity> started = start(Class.forName(next.getComponent().getClassName()), next);
            // Gives the new activity up to 100 steps of 100 ms, 10 s of looper time, to finish by
            // itself.
            for (int i = 0; i < 100 && !started.get().isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            // Still open: it becomes the current screen, and the intents it starts are followed
            // next.
            if (!started.get().isFinishing()) {
                controller = started;
                current = started.get();
                continue;
            }
            // It finished: it is torn down, and the previous activity is restarted and resumed as
            // the current one again.
            started.pause().stop().destroy();
            controller.restart().resume();
        }
        return current;
    }

    /** Idles the main looper until the texts on screen stop changing (the network answered), ~15 s at most. */
    private static void settle(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        List<String> last = null;
        int stable = 0;
        // Each round idles and then sleeps 20 ms. Fifty equal readings in a row, about 1 s with no
        // change, end it early. 750 rounds cap the wait.
        for (int i = 0; i < 750 && stable < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Real sleeping gives background threads time to post their results to the main looper
            // before the next idle.
            Thread.sleep(20);
            List<String> now = texts(decor);
            // The first reading is compared with null, so counting starts only from the second.
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view, or one wholly outside the window, adds nothing, and its children are not
        // visited.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped; the rest come out depth first in tree
            // order.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    private static File shoot(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // Sized from the laid-out decor view; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens and any missing parents, relative to the working directory.
        dir.mkdirs();
        // Named after the activity class, so a later run on the same screen overwrites its PNG.
        File png = new File(dir, screen.getClass().getName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
