/*
 * Application subclass that sets up the shared libraries at startup and keeps a static instance
 * plus a stack of BaseActivity objects, filled by BaseActivity.onCreate and walked to find or
 * finish screens.
 */
package com.peldenor.baselib.base;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.peldenor.baselib.ui.callback.EmptyCallback;
import com.peldenor.baselib.utils.GlideA;
import com.peldenor.baselib.utils.ToastUtils;
import com.peldenor.baselib.utils.Utils;

import java.util.Stack;

public class BaseAppBaseLib extends BaseApp {

  private Stack<BaseActivity> mActivities;


  static {
    //设置全局的Header构建器
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
      // The static block runs when this class loads, before any SmartRefreshLayout exists, so
      // every refresh layout without its own header or footer gets these classic ones.
      @Override
      public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        return new ClassicsHeader(context);//指定为经典Header
      }
    });
    //设置全局的Footer构建器
    SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
      @Override
      public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        //指定为经典Footer
        return new ClassicsFooter(context).setDrawableSize(20);
      }
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // getInstance returns null until this line runs, so the static findActivity must not be called
    // before the application's onCreate.
    instance = this;
    MultiDex.install(this);
    Utils.init(this);
    GlideA.init(this);
    ARouter.openLog();
    ARouter.openDebug();
    ARouter.init(this);
    ToastUtils.init(this);
    initLoadSir();
  }

  private void initRxHttp() {
  }

  private void initLoadSir() {
    // EmptyCallback is registered as the only callback, and BaseActivity's list helpers switch to
    // it when a list has no data.
    LoadSir.beginBuilder()
            .addCallback(new EmptyCallback())
            .commit();
  }


  private static BaseAppBaseLib instance;

  public static BaseAppBaseLib getInstance() {
    return instance;
  }


  /**
   * 添加Activity到堆栈
   */
  public void addActivity(BaseActivity activity) {
    if (mActivities == null) {
      mActivities = new Stack<>();
    }
    // Duplicates are not checked, so an activity added twice appears twice.
    mActivities.add(activity);
  }

  public Stack<BaseActivity> getActivitys() {
    if (mActivities == null) {
      mActivities = new Stack<>();
    }
    return mActivities;
  }

  /**
   * 从堆栈中移除Activity
   */
  public void removeActivity(BaseActivity activity) {
    if (mActivities != null) {
      mActivities.remove(activity);
    }
  }

  /**
   * A live activity of that class from the stack, else null. Finished and destroyed ones are
   * skipped, since nothing removes them from the stack.
   */
  public static BaseActivity findActivity(Class<?> cls) {
    // Stack iterates from the earliest pushed entry, so the oldest live match is returned.
    for (BaseActivity a : getInstance().getActivitys()) {
      if (a.getClass() == cls && !a.isFinishing() && !a.isDestroyed()) {
        return a;
      }
    }
    return null;
  }

  /**
   * 关闭所有Activity
   */
  public void removeAllActivity() {
    if (mActivities != null) {
      for (Activity a : mActivities) {
        // finish only requests closing; the entries stay in the stack, which is why findActivity
        // filters on isFinishing and isDestroyed.
        a.finish();
      }
    }
  }


}
