/*
 * A vertical picker that rebuilds its child rows from the adapter whenever the adapter, the
 * visible count or the current item changes, keeping the current item in the middle row at full
 * opacity. Touch handling turns vertical drag distance into whole-row steps, or a short tap into a
 * row offset, and both go through setCurrentItem, which rebuilds and then notifies the changing
 * listeners. onDraw marks the middle row with two lines.
 */
package com.galretix.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galretix.custom.view.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows visibleItems rows of the adapter around the current item (drawn between
 * two lines in the middle). Dragging moves one item per row height; tapping a row selects it.
 */
public class WheelView extends LinearLayout {

    /**
     * While null there are no rows and touches are not consumed.
     */
    private WheelViewAdapter adapter;
    private int currentItem;
    /**
     * Rows laid out are 2 * (visibleItems / 2) + 1, so 4 gives 5 rows, the same as 5.
     */
    private int visibleItems = 5;
    /**
     * 36dp in pixels, fixed at construction; 72px at density 2.
     */
    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * downY is where the gesture began, for tap detection; lastY advances only by whole rows so
     * the leftover drag carries into the next step.
     */
    private float downY, lastY;
    /**
     * Set once a drag moved at least one row, so the release is not also taken as a tap.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Without this a LinearLayout skips onDraw and the two lines never appear.
        setWillNotDraw(false);
        itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects index (ignored when out of range) and tells the changing listeners if it moved. */
    public void setCurrentItem(int index) {
        // Equal indices return early, so listeners only hear of real moves.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates a copy so a listener may add listeners during the callback.
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Creates every row anew with a null convertView, so the adapter never reuses a view.
     */
    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Indices outside the adapter become empty padding rows so the current item stays
            // centred; with current 0 and 5 rows, indices -2 and -1 are empty.
            View v = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this) : adapter.getEmptyItem(null, this);
            // A null row is replaced by a blank view so it still takes its height and the rows
            // below keep their places.
            if (v == null) {
                v = new View(getContext());
            }
            v.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Middle row top; with 5 rows of 72px the lines are at 144 and 216.
        float top = (visibleItems / 2) * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch keeps the row views from consuming gestures meant for the wheel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            // The cast truncates toward zero: a 150px drag with 72px rows is 2 steps, a 60px drag
            // none yet.
            int steps = (int) ((ev.getY() - lastY) / itemHeight);
            if (steps != 0) {
                scrolling = true;
                lastY += steps * itemHeight;
                // A downward drag (positive steps) moves to earlier items, clamped to the
                // adapter's range.
                int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
                setCurrentItem(target);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrolling) {
                scrolling = false;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - downY) < itemHeight / 2) {
                int index = currentItem + (int) (ev.getY() / itemHeight) - visibleItems / 2;
                if (index >= 0 && index < adapter.getItemsCount()) {
                    setCurrentItem(index);
                }
            }
            break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }
}
