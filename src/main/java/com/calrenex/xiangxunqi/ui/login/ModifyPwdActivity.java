/*
 * Resets the login password with an SMS code. Tapping the code button reads the phone, starts a
 * 60-second countdown on that button and asks the server to send a code. Tapping confirm reads and
 * checks the phone, code and both password entries, then posts them to the reset endpoint, and the
 * screen closes only when the response Tag is 1. The fields below hold the most recent trimmed
 * input and are overwritten by both actions.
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

public class ModifyPwdActivity extends BaseActivity {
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
     * These hold the last trimmed values read from the form, and both getcode and
     * updateuserpassword overwrite userPhone.
     */
    String userPhone = "";
    String code = "";
    String userPassword = "";
    String userPassword2 = "";

    public static void start() {
        ARouter.getInstance().build(ARouterPath.getModifyPwdActivity()).navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected MvpPresenter initPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setBackVisible();
        setTitle("修改密码");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void setData() {
    }


    @OnClick({R.id.modify_get_code, R.id.modify_pwd_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_get_code://获取验证码
                getcode();
                break;
            case R.id.modify_pwd_confirm://确认
                updateuserpassword();
                break;
        }
    }

    /**
     * Each check reads its own field just before testing it, so the first empty field stops the
     * method with a toast and the later fields are not read; phone format and password length are
     * not checked here.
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
        // The comparison uses trimmed text, so "pass1 " and "pass1" count as equal, while "pass1"
        // and "pass2" show the mismatch toast.
        if (!userPassword.equals(userPassword2)) {
            toast("两次密码不一致");
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", userPhone);
        map.put("new_password", userPassword);
        // Both the password and its confirmation are sent, along with the code the user typed.
        map.put("confirm_password", userPassword2);
        map.put("verify_code", code);
        OkGoUtils.post(this, "https://api.service.example/api/user/reset_login_pwd", map).execute(new MyStringCallBack() {
            @Override
            public void success(String result) {
                super.success(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's Message is shown for success and failure alike, and only Tag 1
                    // closes the screen.
                    int tag = jsonObject.getInt("Tag");
                    String msg = jsonObject.getString("Message");
                    toast(msg);
                    if (tag == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //获取验证码
    protected void getcode() {
        userPhone = modifyInputPhone.getText().toString().trim();
        if (userPhone.isEmpty()) {
            toast("请输入手机号");
            return;
        }
        // The countdown helper is created with 60 and the code button before the request is sent,
        // so it starts whatever the server replies.
        new CountDownTimeHelper(60, modifyGetCode);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", userPhone);
        map.put("sms_type", "3");
        OkGoUtils.post(this, "https://api.service.example/api/common/sms_send", map).execute(new MyStringCallBack() {
            @Override
            public void success(String result) {
                super.success(result);
                try {
                    // Only the Message is shown here, and Tag is not read.
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("Message");
                    toast(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
