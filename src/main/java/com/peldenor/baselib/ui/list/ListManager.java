package com.peldenor.baselib.ui.list;

import com.peldenor.baselib.base.adapter.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * Ties a list's adapter to the SmartRefreshLayout around it.
 */
public class ListManager<T> {

  private final SmartRefreshLayout refreshLayout;
  private final BaseQuickAdapter<T, ?> adapter;

  public ListManager(SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, ?> adapter) {
    this.refreshLayout = refreshLayout;
    this.adapter = adapter;
  }

  /**
   * Shows these items in the list.
   */
  public void setData(List<T> data) {
    adapter.setNewData(data);
  }

  /**
   * Ends the pull-to-refresh in progress.
   */
  public void releaseRefresh() {
    refreshLayout.finishRefresh();
  }
}
