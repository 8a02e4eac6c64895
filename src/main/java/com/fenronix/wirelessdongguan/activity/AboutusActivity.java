/*
 * Shows an about screen that puts the installed version name into a label and gives each entry a
 * destination. The website and phone entries hand off to other apps. The user agreement, about
 * page and version row each open WebsiteActivity with a "website" URL and a "title" in the extras,
 * then log an "otherWeb" event with MobclickAgent. onCreate sets the layout before any
 * findViewById lookup, and onResume/onPause report the screen's session to MobclickAgent.
 */
package com.fenronix.wirelessdongguan.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronix.wirelessdongguan.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * 关于我们
 * 
 */
public class AboutusActivity extends Activity {
	private Button userAgreement;// 用户协议
	private Button aboutWirelessDongguan;// 关于我们
	private TextView versonText;// 版本号显示
	private TextView webSite;//网站链接
	private TextView phoneContact;//电话联系
	/**
	 * Looked up later in onCreate than the other views, just before its click listener is set.
	 */
	private RelativeLayout versionLayout;//版本号，点击进入app下载页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		// Tells PushAgent the app has started, each time this screen is created.
		PushAgent.getInstance(this).onAppStart();

		userAgreement = (Button) findViewById(R.id.userAgreement);
		aboutWirelessDongguan = (Button) findViewById(R.id.aboutWirelessDongguan);
		versonText = (TextView) findViewById(R.id.versonText);
		webSite = (TextView) findViewById(R.id.webSite);
		phoneContact = (TextView) findViewById(R.id.phoneContact);
		
		// Reads versionName for this app's own package with flags 0; if the lookup throws, the
		// exception is swallowed and the label keeps its previous text.
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			versonText.setText("示例应用V"+versionName);
		} catch (Exception e) {
			
		}
		
		//打开网站
		webSite.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.news-portal.example/"));
				startActivity(intent);
			}
		});
		
		//电话联系我们
		phoneContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only fills the number into the dialer, and the user still places the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"000000000000"));
				startActivity(intent);
			}
		});
		

		//用户协议
		userAgreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AboutusActivity.this,
						WebsiteActivity.class);
				// The extras carry the page under "website" and its heading under "title"; the
				// other two WebsiteActivity entries use the same keys.
				Bundle bundle = new Bundle();
				bundle.putString("website",
						"http://service.news-portal.example/AppService/app/userAgreement.html");
				bundle.putString("title", "用户协议");
				intent.putExtras(bundle);
				startActivity(intent);
				
				//友盟统计其他网页
				HashMap<String, String> map_value = new HashMap<String, String>();
				// The map is logged with a count of 1 under the shared "otherWeb" event id, so the
				// three WebsiteActivity entries are told apart only by these values.
				map_value.put("其他网页", "用户协议"); // 参数必须是字符串
				map_value.put("其他网页URL", "http://service.news-portal.example/AppService/app/userAgreement.html");
				MobclickAgent.onEventValue(AboutusActivity.this, "otherWeb", map_value, 1);
			}
		});

		// 关于我们
		aboutWirelessDongguan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AboutusActivity.this,
						WebsiteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("website",
						"http://z.news-portal.example/2017/about/mobile.shtml");
				bundle.putString("title", "关于我们");
				intent.putExtras(bundle);
				startActivity(intent);
				
				//友盟统计其他网页
				HashMap<String, String> map_value = new HashMap<String, String>();
				map_value.put("其他网页", "关于我们"); // 参数必须是字符串
				map_value.put("其他网页URL", "http://service.news-portal.example/2017/about/mobile.shtml");
				MobclickAgent.onEventValue(AboutusActivity.this, "otherWeb", map_value, 1);
			}
		});
		
		//版本号，点击进入app下载页
		versionLayout = (RelativeLayout) findViewById(R.id.versionLayout);
		versionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AboutusActivity.this,
						WebsiteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("website",
						"http://zhushou.360.cn/detail/index/soft_id/3062633?recrefer=SE_D_%E4%B8%9C%E8%8E%9E%E9%98%B3%E5%85%89%E7%BD%91");
				bundle.putString("title", "app下载");
				intent.putExtras(bundle);
				startActivity(intent);
				
				//友盟统计其他网页
				HashMap<String, String> map_value = new HashMap<String, String>();
				map_value.put("其他网页", "app下载页面"); // 参数必须是字符串
				map_value.put("其他网页URL", "http://zhushou.360.cn/detail/index/soft_id/3062633?recrefer=SE_D_%E4%B8%9C%E8%8E%9E%E9%98%B3%E5%85%89%E7%BD%91");
				MobclickAgent.onEventValue(AboutusActivity.this, "otherWeb", map_value, 1);
			}
		});
		
	}

	/**
	 * Closes this screen; the View parameter gives it the signature of a click handler.
	 */
	public void backBtn(View v) {
		finish();
	}
	//友盟统计SDK
    protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause so the time spent on this screen is
		// measured.
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
