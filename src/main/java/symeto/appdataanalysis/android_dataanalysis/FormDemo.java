/*
 * A sample page that registers form fields by hand. onCreate records page entry and registers the
 * name and phone fields with fixed keys, labels and hints. The submit button registers the city
 * selection, reports the form data and then the submit event, and shows a toast. Touches are
 * recorded under the same page name the form uses.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenronix.wirelessdongguan.R;

import symeto.appdataanalysis.entity.PassParameterTools;
import symeto.appdataanalysis.util.Tools;

/**
 * 表单示例页面：逐个控件调用getWidgetData登记表单
 *
 */
public class FormDemo extends Activity {
    private EditText edt_name, edt_phone;
    private Spinner sp_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_form_demo);
        PassParameterTools.entryPageParameter("FormDemo", "表单示例页", System.currentTimeMillis());
        edt_name = (EditText) findViewById(R.id.analysis_demo_name);
        edt_phone = (EditText) findViewById(R.id.analysis_demo_phone);
        sp_city = (Spinner) findViewById(R.id.analysis_demo_city);
        sp_city.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{"北京", "上海", "杭州", "太原"}));
        // Registered with an empty value at creation, before the user types anything.
        PassParameterTools.getWidgetData("name", "姓名", edt_name, "", "请输入姓名", "text");
        PassParameterTools.getWidgetData("phone", "电话", edt_phone, "", "请输入电话", "phone");
        Button btn = (Button) findViewById(R.id.analysis_demo_submit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city is registered at submit time, so the value is the item selected then
                // rather than the one shown at start.
                PassParameterTools.getWidgetData("city", "城市", sp_city, String.valueOf(sp_city.getSelectedItem()), "", "select");
                // Form data is reported before the submit event, and both use the same page and
                // form names.
                PassParameterTools.getFormData("表单示例页", "信息表单");
                PassParameterTools.formSubmit("表单示例页", "信息表单");
                Tools.makeToast(FormDemo.this, "表单已提交");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PassParameterTools.appPageimage(ev, "表单示例页", this);
        return super.dispatchTouchEvent(ev);
    }
}
