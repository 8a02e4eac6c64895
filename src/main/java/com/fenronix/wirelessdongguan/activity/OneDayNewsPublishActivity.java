/*
 * Lets the current user write a text post with up to nine gallery images and publish it through
 * OnedayNewsService, while showing the user's name, phone, avatar and a post count. Tapping any
 * grid cell opens GalleryPick after a storage and camera permission check, and the picked paths go
 * into the shared path list that the grid adapter also reads. Publishing uploads images one at a
 * time: each onUploadFileFinish appends the returned value to publishUrl, drops the finished path
 * and starts the next upload. When path is empty it calls _publishBroke with the joined list, and
 * every outcome is shown as both a notification and a toast.
 */
package com.fenronix.wirelessdongguan.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.OnedayNewsService;
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;
import com.fenronix.wirelessdongguan.utils.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the service handler so that OnedayNewsService can report each request's result back
 * through the on...Finish and onRequestFailed methods below.
 */
public class OneDayNewsPublishActivity extends FragmentActivity implements OnedayNewsService.OnedayNewsServiceHandler {

    private GridView gridView;

    /**
     * Fixed id, so each call to showNotify replaces the previous notification instead of adding
     * another one.
     */
    private static final int notifyID = 101;
    private DisplayImageOptions options;
    private RelativeLayout hostArrawLayout;
    private TextView titlePublicBtn;
    private EditText publishDetial;
    private OnedayNewsService onedayNewsService;
    private ImageView hostHeadImage;
    private TextView name, phone, publishNum;
    WirelessUser wirelessUser;
    private NotificationManager nManager;
    private Notification notification;
    private String TAG = "---devlog---";
    /**
     * Comma-joined values returned by successful uploads, in upload order; it starts empty so the
     * first value is stored without a leading comma.
     */
    String publishUrl = "";
    //相册
    private GalleryConfig galleryConfig;
    private IHandlerCallBack iHandlerCallBack;
    /**
     * Single list instance shared by the gallery config, the grid adapter and the upload chain; it
     * is always changed in place and never reassigned, so every holder sees the same contents.
     */
    private List<String> path = new ArrayList<>();
    private GridAdapter adapter;
    private ProgressDialog progDialog = null;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the storage
     * and camera request made in initPermissions.
     */
    private final int PERMISSIONS_REQUEST_READ_CONTACTS = 8;
    /**
     * Passed as a Toast duration; the value 1 equals Toast.LENGTH_LONG.
     */
    private static final int takephotoGranted = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oneday_newspublish);
        PushAgent.getInstance(this).onAppStart();
        wirelessUser = WirelessUser.currentUser();
        gridView = (GridView) findViewById(R.id.gridView);
        titlePublicBtn = (TextView) findViewById(R.id.titlePublicBtn);
        titlePublicBtn.setOnClickListener(onClickListener);
        publishDetial = (EditText) findViewById(R.id.publishDetial);
        onedayNewsService = new OnedayNewsService(OneDayNewsPublishActivity.this);
        hostHeadImage = (ImageView) findViewById(R.id.hostHeadImage);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        publishNum = (TextView) findViewById(R.id.publishNum);
        hostArrawLayout = (RelativeLayout) findViewById(R.id.hostArrawLayout);
        hostArrawLayout.setOnClickListener(onClickListener);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.icon_personal_head)
                .showImageForEmptyUri(R.mipmap.icon_personal_head)
                .showImageOnFail(R.mipmap.icon_personal_head).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
                .build();

        name.setText(wirelessUser.name);
        phone.setText(wirelessUser.userTel);
        ImageLoader.getInstance().displayImage(wirelessUser.headPhotoUrl, hostHeadImage, options);
        // publishNum is only filled in onGetUserBrokeListFinish; until then it keeps its layout
        // text.
        onedayNewsService._getUserBroke(wirelessUser.userId, 10, 1);
        nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        initGallery();
        // A transparent selector removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        adapter = new GridAdapter(this, path);
        gridView.setAdapter(adapter);

        // Every cell, image or add icon, opens the picker; the grid gives no way to remove one
        // picked image.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addImage();
            }
        });

    }

    /**
     * 初始化相册使用的参数
     */
    private void initGallery() {

        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i(TAG, "onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The picker returns the full selection, so path is cleared and refilled in place,
                // which keeps the adapter's reference valid; notifyDataSetChanged then redraws the
                // grid with one add cell after the images.
                Log.i(TAG, "onSuccess: 返回数据");
                path.clear();
                for (String s : photoList) {
                    Log.i(TAG, s);
                    path.add(s);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel: 取消");

            }

            @Override
            public void onFinish() {
                Log.i(TAG, "onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i(TAG, "onError: 出错");
            }
        };

        //相册
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(iHandlerCallBack)     // 监听接口
                .provider("com.fenronix.wirelessdongguan.fileprovider")   // provider
                .pathList(path)                         // 记录已选的图片

                .multiSelect(true)                      // 是否多选
                .multiSelect(true, 9)                   // 配置是否多选的同时 配置多选数量
                .maxSize(9)                             // 配置多选时 的多选数量

                .crop(false)                             // 是否开启裁剪功能
                .crop(false, 1, 1, 500, 500)             // 配置裁剪功能的参数

                .isShowCamera(true)                     // 是否显示相机按钮

                .filePath("/Gallery/Pictures")          // 图片存放路径
                .build();

    }

    /**
     * 选择相册并且判断权限
     */
    private void addImage() {
        // Each tap rebuilds the shared config with isOpenCamera set to false before the permission
        // check decides whether the picker opens.
        galleryConfig.getBuilder()
                .isOpenCamera(false)
                .build();
        initPermissions();

    }
    /**
     * 进入相册时判断权限
     */
    private void initPermissions() {


        // Both permissions must already be granted; if either is missing, the code takes the
        // request or rationale branch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "不需要授权 ");

            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        } else {
            Log.i(TAG, "需要授权 ");

            // shouldShowRequestPermissionRationale is true once the user has denied before, and in
            // that case only a toast pointing to system settings is shown and no new request is
            // made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                Log.i(TAG, "拒绝过了");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存和相机授权。", Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "进行授权");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }

    }
    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // grantResults follows the order of the request array, so index 0 is storage and index
            // 1 is camera; an empty or short array, as on a cancelled dialog, counts as denied.
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "同意授权");
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
            } else {
                Log.i(TAG, "拒绝授权");
                Toast.makeText(this, "您拒绝了获取到相机权限,请手动获取或重装软件",
                        takephotoGranted).show();
            }
        }
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // The dialog is created once and reused; it cannot be cancelled, so the user cannot close
        // it while uploads run.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在上传图片....");
        progDialog.show();
    }

    /**
     * 显示通知
     */
    @SuppressWarnings({"unused", "deprecation"})
    private void showNotify(String msg) {
        Intent intent = new Intent();
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot across calls.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 100, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        notification = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("24小时")
                .setContentText(msg)
                .setWhen(System.currentTimeMillis())
                .setTicker(msg)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .getNotification();

        notification.flags = Notification.FLAG_INSISTENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        nManager.notify(notifyID, notification);


    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlePublicBtn:
                    // Only an exactly empty string is rejected; text made only of spaces passes.
                    if (publishDetial.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "内容不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        // At least one image is required; only the first path is uploaded here,
                        // and onUploadFileFinish continues the chain for the rest.
                        if (path.size() > 0) {
                            showProgressDialog();
                            File file = new File(path.get(0));
                            onedayNewsService._uploadFileImage(file);//上传文件
                            // The activity closes right after the first upload starts, and all
                            // later steps run in the service callbacks of this instance.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "发布爆料，至少一张图片~", Toast.LENGTH_SHORT).show();
                        }
                        // Exits the switch after the non-empty branch; the break below covers the
                        // empty-text branch.
                        break;

                    }
                    break;
                case R.id.hostArrawLayout:
                    Intent inetnt = new Intent(OneDayNewsPublishActivity.this, MineBrokeActivity.class);
                    startActivity(inetnt);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Redraws the grid from path on each resume, so changes made while the activity was in the
        // background appear.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    public void publishBackBtn(View v) {
        finish();
    }

    public void showMsg(final String msg) {

        // Posting the toast to the UI thread lets the service callbacks call showMsg from any
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        // The tag carries the ordinal of the request type, which tells an upload failure apart
        // from a publish failure; failures of other request types are ignored.
        if (tag == OnedayNewsService.OnedayNewsRequestType.UPLOADFILE.ordinal()) {
            showNotify("发表失败！");
            showMsg("上传文件失败，请重试！");
            System.out.println("上传文件失败，请重试！" + statusCode);
        } else if (tag == OnedayNewsService.OnedayNewsRequestType.PUBLISH_BROKE.ordinal()) {
            showNotify("发表失败~");
            showMsg("发表失败~");
        }

    }

    @Override
    public void onGetCategoryListFinish(JSONObject response) {
    }

    @Override
    public void onGetBrokeListFinish(JSONObject response) {

    }

    @Override
    public void onPublishBrokeFinish(JSONObject response) {
        // On failure the server's msg field is shown to the user as the reason.
        if (response.optBoolean("success")) {
            showNotify("爆料发表成功，后台审核中～");
            showMsg("爆料发表成功，后台审核中～");
        } else {
            showNotify("发表失败~");
            showMsg(response.optString("msg"));
        }

    }

    @Override
    public void onUploadFileFinish(JSONObject response) {
        if (response.optBoolean("success")) {
            // Example with two picked images: the first reply "u1" sets publishUrl to "u1", and
            // the second reply "u2" makes it "u1,u2".
            if (publishUrl.equals("")) {
                publishUrl = response.optString("msg");
            } else
                publishUrl += "," + response.optString("msg");
            // Removing the finished path makes index 0 the next image to upload and shrinks the
            // grid by one cell.
            if (path.size() > 0) {
                path.remove(0);
                adapter.notifyDataSetChanged();
            }
            if (path.size() > 0) {
                File file = new File(path.get(0));
                onedayNewsService._uploadFileImage(file);
            } else {
                // Reached only when every picked image has uploaded; the dialog made in
                // showProgressDialog is reused to show the publish step.
                progDialog.setMessage("正在发布....");
                // The literal arguments 1 and "生活馆" are passed as they stand, together with the
                // user's name, id, phone and the joined upload values.
                onedayNewsService._publishBroke(1, publishDetial.getText().toString(), "生活馆", wirelessUser.name, wirelessUser.userId, wirelessUser.userTel, publishUrl);
                HashMap<String, String> map_value = new HashMap<String, String>();
                map_value.put("用户nickname", wirelessUser.name);
                // Records an analytics event with the user's nickname as an attribute once the
                // publish request has been sent.
                MobclickAgent.onEventValue(OneDayNewsPublishActivity.this, "disCloseNews", map_value, 1);
            }
        } else {
            showNotify("发表失败!");
            showMsg("上传文件失败，请重试！");
            System.out.println("上传文件失败，请重试！" + response.optString("msg") + response.optBoolean("success"));

        }
    }

    @Override
    public void onAddSupportFinish(JSONObject response) {
    }

    @Override
    public void onGetUserBrokeListFinish(JSONObject response) {
        // The count is updated only when status matches this literal, and it is read from
        // broke.total.
        if (response.optString("status").equals("0000")) {
            publishNum.setText("" + response.optJSONObject("broke").optInt("total"));
        }
    }

    /**
     * Shows one cell per picked path plus a trailing add-image cell, and reads the same list
     * object passed in, so it needs notifyDataSetChanged after each change.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String> result;

        public GridAdapter(Context context, List<String> result) {
            inflater = LayoutInflater.from(context);
            this.result = result;
        }

        @Override
        public int getCount() {
            // The extra cell is the add icon; for example, three paths give four cells, with
            // position 3 as the add cell.
            return result.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells keep their ViewHolder in the view tag, so findViewById runs once per
            // inflated cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_public_image, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.publish_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position equal to the list size is the trailing add cell; every smaller position
            // loads the image file at that index.
            if (position == result.size()) {
                Glide.with(OneDayNewsPublishActivity.this).load(R.mipmap.icon_oneday_image_add).into(holder.image);
            } else
                Glide.with(OneDayNewsPublishActivity.this).load(result.get(position)).into(holder.image);
            return convertView;
        }

        public class ViewHolder {

            public ImageView image;
        }
    }

}
