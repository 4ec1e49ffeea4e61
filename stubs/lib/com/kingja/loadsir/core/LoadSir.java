/*
 * Stands in for LoadSir's (com.kingja.loadsir) LoadSir, which no registry serves: the callbacks
 * registered once by a builder, and register(view, listener) giving a LoadService for that view.
 * Written from the callers.
 */
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadSir {
  private static final LoadSir DEFAULT = new LoadSir();
  private Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();

  public static LoadSir getDefault() {
    return DEFAULT;
  }

  public static Builder beginBuilder() {
    return new Builder();
  }

  /** Puts the target view under a LoadService that can show the committed callbacks in its place. */
  public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
    return new LoadService(target, callbacks, onReloadListener);
  }

  public static class Builder {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();

    public Builder addCallback(Callback callback) {
      callbacks.put(callback.getClass(), callback);
      return this;
    }

    /** Makes these callbacks the default LoadSir's. */
    public void commit() {
      DEFAULT.callbacks = callbacks;
    }
  }
}
