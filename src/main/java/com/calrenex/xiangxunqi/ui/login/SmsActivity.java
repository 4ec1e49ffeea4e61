/*
 * Runs the SMS-code login screen: the user asks for a code with a phone number, then sends that
 * phone number and the code to the login endpoint. Every button click goes through onViewClicked,
 * which sends each view id to its own action. The views are bound by SmsActivity_ViewBinding
 * before any handler can run. The code request and the login request each post a TreeMap through
 * OkGoUtils and read a JSON reply whose "Tag" and "Message" fields decide the outcome. A
 * successful login saves the result through LoginBean and replaces this screen with MainActivity.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.base.ProjectBaseActivity;
import com.calrenex.xiangxunqi.ui.MainActivity;
import com.calrenex.xiangxunqi.ui.WebActivity;
import com.calrenex.xiangxunqi.utils.network.JsonUtils;
import com.calrenex.xiangxunqi.utils.network.MyStringCallBack;
import com.calrenex.xiangxunqi.utils.network.OkGoUtils;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.ui.widget.CountDownTimeHelper;
import com.peldenor.baselib.utils.ARouterPath;
import com.peldenor.baselib.utils.AppUtil;
import com.peldenor.baselib.utils.ToastUtils;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 短信验证登录
 */
public class SmsActivity extends ProjectBaseActivity {

    /**
     * Filled by SmsActivity_ViewBinding from the layout, and set back to null when the binding is
     * unbound.
     */
    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_sms_ver)
    EditText inputSmsVer;
    @BindView(R.id.agree_checkbox)
    CheckBox agreeCheckbox;
    @BindView(R.id.get_sms_ver)
    TextView get_sms_ver;

    String uuid = "";

    String userProtocol = "";
    String privacyPolicy = "";
    String aboutUs = "";
    String tutorial = "";


    /**
     * Opens this screen through the ARouter path, so callers need no Context or Intent.
     */
    public static void start() {
        ARouter.getInstance().build(ARouterPath.getSmsActivity()).navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms;
    }

    /**
     * Returns no presenter; this screen does its network calls directly.
     */
    @Override
    protected MvpPresenter initPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
    }

    /**
     * The right-hand "注册" title view is the tt_tv_r click target handled in onViewClicked.
     */
    @Override
    protected void setView() {
        setBackVisible();
        setTitleBgColor(R.color.color_white);
        setTitle("登录").setTextColor(getResources().getColor(R.color.black));
        setTitleRight("注册").setTextColor(getResources().getColor(R.color.color_666666));
    }

    /**
     * Starts the content request as soon as the screen's data phase begins, with no user action
     * needed.
     */
    @Override
    protected void setData() {
        protocolRules();
    }

    /**
     * A single handler serves all seven views, chosen by view id. Any id missing from the switch
     * does nothing.
     */
    @OnClick({R.id.get_sms_ver, R.id.tt_tv_r, R.id.login_for_phone, R.id.login, R.id.protocol1, R.id.protocol2,
            R.id.login_for_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tt_tv_r://注册
                RegisterActivity.start();
                break;
            // Closes this screen, which returns the user to whatever screen opened it.
            case R.id.login_for_phone://短信登录
                finish();
                break;
            case R.id.login_for_wx://微信登录
                loginForWx();
                break;
            case R.id.get_sms_ver://发送短信验证码
                getcode();
                break;
            case R.id.login://登录
                login();
                break;
            case R.id.protocol1://用户协议
                protocolRules("1");
                break;
            case R.id.protocol2://隐私政策
                protocolRules("2");
                break;
        }
    }

    private void loginForWx() {
    }

    /**
     * 获取验证码
     */
    private void get_sms_ver() {

        TreeMap<String, String> map = new TreeMap<>();
        map.put("sendType", "1");

        OkGoUtils.post(this, "https://api.app-backend.example/api/captchaImage", map)
                .execute(new MyStringCallBack() {
                    @Override
                    public void success(String result) {
                        super.success(result);
                    }
                });
    }


    /**
     * Requests an SMS code. Only an empty phone number is rejected here; the phone format is
     * checked only at login.
     */
    protected void getcode() {

        // The trimmed number is kept in the userPhone field as well as being sent, so it outlives
        // this call.
        userPhone = inputPhone.getText().toString().trim();
        if (userPhone.isEmpty()) {
            toast("请输入手机号");
            return;
        }
        // The countdown helper gets 60 and the send button. It is created before the request goes
        // out, so it runs whatever the server replies.
        new CountDownTimeHelper(60, get_sms_ver);

        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", userPhone);
        map.put("sms_type", "1");

        // 发送短信验证码
        OkGoUtils.post(this, "https://api.app-backend.example/api/common/sms_send", map)
                .execute(new MyStringCallBack() {
                    @Override
                    public void success(String result) {
                        super.success(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws if "Message" is missing. The catch below then only
                            // prints the stack trace, and the user sees no toast.
                            String message = jsonObject.getString("Message");
                            toast(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Holds the last code entered at login. It is overwritten on each attempt.
     */
    String code = "";
    String userPhone = "";
    /**
     * Checks run in a fixed order: agreement checkbox, then a non-empty phone number, then the
     * phone format, then a non-empty code. The first failure shows its toast and stops, so no
     * request is sent.
     */
    private void login() {

        if (!agreeCheckbox.isChecked()) {
            toast("请阅读并同意《用户协议》和《隐私政策》");
            return;
        }

        String phone = inputPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            toast("请输入手机号码");
            return;
        }
        if (!AppUtil.checkPhoneNum2(phone)) {
            // The format error uses ToastUtils directly, unlike the other checks, which use the
            // activity's toast.
            ToastUtils.showToast("手机号码格式填写错误");
            return;
        }
        code = inputSmsVer.getText().toString().trim();
        if (code.isEmpty()) {
            toast("请输入短信验证码");
            return;
        }

        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("verify_code", code);

        // 提交登录数据，获取token
        OkGoUtils.post(this, "https://api.app-backend.example/api/user/login/code", map)
                .execute(new MyStringCallBack() {
                    @Override
                    public void success(String result) {
                        super.success(result);
                        try {
                            // The parsed result is saved before "Tag" is read. If parsing or
                            // saving throws, the Tag check is skipped and the screen stays open
                            // with no message.
                            LoginBean bean = JsonUtils.parseByGson(result, LoginBean.class);
                            LoginBean.getBean().save(bean.getResult());
                            LoginBean.getBean().getCarBrandLogo();

                            JSONObject jsonObject = new JSONObject(result);
                            int tag = jsonObject.getInt("Tag");
                            String message = jsonObject.getString("Message");
                            // A Tag of 1 means success. finish() after starting MainActivity takes
                            // this screen off the back stack. Any other Tag shows the server's
                            // Message.
                            if (tag == 1) {
                                MainActivity.start();
                                finish();
                            } else {
                                toast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 请求内容信息，结果未被使用
    protected void protocolRules() {

        // Posts an empty parameter map.
        TreeMap<String, String> map = new TreeMap<>();

        OkGoUtils.post(this, "https://api.app-backend.example/api/ztContent/info", map)
                .execute(new MyStringCallBack() {
                    @Override
                    public void success(String result) {
                        super.success(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Both reads throw if the field is absent, which sends control to the
                            // catch.
                            jsonObject.getInt("Tag");
                            jsonObject.getString("Message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
