package com.peldenor.baselib.utils;

import androidx.core.content.ContextCompat;

/**
 * Resource values read through the application context (needs Utils.init).
 */
public class ResUtils {

  public static int getColor(int colorRes) {
    return ContextCompat.getColor(Utils.getContext(), colorRes);
  }
}
