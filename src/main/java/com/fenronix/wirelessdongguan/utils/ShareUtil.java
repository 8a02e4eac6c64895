/*
 * Builds share actions with the Umeng ShareAction API from a URL, title, description and optional
 * image. It either opens a board limited to four platforms or shares straight to one platform.
 * Every action goes through action(), which attaches the shared listener that toasts the outcome.
 * All state is static: getInstance stores the Activity in mActivity, and the share methods and
 * toasts read it, so getInstance must run before any share call.
 */
package com.fenronix.wirelessdongguan.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：分享面板（微信、朋友圈、QQ、QQ空间）或直接分享到某个平台
 */
public class ShareUtil
{
    private static ShareUtil shareUtil;
    /**
     * Overwritten on every getInstance call, so images, actions and toasts use the Activity passed
     * most recently.
     */
    private static Activity mActivity;

    private static UMShareListener umShareListener = new UMShareListener()
    {
        @Override
        public void onResult(SHARE_MEDIA platform)
        {
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform)
        {
            Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    public static ShareUtil getInstance(Activity activity)
    {
        mActivity = activity;
        if (shareUtil == null)
        {
            shareUtil = new ShareUtil();
        }
        return shareUtil;
    }

    public static void shareBoardShow(String url, String title, String desc, String img)
    {
        // An empty or null img gives a null media argument rather than a UMImage.
        boardAction(url, title, desc, TextUtils.isEmpty(img) ? null : new UMImage(mActivity, img)).open();
    }

    /**
     * 没有网络图片时用本地图片 res
     */
    public static void shareBoardShow(String url, String title, String desc, String img, int res)
    {
        // When img is empty the local drawable res is used instead, so this board always carries
        // an image.
        boardAction(url, title, desc, TextUtils.isEmpty(img) ? new UMImage(mActivity, res) : new UMImage(mActivity, img)).open();
    }

    public static void shareSingleShow(String url, String title, String desc, String img, SHARE_MEDIA platform)
    {
        // Skips the board: setPlatform picks the single target and share() sends at once.
        action(url, title, desc, TextUtils.isEmpty(img) ? null : new UMImage(mActivity, img)).setPlatform(platform).share();
    }

    private static ShareAction boardAction(String url, String title, String desc, UMImage image)
    {
        return action(url, title, desc, image).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    private static ShareAction action(String url, String title, String desc, UMImage image)
    {
        return new ShareAction(mActivity).withTitle(title).withText(desc).withTargetUrl(url).withMedia(image).setCallback(umShareListener);
    }
}
