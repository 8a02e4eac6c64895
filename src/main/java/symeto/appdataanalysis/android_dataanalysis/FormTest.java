/*
 * Builds a form screen that registers its page and form names with BaseActivity. It then hooks the
 * submit button to onClick, which reports the form's data and a submission under those same names
 * and confirms with a toast.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenronix.wirelessdongguan.R;

import symeto.appdataanalysis.activity.BaseActivity;
import symeto.appdataanalysis.entity.PassParameterTools;
import symeto.appdataanalysis.util.Tools;

/**
 * 表单测试页面：BaseActivity自动登记表单控件
 *
 */
public class FormTest extends BaseActivity {
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_form_test);
        // The second argument is the page title that onClick later hands to PassParameterTools, so
        // the two must stay equal.
        super.entryPageParameter("FormTest", "表单测试页");
        super.getFormData("登录表单");
        super.getElementData(false);
        btn_submit = (Button) findViewById(R.id.analysis_form_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        PassParameterTools.getFormData("表单测试页", "登录表单");
        PassParameterTools.formSubmit("表单测试页", "登录表单");
        Tools.makeToast(this, "表单已提交");
    }
}
