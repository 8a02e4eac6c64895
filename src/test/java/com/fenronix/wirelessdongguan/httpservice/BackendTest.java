package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import backend.Backend;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the backend stand-in for each test and records what the services hand their handlers. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    private Backend backend;
    /**
     * Each entry holds the callback's method name followed by its arguments, in the order the
     * calls arrived.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = Backend.startAsProxy();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A handler of the given interface that records every callback (name, then arguments). */
    protected <T> T handler(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // equals, hashCode and toString go to the test object, so the proxy can be printed and
            // compared; every other call is recorded and returns null.
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            Object[] call = new Object[1 + args.length];
            call[0] = method.getName();
            System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            return null;
        }));
    }

    /** Idles the main looper until the named callback arrives; returns its arguments. */
    protected Object[] await(String callback) throws InterruptedException {
        // 1500 rounds with a 20 ms sleep each come to about 30 s, the time the failure message
        // gives. Each round first runs work posted to the main looper, so callbacks posted there
        // are delivered.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] call : calls) {
                if (call[0].equals(callback)) {
                    // Returning right after the removal keeps the loop from going on over a
                    // changed list. The oldest matching call is taken, so a second await for the
                    // same name waits for the next call.
                    calls.remove(call);
                    Object[] args = new Object[call.length - 1];
                    System.arraycopy(call, 1, args, 0, args.length);
                    return args;
                }
            }
            Thread.sleep(20);
        }
        fail("no " + callback + " in 30 s; got " + calls.size() + " other calls");
        // Never reached, because fail throws; the compiler still needs a return.
        return null;
    }

    /** Takes every call of the named callback recorded so far. */
    protected List<Object[]> recorded(String callback) {
        List<Object[]> found = new ArrayList<>();
        // Loops over a copy because matches are removed from calls. Nothing is waited for: only
        // calls already recorded are taken.
        for (Object[] call : new ArrayList<>(calls)) {
            if (call[0].equals(callback)) {
                calls.remove(call);
                found.add(call);
            }
        }
        return found;
    }

    protected JSONObject json(String callback) throws InterruptedException {
        // Throws ClassCastException if the callback's first argument is not a JSONObject.
        return (JSONObject) await(callback)[0];
    }

    /**
     * Presses the view as a finger does: after the screen is laid out, a touch (down, then up) at the centre of
     * the view's place in the window, dispatched to the window's root view. A view a finger can't reach, or one under 10dp, fails.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // 10dp in pixels; at density 1.5 that is 15 px.
        int finger = (int) (10 * view.getResources().getDisplayMetrics().density);   // smaller than 10dp: a finger misses it
        assertTrue(view + " is not on screen", view.isShown() && view.getWidth() >= finger && view.getHeight() >= finger);
        // Down and up share one downTime, so they form one gesture and not two separate touches.
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t);
        touch(view, MotionEvent.ACTION_UP, t);
    }

    /** One event of a finger (down, up) at the centre of the view's place in the window, sent to the window's root view; the finger went down at downTime. */
    public static void touch(View view, int action, long downTime) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is not on screen", view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates match the root view's own. For example, a 200×50 view placed at (40,
        // 100) is touched at (140, 125).
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a list row at the given view of it: the list clicks the row once its pressed look has shown. */
    public static void tapRow(View v) {
        tap(v);
        // The list clicks the row only after the pressed-state delay, so the clock is moved 1 ms
        // past it to run that click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 1));
    }

    /** Lets a pager slide to the page a tab chose, as a phone does: Robolectric moves a slide only when the window is drawn. */
    public static void slide(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The window must already be laid out: a zero width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 50 frames of 20 ms give the slide about 1 s of clock time to finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(canvas);
        }
    }
}
