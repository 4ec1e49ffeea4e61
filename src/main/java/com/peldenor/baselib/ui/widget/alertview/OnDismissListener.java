/*
 * Single-method callback that receives one object on dismissal.
 */
package com.peldenor.baselib.ui.widget.alertview;

/**
 * 对话框消失回调
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
