/*
 * Stand-in for Umeng social share's UMShareAPI (com.umeng.socialize). The real one takes the answer that
 * the WeChat or QQ app sends back through onActivityResult; the system share sheet of this stand-in
 * answers through the ShareAction listener instead, so there is nothing to take here.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
