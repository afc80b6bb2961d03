/*
 * Lists shop red packets in the same way as the restaurant list, with request type "shop". The tag
 * argument picks the host: MyRedPacketsActivity for tag 1 with no paging, or
 * MyHistoryRedPacketsActivity for any other tag with page-based loading. setPageNo stores the page
 * and forwards the request to the host, and the host later calls setData with the results. The
 * first load passes isShow true, while refresh and load-more pass false.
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

public class ShopRpFragment extends BaseFragment {
    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }
    PullToRefreshRecyclerView pull;
    RpAdapter adapter;
    List<RpModer> mList=new ArrayList<>();
    public int pageNo = 1;
    int tag;
    public ShopRpFragment(){
    }
    /**
     * The tag goes into the arguments so init can read it from getArguments.
     */
    public ShopRpFragment(int tag){
        this.tag=tag;
        Bundle args=new Bundle();
        args.putInt("tag",tag);
        setArguments(args);
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        tag=getArguments().getInt("tag");
        pull= (PullToRefreshRecyclerView)root.findViewById(R.id.pull);
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the request for the current pageNo rather than resetting it.
                setPageNo(pageNo, false);
            }
        });
        if (tag==2) {
            pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
                @Override
                public void onLoadMoreItems() {
                    // The next page is recorded in pageNo before the host is asked, so setData
                    // checks against the new page.
                    setPageNo(pageNo + 1, false);
                }
            });
        }
        adapter=new RpAdapter(context,mList,tag);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        // Only this first request passes true for isShow; later reloads pass false.
        setPageNo(pageNo,true);
    }
    void setPageNo(int pageNo, boolean isShow){
        this.pageNo = pageNo;
        if (tag==1) {
            ((MyRedPacketsActivity) context).request(isShow, "shop");
        }else {
            ((MyHistoryRedPacketsActivity) context).pageNo=pageNo;
            ((MyHistoryRedPacketsActivity) context).request(isShow, "shop");
        }
    }
    public void setData(List<RpModer> list) {
        pull.setOnRefreshComplete();
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        // A page is full at 20 items: page 3 with 50 items gives 60 > 50, so loading stops, while
        // 60 items on page 3 keeps it going for tag 2.
        if (pageNo*20>mList.size()){
            pull.onFinishLoading(false, false);
        }else if (tag==1){
            pull.onFinishLoading(false, false);
        }else {
            pull.onFinishLoading(true, false);
        }
    }
    public int getCount(){
        return adapter!=null?adapter.getItemCount():-1;
    }
}
