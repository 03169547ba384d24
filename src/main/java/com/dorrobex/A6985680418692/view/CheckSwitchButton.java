/*
 * Draws a two-state switch itself rather than through a button drawable. onDraw paints a rounded
 * track and a white knob from isChecked, and setChecked forces a redraw.
 */
package com.dorrobex.A6985680418692.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 两态开关：灰色轨道为关，绿色轨道且圆钮在右为开；点击切换（CompoundButton 自带）。
 */
public class CheckSwitchButton extends CompoundButton {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CheckSwitchButton(Context context) {
        this(context, null);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setFocusable(true);
        // Clearing the default check mark and background leaves only the shapes painted in onDraw.
        setButtonDrawable(null);
        setBackground(null);
    }

    private int dp(float v) {
        // Rounds dp to the nearest pixel: at density 3, 50 dp gives 150.5, which is cast to 150.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always 50 by 28 dp whatever its layout
        // asks for.
        setMeasuredDimension(dp(50), dp(28));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        // 轨道
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // 圆钮：开在右，关在左
        paint.setColor(Color.WHITE);
        float cx = isChecked() ? w - r : r;
        // The knob is 2 dp smaller than half the height, which leaves a rim of track around it: at
        // 28 dp high, r is 14 dp and the knob radius is 12 dp.
        canvas.drawCircle(cx, r, r - dp(2), paint);
    }
}
