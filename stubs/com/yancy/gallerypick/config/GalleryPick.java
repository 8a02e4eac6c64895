/*
 * Stand-in for GalleryPick's GalleryPick (com.yancy.gallerypick.config), an image-picker screen library that
 * no registry serves. open() picks, without a screen, the image files of the device's pictures folder
 * (newest first, as many as the config allows) and tells the config's callback in the library's order:
 * onStart, then onSuccess with the paths (onCancel when there are none, onError when the folder can't be
 * read), then onFinish.
 */
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.os.Environment;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GalleryPick {
    private static GalleryPick instance;
    private GalleryConfig galleryConfig;

    public static synchronized GalleryPick getInstance() {
        if (instance == null) {
            instance = new GalleryPick();
        }
        return instance;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public void open(Activity activity) {
        IHandlerCallBack callBack = galleryConfig == null ? null : galleryConfig.getIHandlerCallBack();
        if (callBack == null) {
            return;
        }
        callBack.onStart();
        File[] files;
        try {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            files = pictures.isDirectory() ? pictures.listFiles() : new File[0];
        } catch (SecurityException e) {
            files = null;
        }
        if (files == null) {
            callBack.onError();
        } else {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            List<String> photos = new ArrayList<String>();
            for (File file : files) {
                if (photos.size() < galleryConfig.getMaxSize() && file.isFile()
                        && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    photos.add(file.getAbsolutePath());
                }
            }
            if (photos.isEmpty()) {
                callBack.onCancel();
            } else {
                callBack.onSuccess(photos);
            }
        }
        callBack.onFinish();
    }
}
