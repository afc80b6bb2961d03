/*
 * Shows a paged list of shops for the shop id passed in the intent, asking the mall shop list
 * endpoint for twenty shops per page with the stored location. Pull-to-refresh and load-more both
 * go through setPageNo, which stores the page and calls request. response then merges the result
 * into mList, clearing it on page one, and tells the pull view whether another page may exist.
 * pageNo is state shared by these steps, and the error handler steps it back so a failed load-more
 * asks for the same page next time. Tapping a row opens a web page chosen by the shop's category.
 */
package com.galretix.custom.ui.activity.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.ui.activity.shop.adapter.ShopListAdapter;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.pull.DividerItemDecoration;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupShopActivity extends BaseActivity{
    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;

    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place
     * rather than replaced.
     */
    List<ShopModel> mList=new ArrayList<>();
    public int pageNo= 1;

    String shopId;
    ShopListAdapter adapter;
    String tagList="tagList";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_list_pull);
        ButterKnife.bind(this);
        // The shop id arrives as the params extra; a missing params1 title becomes an empty title.
        shopId=getIntent().getStringExtra("params");
        String titleText=getIntent().getStringExtra("params1");
        if(TextUtils.isEmpty(titleText)){
            titleText="";
        }
        setTitle(titleText);
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setPageNo(1,false);
            }
        });
        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                setPageNo(pageNo+1,false);
            }
        });
        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(context, 1));
        setAdapter();
        pull.setOnLoadMoreComplete();
        pull.setRecyclerViewDividingLine(10, R.color.color_bg, 0);
        // Only this first load passes true for isLoad; refresh and paging pass false.
        setPageNo(1,true);
    }
    void setPageNo(int p,boolean isLoad){
        pageNo=p;
        request(tagList,isLoad);
    }
    /**
     * On page one a new adapter is created and attached, which also happens on every refresh;
     * later pages only notify the existing adapter.
     */
    void setAdapter(){
        if(pageNo==1){
            adapter=new ShopListAdapter(context,mList);
            pull.setAdapter(adapter);
            adapter.setOnItemClick(click);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
    ShopListAdapter.OnItemClick click=new ShopListAdapter.OnItemClick() {
        @Override
        public void onback(int p) {
            // A catId of exactly "1" opens the shop page; any other value, null included, opens
            // the shopping page. The path is the shop id, a slash and the name run through
            // cnToUnicode.
            if("1".equals(mList.get(p).catId)){
                ActivityToActivity.toActivity(context,10002,Constants.FILE_WEB_SHOP+mList.get(p).shopId+"/"+ CommonUtil.cnToUnicode(mList.get(p).name),CommonUtil.getKM(mList.get(p).distance));

            } else {
                ActivityToActivity.toActivity(context,10002,Constants.FILE_WEB_SHOPPING+mList.get(p).shopId+"/"+ CommonUtil.cnToUnicode(mList.get(p).name),CommonUtil.getKM(mList.get(p).distance));
            }
        }
    };


    void request(String tag,boolean isLoad){
        String url=null;
        Map<String,Object> values=new HashMap<>();
        if(tag.equals(tagList)){
            url= Constants.WEB_MALL_SHOP_LIST;
            values.put("pageNo",pageNo);
            values.put("shopId",shopId);
            values.put("pageSize",20);
            values.put("latitude",Constants.Location.lat);
            values.put("longitude",Constants.Location.lng);
        }
        if(!CommonUtil.isEmpty(url)){
            requestMap(isLoad,url,tag,values);
        }
    }

    @Override
    public void response(String result, String msg, String tag) {
        if(tag.equals(tagList)) {
            List<ShopModel> list= GsonUtils.fromJson(result,new TypeToken<List<ShopModel>>(){}.getType());
            if(pageNo==1){
                mList.clear();
            }
            mList.addAll(list);
            setAdapter();
            pull.setOnRefreshComplete();
            // More pages are assumed only while the list holds a full twenty per page. On page 2,
            // 35 shops give 40 > 35 and loading stops, while 40 shops keep load-more on.
            if (pageNo*20>mList.size()) {
                pull.onFinishLoading(false, false);
            } else {
                pull.onFinishLoading(true, false);
            }
            showNoData(true);
        }
    }

    @Override
    public void responseError(String result, String tag,String status) {
        if(tag.equals(tagList)){
            // Stepping back lets the next load-more request the failed page again; page one is
            // never lowered.
            if(pageNo>1){
                pageNo--;
            }
            pull.setOnRefreshComplete();
            pull.onFinishLoading(true, false);
            // The empty view uses the network variant only when getNetType returns 0.
            isNet=getNetType(status)==0;
            showNoData(isNet);
        }
    }

    @Override
    public void rightNavClick() {

    }

    void showNoData(boolean isNet){
        // An empty adapter shows the failure view, state 2 when isNet is true and 1 otherwise; any
        // rows hide it.
        if (adapter.getItemCount()==0) {
            loadFail(isNet?2:1);
        } else {
            loadFail(false);
        }
    }
}
