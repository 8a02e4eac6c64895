package com.fenronix.wirelessdongguan.jobs;

import static com.fenronix.wirelessdongguan.jobs.ServiceTabTest.await;
import static com.fenronix.wirelessdongguan.jobs.ServiceTabTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.Cache;
import com.fenronix.wirelessdongguan.activity.SunHotLineActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLineDepartmentDetialActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLinePublishDepartmentActivity;
import com.fenronix.wirelessdongguan.activity.SunHotLineQuestionDetialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The sunshine hotline: its tabs, a question, a department, the search and the department picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HotLineTest {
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
        clickItem(await(hotline, "东城路口红绿灯故障何时修复？"));
        SunHotLineQuestionDetialActivity question = Robolectric.buildActivity(SunHotLineQuestionDetialActivity.class,
                shadowOf(hotline).getNextStartedActivity()).setup().get();
        await(question, "东城路口红绿灯故障何时修复？ 望相关部门回复。");
        await(question, "已安排维修，预计本周内完成。");

        find(hotline.getWindow().getDecorView(), "部门").performClick();
        clickItem(await(hotline, "市城市管理局"));
        SunHotLineDepartmentDetialActivity department = Robolectric.buildActivity(SunHotLineDepartmentDetialActivity.class,
                shadowOf(hotline).getNextStartedActivity()).setup().get();
        await(department, "莞太路施工围挡夜间无警示灯");
        find(department.getWindow().getDecorView(), "部门职责").performClick();
        await(department, "负责市容环境、城市管理综合执法。");

        find(hotline.getWindow().getDecorView(), "搜索").performClick();
        search(hotline, "托管");
        await(hotline, "寒假托管班如何报名？");
        search(hotline, "地铁票价");
        assertEquals("未搜索出内容，或许可以尝试换个关键字!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickerReturnsTheChosenDepartment() throws Exception {
        SunHotLinePublishDepartmentActivity picker = Robolectric.buildActivity(SunHotLinePublishDepartmentActivity.class).setup().get();
        await(picker, "松山湖");
        ((EditText) picker.findViewById(R.id.searchTitle)).setText("教育");
        clickItem(await(picker, "市教育局"));
        assertTrue(picker.isFinishing());
        assertEquals(200, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("市教育局", result.getStringExtra("name"));
        assertEquals(3, result.getIntExtra("id", 0));
    }

    @Test
    public void offlineTheHotlineOffersToRetry() throws Exception {
        int port = server.port();
        server.stop();
        SunHotLineActivity hotline = Robolectric.buildActivity(SunHotLineActivity.class).setup().get();
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("获取失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, hotline.findViewById(R.id.loadFailLayout).getVisibility());
        server = new backend.Backend(port);
        hotline.findViewById(R.id.loadFailLayout).performClick();
        await(hotline, "东城路口红绿灯故障何时修复？");
        assertEquals(View.GONE, hotline.findViewById(R.id.loadFailLayout).getVisibility());
    }

    private static void search(android.app.Activity a, String keyword) throws InterruptedException {
        EditText box = null;
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.searchEditText && v.isShown() && ((View) v.getParent()).findViewById(R.id.tagview).isShown()) box = (EditText) v;
        }
        box.setText(keyword);
        ((View) box.getParent()).findViewById(R.id.searchImage).performClick();
        ShadowToast.reset();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the list row that holds the view. */
    static void clickItem(View v) {
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        ListView list = (ListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }
}
