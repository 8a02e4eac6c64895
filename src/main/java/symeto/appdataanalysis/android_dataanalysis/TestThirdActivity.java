/*
 * Test form screen three reports its page name and form title to the base activity, then fills two
 * GridViews with thirty text entries through one shared adapter.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.GridView;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;

import symeto.appdataanalysis.activity.BaseActivity;

public class TestThirdActivity extends BaseActivity {
    // GridView控件
    private GridView gv_gridview,gv_gridview1;
    // 数据集合
    private ArrayList<String> list;

    // 自定义Adapter
    private ListAdapter listAdapter;// 定义list集合适配器

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_test_third);
        super.entryPageParameter("测试表单界面三", "TestSecondActivity");
        super.getFormData("测试表单界面三");

        list = new ArrayList<String>();
        // Thirty entries, "测试0" to "测试29", fill the list before the adapter is created.
        for (int i = 0; i < 30; i++) {
            list.add("测试" + i);
        }
        gv_gridview = (GridView) findViewById(R.id.analysis_gv_gridview);
        gv_gridview1=(GridView)findViewById(R.id.analysis_gv_gridview1);

        // Both grids share one adapter and one list, so they show the same thirty cells.
        listAdapter = new ListAdapter(this, list);
        gv_gridview.setAdapter(listAdapter);
        gv_gridview1.setAdapter(listAdapter);
    }
}
