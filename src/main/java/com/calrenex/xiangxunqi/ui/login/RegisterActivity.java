/*
 * Runs the sign-up screen: it collects phone, SMS code, name, vehicle brand, machine number and
 * password, then posts them as a form to the register endpoint. Click routing comes from
 * onViewClicked, and the brand picker returns its choice over EventBus to selectedType, which
 * stores the brand id that register() later sends. The activity registers with EventBus in setView
 * and unregisters in onDestroy, so the selection event is only received while the screen exists. A
 * keyboard listener set up in setListener slides the form container up or back as the soft
 * keyboard shows or hides.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.base.ProjectBaseActivity;
import com.calrenex.xiangxunqi.bean.CarTypeListBean;
import com.calrenex.xiangxunqi.utils.network.MyStringCallBack;
import com.calrenex.xiangxunqi.utils.network.OkGoUtils;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.ui.widget.CountDownTimeHelper;
import com.peldenor.baselib.ui.widget.KeyboardLayout;
import com.peldenor.baselib.utils.ARouterPath;
import com.peldenor.baselib.utils.AppUtil;
import com.peldenor.baselib.utils.ToastUtils;

import java.util.TreeMap;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 注册
 */
public class RegisterActivity extends ProjectBaseActivity {

    /**
     * Last trimmed phone number read from the input, refreshed by both getcode() and register()
     * before use.
     */
    String phoneS = "";
    @BindView(R.id.input_phone)
    EditText inputPhone;
    @BindView(R.id.input_pwd)
    EditText input_pwd;
    @BindView(R.id.agree_checkbox)
    CheckBox agreeCheckbox;
    @BindView(R.id.input_sms_ver)
    EditText input_sms_ver;
    @BindView(R.id.input_name)
    EditText input_name;
    @BindView(R.id.select_device_name)
    TextView select_device_name;
    @BindView(R.id.input_device_no)
    EditText input_device_no;
    @BindView(R.id.get_sms_ver)
    TextView get_sms_ver;
    @BindView(R.id.keyboard_layout)
    KeyboardLayout keyboard_layout;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Brand id from the last selectedType event; stays empty until the user picks a brand, and is
     * sent as-is in register().
     */
    String car_brand_idS = "";
    @BindView(R.id.ll2)
    LinearLayout ll2;


    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    protected MvpPresenter initPresenter() {
        return null;
    }

    /**
     * Opens this screen through the ARouter path for registration, so callers need no Context.
     */
    public static void start() {
        ARouter.getInstance().build(ARouterPath.getRegisterActivity()).navigation();
    }

    @Override
    protected void setView() {
        EventBus.getDefault().register(this);
        setBackVisible();
        setTitleBgColor(R.color.color_white);
        setTitle("注册").setTextColor(getResources().getColor(R.color.black));
        setTitleRight("登录").setTextColor(getResources().getColor(R.color.color_666666));
    }

    @Override
    protected void setListener() {
        moveEditTextLayout();
    }

    @Override
    protected void setData() {
    }

    /**
     * 移动输入框
     */
    private void moveEditTextLayout() {
        // Only shifts the form when the focused field is not phone, SMS code or name, which leaves
        // password, machine number or no focus as the cases that move the layout.
        keyboard_layout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {//监听键盘
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                if (isActive) {
                    if (!inputPhone.hasFocus() && !input_sms_ver.hasFocus() && !input_name.hasFocus()) {
                        openKeyboard();
                    }
                } else {
                    closeKeyboard();
                }

            }
        });
    }

    /**
     * 打开键盘时输入框上移
     */
    private void openKeyboard() {

        // Moves the container up by half the keyboard height, e.g. an 800px keyboard gives
        // translationY of -400 over 50 ms.
        int keyboardHeightT = keyboard_layout.getKeyboardHeight();//键盘高度
        int resultMargin = (int) ((keyboardHeightT * 0.5));
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll, "translationY", -resultMargin);
        animator.setDuration(50);
        animator.start();


    }

    /**
     * 键盘收起时输入框回归初始位置
     */
    private void closeKeyboard() {
        // Clearing focus from the two fields that trigger the shift keeps them from holding focus
        // after the keyboard hides.
        input_pwd.clearFocus();
        input_device_no.clearFocus();

        // Duration 0 snaps the container straight back to its resting position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll, "translationY", 0);
        animator.setDuration(0);
        animator.start();
    }

    /**
     * 处理点击事件
     *
     * @param view
     */
    @OnClick({R.id.get_sms_ver, R.id.tt_tv_r, R.id.login, R.id.protocol1, R.id.protocol2, R.id.select_device_name})
    public void onViewClicked(View view) {
        // Each bound id maps to one action; the right title item closes this activity.
        switch (view.getId()) {
            case R.id.get_sms_ver:
                getcode();
                break;
            case R.id.tt_tv_r:
                finish();
                break;
            case R.id.login:
                register();
                break;
            case R.id.protocol1:
                protocolRules("1");
                break;
            case R.id.protocol2:
                protocolRules("2");
                break;
            case R.id.select_device_name:
                StartSelectTypeActivity.start();
                break;
        }
    }

    /**
     * 获取验证码
     */
    protected void getcode() {
        phoneS = inputPhone.getText().toString().trim();
        if (phoneS.isEmpty()) {
            toast("请输入手机号");
            return;
        }
        // The countdown helper is created before the request is sent, so it is set up even when
        // the request later fails.
        new CountDownTimeHelper(60, get_sms_ver);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", phoneS);
        map.put("sms_type", "2");

        // The server reply is parsed for its Message field and shown as a toast; parse errors are
        // only printed.
        OkGoUtils.post(this, "https://api.app.example/api/common/sms_send", map).execute(new MyStringCallBack() {
            @Override
            public void success(String s) {
                super.success(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String Message = jsonObject.getString("Message");
                    RegisterActivity.this.toast(Message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the brand chosen in the picker screen; the id goes to the request field and the
     * title to the visible label.
     */
    @Subscriber(tag = "selectedType")
    public void selectedType(CarTypeListBean.ResultBean.DataListBean dataListBean) {
        car_brand_idS = dataListBean.getId();
        select_device_name.setText(dataListBean.getTitle());
    }

    /**
     * 注册
     */
    protected void register() {
        // Checks run in a fixed order and stop at the first failure with a toast: agreement box,
        // phone, phone format, SMS code, name, brand label, machine number, password.
        if (!agreeCheckbox.isChecked()) {
            toast("请阅读并同意《用户协议》和《隐私政策》");
            return;
        }

        phoneS = inputPhone.getText().toString().trim();
        if (phoneS.isEmpty()) {
            toast("请输入手机号码");
            return;
        }

        if (!AppUtil.checkPhoneNum2(phoneS)) {
            ToastUtils.showToast("手机号码格式填写错误");
            return;
        }

        if (!AppUtil.checkPhoneNum2(phoneS)) {
            ToastUtils.showToast("手机号码格式填写错误");
            return;
        }

        String input_sms_verS = input_sms_ver.getText().toString().trim();
        if (input_sms_verS.isEmpty()) {
            toast("请输入短信验证码");
            return;
        }
        String input_nameS = input_name.getText().toString().trim();
        if (input_nameS.isEmpty()) {
            toast("请输入姓名");
            return;
        }
        // The brand check reads the label text, which selectedType sets at the same time as
        // car_brand_idS.
        String select_device_nameS = select_device_name.getText().toString().trim();
        if (select_device_nameS.isEmpty()) {
            toast("请选择车辆品牌");
            return;
        }
        String input_device_noS = input_device_no.getText().toString().trim();
        if (input_device_noS.isEmpty()) {
            toast("请输入机器编号");
            return;
        }
        String input_pwdS = input_pwd.getText().toString().trim();
        if (input_pwdS.isEmpty()) {
            toast("请输入密码");
            return;
        }


        // TreeMap keeps the form keys sorted by name when the map is iterated.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", phoneS);
        map.put("verify_code", input_sms_verS);
        map.put("login_pwd", input_pwdS);
        map.put("nick_name", input_nameS);
        map.put("car_brand_id", car_brand_idS);
        map.put("device_no", input_device_noS);

        // The reply's Message is always toasted; only Tag equal to 1 closes the screen, and any
        // other Tag leaves the form for another try.
        OkGoUtils.post(this, "https://api.app.example/api/user/register", map).execute(new MyStringCallBack() {
            @Override
            public void success(String s) {
                super.success(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int Tag = jsonObject.getInt("Tag");
                    String Message = jsonObject.getString("Message");
                    RegisterActivity.this.toast(Message);
                    if (Tag == 1) {
                        RegisterActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setView so the bus drops this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
