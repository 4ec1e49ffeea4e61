package com.peldenor.baselib.base.mvp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Screen base: window setup, layout, ARouter extras and presenter, then setView, setData and
 * setListener in that order.
 */
public abstract class MvpActivity<P extends MvpPresenter> extends AppCompatActivity implements View.OnClickListener {

  private static final long MIN_CLICK_DELAY = 500;
  /** Starts one delay back, so the very first click always passes. */
  private long lastClickTime = -MIN_CLICK_DELAY;

  protected Context mContext;
  protected P presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initWindow();
    setContentView(getLayoutId());
    mContext = this;
    // Fills @Autowired fields from the intent extras through the *$$ARouter$$Autowired classes.
    ARouter.getInstance().inject(this);
    presenter = initPresenter();
    initialize();
  }

  /**
   * Lays the content out under a transparent status bar; a layout's topView spacer keeps its
   * content below it.
   */
  protected void initWindow() {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    getWindow().setStatusBarColor(Color.TRANSPARENT);
  }

  /**
   * setData uses the views setView found, and setListener uses what setData made.
   */
  protected void initialize() {
    setView();
    setData();
    setListener();
  }

  public Context getContext() {
    return this;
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
