package com.peldenor.baselib.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment base: inflates getLayoutId() as its root, then runs initialize() (setView, setData,
 * setListener) once that root exists.
 */
public abstract class MvpFragment<P extends MvpPresenter> extends Fragment implements View.OnClickListener {

  private static final long MIN_CLICK_DELAY = 500;
  /** Starts one delay back, so the very first click always passes. */
  private long lastClickTime = -MIN_CLICK_DELAY;

  protected Context mContext;
  protected P presenter;
  private View rootView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(getLayoutId(), container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = initPresenter();
    initialize();
  }

  /**
   * The root is dropped here, so code running after super.onDestroyView() sees null.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
  }

  /**
   * The inflated root, or null outside onCreateView..onDestroyView.
   */
  protected View getRootView() {
    return rootView;
  }

  protected void initialize() {
    setView();
    setData();
    setListener();
  }

  /**
   * Passes a click on to onClickOnlyFirst; a second one within 500 ms of it is dropped.
   */
  @Override
  public void onClick(View v) {
    long now = SystemClock.uptimeMillis();
    if (now - lastClickTime < MIN_CLICK_DELAY) {
      return;
    }
    lastClickTime = now;
    onClickOnlyFirst(v);
  }

  protected void onClickOnlyFirst(View view) {
  }

  protected abstract int getLayoutId();

  protected abstract P initPresenter();

  protected abstract void setView();

  protected abstract void setListener();

  protected abstract void setData();

  public abstract void showLoadingDialog();

  public abstract void dismissLoadingDialog();

  public abstract void clearLoading();
}
