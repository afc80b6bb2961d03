/*
 * A ListView whose first header is a FrameLayout sized from the screen width. Dragging down while
 * that header is fully shown stretches it up to twice its base height, and releasing animates it
 * back. onTouchEvent follows one active pointer, turns the finger's travel into a damped scale and
 * reports progress through OnStateChange as a STATE code with a step number, one step per 100
 * pixels of extra height. On release, finishPull calls onRefresh if the stretch passed 1.5 times
 * the base height, and it does so once until computeRefresh clears the flag. An internal scroll
 * listener shifts the header view for a parallax effect while the header scrolls away, then
 * forwards each callback to the listener given to setOnScrollListener.
 */
package com.galretix.custom.ui.view.pull;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToZoomListViewTwo extends ListView {

    /**
     * Receives the scroll callbacks that InternalScrollerListener forwards, because
     * setOnScrollListener stores the caller's listener here instead of replacing the internal one.
     */
    private AbsListView.OnScrollListener mScrollListener;
    private View mHeaderImg;
    private int mScreenWidth;
    /**
     * Ratio of the header's height, read from its bottom edge, to mHeaderHeight at the last touch
     * step; 1.0 means fully shown and unstretched.
     */
    private float mLastScale;
    /**
     * mLastScale clamped to the range 1.0 to mMaxScale; it sets the header height during a drag
     * and gives both the start value and the duration factor of the pull-back animation.
     */
    private float mScale;
    private final float mMaxScale;
    private final float REFRESH_SCALE;
    private float mLastMotionY;
    /**
     * Pointer whose Y drives the stretch, or INVALID_POINTER when no pull is being tracked;
     * finishPull resets it.
     */
    protected int mActivePointerId = INVALID_POINTER;
    /**
     * Set on ACTION_DOWN and when the tracked pointer is lost, so that the first stretching move
     * sends exactly one ACTION_CANCEL to the ListView's own handling.
     */
    private boolean isNeedCancelParent;
    private static final int INVALID_POINTER = -1;
    private FrameLayout mHeaderContainer;
    private boolean isRefreshing;

    private static final int MIN_SETTLE_DURATION = 200; // ms
    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1: f(0) = 0, f(1) = 1 and f(0.5) = 0.96875, so the
     * pull-back moves fast at first and slows at the end.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Base header height in pixels that every scale is measured against; init sets it, and
     * setHeaderView(Context, View) and reloadHeaderView can change it.
     */
    private int mHeaderHeight;

    /**
     * Last step number sent through isState, so each step is reported only once; -1 after a reset
     * means no step has been sent.
     */
    private int oldRefreshStation = -1;
    private OnStateChange mRefreshListener;
    private float hightB = 2.5f;

    /**
     * All three constructors fix the maximum scale at 2.0 and the refresh threshold at 1.5 before
     * init builds the header.
     */
    public PullToZoomListViewTwo(Context context) {
        super(context);
        mMaxScale = 2.0f;
        REFRESH_SCALE = 1.5f;
        isRefreshing = false;
        init(context);
    }

    public PullToZoomListViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxScale = 2.0f;
        REFRESH_SCALE = 1.5f;
        isRefreshing = false;
        init(context);
    }

    public PullToZoomListViewTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxScale = 2.0f;
        REFRESH_SCALE = 1.5f;
        isRefreshing = false;
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mHeaderContainer = new FrameLayout(context);
        // The context must be an Activity, because it is cast to one to read the display width.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        // For example, a 1080-pixel-wide screen gives 2.5 / 5 * 1080 = 540 pixels, half the width.
        mHeaderHeight = (int) (1.0f * hightB / 5.0f * mScreenWidth);
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, mHeaderHeight);
        mHeaderContainer.setLayoutParams(headerParams);

        if (mHeaderImg != null) {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mHeaderImg.setLayoutParams(imgParams);
            mHeaderContainer.addView(mHeaderImg);
        }

        // As the first header the container sits at the top of the list, and its bottom edge is
        // later read as the visible header height.
        addHeaderView(mHeaderContainer);
        // super is called directly because the overridden setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(new InternalScrollerListener());
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Masking removes the pointer-index bits, so multi-touch actions such as ACTION_POINTER_UP
        // match their case.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            int downIndex = ev.getActionIndex();
            mActivePointerId = ev.getPointerId(downIndex);
            if (mActivePointerId == INVALID_POINTER) {
                break;
            }
            mLastMotionY = ev.getY(downIndex);
            abortAnimation();

            // Bottom divided by base height: a header scrolled half out of view gives 0.5, and a
            // fully shown, unstretched header gives 1.0.
            mLastScale = mHeaderContainer.getBottom() * 1.0f / mHeaderHeight;
            isNeedCancelParent = true;
            break;

        case MotionEvent.ACTION_UP:
            finishPull();
            break;
        case MotionEvent.ACTION_MOVE:
            if (mActivePointerId == INVALID_POINTER) {
                // No ACTION_DOWN reached the list (a child such as the banner took it), so the
                // moving finger is tracked from here.
                mActivePointerId = ev.getPointerId(0);
                mLastMotionY = ev.getY(0);
                mLastScale = mHeaderContainer.getBottom() * 1.0f / mHeaderHeight;
            }
            // findPointerIndex returns -1 when the tracked pointer is not in this event, which
            // equals INVALID_POINTER and ends the pull.
            int moveIndex = ev.findPointerIndex(mActivePointerId);
            if (moveIndex == INVALID_POINTER) {
                finishPull();
                isNeedCancelParent = true;
            } else if (mHeaderContainer.getBottom() >= mHeaderHeight) {
                ViewGroup.LayoutParams headerParams = mHeaderContainer.getLayoutParams();
                float y = ev.getY(moveIndex);
                float deltaY = y - mLastMotionY;
                // Scale halfway between the old scale and the finger's projected position: with
                // base 540, bottom 540, mLastScale 1.0 and a 108-pixel drag, ((108 + 540) / 540 -
                // 1) / 2 + 1 = 1.1.
                float pullScale = ((y - mLastMotionY + mHeaderContainer.getBottom()) / (mHeaderHeight * 1.0f)
                        - mLastScale) / 2.0F + mLastScale;
                // An unstretched header that is pushed upward is reset to base height and reports
                // RESET, and the event goes on to normal list scrolling.
                if ((mLastScale <= 1.0) && (pullScale <= mLastScale)) {
                    headerParams.height = mHeaderHeight;
                    mHeaderContainer.setLayoutParams(headerParams);
                    if (mRefreshListener != null) {
                        oldRefreshStation = -1;
                        mRefreshListener.isState(STATE.RESET, 0);
                    }
                    return super.onTouchEvent(ev);
                }
                float tempScale = mLastScale;
                // Half the finger travel, damped further as the header grows: at height 810 (1.5
                // times 540), a 60-pixel drag adds 0.5 * 60 * 540 / 810 = 20 pixels.
                float temp = 0.5F * deltaY * (mHeaderHeight * 1.0f / headerParams.height);
                // New scale from the damped height, for example (20 + 810) / 540, about 1.537.
                mLastScale = (temp + headerParams.height) * 1.0f / mHeaderHeight;
                mScale = clamp(mLastScale, 1.0f, mMaxScale);
                if (mRefreshListener != null) {
                    // A growing scale reports PULL_DOWNING and any other reports PUSH_UPING; the
                    // step is counted from the height before this move is applied.
                    if (tempScale < mScale) {
                        // Extra height in whole 100-pixel units: height 810 over base 540 gives
                        // step 2.
                        int tempStation = (headerParams.height - mHeaderHeight) / 100;

                        if (oldRefreshStation != tempStation) {
                            mRefreshListener.isState(STATE.PULL_DOWNING, tempStation);
                            oldRefreshStation = tempStation;
                        }
                    } else {
                        int tempStation = Math.abs((headerParams.height - mHeaderHeight) / 100);
                        if (oldRefreshStation != tempStation) {
                            mRefreshListener.isState(STATE.PUSH_UPING, tempStation);
                            oldRefreshStation = tempStation;
                        }
                    }
                }

                headerParams.height = (int) (mHeaderHeight * mScale);
                mHeaderContainer.setLayoutParams(headerParams);
                // Storing the current Y makes the next move's delta relative to this event.
                mLastMotionY = y;

                if (isNeedCancelParent) {
                    isNeedCancelParent = false;
                    // 放大头部时取消ListView自身的滚动处理
                    MotionEvent obtain = MotionEvent.obtain(ev);
                    obtain.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(obtain);
                }
                // The event is consumed, so the list does not scroll while the header is
                // stretched.
                return true;
            } else {
                mLastMotionY = ev.getY(moveIndex);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            int pointUpIndex = ev.getActionIndex();
            final int pointId = ev.getPointerId(pointUpIndex);
            // Only lifting the tracked finger ends the pull; lifting any other finger leaves it
            // running.
            if (pointId == mActivePointerId) {
                finishPull();
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Keeps the listener for forwarding rather than installing it, so the internal parallax
     * listener stays attached.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.mScrollListener = onScrollListener;
    }

    private void abortAnimation() {
    }

    /**
     * Runs on release or when the tracked pointer is lost. If the header is not stretched, it only
     * clears the pointer. Past REFRESH_SCALE it calls onRefresh once until computeRefresh; at or
     * below it, it reports NO_PUSH with the current step. In both stretched cases the header then
     * animates back to base height.
     */
    private void finishPull() {
        mActivePointerId = INVALID_POINTER;
        if (mHeaderContainer.getBottom() > mHeaderHeight) {
            if (mScale > REFRESH_SCALE) {
                if (!isRefreshing) {
                    isRefreshing = true;
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
            } else {
                ViewGroup.LayoutParams headerParams = mHeaderContainer.getLayoutParams();
                int tempStation = Math.abs((headerParams.height - mHeaderHeight) / 100);
                if (mRefreshListener != null) {
                    mRefreshListener.isState(STATE.NO_PUSH, tempStation);
                }
            }
            pullBackAnimation();
        }
    }

    @SuppressLint("NewApi")
    private void pullBackAnimation() {
        // Animates from the clamped scale down to 1.0 and rewrites the header height on every
        // frame.
        ValueAnimator animator = ValueAnimator.ofFloat(mScale, 1.0f);
        animator.setInterpolator(sInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = Float.parseFloat(animation.getAnimatedValue().toString());
                ViewGroup.LayoutParams headerParams = PullToZoomListViewTwo.this.mHeaderContainer.getLayoutParams();
                headerParams.height = (int) (PullToZoomListViewTwo.this.mHeaderHeight * scale);
                PullToZoomListViewTwo.this.mHeaderContainer.setLayoutParams(headerParams);
            }
        });
        // The duration grows with the stretch: scale 2.0 gives 400 ms and 1.2 gives 240 ms.
        long duration = (long) (MIN_SETTLE_DURATION * mScale);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The listener gets onRefresh and isState calls; with null, every callback is skipped because
     * each use checks for it first.
     */
    public void setOnStateChange(OnStateChange l) {
        mRefreshListener = l;
    }

    public View getHeaderImageView() {
        return mHeaderImg;
    }

    private float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Replaces the container's content with the given view, which fills it; null is ignored.
     */
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            mHeaderImg = headerView;
            updateHeaderView();
        }
    }

    public void setHeaderView(Context context, View headerView) {
        // Also resets the base height to 0.4 of the screen width, for example 432 pixels on a
        // 1080-pixel screen.
        mHeaderHeight = (int) (0.4F * mScreenWidth);
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, mHeaderHeight);
        mHeaderContainer.setLayoutParams(headerParams);
        if (headerView != null) {
            mHeaderImg = headerView;
            updateHeaderView();
        }
    }

    private void updateHeaderView() {
        if (mHeaderContainer != null) {
            mHeaderContainer.removeAllViews();
        }
        if (mHeaderImg != null) {
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mHeaderImg.setLayoutParams(imgParams);
            mHeaderContainer.addView(mHeaderImg);
        }
    }

    public void reloadHeaderView(int margin_top) {
        if (mHeaderContainer != null) {
            // The base height becomes 0.6 of the screen width plus margin_top: a 1080-pixel screen
            // with 50 gives 648 + 50 = 698.
            mHeaderHeight = (int) (0.6F * mScreenWidth) + margin_top;
            AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, mHeaderHeight);
            mHeaderContainer.setLayoutParams(headerParams);
        }
    }

    /**
     * Estimates the scroll distance by treating every row as tall as the first visible child, and
     * adds the base header height once the header is off screen. For example, position 3, top -20,
     * child height 100 and base 540 give 20 + 300 + 540 = 860.
     */
    public int getScrolledY() {
        int dy = 0;
        View c = getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = getFirstVisiblePosition();
            int top = c.getTop();
            dy = -top + firstVisiblePosition * c.getHeight() + (firstVisiblePosition >= 1 ? mHeaderHeight : 0);
        }

        return dy;
    }

    public class InternalScrollerListener implements AbsListView.OnScrollListener {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // temp is how much of the base header is hidden above the list top. While it is partly
            // hidden, the view shifts by 30 percent of that amount, so 200 hidden pixels give
            // scrollTo(0, -60). When the header is fully shown, stretched or fully gone, the shift
            // is undone.
            float temp = mHeaderHeight - mHeaderContainer.getBottom();
            if (temp > 0 && temp < mHeaderHeight && mHeaderImg != null) {
                int offset = (int) (temp * 0.3);
                mHeaderImg.scrollTo(0, -offset);
            } else if (mHeaderImg != null && mHeaderImg.getScrollY() != 0) {
                mHeaderImg.scrollTo(0, 0);
            }
            if (mScrollListener != null) {
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    /**
     * isState receives one of the STATE codes with a step number; computeRefresh sends NO_PUSH
     * with -1.
     */
    public static interface OnStateChange {
        public void onRefresh();

        public void isState(int type, int station);
    }

    public static class STATE {
        public static final int PULL_DOWNING = 1;
        public static final int PUSH_UPING = 2;
        public static final int RESET = 3;
        public static final int NO_PUSH = 4;
    }

    /**
     * Marks the refresh as done so a later pull can call onRefresh again, and reports NO_PUSH with
     * step -1.
     */
    public void computeRefresh() {
        isRefreshing = false;
        if (mRefreshListener != null) {
            mRefreshListener.isState(STATE.NO_PUSH, -1);
        }
        if (mActivePointerId != INVALID_POINTER) {
        }
    }
}
