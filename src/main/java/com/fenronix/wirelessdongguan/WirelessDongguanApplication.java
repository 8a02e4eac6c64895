package com.fenronix.wirelessdongguan;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：打开数据库（ActiveAndroid），初始化图片加载器，各页面直接使用 ImageLoader.getInstance()
 */
public class WirelessDongguanApplication extends com.activeandroid.app.Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
