/*
 * Connects an activity to one Bluetooth device by two routes, a BLE route through a bound
 * BleService and a classic RFCOMM socket route, and reflects the link state in three views passed
 * to initViews. On the BLE route, a connect call binds BleService with a saved or dialog-entered
 * address. mbtBroadcastReceiver then reacts to the GATT action broadcasts, and after service
 * discovery it binds conn2 once per activity; conn2 resolves the characteristic charUuid under
 * serUuid, which onSendButtonClicked later writes hex bytes to. On the socket route, receiveResult
 * opens a socket and readThread() runs a reader that collects text into smsg, and handler parses
 * that text on the main thread. The singleton holds all of this state (activity, views,
 * bleService, gattChar, the socket, the reader flags), so init and initViews must come before any
 * connect, send or receive call.
 */
package com.calrenex.xiangxunqi.ui.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.calrenex.xiangxunqi.R;
import com.calrenex.xiangxunqi.ui.bluetooth.service.BleService;
import com.calrenex.xiangxunqi.ui.bluetooth.service.Utils;
import com.calrenex.xiangxunqi.utils.sp.LoginBean;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * One shared instance; its fields carry connection state across every activity that calls init on
 * it.
 */
public class BluetoothUtils {

    /**
     * Same string as charUuid, but receiveResult uses it as the RFCOMM service record UUID rather
     * than as a GATT characteristic.
     */
    private static final String MY_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";

    /**
     * volatile, so that the double-checked lock in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile BluetoothUtils utils;
    private Activity activity;

    /**
     * The lock is only taken while no instance exists; every fluent setter below returns this same
     * instance.
     */
    public static BluetoothUtils getInstance() {
        if (utils == null) {
            synchronized (BluetoothUtils.class) {
                if (utils == null) {
                    utils = new BluetoothUtils();
                }
            }
        }
        return utils;
    }

    /**
     * The last activity passed is the one every later bind, register, unbind, toast and
     * RxPermissions call uses.
     */
    public BluetoothUtils init(Activity activity) {
        this.activity = activity;
        return utils;
    }

    // 获取蓝牙适配器 _bluetooth
    private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
    // 蓝牙设备
    BluetoothDevice _device = null;
    // 蓝牙通信socket
    BluetoothSocket _socket = null;
    // 输入流，用来接收蓝牙数据
    private InputStream is;

    /**
     * bRun pauses the reader's idle spin when false; bThread marks whether a reader thread is
     * alive. Both are volatile because the UI thread writes them and the reader polls them.
     */
    volatile boolean bRun = true;
    volatile boolean bThread = false;
    private TextView status;
    private ImageView switch_bg;
    private ImageView connect_img;

    /**
     * Expects at least three views in this order: status TextView, switch background ImageView,
     * connect icon ImageView. Fewer throws ArrayIndexOutOfBoundsException, and another order
     * throws ClassCastException.
     */
    public BluetoothUtils initViews(View... views) {
        this.status = (TextView) views[0];
        this.switch_bg = (ImageView) views[1];
        this.connect_img = (ImageView) views[2];
        return utils;
    }

    /*
     * 相关识别定义
     */
    public static String bleAddress;
    // 显示用数据缓存
    private String smsg = "0";
    // 保存用数据缓存
    private String fmsg = "";
    public String filename = "";
    boolean _discoveryFinished = false;

    /**
     * When true, each received chunk is appended to smsg; when false, each chunk replaces it.
     */
    private boolean scrollMsg = false;
    /**
     * When true, receiveResult connects the socket but does not start the reader.
     */
    private boolean isOnlyConnect = false;

    /**
     * Replaced with the GATT's list on each services-discovered broadcast.
     */
    List<BluetoothGattService> gattServices = new ArrayList<>();
    /**
     * Service whose characteristics conn2 logs; it has the same value as serUuid.
     */
    UUID uuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");//自己设置想要的UUID
    /**
     * Set by whichever ServiceConnection connected last; every GATT call in this class goes
     * through it.
     */
    BleService bleService;
    // The activity that bound conn2 and registered mBroadcastReceiver, from a discovery until
    // unbindBleSevice; a destroyed one releases its own.
    Activity gattBoundIn;
    BluetoothGattService gattService;
    /**
     * The characteristic onSendButtonClicked writes; it stays null until conn or conn2 connects.
     */
    BluetoothGattCharacteristic gattChar;

    /**
     * requestEach emits one Permission per requested permission (two here); this flag lets only
     * the first emission call openBlueTooth.
     */
    boolean openBlueToothExecute = false;
    /**
     * Last RSSI taken from an ACTION_GATT_RSSI broadcast.
     */
    int rssi;

    /**
     * BIND_AUTO_CREATE starts BleService if needed, and the binding lands in connDevice, which
     * connects to bleAddress.
     */
    private void bindBleSevice() {
        //通过服务建立绑定
        activity.bindService(new Intent(activity, BleService.class), connDevice, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds connDevice first. Then it releases conn2 and mBroadcastReceiver only if this
     * activity bound them, stops the service and disconnects through bleService, which must have
     * been set by an earlier connection. mbtBroadcastReceiver is not unregistered here;
     * unRegisterReceiver does that.
     */
    public void unbindBleSevice() {
        activity.unbindService(connDevice);
        // Android throws IllegalArgumentException when unbinding a connection or unregistering a
        // receiver that this context never bound or registered, so the conn2 pair is skipped
        // unless gattBoundIn matches.
        if (gattBoundIn == activity) {
            activity.unbindService(conn2);
            activity.unregisterReceiver(mBroadcastReceiver);
        }
        gattBoundIn = null;
        Intent intent = new Intent(activity, BleService.class);
        activity.stopService(intent);
        bleService.disconnect();
    }

    /**
     * Drops only the GATT link; bindings, receivers and the running service stay in place.
     */
    public void disconnectBleService() {
        bleService.disconnect();
    }

    /**
     * First binding of each connect attempt: it takes the service from the local binder,
     * initialises it and connects by MAC address, and mbtBroadcastReceiver handles the GATT
     * actions that follow.
     */
    private final ServiceConnection connDevice = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {//当bind绑定的时候会走这里 会回调bindService（）中的ServiceConnection方法，返回一个BleService对象
            //获取Service 调用方法
            bleService = ((BleService.LocalBinder) iBinder).getService();
            bleService.init();
            bleService.connect(bleAddress);//利用设备mac地址进行连接
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this only when the service connection is lost, not on a normal unbind.
            bleService = null;
        }
    };

    /**
     * Registered with makeGattUpdateIntentFilter by the connect paths. Each action string is
     * tested in its own if, so an intent runs only the branch that matches its action.
     */
    BroadcastReceiver mbtBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {//设备连接的广播
                // The runnable also cancels the pending failure toast that failedTips queued; a
                // connected broadcast arriving after that one-second delay comes too late to stop
                // the toast.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        status.setText("设备状态：已连接");
                        switch_bg.setImageResource(R.drawable.bg_circle_);
                        connect_img.setVisibility(View.VISIBLE);
                        handlerTips.removeMessages(0);
                    }
                });
            }
            if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {//设备断开的广播
                // Each disconnect broadcast immediately asks for a reconnect to the same
                // bleAddress while the views show the disconnected state.
                bleService.connect(bleAddress);
                status.setText("设备状态：未连接");
                switch_bg.setImageResource(R.drawable.bg_circle);
            }
            if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//设备可以使用时的广播
                // The RSSI result comes back later as an ACTION_GATT_RSSI broadcast, handled at
                // the bottom of this receiver.
                bleService.mBluetoothGatt.readRemoteRssi();
                gattServices = bleService.mBluetoothGatt.getServices();
                // Loops through available GATT Services.

                List<HashMap<String, Object>> serviceNames = new ArrayList<>();
                // Names come from the Utils.attributes lookup by UUID string, with "Unknown
                // Service" for UUIDs it lacks; the list is only logged.
                for (BluetoothGattService gattService : gattServices) {
                    HashMap<String, Object> gattMap = new HashMap<>();
                    String uuid = gattService.getUuid().toString();
                    String s = Utils.attributes.containsKey(uuid) ? Utils.attributes.get(uuid) : "Unknown Service";
                    gattMap.put("Name", s);
                    serviceNames.add(gattMap);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {//打印所有的Service
                        for (HashMap<String, Object> map : serviceNames) {
                            Log.e("========", "==run: serviceName key  == " + Arrays.toString(map.keySet().toArray()));
                            Log.e("========", "==run: serviceName value == " + map.values());
                        }
                        //打印所有的UUID
                        for (BluetoothGattService service : gattServices) {
                            Log.e("========", "==run: gattServices  == " + service.getUuid());
                        }
                        // Bound and registered once per activity, whatever the number of services
                        // or discoveries; unbindBleSevice releases both.
                        if (gattBoundIn != activity) {
                            // conn2 then resolves gattChar, and mBroadcastReceiver starts
                            // following disconnects with makeGattUpdateIntentFilter2.
                            activity.bindService(new Intent(activity, BleService.class), conn2, Context.BIND_AUTO_CREATE);
                            activity.registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter2());
                            gattBoundIn = activity;
                        }
                    }
                });
            }
            if ("com.example.bluetooth.le.ACTION_GATT_RSSI".equals(action)) {//读取RSSI
                // The RSSI is an int extra keyed by the action string itself; Bundle.getInt
                // returns 0 when that key is absent.
                rssi = intent.getExtras().getInt("com.example.bluetooth.le.ACTION_GATT_RSSI");
            }
        }
    };

    /**
     * Registered only from the services-discovered branch above. It updates the views on
     * disconnect but does not reconnect; mbtBroadcastReceiver handles the same broadcast and does
     * reconnect.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {//设备断开等广播的接收
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_RSSI".equals(action)) {//读取RSSI

            }
            if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {//设备断开的广播
                status.setText("设备状态：未连接");
                switch_bg.setImageResource(R.drawable.bg_circle);
            }
        }
    };

    /**
     * Lists the same six actions as makeGattUpdateIntentFilter2. Neither receiver has a branch for
     * DATA_AVAILABLE or BATTERY_LEVEL_AVAILABLE.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");    //接受到具体的数据
        intentFilter.addAction("com.example.bluetooth.le.BATTERY_LEVEL_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_RSSI");    //读取RSSI
        return intentFilter;
    }

    private static IntentFilter makeGattUpdateIntentFilter2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");    //接受到具体的数据
        intentFilter.addAction("com.example.bluetooth.le.BATTERY_LEVEL_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_RSSI");    //读取RSSI
        return intentFilter;
    }

    public BluetoothUtils setScrollMsg(boolean scrollMsg) {
        this.scrollMsg = scrollMsg;
        return utils;
    }

    public BluetoothUtils setOnlyConnect(boolean onlyConnect) {
        isOnlyConnect = onlyConnect;
        return utils;
    }

    /**
     * Sets up the characteristic the same way conn2 does after its logging: it resolves charUuid
     * under serUuid, reads it, writes the notification-enable value into its first descriptor and
     * sets local notification from the property bits.
     */
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BleService.LocalBinder) service).getService();
            // Requires the connected GATT to expose serUuid and, under it, charUuid; getService
            // and getCharacteristic return null otherwise, and the chain throws.
            gattChar = bleService.mBluetoothGatt.getService(serUuid).getCharacteristic(charUuid);
            bleService.mBluetoothGatt.readCharacteristic(gattChar);
            if (gattChar.getDescriptors().size() != 0) {
                BluetoothGattDescriptor descriptor =
                        gattChar.getDescriptors().get(0);
                // Whatever the first descriptor's UUID is, it receives ENABLE_NOTIFICATION_VALUE.
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bleService.mBluetoothGatt.writeDescriptor(descriptor);//启动描述符写入
            }
            int charaProp = gattChar.getProperties();    //读写类型的说明，告诉手机具体的操作
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {//表示指定特征可以被写
                bleService.mBluetoothGatt.setCharacteristicNotification(gattChar, false);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {//表示指定特征可以无响应写入
                bleService.mBluetoothGatt.setCharacteristicNotification(gattChar, false);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {//表示指定特征可以被读取
                bleService.mBluetoothGatt.setCharacteristicNotification(gattChar, false);
            }
            // These checks run in order, so NOTIFY has the last word. For example, properties
            // WRITE|NOTIFY (0x08|0x10) first set notification false, then set it true.
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {//表示当前特征可以通知
                bleService.mBluetoothGatt.setCharacteristicNotification(gattChar, true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };
    /**
     * Bound once per activity after service discovery; it logs the characteristics of service uuid
     * and then configures gattChar exactly as conn does.
     */
    private final ServiceConnection conn2 = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BleService.LocalBinder) service).getService();
            gattService = bleService.mBluetoothGatt.getService(uuid);
            bleService.mBluetoothGatt.readRemoteRssi();
            // 获取该服务下的所有特征
            List<BluetoothGattCharacteristic> gattchars = gattService.getCharacteristics();
            List<HashMap<String, Object>> charNames = new ArrayList<>();
            for (BluetoothGattCharacteristic char1 : gattchars) {
                HashMap<String, Object> gattMap = new HashMap<String, Object>();
                String uuid = char1.getUuid().toString();
                String s = Utils.attributes.containsKey(uuid) ? Utils.attributes.get(uuid) : "Unknown Characteristics";
                gattMap.put("Name", s);
                charNames.add(gattMap);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (BluetoothGattCharacteristic gattChar : gattchars) {
                        Log.e("========", "==run: gattchar getUuid  == " + gattChar.getUuid());
                    }
                    for (HashMap<String, Object> map : charNames) {
                        Log.e("========", "==run: serviceName key  == " + Arrays.toString(map.keySet().toArray()));
                        Log.e("========", "==run: serviceName value == " + map.values());
                    }
                }
            });
            // From here on, the same setup as conn: read the characteristic, enable notification
            // on its first descriptor, then set notification from the property bits.
            gattChar = bleService.mBluetoothGatt.getService(serUuid).getCharacteristic(charUuid);
            bleService.mBluetoothGatt.readCharacteristic(gattChar);
            if (gattChar.getDescriptors().size() != 0) {
                BluetoothGattDescriptor descriptor =
                        gattChar.getDescriptors().get(0);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bleService.mBluetoothGatt.writeDescriptor(descriptor);//启动描述符写入
            }
            int charaProp = gattChar.getProperties();    //读写类型的说明，告诉手机具体的操作
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {//表示指定特征可以被写
                bleService.mBluetoothGatt.setCharacteristicNotification(gattChar, false);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {//表示指定特征可以无响应写入
                bleService.mBluetoothGatt.setCharacteristicNotification(gattChar, false);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {//表示指定特征可以被读取
                bleService.mBluetoothGatt.setCharacteristicNotification(gattChar, false);
            }
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {//表示当前特征可以通知
                bleService.mBluetoothGatt.setCharacteristicNotification(gattChar, true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };

    /**
     * Resets the guard and requests both location permissions. The first emission checks both
     * grants: when both are granted, openBlueTooth runs after a 100 ms delay on the current
     * thread's Handler, otherwise it runs at once. The callback fires either way and is not told
     * whether permission was granted.
     */
    public BluetoothUtils getPermission(Handler.Callback callback) {
        openBlueToothExecute = false;
        new RxPermissions((FragmentActivity) activity)
                .requestEach(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                             android.Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (openBlueToothExecute) return;
                        openBlueToothExecute = true;
                        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
                        if (rxPermissions.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION) && rxPermissions.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openBlueTooth(callback);
                                }
                            }, 100);
                        } else {
                            openBlueTooth(callback);
                        }
                    }
                });
        return utils;
    }

    /**
     * Checks only the status argument, not newState, so it acts on any successful state change. On
     * each one it opens an insecure RFCOMM socket to serUuid on a new thread and writes the single
     * byte "1".
     */
    BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d("TAG", "onConnectionStateChange: ========》》连接成功");
                final BluetoothDevice device = gatt.getDevice();
                String deviceName = device.getName();
                int type = device.getType();
                Log.e("========", "==onConnectionStateChange: uuids  == " + device.getUuids());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final BluetoothSocket socket = device.createInsecureRfcommSocketToServiceRecord(serUuid);
                            socket.connect();
                            OutputStream outputStream = socket.getOutputStream();
                            byte[] bytes = "1".getBytes();
                            outputStream.write(bytes);
                            Log.e("========", "==run:  发送数据 == ");
                        } catch (IOException e) {
                            Log.e("========", "==onConnectionStateChange: e  == " + e);
                            e.printStackTrace();
                        }
                    }
                }).start();


                device.getUuids();
            }
        }
    };

    // 服务 UUID
    UUID serUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    // 特征 UUID
    UUID charUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * With no adapter, it shows a toast and returns without calling the callback. Otherwise,
     * enable() is requested on a background thread and the callback runs right away with a null
     * message, so the adapter may not be on yet when the callback runs.
     */
    public BluetoothUtils openBlueTooth(Handler.Callback callback) {
        if (_bluetooth == null) {
            Toast.makeText(activity, "无法打开手机蓝牙，请确认手机是否有蓝牙功能！", Toast.LENGTH_LONG).show();
            return utils;
        } else {
            // 打开蓝牙
            new Thread() {
                public void run() {
                    if (!_bluetooth.isEnabled()) {
                        _bluetooth.enable();
                    }
                }
            }.start();
            callback.handleMessage(null);
            return utils;
        }
    }

    CenterDialog centerDialog;

    /**
     * On confirm, the address is saved through LoginBean and copied into both address fields
     * before bindBleSevice, because connDevice reads bleAddress. Then it registers
     * mbtBroadcastReceiver and starts the one-second failure timer.
     */
    public BluetoothUtils centerDialog() {
        centerDialog = CenterDialog.show(activity, activity, new CenterDialog.OnDialogClickListener() {
            @Override
            public void sure(String address) {
                LoginBean.getBean().setAddress(address).save();
                BluetoothUtils.this.address = address;
                bleAddress = address;
                //绑定服务实现连接
                bindBleSevice();
                //注册广播接收器
                activity.registerReceiver(mbtBroadcastReceiver, makeGattUpdateIntentFilter());
                failedTips();
            }
        });
        centerDialog.setTitle_tv("");
        return utils;
    }

    /**
     * Counterpart of the mbtBroadcastReceiver registration made by each connect path.
     */
    public void unRegisterReceiver() {
        activity.unregisterReceiver(mbtBroadcastReceiver);
    }

    /**
     * Set by onConnectButtonClicked or the dialog; receiveResult and receiveResult2 call isEmpty
     * on it, so it must be set before them.
     */
    private String address;

    /**
     * Falls back to value[0] when no address is stored, and shows a failure toast if both are
     * empty.
     */
    public void receiveResult2(String... value) {
        if (address.isEmpty()) address = value[0];
        if (address.isEmpty()) {
            threadUiToast("设备连接失败！");
            return;
        }
    }

    /**
     * Classic socket route: a stored address wins over value[0]. connect() blocks until the link
     * is made or fails; on success the views are updated, and the reader starts unless
     * isOnlyConnect is set.
     */
    public void receiveResult(String... value) {
        if (address.isEmpty()) address = value[0];
        if (address.isEmpty()) {
            threadUiToast("设备连接失败！");
            return;
        }
        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid MAC
        // address.
        _device = _bluetooth.getRemoteDevice(address);
        try {
            _socket = _device.createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
            // GINGERBREAD_MR1 is API 10; from that level on, the secure socket made just above is
            // replaced by an insecure one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                _socket = _device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
            } else {
                _socket = _device.createRfcommSocketToServiceRecord(UUID
                        .fromString(MY_UUID));
            }
        } catch (IOException e) {
            threadUiToast("连接失败，请重试");
            handlerTips.removeMessages(0);
            return;
        }
        //-------Socket 连接到蓝牙设备------
        try {
            // 建立连接
            _socket.connect();
            threadUiToast("连接" + _device.getName() + "成功！");
            try {
                status.setText("设备状态：已连接");
                switch_bg.setImageResource(R.drawable.bg_circle_);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            try {
                threadUiToast("连接失败，请重试");
                handlerTips.removeMessages(0);
                // Closing and nulling the socket sends the next onConnectButtonClicked call into
                // its connect branch.
                _socket.close();
                _socket = null;
            } catch (IOException e2) {
                // 关闭_socket 失败
                threadUiToast("连接失败，请重试");
                handlerTips.removeMessages(0);
            }
            return;
        }

        // 打开接收线程
        if (!isOnlyConnect) readThread();
    }

    /**
     * Shows the toast on the calling thread; Toast.makeText needs that thread to have a Looper.
     */
    private void threadUiToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    // 接收数据线程
    Thread readThread = new Thread() {
        public void run() {
            // buffer 存储接收的数据的字节
            byte[] buffer = new byte[1024];
            // The same size as buffer is enough, because the CRLF rewrite only ever shrinks a
            // chunk.
            byte[] buffer_new = new byte[1024];
            int i = 0;
            int n = 0;
            bRun = true;
            while (true) {
                try {
                    // Busy-waits while no bytes are available; while bRun is false, the inner spin
                    // holds the thread until readThread() sets it again.
                    while (is.available() == 0) {
                        while (bRun == false) {
                        }
                    }
                    while (true) {
                        // Clearing bThread ends the thread; readThread starts a new one.
                        if (!bThread) {
                            return;
                        }
                        int len = is.read(buffer);
                        String str = new String(buffer, 0, len);
                        fmsg += str;   // 保存收到数据
                        // 将 0d 0a 换行替换为 0a
                        n = 0;
                        // Collapses CR LF into LF within one chunk. For example, bytes 31 0d 0a 32
                        // (len 4) become 31 0a 32 (n 3); a 0d that ends a chunk is kept.
                        for (i = 0; i < len; i++) {
                            if (buffer[i] == 0x0d && i + 1 < len && buffer[i + 1] == 0x0a) {
                                buffer_new[n] = 0x0a;
                                i++;
                            } else {
                                buffer_new[n] = buffer[i];
                            }
                            n++;
                        }
                        // Every '=' is removed before the text reaches smsg; fmsg keeps the raw
                        // text.
                        String msg = new String(buffer_new, 0, n).replace("=", "");
                        // 将收到的字节转换成字符串
                        if (scrollMsg) {
                            smsg += msg;   // 显示收到有效数据
                        } else {
                            smsg = msg;   // 显示收到有效数据

                        }

                        // Draining every available byte before leaving gives one handler message
                        // per burst of data.
                        if (is.available() == 0) {
                            break;
                        }   // 没有更多数据时才跳出
                    }
                    // 通知 handler 处理收到的数据
                    handler.sendMessage(handler.obtainMessage());
                } catch (IOException e) {
                    // The stream was closed (quit, disconnect) or broke: this thread ends, and
                    // readThread starts a new one for the next socket.
                    bThread = false;
                    return;
                } catch (NullPointerException e) {
                }
            }
        }
    };


    /**
     * Runs on the main looper. It reverses smsg and parses it as a double. For example, "5.21"
     * becomes "12.5", then 12.5, and smsg is set to "12.5"; "05" becomes "50.0". Text that does
     * not parse leaves smsg unchanged.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        // 定义接收消息动作
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            try {
                Log.e("========", "==smsg: " + smsg);
                // 将收到的字符串倒序后转换为数字
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < smsg.length(); i++) {
                    sb.insert(0, smsg.charAt(i));
                }
                // In scroll mode, the next chunk is appended to this parsed form, not to the raw
                // text.
                smsg = String.valueOf(Double.parseDouble(sb.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public void readThread() {
        // With no socket, the NullPointerException branch below shows a "not connected" toast
        // instead.
        try {
            is = _socket.getInputStream();   //调用 InputStream 的 read 方法，必须要线程来调用
        } catch (IOException e) {
            threadUiToast("接收数据失败！");
            return;
        } catch (NullPointerException e) {
            threadUiToast("蓝牙设备未连接！");
            return;
        }
        // With no read thread running, the loop starts on a new one (a Thread starts only once);
        // a running one is resumed by setting bRun.
        if (!bThread) {
            new Thread(readThread).start();
            bThread = true;
        } else {
            bRun = true;
        }
    }

    /**
     * Strips spaces, hex-decodes the text and writes it to gattChar; for example, "A1 02" is sent
     * as 0xA1 0x02. Any exception, such as a null gattChar or bleService or a non-hex digit, ends
     * in the "select and connect a device" toast.
     */
    public void onSendButtonClicked(final String et1_text_) {
        try {
            // 获得发送数据，并将其转换成字节型数据
            byte[] msgBuffer = str2Byte(et1_text_.replace(" ", ""));
            Log.e("========", "onSendButtonClicked: " + msgBuffer);
            // 写入特征值，通过蓝牙发送给设备
            gattChar.setValue(msgBuffer);
            bleService.mBluetoothGatt.writeCharacteristic(gattChar);
        } catch (Exception e) {
            e.printStackTrace();
            threadUiToast("请选择并连接设备");
        }
    }


    /**
     * Odd lengths get a leading "0", so "abc" becomes "0abc" and then {0x0a, 0xbc}. Each pair is
     * parsed in base 16 and cast, so "ff" gives 255 and then byte -1; empty input gives an empty
     * array, and non-hex input throws NumberFormatException.
     */
    public static byte[] str2Byte(final String string) {
        String strNew = string.length() % 2 == 0 ? string : "0" + string;
        final byte[] byteArray = new byte[strNew.length() / 2];
        final String[] strings = new String[strNew.length() / 2];

        for (int i = 0; i < strings.length; i++) {
            strings[i] = strNew.substring(i * 2, (i * 2) + 2);
        }

        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] = (byte) Integer.parseInt(strings[i], 16);
        }

        return byteArray;
    }

    // 通过 socket 发送数据
    public void onSendButtonClickedBackup(String... value) {
        Log.e("========", "onSendButtonClicked: " + value.toString());
        if (_socket == null) {
            Log.e("========", "onSendButtonClicked: 请先连接HC模块");
            return;
        }
        if (value.length == 0) {
            Log.e("========", "onSendButtonClicked: 请先输入数据");
            return;
        }
        try {
            OutputStream os = _socket.getOutputStream();
            byte[] bos_out = value[0].getBytes();
            int i = 0, n = 0;
            for (i = 0; i < bos_out.length; i++) {
                if (bos_out[i] == 0x0a) n++;
            }
            byte[] bos_new = new byte[bos_out.length + n];
            n = 0;
            for (i = 0; i < bos_out.length; i++) { // 手机中换行为0a,将其改为0d 0a后再发送
                if (bos_out[i] == 0x0a) {
                    bos_new[n] = 0x0d;
                    n++;
                    bos_new[n] = 0x0a;
                } else {
                    bos_new[n] = bos_out[i];
                }
                n++;
            }
            os.write(bos_new);
        } catch (IOException e) {
        }
    }

    /**
     * Closes the socket but leaves _socket set and the reader flags unchanged.
     */
    public void onDestroy() {
        // 断开蓝牙连接
        if (_socket != null)  //关闭连接socket
            try {
                _socket.close();
            } catch (IOException e) {
            }
    }


    // 关闭程序调用处理部分
    public void onQuitButtonClicked() {
        if (_socket != null) {
            // 关闭连接socket
            try {
                bRun = false;
                // No read thread and no stream in connect-only mode.
                if (is != null) is.close();
                _socket.close();
                _socket = null;
            } catch (IOException e) {
            }
        }
    }

    public void readThreadStop() {

    }

    /**
     * Toggles on _socket: while it is null, it connects over BLE using the saved address or the
     * dialog; otherwise it tears down the classic socket. The BLE route never sets _socket, so the
     * choice depends only on the socket route. LoginBean must return a non-null address.
     */
    public BluetoothUtils onConnectButtonClicked() {
        // 连接按键响应函数
        if (!_bluetooth.isEnabled()) { // 如果蓝牙服务不可用则提示
            Toast.makeText(activity, "蓝牙服务不可用，请重试", Toast.LENGTH_LONG).show();
            return utils;
        }


        //--------Socket 未连接则进入连接处理部分，已连接则进入断开连接处理部分
        if (_socket == null) {
            address = LoginBean.getBean().getAddress();
            if (address.isEmpty()) {
                centerDialog();
            } else {
                bleAddress = address;
                //绑定服务实现连接
                bindBleSevice();
                //注册广播接收器
                activity.registerReceiver(mbtBroadcastReceiver, makeGattUpdateIntentFilter());
                failedTips();
            }
        } else {
            // 关闭连接socket
            try {
                bRun = false;
                // Blocks the calling thread for one second between pausing the reader and closing
                // the stream.
                Thread.sleep(1000);
                if (is != null) is.close();
                _socket.close();
                _socket = null;
                status.setText("设备状态：未连接");
                switch_bg.setImageResource(R.drawable.bg_circle);
                connect_img.setVisibility(View.VISIBLE);
                handlerTips.removeMessages(0);
            } catch (IOException e) {
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return utils;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton.
     * Message 0 is the connection timeout, and its arrival shows the failure toast; the connected
     * broadcast and the socket failure paths remove it.
     */
    Handler handlerTips = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            threadUiToast("连接失败，请重试");
            handlerTips.removeMessages(0);
        }
    };


    /**
     * Removing first keeps at most one timeout pending, so each connect attempt restarts the
     * one-second count.
     */
    private void failedTips() {
        handlerTips.removeMessages(0);
        handlerTips.sendEmptyMessageDelayed(0, 1000);
    }

    public void onSaveButtonClicked() {
        // 保存按键响应函数
        Save();
    }


    private void Save() {

    }

    /**
     * Empties both receive buffers; the next chunk then starts smsg from nothing in scroll mode.
     */
    public void onClearButtonClicked() {
        // 清除按键响应函数
        smsg = "";
        fmsg = "";
    }


}
