/*
 * Holds one image group: its name, its item list and a count.
 */
package com.fenronix.wirelessdongguan.photo.util;

import java.util.List;

/**
 * 封装一个图片集内的信息
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
