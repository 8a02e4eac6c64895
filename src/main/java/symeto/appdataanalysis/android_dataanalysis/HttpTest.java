/*
 * A test screen that sends HTTP requests off the UI thread and reports their timing to
 * PassParameterTools. onCreate starts MyHttpAsyncTask on path. Its background step reports HTTP
 * start, TCP start, first byte and the finished download around an HttpURLConnection read. Its
 * onPostExecute then shows the body as text and reports page load. MyAsyncTask does a GET through
 * Apache HttpClient, decodes the body as a Bitmap and stores a timestamp after each step in t1–t7,
 * which its onPostExecute logs as differences.
 */
package symeto.appdataanalysis.android_dataanalysis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import symeto.appdataanalysis.entity.PassParameterTools;

/**
 * 测试http请求页面
 *
 */
public class HttpTest extends Activity {

    private ImageView iv;
    private TextView tv;
    /**
     * MyHttpAsyncTask fetches this URL and also passes it to getHttpTime as the reported URL.
     */
    private static String path = "http://stats.example/logcount.php?AWS=10000006&AUC=000000000000000&ATP=android&ARC=0&AACT=MainActivity&APU=%E4%B8%BB%E9%A1%B5&AST=1467096565110&ASUC=1&token=YOUR_TOKEN";
    private InputStream is;
    /**
     * MyAsyncTask passes this to getHttpTime with the byte count; the URL that task fetches comes
     * from its params[0].
     */
    private String imagePath = "http://img.taopic.com/uploads/allimg/120906/219077-120Z616330677.jpg";
    /**
     * MyAsyncTask's background thread writes these and its onPostExecute reads them. Each marks
     * the end of one request step, so differences between neighbours give step durations in
     * milliseconds.
     */
    private long t1;
    private long t2;
    private long t3;
    private long t4;
    private long t5;
    private long t6;
    private long t7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis_http_test);
        // onResume reports pageShow again right after this, and MyHttpAsyncTask's onPostExecute
        // reports pageLoad again once the text is shown.
        PassParameterTools.pageShow();
        PassParameterTools.pageLoad();
        iv = (ImageView) findViewById(R.id.analysis_http_image);
        tv = (TextView) findViewById(R.id.analysis_http_text);
        // Network I/O must stay off the main thread, so the request runs in the task's background
        // step and its result returns through onPostExecute.
        new MyHttpAsyncTask().execute(path);

    }

    @Override
    protected void onResume() {
        super.onResume();
        PassParameterTools.pageShow();
        PassParameterTools.entryPageParameter("activityName", "网络请求页", System.currentTimeMillis());
    }

    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            t1 = System.currentTimeMillis();
            // 首先记录http开始事件
            PassParameterTools.getHttpStartTime();
            // 再开始请求---
            HttpClient httpClient = new DefaultHttpClient();
            t2 = System.currentTimeMillis();
            HttpGet httpGet = new HttpGet(params[0]);
            t3 = System.currentTimeMillis();
            HttpResponse httpResponse;
            Bitmap bitmap = null;
            try {

                httpResponse = httpClient.execute(httpGet);
                t4 = System.currentTimeMillis();
                // Only a 200 response is decoded. Any other status, or any exception, leaves
                // bitmap null and t5–t7 at their earlier values (zero on a first run).
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    t5 = System.currentTimeMillis();
                    // 首字节时间
                    PassParameterTools.getFirstByteTime();
                    HttpEntity httpEntity = httpResponse.getEntity();
                    t6 = System.currentTimeMillis();
                    byte[] byteArray = EntityUtils.toByteArray(httpEntity);
                    t7 = System.currentTimeMillis();
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                    // 调用网络模块函数
                    PassParameterTools.getHttpTime(imagePath, byteArray.length, 200);

                }
            } catch (Exception e) {
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            iv.setImageBitmap(result);
            // Intervals are printed newest first: body read (t7-t6), entity fetch plus first-byte
            // report, status check, execute, HttpGet construction, then start report plus client
            // creation. For example, t3=1200 and t4=1500 gives 300 ms for execute.
            Log.i("请求时间", "获取:" + (t7 - t6) + "*" + (t6 - t5) + "*" + (t5 - t4) + "*" + (t4 - t3) + "*" + (t3 - t2) + "*" + (t2 - t1) + "*");
            super.onPostExecute(result);
        }

    }

    /**
     * 二进制流-字节流的
     */
    public static final byte[] inputToByte(InputStream inStream) {
        // Copies the stream in 100-byte chunks until read returns -1 at end of stream, so 250
        // bytes are copied as 100, 100 and 50. On IOException the bytes copied so far are
        // returned, and the stream is left open for the caller.
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        try {
            while ((rc = inStream.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] in2b = swapStream.toByteArray();
        return in2b;
    }

    class MyHttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // 记录http开始时间
                PassParameterTools.getHttpStartTime();
                URL url = new URL(params[0]);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Five-second limit on establishing the connection only; no read timeout is set.
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                // The reports follow the request's progress: TCP start after connect, first byte
                // once the input stream opens, and getHttpTime after the whole body is read, with
                // its size and the status code.
                conn.connect();
                //tcp连接请求时间
                PassParameterTools.getTcpStartTime();
                is = conn.getInputStream();


                // 首字节时间
                PassParameterTools.getFirstByteTime();
                byte[] buffer = inputToByte(is);
                String  html = new String(buffer, "UTF-8");
                // 内容下载完毕
                PassParameterTools.getHttpTime(path, buffer.length, conn.getResponseCode());

                is.close();
                return html;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after a malformed URL or an I/O failure; onPostExecute then receives null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            tv.setText(result);
            PassParameterTools.pageLoad();
            super.onPostExecute(result);
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PassParameterTools.appPageimage(ev, "网络请求页", this);
        return super.dispatchTouchEvent(ev);
    }
}
