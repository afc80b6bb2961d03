/*
 * Lists one type of user message, chosen by the "type" extra, with paging, pull-to-refresh, an
 * edit mode and per-item delete. Every request goes through request, whose tag picks the endpoint
 * and parameters, and response uses the same tag to decide what to do with the result. Refresh and
 * load-more only adjust pageNo and post a delayed message; the handler then issues the query. Each
 * query result posts an UpdataEvent built from mType.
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
import com.galretix.custom.model.MyMsgListModel;
import com.galretix.custom.ui.activity.mine.adapter.MyMsgs2Adapter;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.UpdataEvent;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMsgs2Activity extends BaseActivity implements MyMsgs2Adapter.CallBackListener {

    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;

    private MyMsgs2Adapter adapter;
    private List<MyMsgListModel> mList = new ArrayList<>();
    private int mType;
    private String title;

    /**
     * pageNo is sent with every query and read again in response. Refresh sets it to 1 and
     * load-more adds 1, each before its delayed query.
     */
    private int pageNo = 1;
    private int pageSize = 20;


    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    private static final int TIME = 1000;


    //查询
    private String tagQuery = "query";
    //删除
    private String tagDel = "del";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_list_pull);
        ButterKnife.bind(this);

        // type defaults to -1 when the starting intent has none. It is sent with every query and
        // mark-all request.
        mType = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        setTitle(title);

        initView();
        // Loads page 1, then sends the mark-all request for this type, because this tag falls to
        // request's last branch.
        request(tagQuery, -1);
        request("", -1);

        set_Tvright("编辑");
        set_TvrightColor(R.color.tv_color_blue);

    }

    void initView() {
        pull.setSwipeEnable(true);
        pull.setLayoutManager(new LinearLayoutManager(this));

        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                pageNo++;
                mHandler.sendEmptyMessageDelayed(MSG_CODE_LOADMORE, TIME);
            }
        });
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });

        adapter = new MyMsgs2Adapter(this, this, mList, mType);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();

    }

    @Override
    public void rightNavClick() {

        // Toggles the adapter's edit mode and shows "完成" while editing and "编辑" otherwise.
        adapter.isEdit(!adapter.getEdit());
        set_Tvright(adapter.getEdit() ? "完成" : "编辑");

    }

    @Override
    public void onCallBack(int position) {

        // The id is read before the row is removed, since removing first would shift position onto
        // the next row. The row leaves the screen without waiting for the delete response.
        request(tagDel, mList.get(position).getId());

        mList.remove(position);
        adapter.notifyDataSetChanged();

    }

    /**
     * handleMessage does the same for MSG_CODE_REFRESH and MSG_CODE_LOADMORE: it calls
     * pull.onFinishLoading(true, false) and then queries with the current pageNo, TIME (1000 ms)
     * after the gesture.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            pull.onFinishLoading(true, false);
            request(tagQuery, -1);
        }
    };

    /**
     * @param tag        为空读全部
     * @param id         删除id--其他时-1
     */
    void request(String tag, int id) {

        Map<String, Object> map = new HashMap<>();
        String url;
        // tag must not be null, since equals is called on it. A tag that is neither tagQuery nor
        // tagDel, such as the one onCreate passes, selects the mark-all endpoint with only type.
        if (tag.equals(tagQuery)) {
            map.put("type", mType);
            map.put("pageNo", pageNo);
            map.put("pageSize", pageSize);
            url = Constants.WEB_QUERY_USER_MSG;
        } else if (tag.equals(tagDel)) {
            map.put("id", id);
            url = Constants.WEB_DELETE_BY_USER_MESSAGE_ID;
        } else {
            map.put("type", mType);
            url = Constants.WEB_UPDATE_USER_MESSAGE_ALL;
        }

        requestMap(false, url, tag, map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        super.response(result, msg, tag);
        isNet = true;

        if (tag.equals(tagQuery)) {
            // The first page replaces the list and later pages are appended to it; onCallBack
            // indexes this list.
            List<MyMsgListModel> page = GsonUtils.fromJson(result, new TypeToken<List<MyMsgListModel>>() {
            }.getType());
            if (pageNo == 1)
                mList.clear();
            mList.addAll(page);
            adapter.setData(mList);

            // MyMsgsActivity receives this event and sends a mark-read request using
            // event.position.
            EventBus.getDefault().post(new UpdataEvent(mType));


            pull.setOnRefreshComplete();
            pull.onFinishLoading(false, false);
            showNoData();

        } else if (tag.equals(tagDel)) {
            LogUtils.i("消息删除成功");
        } else {
            LogUtils.i("消息批量标记已读成功");
        }
    }

    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag, status);
        // isNet is true only when getNetType maps status to 0. showNoData uses it to choose state
        // 1 or 3 when the list is empty.
        isNet = getNetType(status) == 0;
        pull.setOnRefreshComplete();
        showNoData();
    }

    void showNoData() {
        if (adapter.getItemCount() == 0)
            loadFail(!isNet ? 1 : 3);
        else
            loadFail(false);
    }
}
