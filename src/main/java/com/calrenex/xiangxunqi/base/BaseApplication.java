/*
 * At app start, runs the base library's setup, starts Bugly crash reporting, then creates the
 * WeChat API object, registers the app ID with it, and keeps it in the static mWxApi for use
 * anywhere in the app.
 */
package com.calrenex.xiangxunqi.base;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.peldenor.baselib.base.BaseAppBaseLib;

public class BaseApplication extends BaseAppBaseLib {

    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        initWx();
    }

    private void initWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID", false);

// 将应用的appId注册到微信
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }

}
