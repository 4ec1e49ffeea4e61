package com.calrenex.xiangxunqi.ui;


import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.peldenor.baselib.base.BaseActivity;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.utils.ARouterPath;
import com.peldenor.baselib.utils.WebSettingBase;

/**
 * Shows a titled page: url is either an address or the HTML text of an agreement.
 */
public class WebActivity extends BaseActivity {

    @Autowired
    String title;
    @Autowired
    String url;

    public static void start(String title, String url) {
        ARouter.getInstance().build(ARouterPath.getWebActivity())
                .withString("title", title)
                .withString("url", url)
                .navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected MvpPresenter initPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setBackVisible();
        setTitle(title == null ? "" : title);
        WebSettingBase.getInstance().WebSetBase(findViewById(R.id.web_view), url == null ? "" : url);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setData() {

    }
}
