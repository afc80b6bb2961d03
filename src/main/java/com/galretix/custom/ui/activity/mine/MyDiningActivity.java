/*
 * Shows the user's meal orders as a paged, pull-to-refresh list fetched from the order list
 * endpoint. onCreate builds the list, wires the refresh and load-more listeners, and starts the
 * first load. Each listener adjusts pageNo and calls request, and the reply arrives in response or
 * responseError. Both reply handlers stop the refresh spinner, settle whether more pages can load,
 * and call showNoData to switch between the list and the failure view. Pressing back may first
 * open a page built from a backUrl passed in the launch intent.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.DiningParam;
import com.galretix.custom.ui.activity.mine.adapter.MyDiningAdapter;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.pull.DividerItemDecoration;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 我的点餐<br/>
 */
public class MyDiningActivity extends BaseActivity {
    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;


    /**
     * Page to request next, starting at 1. A refresh resets it to 1 and load-more increments it,
     * and response uses it to decide whether to replace or append the rows.
     */
    int pageNo = 1;
    MyDiningAdapter adapter;
    List<DiningParam> mList = new ArrayList<>();

    /**
     * Path read from the params extra. It is empty when the extra is missing or has no backUrl,
     * and then back handling is unchanged.
     */
    String backUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_list_pull);
        ButterKnife.bind(this);
        setTitle("我的点餐");

        initView();
        // The first load passes isShow true; refresh and load-more pass false.
        request("tag", true);

        // The params extra is parsed as JSON, and optString returns an empty string when backUrl
        // is absent.
        backUrl = TextUtils.isEmpty(getIntent().getStringExtra("params")) ? ""
                : JsonUtil.getJsonObject(getIntent().getStringExtra("params")).optString("backUrl");
    }

    void initView() {
        pull.setSwipeEnable(true);
        pull.setBackgroundColor(ContextCompat.getColor(context, R.color.color_bg));
        findViewById(R.id.pull_lin).setBackgroundColor(ContextCompat.getColor(context, R.color.color_bg));

        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes response clear the list before adding the reply.
                pageNo = 1;

                request("tag", false);
            }
        });
        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Advancing pageNo first makes the request ask for the next page of 20, and
                // response then appends instead of clearing.
                pageNo += 1;

                request("tag", false);
            }
        });

        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new MyDiningAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
    }

    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag, status);
        // getNetType returning 0 counts as having network. For an empty list, showNoData then
        // picks failure code 3 with network and 1 without.
        isNet = getNetType(status) == 0;
        showNoData();
        pull.setOnRefreshComplete();
        pull.onFinishLoading(false, false);
    }

    @Override
    public void rightNavClick() {

    }

    void request(String tag, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        // orderType 4 and pageSize 20 go with every page. The 20 must match the page size used in
        // response's last-page check.
        map.put("orderType", 4);
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);

        requestMap(isShow, Constants.WEB_ORDER_LIST, tag, map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        isNet = true;

        List<DiningParam> list = GsonUtils.fromJson(result, new TypeToken<List<DiningParam>>() {
        }.getType());
        // Page 1 replaces the list, so a refresh drops the old rows; later pages append.
        if (pageNo == 1)
            mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();

        pull.setOnRefreshComplete();
        // Compares the rows expected so far with the rows held. For example, on page 2 with 35
        // rows, 40 > 35, so the first argument is false. On page 1 with exactly 20 rows, 20 > 20
        // is false, so true is passed and loading more stays on.
        if (pageNo * 20 > mList.size())
            pull.onFinishLoading(false, false);
        else
            pull.onFinishLoading(true, false);
        showNoData();
    }

    void showNoData() {
        // An empty adapter shows the failure view with code 1 when isNet is false and 3 otherwise.
        // Any rows clear it.
        if (adapter.getItemCount() == 0)
            loadFail(!isNet ? 1 : 3);
        else
            loadFail(false);
    }

    @Override
    public void onBackPressed() {
        // With a backUrl, the screen first opens WEB_FILE_BASE plus that path through
        // ActivityToActivity with code 10002, plays a slide transition and finishes.
        if (!TextUtils.isEmpty(backUrl)) {
            startActivity(ActivityToActivity.getIntent(context,
                    10002, Constants.WEB_FILE_BASE + backUrl));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            finish();
        }
        // Runs in both cases, so the default back handling still follows the redirect.
        super.onBackPressed();
    }
}
