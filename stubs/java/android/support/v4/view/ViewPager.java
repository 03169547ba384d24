// Stand-in for the Android support library's ViewPager (not served with these members): all the
// adapter's pages laid side by side (page i at x = i * width, each full size); a horizontal drag
// scrolls them (never past the first or last page), letting go snaps to the nearest page.
// Listeners hear onPageScrolled, onPageSelected and onPageScrollStateChanged (1 dragging, 0 idle).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<Object> pages = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private boolean dragging;
    private float downX;
    private int downScrollX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        current = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            // Every page is instantiated at once and none is ever destroyed, even when the adapter
            // is replaced; the real ViewPager keeps only pages within its offscreen limit, one on
            // each side by default, and calls destroyItem on the rest.
            for (int i = 0; i < adapter.getCount(); i++) pages.add(adapter.instantiateItem(this, i));
        }
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (pages.isEmpty()) return;
        // The pager jumps to the page at once; the real setCurrentItem smooth-scrolls there.
        settle(Math.max(0, Math.min(pages.size() - 1, item)));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(cw, ch);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int page = pageOf(child);
            if (page >= 0) child.layout(page * w, 0, page * w + w, h);
        }
        if (!dragging) scrollTo(current * w, 0);
    }

    private int pageOf(View child) {
        for (int i = 0; i < pages.size(); i++) {
            if (adapter.isViewFromObject(child, pages.get(i))) return i;
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScrollX = getScrollX();
        }
        return action == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int w = getWidth();
        if (pages.isEmpty() || w == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    if (listener != null) listener.onPageScrollStateChanged(1);
                }
                int x = downScrollX + Math.round(downX - ev.getX());
                scrollTo(Math.max(0, Math.min((pages.size() - 1) * w, x)), 0);
                if (listener != null) {
                    int sx = getScrollX();
                    listener.onPageScrolled(sx / w, (sx % w) / (float) w, sx % w);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // On release the pager snaps to the nearest page by position alone and never
                    // reports the settling state (2); the real ViewPager also weighs fling
                    // velocity and reports settling.
                    int nearest = Math.round(getScrollX() / (float) w);
                    settle(Math.max(0, Math.min(pages.size() - 1, nearest)));
                }
                return true;
        }
        return true;
    }

    private void settle(int page) {
        boolean changed = page != current;
        current = page;
        scrollTo(page * getWidth(), 0);
        if (listener != null) {
            listener.onPageScrolled(page, 0f, 0);
            if (changed) listener.onPageSelected(page);
        }
        if (dragging) {
            dragging = false;
            if (listener != null) listener.onPageScrollStateChanged(0);
        }
    }
}
