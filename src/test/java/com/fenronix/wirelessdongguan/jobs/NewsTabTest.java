package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowDetialActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.activity.StreetWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.VideoDetialShowActivity;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.fragment.OnedayFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsDongGuanFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsHomeFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsPicsFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsRecommendFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsStreetFragment;
import com.fenronix.wirelessdongguan.fragment.SecondNewsSubjectFragment;
import com.fenronix.wirelessdongguan.fragment.SecondZhiboFragment;
import com.fenronix.wirelessdongguan.fragment.VideoShowFragment;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The news tab: channels, each kind's feed, refresh and more, the channel editor, and a tap on a document. */
public class NewsTabTest extends BackendTest {
    private static final List<String> CHANNELS = Arrays.asList("头条", "首页", "东莞", "镇街", "图片", "爆料", "视频", "直播", "专题");

    @Before
    @After
    public void forgetTheCachedChannelVersion() {
        Cache.removeCache();   // the app keeps its cache row in a static; each test is a new install
    }

    @Test
    public void theTabListsTheChannelsAndEachKindShowsItsFeed() throws Exception {
        MainActivity main = start().get();
        assertEquals(CHANNELS, strip(main));
        List<Class<?>> kinds = Arrays.asList(SecondNewsRecommendFragment.class, SecondNewsHomeFragment.class,
                SecondNewsDongGuanFragment.class, SecondNewsStreetFragment.class, SecondNewsPicsFragment.class,
                OnedayFragment.class, VideoShowFragment.class, SecondZhiboFragment.class, SecondNewsSubjectFragment.class);
        for (int i = 0; i < kinds.size(); i++) {
            Fragment page = page(main, i);
            assertEquals(kinds.get(i), page.getClass());
            final View view = page.getView();
            waitFor(() -> rows(view).getCount() > 0);
        }
        TextView degree = (TextView) page(main, 2).getView().findViewById(R.id.weatherDegreeText);
        waitFor(() -> degree.getText().length() > 0);   // the weather answers on its own
        assertEquals("18℃", degree.getText().toString());
        assertEquals(10, rows(page(main, 2).getView()).getCount());
        waitFor(() -> ImageLoader.getInstance().getDiskCache().get("http://images.example/project/1.jpg").exists());  // a topic's logo, fetched
    }

    @Test
    public void pullingDownTellsHowManyAreNewAndPullingUpAddsTheNextPage() throws Exception {
        MainActivity main = start().get();
        channel(main, 2);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.mNewsViewPager)).getCurrentItem());
        View dg = page(main, 2).getView();
        waitFor(() -> rows(dg).getCount() == 10);

        drag(dg.findViewById(R.id.refresh_view), 10, 600);
        waitFor(() -> "东莞暂时没有内容更新~".equals(newDataToast()));

        Channel cached = Channel.queryByChannelName("dg");   // two documents seen before are gone from the first page
        cached.channelData = "{\"documents\":[{\"docid\":12},{\"docid\":900},{\"docid\":901}]}";
        cached.save();
        drag(dg.findViewById(R.id.refresh_view), 10, 600);
        waitFor(() -> "东莞成功为您更新2条内容~".equals(newDataToast()));

        toTheEnd(dg.findViewById(R.id.listView));
        drag(dg.findViewById(R.id.refresh_view), 600, 10);
        waitFor(() -> rows(dg).getCount() == 11);    // page 1 repeats the last of page 0 first: added once
        assertEquals(44, doc(rows(dg), 10).get("docid"));
    }

    @Test
    public void aTownRowStillOpensItsTownOnceMoreIsLoaded() throws Exception {
        MainActivity main = start().get();
        channel(main, 3);
        View zj = page(main, 3).getView();
        waitFor(() -> rows(zj).getCount() == 6);   // four documents, the two towns after the first
        final boolean[] answered = {false};
        rows(zj).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        ListView list = list(zj);
        toTheEnd(list);
        drag(zj.findViewById(R.id.refresh_view), 600, 10);
        waitFor(() -> answered[0]);                 // the next page holds no more documents
        ReadingTest.row(list, 1 + list.getHeaderViewsCount());
        Intent town = shadowOf(main).getNextStartedActivity();
        assertEquals(StreetWebsiteActivity.class.getName(), town.getComponent().getClassName());
        assertEquals("东莞镇街|虎门", town.getStringExtra("title"));
    }

    @Test
    public void theChannelEditorMovesChannelsAndTheChoiceOutlivesARestart() throws Exception {
        ActivityController<MainActivity> run = start();
        MainActivity main = run.get();
        tap(main.findViewById(R.id.button_more_columns));
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        GridView others = menu.findViewById(R.id.otherGridView);
        GridView mine = menu.findViewById(R.id.userGridView);
        assertEquals("体育", ((TextView) others.getChildAt(0).findViewById(R.id.text_item)).getText().toString());
        tap(others.getChildAt(0));                                  // 体育 joins my channels
        settle(Duration.ofSeconds(1));
        tap(mine.getChildAt(0));                                    // 头条 is fixed: it stays
        settle(Duration.ofSeconds(1));
        tap(mine.getChildAt(8));                                    // 专题 leaves
        settle(Duration.ofSeconds(1));
        tap(menu.findViewById(R.id.titleBackBtnLayout));
        settle(Duration.ofSeconds(1));

        List<String> edited = new ArrayList<>(CHANNELS.subList(0, 8));
        edited.add("体育");
        assertEquals(edited, strip(main));
        assertEquals(SecondNewsFragment.class, page(main, 8).getClass());

        run.pause().stop().destroy();
        MainActivity again = start().get();
        assertEquals(edited, strip(again));
        View ty = page(again, 8).getView();
        waitFor(() -> rows(ty).getCount() == 3);
    }

    @Test
    public void aTapOpensTheScreenItsDocTagTypeNames() throws Exception {
        MainActivity main = start().get();
        View dg = page(main, 2).getView();
        waitFor(() -> rows(dg).getCount() == 10);
        channel(main, 2);
        ListView list = dg.findViewById(R.id.listView);
        Intent article = open(main, list, 12);
        assertEquals(NewsCommentsActivity.class.getName(), article.getComponent().getClassName());
        Robolectric.buildActivity(NewsCommentsActivity.class, article).setup();
        assertEquals(PictureDetialActivity.class.getName(), open(main, list, 13).getComponent().getClassName());
        Intent web = open(main, list, 40);
        assertEquals(HeadActivityCommentsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/activity/40.html", web.getStringExtra("docurl"));
        Intent live = open(main, list, 41);
        assertEquals(ImageTextOnshowDetialActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("801", live.getStringExtra("id"));
        ArrayList<View> room = new ArrayList<>();
        list.findViewsWithText(room, "图文直播：东莞两会现场", View.FIND_VIEWS_WITH_TEXT);   // the live's row shows its room
        assertTrue(!room.isEmpty() && room.get(0).isShown());
        assertEquals(LoginActivity.class.getName(), open(main, list, 42).getComponent().getClassName());
        assertEquals("进入此活动之前，请您先登录~", ShadowToast.getTextOfLatestToast());

        View tt = page(main, 0).getView();
        waitFor(() -> rows(tt).getCount() > 0);
        channel(main, 0);
        Intent video = open(main, tt.findViewById(R.id.listView), 28);
        assertEquals(VideoDetialShowActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://video.example/vod/1.mp4", video.getStringExtra("videourl"));
        Intent gallery = open(main, tt.findViewById(R.id.listView), 5);   // 头条's gallery opens with its pictures
        PictureDetialActivity pictures = Robolectric.buildActivity(PictureDetialActivity.class, gallery).setup().get();
        assertEquals("1/3", ((TextView) pictures.findViewById(R.id.textIndex)).getText().toString());
    }

    @Test
    public void whenTheChannelsCannotBeHadATapOnTheRetryAreaAsksAgain() throws Exception {
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();                 // nothing answers there yet
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = main.findViewById(R.id.loadFailLayout);
        waitFor(() -> retry.isShown());
        backend.Backend back = new backend.Backend(port);   // the network is back
        try {
            tap(retry);
            waitFor(() -> !retry.isShown() && strip(main).equals(CHANNELS));
        } finally {
            back.stop();
        }
    }

    private ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ((ViewPager) run.get().findViewById(R.id.mNewsViewPager)).getAdapter() != null);
        return run;
    }

    private static List<String> strip(MainActivity main) {
        ViewGroup strip = main.findViewById(R.id.mRadioGroup_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.item_oneday_text)).getText().toString());
        }
        return names;
    }

    private static Fragment page(MainActivity main, int i) {
        return ((NewsFragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.mNewsViewPager)).getAdapter()).getItem(i);
    }

    /** The feed adapter of a page: its first list, without header and footer rows. */
    private static ListAdapter rows(View view) {
        ListView list = list(view);
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> doc(ListAdapter rows, int i) {
        return (HashMap<String, Object>) rows.getItem(i);
    }

    /** Taps the row of a document (scrolled to first) and returns the screen it starts. */
    private Intent open(MainActivity main, ListView list, int docid) throws Exception {
        ListAdapter rows = rows(list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (Integer.valueOf(docid).equals(doc(rows, i).get("docid"))) {
                ReadingTest.row(list, i + list.getHeaderViewsCount());
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no document " + docid);
    }

    /** Taps a channel's name in the strip; the page slides in as the screen draws its frames. */
    private static void channel(MainActivity main, int i) throws Exception {
        tap(((ViewGroup) main.findViewById(R.id.mRadioGroup_content)).getChildAt(i));
        slide(main);
    }

    private static String newDataToast() {
        return ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null ? null
                : String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.new_data_toast_message)).getText());
    }

    /** Scrolls the list until its last row ends at the list's bottom. */
    private static void toTheEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        for (int i = 0; i < 20 && list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight(); i++) {
            list.scrollListBy(list.getChildAt(list.getChildCount() - 1).getBottom() - list.getHeight());
        }
    }

    /** A finger drawn down (or up) the pull-to-refresh layout, then the fragment's wait before it asks. */
    private void drag(View layout, float fromY, float toY) throws Exception {
        settle(Duration.ofSeconds(1));   // the head of the last pull folds away
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        settle(Duration.ofSeconds(2));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle(Duration d) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        idle();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("not within 30 s");
    }
}
