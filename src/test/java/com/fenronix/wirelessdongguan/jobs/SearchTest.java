/*
 * Drives the search screens against the backend: the news search from the main screen marks the
 * keyword in result titles, pages in more results from the list's last row and opens an article,
 * while the video and tip-off single searches open their own screens. Each step takes the intent a
 * tap started and builds the next activity from it with Robolectric. waitFor polls with the main
 * looper idled so that answers from background requests reach the screen. The cache is cleared
 * around every test so results do not depend on test order.
 */
package com.fenronix.wirelessdongguan.jobs;

import static com.fenronix.wirelessdongguan.jobs.ReadingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.OneDayCommentsActivity;
import com.fenronix.wirelessdongguan.activity.SearchActivity;
import com.fenronix.wirelessdongguan.activity.SingleSearchActivity;
import com.fenronix.wirelessdongguan.activity.VideoViewActivity;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Searching news, videos and tip-offs from the news tab. */
public class SearchTest extends BackendTest {
    /**
     * Annotated both ways, so a cache row neither leaks in from a test run earlier nor out to one
     * run later.
     */
    @Before
    @After
    public void forgetTheCachedChannelVersion() {
        Cache.removeCache();   // the app keeps its cache row in a static; each test is a new install
    }

    @Test
    public void newsSearchMarksTheKeywordLoadsFurtherPagesAndOpensAResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taps the search entry only once the news pager has its adapter, that is once the main
        // screen has finished loading its channels.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.mNewsViewPager)).getAdapter() != null);
        tap(main.findViewById(R.id.searchLayout));
        // The tap only records the intent; SearchActivity is built from that intent here so it
        // receives the same extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.searchText)).setText("东莞");
        // The view that reads 取消 while the box is empty acts as the search button once a keyword
        // is typed.
        tap(search.findViewById(R.id.cancleText));                // 搜索
        ListView list = search.findViewById(R.id.searchListview);
        // rows counts the wrapped adapter only, so the load-more footer is left out; the first
        // page brings 10 results.
        waitFor(() -> rows(list) == 10);

        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.searchTitleText);
        Spanned marked = (Spanned) title.getText();
        // The first colour span must cover exactly the keyword, so the highlight sits on the
        // searched word and not elsewhere in the title.
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertTrue(spans.length > 0);
        assertEquals("东莞", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());

        // Each tap on the footer loads one more page: 10 rows become 20, then 25, a short page;
        // one more tap brings only the toast saying nothing more was found.
        row(list, list.getCount() - 1);                           // 加载更多, at the end of the list
        waitFor(() -> rows(list) == 20);
        row(list, list.getCount() - 1);
        waitFor(() -> rows(list) == 25);
        row(list, list.getCount() - 1);
        waitFor(() -> "您搜索的关键词没有搜出更多信息~".equals(ShadowToast.getTextOfLatestToast()));

        row(list, 0);
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsCommentsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, article.getIntExtra("docId", 0));
    }

    @Test
    public void videoAndTipOffSearchesOpenTheirScreens() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Intent video = single(search, "视频", "今日关注");
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        // Only the first 25 characters are compared, the length of the expected prefix, so the
        // rest of the address may vary.
        assertEquals("http://video.example/vod/", video.getStringExtra("videourl").substring(0, 25));
        Intent tipOff = single(search, "爆料", "红绿灯");
        assertEquals(OneDayCommentsActivity.class.getName(), tipOff.getComponent().getClassName());
        assertEquals(700, tipOff.getIntExtra("bid", 0));
    }

    @Test
    public void anEmptyKeywordGetsThePromptAndCancelCloses() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = search.findViewById(R.id.searchText);
        // Sends the keyboard's search action with nothing typed; the screen answers with the
        // not-found toast.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "您搜索的关键词我们没有找到信息，换个词语试试吧~".equals(ShadowToast.getTextOfLatestToast()));
        // With the box still empty the button keeps its cancel label, and tapping it must finish
        // the screen.
        assertEquals("取消", ((TextView) search.findViewById(R.id.cancleText)).getText().toString());
        tap(search.findViewById(R.id.cancleText));
        assertTrue(search.isFinishing());
    }

    /** Opens the single search of a kind from the search screen, searches, and taps the first result. */
    private Intent single(SearchActivity search, String kind, String keyword) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Finds the entry by its shown label and taps the first match, so the label must not also
        // match an earlier view in the window.
        search.getWindow().getDecorView().findViewsWithText(found, kind, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
        Intent next = shadowOf(search).getNextStartedActivity();
        SingleSearchActivity single = Robolectric.buildActivity(SingleSearchActivity.class, next).setup().get();
        EditText text = single.findViewById(R.id.searchText);
        text.setText(keyword);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = single.findViewById(R.id.searchListview);
        waitFor(() -> rows(list) > 0);
        row(list, 0);
        return shadowOf(single).getNextStartedActivity();
    }

    /**
     * The list's adapter is the header and footer wrapper; the count comes from the adapter inside
     * it, leaving out the load-more footer.
     */
    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Tries up to 1500 rounds 20 ms apart, the 30 s named in the failure; each round first idles
     * the main looper so callbacks posted by request threads run, then checks the condition.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("not within 30 s");
    }
}
