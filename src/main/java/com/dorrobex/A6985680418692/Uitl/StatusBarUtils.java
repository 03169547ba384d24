/*
 * Tints the status bar of the given activity with a color resource.
 */
package com.dorrobex.A6985680418692.Uitl;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色工具。
 */
public class StatusBarUtils {

    /** 把状态栏染成 colorResId 指定的颜色 */
    public static void setWindowStatusBarColorred(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds itself for setStatusBarColor to have any
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}
