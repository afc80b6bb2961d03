/*
 * Shows one red-packet list inside MyRedPacketsActivity (tag 1) or MyHistoryRedPacketsActivity
 * (any other tag). It fetches nothing itself. setPageNo asks the host activity to request with key
 * "all", and the host returns the rows through setData, which replaces the whole list. Only tag 2
 * registers a load-more listener.
 */
package com.galretix.custom.ui.activity.mine.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.galretix.custom.R;
import com.galretix.custom.model.RpModer;
import com.galretix.custom.ui.activity.mine.MyHistoryRedPacketsActivity;
import com.galretix.custom.ui.activity.mine.MyRedPacketsActivity;
import com.galretix.custom.ui.activity.mine.adapter.RpAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AllRpFragment extends BaseFragment {

    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }

    PullToRefreshRecyclerView pull;
    RpAdapter adapter;
    List<RpModer> mList = new ArrayList<>();
    int tag;
    public int pageNo = 1;

    public AllRpFragment() {
    }

    /**
     * The tag is also stored in the arguments, because the framework recreates fragments through
     * the empty constructor and only the arguments carry the tag across that.
     */
    public AllRpFragment(int tag) {
        this.tag = tag;
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        setArguments(args);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Expects the arguments set by the tag constructor. A fragment made with the empty
        // constructor and never given arguments has none to read.
        tag = getArguments().getInt("tag");
        pull = (PullToRefreshRecyclerView) root.findViewById(R.id.pull);
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the current page number rather than going back to page 1.
                setPageNo(pageNo, false);
            }
        });
        if (tag == 2) {
            pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
                @Override
                public void onLoadMoreItems() {
                    setPageNo(pageNo + 1, false);
                }
            });
        }
        adapter = new RpAdapter(context, mList, tag);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        setPageNo(pageNo, false);
    }

    /**
     * Records the page, copies it into the history host's pageNo, then triggers the request.
     * canEmpty is forwarded unchanged.
     */
    void setPageNo(int pageNo, boolean canEmpty) {
        this.pageNo = pageNo;
        // The context is cast without a check, so a tag 1 fragment must be hosted by
        // MyRedPacketsActivity.
        if (tag == 1) {
            ((MyRedPacketsActivity) context).request(canEmpty, "all");
        } else {
            ((MyHistoryRedPacketsActivity) context).pageNo = pageNo;
            ((MyHistoryRedPacketsActivity) context).request(canEmpty, "all");
        }
    }

    public void setData(List<RpModer> list) {
        pull.setOnRefreshComplete();
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        // Assumes 20 rows per page. At pageNo 2 up to 40 rows are expected: 35 rows means 40 > 35,
        // so loading finishes. Exactly 40 rows lets tag 2 pass true, and tag 1 still passes false.
        if (pageNo * 20 > mList.size()) {
            pull.onFinishLoading(false, false);
        } else {
            if (tag == 1) {
                pull.onFinishLoading(false, false);
            } else {
                pull.onFinishLoading(true, false);
            }
        }
    }

    /**
     * Returns -1 before init has created the adapter.
     */
    public int getCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return -1;
        }
    }
}
