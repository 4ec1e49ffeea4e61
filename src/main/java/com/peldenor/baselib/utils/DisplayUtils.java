package com.peldenor.baselib.utils;

import android.content.Context;

/**
 * Display sizes in pixels.
 */
public class DisplayUtils {

  public static int getDisplayWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  /** The system's status bar height, 0 when the platform has none. */
  public static int getStatusBarHeight(Context context) {
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }

  public static int dp2px(Context context, float dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
