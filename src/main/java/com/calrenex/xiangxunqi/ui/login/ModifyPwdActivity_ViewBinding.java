/*
 * Binds ModifyPwdActivity's six views in ButterKnife's style. The get-code and confirm views are
 * found once, cast to TextView for their fields, and given debouncing listeners that forward
 * clicks to onViewClicked. unbind clears all fields and detaches both listeners, and it may run
 * only once.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View modifyGetCodeView;
  private View modifyPwdConfirmView;

  /**
   * Uses the decor view as root, so binding must follow setting the content view.
   */
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.modifyInputPhone = Utils.findRequiredViewAsType(source, R.id.modify_input_phone, "field 'modifyInputPhone'", EditText.class);
    target.modifyInputCode = Utils.findRequiredViewAsType(source, R.id.modify_input_code, "field 'modifyInputCode'", EditText.class);
    // One lookup serves both the field and the click listener, and castView throws if the view is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.modify_get_code, "field 'modifyGetCode' and method 'onViewClicked'");
    target.modifyGetCode = Utils.castView(view, R.id.modify_get_code, "field 'modifyGetCode'", TextView.class);
    modifyGetCodeView = view;
    // Debouncing keeps a quick double tap from starting two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.modifyInputPwd = Utils.findRequiredViewAsType(source, R.id.modify_input_pwd, "field 'modifyInputPwd'", EditText.class);
    target.modifyInputPwdAgain = Utils.findRequiredViewAsType(source, R.id.modify_input_pwd_again, "field 'modifyInputPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_pwd_confirm, "field 'modifyPwdConfirm' and method 'onViewClicked'");
    target.modifyPwdConfirm = Utils.castView(view, R.id.modify_pwd_confirm, "field 'modifyPwdConfirm'", TextView.class);
    modifyPwdConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyInputPhone = null;
    target.modifyInputCode = null;
    target.modifyGetCode = null;
    target.modifyInputPwd = null;
    target.modifyInputPwdAgain = null;
    target.modifyPwdConfirm = null;

    // Detaching both listeners drops their references to the activity.
    modifyGetCodeView.setOnClickListener(null);
    modifyGetCodeView = null;
    modifyPwdConfirmView.setOnClickListener(null);
    modifyPwdConfirmView = null;
  }
}
