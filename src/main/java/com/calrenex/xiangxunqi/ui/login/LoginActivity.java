/*
 * Runs the password login screen and routes its taps to registration, SMS login, password
 * recovery, password login and WeChat authorization. Password login checks the form, posts the
 * phone and password, stores the parsed result in the shared LoginBean, and on success opens the
 * main screen and closes this one. The activity is registered with EventBus from setView until
 * onDestroy, and only in that span can "wxLogin" events reach the wxlogin hook. The WeChat refresh
 * receiver is owned by this activity, replaced on each WeChat tap and unregistered on destroy.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.base.ProjectBaseActivity;
import com.calrenex.xiangxunqi.ui.MainActivity;
import com.calrenex.xiangxunqi.utils.network.JsonUtils;
import com.calrenex.xiangxunqi.utils.network.MyStringCallBack;
import com.calrenex.xiangxunqi.utils.network.OkGoUtils;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.calrenex.xiangxunqi.utils.wxapi.WXAccessTokenBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.utils.ARouterPath;
import com.peldenor.baselib.utils.AppUtil;
import com.peldenor.baselib.utils.ToastUtils;

import java.util.TreeMap;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LoginActivity extends ProjectBaseActivity implements IWXAPIEventHandler {
    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_pwd)
    EditText inputPwd;
    @BindView(R.id.agree_checkbox)
    CheckBox agreeCheckbox;
    String userProtocol = "";
    String privacyPolicy = "";
    String aboutUs = "";
    String tutorial = "";
    boolean wxLogin = false;
    /**
     * Holds the receiver from the latest loginForWx call, so at most one is registered at a time
     * and onDestroy can unregister it.
     */
    BroadcastReceiver wxReceiver;

    /**
     * Opens this screen through its ARouter path, with no extras.
     */
    public static void start() {
        ARouter.getInstance().build(ARouterPath.getLoginActivity()).navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void setView() {
        // The registration is matched by the unregister in onDestroy; without it the "wxLogin"
        // subscriber below never receives events.
        EventBus.getDefault().register(this);
        setTitleBgColor(R.color.color_white);
        setTitle("登录").setTextColor(getResources().getColor(R.color.black));
        setTitleRight("注册").setTextColor(getResources().getColor(R.color.color_666666));

    }

    @Override
    protected MvpPresenter initPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void setData() {

    }

    /**
     * The generated binding attaches a click listener to each of these ids, and the view id picks
     * the branch below.
     */
    @OnClick({R.id.tt_tv_r, R.id.sms_login, R.id.forget_pwd, R.id.login,
            R.id.protocol1, R.id.protocol2, R.id.login_for_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tt_tv_r://注册
                RegisterActivity.start();
                break;
            case R.id.sms_login://短信登录
                SmsActivity.start();
                break;
            case R.id.forget_pwd://忘记密码
                ForgetPwdActivity.start();
                break;
            case R.id.login://登录
                login();
                break;
            case R.id.protocol1:
                protocolRules("1");
                break;
            case R.id.protocol2:
                protocolRules("2");
                break;
            case R.id.login_for_wx:
                loginForWx();
                break;
        }
    }


    private void loginForWx() {
        String APP_ID = "YOUR_WECHAT_APP_ID";
        // Each tap creates a new API object and replaces the receiver, which registers the app with
        // WeChat again when the refresh broadcast arrives; onDestroy unregisters it.
        IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, APP_ID);

        // Unregisters the receiver from an earlier tap before making a new one, so repeated taps
        // don't leave several receivers registered.
        if (wxReceiver != null) unregisterReceiver(wxReceiver);
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // When WeChat is not installed, nothing is sent and no message is shown.
        boolean isWXAppInstalled = api.isWXAppInstalled();
        if (isWXAppInstalled) {
            //发送授权
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }

    }

    private void login() {
        // The checks run in order (agreement, empty phone, phone format, password length), and the
        // first failure shows a toast and returns before any request is made.
        if (!agreeCheckbox.isChecked()) {
            toast("请阅读并同意《用户协议》和《隐私政策》");
            return;
        }
        String phone = inputPhone.getText().toString().trim();
        String pwd = inputPwd.getText().toString().trim();
        if (phone.isEmpty()) {
            toast("请输入手机号码");
            return;
        }
        if(!AppUtil.checkPhoneNum2(phone)){
            ToastUtils.showToast("手机号码格式填写错误");
            return;
        }
        // Only a minimum of 6 characters is enforced here: "abc12" (5) is rejected and "abc123"
        // passes.
        if (pwd.isEmpty()||pwd.length()<6) {
            ToastUtils.showToast("请输入密码6~16位，数字、字母");
            return;
        }
        // TreeMap keeps the form keys sorted, so "login_pwd" is put before "phone".
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("login_pwd", pwd);
        OkGoUtils.post(this, "https://api.service.example/api/user/login/pwd", map).execute(new MyStringCallBack() {
            @Override
            public void success(String result) {
                super.success(result);
                try {
                    // Parsing and saving happen before Tag is read, and any exception here or in
                    // the JSON reads below skips both navigation and the message toast, which
                    // leaves the user on this screen.
                    LoginBean bean = JsonUtils.parseByGson(result, LoginBean.class);
                    LoginBean.getBean().save(bean.getResult());
                    LoginBean.getBean().getCarBrandLogo();
                    JSONObject jsonObject = new JSONObject(result);
                    // Tag 1 opens the main screen and finishes this one, so Back does not return
                    // to login; any other value shows the server's Message.
                    if (jsonObject.getInt("Tag") == 1) {
                        MainActivity.start();
                        finish();
                    } else {
                        toast(jsonObject.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    public void onReq(BaseReq req){
        String openId = req.openId;
    }
    @Override
    public void onResp(BaseResp resp){


    }

    /**
     * Forwards the token to the protected wxlogin hook, which subclasses can override.
     */
    @Subscriber(tag = "wxLogin")
    public void wxLogin(WXAccessTokenBean token) {
        wxlogin(token);
    }
    protected void wxlogin(WXAccessTokenBean bean){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver is non-null only if loginForWx ran, so this unregisters exactly the one
        // registered last.
        if (wxReceiver != null) unregisterReceiver(wxReceiver);
    }
}
