/*
 * Builds the dialog in code, without a layout file: a white vertical LinearLayout gets the title
 * and message when they are non-null, then one centred text row per button. Each button row keeps
 * the report position fixed when it was added. Its click first dismisses the dialog, then calls
 * the listener. Style only changes placement: any value other than ActionSheet leaves the window
 * at the Dialog defaults. show and setCancelable pass straight through to the Dialog.
 */
package com.peldenor.baselib.ui.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A Dialog holding title, message and a vertical list of buttons: the destructive ones (red), the others,
 * then cancel. A click dismisses it and reports to the listener: destructive buttons first, then the others,
 * counted from 0; cancel reports -1. ActionSheet sits at the bottom at full width, Alert in the middle.
 */
public class AlertView {

  public enum Style {
    ActionSheet, Alert
  }

  private static final int CANCELPOSITION = -1;
  private final Dialog dialog;
  private final OnItemClickListener onItemClickListener;

  public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
      Context context, Style style, OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
    dialog = new Dialog(context);
    // Must come before setContentView, or the platform throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(Color.WHITE);
    if (title != null) {
      addText(root, title, 18, Color.BLACK);
    }
    if (msg != null) {
      addText(root, msg, 15, Color.DKGRAY);
    }
    // One counter runs across both groups: with destructive {"删除"} and others {"A", "B"}, 删除
    // reports 0, A reports 1 and B reports 2.
    int position = 0;
    // A null array adds no buttons.
    for (String s : destructive == null ? new String[0] : destructive) {
      addButton(root, s, Color.RED, position++);
    }
    for (String s : others == null ? new String[0] : others) {
      addButton(root, s, Color.parseColor("#007DFD"), position++);
    }
    if (cancel != null) {
      addButton(root, cancel, Color.GRAY, CANCELPOSITION);
    }
    dialog.setContentView(root);
    if (style == Style.ActionSheet) {
      dialog.getWindow().setGravity(Gravity.BOTTOM);
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  private TextView addText(LinearLayout root, String text, int sp, int color) {
    TextView tv = new TextView(root.getContext());
    tv.setText(text);
    tv.setTextSize(sp);
    tv.setTextColor(color);
    tv.setGravity(Gravity.CENTER);
    // 14 dp in pixels, e.g. 42 px at density 3.
    int pad = (int) (14 * root.getResources().getDisplayMetrics().density);
    tv.setPadding(pad, pad, pad, pad);
    root.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return tv;
  }

  private void addButton(LinearLayout root, String text, int color, final int position) {
    addText(root, text, 16, color).setOnClickListener(v -> {
      // Every button, cancel included, closes the dialog before the listener hears of it.
      dialog.dismiss();
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(AlertView.this, position);
      }
    });
  }

  public AlertView setCancelable(boolean cancelable) {
    dialog.setCancelable(cancelable);
    return this;
  }

  public void show() {
    dialog.show();
  }
}
