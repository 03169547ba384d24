// Input of the door-reader stand-in (com.intelligoo.sdk, the reader vendor's Bluetooth SDK, is
// not served): which readers are in range, with their signal (rssi) and key. Set by a test or a
// run; LibDevModel reads it. Kept in insertion order.
package com.intelligoo.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadersInRange {
    private static final Map<String, Integer> rssis = new LinkedHashMap<>();
    private static final Map<String, String> keys = new LinkedHashMap<>();
    private static int scans;

    public static synchronized void put(String devSn, int rssi, String key) {
        rssis.put(devSn, rssi);
        keys.put(devSn, key);
    }

    public static synchronized void clear() {
        rssis.clear();
        keys.clear();
        scans = 0;
    }

    // Number of LibDevModel.scanDevice calls since the last clear().
    public static synchronized int scanCount() {
        return scans;
    }

    static synchronized void countScan() {
        scans++;
    }

    static synchronized ArrayList<String> serials() {
        return new ArrayList<>(rssis.keySet());
    }

    static synchronized ArrayList<Integer> signals() {
        return new ArrayList<>(rssis.values());
    }

    static synchronized boolean inRange(String devSn) {
        return keys.containsKey(devSn);
    }

    static synchronized String keyOf(String devSn) {
        return keys.get(devSn);
    }
}
