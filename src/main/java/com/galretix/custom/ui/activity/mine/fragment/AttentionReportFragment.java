/*
 * Lists RecordModel rows through AttentReportAdapter with the same delayed-refresh flow as the
 * other attention lists. Here only a MyHistoryActivity host is asked to load, with key
 * "tagOther3". The initial load and each pull-to-refresh wait TIME milliseconds, reset pageNo to 1
 * and trigger the host request. The host returns rows through setData.
 */
package com.galretix.custom.ui.activity.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.galretix.custom.R;
import com.galretix.custom.model.RecordModel;
import com.galretix.custom.ui.activity.mine.MyAttentionActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;
import com.galretix.custom.ui.activity.mine.adapter.AttentReportAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AttentionReportFragment extends BaseFragment {

    private static final int MSG_CODE_REFRESH = 0;

    /**
     * Delay in milliseconds applied to both the first load and every refresh.
     */
    private static final int TIME = 1000;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }

    PullToRefreshRecyclerView pull;
    AttentReportAdapter adapter;
    public int pageNo = 1;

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
        adapter = new AttentReportAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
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

    /**
     * Declared below init but initialised at construction, before init runs, so the adapter is
     * given this same non-null list.
     */
    List<RecordModel> mList = new ArrayList<>();
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_REFRESH:
                    // Reset before the request, so the matching setData clears the old rows.
                    pageNo = 1;
                    // only the history page loads this list
                    if (!(context instanceof MyAttentionActivity) && context instanceof MyHistoryActivity) {
                        ((MyHistoryActivity) context).pageNo = pageNo;
                        ((MyHistoryActivity) context).request(pageNo == 0, "tagOther3");
                    }
                    // Any host other than MyHistoryActivity gets no request, so the list stays
                    // empty.
                    break;
            }
        }

    };

    /**
     * Stops both indicators, then clears on page 1 and appends for later pages.
     */
    public void setData(List<RecordModel> list) {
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
     * Returns -1 while the adapter does not exist yet.
     */
    public int getCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return -1;
        }
    }

    /**
     * Redraws rows when the shared list or edit state changes outside setData.
     */
    public void notifyView() {
        adapter.notifyDataSetChanged();
    }
}
