package com.fenronix.wirelessdongguan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.activity.LoginActivity;
import com.fenronix.wirelessdongguan.activity.MainActivity;
import com.fenronix.wirelessdongguan.activity.MineBrokeActivity;
import com.fenronix.wirelessdongguan.activity.OneDayActivity;
import com.fenronix.wirelessdongguan.activity.OneDayCommentsActivity;
import com.fenronix.wirelessdongguan.activity.OneDayNewsPublishActivity;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.BackendTest;

import backend.Backend;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Tip-offs: browse by category, support, comment and favourite, publish with a picture, my tip-offs. */
public class TipOffsTest extends UserJobTest {

    /** The list of the tab at the given position, once it shows rows. */
    static ListView tab(OneDayActivity activity, int position) throws InterruptedException {
        final ViewGroup tabs = activity.findViewById(R.id.mRadioGroup_content);
        until(() -> tabs.getChildCount() > position);
        tap(tabs.getChildAt(position));
        slide(activity);
        ViewPager pager = activity.findViewById(R.id.mNewsViewPager);
        until(() -> ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView() != null);
        final ListView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.onedayListview);
        until(() -> list.getChildCount() > 0);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void browseSupportCommentPublishAndFindInMine() throws Exception {
        // the news tab's 爆料 channel lists every tip-off and shows the publish button
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewGroup channels = main.findViewById(R.id.mRadioGroup_content);
        until(() -> channels.getChildCount() > 0);
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (text(channels.getChildAt(i), R.id.item_oneday_text).equals("爆料")) tap(channels.getChildAt(i));
        }
        slide(main);
        final View publishBtn = main.findViewById(R.id.publishOnedayNews);
        until(() -> publishBtn.getVisibility() == View.VISIBLE);
        ViewPager pager = main.findViewById(R.id.mNewsViewPager);
        final ListView news = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.onedayListview);
        until(() -> news.getChildCount() > 0);
        assertEquals(5, news.getAdapter().getCount());
        View row = news.getChildAt(0);
        String content = text(row, R.id.smallText), support = text(row, R.id.iconPriseText);
        tap(row.findViewById(R.id.priseLayout));
        untilToast("点赞成功!");
        assertEquals(String.valueOf(Integer.parseInt(support) + 1), text(row, R.id.iconPriseText));
        tap(row.findViewById(R.id.priseLayout));    // a second tap supports no more (the count below is one up)
        tap(row.findViewById(R.id.translateLayout));
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(row.findViewById(R.id.commentsLayout));
        assertEquals(OneDayCommentsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // publishing asks for a login first
        tap(publishBtn);
        assertEquals("登录之后方可发表！", ShadowToast.getTextOfLatestToast());
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.accountText, "13800000002");
        type(login, R.id.pswText, "123456");
        tap(login.findViewById(R.id.personalLoginBtn));
        until(login::isFinishing);

        // the tip-off's page: comments count, a comment, a favourite
        tapRow(row.findViewById(R.id.smallText));
        Intent toPage = shadowOf(main).peekNextStartedActivity();
        OneDayCommentsActivity page = next(main, OneDayCommentsActivity.class);
        final TextView count = page.findViewById(R.id.allCommentsText);
        until(() -> count.getText().toString().equals("0跟帖"));
        type(page, R.id.commentsFinishEdit, "已经报修了吗");
        tap(page.findViewById(R.id.okBtn));
        untilToast("评论成功，后台审核中～");
        tap(page.findViewById(R.id.titleCollectBtn));
        untilToast("收藏成功!");
        page = Robolectric.buildActivity(OneDayCommentsActivity.class, toPage).setup().get();
        final TextView count2 = page.findViewById(R.id.allCommentsText);
        final View collect = page.findViewById(R.id.titleCollectBtn);
        until(() -> count2.getText().toString().equals("1跟帖") && collect.isSelected());

        // publish: a picture from the gallery, the text
        putAPictureInTheGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(publishBtn);
        OneDayNewsPublishActivity publish = next(main, OneDayNewsPublishActivity.class);
        GridView grid = publish.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        tapRow(grid.getChildAt(0));
        assertEquals(2, grid.getAdapter().getCount());
        tap(publish.findViewById(R.id.titlePublicBtn));
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.publishDetial, "东城图书馆今天开放了夜间自习室");
        tap(publish.findViewById(R.id.titlePublicBtn));
        untilToast("爆料发表成功，后台审核中～");

        // my tip-offs: the new one, not yet adopted
        MineBrokeActivity mine = Robolectric.buildActivity(MineBrokeActivity.class).setup().get();
        final ListView mineList = mine.findViewById(R.id.onedayUserListview);
        until(() -> mineList.getChildCount() > 0);
        assertEquals("东城图书馆今天开放了夜间自习室", text(mineList.getChildAt(0), R.id.smallText));
        assertEquals("未采用发布", text(mineList.getChildAt(0), R.id.commitText));

        // once the editors adopt it, it leads its category (生活馆) with its picture; the support counted
        Object bid = ((HashMap<?, ?>) mineList.getAdapter().getItem(0)).get("bid");
        try (InputStream in = new URL("http://report-api.example/api/audit_baoliao?bid=" + bid).openStream()) {
            in.readAllBytes();
        }
        OneDayActivity oneDay = Robolectric.buildActivity(OneDayActivity.class).setup().get();
        ListView life = tab(oneDay, 1);
        assertEquals(3, life.getAdapter().getCount());
        assertEquals("东城图书馆今天开放了夜间自习室", text(life.getChildAt(0), R.id.smallText));
        String pic = ((org.json.JSONArray) ((HashMap<?, ?>) life.getAdapter().getItem(0)).get("pics")).getJSONObject(0).getString("thumbpic");
        try (InputStream in = new URL("http://images.example" + pic).openStream()) {
            assertEquals(70, in.readAllBytes().length);
        }
        ListView all = tab(oneDay, 0);
        assertEquals(content, text(all.getChildAt(1), R.id.smallText));
        assertEquals(String.valueOf(Integer.parseInt(support) + 1), text(all.getChildAt(1), R.id.iconPriseText));
    }

    @Test
    public void commentAndFavouriteNeedALogin() throws Exception {
        Intent intent = new Intent().putExtra("bid", 701).putExtra("docTitle", "南城公园的菊花开了，很漂亮");
        OneDayCommentsActivity page = Robolectric.buildActivity(OneDayCommentsActivity.class, intent).setup().get();
        tap(page.findViewById(R.id.okBtn));
        assertEquals("输入不为空！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.commentsFinishEdit, "好看");
        tap(page.findViewById(R.id.okBtn));
        assertEquals("请登录之后再来评论！", ShadowToast.getTextOfLatestToast());
        next(page, LoginActivity.class);
        tap(page.findViewById(R.id.titleCollectBtn));
        assertEquals("请登录之后再来收藏！", ShadowToast.getTextOfLatestToast());
        next(page, LoginActivity.class);
    }

    @Test
    public void aTipOffNeedsAPictureAndNoneYetShowsEmpty() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accountText, "13800000001");
        type(login, R.id.pswText, "123456");
        tap(login.findViewById(R.id.personalLoginBtn));
        until(login::isFinishing);
        OneDayNewsPublishActivity publish = Robolectric.buildActivity(OneDayNewsPublishActivity.class).setup().get();
        final TextView count = publish.findViewById(R.id.publishNum);
        until(() -> count.getText().toString().equals("0"));
        type(publish, R.id.publishDetial, "东城图书馆今天开放了夜间自习室");
        tap(publish.findViewById(R.id.titlePublicBtn));
        assertEquals("发布爆料，至少一张图片~", ShadowToast.getTextOfLatestToast());
        // adding one asks for the storage and the camera; once granted, the gallery opens
        putAPictureInTheGallery();
        GridView grid = publish.findViewById(R.id.gridView);
        tapRow(grid.getChildAt(0));
        ShadowActivity.PermissionsRequest asked = shadowOf(publish).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        publish.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, grid.getAdapter().getCount());
        tap(publish.findViewById(R.id.hostArrawLayout));
        MineBrokeActivity mine = next(publish, MineBrokeActivity.class);
        final View none = mine.findViewById(R.id.loadNoneLayout);
        until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.userProgressBar).getVisibility());
    }

    @Test
    public void categoriesUnreachableShowTheRetry() throws Exception {
        String port = System.getProperty("http.proxyPort");
        Backend down = Backend.startAsProxy();
        down.stop();
        OneDayActivity oneDay = Robolectric.buildActivity(OneDayActivity.class).setup().get();
        System.setProperty("http.proxyPort", port);
        untilToast("获取列表失败，请检查网络连接状况~");
        assertEquals(View.VISIBLE, oneDay.findViewById(R.id.loadFailLayout100).getVisibility());
        Backend back = new Backend(down.port());
        tap(oneDay.findViewById(R.id.loadFailLayout100));
        tab(oneDay, 0);
        back.stop();
    }

    private static void putAPictureInTheGallery() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "library.png").toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg=="));
    }
}
