/*
 * Stands in for LoadSir's (com.kingja.loadsir) Callback, which no registry serves: a state view
 * (e.g. the empty state) given by its layout id, and the reload listener. Written from the callers.
 */
package com.kingja.loadsir.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

  /** The layout id of this state's view. */
  protected abstract int onCreateView();

  /** Inflates a new view of this state for the given parent (used by LoadService). */
  public View inflate(ViewGroup parent) {
    return LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
  }

  /** Called when the state view is tapped. */
  public interface OnReloadListener {
    void onReload(View v);
  }
}
