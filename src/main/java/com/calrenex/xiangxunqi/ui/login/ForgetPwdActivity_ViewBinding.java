/*
 * Connects ForgetPwdActivity's annotated fields to the views in its layout and routes clicks on
 * the code and confirm buttons to onViewClicked through DebouncingOnClickListener. Each lookup is
 * a required one, so a missing id or wrong view type fails with the quoted field description.
 * unbind() reverses this, clearing fields and listeners, and may run only once.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrenex.xiangxunqi.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    private View modifyGetCodeView;
    private View modifyPwdConfirmView;

    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // Binding against the activity uses its window decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        target.modifyInputPhone = Utils.findRequiredViewAsType(source, R.id.modify_input_phone, "field 'modifyInputPhone'", EditText.class);
        target.modifyInputCode = Utils.findRequiredViewAsType(source, R.id.modify_input_code, "field 'modifyInputCode'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.modify_get_code, "field 'modifyGetCode' and method 'onViewClicked'");
        target.modifyGetCode = Utils.castView(view, R.id.modify_get_code, "field 'modifyGetCode'", TextView.class);
        // The clickable views are kept so unbind() can detach their listeners.
        modifyGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.modifyInputPwd = Utils.findRequiredViewAsType(source, R.id.modify_input_pwd, "field 'modifyInputPwd'", EditText.class);
        target.modifyInputPwdAgain = Utils.findRequiredViewAsType(source, R.id.modify_input_pwd_again, "field 'modifyInputPwdAgain'", EditText.class);
        view = Utils.findRequiredView(source, R.id.modify_pwd_confirm, "field 'modifyPwdConfirm' and method 'onViewClicked'");
        target.modifyPwdConfirm = Utils.castView(view, R.id.modify_pwd_confirm, "field 'modifyPwdConfirm'", TextView.class);
        modifyPwdConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // Clearing target first makes a second unbind() throw instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modifyInputPhone = null;
        target.modifyInputCode = null;
        target.modifyGetCode = null;
        target.modifyInputPwd = null;
        target.modifyInputPwdAgain = null;
        target.modifyPwdConfirm = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        modifyGetCodeView.setOnClickListener(null);
        modifyGetCodeView = null;
        modifyPwdConfirmView.setOnClickListener(null);
        modifyPwdConfirmView = null;
    }
}
