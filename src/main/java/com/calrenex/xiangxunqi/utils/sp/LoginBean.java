package com.calrenex.xiangxunqi.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peldenor.baselib.base.BaseAppBaseLib;

/**
 * Login reply (Tag, Message, Result) and the saved user: the ResultBean is kept as Gson JSON in
 * SharedPreferences "login_bean" under the key "bean".
 */
public class LoginBean {

    private int Tag;
    private String Message;
    private ResultBean Result;

    public int getTag() {
        return Tag;
    }

    public String getMessage() {
        return Message;
    }

    public ResultBean getResult() {
        return Result;
    }

    private static SharedPreferences sp() {
        return BaseAppBaseLib.getInstance().getSharedPreferences("login_bean", Context.MODE_PRIVATE);
    }

    /**
     * The saved user; an empty bean when nothing is saved.
     */
    public static ResultBean getBean() {
        return new Gson().fromJson(sp().getString("bean", "{}"), ResultBean.class);
    }

    /**
     * SessionToken and CarBrandLogo come from the server; address (the diffuser), timeS and
     * step_timeS (the custom period) are local. Getters return "" for a missing value.
     */
    public static class ResultBean {

        private String SessionToken;
        private String CarBrandLogo;
        private String address;
        private String timeS;
        private String step_timeS;

        private static String s(String v) {
            return v == null ? "" : v;
        }

        public String getSessionToken() {
            return s(SessionToken);
        }

        public String getCarBrandLogo() {
            return s(CarBrandLogo);
        }

        public ResultBean setCarBrandLogo(String CarBrandLogo) {
            this.CarBrandLogo = CarBrandLogo;
            return this;
        }

        public String getAddress() {
            return s(address);
        }

        public ResultBean setAddress(String address) {
            this.address = address;
            return this;
        }

        public String getTimeS() {
            return s(timeS);
        }

        public ResultBean setTimeS(String timeS) {
            this.timeS = timeS;
            return this;
        }

        public String getStep_timeS() {
            return s(step_timeS);
        }

        public ResultBean setStep_timeS(String step_timeS) {
            this.step_timeS = step_timeS;
            return this;
        }

        public void save() {
            sp().edit().putString("bean", new Gson().toJson(this)).apply();
        }

        /**
         * Stores a login reply's Result as the signed-in user, keeping this bean's local fields; a
         * null Result (a refused login) keeps what is stored.
         */
        public void save(ResultBean result) {
            if (result == null) {
                return;
            }
            result.address = address;
            result.timeS = timeS;
            result.step_timeS = step_timeS;
            result.save();
        }
    }
}
