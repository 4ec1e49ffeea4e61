/*
 * Main control screen for a Bluetooth device. Clicks on the bound views send fixed command frames
 * through one BluetoothUtils instance, then update the switch icons and the mode highlights.
 * Connection state is read only from the status TextView's text, so setData, setListener, the
 * switch_fl click and deviceDisConnect all depend on the exact unconnected string. bluetoothUtils
 * is assigned only in setData, so every handler and onDestroy rely on setData having run.
 */
package com.calrenex.xiangxunqi.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.ui.bluetooth.BluetoothUtils;
import com.calrenex.xiangxunqi.ui.dialog.CenterSetTimeDialog;
import com.calrenex.xiangxunqi.ui.login.SelectTypeActivity;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.peldenor.baselib.base.BaseActivity;
import com.peldenor.baselib.base.mvp.MvpPresenter;
import com.peldenor.baselib.utils.ARouterPath;
import com.peldenor.baselib.utils.GlideA;

public class MainActivity extends BaseActivity {


    @BindView(R.id.tt_iv_r)
    ImageView tt_iv_r;

    @BindView(R.id.type_a_img)
    ImageView typeAImg;
    /**
     * This is the master switch: deviceDisConnect refuses mode commands while it is false, and
     * switching it off clears the mode highlights.
     */
    private boolean typeAImgB;//总开关
    @BindView(R.id.type_b_img)
    ImageView typeBImg;
    /**
     * This flag only picks which of two frames the type_b click sends; it gates nothing else.
     */
    private boolean typeBImgB;

    @BindView(R.id.type_1)
    TextView type_1;
    @BindView(R.id.type_2)
    TextView type_2;
    @BindView(R.id.type_3)
    TextView type_3;
    @BindView(R.id.type_4)
    TextView type_4;
    @BindView(R.id.type_4_l)
    View type_4_l;
    @BindView(R.id.switch_bg)
    ImageView switch_bg;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.connect_img)
    ImageView connect_img;
    private boolean switch_bgB;

    BluetoothUtils bluetoothUtils;

    /**
     * Opens this screen through ARouter using the path from ARouterPath, so the caller needs no
     * Context.
     */
    public static void start() {
        ARouter.getInstance().build(ARouterPath.getMainActivity()).navigation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MvpPresenter initPresenter() {
        return null;
    }

    LoginBean.ResultBean bean = new LoginBean.ResultBean();

    @Override
    protected void setView() {
        setStatusBarBlack(false);
    }

    @Override
    protected void setData() {
        // Both switches start off each time setData runs, and the status text starts as the
        // unconnected string that every connection check compares against.
        viewSwitch(1);
        viewSwitch(2);
        status.setText("设备状态：未连接");
        bluetoothUtils = BluetoothUtils.getInstance().init(this).setScrollMsg(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The brand logo is reloaded from the saved login data on every resume, so a logo that
        // changed while the screen was away shows on return. The switch icons are redrawn from the
        // flags.
        GlideA.netRes(LoginBean.getBean().getCarBrandLogo(),tt_iv_r);
        typeAImg.setImageResource(typeAImgB ? R.mipmap.ic_open : R.mipmap.ic_close);
        typeBImg.setImageResource(typeBImgB ? R.mipmap.ic_open : R.mipmap.ic_close);
    }

    @Override
    protected void setListener() {
        // The unconnected status string starts the permission and connect flow. Any other text
        // tears down the Bluetooth link, resets the switch background and clears the mode
        // highlights, the same steps as the switch_fl click.
        if (status.getText().toString().trim().equals("设备状态：未连接")) {
            initViewData();
        } else {
            //        1断开蓝牙
            bluetoothUtils.unRegisterReceiver();
            bluetoothUtils.unbindBleSevice();
            bluetoothUtils.onQuitButtonClicked();
            bluetoothUtils.onDestroy();
            bluetoothUtils.disconnectBleService();
            status.setText("设备状态：未连接");
            switch_bg.setImageResource(R.drawable.bg_circle);
            //初始化各个按钮状态
            setBgClear(type_1, type_2, type_3, type_4_l);
        }

    }

    @OnClick({R.id.tt_iv_r, R.id.type_a, R.id.type_b, R.id.type_1,
            R.id.type_2, R.id.type_3, R.id.type_4_l, R.id.switch_fl, R.id.connect_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tt_iv_r:
                SelectTypeActivity.start();
                break;
            // type_a and type_b are not gated by deviceDisConnect: the flag and icon flip and a
            // frame is sent even while unconnected.
            case R.id.type_a:
                if (typeAImgB) {
                    typeAImgB = false;
                    typeAImg.setImageResource(R.mipmap.ic_close);
                    // close
                    bluetoothUtils.onSendButtonClicked("5A A5 82 02 00 00 01 83");
                    // Turning the master switch off drops any selected mode highlight, since no
                    // mode can be chosen again until the switch is back on.
                    setBgClear(type_1, type_2, type_3, type_4_l);
                } else {
                    typeAImgB = true;
                    typeAImg.setImageResource(R.mipmap.ic_open);
                    // open
                    bluetoothUtils.onSendButtonClicked("5A A5 81 01 01 01 82");
                }
                break;
            case R.id.type_b:
                if (typeBImgB) {
                    typeBImgB = false;
                    typeBImg.setImageResource(R.mipmap.ic_close);
                    // close
                    bluetoothUtils.onSendButtonClicked("5A A5 81 01 12 01 93");
                } else {
                    typeBImgB = true;
                    typeBImg.setImageResource(R.mipmap.ic_open);
                    // open
                    bluetoothUtils.onSendButtonClicked("5A A5 81 01 02 01 83");
                }
                break;
            case R.id.type_1:
                // Each preset mode button is blocked by deviceDisConnect, then sends its fixed
                // frame and highlights itself. setBg takes the pressed view first.
                if (deviceDisConnect()) return;
                bluetoothUtils.onSendButtonClicked("5A A5 82 02 07 02 01 8C");
                setBg(type_1, type_2, type_3, type_4_l);
                break;
            case R.id.type_2:
                if (deviceDisConnect()) return;
                bluetoothUtils.onSendButtonClicked("5A A5 82 02 0F 03 01 95");
                setBg(type_2, type_1, type_3, type_4_l);
                break;
            case R.id.type_3:
                if (deviceDisConnect()) return;
                bluetoothUtils.onSendButtonClicked("5A A5 82 02 1E 05 01 A6");
                setBg(type_3, type_2, type_1, type_4_l);
                break;
            case R.id.type_4_l:
                if (deviceDisConnect()) return;
                // The custom mode sends nothing here; its frame is built and sent in the dialog's
                // sure callback.
                setTimeDialog();
                break;
            case R.id.switch_fl:
                if (status.getText().toString().trim().equals("设备状态：未连接")) {
                    initViewData();
                } else {
                    //        1断开蓝牙
                    bluetoothUtils.unRegisterReceiver();
                    bluetoothUtils.unbindBleSevice();
                    bluetoothUtils.onQuitButtonClicked();
                    bluetoothUtils.onDestroy();
                    bluetoothUtils.disconnectBleService();
                    status.setText("设备状态：未连接");
                    switch_bg.setImageResource(R.drawable.bg_circle);
                    //初始化各个按钮状态
                    setBgClear(type_1, type_2, type_3, type_4_l);
                }
                break;
            case R.id.connect_img:
                // Shows the device dialog from bluetoothUtils, with no connection check.
                bluetoothUtils.centerDialog();
                break;
        }
    }

    /**
     * Returns true after a toast to block a mode command. The connection check comes first, so
     * while unconnected the user sees that message even if the master switch is also off.
     */
    private boolean deviceDisConnect() {
        if (status.getText().toString().trim().equals("设备状态：未连接")) {
            toast("请选择设备并连接");
            return true;
        }
        if (!typeAImgB) {
            toast("请打开香氛系统");
            return true;
        }
        return false;
    }

    /**
     * With 1 or 2, turns that switch's flag off and shows its closed icon.
     */
    private void viewSwitch(int i) {
        if (i == 1) {
            typeAImgB = false;
            typeAImg.setImageResource(R.mipmap.ic_close);
        } else if (i == 2) {
            typeBImgB = false;
            typeBImg.setImageResource(R.mipmap.ic_close);
        } else {
            if (switch_bgB) {
                switch_bgB = false;
                switch_bg.setImageResource(R.drawable.bg_circle);
            } else {
                switch_bgB = true;
                switch_bg.setImageResource(R.drawable.bg_circle_);
            }
        }
    }

    /**
     * Resets every given view to the plain background, then marks only the first as selected, so
     * callers pass the pressed button first. At least one view is required because view[0] is
     * read.
     */
    private void setBg(View... view) {
        for (View view1 : view) {
            view1.setBackgroundResource(R.drawable.bg_item);
        }
        view[0].setBackgroundResource(R.drawable.bg_item_);
    }

    /**
     * Resets all given views to the plain background, leaving no mode shown as selected.
     */
    private void setBgClear(View... view) {
        for (View view1 : view) {
            view1.setBackgroundResource(R.drawable.bg_item);
        }
    }

    /**
     * 自定义周期
     */
    private void setTimeDialog() {
        // sure receives the minute and second as strings. reject ignores a cancelled dialog and
        // leaves the current highlight in place.
        CenterSetTimeDialog.show(this, new CenterSetTimeDialog.OnDialogClickListener() {
            @Override
            public void sure(String minute, String s) {
                // Example: minute "10" and s "5" give 10 + 5 + 387 = 402, hex "192", padded to
                // "0192", so the frame is "5A A5 82 02 0a 05 0192": the fixed byte 01, then the
                // checksum's low byte (100 + 30 gives "0105", not "0205"). Input that is not
                // decimal makes parseLong throw NumberFormatException out of sure().
                long command = Long.parseLong(minute) + Long.parseLong(s) + 387;
                Log.e("========", "command: total: " + (command));
                String totalStr = Long.toHexString(0x100 | (command & 0xff));
                String minuteStr = Long.toHexString(Long.parseLong(minute));
                String secondStr = Long.toHexString(Long.parseLong(s));
                // Padding adds one leading zero at most, so minute and second keep a two-digit
                // field only from 0 to 255; the total is always "01" and two digits. Hex digits
                // come out lowercase.
                String str = "5A A5 82 02 " +
                        (minuteStr.length() == 2 ? minuteStr : ("0" + minuteStr)) + " " +
                        (secondStr.length() == 2 ? secondStr : ("0" + secondStr)) + " " +
                        (totalStr.length() == 4 ? totalStr : ("0" + totalStr));
                Log.e("========", "command: " + str);
                bluetoothUtils.onSendButtonClicked(str);
                // type_4_l takes the highlight only after the send, so a parse failure above
                // leaves the previous selection.
                setBg(type_4_l, type_2, type_3, type_1);
            }
            @Override
            public void reject() {

            }
        });
    }

    /**
     * 设备连接流程
     */
    private void initViewData() {
        // Nothing connects until getPermission invokes this callback; then the connect call runs
        // and status, switch_bg and connect_img are handed to bluetoothUtils. This class never
        // sets a connected status text itself, so leaving the unconnected state depends on
        // bluetoothUtils updating these views.
        bluetoothUtils.getPermission(new Handler.Callback() {
            //        权限
            @Override
            public boolean handleMessage(Message msg) {
//        连接
                bluetoothUtils.onConnectButtonClicked();
//        初始化
                bluetoothUtils.initViews(status, switch_bg, connect_img);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the Bluetooth session when the screen is destroyed. It calls only
        // onQuitButtonClicked, not the full teardown used by the disconnect branch.
        bluetoothUtils.onQuitButtonClicked();
    }

}
