package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowContentEditActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowDetialActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowEditActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextOnshowPreviewActivity;
import com.fenronix.wirelessdongguan.activity.ImageTextZhiBoDetialActivity;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.MineImageTextOnshowActivity;
import com.fenronix.wirelessdongguan.activity.RecoderViewActivity;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.AllOnshowService;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.simonvt.numberpicker.NumberPicker;

/** Job: the live rooms. */
public class LiveRoomsTest extends BackendTest {

    /** The user and the cache are kept in statics that outlive a test's database. */
    @After
    public void logout() {
        WirelessUser.removeUser();
        Cache.removeCache();
    }

    @Test
    public void aViewerEntersARoomReadsItsTabsPostsAPictureAndLeaves() throws Exception {
        login(1002, "莞城小李", 0);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tabbar_onshow));
        ListView rooms = (ListView) main.findViewById(R.id.onShowListview);
        waitFor(() -> rooms.getAdapter().getCount() > 3);
        assertEquals(5, ((android.widget.GridView) main.findViewById(R.id.mFixedGridView)).getAdapter().getCount());
        int row = rowOf(rooms, "图文直播：东莞两会现场");
        rooms.performItemClick(null, row, row);

        ActivityController<ImageTextZhiBoDetialActivity> room = Robolectric.buildActivity(ImageTextZhiBoDetialActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        LinearLayout tabs = (LinearLayout) room.get().findViewById(R.id.innerLayout);
        waitFor(() -> tabs.getChildCount() == 4);
        assertEquals("[直播, 互动, 回放, 简介]", tabTitles(tabs).toString());
        assertEquals(852, states(801).getInt("totalListen"));
        ViewPager pager = (ViewPager) room.get().findViewById(R.id.mViewPager);
        waitFor(() -> shown(pager).contains("十大民生实事涵盖教育、医疗、交通等方面"));
        assertTrue(!shown(pager).contains("请问今年有哪些民生实事？"));
        tap(tabs.getChildAt(1));
        waitFor(() -> shown(pager).contains("请问今年有哪些民生实事？"));

        tap(room.get().findViewById(R.id.editBtn));
        Intent edit = shadowOf(room.get()).getNextStartedActivity();
        ImageTextOnshowContentEditActivity compose = Robolectric.buildActivity(ImageTextOnshowContentEditActivity.class, edit).setup().get();
        ((EditText) compose.findViewById(R.id.contentEdit)).setText("现场气氛热烈");
        tap(compose.findViewById(R.id.contentImage));
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        tap(compose.findViewById(R.id.sendBtn));
        waitFor(compose::isFinishing);
        assertEquals("发送成功，后台审核中～", ShadowToast.getTextOfLatestToast());
        refresh();
        waitFor(() -> shown(pager).contains("现场气氛热烈"));

        room.pause().stop().destroy();
        waitFor(() -> {
            try {
                return states(801).getInt("totalListen") == 851;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theListEmptiesWhenNoRoomIsLiveAnyMore() throws Exception {
        new AllOnshowService(handler(AllOnshowService.ALLOnshowServiceHandler.class))._getAllProgramInfo(1);
        Cache cache = new Cache();                  // the rooms of the last run, kept by the tab
        cache.tvcache = json("onGetAllProgramListFinish").toString();
        cache.save();
        final boolean[] asked = {false};
        HttpServer noRooms = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);   // every room has closed since
        noRooms.createContext("/", exchange -> {
            byte[] reply = "{\"status\":\"0000\",\"livecastList\":[]}".getBytes();
            boolean rooms = exchange.getRequestURI().getPath().endsWith("/getAllProgram");
            exchange.sendResponseHeaders(rooms ? 200 : 404, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
            asked[0] |= rooms;
        });
        noRooms.start();
        String backend = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(noRooms.getAddress().getPort()));
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            tap(main.findViewById(R.id.tabbar_onshow));
            ListView rooms = (ListView) main.findViewById(R.id.onShowListview);
            waitFor(() -> asked[0] && rooms.getAdapter().getCount() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the next frame draws the list
            assertEquals(1, rooms.getChildCount());   // the stations' header alone, no row of a closed room
        } finally {
            System.setProperty("http.proxyPort", backend);
            noRooms.stop(0);
        }
    }

    @Test
    public void likesAreCountedOnTheBackend() throws Exception {
        ActivityController<ImageTextZhiBoDetialActivity> room = enter(801);
        for (int i = 0; i < 3; i++) tap(room.get().findViewById(R.id.addLike));
        assertEquals("814", ((TextView) room.get().findViewById(R.id.LikeCount)).getText().toString());
        room.pause().stop().destroy();
        waitFor(() -> {
            try {
                return states(801).getInt("likeCount") == 814;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void postingWithoutLoginGoesToTheLoginScreen() throws Exception {
        ImageTextZhiBoDetialActivity room = enter(801).get();
        tap(room.findViewById(R.id.editBtn));
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录之后方可发表！", ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.inputEdit)).setText("几点开始？");
        tap(room.findViewById(R.id.sendImage));
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录之后方可发表内容！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndedLiveOffersItsReplaysAndIntroduction() throws Exception {
        ImageTextZhiBoDetialActivity room = enter(802).get();
        ViewPager pager = (ViewPager) room.findViewById(R.id.mViewPager);
        LinearLayout tabs = (LinearLayout) room.findViewById(R.id.innerLayout);
        tap(tabs.getChildAt(2));
        ListView replays = list(pager);
        waitFor(() -> replays.getAdapter().getCount() == 2);
        assertEquals("上午回放", ((TextView) replays.getAdapter().getView(0, null, replays).findViewById(R.id.picListItemText)).getText());
        replays.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, room.findViewById(R.id.fullScreenLayout).getVisibility());
        tap(tabs.getChildAt(3));
        assertEquals("探访松山湖科学城，欢迎参与互动。", ((TextView) pager.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aVoiceClipAndAShortVideoAppearInTheChat() throws Exception {
        login(1002, "莞城小李", 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStorageDirectory().mkdirs();
        new File("/mnt/sdcard").mkdirs();
        ActivityController<ImageTextZhiBoDetialActivity> room = enter(801);
        ViewPager pager = (ViewPager) room.get().findViewById(R.id.mViewPager);
        tap(((LinearLayout) room.get().findViewById(R.id.innerLayout)).getChildAt(1));

        // from the keyboard to the voice button; hold it a little over a second, then let go on it
        tap(room.get().findViewById(R.id.audioImageLayout));
        View voice = room.get().findViewById(R.id.inputButton);
        long held = SystemClock.uptimeMillis();
        touch(voice, MotionEvent.ACTION_DOWN, held);
        Thread.sleep(1200);
        touch(voice, MotionEvent.ACTION_UP, held);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> "发送成功，后台审核中～".equals(ShadowToast.getTextOfLatestToast()));

        tap(room.get().findViewById(R.id.sendaddImageLayout));
        tap(room.get().findViewById(R.id.videoLayout));
        RecoderViewActivity recorder = Robolectric.buildActivity(RecoderViewActivity.class, shadowOf(room.get()).getNextStartedActivity()).setup().get();
        SurfaceView preview = (SurfaceView) recorder.findViewById(R.id.camera_preview);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
            c.surfaceChanged(preview.getHolder(), 0, 640, 480);
        }
        View shutter = recorder.findViewById(R.id.shoot_button);
        long shot = SystemClock.uptimeMillis();
        touch(shutter, MotionEvent.ACTION_DOWN, shot);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        touch(shutter, MotionEvent.ACTION_UP, shot);
        ShadowToast.reset();
        tap(recorder.findViewById(R.id.sendButton));
        waitFor(() -> "发送成功，后台审核中～".equals(ShadowToast.getTextOfLatestToast()));

        refresh();
        waitFor(() -> shown(pager).contains("4s 0Bt"));
        ListView chat = list(pager);
        assertEquals("1''", ((TextView) chat.getAdapter().getView(1, null, chat).findViewById(R.id.audioTimeText)).getText().toString());
    }

    @Test
    public void aHostCreatesALiveAndFindsItInTheirLives() throws Exception {
        login(1001, "阳光主持", 1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tabbar_onshow));
        ListView rooms = (ListView) main.findViewById(R.id.onShowListview);
        waitFor(() -> rooms.getAdapter().getCount() > 3 && "imageOnshowTitle".equals(((HashMap<?, ?>) rooms.getAdapter().getItem(1)).get("type")));
        shadowOf(Looper.getMainLooper()).idle();
        tap(rooms.getChildAt(1 - rooms.getFirstVisiblePosition()).findViewById(R.id.addImageTextOnshowText));

        ShadowToast.reset();
        ImageTextOnshowEditActivity edit = Robolectric.buildActivity(ImageTextOnshowEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView published = (TextView) edit.findViewById(R.id.publishNum);
        waitFor(() -> published.getText().toString().equals("3"));
        assertEquals(0, ShadowToast.shownToastCount());
        tap(edit.findViewById(R.id.previewBtn));
        assertEquals("输入不为空~", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.onshowTitleEdit)).setText("莞城夜市美食节");
        ((EditText) edit.findViewById(R.id.onshowHostName)).setText("阳光主持");
        ((EditText) edit.findViewById(R.id.onshowAbstract)).setText("带你逛遍夜市");
        tap(edit.findViewById(R.id.previewBtn));
        assertEquals("请选择图片~", ShadowToast.getTextOfLatestToast());
        tap(edit.findViewById(R.id.contentPublishView));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.albumLayout));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        tap(edit.findViewById(R.id.endTimeSetLayout));
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.yearNumberPicker)).setValue(nextYear);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.releaseTimeOkBtn));
        tap(edit.findViewById(R.id.previewBtn));

        Intent toPreview = shadowOf(edit).getNextStartedActivity();
        ImageTextOnshowPreviewActivity preview = Robolectric.buildActivity(ImageTextOnshowPreviewActivity.class, toPreview).setup().get();
        assertEquals("莞城夜市美食节", ((TextView) preview.findViewById(R.id.onshowPreviewTitleEdit)).getText().toString());
        assertTrue(((TextView) preview.findViewById(R.id.onshowPreviewTimeText)).getText().toString().contains("至" + nextYear + "-"));
        tap(preview.findViewById(R.id.publishLayout));
        shadowOf(edit).receiveResult(toPreview, shadowOf(preview).getResultCode(), null);
        waitFor(() -> "添加成功～".equals(ShadowToast.getTextOfLatestToast()));

        MineImageTextOnshowActivity mine = Robolectric.buildActivity(MineImageTextOnshowActivity.class).setup().get();
        ListView lives = (ListView) mine.findViewById(R.id.imageListview);
        waitFor(() -> lives.getAdapter().getCount() > 0);
        int row = rowOf(lives, "莞城夜市美食节");
        assertEquals(1001, ((HashMap<?, ?>) lives.getAdapter().getItem(row)).get("hostId"));
        lives.performItemClick(null, row, row);
        ImageTextOnshowDetialActivity room = Robolectric.buildActivity(ImageTextOnshowDetialActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        LinearLayout tabs = (LinearLayout) room.findViewById(R.id.innerLayout);
        waitFor(() -> tabs.getChildCount() == 4);
        assertEquals("[直播, 互动, 回放, 简介]", tabTitles(tabs).toString());
    }

    private ActivityController<ImageTextZhiBoDetialActivity> enter(int livecastId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextZhiBoDetialActivity.class).putExtra("id", "" + livecastId);
        ActivityController<ImageTextZhiBoDetialActivity> room = Robolectric.buildActivity(ImageTextZhiBoDetialActivity.class, intent).setup();
        LinearLayout tabs = (LinearLayout) room.get().findViewById(R.id.innerLayout);
        waitFor(() -> tabs.getChildCount() == 4);
        return room;
    }

    /** The room's lists refresh on their own after refreshFre (20) seconds. */
    private static void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
    }

    /** The list on the page the pager shows. */
    private static ListView list(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return (ListView) page.findViewById(R.id.imageListview);
    }

    /** The texts of the posts on the page the pager shows. */
    private static List<String> shown(ViewPager pager) {
        ListView list = list(pager);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contentText)).getText().toString());
        }
        return texts;
    }

    private static List<String> tabTitles(LinearLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.item_oneday_text)).getText().toString());
        }
        return titles;
    }

    private static int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HashMap && title.equals(((HashMap<?, ?>) item).get("title"))) return i;
        }
        throw new AssertionError("no row " + title);
    }

    private static File picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The room's state on the backend: audience and likes. */
    private JSONObject states(int livecastId) throws Exception {
        new ImageTextOnShowService(handler(ImageTextOnShowService.ImageTextOnShowHandler.class))._getImageTextOnshowLivecast(livecastId);
        return json("onGetImageTextOnshowLivecastStatesFinish");
    }

    private static void login(int userId, String name, int isHost) {
        WirelessUser.removeUser();
        WirelessUser user = new WirelessUser();
        user.userId = userId;
        user.name = name;
        user.isHost = isHost;
        user.save();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
