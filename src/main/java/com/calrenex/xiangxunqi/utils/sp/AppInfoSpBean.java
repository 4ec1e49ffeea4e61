package com.calrenex.xiangxunqi.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peldenor.baselib.base.BaseAppBaseLib;

/**
 * App-wide flags kept as Gson JSON in SharedPreferences "app_info" under the key "bean"; a fresh
 * install reads firstInitInstall true and agreeProtocol false.
 */
public class AppInfoSpBean {

    private boolean firstInitInstall = true;
    private boolean agreeProtocol;

    private static SharedPreferences sp() {
        return BaseAppBaseLib.getInstance().getSharedPreferences("app_info", Context.MODE_PRIVATE);
    }

    public static AppInfoSpBean getBean() {
        return new Gson().fromJson(sp().getString("bean", "{}"), AppInfoSpBean.class);
    }

    public boolean isFirstInitInstall() {
        return firstInitInstall;
    }

    public AppInfoSpBean setFirstInitInstall(boolean firstInitInstall) {
        this.firstInitInstall = firstInitInstall;
        return this;
    }

    public boolean isAgreeProtocol() {
        return agreeProtocol;
    }

    public AppInfoSpBean setAgreeProtocol(boolean agreeProtocol) {
        this.agreeProtocol = agreeProtocol;
        return this;
    }

    public void save() {
        sp().edit().putString("bean", new Gson().toJson(this)).apply();
    }
}
