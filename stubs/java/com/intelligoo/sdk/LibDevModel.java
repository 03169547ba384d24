// Stand-in for the door-reader vendor's SDK class LibDevModel (com.intelligoo.sdk, not served):
// a simulated reader device. scanDevice reports the readers that ReadersInRange holds; openDoor
// answers 0 when the reader is in range and the key fits. Both answer later, on the main looper.
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LibDevModel {
    public static final int ERR_KEY_REFUSED = 16;
    public static final int ERR_NOT_IN_RANGE = 48;

    public String devSn;
    public String devMac;
    public int devType;
    public String eKey;

    public static int scanDevice(Context ctx, boolean b, int i, final ScanCallback cb) {
        ReadersInRange.countScan();
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<String> serials;
            ArrayList<Integer> rssis;
            synchronized (ReadersInRange.class) {
                serials = ReadersInRange.serials();
                rssis = ReadersInRange.signals();
            }
            if (cb != null) cb.onScanResult(serials, rssis);
        });
        return 0;
    }

    public static int openDoor(Context ctx, final LibDevModel device, final LibInterface.ManagerCallback cb) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int err;
            if (device == null || device.devSn == null || !ReadersInRange.inRange(device.devSn)) {
                err = ERR_NOT_IN_RANGE;
            } else {
                String key = ReadersInRange.keyOf(device.devSn);
                err = key != null && key.equals(device.eKey) ? 0 : ERR_KEY_REFUSED;
            }
            if (cb != null) cb.setResult(err, new Bundle());
        });
        return 0;
    }
}
