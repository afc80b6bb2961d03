/*
 * Reserves a gap after each item in getItemOffsets and paints a rectangle of that same height into
 * the gap in onDraw, so both read the one height field. setLine takes pixels; callers convert from
 * dp themselves.
 */
package com.galretix.custom.util.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Line between the items of a RecyclerView: below each item for VERTICAL (1), right of each item
 * for HORIZONTAL (0). Default: 1px light grey; setLine changes height, colour and side inset.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint();
    private int height = 1;
    private int inset = 0;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(0xffe5e5e5);
    }

    public void setLine(int height, int color, int inset) {
        this.height = height;
        this.inset = inset;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The last item gets a gap too, so the list ends with a line.
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin, where getItemOffsets left room.
                int top = child.getBottom() + lp.bottomMargin;
                // Spans the padded width less inset on each side: width 1080, no padding, inset 30
                // gives x from 30 to 1050.
                c.drawRect(parent.getPaddingLeft() + inset, top, parent.getWidth() - parent.getPaddingRight() - inset,
                        top + height, paint);
            } else {
                // Mirrors the vertical case: the line starts right of the child's margin, and the
                // inset trims top and bottom.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + inset, left + height,
                        parent.getHeight() - parent.getPaddingBottom() - inset, paint);
            }
        }
    }
}
