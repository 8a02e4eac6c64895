/*
 * Drives the sunshine hotline screens in Robolectric against a backend that is started before each
 * test and stopped after it, with the static cache cleared on both sides. Each test taps through a
 * screen, then builds the next activity from the intent the previous one started, so extras pass
 * along as they would in the app. The page and onPage helpers look only inside the fragment the
 * pager is currently showing. The offline test stops the backend, checks the failure state, then
 * starts a new backend on the same port and retries.
 */
package com.fenronix.wirelessdongguan.jobs;

import static com.fenronix.wirelessdongguan.jobs.ServiceTabTest.await;
import static com.fenronix.wirelessdongguan.jobs.ServiceTabTest.find;
import static com.fenronix.wirelessdongguan.httpservice.BackendTest.slide;
import static com.fenronix.wirelessdongguan.httpservice.BackendTest.tap;
import static com.fenronix.wirelessdongguan.httpservice.BackendTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.activity.SunHotLineActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLineDepartmentDetialActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLinePublishDepartmentActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLineQuestionDetialActivity;
import com.fenronix.wirelessdongguan.adapter.NewsFragmentPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sunshine hotline: its tabs, a question, a department, the search and the department picker. */
@RunWith(RobolectricTestRunner.class)
public class HotLineTest {
    /**
     * Replaced in the offline test by a new backend on the same port, so stopBackend stops
     * whichever instance is current at the end.
     */
    private backend.Backend server;

    @Before
    public void startBackend() {
        server = backend.Backend.startAsProxy();
    }

    /** No cache from another test, and none left behind (Cache keeps it in a static). */
    @Before
    @After
    public void forget() {
        Cache.removeCache();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aCitizenReadsQuestionsRepliesAndADepartment() throws Exception {
        SunHotLineActivity hotline = Robolectric.buildActivity(SunHotLineActivity.class).setup().get();
        tapRow(onPage(hotline, "东城路口红绿灯故障何时修复？"));
        // Built from the intent the row tap started, so the question screen gets the extras the
        // hotline put into it.
        SunHotLineQuestionDetialActivity question = Robolectric.buildActivity(SunHotLineQuestionDetialActivity.class,
                shadowOf(hotline).getNextStartedActivity()).setup().get();
        await(question, "东城路口红绿灯故障何时修复？ 望相关部门回复。");
        await(question, "已安排维修，预计本周内完成。");

        tap(find(hotline.getWindow().getDecorView(), "部门"));
        slide(hotline);
        tapRow(onPage(hotline, "市城市管理局"));
        SunHotLineDepartmentDetialActivity department = Robolectric.buildActivity(SunHotLineDepartmentDetialActivity.class,
                shadowOf(hotline).getNextStartedActivity()).setup().get();
        onPage(department, "莞太路施工围挡夜间无警示灯");
        tap(find(department.getWindow().getDecorView(), "部门职责"));
        slide(department);
        onPage(department, "负责市容环境、城市管理综合执法。");

        tap(find(hotline.getWindow().getDecorView(), "镇街"));
        slide(hotline);
        tap(onPage(hotline, "虎门镇"));
        // Only the started intent's departmentName extra is checked; the town screen itself is
        // never built.
        assertEquals("虎门镇", shadowOf(hotline).getNextStartedActivity().getStringExtra("departmentName"));

        tap(find(hotline.getWindow().getDecorView(), "搜索"));
        slide(hotline);
        // search resets the toasts before each tap, so the assertion at the end sees only the
        // toast from the second, fruitless search.
        search(hotline, "托管");
        tapRow(onPage(hotline, "寒假托管班如何报名？"));
        assertEquals(SunHotLineQuestionDetialActivity.class.getName(), shadowOf(hotline).getNextStartedActivity().getComponent().getClassName());
        search(hotline, "地铁票价");
        assertEquals("未搜索出内容，或许可以尝试换个关键字!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickerReturnsTheChosenDepartment() throws Exception {
        SunHotLinePublishDepartmentActivity picker = Robolectric.buildActivity(SunHotLinePublishDepartmentActivity.class).setup().get();
        await(picker, "松山湖");
        ((EditText) picker.findViewById(R.id.searchTitle)).setText("教育");
        tapRow(await(picker, "市教育局"));
        // The picker finishes with result code 200, not Activity.RESULT_OK, and returns both the
        // name and the numeric id.
        assertTrue(picker.isFinishing());
        assertEquals(200, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("市教育局", result.getStringExtra("name"));
        assertEquals(3, result.getIntExtra("id", 0));
    }

    @Test
    public void offlineTheHotlineOffersToRetry() throws Exception {
        // The port is kept so a new backend can be opened where the app's requests go.
        int port = server.port();
        server.stop();
        SunHotLineActivity hotline = Robolectric.buildActivity(SunHotLineActivity.class).setup().get();
        // Up to 500 rounds of 20 ms, about 10 seconds, running main-looper work until some toast
        // appears; it stops early once one does.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("获取失败!", ShadowToast.getTextOfLatestToast());
        View retry = page(hotline).findViewById(R.id.loadFailLayout);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Created before the retry tap so the reload finds a backend on the old port.
        server = new backend.Backend(port);
        tap(retry);
        onPage(hotline, "东城路口红绿灯故障何时修复？");
        // After a successful reload the retry layout is hidden again.
        assertEquals(View.GONE, retry.getVisibility());
    }

    private static void search(Activity a, String keyword) throws InterruptedException {
        EditText box = null;
        // The pager keeps neighbouring pages laid out, so more than one search box may exist; only
        // a shown one is taken, the last match winning. If none is shown, box stays null and
        // setText throws.
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.searchEditText && v.isShown()) box = (EditText) v;
        }
        box.setText(keyword);
        ShadowToast.reset();
        // The button is looked up beside the chosen box, so it belongs to the same page.
        tap(((View) box.getParent()).findViewById(R.id.searchImage));
        // Always waits the full 100 rounds (about 2 seconds), since an empty result leaves only a
        // toast and no view to wait for.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page the pager shows (the pages beside it are laid out off screen). */
    static View page(FragmentActivity a) {
        ViewPager pager = a.findViewById(R.id.sunHotLinePager);
        // getItem returns the fragment at the current index; its view is null until the fragment
        // has been created.
        return ((NewsFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Waits for the text on the page the pager shows; returns its view. */
    static View onPage(FragmentActivity a, String text) throws InterruptedException {
        // page(a) is checked for null first because the shown fragment may not have a view yet.
        UserJobTest.until(() -> page(a) != null && find(page(a), text) != null);
        return find(page(a), text);
    }
}
