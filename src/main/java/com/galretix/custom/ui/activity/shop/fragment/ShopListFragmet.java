/*
 * Shows a paged, pull-to-refresh list of shops and starts loading page 1 as soon as it is set up.
 * Each page request first writes the page number into the host's request object and then fires the
 * "tagList" request. The host returns the rows through setDate. Tapping a row opens a web page
 * built from the shop's id and converted name. getIds reports the ids of the rows currently on
 * screen.
 */
package com.galretix.custom.ui.activity.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.galretix.custom.R;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.ui.activity.shop.MallShopsActivity;
import com.galretix.custom.ui.activity.shop.ShopListActivity;
import com.galretix.custom.ui.activity.shop.adapter.ShopListAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.pull.DividerItemDecoration;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragmet extends BaseFragment {
    PullToRefreshRecyclerView pull;
    List<ShopModel> mList = new ArrayList<>();
    ShopListAdapter adapter;
    /**
     * The page number is public, unlike in the mall list, so other classes can read or set it
     * directly.
     */
    public int pageNo = 1;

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
                // A refresh goes back to page 1 with false as isShow. Only the initial load in
                // init passes true.
                setPageNo(1, false);
            }
        });

        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                setPageNo(pageNo + 1, false);
            }
        });
        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(context, 1));

        setAdapter();
        pull.setOnLoadMoreComplete();
        pull.setRecyclerViewDividingLine(10, R.color.color_bg, 0);
        // The first page is loaded here with isShow true, after the adapter and listeners are in
        // place.
        setPageNo(1, true);
    }

    /**
     * Every new adapter gets the click listener again, because page 1 always replaces the adapter.
     * The click field is initialised at construction, so it is already set when init reaches this
     * point.
     */
    public void setAdapter() {
        if (pageNo == 1) {
            adapter = new ShopListAdapter(context, mList);
            pull.setAdapter(adapter);
            adapter.setOnItemClick(click);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows whose catId is the string "1" use the FILE_WEB_SHOP base, and all other rows use
     * FILE_WEB_SHOPPING. The path is base + shopId + "/" + cnToUnicode(name). The distance,
     * formatted by getKM, is passed as an extra argument.
     */
    ShopListAdapter.OnItemClick click = new ShopListAdapter.OnItemClick() {
        @Override
        public void onback(int position) {
            if ("1".equals(mList.get(position).catId))
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOP + mList.get(position).shopId + "/" + CommonUtil.cnToUnicode(mList.get(position).name), CommonUtil.getKM(mList.get(position).distance));
            else
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOPPING + mList.get(position).shopId + "/" + CommonUtil.cnToUnicode(mList.get(position).name), CommonUtil.getKM(mList.get(position).distance));

        }
    };

    /**
     * For a ShopListActivity or MallShopsActivity host, the page is pushed into the host's request
     * object before "tagList" is fired. Any other host only has pageNo stored here.
     */
    void setPageNo(int pageNo, boolean isShow) {
        this.pageNo = pageNo;
        if (context instanceof ShopListActivity) {
            ((ShopListActivity) context).request.setPageNo(pageNo);
            ((ShopListActivity) context).request("tagList", isShow);
        } else if (context instanceof MallShopsActivity) {
            ((MallShopsActivity) context).request.setPageNo(pageNo);
            ((MallShopsActivity) context).request("tagList", isShow);
        }
    }

    public int getCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * A null list is tolerated. On page 1 it simply empties the rows.
     */
    public void setDate(List<ShopModel> list) {
        if (pageNo == 1) {
            mList.clear();
        }
        if (list != null)
            mList.addAll(list);
        setAdapter();
        pull.setOnRefreshComplete();
        // Unlike the mall list, page 1 goes through the same 20-per-page check. For example, page
        // 1 with 12 rows gives 20 > 12, so false is passed; page 2 with 40 rows passes true.
        if (pageNo * 20 > mList.size()) {
            pull.onFinishLoading(false, false);
        } else {
            pull.onFinishLoading(true, false);
        }
    }

    /**
     * Joins the shopIds of the visible rows with commas. The range comes from the layout manager
     * and is capped at the list size. For example, visible rows 2 to 4 give "id2,id3,id4".
     */
    public String getIds() {
        LinearLayoutManager lm = (LinearLayoutManager) pull.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int end = lm.findLastVisibleItemPosition();
        LogUtils.e("现实", first + "/" + end);
        StringBuffer sb = new StringBuffer();
        if (mList != null && mList.size() > 0) {
            for (int i = first; i < end + 1 && i < mList.size(); i++) {
                // A comma goes before every id except the first one appended.
                if (TextUtils.isEmpty(sb.toString())) {
                    sb.append(mList.get(i).shopId);
                } else {
                    sb.append("," + mList.get(i).shopId);
                }
            }
        }
        return sb.toString();
    }
}
