/*
 * Answers two Bluetooth questions from the default adapter alone: whether one exists, and whether
 * it is switched on. With no adapter, both answer false.
 */
package com.dorrobex.A6985680418692.Uitl;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙状态工具：只看系统默认的蓝牙适配器。
 */
public class BluetoothManager {

    /** 设备是否支持蓝牙（有默认适配器） */
    public static boolean isBluetoothSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /** 蓝牙是否已打开 */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
