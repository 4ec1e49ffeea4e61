package com.peldenor.baselib.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login state, read from the session the app stores at login: preference file "login_bean", key "bean",
 * the JSON of LoginBean.ResultBean with its token under "SessionToken".
 */
public class UserUtils {
  private static final UserUtils instance = new UserUtils();

  public static UserUtils getInstance() {
    return instance;
  }

  /**
   * true when a session token is stored; otherwise opens the login screen and answers false.
   */
  public boolean doIfLogin(Context context) {
    String token = "";
    try {
      token = new JSONObject(context.getSharedPreferences("login_bean", Context.MODE_PRIVATE)
          .getString("bean", "{}")).optString("SessionToken");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (!token.isEmpty()) {
      return true;
    }
    ARouter.getInstance().build(ARouterPath.getLoginActivity()).navigation();
    return false;
  }
}
