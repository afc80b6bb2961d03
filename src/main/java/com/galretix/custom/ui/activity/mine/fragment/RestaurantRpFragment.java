/*
 * Lists restaurant ("eat") red packets for one of two host activities, chosen by the tag argument.
 * Tag 1 means MyRedPacketsActivity and a single list; any other tag means
 * MyHistoryRedPacketsActivity with paging. The fragment never fetches data itself: setPageNo
 * records the page, copies it into the history activity where needed and asks the host to request,
 * and the host returns results through setData. pageNo is shared by the refresh and load-more
 * listeners and by the end-of-data check in setData.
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

public class RestaurantRpFragment extends BaseFragment {
    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }
    PullToRefreshRecyclerView pull;
    RpAdapter adapter;
    List<RpModer> mList=new ArrayList<>();
    public int pageNo = 1;
    int tag;
    public RestaurantRpFragment(){
    }
    /**
     * Also stores the tag in the arguments bundle, which is where init reads it back from.
     */
    public RestaurantRpFragment(int tag){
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
                // A refresh reloads the current page instead of going back to page 1.
                setPageNo(pageNo,false);
            }
        });
        // Only non-1 tags get load-more; a tag 1 list never asks for a further page.
        if (tag==2) {
            pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
                @Override
                public void onLoadMoreItems() {
                    setPageNo(pageNo + 1, false);
                }
            });
        }
        adapter=new RpAdapter(context,mList,tag);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        setPageNo(pageNo,false);
    }
     void setPageNo(int pageNo, boolean isShow){
        this.pageNo = pageNo;
         // The cast depends on the tag, so a tag 1 fragment must live in MyRedPacketsActivity and
         // any other tag in MyHistoryRedPacketsActivity.
         if (tag==1) {
             ((MyRedPacketsActivity) context).request(isShow, "eat");
         }else {
             ((MyHistoryRedPacketsActivity) context).pageNo=pageNo;
             ((MyHistoryRedPacketsActivity) context).request(isShow, "eat");
         }
    }
    public void setData(List<RpModer> list) {
        pull.setOnRefreshComplete();
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        // With 20 items per page, a short result ends paging. On page 2 with 35 items, 40 > 35
        // turns load-more off; with exactly 40 items, tag 2 keeps it on and tag 1 still turns it
        // off.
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
