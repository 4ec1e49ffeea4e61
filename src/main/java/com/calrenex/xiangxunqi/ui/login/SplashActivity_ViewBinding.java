/*
 * Binds the splash layout's SwitchCompat into SplashActivity.gotoScrollTab, throwing if the view
 * is missing or has the wrong type. unbind clears the field and throws on a second call, since the
 * null target marks the binding as already cleared.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.gotoScrollTab = Utils.findRequiredViewAsType(source, R.id.goto_scroll_tab, "field 'gotoScrollTab'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotoScrollTab = null;
  }
}
