package com.calrenex.xiangxunqi.ui.bluetooth.service;

import java.util.HashMap;

/**
 * Names of known GATT services and characteristics, keyed by the lowercase UUID string that
 * UUID.toString() gives; BluetoothUtils only logs them.
 */
public class Utils {
    public static HashMap<String, String> attributes = new HashMap<>();

    static {
        // Services
        attributes.put("00001800-0000-1000-8000-00805f9b34fb", "Generic Access");
        attributes.put("00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute");
        attributes.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information");
        attributes.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
        attributes.put("0000fff0-0000-1000-8000-00805f9b34fb", "Diffuser Service");
        // Characteristics
        attributes.put("00002a00-0000-1000-8000-00805f9b34fb", "Device Name");
        attributes.put("00002a01-0000-1000-8000-00805f9b34fb", "Appearance");
        attributes.put("00002a05-0000-1000-8000-00805f9b34fb", "Service Changed");
        attributes.put("00002a19-0000-1000-8000-00805f9b34fb", "Battery Level");
        attributes.put("00002a24-0000-1000-8000-00805f9b34fb", "Model Number String");
        attributes.put("00002a25-0000-1000-8000-00805f9b34fb", "Serial Number String");
        attributes.put("00002a26-0000-1000-8000-00805f9b34fb", "Firmware Revision String");
        attributes.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
        attributes.put("0000fff2-0000-1000-8000-00805f9b34fb", "Diffuser Command");
    }
}
