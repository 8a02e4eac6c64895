package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.VideoActivity;
import com.fenronix.wirelessdongguan.activity.VideoDetialShowActivity;
import com.fenronix.wirelessdongguan.activity.VideoOnCommandActivity;
import com.fenronix.wirelessdongguan.activity.VideoProgramShowActivity;
import com.fenronix.wirelessdongguan.activity.VideoViewActivity;
import com.fenronix.wirelessdongguan.adapter.ListVideoBaseAdapter;
import com.fenronix.wirelessdongguan.domin.Channel;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;
import com.fenronix.wirelessdongguan.httpservice.VideoShowService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The video channel with inline play, the on-demand programmes, a video's page, the players. */
public class VideosTest extends BackendTest {
    @Before
    @After
    public void loggedOut() {
        WirelessUser.removeUser();
    }

    @Test
    public void onDemandProgrammePlaysItsNewestEpisodeAndCountsTheWatch() throws Exception {
        VideoOnCommandActivity onDemand = Robolectric.buildActivity(VideoOnCommandActivity.class).setup().get();
        final GridView programmes = (GridView) onDemand.findViewById(R.id.videoCommandGridView);
        waitFor(() -> programmes.getAdapter().getCount() == 10 && programmes.getChildCount() > 0);
        tap(programmes.getChildAt(0));
        settle(200);
        VideoDetialShowActivity page = Robolectric.buildActivity(VideoDetialShowActivity.class,
                shadowOf(onDemand).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) page.findViewById(R.id.programInformationText);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("东莞新闻 12月9日", title.getText().toString());
        assertEquals("100次播放", text(page, R.id.programInformationPlayTimes));
        ShadowVideoView video = shadowOf((android.widget.VideoView) page.findViewById(R.id.videoView));
        assertEquals("http://video.example/vod/950.mp4", video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        RadioTvLiveTest.slide(page.findViewById(R.id.videoView), 20, 100, 50);   // up on the left half: brighter
        assertTrue(page.getWindow().getAttributes().screenBrightness > 0.5f);

        // the programme's clip and the other programmes; a clip plays in place
        ViewGroup clips = (ViewGroup) ((ViewGroup) page.findViewById(R.id.programFragmentGellary)).getChildAt(0);
        assertEquals(1, clips.getChildCount());
        assertEquals(6, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.programGuessGellary)).getChildAt(0)).getChildCount());
        ScrollView page0 = (ScrollView) page.findViewById(R.id.pulltoRefreshScrollerview);
        page0.scrollTo(0, page.findViewById(R.id.programFragmentLayout).getTop());
        tap(clips.getChildAt(0));
        assertEquals(0, page0.getScrollY());
        assertEquals("东莞地铁贯通 现场片段", title.getText().toString());
        assertEquals("http://video.example/vod/952.mp4", video.getVideoURIString());

        settle(500);
        VideoShowService service = new VideoShowService(handler(VideoShowService.VideoShowServiceHandler.class));
        service._getAllVideoList(1, 6, 129, 0);
        org.json.JSONObject all = json("onGetVideoAllListFinish");
        assertEquals(101, all.getJSONArray("period").getJSONObject(0).getJSONObject("vodFileSub").getInt("viewCount"));
        assertEquals(301, all.getJSONArray("segment").getJSONObject(0).getJSONObject("vodFileSub").getInt("viewCount"));
    }

    @Test
    public void videoChannelPlaysInlineStopsAndOpensTheVideo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Channel sp = new Channel(); // as the news tab keeps the channels it got
        sp.channelName = "sp";
        sp.name = "视频";
        sp.selected = 1;
        sp.save();
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ViewPager pages = (ViewPager) videos.findViewById(R.id.mVideoPager);
        waitFor(() -> pages.getChildCount() > 1);
        View shown = pages.getChildAt(0).getLeft() == pages.getScrollX() ? pages.getChildAt(0) : pages.getChildAt(1);
        final ListView list = (ListView) shown.findViewById(R.id.imageListview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7 && list.getChildCount() > 0);
        assertEquals("100 次播放", ((TextView) list.getChildAt(0).findViewById(R.id.watchTimeText)).getText().toString());

        tap(list.getChildAt(0).findViewById(R.id.picListItemImage));
        settle(200);
        MediaPlayer playing = null;
        for (MediaPlayer p : players) if (p.isPlaying()) playing = p;
        assertEquals(DataSource.toDataSource("http://video.example/vod/950.mp4"), shadowOf(playing).getDataSource());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.item_view_surfaceViewId).getVisibility());
        tap(list.getChildAt(0).findViewById(R.id.item_view_surfaceViewId));
        assertTrue(!playing.isPlaying());
        assertEquals(-1, ((ListVideoBaseAdapter) list.getAdapter()).getCurrentPosition());

        tap(list.getChildAt(1).findViewById(R.id.picListItemText));
        settle(200);
        Intent open = shadowOf(videos).getNextStartedActivity();
        assertEquals(951, open.getIntExtra("id", 0));
        VideoDetialShowActivity page = Robolectric.buildActivity(VideoDetialShowActivity.class, open).setup().get();
        assertEquals("东莞新闻 12月8日", text(page, R.id.programInformationText));
        assertEquals("200次播放", text(page, R.id.programInformationPlayTimes));
        assertEquals("http://video.example/vod/951.mp4", shadowOf((android.widget.VideoView) page.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void praiseFavouriteAndCommentsOnAVideo() throws Exception {
        final VideoDetialShowActivity page = Robolectric.buildActivity(VideoDetialShowActivity.class, video(953)).setup().get();
        waitFor(() -> text(page, R.id.programInformationPraiseTimes).equals("0 赞"));
        tap(page.findViewById(R.id.programPraiseLayout));
        waitFor(() -> text(page, R.id.programInformationPraiseTimes).equals("1 赞"));

        tap(page.findViewById(R.id.programCollectionImage));
        assertEquals("请登录之后再来收藏！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        logIn();
        tap(page.findViewById(R.id.programCollectionImage));
        waitFor(() -> page.findViewById(R.id.programCollectionImage).isSelected());
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        tap(page.findViewById(R.id.programCollectionImage));
        waitFor(() -> !page.findViewById(R.id.programCollectionImage).isSelected());
        assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());

        tap(page.findViewById(R.id.programCommentLayout));
        slide(page);
        tap(page.findViewById(R.id.okBtn));
        assertEquals("输入不为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.commentsFinishEdit)).setText("垃圾分类从我做起");
        tap(page.findViewById(R.id.okBtn));
        waitFor(() -> "评论成功，后台审核中～".equals(ShadowToast.getTextOfLatestToast()));
        tap(page.findViewById(R.id.programPlayListLayout));
        slide(page);
        tap(page.findViewById(R.id.programCommentLayout));
        final ListView comments = (ListView) page.findViewById(R.id.commentListview);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("垃圾分类从我做起", ((TextView) row.findViewById(R.id.contentText)).getText().toString());
        assertEquals("莞城小李", ((TextView) row.findViewById(R.id.titleName)).getText().toString());
    }

    @Test
    public void programmeEpisodesAndThePlainPlayer() throws Exception {
        VideoProgramShowActivity episodes = Robolectric.buildActivity(VideoProgramShowActivity.class,
                new Intent().putExtra("nowwatchchannel", 32).putExtra("nowwatchtitle", "今日关注")).setup().get();
        final ListView list = (ListView) episodes.findViewById(R.id.programListView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(episodes).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("type", 0));
        assertEquals("http://video.example/vod/954.mp4", open.getStringExtra("videourl"));

        final VideoProgramShowActivity unknown = Robolectric.buildActivity(VideoProgramShowActivity.class,
                new Intent().putExtra("nowwatchchannel", 999).putExtra("nowwatchtitle", "停播节目")).setup().get();
        waitFor(() -> unknown.findViewById(R.id.loadFailLayout).getVisibility() == View.VISIBLE);

        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, new Intent()
                .putExtra("videourl", "http://video.example/vod/955.mp4").putExtra("title", "生活帮：家电维修")).setup().get();
        assertEquals("生活帮：家电维修", text(player, R.id.titleText));
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
        assertEquals("http://video.example/vod/955.mp4", video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.progressBar).getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("视频无法播放~", ShadowToast.getTextOfLatestToast());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    /** The intent the video channel builds for one of its videos. */
    private Intent video(int id) throws Exception {
        new VideoShowService(handler(VideoShowService.VideoShowServiceHandler.class))._getNewsVideoInfo(0, "sp");
        JSONArray videos = json("onGetNewsVideoFinish").getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            org.json.JSONObject v = videos.getJSONObject(i);
            if (v.getInt("id") != id) continue;
            return new Intent(RuntimeEnvironment.getApplication(), VideoDetialShowActivity.class).putExtra("type", 3)
                    .putExtra("videourl", v.getString("appleLink")).putExtra("wapPlayLink", v.getString("wapPlayLink"))
                    .putExtra("title", v.getString("fileName")).putExtra("viewCount", v.getJSONObject("vodFileSub").getString("viewCount"))
                    .putExtra("videoImage", v.getString("previewImage")).putExtra("recordTime", v.getString("recordTime"))
                    .putExtra("cataId", v.getJSONObject("catalog").getInt("id")).putExtra("id", id);
        }
        throw new AssertionError("no video " + id);
    }

    /** Signed in as the seed's listener 莞城小李, as a login leaves the user. */
    static void logIn() {
        WirelessUser.removeUser();
        WirelessUser user = new WirelessUser();
        user.userId = 1002;
        user.name = "莞城小李";
        user.headPhotoUrl = "http://images.example/head/1002.png";
        user.save();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("not so in 30 s");
    }
}
