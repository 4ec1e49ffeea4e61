/*
 * Binds RegisterActivity's annotated view fields and click handler to the views of its layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target, and for the clickable ids attaches a debouncing listener that forwards to onViewClicked.
 * Views with listeners are also kept in fields here so that unbind can detach them. unbind
 * reverses the work once: it nulls the target's view fields, removes each listener and throws if
 * called a second time.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;
import com.peldenor.baselib.ui.widget.KeyboardLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  private View selectDeviceNameView;

  private View getSmsVerView;

  private View loginView;

  private View protocol1View;

  private View protocol2View;

  private View titleRightView;

  /**
   * Binds against the window's decor view, so the activity's content must already be set.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes the findRequired lookups fail at bind time rather than leaving a null
   * field.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditText.class);
    target.input_pwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'input_pwd'", EditText.class);
    target.agreeCheckbox = Utils.findRequiredViewAsType(source, R.id.agree_checkbox, "field 'agreeCheckbox'", CheckBox.class);
    target.input_sms_ver = Utils.findRequiredViewAsType(source, R.id.input_sms_ver, "field 'input_sms_ver'", EditText.class);
    target.input_name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'input_name'", EditText.class);
    // Fetched as a plain View first because it is used both as a field and as a click source, then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.select_device_name, "field 'select_device_name' and method 'onViewClicked'");
    target.select_device_name = Utils.castView(view, R.id.select_device_name, "field 'select_device_name'", TextView.class);
    selectDeviceNameView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.input_device_no = Utils.findRequiredViewAsType(source, R.id.input_device_no, "field 'input_device_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_sms_ver, "field 'get_sms_ver' and method 'onViewClicked'");
    target.get_sms_ver = Utils.castView(view, R.id.get_sms_ver, "field 'get_sms_ver'", TextView.class);
    getSmsVerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.keyboard_layout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboard_layout'", KeyboardLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    // Click-only ids like this are not stored on the activity; the reference is kept just to
    // detach the listener later.
    view = Utils.findRequiredView(source, R.id.tt_tv_r, "method 'onViewClicked'");
    titleRightView = view;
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
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against double unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released along with the activity.
    target.inputPhone = null;
    target.input_pwd = null;
    target.agreeCheckbox = null;
    target.input_sms_ver = null;
    target.input_name = null;
    target.select_device_name = null;
    target.input_device_no = null;
    target.get_sms_ver = null;
    target.keyboard_layout = null;
    target.ll = null;
    target.ll2 = null;

    // Listeners are removed so the views no longer reference the anonymous classes that capture
    // the target.
    selectDeviceNameView.setOnClickListener(null);
    selectDeviceNameView = null;
    getSmsVerView.setOnClickListener(null);
    getSmsVerView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    protocol1View.setOnClickListener(null);
    protocol1View = null;
    protocol2View.setOnClickListener(null);
    protocol2View = null;
  }
}
