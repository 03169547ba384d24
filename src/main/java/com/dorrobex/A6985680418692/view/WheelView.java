/*
 * Builds a picker from a ScrollView whose one child is a vertical column of rows, each itemHeight
 * tall: offset blank rows, the items, then offset blank rows. The view is 2 × offset + 1 rows
 * tall, so scrolling to index × itemHeight centres item index. When a touch ends, snapTask waits
 * for scrolling to stop, snaps to the nearest row and reports the selection if it changed.
 */
package com.dorrobex.A6985680418692.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的文字行，中间一行为选中项，上下各留 offset 个空白行。
 * items、offset、选中项下标都作为状态保存，任何顺序调用都成立。
 */
public class WheelView extends ScrollView {

    /** 选中回调；selectedIndex 含上方空白行数（= 选项下标 + offset） */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    private int offset = 1;          // 上下空白行数
    private int selectedIndex = 0;   // 选项下标（不含空白行）
    private int itemHeight;          // 每行高度（像素）
    /**
     * True from a touch down until snapTask sees the scroll stop; while it is set, onLayout and
     * alignTask leave the position alone.
     */
    private boolean touching = false;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        setup(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        // This is 40 dp rounded to pixels: at density 3, that is 120 px.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /** 清空选项，准备装入新数据（保留监听和 offset） */
    public void init(Context context) {
        items.clear();
        selectedIndex = 0;
        rebuild();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        rebuild();
    }

    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    /** 选中第 position 项并滚动过去 */
    public void setSeletion(int position) {
        // The position is not range-checked here. rebuild clamps it when items exist, so 7 with
        // three items becomes 2; with no items, 7 is kept for later.
        selectedIndex = position;
        rebuild();
        notifySelected();
    }

    public String getSeletedItem() {
        // Returns "" when there are no items. Otherwise selectedIndex is in range, because every
        // change to the items or to the index ends in a clamp.
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    private int clamp(int index) {
        // With no items, min gives -1 and max lifts it to 0, so callers still get a valid scroll
        // row.
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    /** 按当前 items/offset 重建各行；有选项时把选中项夹在范围内（没有选项时保留，等 setItems） */
    private void rebuild() {
        if (!items.isEmpty()) selectedIndex = clamp(selectedIndex);
        views.removeAllViews();
        // The blank rows let the first and last items reach the middle. With offset 1 and items A,
        // B, C, the rows are blank, A, B, C, blank, and a one-row scroll centres B.
        for (int i = 0; i < offset; i++) views.addView(createRow(""));
        for (String s : items) views.addView(createRow(s));
        for (int i = 0; i < offset; i++) views.addView(createRow(""));
        requestLayout();
        scrollTo(0, clamp(selectedIndex) * itemHeight);
        refreshRows(clamp(selectedIndex));
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    /** 中间行深色，其余浅色 */
    private void refreshRows(int index) {
        // Child number index + offset is the middle row, because the blank rows come first.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == index + offset ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }

    private void notifySelected() {
        if (onWheelViewListener != null && !items.isEmpty()) {
            onWheelViewListener.onSelected(selectedIndex + offset, items.get(selectedIndex));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 布局完成前 scrollTo 会被夹到 0，这里按选中项重新定位
        if (!touching) scrollTo(0, clamp(selectedIndex) * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recolors the row nearest the middle while scrolling, without changing selectedIndex. At
        // a scroll of 170 px with 120 px rows, 1.42 rounds to 1.
        refreshRows(clamp(Math.round(t / (float) itemHeight)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            // Pending tasks are cancelled so a new drag is not pulled back to the old row.
            removeCallbacks(snapTask);
            removeCallbacks(alignTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // -1 matches no scroll position, so the first run of snapTask always waits one more 50
            // ms round.
            lastY = -1;
            postDelayed(snapTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    private int lastY = -1;

    /** 等滚动（含惯性）停下后对齐到最近一行并选中它 */
    private final Runnable snapTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            touching = false;
            if (items.isEmpty()) return;
            int index = clamp(Math.round(y / (float) itemHeight));
            // Only a position between rows gets a smooth scroll; alignTask then pins it exactly
            // 300 ms later.
            if (y != index * itemHeight) {
                smoothScrollTo(0, index * itemHeight);
                postDelayed(alignTask, 300);
            }
            // A swipe that ends on the same row changes nothing and notifies no one.
            if (index != selectedIndex) {
                selectedIndex = index;
                refreshRows(index);
                notifySelected();
            }
        }
    };

    /** 平滑滚动结束后确保正好停在选中行上 */
    private final Runnable alignTask = new Runnable() {
        @Override
        public void run() {
            if (!touching) scrollTo(0, clamp(selectedIndex) * itemHeight);
        }
    };
}
