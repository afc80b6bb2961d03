/*
 * Shows the list of message categories and opens MyMsgs2Activity for a tapped one, passing its
 * type and name. request either queries the category list or, for tagReda, marks a type read.
 * After a successful mark it queries the list again and fetches the message count. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, and in between each
 * UpdataEvent triggers a mark-read request.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.MyMsgModel;
import com.galretix.custom.ui.activity.mine.adapter.MyMsgsAdapter;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.UpdataEvent;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMsgsActivity extends BaseActivity implements MyMsgsAdapter.CallBackListener {

    @Bind(R.id.listView)
    ListView listView;

    private MyMsgsAdapter adapter;
    private List<MyMsgModel> mList = new ArrayList<MyMsgModel>();

    //查询
    private String tagQuery = "query";
    //标为已读
    private String tagReda = "reda";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_msgs);
        ButterKnife.bind(this);
        setTitle("我的消息");

        request(tagQuery, 0, true);

        //注册事件
        EventBus.getDefault().register(this);

    }

    private void initData() {
        // The adapter is created on the first successful query and only refreshed after that.
        // Until then showNoData treats the null adapter as empty.
        if (adapter == null) {
            adapter = new MyMsgsAdapter(this, this, mList);
            listView.setAdapter(adapter);
        } else
            adapter.setData(mList);

        // Edit mode is cleared on every reload. A long press turns it on for that row and returns
        // true, so no item click follows.
        adapter.isEdit(false, -1);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                adapter.isEdit(true, position);

                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, MyMsgs2Activity.class);
                // Row position maps to type position + 1, so the first row opens type 1.
                // onCallBack uses the same mapping.
                intent.putExtra("type", position + 1);
                intent.putExtra("title", mList.get(position).getName());
                startActivity(intent);
                startAnimActivity(true);
            }
        });
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onCallBack(int position) {

        int type = position + 1;

        request(tagReda, type, true);

    }


    void request(String tag, int type, boolean isShow) {
        Map<String, Object> map = new HashMap<>();
        // Defaults to the category query with an empty map. Only tagReda switches to the mark-all
        // endpoint and adds type.
        String url = Constants.WEB_QUERY_USER_MSG_CONFIG;

        if (tag.equals(tagReda)) {
            map.put("type", type);
            url = Constants.WEB_UPDATE_USER_MESSAGE_ALL;
        }
        requestMap(isShow, url, tag, map);
    }

    private void querMsgCount()
    {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestMap(false, Constants.WEB_QUERY_USER_MESSAGE_COUNT, "queryMsgCount", requestParams);
    }

    @Override
    public void response(String result, String msg, String tag) {
        super.response(result, msg, tag);
        isNet = true;
        if (tag.equals(tagQuery)) {
            mList.clear();
            List<MyMsgModel> list = GsonUtils.fromJson(result, new TypeToken<List<MyMsgModel>>() {
            }.getType());
            mList.addAll(list);
            initData();

            showNoData();
        } else if (tag.equals(tagReda)) {
            // The list query is repeated with false, so no second dialog appears after the mark
            // request's own.
            request(tagQuery, 0, false);
            LogUtils.i("标记消息为已读成功");
            querMsgCount();
        }
        else if (tag.equals("queryMsgCount"))
        {
            // The count is stored in Constants.RN.msgCount and broadcast under action
            // "quer_msg_count" with extra "count" to any registered receiver.
            Constants.RN.msgCount = result.toString();


            Intent intent = new Intent();
            intent.setAction("quer_msg_count");
            intent.putExtra("count", result.toString());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag, status);
        // isNet feeds showNoData, which shows state 1 when getNetType did not return 0 and state 3
        // otherwise.
        isNet = getNetType(status) == 0;
        showNoData();
    }

    void showNoData() {
        if (adapter == null || adapter.getCount() == 0)
            loadFail(!isNet ? 1 : 3);
        else
            loadFail(false);
    }

    public void onEventMainThread(UpdataEvent event) {

        // Each UpdataEvent, including the one MyMsgs2Activity posts after every page it loads,
        // sends a mark-read request with a dialog.
        request(tagReda, event.position, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
    }
}
