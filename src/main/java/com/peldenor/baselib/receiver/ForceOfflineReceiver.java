package com.peldenor.baselib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldenor.baselib.base.BaseAppBaseLib;

/**
 * Forced logout ("com.dm.receiver.FORCE_OFFLINE"): closes every screen on the activity stack.
 * Nothing registers it.
 */
public class ForceOfflineReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    BaseAppBaseLib.getInstance().removeAllActivity();
  }
}
