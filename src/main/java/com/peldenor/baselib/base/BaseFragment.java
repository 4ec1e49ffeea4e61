/*
 * Base fragment that binds ButterKnife views, sizes an optional status-bar placeholder, and
 * manages two loading indicators: an in-layout loading bar kept visible for at least
 * LOADING_MIN_SHOW_TIME, and a LoadingDialog created on first use. getStatusBarId and
 * getLoadingBarId use one convention: -1 disables the view, 0 picks the library default id, and
 * any other value is a custom id. Clicks pass a login check before reaching onClickCheckLogin. The
 * title helpers and initList use mRootView, so initialize must have run first.
 */
package com.peldenor.baselib.base;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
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
import com.peldenor.baselib.base.mvp.MvpFragment;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.ui.callback.EmptyCallback;
import com.peldenor.baselib.utils.DisplayInfoUtils;
import com.peldenor.baselib.utils.ResUtils;
import com.peldenor.baselib.utils.ToastUtils;
import com.peldenor.baselib.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment<Presenter extends MvpPresenter> extends MvpFragment<Presenter> {

    protected LoadingDialog loadingDialog;

    private Unbinder unbinder;
    public View mRootView;
    /**
     * Defaults to true and is only read and written through isShowLoading and setShowLoading; the
     * bar methods in this class do not consult it.
     */
    boolean showLoading = true;
    private static final long LOADING_MIN_SHOW_TIME = 500;// loading 的最小展示时间
    /**
     * Stays 0 until the first showLoadingBar, so a dismiss with no earlier show gets a negative
     * delay and hides at once.
     */
    private long loadingStartTime = 0;
    private Runnable loadingRunnable = null;
    /**
     * Override to choose the status bar view: -1 skips setup, 0 uses R.id.view_status_bar, and any
     * other value is looked up as an id.
     */
    protected int getStatusBarId() {
        return 0;
    }
    protected int getLoadingBarId(){
        return 0;
    }
    protected int getStatusViewColor() {
        return ResUtils.getColor(R.color.view_status_bar);
    }
    protected LoadService loadService;
    protected boolean isShowing = false;
    @Override
    protected void initialize() {
        if (getRootView() != null)
            unbinder = ButterKnife.bind(this, getRootView());
        initStatusBar();
        mRootView = getRootView();
        super.initialize();

    }

    public void toast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * 初始化staus Bar
     */
    private void initStatusBar() {
        // Each early return leaves the layout untouched: status bar disabled, no root view, or no
        // view with that id.
        int statusId = getStatusBarId();
        if (statusId == -1) {
            return;
        }
        if (statusId == 0) {
            statusId = R.id.view_status_bar;
        }
        if (getRootView() == null) {
            return;
        }
        View statusBar = getRootView().findViewById(statusId);
        if (statusBar == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // The height matches the system status bar so content starts below it.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayInfoUtils.getInstance().getStatusBarHeight();
        statusBar.setBackgroundColor(getStatusViewColor());
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void onDestroyView() {
        if (getRootView() != null && unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
        // Runs after the view is torn down, hiding any loading bar still found and dismissing the
        // dialog.
        clearLoading();
        // The hide task holds this view's loading bar; a recreated view gets a task of its own.
        loadingRunnable = null;
    }
    private View getLoadingBar() {
        if (getRootView() == null) {
            return null;
        }
        int loadingId = getLoadingBarId();
        if (loadingId == -1) {
            return null;
        }
        if (loadingId == 0) {
            loadingId = R.id.loading_bar;
        }
        return getRootView().findViewById(loadingId);
    }

    @Override
    protected void onClickOnlyFirst(View v) {
        // If onClickWithoutLogin returns true, handling ends there; otherwise onClickCheckLogin
        // runs only when doIfLogin returns true for this context.
        if (!onClickWithoutLogin(v)) {
            if (!UserUtils.getInstance().doIfLogin(getContext())) {
                return;
            }
            onClickCheckLogin(v);
        }
    }

    public boolean onClickWithoutLogin(View v) {
        return false;
    }

    public void onClickCheckLogin(View v) {

    }
    /**
     * loading bar 是否展示
     */
    public boolean isShowLoading() {
        return showLoading;
    }
    /**
     * 设置loading bar 是否展示
     *
     * @param showLoading
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
    /**
     * 展示loading bar
     */
    public void showLoadingBar() {
        // A pending hide from an earlier dismiss is cancelled first, or it would hide the bar just
        // shown; the start time is reset for the minimum-show check.
        View loadingBar = getLoadingBar();
        if (loadingBar != null) {
            if (loadingRunnable != null) {
                loadingBar.removeCallbacks(loadingRunnable);
            }
            loadingBar.setVisibility(View.VISIBLE);
            loadingStartTime = System.currentTimeMillis();
        }
    }
    /**
     * 隐藏loading bar
     */
    public void dismissLoadingBar() {
        final View loadingBar = getLoadingBar();
        if (loadingBar != null) {
            // Example: shown at 1000 ms and dismissed at 1200 ms gives 500 - 200 = 300 ms of
            // delay; dismissed at 1700 ms gives -200, clamped to 0.
            long delay = LOADING_MIN_SHOW_TIME - (System.currentTimeMillis() - loadingStartTime);
            if (delay < 0) {
                delay = 0;
            }
            // The runnable is built once per view and keeps the bar found on that first call;
            // later calls re-post the same runnable.
            if (loadingRunnable == null) {
                loadingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.GONE);
                    }
                };
            }
            loadingBar.postDelayed(loadingRunnable, delay);
        }
    }


    @Override
    public void showLoadingDialog() {
        // The flag stops a second show while one is up; dismissLoadingDialog clears it, and the
        // dismiss listener when the dialog is cancelled.
        if (isShowing)
            return;
        if (loadingDialog == null) {
            // Created once and reused. The text is set before the first show, which is when
            // LoadingDialog builds its content view and applies the text.
            loadingDialog = new LoadingDialog(getActivity(), R.style.CenterDialogWithoutStyle);
            loadingDialog.setText("请稍后");
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowing = false;
                }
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
        // Hides the bar immediately, skipping the minimum show time that dismissLoadingBar
        // applies.
        View loadingBar = getLoadingBar();
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        dismissLoadingDialog();
    }







    public void finish() {
        // Does nothing once the fragment has no activity.
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(String text) {
        // Requires a view with R.id.title in the root layout.
        TextView titleTv = mRootView.findViewById(R.id.title);
        titleTv.setText(text);
    }
    /**
     * 设置左侧标题
     *
     * @param text 标题文字
     */
    public TextView setLeftTitle(String text) {
        // Each left-title and right-icon helper makes its view visible and returns it, so the
        // caller can attach listeners.
        TextView tvTitleLeft = mRootView.findViewById(R.id.tt_title_left);
        tvTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setText(text);
        return tvTitleLeft;
    }

    public TextView setLeftTitle2(String text) {
        TextView tvTitleLeft2 = mRootView.findViewById(R.id.tt_title_left2);
        tvTitleLeft2.setVisibility(View.VISIBLE);
        tvTitleLeft2.setText(text);
        return tvTitleLeft2;
    }

    /**
     * 设置右边第一个图标
     *
     * @param resId 图标资源id
     */
    public ImageView setTitleRightIcon(int resId) {
        // Shows the icon's container tt_iv_r_ll as well as the icon.
        LinearLayout linearLayout = mRootView.findViewById(R.id.tt_iv_r_ll);
        ImageView ivRight = mRootView.findViewById(R.id.tt_iv_r);
        linearLayout.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resId);
        return ivRight;
    }
    public ImageView setTitleRightIcon2(int resId) {
        // Unlike setTitleRightIcon, this leaves the container's visibility unchanged.
        ImageView ivRight = mRootView.findViewById(R.id.tt_iv_r2);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resId);
        return ivRight;
    }
    /**
     * 设置列表缺省状态
     * @param loadView
     */
    public void setInitListState(View loadView) {
        // Registers loadView with the default LoadSir; the reload listener is empty, so reloads do
        // nothing here. The empty state stays until setListStatus sees data.
        loadService = LoadSir.getDefault().register(loadView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
            }
        });
        loadService.showCallback(EmptyCallback.class);
    }
    public void setListStatus(BaseQuickAdapter adapter){
        // Does nothing until setInitListState has registered a view. After that it shows the
        // content when the adapter holds at least one item, and the empty callback otherwise.
        if(loadService==null){
            return;
        }
        if(adapter.getData().size()>0){
            loadService.showSuccess();
        }else{
            loadService.showCallback(EmptyCallback.class);
        }
    }
    public BaseQuickAdapter initList(RecyclerView listView, int size, int itemId, String ...list_types) {
            // convert is empty, so each row shows the itemId layout as inflated.
            BaseQuickAdapter<String, BaseViewHolder> testAdapter = new BaseQuickAdapter<String, BaseViewHolder>(itemId) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {

                }
            };
            // Holds size copies of "list"; a zero or negative size gives an empty list.
            List<String> datas = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                datas.add("list");
       }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
         // list_types[0] picks the manager: "list_horizontal", "flow" for flexbox, "" or "list"
         // for vertical, or "grid", which reads list_types[1] as the span count. For example,
         // "grid", "3" gives three columns. A missing second element throws
         // ArrayIndexOutOfBoundsException and a non-numeric one NumberFormatException. Other
         // values keep the vertical default.
         if (list_types.length > 0) {
           switch(list_types[0]){
               case "list_horizontal":
                   layoutManager = new LinearLayoutManager(mContext,
                           LinearLayoutManager.HORIZONTAL, false);
                   break;
               case "flow":
                   layoutManager = new FlexboxLayoutManager(mContext);
                   break;
               case "":
               case "list":
                   layoutManager = new LinearLayoutManager(mContext);
                   break;
               case "grid":
                   layoutManager = new GridLayoutManager(mContext, Integer.parseInt(list_types[1]));
                   break;
           }
       }
            listView.setLayoutManager(layoutManager);
            testAdapter.setNewData(datas);
            listView.setAdapter(testAdapter);
            return testAdapter;
    }
    /**
     * Same placeholder rows as the other initList, but with a layout manager the caller builds.
     */
    public BaseQuickAdapter initList(RecyclerView listView, int size, int itemId, RecyclerView.LayoutManager  layoutManager) {
               BaseQuickAdapter<String, BaseViewHolder> testAdapter = new BaseQuickAdapter<String, BaseViewHolder>(itemId) {
                   @Override
                   protected void convert(BaseViewHolder helper, String item) {

                   }
               };
               List<String> datas = new ArrayList<>();
               for (int i = 0; i < size; i++) {
                   datas.add("list");
               }
               listView.setLayoutManager(layoutManager);
               testAdapter.setNewData(datas);
               listView.setAdapter(testAdapter);
               return testAdapter;
    }
}
