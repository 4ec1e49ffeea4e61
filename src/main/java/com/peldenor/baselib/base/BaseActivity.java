/*
 * Base screen for the app's MVP activities: on creation it pushes itself onto BaseAppBaseLib's
 * activity stack, and on destruction it clears its loading UI. It offers title-bar helpers over
 * fixed view ids, a loading bar with a minimum visible time, and a reusable loading dialog guarded
 * by a flag. It also gates clicks behind a login check and has list helpers that switch a
 * LoadSir-registered view between success and empty based on adapter data. Subclasses choose the
 * loading bar by overriding getLoadingBarId and hook clicks through onClickWithoutLogin and
 * onClickCheckLogin.
 */
package com.peldenor.baselib.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.peldenor.baselib.R;
import com.peldenor.baselib.base.adapter.BaseQuickAdapter;
import com.peldenor.baselib.base.adapter.BaseViewHolder;
import com.peldenor.baselib.base.mvp.MvpActivity;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.receiver.ForceOfflineReceiver;
import com.peldenor.baselib.ui.callback.EmptyCallback;
import com.peldenor.baselib.ui.list.ListManager;
import com.peldenor.baselib.utils.DisplayUtils;
import com.peldenor.baselib.utils.ResUtils;
import com.peldenor.baselib.utils.ScreenUtils;
import com.peldenor.baselib.utils.ToastUtils;
import com.peldenor.baselib.utils.UserUtils;
import com.peldenor.baselib.utils.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<P extends MvpPresenter> extends MvpActivity<P> {

  private View mRootView;
  private Unbinder mUnbinder;
  private Unbinder unbinder;

  public LoadService loadService;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtils.setCustomDensity(this, getApplication());
    mUnbinder = ButterKnife.bind(this);
    mRootView = View.inflate(this, getLayoutId(), null);

    View topView = findViewById(R.id.topView);
    if (topView != null) {
      // The optional topView is sized to the full display width and the status-bar height,
      // reserving that strip at the top.
      topView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getDisplayWidth(this), DisplayUtils.getStatusBarHeight(this)));
    }

    // Every instance is pushed onto the application stack here, which findActivity and
    // removeAllActivity walk.
    BaseAppBaseLib.getInstance().addActivity(this);
  }

  public void toast(String string) {
    ToastUtils.show(string);
  }

  private void initStatusBar() {
  }

  public void setStatusBarBlack(boolean isBlack) {
    StatusBarUtil.setLightStatusBar(this, isBlack);
  }

  protected int getStatusBarId() {
    return 0;
  }

  protected int getStatusViewColor() {
    return ResUtils.getColor(R.color.view_status_bar);
  }

  public ImageView setBackVisible() {
    // Requires tt_finish in the layout; without it findViewById returns null and the next line
    // throws, and the other title helpers need their ids the same way.
    ImageView iv = findViewById(R.id.tt_finish);
    iv.setVisibility(View.VISIBLE);
    iv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    return iv;
  }

  public TextView setTitle(String txt) {
    TextView tv = findViewById(R.id.title);
    tv.setText(txt);
    return tv;
  }

  public TextView setTitleRight(String txt) {
    TextView tv = findViewById(R.id.tt_tv_r);
    tv.setVisibility(View.VISIBLE);
    tv.setText(txt);
    return tv;
  }

  public ImageView setTitleRightIcon(int res) {
    LinearLayout ll = findViewById(R.id.tt_iv_r_ll);
    ImageView iv = findViewById(R.id.tt_iv_r);
    ll.setVisibility(View.VISIBLE);
    iv.setVisibility(View.VISIBLE);
    iv.setImageResource(res);
    return iv;
  }

  public ImageView setTitleRightIcon2(int res) {
    ImageView iv = findViewById(R.id.tt_iv_r2);
    iv.setVisibility(View.VISIBLE);
    iv.setImageResource(res);
    return iv;
  }

  public ImageView setTitleRightIcon3(int res) {
    ImageView iv = findViewById(R.id.tt_iv_r3);
    iv.setVisibility(View.VISIBLE);
    iv.setImageResource(res);
    return iv;
  }


  public LinearLayout setTitleBgColor(int bg) {
    LinearLayout ll = findViewById(R.id.ll_tt);
    ll.setBackgroundResource(bg);
    return ll;
  }


  public void debug(ListManager listManager) {
    List<String> list = new ArrayList<>();
    // Fills ten placeholder rows, then releases the list's refresh state one second later on the
    // main thread, simulating a finished load.
    for (int i = 0; i < 10; i++) {
      list.add("数据" + i);
    }
    listManager.setData(list);

    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        listManager.releaseRefresh();
      }
    }, 1000);

  }


  /**
   * 关闭软键盘
   */
  public void closeSoftKeyboard(Context context) {
    // context is cast to Activity, so it must be one; nothing happens when no view has focus, and
    // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED.
    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      if (((Activity) context).getCurrentFocus() != null) {
        inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }


  @Override
  protected void initialize() {
    unbinder = ButterKnife.bind(this);
    initStatusBar();
    super.initialize();
  }

  private ForceOfflineReceiver forceOfflineReceiver = null;

  @Override
  protected void onResume() {
    super.onResume();
    // 强制下线
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.dm.receiver.FORCE_OFFLINE");
    // 应用更新
    intentFilter = new IntentFilter();
    intentFilter.addAction("com.dm.receiver.APP_UPDATE");
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Views are unbound only when the activity is really finishing, not when it is destroyed for a
    // configuration change.
    if (this.isFinishing()) {
      if (unbinder != null) {
        unbinder.unbind();
      }
    }
    super.onDestroy();
    // Hides the loading bar and dismisses and drops the dialog, so no dialog window stays attached
    // to the destroyed activity.
    clearLoading();
  }

  protected int getLoadingBarId() {
    return 0;
  }

  private View getLoadingBar() {
    int id = getLoadingBarId();
    // -1 means the screen has no loading bar; any other id is looked up in the current view
    // hierarchy, so a subclass overrides getLoadingBarId with its bar's id.
    if (id == -1) {
      return null;
    }
    return findViewById(id);
  }

  /**
   * 点击不用先登陆的控件
   */
  public boolean onClickWithoutLogin(View view) {
    return false;
  }


  /**
   * 统一处理登录，现出控件再判断是否登录
   */
  public void onClickCheckLogin(View v) {
  }

  @Override
  protected void onClickOnlyFirst(View view) {
    // A true result means the view was handled without a login check, so doIfLogin and
    // onClickCheckLogin are both skipped; when doIfLogin returns false the click ends there too.
    if (onClickWithoutLogin(view)) {
      return;
    }
    if (!UserUtils.getInstance().doIfLogin(getContext())) {
      return;
    }
    onClickCheckLogin(view);
  }


  /**
   * A shown loading bar stays visible at least this many milliseconds, so a fast request doesn't
   * make it flicker.
   */
  private static final long LOADING_MIN_SHOW_TIME = 500;
  private long loadingStartTime = 0;
  private Runnable loadingRunnable = null;

  public void showLoadingBar() {
    View loadingBar = getLoadingBar();
    if (loadingBar != null) {
      if (loadingRunnable != null) {
        // Cancels a hide posted by an earlier dismiss, so a bar shown again is not hidden by that
        // pending runnable.
        loadingBar.removeCallbacks(loadingRunnable);
      }
      loadingBar.setVisibility(View.VISIBLE);
      loadingStartTime = System.currentTimeMillis();
    }
  }

  public void dismissLoadingBar() {
    final View loadingBar = getLoadingBar();
    if (loadingBar != null) {
      // Time still owed to the minimum: shown at 0 ms and dismissed at 200 ms gives 300 ms,
      // dismissed at 700 ms gives -200, which is clamped to 0. Without any prior show
      // loadingStartTime is 0, so the delay clamps to 0 as well.
      long delay = LOADING_MIN_SHOW_TIME - (System.currentTimeMillis() - loadingStartTime);
      if (delay < 0) {
        delay = 0;
      }
      // The runnable is built once and reused, so it keeps the bar view found on the first
      // dismiss; removeCallbacks in showLoadingBar depends on it being this same instance.
      if (loadingRunnable == null) {
        loadingRunnable = new Runnable() {
          public void run() {
            loadingBar.setVisibility(View.GONE);
          }
        };
      }
      loadingBar.postDelayed(loadingRunnable, delay);
    }
  }

  protected LoadingDialog loadingDialog;
  protected boolean isShowing = false;

  @Override
  public void showLoadingDialog() {
    // The flag stops a second show while one is up. dismissLoadingDialog clears it, and the
    // dismiss listener when the dialog is cancelled.
    if (isShowing) {
      return;
    }
    if (loadingDialog == null) {
      // Created lazily once and reused; clearLoading drops it, so the next show builds a fresh
      // dialog with the dismiss listener attached again.
      loadingDialog = new LoadingDialog(this, R.style.CenterDialogWithoutStyle);
      loadingDialog.setText("请稍后");
      loadingDialog.setOnDismissListener(dialog -> {
        isShowing = false;
      });
    }
    loadingDialog.showDialog();
    isShowing = true;
  }


  @Override
  public void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      isShowing = false;
    }
  }

  @Override
  public void clearLoading() {
    View loadingBar = getLoadingBar();
    if (loadingBar != null) {
      loadingBar.setVisibility(View.GONE);
    }
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * 初始化字体大小
   */
  protected void initFontScale() {
    Configuration configuration = getResources().getConfiguration();
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // sp sizes scale by scaledDensity, so with density 3.0 and fontScale 1.3 text gets 3.9 pixels
    // per sp, following the configuration's font scale.
    dm.scaledDensity = configuration.fontScale * dm.density;
    getBaseContext().getResources().updateConfiguration(configuration, dm);
  }

  public static Dialog getLoadingDialog(Context context, int message, boolean cancel) {
    return getLoadingDialog(context, context.getString(message), cancel);
  }

  public static Dialog getLoadingDialog(Context context, String message, boolean cancel) {
    ProgressDialog pd = new ProgressDialog(context);
    pd.setCancelable(cancel);
    pd.setMessage(message);
    return pd;
  }


  public void setListInitStatus(View view) {
    // Registers the view with the default LoadSir built in BaseAppBaseLib, whose only callback is
    // EmptyCallback, and starts it in the empty state; reload taps do nothing.
    loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
      @Override
      public void onReload(View v) {
      }
    });
    loadService.showCallback(EmptyCallback.class);
  }

  public void setListStatus(BaseQuickAdapter adapter) {
    // Before setListInitStatus there is no load service, so the list state calls do nothing.
    if (loadService == null) {
      return;
    }

    if (adapter.getData().size() > 0) {
      loadService.showSuccess();
    } else {
      loadService.showCallback(EmptyCallback.class);
    }

  }

  public void setListEmpty() {
    if (loadService == null) {
      return;
    }
    loadService.showCallback(EmptyCallback.class);
  }

  public BaseQuickAdapter initList(RecyclerView rvList, int count, int layout, String... type) {
    // convert binds nothing, so each row shows the bare item layout; the count placeholder strings
    // only decide how many rows appear.
    BaseQuickAdapter mRvAdapter = new BaseQuickAdapter<String, BaseViewHolder>(layout) {
      @Override
      protected void convert(BaseViewHolder helper, String item) {
      }
    };

    List<String> list = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      list.add("list");
    }

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
    // type[0] picks the layout manager; no type or an unknown value keeps the vertical list. For
    // "grid", type[1] must hold the column count, so initList(rv, 6, layout, "grid", "3") lays out
    // 6 items as 2 rows of 3, and a missing or non-numeric type[1] throws.
    if (type.length > 0) {
      switch (type[0]) {
        case "":
        case "list":
          layoutManager = new LinearLayoutManager(mContext);
          break;
        case "list_horizontal":
          layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
          break;
        case "grid":
          layoutManager = new GridLayoutManager(mContext, Integer.parseInt(type[1]));
          break;
        case "flow":
          layoutManager = new FlexboxLayoutManager(mContext);
          break;
      }
    }
    rvList.setLayoutManager(layoutManager);
    mRvAdapter.setNewData(list);
    rvList.setAdapter(mRvAdapter);
    return mRvAdapter;
  }
}
