/*
 * Wraps SwipeRefreshLayout so the refresh callback receives the layout itself, letting one
 * listener serve several layouts and stop the one that fired.
 */
package com.galretix.custom.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** Pull-down-to-refresh container around one scrolling child. */
public class XRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(XRefreshLayout refreshLayout);
    }

    public XRefreshLayout(Context context) {
        super(context);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the single listener held by the base layout.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(XRefreshLayout.this);
            }
        });
    }

    /** Ends the refresh animation. */
    public void stopRefresh() {
        setRefreshing(false);
    }
}
