/*
 * Stand-in for GalleryPick's ImageLoader (com.yancy.gallerypick.inter): how the picker screen would draw a
 * thumbnail; the app gives it its Glide loader. See config.GalleryPick.
 */
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);
}
