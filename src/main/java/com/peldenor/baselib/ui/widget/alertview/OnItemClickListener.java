/*
 * Click callback; the call alerts in AlertViewFactory dial only for position 0.
 */
package com.peldenor.baselib.ui.widget.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
