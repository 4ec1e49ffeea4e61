/*
 * Base dialog that gives subclasses toast and typed view-lookup helpers; the themed constructor
 * sets the layout and runs initView.
 */
package com.peldenor.baselib.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.peldenor.baselib.utils.ToastUtils;

public abstract class ABSDialog
    extends Dialog {

  public Context mContext;

  protected abstract int getLayoutResId();

  protected abstract void initView();

  public ABSDialog(Context context) {
    super(context, 0);
    this.mContext = context;
  }

  public ABSDialog(Context context, int theme) {
    super(context, theme);
    this.mContext = context;
    // These calls run before subclass field initializers, so they can't rely on subclass fields;
    // the one-argument constructor makes neither call.
    this.setContentView(this.getLayoutResId());
    initView();
  }

  public void showToast(String msg) {
    ToastUtils.showToast(msg);
  }

  protected void showToast(int msg) {
    showToast(getContext().getResources().getString(msg));
  }

  protected <T extends View> T getViewById(int resId) {
    return this.findViewById(resId);
  }

}
