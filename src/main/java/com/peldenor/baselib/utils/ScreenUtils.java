package com.peldenor.baselib.utils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Density adaptation: the display width is made to measure DESIGN_WIDTH_DP dp, font scale kept.
 */
public class ScreenUtils {
  private static final float DESIGN_WIDTH_DP = 360f;
  private static float sDensity;
  private static float sScaledDensity;

  public static void setCustomDensity(Activity activity, Application application) {
    DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
    if (sDensity == 0) {
      // The system values, kept before the first change.
      sDensity = appMetrics.density;
      sScaledDensity = appMetrics.scaledDensity;
    }
    float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
    apply(appMetrics, density);
    apply(activity.getResources().getDisplayMetrics(), density);
  }

  private static void apply(DisplayMetrics metrics, float density) {
    metrics.density = density;
    metrics.scaledDensity = density * (sScaledDensity / sDensity);
    metrics.densityDpi = (int) (160 * density);
  }
}
