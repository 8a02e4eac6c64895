package com.fenronix.wirelessdongguan.jobs;

import static com.fenronix.wirelessdongguan.jobs.VideosTest.settle;
import static com.fenronix.wirelessdongguan.jobs.VideosTest.text;
import static com.fenronix.wirelessdongguan.jobs.VideosTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.RadioOnshowActivity;
import com.fenronix.wirelessdongguan.activity.RadioOnshowListActivity;
import com.fenronix.wirelessdongguan.activity.TVOnshowActivity;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;
import com.fenronix.wirelessdongguan.httpservice.HeadNewsService;
import com.fenronix.wirelessdongguan.httpservice.RadioOnshowService;
import com.fenronix.wirelessdongguan.service.RadioPlayService;
import com.hx.ijkplayer_demo.widget.media.IjkVideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** A radio station's room (play, pause, today's programmes, chat), its week, a TV channel live. */
public class RadioTvLiveTest extends BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("wirelessDongguan", Context.MODE_PRIVATE);

    /** What the app holds once it has started: no user, the head parameters (stream addresses) cached. */
    @Before
    public void started() throws Exception {
        WirelessUser.removeUser();
        Cache.removeCache();
        new HeadNewsService(handler(HeadNewsService.HeadNewsServiceHandler.class))._getHeadAllParam(0);
        Cache cache = new Cache();
        cache.headActivity = json("onGetAllParamsFinish").toString();
        cache.save();
    }

    /** Leaves no user or cached parameters behind in the singletons for the next test. */
    @After
    public void forget() {
        WirelessUser.removeUser();
        Cache.removeCache();
    }

    @Test
    public void radioRoomPlaysPausesAndShowsTodaysProgrammesAndChat() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0));
        // what the live tab's station grid starts for FM100.8
        final RadioOnshowActivity room = Robolectric.buildActivity(RadioOnshowActivity.class, new Intent()
                .putExtra("broadcast_id", 1).putExtra("name", "100.8").putExtra("broadcastName", "FM100.8")
                .putExtra("logo", "http://images.example/radio/1.png")).setup().get();
        waitFor(() -> room.findViewById(R.id.radioListView) != null
                && ((ListView) room.findViewById(R.id.radioListView)).getAdapter() != null);
        assertEquals("FM100.8", text(room, R.id.radioTitleNameText));
        ListView programmes = (ListView) room.findViewById(R.id.radioListView);
        assertEquals(9, programmes.getAdapter().getCount());
        assertEquals(onAirNow(programmes), text(room, R.id.radioOnshowChannelName));
        assertTrue(text(room, R.id.radioOnshowPersonName).startsWith("主播："));

        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(1, play.getIntExtra("operate", -1));
        assertEquals("http://stream.example/fm1008.m3u8", play.getStringExtra("stream"));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getNotification(RadioOnshowActivity.notifyID);
        assertEquals("正在播放FM100.8", shadowOf(notice).getContentText().toString());
        ServiceController<RadioPlayService> radio = Robolectric.buildService(RadioPlayService.class, play).create().startCommand(0, 1);
        settle(100);
        assertTrue(settings.getBoolean("isRun", false));
        assertNotNull(room.findViewById(R.id.nowPlayImageCircle).getAnimation());

        tap(room.findViewById(R.id.onpause));
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals(2, pause.getIntExtra("operate", -1));
        radio.withIntent(pause).startCommand(0, 2);
        assertFalse(settings.getBoolean("isRun", true));
        assertNull(shadowOf(notices).getNotification(RadioOnshowActivity.notifyID));
        tap(room.findViewById(R.id.onpause));
        radio.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertTrue(settings.getBoolean("isRun", false));
        assertNotNull(shadowOf(notices).getNotification(RadioOnshowActivity.notifyID));

        // the chat tab: the listeners' messages and the send bar; sending needs a user
        tap(((ViewGroup) room.findViewById(R.id.onshowTitleLayout)).getChildAt(1));
        assertEquals(1, ((ViewPager) room.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, room.findViewById(R.id.sendLayout).getVisibility());
        final ListView chat = (ListView) room.findViewById(R.id.imageListview);
        waitFor(() -> chat.getAdapter().getCount() == 1);
        assertEquals("早上好，想点一首《东莞之歌》", ((HashMap<?, ?>) chat.getAdapter().getItem(0)).get("text"));
        ((TextView) room.findViewById(R.id.inputEdit)).setText("点一首歌");
        tap(room.findViewById(R.id.sendImage));
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        VideosTest.logIn();
        tap(room.findViewById(R.id.sendImage));
        waitFor(() -> "发送成功，后台审核中～".equals(ShadowToast.getTextOfLatestToast()));

        // leaving while it plays asks whether to keep playing in the background; 否 stops it
        tap(labelled(room, "返回"));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("否", ((TextView) ask.findViewById(R.id.cancleText)).getText().toString());
        tap(ask.findViewById(R.id.cancleText));
        assertTrue(room.isFinishing());
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(0, stop.getIntExtra("operate", -1));
        radio.withIntent(stop).startCommand(0, 4);
        assertFalse(settings.getBoolean("isRun", true));
        assertNull(shadowOf(notices).getNotification(RadioOnshowActivity.notifyID));
    }

    @Test
    public void weekScheduleShowsTheChosenDay() throws Exception {
        new RadioOnshowService(handler(RadioOnshowService.RadioOnshowServiceHandler.class))._getOneWeekProgramListInfo(2);
        JSONArray days = json("onGetOneweekProgramListFinish").getJSONArray("broadCastList");
        ArrayList<HashMap<String, Object>> week = new ArrayList<>(); // as the station's programme tab keeps it
        for (int i = 0; i < days.length(); i++) {
            HashMap<String, Object> day = new HashMap<>();
            day.put("thedate", days.getJSONObject(i).getString("thedate"));
            day.put("weekday", days.getJSONObject(i).getString("weekday"));
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            JSONArray programs = days.getJSONObject(i).getJSONArray("programlist");
            for (int j = 0; j < programs.length(); j++) {
                HashMap<String, Object> p = new HashMap<>();
                for (String key : new String[]{"program", "begintime", "compere"}) p.put(key, programs.getJSONObject(j).getString(key));
                p.put("endtime", j + 1 < programs.length() ? programs.getJSONObject(j + 1).getString("begintime") : "23:59");
                list.add(p);
            }
            day.put("programlist", list);
            week.add(day);
        }
        ArrayList holder = new ArrayList();
        holder.add(week);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("broadCastId", 2);
        extras.putParcelableArrayList("list", holder);
        RadioOnshowListActivity schedule = Robolectric.buildActivity(RadioOnshowListActivity.class, new Intent().putExtras(extras)).setup().get();
        assertEquals("FM107.5", text(schedule, R.id.titleText));
        ListView list = (ListView) schedule.findViewById(R.id.channelList);
        assertEquals(9, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00-06:00", ((TextView) first.findViewById(R.id.programTimeText)).getText().toString());

        tap(schedule.findViewById(R.id.week1Layout)); // Sunday, the last day of the week
        assertTrue(schedule.findViewById(R.id.week1Layout).isSelected());
        first = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) first.findViewById(R.id.programTimeText)).getText().toString().startsWith(days.getJSONObject(6).getString("thedate")));
    }

    @Test
    public void tvChannelPlaysLiveWithItsGuideAndVolumeSlide() throws Exception {
        settings.edit().putBoolean("isRun", true).commit(); // the radio plays in the background
        final Set<Thread> timersBefore = timers();
        ActivityController<TVOnshowActivity> run = Robolectric.buildActivity(TVOnshowActivity.class, new Intent() // as the live tab's grid starts it
                .putExtra("nowwatchchannel", 5).putExtra("name", "dgrtv1").putExtra("broadcastName", "东莞综合")).setup();
        final TVOnshowActivity tv = run.get();
        assertEquals(RadioPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(settings.getBoolean("isRun", true));
        assertEquals("新闻综合", text(tv, R.id.channelText));
        final ListView guide = (ListView) tv.findViewById(R.id.weekProgramList);
        waitFor(() -> guide.getAdapter().getCount() == 9);
        View evening = guide.getAdapter().getView(5, null, guide);
        assertEquals("18:30", ((TextView) evening.findViewById(R.id.listItemTimeText)).getText().toString());
        assertEquals("东莞新闻", ((TextView) evening.findViewById(R.id.listItemText)).getText().toString());
        final IjkVideoView video = (IjkVideoView) tv.findViewById(R.id.videoview);
        waitFor(video::isPlaying);
        assertEquals(View.GONE, tv.findViewById(R.id.progressBar).getVisibility());

        tap(tv.findViewById(R.id.week1Layout)); // Monday's guide
        assertEquals(View.VISIBLE, tv.findViewById(R.id.weekOneImage).getVisibility());
        waitFor(() -> guide.getAdapter().getCount() == 9);

        // sliding up on the right half turns the music volume up, down turns it down; the level shows
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float x = com.fenronix.wirelessdongguan.utils.BaseTools.getWindowsWidth(tv) * 3 / 4f;
        slide(video, x, 300, 250);
        int up = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(up > before);
        ProgressBar level = (ProgressBar) ShadowToast.getLatestToast().getView().findViewById(R.id.volumnProgress);
        assertEquals(up * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), level.getProgress());
        slide(video, x, 250, 400);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < up);
        // sliding up on the left half brightens the screen from its middle level
        slide(video, x / 3, 300, 250);
        assertTrue(tv.getWindow().getAttributes().screenBrightness > 0.5f);

        run.pause().stop().destroy();   // closing the channel stops the timer its playing started
        waitFor(() -> timersBefore.containsAll(timers()));
    }

    @Test
    public void aChannelWithoutGuideSaysSo() throws Exception {
        final TVOnshowActivity tv = Robolectric.buildActivity(TVOnshowActivity.class, new Intent()
                .putExtra("nowwatchchannel", 7).putExtra("broadcastName", "")).setup().get();
        waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.weekProgramNothing).getVisibility());
    }

    /** The programme whose time span holds the present minute, as the programme tab marks it. */
    private static String onAirNow(ListView programmes) {
        String now = new SimpleDateFormat("HH:mm").format(new Date()), on = "";
        for (int i = 0; i < programmes.getAdapter().getCount(); i++) {
            HashMap<?, ?> p = (HashMap<?, ?>) programmes.getAdapter().getItem(i);
            if (p.get("begintime").toString().compareTo(now) <= 0) on = p.get("program").toString();
        }
        return on;
    }

    /** The threads of the java.util.Timers alive now. */
    private static Set<Thread> timers() {
        Set<Thread> found = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) found.add(t);
        return found;
    }

    /** The view on screen that shows the given label, as a user finds it. */
    private static View labelled(android.app.Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** A finger sliding over the view: the touches go to the window at the view's place. */
    static void slide(View view, float x, float fromY, float toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at[1] + fromY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, at[1] + toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, at[1] + toY, 0));
    }
}
