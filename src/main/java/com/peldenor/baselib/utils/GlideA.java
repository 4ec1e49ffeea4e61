package com.peldenor.baselib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide image loading on the application context.
 */
public class GlideA {
  private static Context context;

  public static void init(Context context) {
    GlideA.context = context.getApplicationContext();
  }

  /** Loads the network image url into imageView; an empty url leaves the view as it is. */
  public static void netRes(String url, ImageView imageView) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Glide.with(context).load(url).into(imageView);
  }
}
