/*
 * Shows the album picker screen: a titled grid filled by FolderAdapter, plus a cancel button and
 * the back key, both of which close the screen.
 */
package com.fenronix.wirelessdongguan.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.fenronix.wirelessdongguan.photo.adapter.FolderAdapter;
import com.fenronix.wirelessdongguan.photo.util.PublicWay;

/**
 * 选择相册界面
 */
public class ImageFile extends Activity {
	
	private Context mContext;
	private FolderAdapter folderAdapter;
	private Button bt_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plugin_camera_image_file);
		// Adds this activity to the shared PublicWay.activityList as it is created.
		PublicWay.activityList.add(this);
		
		mContext = this;
		bt_cancel = (Button) findViewById(R.id.cancel);
		bt_cancel.setOnClickListener(new CancelListener());
		GridView gridView = (GridView) findViewById(R.id.fileGridView);

		TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
		headerTitle.setText("选择相册");
		
		// The adapter gets this activity as its context and supplies every cell of the grid.
		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
	}
	
	private class CancelListener implements View.OnClickListener{//取消按钮的监听
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK )) {
			finish();
		}
		// Returns true for every key, so only back has any effect here and no key press reaches
		// the default Activity handling.
		return true;
	}

}
