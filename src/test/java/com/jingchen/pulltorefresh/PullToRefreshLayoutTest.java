/*
 * Drives PullToRefreshLayout with synthetic touch drags under Robolectric. From the list's top
 * offset and the header text, it checks whether a pull springs back or triggers refresh or
 * load-more, and whether the layout returns after the finish call. layout builds the head, content
 * and foot children and records listener callbacks in calls. drag replays a gesture, and settle
 * advances the paused main looper so that animations and posted work run.
 */
package com.jingchen.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    /**
     * Callback names in the order they arrive; each test compares its toString, so an empty list
     * reads "[]".
     */
    private final List<String> calls = new ArrayList<>();

    private PullToRefreshLayout layout(PullableListView list) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        TextView head = new TextView(activity), foot = new TextView(activity);
        head.setId(R.id.state_tv);
        foot.setId(R.id.loadstate_tv);
        // A width of -1 is MATCH_PARENT; head and foot are 100 px tall, the height the list is
        // held at while refreshing or loading.
        layout.addView(head, -1, 100);
        layout.addView(list, -1, -1);
        layout.addView(foot, -1, 100);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(PullToRefreshLayout l) { calls.add("refresh"); }
            public void onLoadMore(PullToRefreshLayout l) { calls.add("more"); }
        });
        activity.setContentView(layout);
        settle(0);
        return layout;
    }

    private static void drag(PullToRefreshLayout layout, float from, float to) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        // Ten evenly spaced moves, all with the same down time and x; for example, a drag from 100
        // to 400 steps by 30 px.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, to, 0));
        settle(0);
    }

    private static void settle(long millis) {
        // Advances the looper clock and runs every task that comes due; the extra 100 ms makes
        // even settle(0) move time forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 100));
    }

    @Test
    public void pullPastHeadRefreshesAndFinishHidesHead() {
        PullableListView list = new PullableListView(Robolectric.buildActivity(Activity.class).get());
        PullToRefreshLayout layout = layout(list);
        TextView head = (TextView) layout.getChildAt(0);

        drag(layout, 100, 250); // 75 px of 100: springs back
        assertEquals("[]", calls.toString());
        assertEquals(0, list.getTop());

        drag(layout, 100, 400); // 150 px: held at the head while refreshing
        assertEquals("[refresh]", calls.toString());
        // A top of 100 is the head's height: the list stays pushed below the visible head.
        assertEquals(100, list.getTop());
        assertEquals("正在刷新…", head.getText().toString());

        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        settle(0);
        assertEquals("刷新成功", head.getText().toString());
        // A second gives the layout time to scroll back once the result is shown.
        settle(1000);
        assertEquals(0, list.getTop());
    }

    @Test
    public void pullUpAtTheEndLoadsMore() {
        PullableListView list = new PullableListView(Robolectric.buildActivity(Activity.class).get());
        // With only two items the list already shows its last item, so an upward drag counts as a
        // pull at the end.
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
        PullToRefreshLayout layout = layout(list);

        drag(layout, 400, 100);
        assertEquals("[more]", calls.toString());
        // The list is pulled up by the 100 px foot while loading.
        assertEquals(-100, list.getTop());
        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        settle(1000);
        assertEquals(0, list.getTop());
    }
}
