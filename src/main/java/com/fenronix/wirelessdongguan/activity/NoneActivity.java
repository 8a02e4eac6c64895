/*
 * Placeholder screen that shows a static layout; its back handler simply closes it.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenronix.wirelessdongguan.R;

/**
 * 暂未开放的功能
 */
public class NoneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_none);
	}

	public void backBtn(View v) {
		finish();
	}
}
