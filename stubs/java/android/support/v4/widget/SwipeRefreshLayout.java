// Stand-in for the Android support library's SwipeRefreshLayout (the served support-v4 19.1.0
// lacks setColorSchemeResources): a frame around the content; a pull down of more than 64 px
// while the content is at its top (cannot scroll up) sets refreshing on release and calls
// onRefresh once. While refreshing, a small dot in the first scheme colour is drawn at the top.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * This is raw pixels, not scaled by screen density, unlike the support layout, whose trigger
     * distance is given in dp.
     */
    private static final int PULL_PX = 64;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulled;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) colors[i] = getContext().getColor(colorResIds[i]);
        if (colors.length > 0) paint.setColor(colors[0]);
        invalidate();
    }

    // The first visible child is the content whose top decides whether a pull means refresh.
    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) return child.canScrollVertically(-1);
        }
        return false;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > PULL_PX && !canChildScrollUp()) pulled = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pulled && !refreshing) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                }
                pulled = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulled = false;
                break;
        }
        return pulled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    // A list at its top asks its parents not to intercept once it sees a drag; ignore that then,
    // so a pull down still reaches this layout.
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (disallow && !canChildScrollUp()) return;
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) canvas.drawCircle(getWidth() / 2f, 40f, 16f, paint);
    }
}
