/*
 * Robolectric tests that drive the Me tab screens against the test backend of BackendTest. They
 * cover opening messages and turning push off, a message list and one message, favourites after a
 * favour request, showing and clearing the image disk cache, the article font choice, feedback
 * that needs text, and PersonalFragment's login gate. Each test starts signed out with no Cache
 * row and an image loader set up for its own application. After each test, settleAnswers pumps the
 * main looper until no HTTP client thread is still working. The static helpers build started
 * activities, pump the looper in 20 ms steps, read TextViews and click list rows.
 */
package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MessageActivity;
import com.fenronix.wirelessdongguan.activity.MessageDetialActivity;
import com.fenronix.wirelessdongguan.activity.MineCollectionActivity;
import com.fenronix.wirelessdongguan.activity.NoneActivity;
import com.fenronix.wirelessdongguan.activity.SettingActivity;
import com.fenronix.wirelessdongguan.activity.SuggestActivity;
import com.fenronix.wirelessdongguan.activity.TextFontSettingActivity;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.PersonalFragment;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;
import com.fenronix.wirelessdongguan.httpservice.PublicService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab: messages, favourites, settings (cache, update check, feedback), the older PersonalFragment. */
public class MeTabTest extends BackendTest {

    /**
     * Runs before every test. It removes the stored user and the cached row, so each test meets
     * the app as on a fresh install.
     */
    @Before
    public void signedOut() {
        WirelessUser.removeUser();
        Cache.removeCache();
        // the image loader is a process-wide singleton: give it this test's application
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
    }

    /** Lets the requests still on their way be answered while the backend is up, so none reaches the next test. */
    @After
    public void settleAnswers() throws InterruptedException {
        // Each round runs the queued main-looper tasks and then sleeps 20 ms. The loop stops once
        // no HTTP thread shows in any stack and the looper is idle, or after 500 rounds, about 10
        // s. Tests also call it midway to drain their requests.
        for (int i = 0; i < 500 && (requesting() || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Scans the stacks of all live threads. Any frame from the async HTTP client's package counts
     * as a request in flight. With no such frame, or no threads, it returns false.
     */
    static boolean requesting() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.loopj.android.http.")) return true;
            }
        }
        return false;
    }

    /** Builds the activity the given one started last (the way the system would start it). */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the recorded intent off the queue, so a second call sees
        // the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the intent hands its extras to the new activity. setup takes it through
        // create, start, resume and visible, as the system would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Rounds up to whole 20 ms steps. settle(100) runs 5 rounds and settle(30) runs 2, at t = 0
     * and t = 20.
     */
    static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void clickItem(ListView list, int position) {
        // getChildAt counts only laid-out children, so the position must be one that is on screen.
        // The position also matches the adapter position only while the list is unscrolled and has
        // no header. The position is passed as the row id too.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void meTabOpensMessagesAndTurnsPushOff() throws Exception {
        com.fenronix.wirelessdongguan.activity.MainActivity main = Robolectric.buildActivity(
                com.fenronix.wirelessdongguan.activity.MainActivity.class).setup().get();
        // tap is BackendTest's. The settle gives the personal tab time to lay out its list before
        // it is read.
        tap(main.findViewById(R.id.tabbar_personal));
        settle(100);
        tap(main.findViewById(R.id.messageLayout));
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ListView menu = (ListView) main.findViewById(R.id.mPersonalListView);
        // The push switch lives in the third row of the personal menu.
        View pushBtn = menu.getChildAt(2).findViewById(R.id.pushBtn);
        tap(pushBtn);
        assertTrue(pushBtn.isSelected());
        // Turning push off is stored as ispush = false in the wirelessDongguan preferences.
        // Because the default read is true, a missing key would fail the assertion.
        assertFalse(main.getSharedPreferences("wirelessDongguan", 0).getBoolean("ispush", true));
        // Drains the pending answers and clears the log, so the first PushAgent entry checked next
        // comes from the second MainActivity reading the stored choice.
        settleAnswers();
        org.robolectric.shadows.ShadowLog.clear();
        Robolectric.buildActivity(com.fenronix.wirelessdongguan.activity.MainActivity.class).setup();
        assertEquals("push disabled", org.robolectric.shadows.ShadowLog.getLogsForTag("PushAgent").get(0).msg);
    }

    @Test
    public void messageListThenOneMessage() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.imageListview);
        // Polls for up to 250 rounds of settle(20), roughly 5 s plus sleeps, until the backend's
        // message list arrives. It then expects 3 messages.
        for (int i = 0; i < 250 && list.getCount() == 0; i++) settle(20);
        assertEquals(3, list.getCount());
        clickItem(list, 0);
        MessageDetialActivity detail = next(messages, MessageDetialActivity.class);
        // The detail screen fills its title only after its own request answers, so it is polled
        // the same way.
        for (int i = 0; i < 250 && text(detail, R.id.titleDetialText).isEmpty(); i++) settle(20);
        assertEquals("系统通知：无线东莞2.0版本上线", text(detail, R.id.titleDetialText));
        assertEquals("系统通知内容：无线东莞2.0版本上线，详情请点击查看。", text(detail, R.id.contentDetialText));
    }

    @Test
    public void favouritesListWhatTheUserFavoured() throws Exception {
        // Saving a user with id 77 signs the app in, and the favour below is made as that same
        // user for document 1001.
        WirelessUser user = new WirelessUser();
        user.userId = 77;
        user.name = "莞仔";
        user.save();
        PublicService favour = new PublicService(handler(PublicService.PublicHandler.class));
        favour._favor(77, 1001, 1, 1, "http://h5.example/news/1001", "", "收藏的新闻");
        // Waits for the favour's answer, so the backend holds it before the collection screen
        // asks.
        await("onFavorFinish");

        MineCollectionActivity collection = Robolectric.buildActivity(MineCollectionActivity.class).setup().get();
        ViewPager pager = (ViewPager) collection.findViewById(R.id.mMyCollectionViewPager);
        ListView news = null;
        // The first page's list is looked up again each round, because the page's view and rows
        // fill in only after the collection request answers.
        for (int i = 0; i < 250 && (news == null || news.getCount() == 0); i++) {
            settle(20);
            news = (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.collectionListView);
        }
        assertEquals(1, news.getCount());
        tap(collection.findViewById(R.id.picsLayout));
        // The pictures tab moves the pager to page 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void settingsShowAndClearTheCache() throws Exception {
        // Writes 3 × 1024 = 3072 bytes into the image loader's disk cache directory, which the
        // settings screen shows as 3.00KB.
        File dir = ImageLoader.getInstance().getDiskCache().getDirectory();
        dir.mkdirs();
        File image = new File(dir, "cached");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[3 * 1024]);
        out.close();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前缓存大小：3.00KB", text(settings, R.id.cacheText));
        tap(settings.findViewById(R.id.clearCache));
        // Clearing waits for the confirm dialog. Its ok button does the clearing, after which the
        // label reads 0KB and the file is gone.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.okText));
        assertEquals("当前缓存大小：0KB", text(settings, R.id.cacheText));
        assertFalse(image.exists());
    }

    @Test
    public void settingsOpenTheArticleFontChoice() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.changeTextFont));
        TextFontSettingActivity fonts = next(settings, TextFontSettingActivity.class);
        ListView list = (ListView) fonts.findViewById(R.id.textFontsList);
        // Lets the list lay out its rows before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView used = (TextView) list.getChildAt(0).findViewById(R.id.fontsItemBtn);
        assertEquals("已使用", used.getText().toString()); // the font articles use until one is chosen
        TextView use = (TextView) list.getChildAt(1).findViewById(R.id.fontsItemBtn);
        // Choosing the second font moves the used mark from the first row to it, and FontType is
        // stored as 1.
        tap(use);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已使用", use.getText().toString());
        assertEquals("使用", used.getText().toString());
        assertEquals(1, fonts.getSharedPreferences("wirelessDongguan", 0).getInt("FontType", 0));
    }

    @Test
    public void feedbackNeedsText() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.suggestBack));
        SuggestActivity suggest = next(settings, SuggestActivity.class);
        // An empty send only shows a toast and keeps the screen open. With text, the feedback is
        // kept in the feedback preferences under replies and the screen finishes.
        tap(suggest.findViewById(R.id.sendSuggestText));
        assertEquals("请输入您的意见或建议~", ShadowToast.getTextOfLatestToast());
        assertFalse(suggest.isFinishing());
        ((TextView) suggest.findViewById(R.id.suggestEdit)).setText("希望增加夜间模式");
        tap(suggest.findViewById(R.id.sendSuggestText));
        assertEquals("感谢您的反馈~", ShadowToast.getTextOfLatestToast());
        assertTrue(suggest.getSharedPreferences("umeng_feedback", 0).getString("replies", "").contains("希望增加夜间模式"));
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void personalFragmentGatesFavouritesAndOpensNoneForOrders() throws Exception {
        // A bare FragmentActivity hosts the fragment. executePendingTransactions attaches it at
        // once, so its views can be found straight away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        settle(100);
        // Signed out, the circle invites a login, and the favourites entry starts LoginActivity
        // instead of the collection.
        assertEquals("点击登录", text(host, R.id.personalCircleText));
        tap(host.findViewById(R.id.collectionLayout));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The first menu row leads to the placeholder screen, whose back button finishes it.
        clickItem((ListView) host.findViewById(R.id.mPersonalListView), 0);
        NoneActivity none = next(host, NoneActivity.class);
        assertEquals("该功能暂未开放，敬请期待~", text(none, R.id.noneText));
        tap(none.findViewById(R.id.backText));
        assertTrue(none.isFinishing());
    }
}
