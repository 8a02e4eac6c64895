/*
 * Stand-in for Umeng social share's UMImage (com.umeng.socialize.media): the picture of a share, a web
 * address or a resource of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {
    private final Uri uri;

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public UMImage(Context context, int resId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public Uri asUri() {
        return uri;
    }
}
