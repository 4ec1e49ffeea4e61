/*
 * Connects SmsActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each required view under a root view, stores the typed views in the
 * activity's fields, and attaches debouncing listeners that forward clicks to onViewClicked. Each
 * click view is also kept here so unbind can detach its listener. unbind clears everything and may
 * run only once.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

public class SmsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that also marks the binding as cleared.
   */
  private SmsActivity target;

  private View getSmsVerView;

  /**
   * The title-right view, which onViewClicked treats as the register action.
   */
  private View registerView;

  private View loginForPhoneView;

  private View loginView;

  private View protocol1View;

  private View protocol2View;

  private View loginForWxView;

  /**
   * With no root given, lookups start from the activity window's decor view, so the content view
   * must already be set.
   */
  public SmsActivity_ViewBinding(SmsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmsActivity_ViewBinding(final SmsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type. The quoted text names the field
    // in that error.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditText.class);
    target.inputSmsVer = Utils.findRequiredViewAsType(source, R.id.input_sms_ver, "field 'inputSmsVer'", EditText.class);
    target.agreeCheckbox = Utils.findRequiredViewAsType(source, R.id.agree_checkbox, "field 'agreeCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.get_sms_ver, "field 'get_sms_ver' and method 'onViewClicked'");
    target.get_sms_ver = Utils.castView(view, R.id.get_sms_ver, "field 'get_sms_ver'", TextView.class);
    // get_sms_ver is both a field and a click target. Keeping it in getSmsVerView lets unbind()
    // remove its listener after the field is nulled.
    getSmsVerView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the first one has
    // been handled, so one tap cannot start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view only has a click handler and no field, so it is stored only here.
    registerView = Utils.findRequiredView(source, R.id.tt_tv_r, "method 'onViewClicked'");
    registerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    loginForPhoneView = Utils.findRequiredView(source, R.id.login_for_phone, "method 'onViewClicked'");
    loginForPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    loginView = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    protocol1View = Utils.findRequiredView(source, R.id.protocol1, "method 'onViewClicked'");
    protocol1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    protocol2View = Utils.findRequiredView(source, R.id.protocol2, "method 'onViewClicked'");
    protocol2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    loginForWxView = Utils.findRequiredView(source, R.id.login_for_wx, "method 'onViewClicked'");
    loginForWxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmsActivity target = this.target;
    // A second call fails loudly instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release its views once they are unbound.
    target.inputPhone = null;
    target.inputSmsVer = null;
    target.agreeCheckbox = null;
    target.get_sms_ver = null;

    // Listeners are detached before the references are dropped, so later clicks cannot reach an
    // activity that is already unbound.
    getSmsVerView.setOnClickListener(null);
    getSmsVerView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginForPhoneView.setOnClickListener(null);
    loginForPhoneView = null;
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
