/*
 * Process-wide static state shared by callers: a list of Activity instances and an integer num
 * that starts at 9.
 */
package com.fenronix.wirelessdongguan.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
  public static List<Activity> activityList = new ArrayList<Activity>();
  public static int num = 9;
  
  public PublicWay() {
  }
}
