// Stand-in for the door-reader vendor's SDK ScanCallback (com.intelligoo.sdk, not served): what
// the app implements to hear the readers a scan found (serials and signals, same order).
package com.intelligoo.sdk;

import java.util.ArrayList;

public abstract class ScanCallback {
    public abstract void onScanResult(ArrayList<String> deviceList, ArrayList<Integer> rssi);

    public abstract void onScanResultAtOnce(String devSn, int rssi);
}
