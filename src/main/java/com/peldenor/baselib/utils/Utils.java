package com.peldenor.baselib.utils;

import android.content.Context;

/**
 * Holds the application context for the static helpers (set once by BaseAppBaseLib.onCreate).
 */
public class Utils {
  private static Context context;

  public static void init(Context context) {
    Utils.context = context.getApplicationContext();
  }

  public static Context getContext() {
    return context;
  }
}
