package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

/**
 * This class looks up the views of SmsActivity once when it is constructed and releases them in
 * unbind().
 */
public class SmsActivity_ViewBinding implements Unbinder {
  private SmsActivity target;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  public SmsActivity_ViewBinding(SmsActivity target) {
    // The decor view is the search root, so the activity's layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SmsActivity_ViewBinding(final SmsActivity target, View source) {
    this.target = target;

    View view;
    // A findRequired call throws if the id is missing from the layout or has another type, so the
    // layout must contain every bound id.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", EditText.class);
    target.inputSmsVer = Utils.findRequiredViewAsType(source, R.id.input_sms_ver, "field 'inputSmsVer'", EditText.class);
    target.agreeCheckbox = Utils.findRequiredViewAsType(source, R.id.agree_checkbox, "field 'agreeCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.get_sms_ver, "field 'get_sms_ver' and method 'onViewClicked'");
    target.get_sms_ver = Utils.castView(view, R.id.get_sms_ver, "field 'get_sms_ver'", TextView.class);
    // get_sms_ver is both a field and a click target. Keeping it in view2 lets unbind() remove its
    // listener after the field is nulled.
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.tt_tv_r, "method 'onViewClicked'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.login_for_phone, "method 'onViewClicked'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view5 = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view6 = Utils.findRequiredView(source, R.id.protocol1, "method 'onViewClicked'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view7 = Utils.findRequiredView(source, R.id.protocol2, "method 'onViewClicked'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view8 = Utils.findRequiredView(source, R.id.login_for_wx, "method 'onViewClicked'");
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmsActivity target = this.target;
    // A second unbind throws instead of failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPhone = null;
    target.inputSmsVer = null;
    target.agreeCheckbox = null;
    target.get_sms_ver = null;

    // Listeners are cleared so the views stop holding a reference to the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
  }
}
