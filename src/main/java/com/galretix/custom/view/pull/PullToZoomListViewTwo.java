/*
 * Extends the ui.view.pull list view unchanged so this package's name keeps working, passing each
 * constructor straight through.
 */
package com.galretix.custom.view.pull;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' name for ui.view.pull.PullToZoomListViewTwo. */
public class PullToZoomListViewTwo extends com.galretix.custom.ui.view.pull.PullToZoomListViewTwo {

    /**
     * Empty sub-interface, so listeners typed with this package's name fit the parent's listener
     * type.
     */
    public interface OnStateChange extends com.galretix.custom.ui.view.pull.PullToZoomListViewTwo.OnStateChange {
    }

    public PullToZoomListViewTwo(Context context) {
        super(context);
    }

    public PullToZoomListViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToZoomListViewTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
