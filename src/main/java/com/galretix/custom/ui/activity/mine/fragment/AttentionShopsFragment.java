/*
 * Lists followed shops (FollowShopModel) through AttentionAdapter, with a divider decoration added
 * to the inner RecyclerView. The host is either MyAttentionActivity, with key "tagShop", or
 * MyHistoryActivity, with key "tagOther". The first load and each pull-to-refresh wait TIME
 * milliseconds before mHandler asks the host to request. Results come back through setData. Edit
 * mode is delegated to the adapter.
 */
package com.galretix.custom.ui.activity.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.galretix.custom.R;
import com.galretix.custom.model.FollowShopModel;
import com.galretix.custom.ui.activity.mine.MyAttentionActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;
import com.galretix.custom.ui.activity.mine.adapter.AttentionAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.pull.DividerItemDecoration;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的店铺
 */
public class AttentionShopsFragment extends BaseFragment {

    private static final int MSG_CODE_REFRESH = 0;

    /**
     * A 500 millisecond delay, shorter than the other attention lists use.
     */
    private static final int TIME = 500;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }

    PullToRefreshRecyclerView pull;
    AttentionAdapter adapter;
    List<FollowShopModel> mList = new ArrayList<>();
    /**
     * Starts at 0 so that the first handled message passes true to request. The handler then sets
     * it to 1, and every later refresh passes false.
     */
    public int pageNo = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        pull = (PullToRefreshRecyclerView) root.findViewById(R.id.pull);
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });
        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(context, 1));
        adapter = new AttentionAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);

        // Returning false leaves the long click unconsumed, so it propagates as if no listener
        // were set.
        pull.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Reports false before init has created the adapter.
     */
    public boolean getIsEdit() {
        return adapter == null ? false : adapter.getEdit();
    }

    /**
     * Valid only after init, since the adapter is created there.
     */
    public void IsEdit(boolean flag) {
        adapter.isEdit(flag);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_REFRESH:
                    // The host's page is set to 1 directly, while the fragment's own pageNo is
                    // still read first for the request flag.
                    if (context instanceof MyAttentionActivity) {
                        ((MyAttentionActivity) context).pageNo = 1;
                        ((MyAttentionActivity) context).request(pageNo == 0, "tagShop");
                    } else {
                        if (context instanceof MyHistoryActivity) {
                            ((MyHistoryActivity) context).pageNo = 1;
                            ((MyHistoryActivity) context).request(pageNo == 0, "tagOther");
                        }
                    }
                    // Must come after the request. Moving it above would make the first load pass
                    // false as well.
                    pageNo = 1;
                    break;
            }
        }

    };

    /**
     * If this arrives while pageNo is still 0, the rows are appended rather than replacing the
     * list.
     */
    public void setData(List<FollowShopModel> list) {
        pull.setOnRefreshComplete();
        pull.onFinishLoading(false, false);
        if (pageNo == 1) {
            mList.clear();
        }
        // Expects a non-null list, because addAll throws NullPointerException on null.
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns -1 until init has built the adapter.
     */
    public int getCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return -1;
        }
    }

    /**
     * Redraws rows after edits that bypass setData.
     */
    public void notifyView() {
        adapter.notifyDataSetChanged();
    }
}
