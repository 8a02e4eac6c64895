/*
 * Lets a host compose a new image-text live broadcast with a title, host name, abstract, start and
 * end time, and one cover image, then preview it and submit it. The cover comes from the gallery
 * or the camera and goes through the system crop screen at 4:3 and 400x300. The result is saved as
 * a PNG under external storage, and its path is kept in imagepath. That field, together with
 * startDate and endDate, is shared state read by the click handlers, onResume, the preview intent
 * and the final submit. Submitting happens only after the preview screen returns result code 21.
 * Server replies arrive through the ImageTextOnShowService handler callbacks at the bottom.
 */
package com.fenronix.wirelessdongguan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.ImageTextOnshowTimesetDialog;
import com.fenronix.wirelessdongguan.component.PictureDialog;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.fenronix.wirelessdongguan.utils.CircleBitmapDisplayer;
import com.fenronix.wirelessdongguan.utils.Conver;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Implements the service's handler interface so that ImageTextOnShowService, constructed with this
 * activity, delivers every response and failure to the callback methods below.
 */
public class ImageTextOnshowEditActivity extends Activity
        implements ImageTextOnShowService.ImageTextOnShowHandler {

    private RelativeLayout titleLayout;
    private RelativeLayout startTimeSetLayout;
    private RelativeLayout endTimeSetLayout;
    private TextView titleText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView publishNum;
    private ImageView hostHeadImage;
    private ImageView contentPublishView;
    private TextView lastTimeEdit;
    private RelativeLayout hostLayout;
    private TextView name;
    private TextView phone;
    private RelativeLayout hostArrawLayout;
    /**
     * File URI of the camera output. takePhoto sets it and the request-code-1 branch of
     * onActivityResult reads it, so it only holds a value after the camera was launched.
     */
    private Uri uri;
    private EditText onshowTitleEdit;
    private EditText onshowHostName;
    private EditText onshowAbstract;
    private ImageView publish_image_clear;
    private RelativeLayout previewBtn;
    private ImageView onshowTitleClearImage;
    private ImageView onshowHostNameClearImage;
    private ImageView onshowAbstractClearImage;

    /**
     * Minute-precision start time, parsed from the same text shown in startTimeText. The end-time
     * dialog compares against it, and the preview and submit steps format it.
     */
    private Date startDate;
    /**
     * Minute-precision end time. The end-time dialog only replaces it with a value strictly after
     * startDate.
     */
    private Date endDate;
    private WirelessUser wirelessUser;

    private DisplayImageOptions options;
    private ImageTextOnShowService imageTextOnShowService;
    private File file;

    /**
     * One builder and dialog pair is shared by the start and end pickers, and both are replaced on
     * every tap, so listeners always refer to the latest dialog.
     */
    private ImageTextOnshowTimesetDialog.Builder imageTextOnshowTimesetBuilder;
    private Dialog imageTextOnshowDialog;
    /**
     * An empty string means no cover image is chosen. That state makes a tap on the image open the
     * picker, makes onResume show the placeholder, and blocks both preview and submit.
     */
    private String imagepath = "";
    private int livecastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onshow_edit);
        PushAgent.getInstance(this).onAppStart();
        // The launching Intent must carry an extras bundle; if the livecastId key is absent,
        // getInt returns 0.
        livecastId = getIntent().getExtras().getInt("livecastId");
        wirelessUser = WirelessUser.currentUser();
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        startTimeSetLayout = (RelativeLayout) findViewById(R.id.startTimeSetLayout);
        endTimeSetLayout = (RelativeLayout) findViewById(R.id.endTimeSetLayout);
        startTimeText = (TextView) findViewById(R.id.startTimeText);
        endTimeText = (TextView) findViewById(R.id.endTimeText);
        contentPublishView = (ImageView)findViewById(R.id.contentPublishView);
        contentPublishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the picker when no image is set; once an image is chosen, the clear
                // button must be used before another can be picked.
                if(imagepath.equals("")){
                    addImage();
                }
            }
        });
        publish_image_clear = (ImageView)findViewById(R.id.publish_image_clear);
        publish_image_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Restores the placeholder and empties imagepath, which re-enables the picker tap
                // and makes the next preview or submit ask for an image.
                contentPublishView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_onshow_addphoto_btn));
                imagepath = "";
                publish_image_clear.setVisibility(View.GONE);
            }
        });
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        // Builds the default start text by hand from the deprecated Date getters. getYear counts
        // from 1900 and getMonth from 0, hence the +1900 and +1 offsets, so a month index of 2 is
        // shown as 3.
        String startTimeStr = ((date.getYear() + 1900) + "-" + Conver.formatNumber("" + (date.getMonth() + 1))
                + "-" + Conver.formatNumber("" + date.getDate()) + " " + Conver.formatNumber("" + date.getHours()) + ":" + Conver.formatNumber("" + date.getMinutes()));
        startTimeText.setText(startTimeStr);

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Parsing the text back drops seconds and milliseconds, so startDate matches exactly
            // what the user sees. This matters for the equality check in the end-time dialog.
            startDate = simpleDateFormat.parse(startTimeStr);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }

        // The default end is the start with 1 added to the hour field, so a start of 09:30 yields
        // 10:30.
        String endTimeStr = ((date.getYear() + 1900) + "-" + Conver.formatNumber("" + (date.getMonth() + 1))
                + "-" + Conver.formatNumber("" + date.getDate()) + " " + Conver.formatNumber("" + (date.getHours() + 1)) + ":"
                + Conver.formatNumber("" + date.getMinutes()));
        endTimeText.setText(endTimeStr);

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            endDate = simpleDateFormat.parse(endTimeStr);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        titleText = (TextView) findViewById(R.id.titleText);
        titleLayout.setVisibility(View.VISIBLE);
        startTimeSetLayout.setVisibility(View.VISIBLE);
        endTimeSetLayout.setVisibility(View.VISIBLE);
        titleText.setText("添加直播");
        imageTextOnShowService = new ImageTextOnShowService(this);
        // Asks the service for the livecast identified by livecastId as soon as the service
        // exists.
        imageTextOnShowService._getImageTextOnshowLivecast(livecastId);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        publishNum = (TextView) findViewById(R.id.publishNum);
        hostHeadImage = (ImageView) findViewById(R.id.hostHeadImage);
        lastTimeEdit = (TextView) findViewById(R.id.lastTimeEdit);
        hostLayout = (RelativeLayout) findViewById(R.id.hostLayout);
        // The host panel starts hidden and is shown further down only for users flagged as hosts.
        hostLayout.setVisibility(View.GONE);
        hostArrawLayout = (RelativeLayout) findViewById(R.id.hostArrawLayout);
        hostArrawLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ImageTextOnshowEditActivity.this, MineImageTextOnshowActivity.class);
                startActivity(intent);
            }
        });
        // The avatar shows the same placeholder while loading, for an empty URI and on failure. It
        // is cached in memory and on disk and drawn round by CircleBitmapDisplayer.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_personal_head)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_personal_head) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_personal_head)        //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
                .displayer(new CircleBitmapDisplayer())     // 设置成圆形图片
                .build();                                   //创建配置过得DisplayImageOption对象
        if(null != wirelessUser){
            // Only when isHost is 1 are the name, phone and avatar filled in and the host's list
            // requested. onGetImagetextOnshowListFinish later writes the returned count into
            // publishNum.
            if(wirelessUser.isHost == 1){
                name.setText(wirelessUser.name);
                phone.setText(wirelessUser.userTel);
                ImageLoader.getInstance().displayImage(wirelessUser.headPhotoUrl, hostHeadImage, options);
                imageTextOnShowService._getImageOnshowList(20, 1, wirelessUser.userId, 1, 0);
                hostLayout.setVisibility(View.VISIBLE);
            }
        }
        onshowTitleEdit = (EditText)findViewById(R.id.onshowTitleEdit);
        onshowHostName = (EditText)findViewById(R.id.onshowHostName);
        onshowAbstract = (EditText)findViewById(R.id.onshowAbstract);
        previewBtn = (RelativeLayout)findViewById(R.id.previewBtn);
        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Preview needs all three text fields non-empty first and an image second, so a
                // user with empty fields never sees the image prompt.
                if(onshowAbstract.getText().toString().equals("") || onshowTitleEdit.getText().toString().equals("") ||onshowHostName.getText().toString().equals("")){
                    Toast.makeText(ImageTextOnshowEditActivity.this, "输入不为空~", Toast.LENGTH_SHORT).show();
                }else{
                    if(imagepath.equals("")){
                        Toast.makeText(ImageTextOnshowEditActivity.this, "请选择图片~", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(ImageTextOnshowEditActivity.this, ImageTextOnshowPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", onshowTitleEdit.getText().toString());
                        bundle.putString("hostname", onshowHostName.getText().toString());
                        bundle.putString("abstract", onshowAbstract.getText().toString());
                        bundle.putString("imagepath", imagepath);
                        // The preview receives one display string: the formatted start, the
                        // character 至, then the formatted end, each built the same way as the
                        // defaults in onCreate.
                        String time = ((startDate.getYear() + 1900) + "-" + Conver.formatNumber("" + (startDate.getMonth() + 1))
                                + "-" + Conver.formatNumber("" + startDate.getDate()) + " " + Conver.formatNumber("" + startDate.getHours()) + ":"
                                + Conver.formatNumber("" + startDate.getMinutes()))+"至"+
                                ((endDate.getYear() + 1900) + "-" + Conver.formatNumber("" + (endDate.getMonth() + 1))
                                        + "-" + Conver.formatNumber("" + endDate.getDate()) + " " + Conver.formatNumber("" + endDate.getHours()) + ":"
                                        + Conver.formatNumber("" + endDate.getMinutes()));
                        bundle.putString("time",time);
                        intent.putExtras(bundle);
                        // Request code 21 ties the preview's answer to the submit branch in
                        // onActivityResult.
                        startActivityForResult(intent, 21);
                    }
                }
            }
        });

        onshowTitleClearImage = (ImageView)findViewById(R.id.onshowTitleClearImage);
        onshowTitleClearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onshowTitleEdit.setText("");
            }
        });

        onshowHostNameClearImage = (ImageView)findViewById(R.id.onshowHostNameClearImage);
        onshowHostNameClearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onshowHostName.setText("");
            }
        });

        onshowAbstractClearImage = (ImageView)findViewById(R.id.onshowAbstractClearImage);
        onshowAbstractClearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onshowAbstract.setText("");
            }
        });

        startTimeSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                imageTextOnshowTimesetBuilder = new ImageTextOnshowTimesetDialog.Builder(ImageTextOnshowEditActivity.this);
                imageTextOnshowDialog = imageTextOnshowTimesetBuilder.create();
                //确定按钮
                imageTextOnshowTimesetBuilder.sceneActionOkBtn.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(View v) {
                        // The picker values are used as they are, with no 1900 or zero-based month
                        // offset, unlike the Date getters used elsewhere in this class.
                        int year = imageTextOnshowTimesetBuilder.yearNumberPicker.getValue();
                        int month = imageTextOnshowTimesetBuilder.monthNumberPicker.getValue();
                        int day = imageTextOnshowTimesetBuilder.dayNumberPicker.getValue();
                        int hour = imageTextOnshowTimesetBuilder.hourNumberPicker.getValue();
                        int minutes = imageTextOnshowTimesetBuilder.minutesNumberPicker.getValue();
                        // The new start is not compared with endDate here; only the submit path
                        // checks that the end is not before the start.
                        String startTimeStr = (year + "-" + Conver.formatNumber("" + month) + "-"
                                + Conver.formatNumber("" + day) + " " + Conver.formatNumber("" + hour) + ":"
                                + Conver.formatNumber("" + minutes));
                        startTimeText.setText(startTimeStr);
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            // If parsing fails, startTimeText already shows the new text while
                            // startDate keeps its previous value.
                            startDate = simpleDateFormat.parse(startTimeStr);
                        } catch (ParseException e) {
                            System.out.println(e.getMessage());
                        }
                        // The dialog closes whether or not the parse succeeded.
                        imageTextOnshowDialog.dismiss();
                    }
                });
                //取消按钮
                imageTextOnshowTimesetBuilder.sceneActionCancleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageTextOnshowDialog.dismiss();
                    }
                });
                //获取窗口对象及参数对象
                Window dialogWindow = imageTextOnshowDialog.getWindow();
                // Widens the dialog to the full screen width and anchors it to the bottom edge.
                // These attributes are written back before show().
                WindowManager.LayoutParams lp = imageTextOnshowDialog.getWindow().getAttributes();
                //获取屏幕对象
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                lp.width = dm.widthPixels;//宽度为屏幕宽度

                dialogWindow.setGravity(Gravity.BOTTOM);

                imageTextOnshowDialog.getWindow().setAttributes(lp);
                imageTextOnshowDialog.show();
            }
        });

        endTimeSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Builds a fresh picker dialog for the end time, overwriting the shared builder
                // and dialog fields the start picker may have set.
                imageTextOnshowTimesetBuilder = new ImageTextOnshowTimesetDialog.Builder(ImageTextOnshowEditActivity.this);
                imageTextOnshowDialog = imageTextOnshowTimesetBuilder.create();
                //确定按钮
                imageTextOnshowTimesetBuilder.sceneActionOkBtn.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(View v) {
                        int year = imageTextOnshowTimesetBuilder.yearNumberPicker.getValue();
                        int month = imageTextOnshowTimesetBuilder.monthNumberPicker.getValue();
                        int day = imageTextOnshowTimesetBuilder.dayNumberPicker.getValue();
                        int hour = imageTextOnshowTimesetBuilder.hourNumberPicker.getValue();
                        int minutes = imageTextOnshowTimesetBuilder.minutesNumberPicker.getValue();
                        String endTimeStr = (year + "-" + Conver.formatNumber("" + month) + "-"
                                + Conver.formatNumber("" + day) + " " + Conver.formatNumber("" + hour) + ":"
                                + Conver.formatNumber("" + minutes));

                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            // The picked end is parsed into a temporary first so that a rejected
                            // value never replaces endDate.
                            Date mendDate = simpleDateFormat.parse(endTimeStr);
                            // Rejects an end equal to or before the start. For a start of 10:00,
                            // picking 10:00 or 09:59 shows the toast, and both endDate and
                            // endTimeText stay as they were.
                            if (mendDate.before(startDate) || mendDate.equals(startDate)) {
                                Toast.makeText(ImageTextOnshowEditActivity.this, "结束时间不得小于等于开始时间~", Toast.LENGTH_SHORT).show();
                            } else {
                                // Parses the same text a second time, so endDate gets the value
                                // already held in mendDate, and the label is updated only on this
                                // accepted path.
                                endDate = simpleDateFormat.parse(endTimeStr);
                                endTimeText.setText(endTimeStr);
                            }
                        } catch (ParseException e) {
                            System.out.println(e.getMessage());
                        }
                        // The dialog closes on both the accepted and the rejected path, so a
                        // rejected choice has to be made again from a new tap.
                        imageTextOnshowDialog.dismiss();
                    }
                });
                //取消按钮
                imageTextOnshowTimesetBuilder.sceneActionCancleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageTextOnshowDialog.dismiss();
                    }
                });
                //获取窗口对象及参数对象
                Window dialogWindow = imageTextOnshowDialog.getWindow();
                WindowManager.LayoutParams lp = imageTextOnshowDialog.getWindow().getAttributes();
                //获取屏幕对象
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                lp.width = dm.widthPixels;//宽度为屏幕宽度

                dialogWindow.setGravity(Gravity.BOTTOM);

                imageTextOnshowDialog.getWindow().setAttributes(lp);
                imageTextOnshowDialog.show();
            }
        });
    }
    //读取选择图片的Options属性
    private BitmapFactory.Options getBitmapOption(int inSampleSize){
        // System.gc only asks for a collection before the decode. Purgeable pixels and the
        // caller's sample size keep the decoded bitmap small.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // A sample size of 2 halves each side, so a 400x300 crop decodes as 200x150, a quarter of
        // the pixels.
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    protected void onResume() {
        // Android calls onActivityResult before onResume, so a path stored by the crop branch is
        // already set here and the new image is shown with the clear button.
        if(imagepath.equals("")){
            contentPublishView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_onshow_addphoto_btn));
            publish_image_clear.setVisibility(View.GONE);
        }else{
            // Re-decodes the file from disk on every resume, which also covers returning from the
            // preview screen.
            Bitmap bitmap = BitmapFactory.decodeFile(imagepath , getBitmapOption(2));
            contentPublishView.setImageBitmap(bitmap);
            publish_image_clear.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    Dialog pictureDialog;
    PictureDialog.Builder pictureDialogBuilder;
    //添加图片
    private void addImage() {
        // Builds the picture dialog with three choices: gallery, camera and close. Each choice
        // dismisses the dialog after acting.
        pictureDialogBuilder = new PictureDialog.Builder(this);
        pictureDialog = pictureDialogBuilder.create();
        //相册
        pictureDialogBuilder.albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
				/* 使用Intent.ACTION_PICK这个Action */
                intent.setAction(Intent.ACTION_PICK);
				/* 从外部存储的图片库中选取 */
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 sends the picked gallery image to the crop step.
                startActivityForResult(intent, 2);
                pictureDialog.dismiss();
            }
        });
        //拍照
        pictureDialogBuilder.takePictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The camera path is only offered when external storage is mounted, because
                // takePhoto writes its output file there.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    takePhoto();
                } else {
                    Toast.makeText(ImageTextOnshowEditActivity.this, "没有SD卡", Toast.LENGTH_SHORT).show();
                }
                pictureDialog.dismiss();
            }
        });
        pictureDialogBuilder.dialogShareCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pictureDialog.dismiss();
            }
        });
        pictureDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 means the camera finished, 2 means a gallery pick, 200 means the crop
        // returned, and 21 means the preview returned.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The camera has written to the file behind uri, so that URI is handed to the crop
                // screen instead of any data in the result intent.
                if (resultCode == RESULT_OK) {
                    Intent takeintent = new Intent();
                    takeintent.setAction("com.android.camera.action.CROP");
                    takeintent.setDataAndType(uri, "image/*");

                    // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
                    takeintent.putExtra("crop", "true");

                    // aspectX , aspectY 是宽高的比例，这里设置的是4:3

                    takeintent.putExtra("aspectX", 4);
                    // The 4 by 3 aspect ratio matches the 400 by 300 output size requested just
                    // below.
                    takeintent.putExtra("aspectY", 3);

                    // outputX , outputY 是裁剪图片宽高

                    takeintent.putExtra("outputX", 400);
                    takeintent.putExtra("outputY", 300);

                    // return-data asks the crop screen to return the bitmap in the result extras
                    // under the key data, which the request-200 branch reads.
                    takeintent.putExtra("return-data", true);
                    startActivityForResult(takeintent, 200);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The gallery result carries the picked image URI in its data, which is
                    // cropped with the same settings as the camera path.
                    Uri selectedImage = data.getData();
                    Intent selectintent = new Intent();
                    selectintent.setAction("com.android.camera.action.CROP");
                    selectintent.setDataAndType(selectedImage, "image/*");
                    selectintent.putExtra("crop", "true");
                    selectintent.putExtra("aspectX", 4);
                    selectintent.putExtra("aspectY", 3);
                    selectintent.putExtra("outputX", 400);
                    selectintent.putExtra("outputY", 300);
                    selectintent.putExtra("return-data", true);
                    startActivityForResult(selectintent, 200);
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    // The cropped bitmap comes back in the data extra; without it the branch stops
                    // and imagepath keeps its old value.
                    Bitmap bmap = data.getParcelableExtra("data");
                    if (bmap == null) {
                        break;
                    }
                    // The current milliseconds give each saved crop its own file name, while the
                    // camera always overwrites the fixed camera.png.
                    String name = String.valueOf(System.currentTimeMillis());

                    File f1 = new File(
                            Environment.getExternalStorageDirectory()
                                    + "/wirelessdongguan/images/");
                    if (!f1.exists()) {
                        // Creates the images folder on first use so the file below can be opened.
                        f1.mkdirs();
                    }
                    File f = new File(
                            Environment.getExternalStorageDirectory()
                                    + "/wirelessdongguan/images/" + name
                                    + ".png");
                    try {
                        // A failure here is only logged; opening the stream below is still
                        // attempted.
                        f.createNewFile();
                    } catch (IOException e) {
                        Log.e("在保存图片时出错：", e.toString());
                    }
                    FileOutputStream fOut = null;
                    try {
                        fOut = new FileOutputStream(f);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // If the stream cannot be opened, the branch stops before imagepath is
                        // set, so the screen keeps its previous image.
                        break;
                    }
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    try {
                        fOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // imagepath is set only after the file is written, and onResume then decodes
                    // and shows it.
                    imagepath = Environment.getExternalStorageDirectory()
                            + "/wirelessdongguan/images/" + name + ".png";
                }
                break;

            case 21:
                // The preview screen signals submit with result code 21 rather than RESULT_OK. Any
                // other code leaves the form untouched.
                if(resultCode == 21){
                    // Repeats the preview checks because the fields are read again at submit time.
                    if(onshowAbstract.getText().toString().equals("") || onshowTitleEdit.getText().toString().equals("") ||onshowHostName.getText().toString().equals("")){
                        Toast.makeText(ImageTextOnshowEditActivity.this, "输入不为空~", Toast.LENGTH_SHORT).show();
                    }else{
                        // Only a strictly earlier end is rejected here; the end dialog already
                        // refuses equal values.
                        if(endDate.before(startDate)){
                            Toast.makeText(ImageTextOnshowEditActivity.this, "结束时间不得小于开始时间~", Toast.LENGTH_SHORT).show();
                        }else{
                            if (imagepath.equals("")){
                                Toast.makeText(ImageTextOnshowEditActivity.this, "首次发布图文直播请添加图片~", Toast.LENGTH_SHORT).show();
                            }else{
                                try {
                                    file = new File(imagepath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Sends the title, the user id, the abstract, the host name, both
                                // times in the same text format as the preview, and the cover
                                // file. The activity then closes right away without waiting for
                                // onAddImageTextOnshowListItemFinish.
                                imageTextOnShowService._addImageOnshowItem(onshowTitleEdit.getText().toString(),
                                        wirelessUser.userId,
                                        onshowAbstract.getText().toString(),
                                        onshowHostName.getText().toString(),
                                        (startDate.getYear() + 1900) + "-" + Conver.formatNumber("" + (startDate.getMonth() + 1))
                                                + "-" + Conver.formatNumber("" + startDate.getDate()) + " " + Conver.formatNumber("" + startDate.getHours()) + ":"
                                                + Conver.formatNumber("" + startDate.getMinutes()),
                                        (endDate.getYear() + 1900) + "-" + Conver.formatNumber("" + (endDate.getMonth() + 1))
                                                + "-" + Conver.formatNumber("" + endDate.getDate()) + " " + Conver.formatNumber("" + endDate.getHours()) + ":"
                                                + Conver.formatNumber("" + endDate.getMinutes()),
                                        file, 1, -1, -1);
                                finish();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    //拍照接口
    private void takePhoto() {
        // 获取系统的拍照功能
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f1 = new File(
                    Environment.getExternalStorageDirectory()
                            + "/wirelessdongguan/images/");
            if (!f1.exists()) {
                f1.mkdirs();
            }
            File out = new File(
                    Environment.getExternalStorageDirectory()
                            + "/wirelessdongguan/images/", "camera.png");
            // The URI is stored in the field because the camera result does not return it and the
            // request-code-1 branch needs it for cropping.
            uri = Uri.fromFile(out);
            // EXTRA_OUTPUT makes the camera write the full image to that file, which is later
            // overwritten by each new capture.
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
            // 最后一个参数是请求码, 用来标记这个动作
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Any failure while preparing or launching the camera is only printed, and no result
            // will arrive for request code 1.
            e.printStackTrace();
        }
    }
    /**
     * Closes the screen without submitting, so any typed text and chosen image are dropped.
     */
    public void backBtn(View v) {
        finish();
    }

    private void showMsg(final String msg) {
        // Posts the toast to the UI thread so the service callbacks can call this from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(ImageTextOnshowEditActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestFailed(int statusCode, int tag) {
        // Matches the tag against the ordinal of the service's request-type enum. Only these four
        // request types show a message; failures of other requests, such as the host list, pass
        // silently.
        if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_ITEM.ordinal()) {
            showMsg("添加失败，请检查网络~");
        }else if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_INTERACT.ordinal()) {//评论出错
            showMsg("评论失败，请检查网络~");
        }else if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.SET_IMAGETEXTONSHOW_LIVECAST.ordinal()) {
            showMsg("设置失败，请检查网络~");
        }else if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.GET_IMAGETEXTONSHOW_LIVECAST_STATES.ordinal()) {
            showMsg("获取状态失败，请检查网络~");
        }
    }

    /**
     * This response and the other empty callbacks below are required by the handler interface, and
     * their data is ignored on this screen.
     */
    @Override
    public void onInOutImageTextOnshowFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowInteractFinish(JSONObject response) {

    }

    @Override
    public void onGetImagetextOnshowListFinish(JSONObject response, int type) {
        // A status of "0000" is treated as success, and the count field becomes the published
        // number shown in the host panel.
        if (response.optString("status")
                .equals("0000")) {
            publishNum.setText(response.optInt("count")+"");
        }else{
            showMsg("加载失败,请下拉重试~");
        }
    }

    @Override
    public void onUploadPicsFileFinish(JSONObject response) {

    }

    @Override
    public void onAddImageTextOnshowListItemFinish(JSONObject response) {
        // On a successful add, imagepath is cleared, the keyboard is hidden if a decor view
        // exists, and a broadcast with the action ImageTextOnshowFragment.flag2 goes to any
        // receiver registered for it before the screen closes.
        if (response.optString("status")
                .equals("0000")) {
            showMsg("添加成功～");
            imagepath = "";
            // 隐藏软键盘
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(ImageTextOnshowFragment.flag2);
                    sendBroadcast(intent);
                }
            });
            finish();
        }
    }

    @Override
    public void onSetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowLivecastStatesFinish(JSONObject response) {

    }

    @Override
    public void onGetImageTextOnshowInteractFinish(JSONObject response) {

    }

    /**
     * The livecast info response is ignored, so nothing from the livecastId request in onCreate
     * changes this form.
     */
    @Override
    public void onGetImageTextOnshowInfoFinish(JSONObject response) {

    }
}
