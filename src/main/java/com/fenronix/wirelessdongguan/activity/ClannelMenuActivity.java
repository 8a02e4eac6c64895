/*
 * Displays the activity_clannel_menu layout: onCreate sets the content view and then runs
 * initView, whose body is empty.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenronix.wirelessdongguan.R;

public class ClannelMenuActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clannel_menu);
		initView();
	}

	private void initView() {
		
	}
	
	private void initData() {
		
	}
}
