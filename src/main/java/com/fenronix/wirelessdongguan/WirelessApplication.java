/*
 * Application subclass that, after the base class's own setup, initialises the shared image-loader
 * singleton with its default configuration so any screen can load images through it.
 */
package com.fenronix.wirelessdongguan;

import com.activeandroid.app.Application;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口:初始化数据库(ActiveAndroid)和图片加载器,各界面直接使用 ImageLoader.getInstance()
 */
public class WirelessApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
