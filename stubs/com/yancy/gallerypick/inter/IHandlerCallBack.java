/*
 * Stand-in for GalleryPick's IHandlerCallBack (com.yancy.gallerypick.inter); see config.GalleryPick.
 */
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
