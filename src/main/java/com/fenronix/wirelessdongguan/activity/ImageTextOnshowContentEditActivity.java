package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.domin.WirelessUser;
import com.fenronix.wirelessdongguan.httpservice.ImageTextOnShowService;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 在直播间发表文字或图片
 * type为1时是主持人在直播栏目发表(文字1,图片2),否则是互动(文字3,图片4)
 */
public class ImageTextOnshowContentEditActivity extends Activity implements ImageTextOnShowService.ImageTextOnShowHandler {
	private ImageTextOnShowService imageTextOnShowService;
	private EditText contentEdit;
	private ImageView contentImage;
	private TextView sendBtn;
	private int type, hostId, livecastId;
	private File imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_text_onshow_content_edit);
		PushAgent.getInstance(this).onAppStart();
		type = getIntent().getExtras().getInt("type");
		hostId = getIntent().getExtras().getInt("hostId");
		livecastId = getIntent().getExtras().getInt("livecastId");
		imageTextOnShowService = new ImageTextOnShowService(this);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		contentImage = (ImageView) findViewById(R.id.contentImage);
		contentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 去本地相册
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 3);
			}
		});
		sendBtn = (TextView) findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String text = contentEdit.getText().toString();
		if (text.trim().equals("") && imageFile == null) {
			Toast.makeText(getApplicationContext(), "输入不为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		WirelessUser wirelessUser = WirelessUser.currentUser();
		if (wirelessUser == null) {
			startActivity(new Intent(this, LoginActivity.class));
			Toast.makeText(getApplicationContext(), "登录之后方可发表！", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean host = type == 1 && wirelessUser.userId == hostId;
		sendBtn.setEnabled(false);
		if (imageFile != null) {
			ArrayList<File> files = new ArrayList<File>();
			files.add(imageFile);
			imageTextOnShowService._addImageTextOnshowInteract(files, wirelessUser.userId, wirelessUser.name, host ? 2 : 4, livecastId, text);
		} else {
			imageTextOnShowService._addImageTextOnshowInteract(null, wirelessUser.userId, wirelessUser.name, host ? 1 : 3, livecastId, text);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
			Uri originalUri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				imageFile = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
				cursor.close();
			} else {
				imageFile = new File(originalUri.getPath());
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			contentImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options));
		}
	}

	public void backBtn(View v) {
		finish();
	}

	private void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ImageTextOnshowContentEditActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onAddImageTextOnshowInteractFinish(JSONObject response) {
		sendBtn.setEnabled(true);
		if (response.optString("status").equals("0000")) {
			showMsg("发送成功，后台审核中～");
			finish();
		} else {
			showMsg("发送失败，请重试~");
		}
	}

	@Override
	public void onRequestFailed(int statusCode, int tag) {
		if (tag == ImageTextOnShowService.ImageTextOnShowRequestType.ADD_IMAGETEXTONSHOW_INTERACT.ordinal()) {
			sendBtn.setEnabled(true);
			showMsg("发送失败，请检查网络连接状况~");
		}
	}

	@Override
	public void onGetImagetextOnshowListFinish(JSONObject response, int hostId) {}
	@Override
	public void onGetImageTextOnshowInteractFinish(JSONObject response) {}
	@Override
	public void onSetImageTextOnshowLivecastStatesFinish(JSONObject response) {}
	@Override
	public void onGetImageTextOnshowLivecastStatesFinish(JSONObject response) {}
	@Override
	public void onGetImageTextOnshowInfoFinish(JSONObject response) {}
	@Override
	public void onUploadPicsFileFinish(JSONObject response) {}
	@Override
	public void onAddImageTextOnshowListItemFinish(JSONObject response) {}
	@Override
	public void onAddImageTextOnshowLivecastChangeLikeCountFinish(JSONObject response) {}
	@Override
	public void onInOutImageTextOnshowFinish(JSONObject response) {}
}
