/*
 * Lets the logged-in user change their nickname, password and avatar, view the avatar full screen,
 * open the phone-number change screen, and log out. onCreate loads the current WirelessUser into
 * the shared wirelessUser field, and initView fills the form from it. Saving and avatar uploads go
 * through ChangeUserInfoService, which reports back through the handler methods at the end; those
 * methods update wirelessUser and save it. An avatar change is a chain of activity results: the
 * camera (request 1) or the gallery (request 2) leads to a crop step (request 200). The cropped
 * bitmap is written as a PNG to external storage and then uploaded. On API 23 and later, the
 * camera also needs a permission round trip through onRequestPermissionsResult.
 */
package com.fenronix.wirelessdongguan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.component.CommonDialog;
import com.fenronix.wirelessdongguan.component.PictureDialog;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.fragment.ImageTextOnshowFragment;
import com.fenronix.wirelessdongguan.httpservice.ChangeUserInfoService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 类说明：修改用户信息Activity 1.进来之后,如果是普通用户登陆,模型会自动填充登陆用户的基本信息 2.对于密码修改,如果新密码与确认密码一致,会提交修改 3.更新头像功能可用
 */
public class ChangeUserInfoActivity extends Activity implements
		ChangeUserInfoService.ChangeUserInfoServiceHandler {
	private ImageView headImage; // 头像
	private ImageView clearNick, clearCurrentPsw, clearNewPsw, clearCheckPsw; // 擦除圆圈按钮

	private EditText nickNameEdit, currentPsw, newPsw, checkPsw; // 修改昵称，密码编辑框
	private TextView nowPhoneNum; // 显示当前已绑定电话
	private RelativeLayout changeHeadImageLayout; // 显示修改头像对话框按钮
	private RelativeLayout personalLogoutBtn;
	private Button saveBtn; // 保存修改
	/**
	 * The logged-in user, or null when nobody is logged in. Several click handlers refresh it from
	 * WirelessUser.currentUser(), and saveBtn and the service callbacks read it and save changes
	 * to it. Only initView and the headImage click check it for null; the other paths assume a
	 * logged-in user.
	 */
	WirelessUser wirelessUser;
	/**
	 * The picture and confirm dialogs and their builders are rebuilt on each click, so every click
	 * gets fresh listeners.
	 */
	PictureDialog.Builder pictureDialogBuilder;
	Dialog pictureDialog;
	CommonDialog.Builder commonDialogBuilder;
	CommonDialog commonDialog;
	DisplayImageOptions options; // ImageLoader显示配置
	/**
	 * Created with this activity as its handler, so its results arrive in onRequestFailed and the
	 * on...Finish methods below.
	 */
	ChangeUserInfoService changeUserInfoService; // 修改用户信息Service

	private RelativeLayout changePhoneNumLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_userinfo);
		// 监测APP应用打开
		PushAgent.getInstance(this).onAppStart();
		// May be null; in that case initView leaves the form empty.
		wirelessUser = WirelessUser.currentUser(); // 获取当前登陆用户的模型
		changeUserInfoService = new ChangeUserInfoService(this);
		initView();// 初始化布局
		// Caches in memory and on disc, and shows the same placeholder while loading, for an empty
		// URL and on failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.change_userinfo_headimage)
				.showImageForEmptyUri(R.mipmap.change_userinfo_headimage)
				.showImageOnFail(R.mipmap.change_userinfo_headimage)
				.cacheInMemory(true).cacheOnDisc(true).build(); // 初始化options

	}

	/**
	 * 方法说明：初始化布局
	 */
	private void initView() {
		changeHeadImageLayout = (RelativeLayout) findViewById(R.id.changeHeadImageLayout);
		changeHeadImageLayout.setOnClickListener(onClickListener);

		headImage = (ImageView) findViewById(R.id.headImage);
		headImage.setOnClickListener(onClickListener); // 点击后访问/显示服务器图片
		
		nickNameEdit = (EditText) findViewById(R.id.nickNameEdit);
		currentPsw = (EditText) findViewById(R.id.currentPsw);
		newPsw = (EditText) findViewById(R.id.newPsw);
		checkPsw = (EditText) findViewById(R.id.checkPsw);
		nowPhoneNum = (TextView) findViewById(R.id.nowPhoneNum);

		clearNick = (ImageView) findViewById(R.id.clearNick);
		clearNick.setOnClickListener(onClickListener); // 擦除按钮监听
		clearCurrentPsw = (ImageView) findViewById(R.id.clearCurrentPsw);
		clearCurrentPsw.setOnClickListener(onClickListener);
		clearNewPsw = (ImageView) findViewById(R.id.clearNewPsw);
		clearNewPsw.setOnClickListener(onClickListener);
		clearCheckPsw = (ImageView) findViewById(R.id.clearCheckPsw);
		clearCheckPsw.setOnClickListener(onClickListener);

		saveBtn = (Button) findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(onClickListener); // 修改后的保存按钮

		// 界面初始化的内容的时候，填充成登陆用户信息
		if (wirelessUser != null) {
			nickNameEdit.setText(wirelessUser.name);
			// 下载头像并显示到界面上
			ImageLoader.getInstance().displayImage(wirelessUser.headPhotoUrl,
					headImage, options);
			nowPhoneNum.setText(wirelessUser.userTel);

			// Only loginType 0 opens the avatar and phone-number changes below, so a loginType 1
			// user can look but cannot save. Any other value keeps the save button.
			if (wirelessUser.loginType == 1) { // 对于阳光网登陆用户，限制其修改自己的用户信息
				saveBtn.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "阳光网用户登录，请到阳光网网站修改资料~",
						Toast.LENGTH_LONG).show();
			}

		}

		personalLogoutBtn = (RelativeLayout) findViewById(R.id.personalLogoutBtn);
		personalLogoutBtn.setOnClickListener(onClickListener);

		changePhoneNumLayout = (RelativeLayout) findViewById(R.id.changePhoneNumLayout);
		changePhoneNumLayout.setOnClickListener(onClickListener);
	}

	/**
	 * The public (View) signature is the form a layout onClick attribute calls.
	 */
	public void backBtn(View v) { // 返回按钮
		this.finish();
	}

	// 点击响应事件
	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.saveBtn:
				saveBtn();
				break;
			case R.id.changeHeadImageLayout:
				// Re-reads the user on each click so that changes saved since onCreate are seen.
				wirelessUser = WirelessUser.currentUser();
				if (wirelessUser.loginType == 0) { // 只对普通用户开放修改头像功能
					pictureDialogBuilder = new PictureDialog.Builder(
							ChangeUserInfoActivity.this);
					// The dialog is created first so that each handler below can dismiss it
					// through the captured reference.
					pictureDialog = pictureDialogBuilder.create();
					pictureDialogBuilder.albumLayout
							.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View arg0) { // 选择相册响应事件
									pictureChoose();
									pictureDialog.dismiss();
								}
							});
					pictureDialogBuilder.takePictureLayout
							.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View arg0) { // 点击拍照响应事件
									// The camera path needs mounted external storage because
									// takePhoto writes the shot to a file there.
									String state = Environment
											.getExternalStorageState();
									// 如果没有SD卡
									if (!state
											.equals(Environment.MEDIA_MOUNTED)) {
										Toast.makeText(
												ChangeUserInfoActivity.this,
												"没有SD卡", Toast.LENGTH_SHORT)
												.show();
									} else { // 有SD卡
										// 使用系统自带的方式进行拍照功能，通过Activity返回接收图片
										takePhoto();
									}
									pictureDialog.dismiss();
								}
							});
					pictureDialogBuilder.dialogShareCloseBtn
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View arg0) { // 点击关闭对话框
									pictureDialog.dismiss();
								}
							}); // 加载监听事件
					pictureDialog.show();
				}
				break;
			case R.id.headImage: // 点击头像，显示头像
				wirelessUser = WirelessUser.currentUser();
				if (wirelessUser == null) { // 没登陆
					Intent intent = new Intent(ChangeUserInfoActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else { // 已登陆进入图片轮播页
					// ShowHeadImageActivity takes a list of URLs plus a start index; here the list
					// holds one avatar and the index is 0.
					ArrayList<String> imageDataSources = new ArrayList<String>();
					imageDataSources.add(wirelessUser.headPhotoUrl);
					Intent intent = new Intent(ChangeUserInfoActivity.this,
							ShowHeadImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("avatars", imageDataSources);
					bundle.putInt("position", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.clearNick: // 清空昵称编辑框
				nickNameEdit.setText("");
				break;
			case R.id.clearCurrentPsw: // 清空当前密码编辑框
				currentPsw.setText("");
				break;
			case R.id.clearNewPsw: // 清空新密码编辑框
				newPsw.setText("");
				break;
			case R.id.clearCheckPsw: // 清空确认密码编辑框
				checkPsw.setText("");
				break;
			case R.id.changePhoneNumLayout: // 进入修改电话号码页
				wirelessUser = WirelessUser.currentUser();
				if (wirelessUser.loginType == 0) {
					Intent intent = new Intent(ChangeUserInfoActivity.this,
							GetVerificationcodeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.personalLogoutBtn:
				commonDialogBuilder = new CommonDialog.Builder(
						ChangeUserInfoActivity.this, 0);
				commonDialog = commonDialogBuilder.create();
				commonDialogBuilder.title.setText("确认退出吗？");

				commonDialogBuilder.okText
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// After removing the stored user, two broadcasts tell listeners
								// about the logout: the first carries isshow=false on the
								// ImageTextOnshowFragment.flag1 action, and the second uses the
								// "com.add.imagetextonshow" action. The activity then closes.
								WirelessUser.removeUser(); // 将当前用户删除
								Intent intent = new Intent();
								intent.putExtra("isshow", false);// 将标签变为登录
								intent.setAction(ImageTextOnshowFragment.flag1);
								sendBroadcast(intent);

								Intent intent3 = new Intent(
										"com.add.imagetextonshow");
								sendBroadcast(intent3);

								commonDialog.dismiss();

								ChangeUserInfoActivity.this.finish();
							}
						});
				commonDialogBuilder.cancleText
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								commonDialog.dismiss();
							}
						});
				// Centres the dialog in its window before showing it.
				Window dialogWindow = commonDialog.getWindow();
				WindowManager.LayoutParams lp = commonDialog.getWindow()
						.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				commonDialog.getWindow().setAttributes(lp);
				commonDialog.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() { // 重写父类方法
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 申请拍照相关权限的请求码
	private static final int takephotoGranted = 1;

	/**
	 * 申请权限回调函数
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case takephotoGranted: // 权限全部获取后直接调用相机，否则提示用户
			// Starts true only when results exist, so an empty array, as for a cancelled request,
			// counts as denied. Example: [GRANTED, DENIED] turns false in the loop.
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
			if (granted) {
				// takePhoto checks both permissions again; once they are granted it goes straight
				// to the camera.
				takePhoto();
			} else {
				Toast.makeText(ChangeUserInfoActivity.this,
						"您拒绝了获取到相机权限,请手动获取或重装软件", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}

	@Override
	protected void onPause() { // 重写父类方法
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 方法说明：打开相册
	 */
	private void pictureChoose() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2 sends the picked image to the gallery branch of onActivityResult.
		startActivityForResult(intent, 2);
	}

	/**
	 * Output file of the camera shot. takePhoto sets it, and onActivityResult case 1 reads it to
	 * start the crop.
	 */
	private Uri uri;

	/**
	 * 方法说明：拍照
	 */
	private void takePhoto() {
		// 在API 23时必须申请获取写入手机本地文件权限和相机权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Both camera and write-storage permissions are needed; if either is missing, both are
			// requested.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				try {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// A fixed name in the storage root, so each new shot overwrites the previous
					// camera.jpg.
					File out = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
					uri = Uri.fromFile(out);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					// Request code 1 sends the result to the camera branch of onActivityResult.
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String[] mPermissionList = new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA };
				ActivityCompat.requestPermissions(this, mPermissionList, takephotoGranted);
			}
		} else {
			// Below API 23 these permissions are granted at install time, so the camera starts
			// directly.
			try {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File out = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
				uri = Uri.fromFile(out);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 方法说明：保存按钮响应，更新用户相关信息（如有改变）
	 */
	public void saveBtn() {
		// The nickname is sent only when the text differs from the stored name. One tap can send
		// both a nickname request and a password request, and each success callback finishes the
		// activity.
		if (!nickNameEdit.getText().toString().equals(wirelessUser.name)) { // 修改昵称，需做修改昵称操作
			changeUserInfoService._changeUserInfo(wirelessUser.userId,
					"username", nickNameEdit.getText().toString());
		}
		// Any non-empty field among the three starts the password flow. Example: new "abc" and
		// confirm "abd" only shows the toast. If only the current password is filled, the two
		// empty fields still match, and the request goes out with an empty new password.
		if (!currentPsw.getText().toString().equals("")
				|| !newPsw.getText().toString().equals("")
				|| !checkPsw.getText().toString().equals("")) { // 一旦有密码的东西填了，即可认为要修改密码
			if (newPsw.getText().toString()
					.equals(checkPsw.getText().toString())) {
				// Argument order is the user id, then the new password, then the current password.
				changeUserInfoService._changePswInfo(wirelessUser.userId,
						newPsw.getText().toString(), currentPsw.getText()
								.toString());
			} else {
				Toast.makeText(getApplicationContext(), "两次密码输入不正确！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts the toast with runOnUiThread so that service callbacks can call this from any thread.
	 */
	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		// Every failure shows the same message, whatever the statusCode or tag.
		showMsg("修改失败，请重试！");
	}

	@Override
	public void onChangeHeadImageFinish(JSONObject response) {
		// Status "0000" means success. On any other status this callback shows nothing. On success
		// the new URL is stored on the user and the avatar is shown again.
		if (response.optString("status").equals("0000")) {
			showMsg("头像修改成功！");
			String headPhotoUrl = response.optString("headPhotoUrl");
			wirelessUser.headPhotoUrl = headPhotoUrl;
			wirelessUser.save();
			ImageLoader.getInstance().displayImage(wirelessUser.headPhotoUrl,
					headImage, options); // 刷新头像
		}
	}

	@Override
	public void onchangeUserInfoFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			showMsg("昵称修改成功！");
			// The nickname is taken from the response's "value" field, not from the edit box.
			String nickName = response.optString("value");
			wirelessUser.name = nickName;
			wirelessUser.save();
			finish();
		}
	}

	@Override
	public void onchangePswFinish(JSONObject response) {
		if (response.optString("status").equals("0000")) {
			showMsg("密码修改成功！");
			// The stored password is read from the edit box, which still holds the submitted text
			// because the activity is still open.
			wirelessUser.password = newPsw.getText().toString();
			wirelessUser.save();
			finish();
		} else { // 修改密码失败，显示服务器返回的信息
			// On failure, the server's resMsg text is shown as is.
			showMsg(response.optString("resMsg"));
		}
	}

	@Override
	public void onchangePhoneNumFinish(JSONObject response) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// EXTRA_OUTPUT was set, so the photo is in the uri file and data is not read here.
			if (resultCode == RESULT_OK) {
				Intent takeintent = new Intent();
				// Asks for a square 1:1 crop at 300x300. Because return-data is true, the cropped
				// bitmap comes back in the result's "data" extra instead of a file.
				takeintent.setAction("com.android.camera.action.CROP");
				takeintent.setDataAndType(uri, "image/*");
				takeintent.putExtra("crop", "true");
				takeintent.putExtra("aspectX", 1); // X方向的比例
				takeintent.putExtra("aspectY", 1); // Y方向的比例
				takeintent.putExtra("outputX", 300); // 返回的bitmap宽度
				takeintent.putExtra("outputY", 300); // 返回的bitmap高度
				takeintent.putExtra("return-data", true); // 返回bitmap数据
				startActivityForResult(takeintent, 200); // 跳转到裁剪页面
			}
			break;
		case 2: // 从相册选择图片
			if (resultCode == RESULT_OK) {
				// A gallery result carries the picked image's Uri in data, and that Uri is passed
				// on to the same crop step.
				Uri selectedImage = data.getData();
				Intent selectintent = new Intent();
				selectintent.setAction("com.android.camera.action.CROP");
				selectintent.setDataAndType(selectedImage, "image/*");
				selectintent.putExtra("crop", "true");
				selectintent.putExtra("aspectX", 1); // X方向的比例
				selectintent.putExtra("aspectY", 1); // Y方向的比例
				selectintent.putExtra("outputX", 300); // 返回的bitmap宽度
				selectintent.putExtra("outputY", 300); // 返回的bitmap高度
				selectintent.putExtra("return-data", true); // 返回bitmap数据
				startActivityForResult(selectintent, 200); // 跳转到裁剪页面
			}
			break;
		case 200: // 裁剪图片
			if (resultCode == RESULT_OK) {
				// The bitmap is written to head_image.png in the storage root, and the same path
				// is then opened as a File and uploaded with the user id. The server's answer
				// arrives in onChangeHeadImageFinish.
				Bitmap bmap = data.getParcelableExtra("data"); // 获得图片的bitmap对象
				saveMyBitmap("head_image", bmap);
				String newPicPath = Environment.getExternalStorageDirectory() + "/head_image.png";
				File file = null;
				try {
					file = new File(newPicPath);
				} catch (Exception e) {
				}
				changeUserInfoService._changeHeadImage(file, wirelessUser.userId); // 将修改好的头像图片上传服务器
			}
			break;
		}
	}

	/**
	 * 方法说明：将bitmap文件保存到本地文件中
	 * 
	 * @param bitName 文件名（不含扩展名）
	 * @param mBitmap 要保存的图片
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		// The path is the storage root, "/", the name and ".png"; "head_image" gives the same path
		// that onActivityResult case 200 uploads.
		File f = new File(Environment.getExternalStorageDirectory() + "/" + bitName + ".png");
		try {
			// A createNewFile failure is only logged, and the stream below is still opened.
			f.createNewFile();
		} catch (IOException e) {
			Log.e("在保存图片时出错：", e.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, nothing is written.
			return;
		}
		// PNG is lossless, so the quality value 100 has no effect on the output.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
	}
}
