/*
 * Turns vertical drags on the refreshable view into scrolling of this whole layout: a negative
 * scrollY reveals the header, a positive one the footer. onInterceptTouchEvent takes a gesture
 * once the subclass reports its view at the top or bottom, onTouchEvent moves the layout by a
 * damped drag and updates the header or footer state, and release either starts a refresh or load
 * or animates back. mPullDownState and mPullUpState hold the real state; the loading layouts
 * mirror it. Callers end a refresh or load with the complete methods, which scroll back.
 */
package com.galretix.custom.ui.view.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Vertical layout of refresh header, refreshable view and load-more footer. The header and
 * footer sit outside the visible area (negative padding) and are pulled in by dragging the
 * refreshable view past its top or bottom; releasing past their height starts a refresh or load.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Drag damping: a 100 px finger move scrolls the layout 40 px.
     */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Duration in ms of every settle and reset animation.
     */
    private static final int SCROLL_DURATION = 150;

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToLoadMore(PullToRefreshBase<V> refreshView);
    }

    private OnRefreshListener<T> mRefreshListener;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final FrameLayout mRefreshableViewWrapper;
    /**
     * Package-private so classes in this package can reach the view directly.
     */
    T mRefreshableView;
    /**
     * Header and footer content heights, zero until the first onSizeChanged; each is both the
     * hidden offset and the pull distance needed for release.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    /**
     * Only stored and returned here; no touch logic reads it.
     */
    private boolean mScrollLoadEnabled = false;
    /**
     * True while the current gesture belongs to this layout rather than the child.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * Y of the last processed event; deltas are measured from it.
     */
    private float mLastMotionY = -1;
    private final int mTouchSlop;
    /**
     * The footer side marks a running load with REFRESHING too; isPullLoading tests for it.
     */
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
    /**
     * Current settle animation, cancelled before a new one starts.
     */
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These hooks run inside this constructor, before a subclass's own field initializers, so
        // they must not rely on subclass fields.
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Placeholder height; onSizeChanged sets it to this layout's full height.
        addView(mRefreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new LoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Heights come from the loading layouts' content size (their container height), not their
        // measured size.
        mHeaderHeight = mHeaderLayout.getContentSize();
        mFooterHeight = mFooterLayout.getContentSize();
        // Negative padding pushes the header above and the footer below the visible area, so at
        // scrollY 0 only the refreshable view shows.
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
        // The refreshable view fills the visible height; header and footer hang outside it.
        LayoutParams lp = (LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (lp.height != h) {
            lp.height = h;
            // The height change is applied by a posted layout request, outside the layout pass
            // that reported the size.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both pulls disabled every touch goes to the child.
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        // Gesture over: clear the flag and let the child handle the up or cancel.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once taken, the rest of the gesture stays with this layout.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionY = ev.getY();
            mIsHandledTouchEvent = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float deltaY = ev.getY() - mLastMotionY;
            // mLastMotionY moves only here, so before the slop is passed the delta is measured
            // from the down point; while a refresh or load runs any movement counts.
            if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                mLastMotionY = ev.getY();
                // Pull-down is tested first, so when the view is at both top and bottom the header
                // wins.
                if (mPullRefreshEnabled && isReadyForPullDown()) {
                    // Intercept if the layout is already offset or the finger moves down by more
                    // than half a pixel; pull-up mirrors this with an upward move.
                    mIsHandledTouchEvent = getScrollY() != 0 || deltaY > 0.5f;
                } else if (mPullLoadEnabled && isReadyForPullUp()) {
                    mIsHandledTouchEvent = getScrollY() != 0 || deltaY < -0.5f;
                }
            }
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Damped: a 50 px finger move becomes 20 px of scroll.
                float deltaY = (ev.getY() - mLastMotionY) / OFFSET_RADIO;
                mLastMotionY = ev.getY();
                if (mPullRefreshEnabled && isReadyForPullDown()) {
                    pullHeaderLayout(deltaY);
                    return true;
                } else if (mPullLoadEnabled && isReadyForPullUp()) {
                    pullFooterLayout(deltaY);
                    return true;
                }
                // Neither edge is ready, so the layout gives the gesture back.
                mIsHandledTouchEvent = false;
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture never taken by this layout leaves everything as is.
                if (!mIsHandledTouchEvent) {
                    return false;
                }
                mIsHandledTouchEvent = false;
                // Sign of scrollY tells which side is showing: negative header, positive footer.
                if (getScrollY() < 0) {
                    if (mPullRefreshEnabled && mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    }
                    // Runs after startRefreshing so it sees REFRESHING and settles at the header
                    // height, e.g. header 150 released at -200 moves to -150; otherwise it returns
                    // to 0.
                    resetHeaderLayout();
                } else if (getScrollY() > 0) {
                    if (mPullLoadEnabled && mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startLoading();
                    }
                    resetFooterLayout();
                }
                return true;
        }
        return false;
    }

    private void pullHeaderLayout(float delta) {
        // Clamped to 0 or less so a pull-down never reveals the footer; a downward delta of 20 at
        // -100 gives -120.
        int scrollY = Math.min(0, getScrollY() - (int) delta);
        scrollTo(0, scrollY);
        // Skips the scale until the header height is known, avoiding division by zero.
        if (mHeaderHeight != 0) {
            mHeaderLayout.onPull(Math.abs(scrollY) / (float) mHeaderHeight);
        }
        // During a refresh the state stays REFRESHING however the header is pulled.
        if (!isPullRefreshing()) {
            // Strictly greater: at exactly the header height the state is still PULL_TO_REFRESH.
            mPullDownState = Math.abs(scrollY) > mHeaderHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
    }

    private void pullFooterLayout(float delta) {
        // Mirror of pullHeaderLayout, clamped to 0 or more; an upward drag gives a negative delta
        // and so a larger scrollY.
        int scrollY = Math.max(0, getScrollY() - (int) delta);
        scrollTo(0, scrollY);
        if (mFooterHeight != 0) {
            mFooterLayout.onPull(scrollY / (float) mFooterHeight);
        }
        if (!isPullLoading()) {
            mPullUpState = scrollY > mFooterHeight
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
    }

    private void resetHeaderLayout() {
        // Settles at -mHeaderHeight only while refreshing and pulled at least that far; a refresh
        // with the header partly shown scrolls fully back to 0.
        smoothScrollTo(isPullRefreshing() && Math.abs(getScrollY()) >= mHeaderHeight ? -mHeaderHeight : 0);
    }

    private void resetFooterLayout() {
        smoothScrollTo(isPullLoading() && getScrollY() >= mFooterHeight ? mFooterHeight : 0);
    }

    private void smoothScrollTo(int y) {
        // Cancelling first keeps two animations from fighting over scrollY.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    protected void startRefreshing() {
        // Repeated calls while refreshing do nothing, so the listener fires once per refresh.
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = ILoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            // Posted so the listener runs after the current touch or frame handling, not inside
            // it.
            post(() -> mRefreshListener.onPullDownToRefresh(this));
        }
    }

    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            post(() -> mRefreshListener.onPullUpToLoadMore(this));
        }
    }

    /** Starts a refresh as if the header had been pulled and released. */
    public void doPullRefreshing(boolean smoothScroll) {
        // Runs on a later message-loop turn; the state and listener fire even when pull refresh is
        // disabled, but the header is scrolled in only when it is enabled.
        post(() -> {
            startRefreshing();
            if (mPullRefreshEnabled) {
                if (smoothScroll) {
                    smoothScrollTo(-mHeaderHeight);
                } else {
                    scrollTo(0, -mHeaderHeight);
                }
            }
        });
    }

    public void onPullDownRefreshComplete() {
        // Does nothing unless a refresh is running.
        if (isPullRefreshing()) {
            mPullDownState = ILoadingLayout.State.RESET;
            mHeaderLayout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = ILoadingLayout.State.RESET;
            mFooterLayout.setState(ILoadingLayout.State.RESET);
            smoothScrollTo(0);
        }
    }

    /** Ends both a refresh and a load-more. */
    public void doComplete() {
        // Each call does nothing unless its own side is active.
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    public boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }
}
