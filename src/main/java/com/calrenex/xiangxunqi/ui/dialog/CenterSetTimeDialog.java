/*
 * Shows a centered, non-cancelable dialog with two text fields prefilled from the stored LoginBean
 * values. Confirm trims both entries, writes them back into the bean and calls save() before
 * passing the same strings to the listener's sure(); cancel calls reject(). Both buttons dismiss
 * only when a listener is set, and dismiss() also switches the status bar icons through
 * StatusBarUtil.
 */
package com.calrenex.xiangxunqi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.flyco.roundview.RoundTextView;
import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.peldenor.baselib.utils.DisplayUtils;
import com.peldenor.baselib.utils.statusbar.StatusBarUtil;

public class CenterSetTimeDialog extends Dialog {
    private Activity activity;

    private OnDialogClickListener listener;

    public CenterSetTimeDialog(Activity activity) {
        super(activity, R.style.CenterDialogStyle);
        this.activity = activity;
        init();
    }

    private View init() {
        View view = View.inflate(activity, R.layout.dialog_center_set_time, null);
        RoundTextView confirm = view.findViewById(R.id.confirm);
        FrameLayout cancel = view.findViewById(R.id.cancel);
        EditText time = view.findViewById(R.id.time);
        EditText step_time = view.findViewById(R.id.step_time);

        // The fields show whatever the shared bean holds at the moment the view is built, so a
        // confirmed edit reappears the next time the dialog opens.
        LoginBean.ResultBean bean = LoginBean.getBean();
        time.setText(bean.getTimeS());
        step_time.setText(bean.getStep_timeS());

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // No format check is made: an empty field is stored and reported as an empty
                    // string.
                    String timeS = time.getText().toString().trim();
                    String stepS = step_time.getText().toString().trim();
                    // The bean is updated and saved before sure() runs.
                    LoginBean.getBean().setTimeS(timeS).setStep_timeS(stepS).save();
                    listener.sure(timeS, stepS);
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.reject();
                    dismiss();
                }
            }
        });
        setCancelable(false);//不允许触摸外面和后退按钮关闭
        return view;
    }

    public OnDialogClickListener getListener() {
        return listener;
    }

    /**
     * 设置对话框监听事件
     *
     * @param listener
     */
    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);//触摸外部时不消失
        setContentView(init());// 初始化弹窗的布局
    }

    /**
     * After show(), width is set to four fifths of the display width and height wraps the content,
     * with the window centered.
     */
    public void showDialog() {
        if (!isShowing()) {
            try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();// 获取对话框当前的参数值
            lp.width = DisplayUtils.getDisplayWidth(activity) * 4 / 5; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
            getWindow().setAttributes(lp);
            getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Attaches the listener before showing so both buttons respond as soon as the dialog appears.
     */
    public static CenterSetTimeDialog show(Activity activity, OnDialogClickListener listener) {
        CenterSetTimeDialog centerStatementDialog
                = new CenterSetTimeDialog(activity);
        centerStatementDialog.setListener(listener);
        centerStatementDialog.showDialog();
        return centerStatementDialog;
    }

    public interface OnDialogClickListener {
        void sure(String timeS, String stepS);

        void reject();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        StatusBarUtil.setLightStatusBar(activity, false);//设置状态栏白色图标
    }

}
