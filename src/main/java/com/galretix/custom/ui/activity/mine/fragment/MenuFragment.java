/*
 * Shows a menu list in a pull-to-refresh view whose refresh only simulates a load: the swipe posts
 * a delayed message, and the handler then ends the spinner. The adapter builds its own content
 * from the context, with no data passed in from here. The handler also handles a load-more
 * message, though init registers no paging listener that would send one.
 */
package com.galretix.custom.ui.activity.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.galretix.custom.R;
import com.galretix.custom.ui.activity.mine.adapter.MenuAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

public class MenuFragment extends BaseFragment {
    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }
    private static final int DEFAULT_ITEM_SIZE = 20;
    /**
     * Delay in milliseconds before the refresh message is handled, so the spinner shows for one
     * second.
     */
    private static final int TIME = 1000;

    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    private static final int ITEM_SIZE_OFFSET =20;
    PullToRefreshRecyclerView pull;
    MenuAdapter adapter;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_REFRESH) {
                pull.setOnRefreshComplete();
                pull.onFinishLoading(true, false);
            } else if (msg.what == MSG_CODE_LOADMORE) {
                // Paging stops once the adapter holds exactly 40 items; any other count leaves
                // load-more on.
                if (adapter.getItemCount() == 40) {
                    pull.onFinishLoading(false, false);
                } else {
                    pull.onFinishLoading(true, false);
                }
            }
        }
    };
    @Override
    protected void init(Bundle savedInstanceState) {
        pull= (PullToRefreshRecyclerView)root.findViewById(R.id.pull);
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler was created with no looper argument, so it is bound to the thread
                // that built the fragment, and the message runs there after TIME.
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });
        adapter=new MenuAdapter(context);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
    }
}
