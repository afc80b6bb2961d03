/*
 * Shows a member list split across four tabs, keeping one stored list per tab and swapping what
 * the adapter shows when a tab is picked. click sets tab and slides line, then the AnimEnd
 * callback recolors the tabs and either shows that tab's stored list or fetches it. Each request's
 * tag ends with the tab index, and response drops any result whose tag ends differently, so
 * getList stores into the list of the tab that asked.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.MemberModel;
import com.galretix.custom.ui.activity.mine.adapter.MemberAdapter;
import com.galretix.custom.util.AnimUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMemberActivity extends BaseActivity {

    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;
    @Bind(R.id.my_member_tab1)
    TextView mTab1;
    @Bind(R.id.my_member_tab2)
    TextView mTab2;
    @Bind(R.id.my_member_tab3)
    TextView mTab3;
    @Bind(R.id.my_member_tab4)
    TextView mTab4;
    @Bind(R.id.member_line)
    View line;
    @Bind(R.id.member_rela)
    View rela;

    MemberAdapter adapter;
    AnimUtil animUtil;

    /**
     * The adapter holds this list, so it is cleared and refilled in place rather than replaced.
     * list0 to list3 stay null until their tab's first result arrives.
     */
    List<MemberModel> mList = new ArrayList<MemberModel>();
    List<MemberModel> list0;
    List<MemberModel> list1;
    List<MemberModel> list2;
    List<MemberModel> list3;

    public int tab;// tab选下标
    public int left;// 移动的
    public int x;//每个大小
    public int fromX;//起始位置

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_member);
        ButterKnife.bind(this);

        init();
        request(true, "tag");
    }

    void init() {

        setTitle("我的会员");

        pull.setSwipeEnable(true);
        pull.setBackgroundColor(getResources().getColor(R.color.color_bg));
        findViewById(R.id.pull_lin).setBackgroundColor(getResources().getColor(R.color.color_bg));
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(false, "tag");
            }
        });

        adapter = new MemberAdapter(context, mList);

        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();

        // end is a field initializer, so it already exists when init runs and can be handed to
        // AnimUtil here.
        animUtil = new AnimUtil(end);

        // For example, on a 1080 px wide screen where 40 dp converts to 120 px and 5 dp to 15 px,
        // each tab slot x is (1080 - 120) / 4 = 240 px and fromX is 15 + 120 = 135 px.
        x = (DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 40)) / 4;
        fromX = DisplayUtil.dip2px(context, 5) + x / 2;

        rela.setPadding(fromX, 0, 0, 0);

    }

    /**
     * needDialog is false for pull-to-refresh, which shows its own spinner. Tab 0 sends no
     * shopCatId and the other tabs send their index. The tag becomes TAG plus the index, e.g.
     * "tag2", and response checks that suffix.
     */
    void request(boolean needDialog, String TAG) {

        loadFail(false);

        String url = Constants.WEB_MY_MEMVER;
        Map<String, Object> map = new HashMap<String, Object>();
        if (tab != 0)
            map.put("shopCatId", tab);

        requestMap(needDialog, url, TAG + tab, map);
    }

    @OnClick({R.id.my_member_tab1, R.id.my_member_tab2, R.id.my_member_tab3, R.id.my_member_tab4})
    void click(View view) {
        // Any id not matched below, including my_member_tab1, leaves t at 0, so the first tab is
        // index 0.
        int t = 0;
        switch (view.getId()) {

            case R.id.my_member_tab2:
                t = 1;
                break;
            case R.id.my_member_tab3:
                t = 2;
                break;
            case R.id.my_member_tab4:
                t = 3;
                break;
        }

        tab = t;
        setTab(tab);

    }

    void setTab(int tab) {

        // Animates line from the previous offset left to this tab's offset. left is updated
        // afterwards so the next move starts where this one ended: with x = 240, going from tab 0
        // to tab 2 moves 0 to 480, and left becomes 480.
        animUtil.translate(line, left, x * tab);

        left = x * tab;
    }

    AnimUtil.AnimEnd end = new AnimUtil.AnimEnd() {
        @Override
        public void end() {

            // Reads the tab field that click set before the animation started. The chosen tab gets
            // color_home_down and the others get tv_color.
            mTab1.setTextColor(ContextCompat.getColor(context, tab == 0 ? R.color.color_home_down : R.color.tv_color));
            mTab2.setTextColor(ContextCompat.getColor(context, tab == 1 ? R.color.color_home_down : R.color.tv_color));
            mTab3.setTextColor(ContextCompat.getColor(context, tab == 2 ? R.color.color_home_down : R.color.tv_color));
            mTab4.setTextColor(ContextCompat.getColor(context, tab == 3 ? R.color.color_home_down : R.color.tv_color));

            mList.clear();
            if (tab == 0 && list0 != null && list0.size() > 0)
                mList.addAll(list0);
            else if (tab == 1 && list1 != null && list1.size() > 0)
                mList.addAll(list1);
            else if (tab == 2 && list2 != null && list2.size() > 0)
                mList.addAll(list2);
            else if (tab == 3 && list3 != null && list3.size() > 0)
                mList.addAll(list3);

            // A null or empty stored list is fetched again with a dialog. Otherwise
            // loadFail(false) is called and the stored rows show without a request.
            if (mList.size() == 0)
                request(true, "tag");
            else
                loadFail(false);

            adapter.notifyDataSetChanged();

        }
    };

    @Override
    public void response(String result, String msg, String tag) {

        // Both indicators are stopped before the tag check, so they stop even when the result is
        // then dropped.
        pull.setOnRefreshComplete();
        pull.onFinishLoading(true, false);

        // A result requested by another tab is dropped; that tab fetches again when shown.
        if (tag != null && !tag.endsWith(String.valueOf(tab)))
            return;

        if (!CommonUtil.isEmpty(result))
            getList(result);
        else
            loadFail(3);

    }

    @Override
    public void responseError(String result, String tag, String code) {
        super.responseError(result, tag, code);

        pull.setOnRefreshComplete();
        pull.onFinishLoading(true, false);

        // isNet records whether getNetType maps the error code to 0 before the failure view is
        // shown.
        isNet = getNetType(code) == 0;
        loadFail(3);

    }

    void getList(String result) {

        mList.clear();

        // The result is stored under the current tab, which response has checked is the tab that
        // sent the request.
        if (tab == 0) {
            list0 = GsonUtils.fromJson(result, new TypeToken<List<MemberModel>>() {
            }.getType());
            mList.addAll(list0);
        } else if (tab == 1) {
            list1 = GsonUtils.fromJson(result, new TypeToken<List<MemberModel>>() {
            }.getType());
            mList.addAll(list1);
        } else if (tab == 2) {
            list2 = GsonUtils.fromJson(result, new TypeToken<List<MemberModel>>() {
            }.getType());
            mList.addAll(list2);
        } else if (tab == 3) {
            list3 = GsonUtils.fromJson(result, new TypeToken<List<MemberModel>>() {
            }.getType());
            mList.addAll(list3);
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void rightNavClick() {


    }
}
