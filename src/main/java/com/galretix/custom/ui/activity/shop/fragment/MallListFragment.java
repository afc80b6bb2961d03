/*
 * Shows a paged, pull-to-refresh list of mall entries, while the hosting activity performs the
 * actual requests. Refresh and load-more gestures set the page number and ask the host to request
 * it. The host then passes the results back through setDate, which replaces the list on page 1 and
 * appends on later pages. The host can read the page through getPageNo and the row count through
 * getCount.
 */
package com.galretix.custom.ui.activity.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.galretix.custom.R;
import com.galretix.custom.model.MallListModel;
import com.galretix.custom.ui.activity.shop.MallListActivity;
import com.galretix.custom.ui.activity.shop.ShopListActivity;
import com.galretix.custom.ui.activity.shop.adapter.MallListAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.pull.DividerItemDecoration;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MallListFragment extends BaseFragment {

    PullToRefreshRecyclerView pull;
    /**
     * The same list object is handed to every new adapter, and setDate changes it in place before
     * setAdapter refreshes the view.
     */
    List<MallListModel> list = new ArrayList<>();
    MallListAdapter adapter;
    /**
     * This is a 1-based page number. It decides whether setAdapter builds a new adapter and
     * whether setDate clears the list first.
     */
    int pageNo = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        pull = (PullToRefreshRecyclerView) root.findViewById(R.id.pull);

        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setPageNo(1, false);
            }
        });

        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Load-more asks for the page after the current one. The new value is stored
                // before the request, so setDate later treats the results as an append.
                setPageNo(pageNo + 1, false);
            }
        });

        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(context, 1));
        // At this point pageNo is 1, so this creates the first adapter over the still-empty list.
        // Later pages rely on that adapter existing.
        setAdapter();
        pull.setOnLoadMoreComplete();
        pull.setRecyclerViewDividingLine(20, R.color.color_bg, 0);

        // Only a MallListActivity host gets its first request from here. A ShopListActivity host
        // gets none until the user refreshes or scrolls.
        if (context instanceof MallListActivity)
            ((MallListActivity) context).request(false);
    }

    public void setAdapter() {
        if (pageNo == 1) {
            adapter = new MallListAdapter(context, list);
            pull.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The new page is not passed to the host. The host can read it back through getPageNo.
     */
    public void setPageNo(int pageNo, boolean isShow) {
        this.pageNo = pageNo;
        if (context instanceof ShopListActivity) {
            ((ShopListActivity) context).request("tagMallList", isShow);
        } else if (context instanceof MallListActivity) {
            ((MallListActivity) context).request(isShow);
        }
    }

    /**
     * The models argument must be non-null, because it is appended without a check.
     */
    public void setDate(List<MallListModel> models) {
        if (pageNo == 1) {
            list.clear();
        }

        list.addAll(models);
        setAdapter();
        pull.setOnRefreshComplete();

        // The first argument is true for page 1 regardless of how many rows arrived. On later
        // pages it is false once the rows fall short of 20 per page. For example, page 3 with 55
        // rows gives 60 > 55, so false; with 60 rows it gives true.
        if (pageNo == 1) {
            pull.onFinishLoading(true, false);
        } else if (pageNo * 20 > list.size()) {
            pull.onFinishLoading(false, false);
        } else {
            pull.onFinishLoading(true, false);
        }
    }

    /**
     * Returns 0 until init has created the adapter.
     */
    public int getCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public int getPageNo() {
        return pageNo;
    }
}
