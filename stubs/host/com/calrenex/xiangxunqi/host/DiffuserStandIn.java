/*
 * Host stand-in, not app code: the Bluetooth aroma diffuser the app drives. Robolectric's Bluetooth shadows play one
 * device (NAME at ADDRESS): paired and answering the LE scan, it accepts each GATT connection the app opens, offers
 * service fff0 with characteristic fff2 (write + notify, with its 0x2902 descriptor) and prints every frame written to
 * it as hex. bindService registers the app's BleService so that the app's bindService reaches it.
 */
package com.calrenex.xiangxunqi.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;

import com.calrenex.xiangxunqi.ui.bluetooth.service.BleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class DiffuserStandIn {
  public static final String NAME = "AROMA-01";
  public static final String ADDRESS = "A4:C1:38:12:34:56";
  static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
  static final UUID CHARACTERISTIC = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
  static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  /** Every frame written to fff2, as "5A A5 81 01 01 01 82", oldest first. */
  public static final List<String> frames = new ArrayList<>();
  /** Each gatt served so far, with its fff2 characteristic and the last written value seen on it. */
  private static final Map<BluetoothGatt, BluetoothGattCharacteristic> served = new IdentityHashMap<>();
  private static final Map<BluetoothGatt, byte[]> seen = new IdentityHashMap<>();

  /** Turns the adapter on and makes the diffuser a paired device that the LE scan also finds. */
  public static void install(Context app) {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    BluetoothDevice device = device();
    shadowOf(device).setName(NAME);
    shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
    shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
    shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    frames.clear();
    served.clear();
    seen.clear();
  }

  /** Registers one BleService as what the app's bindService(BleService) connects to. */
  public static void bindService(Application app) {
    BleService service = Robolectric.buildService(BleService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
  }

  /**
   * Answers each gatt the app opened on the diffuser since the last call (service fff0 offered, then the connection
   * reported), then prints and records each frame newly written to fff2. Call between main-looper idles.
   */
  public static void serve() {
    for (BluetoothGatt gatt : new ArrayList<>(shadowOf(device()).getBluetoothGatts())) {
      if (served.containsKey(gatt)) continue;
      BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
      BluetoothGattCharacteristic fff2 = new BluetoothGattCharacteristic(CHARACTERISTIC,
          BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
          BluetoothGattCharacteristic.PERMISSION_WRITE);
      fff2.addDescriptor(new BluetoothGattDescriptor(CCCD,
          BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
      service.addCharacteristic(fff2);
      ShadowBluetoothGatt shadow = shadowOf(gatt);
      shadow.addDiscoverableService(service);
      shadow.allowCharacteristicNotification(fff2);
      served.put(gatt, fff2);
      shadow.notifyConnection(ADDRESS);
    }
    for (Map.Entry<BluetoothGatt, BluetoothGattCharacteristic> e : served.entrySet()) {
      // The shadow keeps only the latest bytes written (a descriptor write too); a frame is the fff2 value array
      // itself, and each send sets a new one.
      byte[] bytes = shadowOf(e.getKey()).getLatestWrittenBytes();
      if (bytes == null || bytes != e.getValue().getValue() || bytes == seen.get(e.getKey())) continue;
      seen.put(e.getKey(), bytes);
      StringBuilder hex = new StringBuilder();
      for (byte b : bytes) hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
      frames.add(hex.toString());
      System.out.println("DIFFUSER <- " + hex);
    }
  }

  private static BluetoothDevice device() {
    return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
  }
}
