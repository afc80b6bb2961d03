/*
 * Adds a header row whose height follows the user's downward drag and a footer row for loading
 * more. onTouchEvent grows the header while the list is at its top, then on release either starts
 * a refresh (header past threshold) or collapses it. A footer click and a scroll that stops at the
 * end both go through startLoadMore. The refreshing and loading flags block repeat callbacks until
 * stopRefresh, stopLoadMore or doComplete clears them.
 */
package com.galretix.custom.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header row, always present, so item positions start at 1)
 * and "load more" (a footer row, shown while pull-load is enabled; tap it or scroll to the end).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final TextView headerText, footerText;
    /**
     * 60dp in pixels (120px at density 2): the release point for refreshing and the height the
     * header keeps during a refresh.
     */
    private final int threshold;
    /**
     * loadEnable starts false, so the footer text stays hidden until enabled.
     */
    private boolean refreshEnable = true, loadEnable, refreshing, loading;
    /**
     * -1 means no position is known yet, so a move without a preceding down counts as zero
     * distance.
     */
    private float lastY = -1;
    private int headerHeight;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        threshold = (int) (60 * dp);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        LinearLayout header = new LinearLayout(context);
        // The header text starts at height 0, invisible until pulled.
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable but still counts as position 0.
        addHeaderView(header, null, false);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, (int) (15 * dp), 0, (int) (15 * dp));
        footerText.setText("查看更多");
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer is counted by getCount, so the last position is the footer row.
        addFooterView(footer, null, false);
        // AbsListView holds one scroll listener, so a caller's setOnScrollListener would replace
        // this one.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable) {
            // Disabling collapses any header that is currently open.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("查看更多");
    }

    /** Ends both a refresh and a load. */
    public void doComplete() {
        stopRefresh();
        stopLoadMore();
    }

    private void setHeaderHeight(int height) {
        // Dragging back up past zero stops the header at zero instead of a negative height.
        headerHeight = Math.max(0, height);
        headerText.getLayoutParams().height = headerHeight;
        // The refreshing label takes priority; otherwise the label shows whether the header is
        // past threshold, so it changes as the pull crosses that point.
        headerText.setText(refreshing ? "正在刷新..." : headerHeight > threshold ? "松开刷新" : "下拉刷新");
        headerText.requestLayout();
    }

    private void startLoadMore() {
        // Ignores the call while disabled, mid-load or without a listener, so a click and a scroll
        // stop together start one load.
        if (loadEnable && !loading && listener != null) {
            loading = true;
            footerText.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Screen coordinates stay steady while the growing header shifts the list's content.
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // Acts only at the top of the list; while the header is open, an upward drag (negative
            // dy) shrinks it.
            if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
                // Resists the pull: a 180px drag grows the header by 100px.
                setHeaderHeight(headerHeight + (int) (dy / 1.8f));
                // Consuming the move keeps the list from also scrolling during the pull.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            // With no listener the header always collapses, even past threshold.
            if (!refreshing && headerHeight > 0) {
                if (headerHeight > threshold && listener != null) {
                    refreshing = true;
                    setHeaderHeight(threshold);
                    listener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
            }
            break;
        }
        // The list still gets every event the pull did not consume, so taps and ordinary scrolling
        // keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 items plus header and footer, getCount is 22, so the last visible position must
        // reach 21, the footer row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
