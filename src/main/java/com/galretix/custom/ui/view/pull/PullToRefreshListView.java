/*
 * Wraps a ListView in pull-to-refresh behaviour, choosing one of several list layouts from XML
 * attributes and loading more items automatically when scroll loading is on. PullToRefreshBase
 * asks isReadyForPullDown and isReadyForPullUp, which here check that the first child's top is not
 * above zero and that the last item is fully in view. Enabling scroll loading attaches a
 * FooterLoadingLayout to the list, and its state (REFRESHING, RESET, NO_MORE_DATA) decides through
 * hasMoreData whether another load may start. Scroll events always reach this class first and are
 * then passed to an optional external listener.
 */
package com.galretix.custom.ui.view.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galretix.custom.R;

@SuppressLint("InflateParams")
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	private Context context;
	private LoadingLayout mLoadMoreFooterLayout;
	private ListView mListView;
	private AbsListView.OnScrollListener mScrollListener;
	private View headerView;
	
	String bgColor="ffffff";
	private int statue=0;
    
	private boolean mIsSection = false;

    private int type = 0;

    /**
     * Pull-up loading is disabled at creation.
     */
    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        setPullLoadEnabled(false);
    }

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Without attributes, mIsSection stays false and type 0 selects the plain list layout.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SectionListview);
            mIsSection = ta.getBoolean(R.styleable.SectionListview_isSection, mIsSection);
            type = ta.getInteger(R.styleable.SectionListview_listType, 0);
            ta.recycle();
        }
        
        // listType picks the layout: 2 sectioned, 1 without dividers, 3 a zooming list, any other
        // value the plain list.
        if (type == 2) {
            mListView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_section_listview, null);
        } else if (type == 1) {
            mListView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_listview_without_divider, null);
        } else if (type == 3) {
            mListView = (PullToZoomListViewTwo) LayoutInflater.from(context).inflate(R.layout.pull_zoom_listview, null);
        } else {
            mListView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_listview, null);
        }
        // The list always reports scrolling to this class, which runs auto-loading and then
        // forwards to the listener set through setOnScrollListener.
        mListView.setOnScrollListener(this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        	mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
        return mListView;
    }

    /**
     * Only false has an effect: it marks both the scroll footer and the footer from
     * getFooterLoadingLayout as having no more data, and true does not reset that state.
     */
    public void setHasMoreData(boolean hasMoreData) {
        if (!hasMoreData) {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
            LoadingLayout footer = getFooterLoadingLayout();

            if (footer != null) {
                footer.setState(ILoadingLayout.State.NO_MORE_DATA);
            }
        }
    }

    /**
     * Stores the listener without attaching it to the list, so this class stays the list's
     * listener and auto-loading keeps working.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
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

    @Override
    protected void startLoading() {
        // The base class starts the load first, then the scroll footer shows its refreshing state.
        super.startLoading();

        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }
    
    public void startNewLoading() {
		startLoading();
	}

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();

        if (mLoadMoreFooterLayout != null) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            // The footer is created once and added only while it has no parent, so enabling
            // repeatedly never adds it twice.
            if (mLoadMoreFooterLayout == null) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            if (mLoadMoreFooterLayout.getParent() == null) {
                mListView.addFooterView(mLoadMoreFooterLayout, null, true);
            }
            mLoadMoreFooterLayout.show(true);
        } else {
            if (mLoadMoreFooterLayout != null) {
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        // With scroll loading on, callers get the footer added to the list instead of the base
        // class footer.
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到底部自动加载
        if (isScrollLoadEnabled() && hasMoreData()) {
            // Loading starts when scrolling comes to rest or a fling begins and the last item is
            // fully in view; while the footer shows NO_MORE_DATA nothing loads.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    startLoading();
                }
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    	// statue is reset whenever the list is back at its first item.
    	if(firstVisibleItem==0){
    		statue=0;
    	}
    	
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Builds an ARGB color string from bgColor, taken as hex digits without '#': transparent at
     * the top or with zero height, opaque while firstVisibleItem is below height, fading as it
     * grows beyond.
     */
    public String getColor(int firstVisibleItem,int height,String bgColor){
    	String color="";
    	if(firstVisibleItem==0||height==0){
    		 color = "#00"+bgColor;
    	}else if(firstVisibleItem<height){
    		color = "#ff"+bgColor;
    	}else{
    		// For example height 100 and firstVisibleItem 400 give 100/400*255 = 63, hex 3f, so
    		// the result is #3f followed by bgColor; a one-digit value such as a is padded to 0a.
    		int alpha=(int) ((float)height/(float)firstVisibleItem*255f);
    		String alphaStr=Integer.toHexString(alpha);
    		if(alphaStr.length()==1){
    			alphaStr = "0"+alphaStr;
    		}
    		color = "#"+alphaStr+bgColor;
    	}
    	return color;
    }
    
    /**
     * Estimates the scrolled distance, assuming every row has the first visible child's height,
     * and returns 0 with no children; for example firstPos 3, itemH 120 and top -40 give 40 + 360
     * = 400.
     */
    public int getHeaderY(){
    	int y=0;
		//获取第1个可见view对象
	    View c = mListView.getChildAt(0);
	    if (c!=null){
	        //获取第1个view相对于第0个view的偏移量
	        int top = c.getTop();
	        //firstPos首次为第0个可见view
	        int firstPos = mListView.getFirstVisiblePosition();
	        //itemH记为第0个view的高度
	        int itemH;
	            itemH = c.getHeight();
	        //切换布局去掉firstPos被全部隐藏view的高度，加上一项即为当前查看的item，
	        y=-top+firstPos*itemH;
	    }
	    return y;
    }
    
    public int dip2px(Context context, float dipValue)
    {
        // Adding 0.5 rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5 = 11.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public boolean hasMoreData() {
        // Without a scroll footer there is always more data; otherwise only the NO_MORE_DATA state
        // stops loading.
        return null == mLoadMoreFooterLayout || mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    private boolean isFirstItemVisible() {
        // An empty list counts as being at the top, since mostTop defaults to 0.
        int mostTop = (mListView.getChildCount() > 0) ? mListView
                .getChildAt(0).getTop() : 0;
        if (mostTop >= 0) {
            return true;
        }
        return false;
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = mListView.getAdapter();

        // A missing or empty adapter never counts as scrolled to the end, so no load starts on an
        // empty list.
        if (null == adapter || adapter.isEmpty()) {
            return false;
        } else {

            final int lastItemPosition = adapter.getCount() - 1;
            final int lastVisiblePosition = mListView.getLastVisiblePosition();
            // Treats the last or second-to-last position as near the end, then requires the
            // visible child's bottom to lie within the list's bottom.
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
                final int childCount = mListView.getChildCount();
                // The clamp keeps the index within the attached children; with none, the index is
                // -1, getChildAt returns null and the method returns false.
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = mListView.getChildAt(index);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= mListView.getBottom();
                }
            }
        }
        return false;
    }
    
    /**
     * The adapter is set straight on the inner ListView.
     */
    public void setAdapter(BaseAdapter adapter){
		mListView.setAdapter(adapter);
	}
	
	public void hideDivider(){
		mListView.setDivider(null);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		mListView.setOnItemClickListener(onItemClickListener);
	}

	public ListView getListView() {
		return mListView;
	}
	
	/**
	 * Returns the scroll footer even when scroll loading is off; it is null until scroll loading
	 * is first enabled.
	 */
	public LoadingLayout  getLoadingLayout(){
		return  mLoadMoreFooterLayout;
	}
}
