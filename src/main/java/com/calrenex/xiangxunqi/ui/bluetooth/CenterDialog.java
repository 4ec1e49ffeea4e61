package com.calrenex.xiangxunqi.ui.bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenex.xiangxunqi.R;
import com.peldenor.baselib.utils.DisplayUtils;
import com.peldenor.baselib.utils.statusbar.StatusBarUtil;

/**
 * Device picker: lists the paired Bluetooth devices, then those an LE scan finds while the dialog
 * is shown, by name and address. Tapping one hands its address to the listener and closes it.
 */
public class CenterDialog extends Dialog {
    private Activity activity;
    private OnDialogClickListener listener;
    private TextView title_tv;
    private ArrayAdapter<BluetoothDevice> devices;
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            addDevice(result.getDevice());
        }
    };

    /**
     * context owns the dialog; activity inflates and sizes it.
     */
    public CenterDialog(Activity context, Activity activity) {
        super(context, R.style.CenterDialogStyle);
        this.activity = activity;
        View view = View.inflate(activity, R.layout.dialog_center_device, null);
        title_tv = view.findViewById(R.id.title_tv);
        ListView list = view.findViewById(R.id.device_list);
        devices = new ArrayAdapter<BluetoothDevice>(activity, R.layout.item_device) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = convertView != null ? convertView
                        : LayoutInflater.from(activity).inflate(R.layout.item_device, parent, false);
                ((TextView) item.findViewById(R.id.device_name)).setText(getItem(position).getName());
                ((TextView) item.findViewById(R.id.device_address)).setText(getItem(position).getAddress());
                return item;
            }
        };
        list.setAdapter(devices);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                listener.sure(devices.getItem(position).getAddress());
                dismiss();
            }
        });
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            addDevice(device);
        }
        setContentView(view);
    }

    /**
     * A device already listed (paired, or found before) is not added again.
     */
    private void addDevice(BluetoothDevice device) {
        for (int i = 0; i < devices.getCount(); i++) {
            if (devices.getItem(i).getAddress().equals(device.getAddress())) return;
        }
        devices.add(device);
    }

    public void setTitle_tv(String title) {
        title_tv.setText(title);
    }

    /**
     * The scan runs from show until the dialog is dismissed or cancelled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        scanner.startScan(scanCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanner.stopScan(scanCallback);
    }

    /**
     * Does nothing if the dialog is already showing. The width is 4/5 of the display width,
     * applied after show().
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

    public static CenterDialog show(Activity context, Activity activity, OnDialogClickListener listener) {
        CenterDialog centerDialog = new CenterDialog(context, activity);
        centerDialog.listener = listener;
        centerDialog.showDialog();
        return centerDialog;
    }

    public interface OnDialogClickListener {
        void sure(String address);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        StatusBarUtil.setLightStatusBar(activity, false);//设置状态栏白色图标
    }
}
