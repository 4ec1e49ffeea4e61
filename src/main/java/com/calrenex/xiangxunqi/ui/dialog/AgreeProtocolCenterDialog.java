/*
 * Shows a centered, non-cancelable consent dialog whose message text carries two tappable titles,
 * each opening a web page through ARouter with the service or privacy address given to the
 * constructor. The caller supplies an OnDialogClickListener, usually through the static show(),
 * and the confirm and cancel buttons report to it as sure() or reject() before dismissing.
 * showDialog() sizes the window only after show() has run, and dismiss() also resets the status
 * bar icons on the owning activity.
 */
package com.calrenex.xiangxunqi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.peldenor.baselib.utils.DisplayUtils;
import com.peldenor.baselib.utils.statusbar.StatusBarUtil;

/**
 * 类描述：协议相关弹框
 */
public class AgreeProtocolCenterDialog extends Dialog {
    /**
     * Owner used for inflating the layout, reading the app name, measuring the display width and
     * restoring the status bar on dismiss.
     */
    private Activity activity;

    private TextView message;//协议内容
    private OnDialogClickListener listener;

    /**
     * Addresses passed as the url extra when the user agreement or privacy title is tapped.
     */
    private String service;
    private String privacy;

    public AgreeProtocolCenterDialog(Activity activity,String service,String privacy) {
        super(activity, R.style.CenterDialogStyle);
        this.activity = activity;
        this.service = service;
        this.privacy = privacy;
        init();
    }

    /**
     * Inflates the layout, builds the linked message text and wires both buttons; the returned
     * view becomes the dialog content in onCreate().
     */
    private View init() {
        View view = View.inflate(activity, R.layout.dialog_center_agree_protocol, null);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView cancel = view.findViewById(R.id.cancel);
        message = view.findViewById(R.id.message);

        String content = "欢迎您使用"+activity.getResources().getString(R.string.app_name)+"!\n" +
                "请充分阅读\"《用户协议》\"和\"《隐私政策》\"，" +
                "点击“同意并继续”按钮代表您已同意前述协议及下列约定：" +
                "为了给您提供浏览服务和保障账号安全，我们会申请系统权限收集设备信息；\n" +
                "为了给您提供缓存服务，我们会申请系统存储权限。";
        SpannableString str = new SpannableString(content);
        // Each title is 6 characters including the book-title brackets, so a span from index to
        // index + 6 covers exactly 《用户协议》 or 《隐私政策》; indexOf returns the first occurrence anywhere
        // in the text, app name included.
        int userIndex = content.indexOf("《用户协议》");
        int privacyIndex = content.indexOf("《隐私政策》");
        str.setSpan(new ClickSpan(new ClickSpan.OnSpanClickListener() {
            @Override
            public void click() {
                ARouter.getInstance().build("/main/WebActivity")
                        .withString("url", service)
                        .withString("title", "用户协议")
                        .navigation();
            }
        }), userIndex, userIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new ClickSpan(new ClickSpan.OnSpanClickListener() {
            @Override
            public void click() {
                ARouter.getInstance().build("/main/WebActivity")
                        .withString("url", privacy)
                        .withString("title", "隐私政策")
                        .navigation();
            }
        }), privacyIndex, privacyIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        message.setText(str);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickSpans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sure() runs before dismiss(); when no listener is set the tap is ignored and the
                // dialog, being non-cancelable, stays open.
                if (listener != null) {
                    listener.sure();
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
     * Shows only when not already showing, and a failure from show() is printed while the sizing
     * still runs. Width is four fifths of the display, multiplied before dividing in integer math,
     * so a 1080 px wide display gives 1080 * 4 / 5 = 864 px.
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
     * Constructs the dialog, attaches the listener before showing it, and returns it so the caller
     * can dismiss it later.
     */
    public static AgreeProtocolCenterDialog show(Activity activity,String service,String privacy,OnDialogClickListener listener){
        AgreeProtocolCenterDialog centerStatementDialog
                = new AgreeProtocolCenterDialog(activity,service,privacy);
        centerStatementDialog.setListener(listener);
        centerStatementDialog.showDialog();
        return centerStatementDialog;
    }

    public interface OnDialogClickListener {
        void sure();

        void reject();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        StatusBarUtil.setLightStatusBar(activity, true);//设置状态栏黑色图标
    }

    /**
     * Clickable span that draws its text in a fixed color without underline and forwards taps to
     * an optional callback.
     */
    public static class ClickSpan extends ClickableSpan {

        private OnSpanClickListener listener;

        public ClickSpan(OnSpanClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link color and underline first; the two settings after it
            // override both.
            super.updateDrawState(ds);
            //设置显示的颜色
            ds.setColor(Color.parseColor("#3F73FC"));
            //设置是否显示下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Log.e("tag", "点击了！");
            if (listener != null)
                listener.click();
        }

        public interface OnSpanClickListener {
            void click();
        }
    }
}
