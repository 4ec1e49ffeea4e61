/*
 * Wraps one inflated row view; BaseQuickAdapter creates it and casts it to K.
 */
package com.peldenor.baselib.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseQuickAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

  public BaseViewHolder(View view) {
    super(view);
  }
}
