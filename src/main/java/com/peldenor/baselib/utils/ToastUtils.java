package com.peldenor.baselib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context. show and showToast do the same job (both names are called).
 */
public class ToastUtils {
  private static Context context;

  public static void init(Context context) {
    ToastUtils.context = context.getApplicationContext();
  }

  public static void show(String msg) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  public static void showToast(String msg) {
    show(msg);
  }
}
