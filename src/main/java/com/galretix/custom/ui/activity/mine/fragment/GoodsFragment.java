/*
 * Shows the user's collected goods in a pull-to-refresh list whose data comes from the hosting
 * MyCollectActivity, not from this fragment. The first load and each swipe refresh ask the
 * activity to request with tag "tagOther2", and the activity hands results back through setData,
 * which refills the list backing the adapter. Deleting an item goes from the adapter callback
 * through a confirmation dialog to the activity's delete request. The count and edit-state getters
 * guard against being called before init has built the adapter.
 */
package com.galretix.custom.ui.activity.mine.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.galretix.custom.R;
import com.galretix.custom.model.CollectOtherModer;
import com.galretix.custom.ui.activity.mine.MyCollectActivity;
import com.galretix.custom.ui.activity.mine.adapter.GoodsAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment {
    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }
    PullToRefreshRecyclerView pull;
    GoodsAdapter adapter;
    /**
     * The adapter holds this same list, so setData changes it in place and then notifies, rather
     * than swapping in a new list.
     */
    List<CollectOtherModer> mList=new ArrayList<>();
    @Override
    protected void init(Bundle savedInstanceState) {
        pull= (PullToRefreshRecyclerView)root.findViewById(R.id.pull);
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The instanceof check keeps a refresh from throwing when the fragment sits in
                // some other activity.
                if (context instanceof MyCollectActivity){
                    ((MyCollectActivity) context).request(false, "tagOther2");
                }
            }
        });
        adapter=new GoodsAdapter(context,mList,new GoodsAdapter.CallBackListener(){
            @Override
            public void onCallBack(String shopId,String goodsId,int position) {
                // The adapter reports the shop id, goods id and row position, and all three are
                // passed unchanged to the activity's delete request.
                deleteHint(shopId,goodsId,position);
            }
        });
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        ((MyCollectActivity)context).request(true, "tagOther2");
    }

    private void deleteHint(final String shopId, final String goodsId, final int position){
            DialogTips.showDialog(context, "提示", "是否删除该条收藏？", "再等等吧", "确定", null, new DialogTips.OnClickSureListener() {
                @Override
                public void clickSure(View view) {
                    // The dialog is dismissed only when the host is MyCollectActivity; otherwise
                    // it stays open after the confirm tap.
                    if (GoodsFragment.this.context instanceof MyCollectActivity) {
                        ((MyCollectActivity) GoodsFragment.this.context).request(shopId,goodsId, position);
                        DialogTips.dismissDialog();
                    }
                }
            });
    }
    public void setData(List<CollectOtherModer> list) {
        pull.setOnRefreshComplete();
        // Passing false turns load-more off, since this fragment registers no paging listener and
        // shows one full list.
        pull.onFinishLoading(false, false);
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }
    /**
     * Returns -1 before init has created the adapter, so callers can tell "not ready" apart from
     * an empty list.
     */
    public int getCount(){
        return adapter!=null?adapter.getItemCount():-1;
    }

    public boolean getIsEdit(){
        return adapter==null?false:adapter.getEdit();
    }
    /**
     * Unlike getIsEdit, this has no null check, so it may be called only after init.
     */
    public void IsEdit(boolean isEdit) {
        adapter.isEdit(isEdit);
    }
}
