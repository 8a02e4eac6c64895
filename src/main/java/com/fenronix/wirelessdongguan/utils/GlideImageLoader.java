/*
 * Adapts Glide to the gallery picker's image loader interface, loading each path center-cropped
 * into the given view.
 */
package com.fenronix.wirelessdongguan.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;

/**
 * 相册（GalleryPick）用 Glide 加载图片
 */
public class GlideImageLoader implements ImageLoader
{
    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height)
    {
        // The width and height arguments are ignored, and Glide sizes the image from the target
        // view.
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
