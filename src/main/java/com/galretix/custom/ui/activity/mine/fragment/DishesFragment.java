/*
 * Shows collected items (CollectOtherModer) through DishesAdapter for a MyCollectActivity host.
 * The initial load requests "tagOther" with true and each pull-to-refresh requests it with false.
 * When the adapter reports a delete, a confirmation dialog opens. Only on confirm is the host
 * asked to delete by shopId, typeId and type. The host returns the full list through setData,
 * which always replaces it, since there is no paging.
 */
package com.galretix.custom.ui.activity.mine.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.galretix.custom.R;
import com.galretix.custom.model.CollectOtherModer;
import com.galretix.custom.ui.activity.mine.MyCollectActivity;
import com.galretix.custom.ui.activity.mine.adapter.DishesAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的
 */
public class DishesFragment extends BaseFragment {

    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }

    PullToRefreshRecyclerView pull;
    DishesAdapter adapter;
    List<CollectOtherModer> mList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        pull = (PullToRefreshRecyclerView) root.findViewById(R.id.pull);
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh checks the host type, so another host simply gets no request.
                if (context instanceof MyCollectActivity) {
                    ((MyCollectActivity) context).request(false, "tagOther");
                }
            }
        });
        // Delete taps from the adapter are routed through deleteHint rather than acted on
        // directly.
        adapter = new DishesAdapter(context, mList, new DishesAdapter.CallBackListener() {
            @Override
            public void onCallBack(String shopId, String typeId, int type) {
                deleteHint(shopId, typeId, type);
            }
        });
        pull.setAdapter(adapter);
        // The initial request that follows casts the context unchecked, so this fragment must be
        // hosted by MyCollectActivity.
        pull.setOnLoadMoreComplete();
        ((MyCollectActivity) context).request(true, "tagOther");
    }

    /**
     * Only the confirm listener is supplied, so nothing is requested unless the user presses "确定".
     */
    private void deleteHint(final String shopId, final String typeId, final int type) {
        DialogTips.showDialog(context, "提示",
                "是否删除该条收藏？",
                "再等等吧", "确定", null, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        // The dialog is dismissed only inside this branch, after the delete
                        // request is issued.
                        if (context instanceof MyCollectActivity) {
                            ((MyCollectActivity) context).request(shopId, typeId, type);
                            DialogTips.dismissDialog();
                        }
                    }
                });
    }

    /**
     * Replaces the whole list on each result and expects it to be non-null.
     */
    public void setData(List<CollectOtherModer> list) {
        pull.setOnRefreshComplete();
        pull.onFinishLoading(false, false);
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns -1 before init creates the adapter.
     */
    public int getCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return -1;
        }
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
}
