/*
 * Lists followed malls (FollowMallModel) through AttentAreaAdapter inside MyAttentionActivity or
 * MyHistoryActivity. The first load and each pull-to-refresh post a delayed message to mHandler.
 * After TIME milliseconds the handler resets pageNo to 1 and asks the host to request with its own
 * key, "tagMall" or "tagOther2". The host hands results back through setData, which clears the
 * list on page 1 and appends otherwise. Edit mode is delegated to the adapter.
 */
package com.galretix.custom.ui.activity.mine.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.galretix.custom.R;
import com.galretix.custom.model.FollowMallModel;
import com.galretix.custom.ui.activity.mine.MyAttentionActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;
import com.galretix.custom.ui.activity.mine.adapter.AttentAreaAdapter;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AttentionAreaFragment extends BaseFragment {

    private static final int ITEM_SIZE_OFFSET = 20; //偏移量

    private static final int DEFAULT_ITEM_SIZE = 20;//默认初始化数据数

    private static final int MSG_CODE_REFRESH = 0;

    private static final int MSG_CODE_LOADMORE = 1;

    /**
     * Delay in milliseconds before the first load and before each refresh request.
     */
    private static final int TIME = 1000;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_list_pull;
    }

    PullToRefreshRecyclerView pull;
    AttentAreaAdapter adapter;
    List<FollowMallModel> mList = new ArrayList<>();
    public int pageNo = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        pull = (PullToRefreshRecyclerView) root.findViewById(R.id.pull);
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every refresh gesture queues its own delayed message, so repeated pulls can
                // trigger repeated requests.
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });
        adapter = new AttentAreaAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
    }


    /**
     * Reports false before init has created the adapter.
     */
    public boolean getIsEdit() {
        return adapter == null ? false : adapter.getEdit();
    }

    /**
     * Call only after init, since the adapter is created there.
     */
    public void IsEdit(boolean flag) {
        adapter.isEdit(flag);
    }

    /**
     * A Handler built without a Looper uses the looper of the thread creating the fragment, so
     * handleMessage runs on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_REFRESH:
                    // The fragment's own page is reset before the host's, so the setData that
                    // follows sees pageNo 1 and clears the list.
                    pageNo = 1;
                    if (context instanceof MyAttentionActivity) {
                        ((MyAttentionActivity) context).pageNo = pageNo;
                        ((MyAttentionActivity) context).request(false, "tagMall");
                    } else {
                        // pageNo was just set to 1, so pageNo == 0 is false here. If the host is
                        // neither activity, nothing is requested.
                        if (context instanceof MyHistoryActivity) {
                            ((MyHistoryActivity) context).pageNo = pageNo;
                            ((MyHistoryActivity) context).request(pageNo == 0, "tagOther2");
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Refresh and load-more indicators are stopped before the list changes.
     */
    public void setData(List<FollowMallModel> list) {
        pull.setOnRefreshComplete();
        pull.onFinishLoading(false, false);
        if (pageNo == 1) {
            mList.clear();
        }
        // A null or empty result leaves the list as it is after the optional clear, so page 1 with
        // no rows shows an empty list.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public int getCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        } else {
            return -1;
        }
    }

    /**
     * Redraws rows after the list or edit state changes outside setData.
     */
    public void notifyView() {
        adapter.notifyDataSetChanged();
    }
}
