/*
 * Drives the splash screen: a Handler countdown runs on the skip label while the start page loads
 * in a WebView. When the count reaches zero, handler message 0 decides the next step. An install
 * that is not first goes straight to startMain. A first install without agreement fetches both
 * agreement texts and shows the consent dialog. A first install with agreement clears the
 * first-install flag and moves on. startMain picks LoginActivity or MainActivity by whether the
 * saved session token is empty. The shared state here is secondsLeft, the service and privacy
 * texts, and mHandler.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.base.ProjectBaseActivity;
import com.calrenex.xiangxunqi.ui.MainActivity;
import com.calrenex.xiangxunqi.ui.dialog.AgreeProtocolCenterDialog;
import com.calrenex.xiangxunqi.utils.network.MyStringCallBack;
import com.calrenex.xiangxunqi.utils.network.OkGoUtils;
import com.calrenex.xiangxunqi.utils.sp.AppInfoSpBean;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.peldenor.baselib.base.BaseAppBaseLib;
import com.peldenor.baselib.base.adapter.WelcomePagerAdapter;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.utils.ARouterPath;
import com.peldenor.baselib.utils.DisplayInfoUtils;
import com.peldenor.baselib.utils.WebSettingBase;
import com.peldenor.baselib.utils.statusbar.StatusBarUtil;

import java.util.TreeMap;

import org.json.JSONObject;

public class SplashActivity extends ProjectBaseActivity {
  /**
   * Length in milliseconds of both welcome-pager animations.
   */
  private static final long WELCOME_ANIM_DURATION = 500;
  /**
   * Welcome page images. initWelcome's click logic decides between "next page" and "finish" from
   * this array's length.
   */
  private static final int[] IMAGES = {//引导页图片
  };
  /**
   * Bound from the layout by SplashActivity_ViewBinding.
   */
  @BindView(R.id.goto_scroll_tab)
  SwitchCompat gotoScrollTab;

  /**
   * Seconds left on the skip label. Starting at 1, the first tick brings it to 0, so the decision
   * runs right after that tick.
   */
  private byte secondsLeft = 1;
  private ViewPager welcome_vp;
  private LinearLayout welcome_ll;
  private TextView downtime;
  private WebView webView;

  public static void start() {
    ARouter.getInstance().build(ARouterPath.getSplashActivity()).navigation();
  }

  /**
   * If a MainActivity is already open, this splash finishes at once instead of setting up its
   * window.
   */
  @Override
  protected void initWindow() {
    if (BaseAppBaseLib.findActivity(MainActivity.class) != null) {
      finish();
    } else {
      super.initWindow();
    }
  }

  @Override
  protected void setListener() {
    StatusBarUtil.setLightStatusBar(this, true);
  }

  //启动页，跳过倒计时
  private void startMainDownTime() {
    mHandler.post(downTimeRun);
    downtime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startMain();
        mHandler.removeCallbacks(downTimeRun);
      }
    });
  }

  /**
   * Reposts itself before decrementing. At zero it removes that pending repost and sends message
   * 0. Example: 1 becomes 0, the label shows "0 跳过", and the decision runs without a further tick.
   */
  private Runnable downTimeRun = new Runnable() {
    @Override
    public void run() {
      mHandler.postDelayed(downTimeRun, 1000);
      --secondsLeft;
      WebSettingBase.getInstance().webviewProcess(webView, null, null);
      downtime.setText(secondsLeft + " 跳过");
      if (secondsLeft == 0) {
        mHandler.removeCallbacks(downTimeRun);
        mHandler.sendEmptyMessageDelayed(0, 0);
      }
    }
  };


  /**
   * Only message 0 is handled. It carries the post-countdown routing decision.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        //判断是否第一次安装app&&是否同意了 用户服务协议和隐私政策
        if (!AppInfoSpBean.getBean().isFirstInitInstall()) {
          startMain();
        } else {
          if (!AppInfoSpBean.getBean().isAgreeProtocol()) {
            protocolRulesS("1");
          } else {
            AppInfoSpBean.getBean().setFirstInitInstall(false).save();
            startMain();
          }
        }
      }
    }
  };

  private String service = "";
  private String privacy = "";

  //联网获取用户协议隐私政策，type 为 "1" 时取服务协议，否则取隐私政策
  protected void protocolRulesS(final String type) {
    TreeMap<String, String> map = new TreeMap<>();
    map.put("type", type);
    OkGoUtils.post(this, "https://api.app-backend.example/api/common/get_agreement_info", map)
            .execute(new MyStringCallBack() {
              @Override
              public void success(String result) {
                super.success(result);
                try {
                  JSONObject jsonObject = new JSONObject(result);
                  // Tag is checked first, so a refusal without Result shows its Message.
                  int code = jsonObject.getInt("Tag");
                  if (code == 1) {
                    JSONObject jsonObjResult = jsonObject.getJSONObject("Result");
                    // Throws if Result or Contents is missing. The catch logs the error, and
                    // neither the chain nor the dialog continues.
                    String Contents = jsonObjResult.getString("Contents");
                    if (type.equals("1")) {
                      service = Contents;
                      protocolRulesS("2");
                    } else {
                      privacy = Contents;
                      protocolDialog();
                    }
                  } else {
                    toast(jsonObject.getString("Message"));
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  Log.e("========", "==success:   + " + e);
                }
              }
            });
  }

  //用户服务协议和隐私政策
  private void protocolDialog() {
    // Shows the two fetched texts.
    AgreeProtocolCenterDialog.show(this, service, privacy, new AgreeProtocolCenterDialog.OnDialogClickListener() {
      @Override
      public void sure() {
        // Agreement is saved before crash reporting starts. The first-install flag stays set here,
        // so on the next launch the agreed branch in the handler clears it.
        AppInfoSpBean.getBean().setAgreeProtocol(true).save();

        // 初始化 Bugly 崩溃上报
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        startMain();
      }

      @Override
      public void reject() {
        // Rejecting closes the splash without saving agreement, so the next launch asks again.
        finish();
      }
    });
  }

  /**
   * Shows the pager in place of the splash layout. Tapping an image advances one page, and tapping
   * the last page clears the first-install flag and leaves.
   */
  private void initWelcome() {
    welcome_vp.setVisibility(View.VISIBLE);
    welcome_ll.setVisibility(View.GONE);
    WelcomePagerAdapter mWelcomeAda = new WelcomePagerAdapter(getContext());
    welcome_vp.setAdapter(mWelcomeAda);
    mWelcomeAda.setImages(IMAGES);
    mWelcomeAda.setOnImageViewClickListener(new WelcomePagerAdapter.OnImageViewClickListener() {
      @Override
      public void onClick(int position) {
        // With 3 images, taps on positions 0 and 1 advance, and a tap on 2 goes to startMain.
        if (position < IMAGES.length - 1) {
          welcome_vp.setCurrentItem(position + 1);
        } else {
          //第一次安装完后进入主页面
          AppInfoSpBean.getBean().setFirstInitInstall(false).save();
          startMain();
        }
      }
    });
  }

  /**
   * An empty saved session token routes to login, and any other token routes to the main screen.
   * Either way the splash finishes and leaves the back stack.
   */
  private void startMain() {
    welcome_ll.setVisibility(View.GONE);
    LoginBean.ResultBean bean = LoginBean.getBean();
    String sessionToken = bean.getSessionToken();
    bean.getCarBrandLogo();

    if (sessionToken.isEmpty()) {
      LoginActivity.start();
      finish();
    } else {
      MainActivity.start();
      finish();
    }
  }

  private void doWelcomePagerAnimIn() {
    // Alpha stays at 1 throughout. Only the slide in from the right edge, from screen width to 0,
    // is visible.
    ObjectAnimator ofFloatAlpha = ObjectAnimator.ofFloat(welcome_vp, "alpha", 1f, 1f);
    ofFloatAlpha.setInterpolator(new DecelerateInterpolator());
    ofFloatAlpha.setDuration(WELCOME_ANIM_DURATION);
    ObjectAnimator ofFloatTransX = ObjectAnimator.ofFloat(welcome_vp, "translationX",
            DisplayInfoUtils.getInstance().getWidthPixels(), 0f);
    ofFloatTransX.setInterpolator(new DecelerateInterpolator());
    ofFloatTransX.setDuration(WELCOME_ANIM_DURATION);

    ofFloatAlpha.start();
    ofFloatTransX.start();
  }

  @Override
  public void setView() {
    // These lookups must happen before setData, because the countdown writes to downtime and
    // passes webView on each tick.
    webView = findViewById(R.id.start_webView);
    welcome_vp = findViewById(R.id.start_welcome_vp);
    welcome_ll = findViewById(R.id.start_welcome_ll);
    downtime = findViewById(R.id.start_downtime);

    WebSettingBase.getInstance().WebSetBase(webView
            , "https://www.start-page.example"
    );
  }

  @Override
  protected void setData() {
    startMainDownTime();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  protected MvpPresenter initPresenter() {
    return null;
  }

}
