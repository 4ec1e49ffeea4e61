/*
 * Binds LoginActivity's views in ButterKnife's style: the constructor finds each required view
 * under the source root, assigns the three input fields, and gives seven views debouncing click
 * listeners that all forward to onViewClicked. The click views are also kept here so that unbind
 * can detach their listeners and clear the fields. A binding must be unbound at most once.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each of these is kept only so unbind can remove its listener.
   */
  private View registerView;
  private View smsLoginView;
  private View forgetPwdView;
  private View loginView;
  private View protocol1View;
  private View protocol2View;
  private View loginForWxView;

  /**
   * Uses the window's decor view as the root, so it must run after the content view is set, or the
   * required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so a layout change shows up here at bind time.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditText.class);
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", EditText.class);
    target.agreeCheckbox = Utils.findRequiredViewAsType(source, R.id.agree_checkbox, "field 'agreeCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tt_tv_r, "method 'onViewClicked'");
    registerView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on a button does not
    // trigger its action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is passed on with the tapped view, whose id selects the case in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_login, "method 'onViewClicked'");
    smsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onViewClicked'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol1, "method 'onViewClicked'");
    protocol1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol2, "method 'onViewClicked'");
    protocol2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_for_wx, "method 'onViewClicked'");
    loginForWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPhone = null;
    target.inputPwd = null;
    target.agreeCheckbox = null;

    // Removing the listeners drops their references to the activity once it is unbound.
    registerView.setOnClickListener(null);
    registerView = null;
    smsLoginView.setOnClickListener(null);
    smsLoginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    protocol1View.setOnClickListener(null);
    protocol1View = null;
    protocol2View.setOnClickListener(null);
    protocol2View = null;
    loginForWxView.setOnClickListener(null);
    loginForWxView = null;
  }
}
