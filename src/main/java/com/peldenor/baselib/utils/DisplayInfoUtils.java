/*
 * Singleton that forwards to DisplayUtils with the context kept in Utils, so callers pass no
 * Context.
 */
package com.peldenor.baselib.utils;

/**
 * Display sizes of the application context (needs Utils.init).
 */
public class DisplayInfoUtils {
  /**
   * Created eagerly; it holds no state.
   */
  private static final DisplayInfoUtils instance = new DisplayInfoUtils();

  public static DisplayInfoUtils getInstance() {
    return instance;
  }

  public int getStatusBarHeight() {
    return DisplayUtils.getStatusBarHeight(Utils.getContext());
  }

  public int getWidthPixels() {
    return DisplayUtils.getDisplayWidth(Utils.getContext());
  }
}
