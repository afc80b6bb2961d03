/*
 * Lists the user's own reviews from the comment endpoint in a pull-to-refresh list, 20 per
 * request. onCreate builds the list and issues the first request. Pulling down, or any message to
 * mHandler, resets pageNo to 1 and requests again without the loading indicator. response and
 * responseError both stop the refresh spinner, pass false to onFinishLoading, and call showNoData
 * to choose between the list and a failure view. No load-more listener is set, so only page 1 is
 * ever fetched.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.EvaluateModel;
import com.galretix.custom.ui.activity.mine.adapter.MyEvaluateAdapter;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 我的评价列表<br/>
 */
public class MyEvaluateActivity extends BaseActivity {
    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;


    MyEvaluateAdapter adapter;
    /**
     * Only ever set to 1 in this class. response compares it with 1 to decide whether to clear
     * mList.
     */
    int pageNo = 1;
    List<EvaluateModel> mList = new ArrayList<>();

    /**
     * Any message posted here, whatever its contents, triggers a silent reload from page 1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pageNo = 1;
            request(false);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_list_pull);
        ButterKnife.bind(this);

        init();
        request(true);
    }

    void init() {
        setTitle("我的评价");

        pull.setSwipeEnable(true);
        pull.setBackgroundColor(getResources().getColor(R.color.color_bg));
        findViewById(R.id.pull_lin).setBackgroundColor(getResources().getColor(R.color.color_bg));

        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                request(false);
            }
        });

        adapter = new MyEvaluateAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
    }

    @Override
    public void rightNavClick() {

    }

    void request(boolean isShow) {
        Map<String, Object> request = new HashMap<>();
        request.put("pageNo", pageNo);
        request.put("pageSize", 20);

        // The tag is empty because neither reply handler here reads it.
        requestMap(isShow, Constants.WEB_MY_COMMENT, "", request);
    }

    @Override
    public void response(String result, String msg, String tag) {
        isNet = true;

        // Clearing before parsing lets a page-1 reply replace the old reviews instead of adding to
        // them.
        if (pageNo == 1)
            mList.clear();
        List<EvaluateModel> list = GsonUtils.fromJson(result, new TypeToken<List<EvaluateModel>>() {
        }.getType());
        mList.addAll(list);

        adapter.notifyDataSetChanged();

        pull.setOnRefreshComplete();
        // False is passed on every reply; this screen sets no paging listener.
        pull.onFinishLoading(false, false);
        showNoData();
    }

    @Override
    public void responseError(String result, String tag, String status) {
        // Calls the two-argument form of the base handler; status is used below only to derive
        // isNet.
        super.responseError(result, tag);

        pull.setOnRefreshComplete();
        pull.onFinishLoading(false, false);
        // A status for which getNetType returns 0 counts as network available, which selects
        // failure code 3 rather than 1 when the list is empty.
        isNet = getNetType(status) == 0;
        showNoData();
    }

    void showNoData() {
        // Checks the adapter count rather than the reply, so after an error the failure view
        // appears only when no rows are held.
        if (adapter.getItemCount() == 0)
            loadFail(!isNet ? 1 : 3);
        else
            loadFail(false);
    }
}
