package com.fenronix.wirelessdongguan.utils;

/**
 * 图片以圆形显示（头像）
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer
{
}
