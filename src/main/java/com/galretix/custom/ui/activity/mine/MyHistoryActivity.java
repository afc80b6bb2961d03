/*
 * Hosts three history tabs, each shown by its own fragment, and routes server requests and replies
 * for them. setTab colours the tab labels, then showFragment creates or restores the three
 * fragments on first use and shows only the chosen one; the edit flag is then read from that
 * fragment. request and deleteItem are public. The reply tag decides which fragment gets parsed
 * data in getOtherList, or is notified after a clear-all. tab drives the edit toggle and
 * empty-state checks, and showPage drives delete calls; tab clicks set both to the same index.
 */
package com.galretix.custom.ui.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.FollowMallModel;
import com.galretix.custom.model.FollowShopModel;
import com.galretix.custom.model.RecordModel;
import com.galretix.custom.ui.activity.mine.fragment.AttentionAreaFragment;
import com.galretix.custom.ui.activity.mine.fragment.AttentionReportFragment;
import com.galretix.custom.ui.activity.mine.fragment.AttentionShopsFragment;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.constant.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHistoryActivity extends BaseActivity {

    @Bind(R.id.attention_tab1)
    TextView tab1;
    @Bind(R.id.attention_tab2)
    TextView tab2;
    @Bind(R.id.attention_tab3)
    TextView tab3;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.tv_deleteAll)
    TextView tvDeleteAll;

    FragmentManager fragmentManager;
    /**
     * Filled with the three fragments on the first showFragment call, and indexed 0 to 2 by tab
     * everywhere. It is empty until then, so lookups need setTab to have run first.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Index of the selected tab, 0 to 2. It is set only by setTab and read by the edit toggle and
     * showNoData.
     */
    public int tab;
    /**
     * Paging values sent with every request. pageNo starts at 0 here, and nothing in this class
     * changes either value.
     */
    public int pageNo = 0;
    public int pageSize = 20;
    /**
     * Reply tags for the three tabs' lists; request maps them to record types 1, 2 and 3.
     */
    public static final String tagOther = "tagOther";
    public static final String tagOther2 = "tagOther2";
    public static final String tagOther3 = "tagOther3";
    /**
     * Tags for a single-record delete and a clear-all, used to route the replies.
     */
    public static final String delete = "delete";
    public static final String deleteAll = "deleteAll";
    private int showPage = 0;//当前显示的页面
    /**
     * Within this class it is only ever reset to false, in initDeleteBtn.
     */
    private boolean isShowDeleteAll = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_history);
        hideTitleView();

        ButterKnife.bind(this);

        initView();
    }

    void initView() {
        fragmentManager = getSupportFragmentManager();

        // Selecting tab 0 is what builds the fragments, through showFragment.
        setTab(0);
    }

    @OnClick({R.id.btn_lefts, R.id.attention_tab1, R.id.attention_tab2, R.id.tv_edit, R.id.attention_tab3, R.id.tv_deleteAll})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_lefts:
                onBackPressed();
                break;
            case R.id.attention_tab1:
                // initDeleteBtn runs before showPage is updated, so it compares the old page with
                // the new one. It hides clear-all only on a real switch; clicking the current tab
                // leaves it alone.
                initDeleteBtn(0);
                showPage = 0;
                setTab(0);
                break;
            case R.id.attention_tab2:
                initDeleteBtn(1);
                showPage = 1;
                setTab(1);
                break;
            case R.id.attention_tab3:
                initDeleteBtn(2);
                showPage = 2;
                setTab(2);
                break;
            case R.id.tv_edit:
                // Holds the selected fragment's edit flag from before the toggle. The label reads
                // "编辑" when editing was on and is now off, and "完成" when it was off; for example,
                // an unedited tab shows "完成" after one tap.
                boolean isEdit = false;

                if (tab == 0) {
                    isEdit = ((AttentionShopsFragment) fragments.get(0)).getIsEdit();
                    ((AttentionShopsFragment) fragments.get(0)).IsEdit(!isEdit);
                }

                if (tab == 1) {
                    isEdit = ((AttentionAreaFragment) fragments.get(1)).getIsEdit();
                    ((AttentionAreaFragment) fragments.get(1)).IsEdit(!isEdit);
                }
                if (tab == 2) {
                    isEdit = ((AttentionReportFragment) fragments.get(2)).getIsEdit();
                    ((AttentionReportFragment) fragments.get(2)).IsEdit(!isEdit);
                }

                tvEdit.setText(isEdit ? "编辑" : "完成");
                break;
            case R.id.tv_deleteAll:
                // Any id not above 0 means delete all; -1 is passed here.
                deleteItem(-1);
                break;
        }
    }

    // 初始化清空按钮的显示隐藏
    private void initDeleteBtn(int currentPage) {
        if (showPage != currentPage) {
            isShowDeleteAll = false;
            tvDeleteAll.setVisibility(View.GONE);
        }
    }

    void setTab(int position) {
        tab = position;
        // The selected label turns white and the others blue. Only tab2 gets a plain blue fill
        // when selected; tabs 1 and 3 take rounded left or right drawables over a transparent base
        // instead.
        tab1.setTextColor(Color.parseColor(position == 0 ? "#ffffff" : "#2EA8FF"));
        tab2.setTextColor(Color.parseColor(position == 1 ? "#ffffff" : "#2EA8FF"));
        tab3.setTextColor(Color.parseColor(position == 2 ? "#ffffff" : "#2EA8FF"));
        tab1.setBackgroundColor(Color.parseColor("#00000000"));
        tab2.setBackgroundColor(Color.parseColor(position == 1 ? "#2EA8FF" : "#00000000"));
        tab3.setBackgroundColor(Color.parseColor("#00000000"));

        if (position == 0)
            tab1.setBackgroundResource(R.drawable.bg_blue_left_smart);
        if (position == 2)
            tab3.setBackgroundResource(R.drawable.bg_blue_right_smart);
        // Must come before the edit-flag read below, because on the first call fragments stays
        // empty until showFragment fills it.
        showFragment(position);

        boolean tempIsEdit = false;
        if (tab == 0) {
            tempIsEdit = ((AttentionShopsFragment) fragments.get(0)).getIsEdit();
        }

        if (tab == 1) {
            tempIsEdit = ((AttentionAreaFragment) fragments.get(1)).getIsEdit();
        }

        if (tab == 2) {
            tempIsEdit = ((AttentionReportFragment) fragments.get(2)).getIsEdit();
        }

        // The label reflects the newly shown tab's own edit flag, since each fragment holds its
        // own.
        tvEdit.setText(!tempIsEdit ? "编辑" : "完成");
    }

    void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The list is empty only on the first call, when the three fragments are created. On later
        // calls showNoData re-evaluates the empty state for the newly selected tab instead.
        if (fragments == null || fragments.size() == 0) {
            fragments.add(new AttentionShopsFragment());
            fragments.add(new AttentionAreaFragment());
            fragments.add(new AttentionReportFragment());

            for (int i = 0; i < 3; i++) {
                // After the activity is recreated, the FragmentManager may already hold fragments
                // tagged history0 to history2. Reusing them avoids adding a second copy, and only
                // missing ones are added to attention_lin.
                BaseFragment restored = (BaseFragment) fragmentManager.findFragmentByTag("history" + i);
                if (restored != null) {
                    fragments.set(i, restored);
                } else {
                    transaction.add(R.id.attention_lin, fragments.get(i), "history" + i);
                }
            }
        } else
            showNoData();

        // One fragment is shown and the other two hidden, in the same transaction that added them.
        for (int i = 0; i < 3; i++) {
            if (position == i)
                transaction.show(fragments.get(i));
            else
                transaction.hide(fragments.get(i));
        }

        transaction.commit();
    }

    public void request(boolean isShowFail, String tag) {
        String address = Constants.WEB_QEURY_RECORD;

        Map<String, Object> map = new HashMap<>();
        // Sends the current location from Constants.Location with every query.
        map.put("latitude", Constants.Location.lat);
        map.put("longitude", Constants.Location.lng);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // Maps the tag to a type: tagOther gives 1, tagOther2 gives 2, and any other tag,
        // including tagOther3, gives 3.
        map.put("type", tag.equals(tagOther) ? 1 : tag.equals(tagOther2) ? 2 : 3);

        requestMap(isShowFail, address, tag, map);
    }


    @Override
    public void response(String result, String msg, String tag) {
        isNet = true;
        if (tag.equals(tagOther) || tag.equals(tagOther2) || tag.equals(tagOther3)) {
            // A body that CommonUtil.isEmpty reports as empty is replaced by "[]", so the fragment
            // receives an empty list instead of keeping old rows.
            getOtherList(CommonUtil.isEmpty(result) ? "[]" : result, tag);
        } else if (tag.equals(deleteAll)) {
            // 清空成功：当前页显示空列表
            getOtherList("[]", showPage == 0 ? tagOther : showPage == 1 ? tagOther2 : tagOther3);
        }
    }

    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag);
        // List failures set isNet from the status and hand the tab an empty list, which leads to
        // the failure view through showNoData.
        if (tag.equals(tagOther) || tag.equals(tagOther2) || tag.equals(tagOther3)) {
            isNet = getNetType(status) == 0;
            getOtherList("[]", tag);
        } else {
            // A delete reply on this path is only logged, and the list is left as it is.
            if (tag.equals(delete)) {
                LogUtils.i("单条历史记录删除成功");
            } else if (tag.equals(deleteAll)) {
                // For a clear-all, notifyView is called on the fragment picked by showPage at the
                // time the reply arrives.
                if (showPage == 0) {
                    ((AttentionShopsFragment) fragments.get(0)).notifyView();
                } else if (showPage == 1) {
                    ((AttentionAreaFragment) fragments.get(1)).notifyView();
                } else if (showPage == 2) {
                    ((AttentionReportFragment) fragments.get(2)).notifyView();
                }
            }
        }
    }

    void getOtherList(String result, String tag) {
        // Each tag parses the body into its own model type and hands it to the fragment at index
        // 0, 1 or 2. The first two checks also require the list to be built.
        if (tag.equals(tagOther) && fragments != null && fragments.size() > 0) {
            List<FollowShopModel> list = GsonUtils.fromJson(result, new TypeToken<List<FollowShopModel>>() {
            }.getType());
            ((AttentionShopsFragment) fragments.get(0)).setData(list);
        } else if (tag.equals(tagOther2) && fragments != null && fragments.size() > 0) {
            List<FollowMallModel> list = GsonUtils.fromJson(result, new TypeToken<List<FollowMallModel>>() {
            }.getType());
            ((AttentionAreaFragment) fragments.get(1)).setData(list);
        } else if (tag.equals(tagOther3)) {
            List<RecordModel> list = GsonUtils.fromJson(result, new TypeToken<List<RecordModel>>() {
            }.getType());
            ((AttentionReportFragment) fragments.get(2)).setData(list);
        }
        // Runs for every tag and checks the selected tab, which may differ from the tab just
        // updated.
        showNoData();
    }

    void showNoData() {
        // Reads the count from the selected tab's fragment. An empty one shows failure code 1
        // without network and 3 with it; otherwise the failure view is cleared.
        if (tab == 0) {
            if (((AttentionShopsFragment) fragments.get(0)).getCount() == 0)
                loadFail(!isNet ? 1 : 3);
            else
                loadFail(false);
        } else if (tab == 1) {
            if (((AttentionAreaFragment) fragments.get(1)).getCount() == 0)
                loadFail(!isNet ? 1 : 3);
            else
                loadFail(false);
        } else if (tab == 2) {
            if (((AttentionReportFragment) fragments.get(2)).getCount() == 0)
                loadFail(!isNet ? 1 : 3);
            else
                loadFail(false);
        }
    }

    @Override
    public void rightNavClick() {

    }

    public void deleteItem(int id) {
        String tag, address;
        Map<String, Object> map = new HashMap<>();
        // Ids above 0 delete one record. Zero or below, as with the -1 from the clear-all button,
        // deletes every record of the type.
        if (id > 0) {
            address = Constants.WEB_DELETE_RECORD;
            tag = delete;
            map.put("recordId", id);
        } else {
            address = Constants.WEB_DELETE_ALL_RECORD;
            tag = deleteAll;
        }
        // Type is 1 for pages 0 and 1 and 2 for page 2, a different numbering from the 1, 2 and 3
        // used by request.
        map.put("type", showPage == 0 || showPage == 1 ? 1 : 2);

        // The loading indicator is always shown. The tag sends the reply to the delete or
        // deleteAll branch in response and responseError.
        requestMap(true, address, tag, map);
    }

}
