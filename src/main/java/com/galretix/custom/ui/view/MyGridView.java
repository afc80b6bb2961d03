/*
 * GridView that reports its full content height so a scrolling parent, not the grid, does the
 * scrolling; a static helper instead sets the grid's layout height by measuring one cell per row.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView that takes the full height of its rows, for use inside scrolling parents.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits carry the mode; AT_MOST with it lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Sets the grid's height to the sum of its rows, measuring the first cell of each row at a
     * screen-width / numColumns width.
     */
    public static void setListViewHeightBasedOnChildren(MyGridView gridView, int numColumns, Context context) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Cell width is screen width over column count, e.g. 1080 px and 3 columns give 360;
        // numColumns must not be zero.
        int cellWidth = context.getResources().getDisplayMetrics().widthPixels / numColumns;
        int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
        int count = adapter.getCount();
        // Rows rounded up: 7 items in 3 columns give 3 rows.
        int rows = (count + numColumns - 1) / numColumns;
        int totalHeight = 0;
        // Only the first cell of each row is measured (indexes 0, 3, 6 for 3 columns), so its
        // height stands for the whole row.
        for (int i = 0; i < count; i += numColumns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (rows > 1) {
            // Spacing goes only between rows, so 3 rows add it twice.
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
