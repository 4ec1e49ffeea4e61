package com.peldenor.baselib.ui.callback;

import com.kingja.loadsir.callback.Callback;
import com.peldenor.baselib.R;

/**
 * LoadSir's empty state: the centred 暂无数据 of layout_empty.
 */
public class EmptyCallback extends Callback {

  @Override
  protected int onCreateView() {
    return R.layout.layout_empty;
  }
}
