/*
 * Static helpers that start system screens with the new-task flag, so any Context can call them,
 * not only an Activity; plus a mainland mobile-number check.
 */
package com.peldenor.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppUtil {

  /** Opens the dialer with tel filled in. */
  public static void call(Context context, String tel) {
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /** 打开系统定位设置 */
  public static void initGpsSetttings(Context context) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /** 大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
  public static boolean checkPhoneNum2(String phone) {
    // matches needs the whole string to fit, so spaces or a country prefix fail; a null phone
    // throws.
    return phone.matches("1[3-9]\\d{9}");
  }
}
