/*
 * Takes a signed-in or anonymous reader through the app's reading paths: opening an article from
 * the headlines, commenting, favouriting, galleries, events, plain web pages, the JS bridge's
 * share, the image viewer and the font setting. Each test starts Backend as a proxy and clears the
 * user and Cache; logIn signs in through LoginActivity when a test needs an account. Activities
 * the app starts are recorded rather than launched, so each test reads the recorded intent and
 * builds the next activity from it. Background requests finish on other threads, so waitFor
 * alternates idling the main looper with real sleeps until a condition holds. row, item, menu and
 * longPress turn list rows, dialog entries, popup entries and long presses into touches.
 */
package com.fenronix.wirelessdongguan.jobs;

import static com.fenronix.wirelessdongguan.httpservice.BackendTest.tap;
import static com.fenronix.wirelessdongguan.httpservice.BackendTest.tapRow;
import static com.fenronix.wirelessdongguan.httpservice.BackendTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.AllCommentsActivity;
import com.fenronix.wirelessdongguan.activity.HeadActivityCommentsActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.MedicineWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.PushWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.ShareActivity;
import com.fenronix.wirelessdongguan.activity.ShowHeadImageActivity;
import com.fenronix.wirelessdongguan.activity.SplashWebSiteActivity;
import com.fenronix.wirelessdongguan.activity.StreetWebsiteActivity;
import com.fenronix.wirelessdongguan.activity.WebsiteActivity;
import com.fenronix.wirelessdongguan.jsbridge.BridgeWebView;
import com.fenronix.wirelessdongguan.activity.MineCollectionActivity;
import com.fenronix.wirelessdongguan.activity.NewsCommentsActivity;
import com.fenronix.wirelessdongguan.activity.OrganizeActivityActivity;
import com.fenronix.wirelessdongguan.activity.PictureActivity;
import com.fenronix.wirelessdongguan.activity.PictureDetialActivity;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;

import backend.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading and reacting: articles, comments, galleries, events, web pages, favourites, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Started before each test and stopped after it, so no request reaches a backend from an
     * earlier test.
     */
    private Backend backend;

    @Before
    public void start() {
        // The app's HTTP requests reach this backend for the whole test.
        backend = Backend.startAsProxy();
        WirelessUser.removeUser();
        Cache.removeCache();   // a new install: no channel version kept from an earlier test
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void readAnArticleCommentOnItAndKeepIt() throws Exception {
        logIn();
        // The controller is kept so the main page can be paused and stopped before the article
        // opens.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        ViewPager pages = main.findViewById(R.id.mNewsViewPager);
        waitFor(() -> pages.getAdapter() != null);
        // Page 0 of the news pager is the 头条 tab; its fragment's list holds the headlines.
        ListView headlines = ((NewsFragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.listView);   // 头条
        waitFor(() -> headlines.getCount() > 2);
        while (shadowOf(main).getNextStartedActivity() != null) ;   // what the start opened
        // Kept to compare its docurl with the URL the article loads and its docid with the
        // favourite saved later.
        HashMap<?, ?> first = (HashMap<?, ?>) headlines.getItemAtPosition(1);
        row(headlines, 1);                                          // the first document under the slides
        Intent next = shadowOf(main).getNextStartedActivity();
        start.pause().stop();
        ActivityController<NewsCommentsActivity> article = Robolectric.buildActivity(NewsCommentsActivity.class, next).setup();
        NewsCommentsActivity a = article.get();
        TextView count = a.findViewById(R.id.allCommentsText);
        waitFor(() -> count.getText().toString().endsWith("跟帖"));
        // A new article starts with no comments, so after the posted one it must read 1跟帖.
        assertEquals("0跟帖", count.getText().toString());
        assertEquals(first.get("docurl"), shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());

        ((EditText) a.findViewById(R.id.commentsFinishEdit)).setText("地铁快点通车");
        tap(a.findViewById(R.id.okBtn));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(a.findViewById(R.id.commitsLayout));
        AllCommentsActivity all = Robolectric.buildActivity(AllCommentsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = all.findViewById(R.id.allCommentsList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("地铁快点通车", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("content"));
        all.finish();
        // Pausing and resuming the article reloads its comment count.
        article.pause().resume();
        waitFor(() -> count.getText().toString().equals("1跟帖") && !MeTabTest.requesting());   // the page has its favour state

        tap(a.findViewById(R.id.titleCollectBtn));
        waitFor(() -> a.findViewById(R.id.titleCollectBtn).isSelected());
        // Tab 0 of the favourites holds articles; the galleries test uses tab 2.
        ListView kept = collection(0);
        waitFor(() -> kept.getAdapter() != null && kept.getAdapter().getCount() == 1);
        assertEquals(first.get("docid"), ((HashMap<?, ?>) kept.getAdapter().getItem(0)).get("docId"));
        // A long press on the favourite's row raises a confirm dialog whose okText removes it.
        longPress(kept.getChildAt(0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okText));
        waitFor(() -> kept.getAdapter().getCount() == 0);
    }

    @Test
    public void swipeAGalleryPraiseAndKeepIt() throws Exception {
        logIn();
        PictureActivity galleries = Robolectric.buildActivity(PictureActivity.class).setup().get();
        ListView all = galleries.findViewById(R.id.content_view);
        waitFor(() -> all.getAdapter().getCount() > 0);
        waitFor(() -> all.getChildCount() > 0);
        // The backend's gallery times end at 12:00, and the list shows them with the time of day.
        assertTrue(((TextView) all.getChildAt(0).findViewById(R.id.picListItemTimeText)).getText().toString().endsWith(" 12:00"));
        row(all, 0);
        PictureDetialActivity a = Robolectric.buildActivity(PictureDetialActivity.class, shadowOf(galleries).getNextStartedActivity()).setup().get();
        TextView index = a.findViewById(R.id.textIndex);
        // The index counts from 1 over the three pictures; moving the pager to item 1 makes it 2/3
        // and shows the second caption.
        assertEquals("1/3", index.getText().toString());
        ((ViewPager) a.findViewById(R.id.picViewpager)).setCurrentItem(1);
        assertEquals("2/3", index.getText().toString());
        assertEquals("松山湖晨雾（2）", ((TextView) a.findViewById(R.id.detialText)).getText().toString());

        // The menu's entries are, in order, write, favour, praise and forward, so 2 praises and 1
        // favours.
        menu(a, 2);
        waitFor(() -> "点赞成功~".equals(ShadowToast.getTextOfLatestToast()));
        menu(a, 1);
        waitFor(() -> "收藏成功~".equals(ShadowToast.getTextOfLatestToast()));
        menu(a, 0);                                                 // 写评论
        ((EditText) a.findViewById(R.id.commentsFinishEdit)).setText("雾里的松山湖真美");
        tap(a.findViewById(R.id.okBtn));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(a.findViewById(R.id.allCommentsImageLayout));
        assertEquals(AllCommentsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ListView kept = collection(2);
        waitFor(() -> kept.getAdapter() != null && kept.getAdapter().getCount() == 1);
        assertEquals("松山湖晨雾", ((HashMap<?, ?>) kept.getAdapter().getItem(0)).get("docMainTitle"));
        // Opening the gallery from its favourite starts at the first picture, whose caption ends
        // in （1）.
        row(kept, 0);
        Intent again = shadowOf((Activity) kept.getContext()).getNextStartedActivity();
        PictureDetialActivity reopened = Robolectric.buildActivity(PictureDetialActivity.class, again).setup().get();
        assertEquals("松山湖晨雾（1）", ((TextView) reopened.findViewById(R.id.detialText)).getText().toString());
    }

    @Test
    public void postAndDeleteOwnComment() throws Exception {
        logIn();
        // docId 700 with docType 3; this comment list accepts new comments and lets its author
        // delete them.
        AllCommentsActivity a = Robolectric.buildActivity(AllCommentsActivity.class, comments(700, 3)).setup().get();
        ListView list = a.findViewById(R.id.allCommentsList);
        ((EditText) a.findViewById(R.id.commentsFinishEdit)).setText("已经修好了");
        tap(a.findViewById(R.id.okBtn));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("评论成功，后台审核中～", ShadowToast.getTextOfLatestToast());
        // The new comment bears the name of the account logIn uses, 13800000002.
        assertEquals("莞城小李", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("userName"));

        row(list, 0);
        // Tapping one's own row raises a list dialog whose entry 0 deletes the comment.
        item(0);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentAndNoLogin() throws Exception {
        // No logIn here: the Before step cleared the user, so each action needing an account must
        // send the reader to LoginActivity.
        NewsCommentsActivity a = Robolectric.buildActivity(NewsCommentsActivity.class, article()).setup().get();
        tap(a.findViewById(R.id.okBtn));
        assertEquals("输入不为空！", ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.titleCollectBtn));
        assertEquals("请登录之后再来收藏！", ShadowToast.getTextOfLatestToast());
        assertLogin(a);

        PictureDetialActivity g = Robolectric.buildActivity(PictureDetialActivity.class, gallery()).setup().get();
        menu(g, 1);
        assertLogin(g);

        AllCommentsActivity tipOff = Robolectric.buildActivity(AllCommentsActivity.class, comments(700, 3)).setup().get();
        ((EditText) tipOff.findViewById(R.id.commentsFinishEdit)).setText("已经修好了");
        tap(tipOff.findViewById(R.id.okBtn));
        assertEquals("请登录之后再来评论！", ShadowToast.getTextOfLatestToast());
        assertLogin(tipOff);

        // docType 1 marks a news article; its comments offer delete but refuse it, and the row
        // stays.
        AllCommentsActivity news = Robolectric.buildActivity(AllCommentsActivity.class, comments(1, 1)).setup().get();
        ListView said = news.findViewById(R.id.allCommentsList);
        waitFor(() -> said.getAdapter().getCount() == 1);
        row(said, 0);
        item(0);
        assertEquals("新闻暂不支持删除功能~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, said.getAdapter().getCount());

        OrganizeActivityActivity events = Robolectric.buildActivity(OrganizeActivityActivity.class).setup().get();
        ListView list = events.findViewById(R.id.secondNewsListView);
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Row 1 needs a login, unlike row 0 which the next test opens without one.
        row(list, 1);                       // 东莞马拉松志愿者招募 needs a login
        assertEquals("进入此活动之前，请您先登录~", ShadowToast.getTextOfLatestToast());
        assertLogin(events);
    }

    @Test
    public void eventsPagesImagesFontAndSharing() throws Exception {
        OrganizeActivityActivity events = Robolectric.buildActivity(OrganizeActivityActivity.class).setup().get();
        ListView list = events.findViewById(R.id.secondNewsListView);
        waitFor(() -> list.getAdapter().getCount() == 5);
        row(list, 0);
        HeadActivityCommentsActivity event = Robolectric.buildActivity(HeadActivityCommentsActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        assertEquals("http://h5.example/activity/1300", loaded(event, R.id.webView));
        tap(event.findViewById(R.id.transmitBtn));
        // The share dialog's entry 0 starts a chooser; the text of the wrapped intent ends with
        // the event's page address.
        item(0);
        Intent chooser = shadowOf(event).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("http://h5.example/activity/1300"));

        // Each page type reads its address from its own extra key; only SplashWebSiteActivity uses
        // "docurl".
        assertEquals("http://h5.example/a", loaded(page(WebsiteActivity.class, "website"), R.id.subjectWebView));
        assertEquals("http://h5.example/a", loaded(page(MedicineWebsiteActivity.class, "website"), R.id.medicineWebView));
        assertEquals("http://h5.example/a", loaded(page(StreetWebsiteActivity.class, "website"), R.id.subjectWebView));
        assertEquals("http://h5.example/a", loaded(page(PushWebsiteActivity.class, "website"), R.id.webView));
        assertEquals("http://h5.example/a", loaded(page(SplashWebSiteActivity.class, "docurl"), R.id.subjectWebView));

        Intent share = new Intent().putExtra("website", "http://share.example/index.html").putExtra("down_link", "http://share.example/down").putExtra("subtitle", "示例频道客户端");
        ShareActivity app = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertEquals("http://share.example/index.html", loaded(app, R.id.webView));
        BridgeWebView appPage = app.findViewById(R.id.webView);
        // The shadow WebView loads nothing, so page-finished is called by hand before the bridge
        // is used.
        shadowOf(appPage).getWebViewClient().onPageFinished(appPage, "http://share.example/index.html");
        Object bridge = shadowOf(appPage).getJavascriptInterface("WebViewJavascriptBridgeNative");
        // The bridge message is JSON whose "data" is itself a JSON string, {"flag":1002}, with
        // callback id cb_1. Flag 1002 asks for the app's share, whose text is the subtitle, a
        // newline and the download link.
        call(bridge, "fetch", "{\"data\":\"{\\\"flag\\\":1002}\",\"callbackId\":\"cb_1\"}");
        // Runs what the bridge call posted to the main looper before the started chooser is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("示例频道客户端\nhttp://share.example/down", sent.getStringExtra(Intent.EXTRA_TEXT));

        NewsCommentsActivity a = Robolectric.buildActivity(NewsCommentsActivity.class, article()).setup().get();
        call(shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface("imagelistner"), "openImage", "http://images.example/news/1b.jpg");
        Intent viewer = shadowOf(a).getNextStartedActivity();
        // With a second address in "avatars" the viewer counts two images, so its index reads 1/2.
        viewer.getExtras().getStringArrayList("avatars").add("http://images.example/news/1c.jpg");
        ShowHeadImageActivity images = Robolectric.buildActivity(ShowHeadImageActivity.class, viewer).setup().get();
        assertEquals("1/2", ((TextView) images.findViewById(R.id.headImageIndexText)).getText().toString());

        tap(a.findViewById(R.id.settingBtn));
        // Picks the large font in the settings dialog; a freshly built article then shows
        // WebSettings.TextSize.LARGER, so the choice outlives the activity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.onrefreshTimeTextBig));
        NewsCommentsActivity again = Robolectric.buildActivity(NewsCommentsActivity.class, article()).setup().get();
        assertEquals(WebSettings.TextSize.LARGER, ((WebView) again.findViewById(R.id.webView)).getSettings().getTextSize());
    }

    private static Activity page(Class<? extends Activity> type, String urlKey) {
        // "title" and "docTitle" are both supplied so whichever one a page type reads for its
        // title is present.
        Intent intent = new Intent().putExtra(urlKey, "http://h5.example/a").putExtra("title", "东莞").putExtra("docTitle", "东莞");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String loaded(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    private static void call(Object target, String method, String argument) throws Exception {
        java.lang.reflect.Method m = target.getClass().getMethod(method, String.class);
        // Lets a public method be invoked even when it is declared in a class that is not itself
        // public, as a JavaScript interface object's class may be.
        m.setAccessible(true);
        m.invoke(target, argument);
    }

    private static void assertLogin(Activity from) {
        // Reads and consumes the next recorded start, which must be LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks an entry of the gallery's menu (write, favour, praise, forward). */
    private static void menu(PictureDetialActivity a, int entry) {
        tap(a.findViewById(R.id.imageOperateBtn));
        // The popup menu is the latest popup window the application shows, and its list is tapped
        // like any other.
        row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picsMenuList), entry);
    }

    /** Taps a row of a list (a footer too), scrolled to it first. */
    static void row(ListView list, int position) {
        // Scrolls the row into view, and idling lays it out. Its child index is the position minus
        // the first visible one: position 5 with row 3 first visible is child 2.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** Taps an entry of the latest list dialog (delete, share...). */
    private static void item(int i) {
        // Only the latest alert dialog counts, so the dialog must have been raised just before.
        row(ShadowAlertDialog.getLatestAlertDialog().getListView(), i);
    }

    /** A finger held on the view past the long-press time. */
    private static void longPress(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t);
        // Waits twice the long-press timeout in looper time so the pending long-press fires before
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
        touch(view, MotionEvent.ACTION_UP, t);
    }

    private static Intent comments(int docId, int docType) {
        // docType picks the kind of item whose comments are shown: 1 for news, 3 for the list that
        // takes new comments.
        return new Intent().putExtra("docId", docId).putExtra("docType", docType).putExtra("title", "东莞");
    }

    private static Intent gallery() {
        ArrayList<HashMap<String, Object>> pics = new ArrayList<>();
        // Three pictures give the index x/3; captions are numbered 1 to 3 after the shared title.
        for (int i = 1; i <= 3; i++) {
            HashMap<String, Object> pic = new HashMap<>();
            pic.put("content", "松山湖晨雾（" + i + "）");
            pic.put("doctitle", "松山湖晨雾");
            pic.put("picurl", "http://images.example/gallery/0/" + i + ".jpg");
            pics.add(pic);
        }
        ArrayList<Object> list = new ArrayList<>();
        // The picture list travels as the only element of the "pics" parcelable list.
        list.add(pics);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("pics", (ArrayList) list);
        extras.putInt("docid", 600);
        extras.putString("docMainTitle", "松山湖晨雾");
        extras.putString("url", "http://news.example/gallery/600.html");
        extras.putString("docfirstimg", "http://images.example/gallery/0/1.jpg");
        extras.putString("docfirsturl", "http://news.example/gallery/600.html");
        return new Intent().putExtras(extras);
    }

    /** The list of one tab of MineCollectionActivity, opened afresh. */
    private static ListView collection(int tab) {
        MineCollectionActivity mine = Robolectric.buildActivity(MineCollectionActivity.class).setup().get();
        ViewPager pager = mine.findViewById(R.id.mMyCollectionViewPager);
        // Switching without a smooth scroll and idling lets the tab's fragment create its view
        // before its list is looked up.
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.collectionListView);
    }

    private static Intent article() {
        Bundle extras = new Bundle();
        extras.putString("docurl", "http://news.example/doc/1.html");
        extras.putInt("docId", 1);
        extras.putString("docTitle", "东莞市两会开幕 政府工作报告提出十大民生实事");
        extras.putString("docfirstimg", "http://images.example/news/1.jpg");
        return new Intent().putExtras(extras);
    }

    private void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.accountText)).setText("13800000002");
        ((EditText) login.findViewById(R.id.pswText)).setText("123456");
        tap(login.findViewById(R.id.personalLoginBtn));
        // The login request runs on another thread, so the test waits until the current user
        // appears.
        waitFor(() -> WirelessUser.currentUser() != null);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1500 rounds of 20 ms idle plus 20 ms real sleep: the sleep lets background
        // requests finish, and the limit of about 30 s fails with the latest toast to help explain
        // why.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("not reached in 30 s; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
