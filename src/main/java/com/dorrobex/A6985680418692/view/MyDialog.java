/*
 * Shows a given view as a dialog in the given theme, centered, with its window width and height
 * optionally set in pixels.
 */
package com.dorrobex.A6985680418692.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义样式的对话框：显示给定布局，宽高大于 0 时按给定像素设置，否则自适应。
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A size of zero or less keeps whatever the window already has for that side.
            if (width > 0) params.width = width;
            if (height > 0) params.height = height;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
