/*
 * Resets a forgotten login password in two server calls: one button requests an SMS code for the
 * entered phone, the other submits phone, code and the new password twice. Both requests go
 * through OkGoUtils.post with a TreeMap of form values and read the JSON reply's Message for a
 * toast. Input is checked field by field with an early return, and the activity closes only when
 * the reset reply carries Tag 1. Views are bound by ButterKnife and clicks arrive through
 * onViewClicked.
 */
package com.calrenex.xiangxunqi.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.utils.network.MyStringCallBack;
import com.calrenex.xiangxunqi.utils.network.OkGoUtils;
import com.peldenor.baselib.base.BaseActivity;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.ui.widget.CountDownTimeHelper;
import com.peldenor.baselib.utils.ARouterPath;

import java.util.TreeMap;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.modify_input_phone)
    EditText modifyInputPhone;
    @BindView(R.id.modify_input_code)
    EditText modifyInputCode;
    @BindView(R.id.modify_get_code)
    TextView modifyGetCode;
    @BindView(R.id.modify_input_pwd)
    EditText modifyInputPwd;
    @BindView(R.id.modify_input_pwd_again)
    EditText modifyInputPwdAgain;
    @BindView(R.id.modify_pwd_confirm)
    TextView modifyPwdConfirm;

    /**
     * Opens this screen through the ARouter path held by ARouterPath.
     */
    public static void start() {
        ARouter.getInstance().build(ARouterPath.getForgetPwdActivity()).navigation();
    }

    @Override
    protected void setView() {
        setBackVisible();
        setTitle("忘记密码");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected MvpPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void setData() {

    }

    /**
     * Both bound buttons share this handler; the view id picks which request is made.
     */
    @OnClick({R.id.modify_get_code, R.id.modify_pwd_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_get_code:
                getcode();
                break;
            case R.id.modify_pwd_confirm:
                updateuserpassword();
                break;
        }
    }

    /**
     * 修改用户密码
     */
    String userPhone = "", code = "", userPassword = "", userPassword2 = "";

    /**
     * Checks phone, code, password and repeat in that order, toasting the first empty one; the
     * match test runs on trimmed text, so "abc " and "abc" count as equal.
     */
    protected void updateuserpassword() {
        userPhone = modifyInputPhone.getText().toString().trim();
        if (userPhone.isEmpty()) {
            toast("请输入手机号");
            return;
        }
        code = modifyInputCode.getText().toString().trim();
        if (code.isEmpty()) {
            toast("请输入短信验证码");
            return;
        }
        userPassword = modifyInputPwd.getText().toString().trim();
        if (userPassword.isEmpty()) {
            toast("请输入密码");
            return;
        }
        userPassword2 = modifyInputPwdAgain.getText().toString().trim();
        if (userPassword2.isEmpty()) {
            toast("请再次输入密码");
            return;
        }
        if (!userPassword.equals(userPassword2)) {
            toast("两次密码不一致");
            return;
        }
        // TreeMap keeps keys sorted, so the form goes out as confirm_password, new_password,
        // phone, verify_code.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", userPhone);
        map.put("new_password", userPassword);
        map.put("confirm_password", userPassword2);
        map.put("verify_code", code);
        OkGoUtils.post(this, "https://api.app.example/api/user/reset_login_pwd", map)
                .execute(new MyStringCallBack() {
                    @Override
                    public void success(String text) {
                        super.success(text);
                        try {
                            JSONObject jsonObject = new JSONObject(text);
                            // Message is toasted whatever the Tag; a reply missing either key
                            // throws, is printed, and shows no toast.
                            int tag = jsonObject.getInt("Tag");
                            String message = jsonObject.getString("Message");
                            ForgetPwdActivity.this.toast(message);
                            if (tag == 1)
                                ForgetPwdActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    protected void getcode() {
        userPhone = modifyInputPhone.getText().toString().trim();
        if (userPhone.isEmpty()) {
            toast("请输入手机号");
            return;
        }
        // The 60-second countdown on the code button starts before the request is sent and does
        // not depend on its result.
        new CountDownTimeHelper(60, modifyGetCode);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", userPhone);
        map.put("sms_type", "3");
        OkGoUtils.post(this, "https://api.app.example/api/common/sms_send", map).execute(new MyStringCallBack() {
            @Override
            public void success(String text) {
                super.success(text);
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    String message = jsonObject.getString("Message");
                    ForgetPwdActivity.this.toast(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
