/*
 * Web page screen that logs storage paths, loads a fixed site into a WebView with JavaScript on,
 * and keeps link navigation inside that view. Every touch and the first press of the back key are
 * passed to PassParameterTools for page tracking before normal handling continues. A click that
 * reaches onClick shows an alert dialog, and a popup built from a layout is set up at creation so
 * that a tap outside it closes it.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;

import java.io.File;

import symeto.appdataanalysis.activity.BaseActivity;
import symeto.appdataanalysis.entity.PassParameterTools;
import symeto.appdataanalysis.util.MyLog;

public class WebHtml<E> extends BaseActivity {

    private AlertDialog.Builder builder;

    private PopupWindow popupWindow;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.entryPageParameter("网页界面", "WebHtml");
        setContentView(R.layout.analysis_web_html);

        // The external storage directory, its state and the system root directory are only written
        // to the log here.
        File directory = Environment.getExternalStorageDirectory();
        MyLog.e("directory=====" + directory);
        String storageState = Environment.getExternalStorageState();
        MyLog.e("storageState=====" + storageState);
        File root = Environment.getRootDirectory();
        MyLog.e("root=====" + root);
        super.getFormData("网页界面");
        WebView wb = (WebView) findViewById(R.id.analysis_webview);
        wb.loadUrl("http://www.baidu.com");
        // 开启Javascript
        wb.getSettings().setJavaScriptEnabled(true);
        // Each clicked link is loaded into this same WebView, so pages stay inside the screen.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当点击链接时,又在网站里面的页面做出跳转,覆盖WebView原来的WebViewClient
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        makePopupWindow();
        Button btn_tag1 = (Button) findViewById(R.id.analysis_web_btn);
    }


    /*********************
     * Back按钮操作监听
     ***************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is recorded, so auto-repeats add no extra
        // clicks; every key still goes to super, so back keeps working.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.i("", "运行:back");
            PassParameterTools.clickPageIdParameter("网页测试", "一键点击", "onclick_item");
        }
        // Logged for every key press, back or not.
        Log.i("", "运行:");
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch, getInstance is called with this activity ahead of appPageimage, and the
        // event then reaches the normal dispatch unchanged.
        PassParameterTools.getInstance(this);
        PassParameterTools.appPageimage(ev, "网页测试", this);
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("NewApi")
    private void MakeDiaLog() {
        // A new builder is made on every call, so each click builds a fresh dialog.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("标题");
        builder.setMessage("主题信息");
        builder.setIcon(R.drawable.analysis_dialog_icon);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which holds the clicked button's constant, so the positive button gives the
                // toast "确认-1".
                Toast.makeText(WebHtml.this, "确认" + which, Toast.LENGTH_SHORT).show();

            }
        });
        showDialog(builder);
    }

    /**
     * Small helper that builds and shows the dialog from the given builder.
     */
    private void showDialog(AlertDialog.Builder dialog){
        dialog.show();
    }

    /**
     * 创建一个PopupWindow，并设置相关属性
     */
    private void makePopupWindow() {
        // The layout is inflated without a parent, and the popup sizes itself to wrap that
        // content.
        View view = this.getLayoutInflater().inflate(R.layout.analysis_web_popup, null);
        // 设置宽和高
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置点击外部可关闭
        popupWindow.setTouchable(true);
        // With outside touch on, a tap beyond the popup's bounds is treated as a reason to close
        // it.
        popupWindow.setOutsideTouchable(true);
        // 设置规则，点击空白处时，窗体消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Logs each gain and loss of window focus.
        MyLog.e("hasFocus===" + hasFocus);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click that reaches this handler shows the dialog after the base class handles it,
        // whatever the view id.
        MakeDiaLog();
    }
}
