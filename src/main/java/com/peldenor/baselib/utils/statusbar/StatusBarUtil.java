package com.peldenor.baselib.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

  /**
   * true: dark (black) status bar icons for a light background; false: white icons. Needs API 23.
   */
  public static void setLightStatusBar(Activity activity, boolean dark) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = activity.getWindow().getDecorView();
    int flags = decor.getSystemUiVisibility();
    decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }
}
