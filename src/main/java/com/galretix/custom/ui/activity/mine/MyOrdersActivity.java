/*
 * Shows the user's orders as a paged list that can be refreshed by swiping down and extended by
 * scrolling to the end. onCreate builds the list view and sends the first request for page 1. A
 * swipe refresh resets pageNo, and load-more advances it, before each calls request. response
 * parses the reply into OrderModel items, replaces the shared mList on page 1 or appends to it
 * otherwise, and tells the pull view whether more pages remain. Both response and responseError
 * finish by calling showNoData.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.OrderModel;
import com.galretix.custom.ui.activity.mine.adapter.MyOrderAdapter;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.pull.DividerItemDecoration;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrdersActivity extends BaseActivity {

    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;
    /**
     * Backing list shared with the adapter, which is built on this same instance, so
     * notifyDataSetChanged picks up every clear and addAll made here.
     */
    List<OrderModel> mList = new ArrayList<>();
    MyOrderAdapter adapter;
    /**
     * 1-based page of the latest request; request sends it and response reads it to decide between
     * clearing and appending.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_list_pull);
        ButterKnife.bind(this);
        setTitle("我的订单");
        initView();
        // Only this initial load passes true for isShow; swipe refresh and paging pass false.
        request("tag", true);
    }

    void initView() {
        pull.setSwipeEnable(true);
        pull.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        findViewById(R.id.pull_lin).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                request("tag", false);
            }
        });
        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                pageNo++;
                request("tag", false);
            }
        });
        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new MyOrderAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void responseError(String result, String tag, String errorNo) {
        super.responseError(result, tag, errorNo);
        isNet = getNetType(errorNo) == 0;
        showNoData();
        pull.setOnRefreshComplete();
        pull.onFinishLoading(false,false);
    }

    void request(String tag, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        // Every call asks for order type 1 with a fixed page size of 20, the same 20 used in
        // response's last-page check.
        map.put("orderType", 1);
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        requestMap(isShow, Constants.WEB_ORDER_LIST, tag, map);
    }

    @Override
    public void response(String result, String responseType, String requestType) {
        isNet = true;
        List<OrderModel> list = (List<OrderModel>) GsonUtils.fromJson(result, new TypeToken<List<OrderModel>>() {
        }.getType());
        if (pageNo == 1) {
            mList.clear();
        }
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        pull.setOnRefreshComplete();
        // a page shorter than the page size means there is nothing more to load
        if (pageNo * 20 > mList.size()) {
            pull.onFinishLoading(false, false);
        } else {
            pull.onFinishLoading(true, false);
        }
        showNoData();
    }

    /**
     * Chooses the empty state from the adapter's count: with no items, loadFail gets 1 when isNet
     * is false and 3 when it is true; otherwise the empty state is cleared.
     */
    void showNoData() {
        if (adapter.getItemCount() == 0) {
            loadFail(!isNet ? 1 : 3);
        } else {
            loadFail(false);
        }
    }
}
