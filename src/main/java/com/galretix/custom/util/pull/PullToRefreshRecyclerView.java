/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and puts a WrapAdapter in front of the caller's
 * adapter, adding header rows before its rows and one loading row after them. The scroll listener
 * forwards each event to the registered OnScrollListeners, then decides whether to request a page.
 * isLoading and hasMore are read both by that check and by WrapAdapter's item count. Paging needs
 * a LinearLayoutManager or subclass. Each load must be ended with onFinishLoading or
 * setOnLoadMoreComplete, or no further page is requested.
 */
package com.galretix.custom.util.pull;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * SwipeRefreshLayout around a RecyclerView, with header views and paging: when the last row comes
 * into view while more data is expected, a "loading" row is shown and the PagingableListener is
 * asked for the next page; onFinishLoading / setOnLoadMoreComplete end that load.
 */
public class PullToRefreshRecyclerView extends SwipeRefreshLayout {
    /**
     * Header types count down from -1000 (header 0 is -1000, header 1 is -1001) and the footer is
     * -2000, so the caller's adapter must not use types in -2000..-1000.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    public interface PagingableListener {
        void onLoadMoreItems();
    }

    public interface OnScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScroll(RecyclerView recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private final List<View> headers = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private WrapAdapter wrap;
    private PagingableListener pagingableListener;
    /**
     * True from the moment a page is requested until it is ended. While true, WrapAdapter shows
     * the loading row and no new request starts.
     */
    private boolean isLoading = false;
    /**
     * Changed only by onFinishLoading; false stops paging while pull-to-refresh goes on.
     */
    private boolean hasMore = true;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFooter = new TextView(context);
        mFooter.setText("正在加载...");
        mFooter.setTextColor(0xff999999);
        mFooter.setGravity(Gravity.CENTER);
        // One shared TextView is the loading row, which the wrapped list shows at most once.
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                for (OnScrollListener l : scrollListeners) l.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                for (OnScrollListener l : scrollListeners) l.onScrolled(recyclerView, dx, dy);
                // Paging needs positions from a LinearLayoutManager; with other layout managers
                // onScrollStateChanged and onScrolled are still forwarded, but onScroll is not.
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Counts the wrapped list, so headers and a showing loading row are included.
                int total = lm.getItemCount();
                for (OnScrollListener l : scrollListeners) {
                    l.onScroll(recyclerView, lm.findFirstVisibleItemPosition(), recyclerView.getChildCount(), total);
                }
                // only a user's scroll towards the end asks for more, not the layout pass after a page arrives
                if (dy > 0 && !isLoading && hasMore && pagingableListener != null && !isRefreshing() && wrap != null
                        && wrap.inner.getItemCount() > 0 && lm.findLastVisibleItemPosition() >= total - 1) {
                    // Set before posting, so further scroll events in the same frame cannot queue
                    // a second request; an empty caller list never gets here.
                    isLoading = true;
                    // Not inside the scroll/layout pass: the adapter may not change there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The count now includes the loading row, so the row is shown before
                            // the listener starts fetching.
                            wrap.notifyDataSetChanged();
                            pagingableListener.onLoadMoreItems();
                        }
                    });
                }
            }
        });
    }

    private int dp(float v) {
        // Rounds to nearest: 1dp at density 1.5 is 1.5+0.5, giving 2px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // A new WrapAdapter is built on each call; headers carry over because the list lives in
        // this view.
        wrap = new WrapAdapter(adapter);
        mRecyclerView.setAdapter(wrap);
    }

    public void addHeaderView(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(header);
        // A header added later shifts every row of the caller's adapter down by one.
        if (wrap != null) wrap.notifyDataSetChanged();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setPagingableListener(PagingableListener listener) {
        pagingableListener = listener;
    }

    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setOnRefreshComplete() {
        setRefreshing(false);
    }

    /** Ends a running load-more and hides its row. */
    public void setOnLoadMoreComplete() {
        boolean wasLoading = isLoading;
        isLoading = false;
        // Only a load that was running changes the item count, so the list is refreshed only then.
        if (wasLoading && wrap != null) wrap.notifyDataSetChanged();
    }

    /** Ends a load-more; hasMoreItems false stops paging until a later call says otherwise. */
    public void onFinishLoading(boolean hasMoreItems, boolean needSetSelection) {
        hasMore = hasMoreItems;
        setOnLoadMoreComplete();
    }

    /** Sets every DividerItemDecoration of the list (adds one if none) to height dp, colorRes, inset px. */
    public void setRecyclerViewDividingLine(int height, int colorRes, int inset) {
        // Only the colour is a resource; height goes through dp while inset is used as pixels,
        // e.g. height 1 at density 3 draws 3px.
        int color = ContextCompat.getColor(getContext(), colorRes);
        boolean found = false;
        for (int i = 0; i < mRecyclerView.getItemDecorationCount(); i++) {
            if (mRecyclerView.getItemDecorationAt(i) instanceof DividerItemDecoration) {
                ((DividerItemDecoration) mRecyclerView.getItemDecorationAt(i)).setLine(dp(height), color, inset);
                found = true;
            }
        }
        if (!found) {
            DividerItemDecoration d = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            d.setLine(dp(height), color, inset);
            mRecyclerView.addItemDecoration(d);
        }
        // Makes RecyclerView ask getItemOffsets again, so the new height is reserved.
        mRecyclerView.invalidateItemDecorations();
    }

    /** Headers, then the caller's rows, then the loading row while a page loads. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @SuppressWarnings("rawtypes")
        final RecyclerView.Adapter inner;

        WrapAdapter(RecyclerView.Adapter<?> inner) {
            this.inner = inner;
            // Turns the inner adapter's change notices into wrapped positions by adding the header
            // count, e.g. an insert at 0 with two headers becomes an insert at 2.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // E.g. 2 headers, 10 rows and a load running give 13 items, with the loading row at
            // position 12.
            return headers.size() + inner.getItemCount() + (isLoading ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return TYPE_HEADER - position;
            position -= headers.size();
            // Positions past the caller's rows can only be the loading row.
            return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(mFooter) {
            };
            if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
                // Maps the type back to the header index: -1000 - (-1001) gives 1.
                return new RecyclerView.ViewHolder(headers.get(TYPE_HEADER - viewType)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            position -= headers.size();
            // Header and loading rows are fixed views with nothing to bind; other rows are passed
            // on with the header count taken off.
            if (position >= 0 && position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
