/*
 * Wraps a ListView in the pull-to-refresh base, picks the list's layout from a styled attribute,
 * and adds scroll-to-load. With scroll load on, a footer loading layout is appended to the list,
 * and loading starts once the list goes idle or flings while its last item is in view. The class
 * registers itself as the list's scroll listener and forwards each callback to an optional outside
 * listener. On each scroll it also fades an external header bar, set through setView, from
 * transparent to opaque white as the first row scrolls away. NO_MORE_DATA on the footer stops
 * automatic loads until onPullUpRefreshComplete resets it.
 */
package com.galretix.custom.view.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.pull.FooterLoadingLayout;
import com.galretix.custom.ui.view.pull.ILoadingLayout.State;
import com.galretix.custom.ui.view.pull.LoadingLayout;

@SuppressLint("InflateParams")
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {

    private ListView mListView;
    private OnScrollListener mScrollListener;

    private LoadingLayout mLoadMoreFooterLayout;

    // Header title==================================================

    private View headerView;
    private View headerTitle, bottomLine;
    private TextView tvTitle;

    /**
     * Recomputed on every onScroll and then passed to setViewChange, which reads it again for the
     * title bar background.
     */
    private int statue = 0;// 0代表透明，1代表渐变，2代表不透明

    private Context context;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both are filled from the SectionListview attributes in createRefreshableView; type picks the
     * list layout (1, 2 and 3 are special, anything else uses the default).
     */
    private boolean mIsSection = false;
    private int type = 0;

    /**
     * Call before scrolling to get the header fade. The title and bar views are looked up by id
     * inside headerView, so a null headerView leaves the earlier lookups in place.
     */
    public void setView(View headerView, View bottomLine) {
        this.headerView = headerView;
        this.bottomLine = bottomLine;
        if (headerView != null) {
            tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
            headerTitle = headerView.findViewById(R.id.maket_addbar);
        }
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;

        // Pull-up loading starts off; loading from the bottom is turned on with
        // setScrollLoadEnabled instead.
        setPullLoadEnabled(false);
    }

    @Override
    @SuppressLint("NewApi")
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Only index 0 (section flag) and index 2 (layout type) are read; the array is
            // recycled right after.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SectionListview);
            mIsSection = array.getBoolean(0, mIsSection);
            type = array.getInteger(2, 0);
            array.recycle();
        }
        // type 决定列表所用的布局
        if (type == 2) {
            mListView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_section_listview, null);
        } else if (type == 1) {
            mListView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_listview_without_divider, null);
        } else if (type == 3) {
            // The root of this layout must be a PullToZoomListViewTwo, or the cast fails at
            // inflation time.
            mListView = (PullToZoomListViewTwo) LayoutInflater.from(context).inflate(R.layout.pull_zoom_listview, null);
        } else {
            mListView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_listview, null);
        }

        // The list reports scrolls to this object so it can run scroll loading and the header
        // fade. Outside listeners must go through this class's setOnScrollListener, because
        // setting one on the ListView directly would replace this one.
        mListView.setOnScrollListener(this);

        // 设置OVER_SCROLL_NEVER属性，避免ListView出现过度滚动
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        return mListView;
    }

    /**
     * Only false does anything. Passing true does not clear NO_MORE_DATA; onPullUpRefreshComplete
     * does that. With scroll load on, both calls below reach the same footer object.
     */
    public void setHasMoreData(boolean hasMoreData) {
        if (!hasMoreData) {
            if (null != mLoadMoreFooterLayout) {
                mLoadMoreFooterLayout.setState(State.NO_MORE_DATA);
            }

            LoadingLayout footerLoadingLayout = getFooterLoadingLayout();
            if (null != footerLoadingLayout) {
                footerLoadingLayout.setState(State.NO_MORE_DATA);
            }
        }
    }

    /**
     * Stored here and called after this class's own handling, not set on the ListView.
     */
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public OnScrollListener getOnScrollListener() {
        return mScrollListener;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }
    
    public boolean isReadyForNewPullUp() {
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    /**
     * The footer shows REFRESHING only after the base class has started loading.
     */
    @Override
    protected void startLoading() {
        super.startLoading();
        if (null != mLoadMoreFooterLayout) {
            mLoadMoreFooterLayout.setState(State.REFRESHING);
        }
    }

    public void startNewLoading() {
        startLoading();
    }

    /**
     * Resetting the footer also makes hasMoreData true again, which re-enables automatic loads.
     */
    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (null != mLoadMoreFooterLayout) {
            mLoadMoreFooterLayout.setState(State.RESET);
        }
    }

    /**
     * The footer is created once and added only while it has no parent, so enabling again does not
     * add a duplicate. Disabling only hides it and leaves it in the list. mListView must already
     * exist.
     */
    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);

        if (scrollLoadEnabled) {
            if (null == mLoadMoreFooterLayout) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            if (mLoadMoreFooterLayout.getParent() == null) {
                mListView.addFooterView(mLoadMoreFooterLayout, null, true);
            }
            mLoadMoreFooterLayout.show(true);
        } else {
            if (null != mLoadMoreFooterLayout) {
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    /***
     * 开启滚动加载时返回列表底部的加载布局，否则返回父类的FooterLoadingLayout
     */
    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        } else {
            return super.getFooterLoadingLayout();
        }
    }

    // ===========================================================
    // OnScrollListener
    // ===========================================================

    /**
     * 滚动停止或惯性滚动时，若已滚到底部则开始加载
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scroll load is on, the footer is not in NO_MORE_DATA, and the list stops
        // or flings with its last item in view. The outside listener is called in every case.
        if (isScrollLoadEnabled() && hasMoreData()) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    startLoading();
                }
            }
        }
        if (null != mScrollListener) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            statue = 0;
            int headerY = getHeaderY();
            if (headerView != null) {
                int pxHeight = headerView.getHeight();// 头部的高度
                // The fade starts after the first row scrolls past two thirds of the header
                // height, computed with integer division: a 150px header gives 100, a 100px header
                // gives 66.
                if (headerY < (pxHeight / 3) * 2) {
                    statue = 0;
                    // Both the background and the text are fully transparent.
                    headerView.setBackgroundColor(Color.TRANSPARENT);
                    if (tvTitle != null) {
                        tvTitle.setTextColor(Color.TRANSPARENT);
                    }
                    if (bottomLine != null) {
                        bottomLine.setVisibility(View.GONE);
                    }
                }
                else {
                    statue = 1;
                    // The fade range is the last third of the header. With pxHeight 150, headerY
                    // 125 gives getColor(50, 25, ...), which is half alpha, "#7fffffff" for the
                    // background and "#7f000000" for the bar.
                    String color = getColor((pxHeight - (pxHeight / 3) * 2), (headerY - (pxHeight / 3) * 2), "ffffff");
                    String titleBarColor = getColor((pxHeight - (pxHeight / 3) * 2), (headerY - (pxHeight / 3) * 2), "000000");
                    headerView.setBackgroundColor(Color.parseColor(color));
                    if (headerTitle != null) {
                        headerTitle.setBackgroundColor(Color.parseColor(titleBarColor));
                    }
                    if (bottomLine != null) {
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                    if (tvTitle != null) {// 头部中间文字颜色
                        tvTitle.setTextColor(getResources().getColor(R.color.tv_color3));
                    }
                }

            }
        }
        else {
            // Once the first row is off screen, the header is opaque white no matter how far the
            // list scrolled.
            statue = 2;
            if (headerView != null) {
                headerView.setBackgroundColor(getResources().getColor(R.color.color_white));
                if (bottomLine != null) {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }
            if (tvTitle != null) {
                tvTitle.setTextColor(getResources().getColor(R.color.tv_color3));
            }
        }
        if (headerView != null) {
            setViewChange(headerView, statue);
        }
        if (null != mScrollListener) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    /**
     * Last phase applied by setViewChange. It starts at 0, so a first call with phase 0 changes
     * nothing.
     */
    int changeState;

    /**
     * Swaps the icons and the title bar background only when the phase changes. Phase 0 uses the
     * light icons and a transparent bar, phase 2 uses black. Phase 1 leaves the bar to onScroll's
     * gradient.
     */
    void setViewChange(View v, int state) {
        if (state != changeState) {
            ImageView left = (ImageView) v.findViewById(R.id.img_shop_back);
            if (left != null) {
                left.setImageResource(state == 0 ? R.drawable.img_shop_back : R.drawable.img_shop_back1);
            }
            ImageView more = (ImageView) v.findViewById(R.id.img_shop_more);
            if (more != null) {
                more.setImageResource(state == 0 ? R.drawable.img_shop_more : R.drawable.black_more);
            }
            if (headerTitle != null) {
                if (state != 1) {

                    headerTitle.setBackgroundColor(statue == 0 ? Color.TRANSPARENT : Color.BLACK);
                }
            }
            changeState = state;
        }
    }

    /**
     * Builds "#AARRGGBB" with alpha index/sumall scaled to 0–255. A zero argument gives alpha 00,
     * and index above sumall gives ff. Example: sumall 50, index 10 gives 0.2 × 255 = 51, which is
     * "33", so "#33ffffff".
     */
    public String getColor(int sumall, int index, String color) {
        String c = "#";
        if (sumall == 0 || index == 0) {
            c += "00" + color;
        }
        else {
            if (sumall < index) {
                c = "#ff" + color;
            }
            else {
                float percent = index / (float) sumall;
                int i = (int) (percent * 255);
                String a = Integer.toHexString(i);
                if (a.length() == 1) {
                    a = "0" + a;
                }
                c = "#" + (a + color);
            }
        }
        return c;
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible child.
     * Example: first visible position 2, height 80, top −30 gives 30 + 160 = 190. It returns 0
     * when the list has no children.
     */
    public int getHeaderY() {

        int top = 0;
        View c = mListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            top = -c.getTop() + firstVisiblePosition * c.getHeight();
        }
        return top;

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5
     * = 5.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * True unless the footer exists and is in NO_MORE_DATA, so without a footer it is always true.
     */
    public boolean hasMoreData() {
        if (null != mLoadMoreFooterLayout && mLoadMoreFooterLayout.getState() == State.NO_MORE_DATA) {
            return false;
        }
        return true;
    }

    /**
     * Ready for pull-down when the list has no children or its first child's top is not above the
     * list's top edge.
     */
    private boolean isFirstItemVisible() {
        boolean result = false;
        final Adapter adapter = mListView.getAdapter();

        if (null != adapter) {
            adapter.isEmpty();
        }
        int top = 0;
        if (mListView.getChildCount() > 0) {
            top = mListView.getChildAt(0).getTop();
        }
        if (top >= 0) {
            result = true;
        }
        return result;
    }

    /**
     * ListView.getAdapter returns the wrapping adapter once footers are added, so the count
     * includes the load-more footer. The last or next-to-last position must be visible. The child
     * index is clamped to the last child, and that child's bottom must not pass the list's bottom.
     * Example: 20 rows plus footer gives count 21, which passes when the last visible position is
     * at least 19.
     */
    private boolean isLastItemVisible() {
        boolean result = false;
        final Adapter adapter = mListView.getAdapter();
        if (null != adapter && !adapter.isEmpty()) {
            final int lastItemPosition = adapter.getCount() - 1;

            final int lastVisiblePosition = mListView.getLastVisiblePosition();
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
                final int childCount = mListView.getChildCount();
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = mListView.getChildAt(index);
                if (lastVisibleChild != null) {
                    result = lastVisibleChild.getBottom() <= mListView.getBottom();
                }
            }
        }
        return result;
    }

    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void hideDivider() {
        mListView.setDivider(null);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Null until scroll load has been enabled at least once.
     */
    public LoadingLayout getLoadingLayout() {
        return mLoadMoreFooterLayout;
    }


}
