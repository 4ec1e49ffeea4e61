/*
 * Stands in for LoadSir's (com.kingja.loadsir) LoadService, which no registry serves: shows a
 * callback's view in place of the registered view (same parent, index and LayoutParams) and brings
 * the view back on showSuccess. Written from the callers.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService {
  private final View target;
  private final ViewGroup parent;
  private final Map<Class<? extends Callback>, Callback> callbacks;
  private final Map<Class<? extends Callback>, View> views = new HashMap<>();
  private final Callback.OnReloadListener onReloadListener;
  private View shown;

  LoadService(View target, Map<Class<? extends Callback>, Callback> callbacks,
      Callback.OnReloadListener onReloadListener) {
    this.target = target;
    this.parent = (ViewGroup) target.getParent();
    this.callbacks = callbacks;
    this.onReloadListener = onReloadListener;
    this.shown = target;
  }

  /** Shows the view of the callback registered under this class; tapping it calls onReload. */
  public void showCallback(Class<? extends Callback> callback) {
    View v = views.get(callback);
    if (v == null) {
      v = callbacks.get(callback).inflate(parent);
      v.setOnClickListener(onReloadListener::onReload);
      views.put(callback, v);
    }
    swap(v);
  }

  /** Brings the registered view back. */
  public void showSuccess() {
    swap(target);
  }

  private void swap(View v) {
    if (v == shown) {
      return;
    }
    int index = parent.indexOfChild(shown);
    parent.removeViewAt(index);
    parent.addView(v, index, target.getLayoutParams());
    shown = v;
  }
}
