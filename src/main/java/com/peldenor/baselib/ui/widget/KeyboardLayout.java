package com.peldenor.baselib.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells its listener when the soft keyboard shows or hides, with the keyboard height
 * (the part of the window the visible frame loses at the bottom).
 */
public class KeyboardLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

  public interface KeyboardLayoutListener {
    void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
  }

  private KeyboardLayoutListener listener;
  private boolean isActive;
  private int keyboardHeight;

  public KeyboardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public void setKeyboardListener(KeyboardLayoutListener listener) {
    this.listener = listener;
  }

  public int getKeyboardHeight() {
    return keyboardHeight;
  }

  @Override
  public void onGlobalLayout() {
    Rect r = new Rect();
    getWindowVisibleDisplayFrame(r);
    int screenHeight = getRootView().getHeight();
    int height = screenHeight - r.bottom;
    // Less than a quarter of the screen is a navigation bar or similar, not a keyboard.
    boolean active = height > screenHeight / 4;
    if (active == isActive) {
      return;
    }
    isActive = active;
    if (active) {
      keyboardHeight = height;
    }
    if (listener != null) {
      listener.onKeyboardStateChanged(active, height);
    }
  }
}
