/*
 * A test page with a username field and a button. onCreate reports page entry and form data
 * through BaseActivity, and a button press runs BaseActivity's click handling before opening
 * TestSecondActivity.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenronix.wirelessdongguan.R;

import symeto.appdataanalysis.activity.BaseActivity;
import symeto.appdataanalysis.util.Tools;

/**
 * 测试放入表单元素内的值的效果点击效果
 *
 */
public class TestClickActivity extends BaseActivity {
    private EditText edt_username;
    private Button btn_button;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_test_click);
        super.entryPageParameter("测试表单界面", "TestClickActivity");
        super.getFormData("测试表单界面");
        edt_username = (EditText) findViewById(R.id.analysis_edt_username);
        btn_button = (Button) findViewById(R.id.analysis_btn_button);
        // Passing this works because a superclass implements View.OnClickListener; the onClick
        // below overrides that handler.
        btn_button.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, and only then is the next screen started.
        super.onClick(v);
        Tools.startActivityForIntent(this,
                TestSecondActivity.class);
    }
}
