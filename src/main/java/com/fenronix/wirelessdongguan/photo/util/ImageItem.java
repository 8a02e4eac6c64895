/*
 * Holds one media-store image's id and file path, both as strings.
 */
package com.fenronix.wirelessdongguan.photo.util;

/**
 * 一张图片的信息
 */
public class ImageItem {
  public String imageId;
  public String imagePath;
}
