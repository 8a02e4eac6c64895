/*
 * Adds page entry, form registration and click logging to the page statistics of RootActivity.
 * Subclasses call entryPageParameter to set the names used by later records, getElementData to
 * walk the content view and register each input through PassParameterTools, and getFormData to
 * name the form. onPause then reports the registered form data, and onClick routes clicks to
 * clickView.
 */
package symeto.appdataanalysis.activity;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;

import symeto.appdataanalysis.entity.FormWidgetData;
import symeto.appdataanalysis.entity.PassParameterTools;

/**
 * 统计页面的基类：页面进入、表单数据和点击事件
 *
 */
public class BaseActivity extends RootActivity implements View.OnClickListener {
    /**
     * Set by getFormData; while it is null, onPause reports no form data.
     */
    private String formName;      //表单名

    /**
     * 进入页面
     *
     * @param activityName
     * @param pageName
     */
    protected void entryPageParameter(String activityName, String pageName) {
        this.activityName = activityName;
        this.pageName = pageName;
        // Uses activityStartTime from RootActivity.onCreate, so this call belongs after
        // super.onCreate.
        PassParameterTools.entryPageParameter(activityName, pageName, activityStartTime);
    }

    /**
     * 记录本页表单，离开页面时上报填写的数据
     *
     * @param formName
     */
    protected void getFormData(String formName) {
        this.formName = formName;
    }

    /**
     * 登记页面中的表单控件
     *
     * @param withButtons 是否登记按钮
     */
    protected void getElementData(boolean withButtons) {
        getElementData((ViewGroup) findViewById(android.R.id.content), withButtons);
    }

    private void getElementData(ViewGroup group, boolean withButtons) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            String id;
            try {
                // Uses the id's resource entry name; a view with no id, or with an id missing from
                // the resources, gets an empty string.
                id = v.getId() == View.NO_ID ? "" : getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
            if (v instanceof EditText) {
                EditText et = (EditText) v;
                FormWidgetData data = new FormWidgetData();
                data.setInputType(et.getInputType());
                PassParameterTools.getWidgetData(id, id, et, et.getText().toString(),
                        et.getHint() == null ? "" : et.getHint().toString(), data.getInputType());
            } else if (v instanceof CompoundButton || (withButtons && v instanceof Button)) {
                PassParameterTools.getWidgetData(id, id, v, ((Button) v).getText().toString(), "",
                        v.getClass().getSimpleName());
            } else if (v instanceof ViewGroup) {
                getElementData((ViewGroup) v, withButtons);
            }
        }
    }

    /**
     * @return 页面内容的宽高 "宽*高"，内容在ScrollView中时为滚动内容的宽高
     */
    public String getWH() {
        // Takes the first child of the content frame, or that child's own child when it is a
        // ScrollView, so the size covers scrolled content.
        View v = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (v instanceof ScrollView && ((ScrollView) v).getChildCount() > 0) {
            v = ((ScrollView) v).getChildAt(0);
        }
        return v == null ? "0*0" : v.getWidth() + "*" + v.getHeight();
    }

    @Override
    protected void onPause() {
        if (formName != null && !PassParameterTools.etmap.isEmpty()) {
            PassParameterTools.getFormData(pageName, formName);
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        clickView(v);
    }
}
