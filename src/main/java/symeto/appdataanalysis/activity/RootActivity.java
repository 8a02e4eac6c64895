/*
 * A base Activity that records statistics for a page. onCreate stores the start time and sets up
 * PassParameterTools, every touch is recorded before normal dispatch, and clickView logs a click
 * under the view's id name. Subclasses set activityName and pageName, and touch recording is
 * skipped until pageName is set.
 */
package symeto.appdataanalysis.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import symeto.appdataanalysis.entity.PassParameterTools;

/**
 * 统计页面的根Activity：记录页面进入时间、触摸坐标和控件点击
 *
 */
public class RootActivity extends Activity {
    protected String activityName, pageName;     //页面名
    protected long activityStartTime;      //页面进入时间
    private String xy = "";      //最后一次触摸坐标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStartTime = System.currentTimeMillis();
        PassParameterTools.getInstance(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps the raw screen coordinates of the latest touch; getXY returns them.
        xy = ev.getRawX() + "*" + ev.getRawY();
        if (pageName != null) {
            PassParameterTools.appPageimage(ev, pageName, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return 最后一次触摸的坐标 "x*y"
     */
    public String getXY() {
        return xy;
    }

    /**
     * 记录一次控件点击
     *
     * @param v
     */
    protected void clickView(View v) {
        String id;
        try {
            // Uses the resource entry name; a view with no id, or with an unknown id, falls back
            // to its class simple name.
            id = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            id = v.getClass().getSimpleName();
        }
        PassParameterTools.clickPageIdParameter(activityName, pageName, id);
    }

    /**
     * 点击监听，onClick中调用super.onClick(v)记录点击
     */
    public class BaseOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clickView(v);
        }
    }
}
