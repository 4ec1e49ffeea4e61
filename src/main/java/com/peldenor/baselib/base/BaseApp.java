package com.peldenor.baselib.base;

import android.app.Application;

/**
 * Root application of the library. BaseAppBaseLib calls onCreate first, before its own instance is
 * set, so nothing here may use BaseAppBaseLib.getInstance().
 */
public class BaseApp extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
  }
}
