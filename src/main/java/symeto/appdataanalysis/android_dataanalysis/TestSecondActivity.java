/*
 * Builds a test form screen that reports its page name and form title to the base activity, fills
 * two lists from one shared adapter, and reacts to clicks. onCreate builds the data and views and
 * registers this activity as the click listener. onClick lets the base class handle each click
 * first, then picks a reaction by view id: a toast, opening the third test screen, or an alert
 * dialog built by MakeDiaLog.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;

import java.util.ArrayList;

import symeto.appdataanalysis.activity.BaseActivity;
import symeto.appdataanalysis.util.Tools;

public class TestSecondActivity extends BaseActivity {

    // ListView控件
    private ListView lv_test, lv_test1;

    private ImageButton imb_tag1;

    private ImageView imv_tag1;

    private Button btn_test_dialog;

    private TextView tv_tag1;

    /**
     * Replaced with a new builder on every dialog request, so each click shows a freshly built
     * dialog.
     */
    private AlertDialog.Builder builder;

    // 数据集合
    private ArrayList<String> list;

    // 自定义Adapter
    private ListAdapter listAdapter;// 定义list集合适配器

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_test_second);
        super.entryPageParameter("测试表单界面二", "TestSecondActivity");
        super.getFormData("测试表单界面二");
        // Ten entries, "测试0" through "测试9", fill the list before the adapter is created.
        list = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            list.add("测试" + i);
        }
        lv_test = (ListView) findViewById(R.id.analysis_lv_test);
        lv_test1 = (ListView) findViewById(R.id.analysis_lv_test1);
        imb_tag1 = (ImageButton) findViewById(R.id.analysis_imb_tag1);

        btn_test_dialog = (Button) findViewById(R.id.analysis_btn_test_dialog);
        tv_tag1 = (TextView) findViewById(R.id.analysis_tv_tag1);

        btn_test_dialog.setOnClickListener(this);
        tv_tag1.setOnClickListener(this);
        // One adapter instance over one list backs both ListViews, so the two lists always show
        // the same rows.
        listAdapter = new ListAdapter(this, list);
        lv_test.setAdapter(listAdapter);
        lv_test1.setAdapter(listAdapter);

    }

    // 处理各个控件的点击事件
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids that match no case fall through to default and get no local reaction beyond the base
        // class handling.
        switch (v.getId()) {
            case R.id.analysis_imb_tag1:
                Tools.makeToast(this, "ImageButton按钮");
                break;
            case R.id.analysis_tv_tag1:
                Tools.startActivityForIntent(this, TestThirdActivity.class);
                break;
            case R.id.analysis_btn_test_dialog:
                MakeDiaLog();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void MakeDiaLog() {
        // Title, message, icon and a single positive button are set before show() builds and
        // displays the dialog.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("标题");
        builder.setMessage("主题信息");
        builder.setIcon(R.drawable.analysis_dialog_icon);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the toast is raised.
                dialog.dismiss();
                // which holds the clicked button's constant, so the positive button gives the
                // toast "确认-1".
                Toast.makeText(TestSecondActivity.this, "确认" + which, Toast.LENGTH_SHORT).show();

            }
        });
        builder.show();
    }

}
