/*
 * Reports screen on and off changes to one listener. requestScreenStateUpdate stores the listener,
 * registers a receiver for the two screen broadcasts and at once reports the current state read
 * from PowerManager. Later broadcasts reach the same listener through the inner receiver until
 * stopScreenStateUpdate unregisters it.
 */
package com.dorrobex.A6985680418692.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 监听屏幕亮/灭；开始监听时立即报告一次当前状态。
 */
public class ScreenObserver {
    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;

    public ScreenObserver(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    /** 屏幕状态回调 */
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast that arrives while no listener is set is dropped.
            if (mScreenStateListener == null) return;
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    /** 开始监听，并马上报告当前屏幕状态 */
    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mScreenReceiver, filter);
        // The listener must be non-null here, because the first report calls it directly without a
        // check.
        firstGetScreenState();
    }

    private void firstGetScreenState() {
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is reported as screen on.
        if (manager == null || manager.isInteractive()) {
            mScreenStateListener.onScreenOn();
        } else {
            mScreenStateListener.onScreenOff();
        }
    }

    /** 停止监听 */
    public void stopScreenStateUpdate() {
        try {
            // The listener field is left as it is, so only the broadcasts stop arriving.
            mContext.unregisterReceiver(mScreenReceiver);
        } catch (IllegalArgumentException e) {
            // 没注册过，忽略
        }
    }
}
