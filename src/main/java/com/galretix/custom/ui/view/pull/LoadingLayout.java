/*
 * Shows one hint line, and a small spinner while refreshing, for whatever State it is given. The
 * hint set is chosen once in the constructor; setState ignores repeats and otherwise calls
 * onStateChanged, the hook subclasses can override. Its content height, read through
 * getContentSize, is what PullToRefreshBase uses to hide it and to decide when a pull is long
 * enough.
 */
package com.galretix.custom.ui.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Refresh header of PullToRefreshBase (and, through FooterLoadingLayout, its load-more footer):
 * a spinner and a hint that follow the State.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    /**
     * Four hints per set, indexed by onStateChanged: 0 for pulling and default, 1 for release, 2
     * for refreshing or loading, 3 for no more data.
     */
    private static final String[] HEADER_HINTS = {"下拉刷新", "松开刷新", "正在刷新...", "没有更多数据了"};
    private static final String[] FOOTER_HINTS = {"上拉加载更多", "松开加载更多", "正在加载...", "没有更多数据了"};

    private final String[] hints;
    protected LinearLayout mContainer;
    protected ProgressBar mProgressBar;
    protected TextView mHintView;
    /**
     * The constructor shows the RESET hint without changing this field, so it reads NONE until the
     * first setState.
     */
    private State mCurState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /** footer: the layout shows load-more hints instead of refresh hints. */
    protected LoadingLayout(Context context, AttributeSet attrs, boolean footer) {
        super(context, attrs);
        hints = footer ? FOOTER_HINTS : HEADER_HINTS;
        float d = getResources().getDisplayMetrics().density;
        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        mContainer.addView(mProgressBar);
        mHintView = new TextView(context);
        mHintView.setTextSize(14);
        mHintView.setTextColor(0xff999999);
        mHintView.setPadding((int) (8 * d), 0, 0, 0);
        mContainer.addView(mHintView);
        // The 50 dp container height is the content size; show uses the same value.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * d)));
        onStateChanged(State.RESET);
    }

    /** Shows or collapses the content (the layout keeps its place in a list). */
    public void show(boolean show) {
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        int height = show ? (int) (50 * getResources().getDisplayMetrics().density) : 0;
        // Layout is requested only when the height actually changes.
        if (params.height != height) {
            params.height = height;
            mContainer.requestLayout();
        }
        setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public int getContentSize() {
        return mContainer.getLayoutParams().height;
    }

    @Override
    public State getState() {
        return mCurState;
    }

    @Override
    public void setState(State state) {
        if (mCurState != state) {
            mCurState = state;
            onStateChanged(state);
        }
    }

    /**
     * Empty hook; scale is pulled distance over content size, above 1 once pulled past it.
     */
    @Override
    public void onPull(float scale) {
    }

    protected void onStateChanged(State state) {
        // The spinner shows only for REFRESHING; LOADING shows the in-progress hint without it.
        mProgressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                mHintView.setText(hints[1]);
                break;
            case REFRESHING:
            case LOADING:
                mHintView.setText(hints[2]);
                break;
            case NO_MORE_DATA:
                mHintView.setText(hints[3]);
                break;
            // NONE, RESET, PULL_TO_REFRESH and any other state show the first hint.
            default:
                mHintView.setText(hints[0]);
        }
    }
}
