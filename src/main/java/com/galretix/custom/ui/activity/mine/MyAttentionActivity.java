/*
 * Shows the user's followed shops and followed malls on two tabs, each backed by a fragment, with
 * a shared edit/done label. setTab restyles the tabs and calls showFragment, which creates or
 * restores both fragments on first use, then shows one and hides the other. Until that first call
 * the fragments list is empty. request builds list or unfollow calls, and response and
 * responseError route list results through setData into the matching fragment. showNoData then
 * picks the empty or loaded state for the current tab, using the isNet flag the callbacks set.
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
import com.galretix.custom.ui.activity.mine.fragment.AttentionAreaFragment;
import com.galretix.custom.ui.activity.mine.fragment.AttentionShopsFragment;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAttentionActivity extends BaseActivity {


    @Bind(R.id.attention_tab1)
    TextView tab1;
    @Bind(R.id.attention_tab2)
    TextView tab2;

    @Bind(R.id.tv_rights)
    TextView tv_rights;
    public int pageNo = 1;
    /**
     * 0 for the shops tab, 1 for the malls tab; rightNavClick and showNoData read it to pick a
     * fragment.
     */
    public int tab = 0;
    FragmentManager fragmentManager;
    /**
     * Index 0 holds the shops fragment and index 1 the malls fragment once showFragment has run.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_attention);
        hideTitleView();
        ButterKnife.bind(this);
        setTitle("我的关注");
        initView();
    }

    void initView() {
        fragmentManager = getSupportFragmentManager();
        setTab(tab);
    }


    @OnClick({R.id.btn_lefts, R.id.attention_tab1, R.id.attention_tab2, R.id.btn_rights})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_lefts:
                onBackPressed();
                break;
            case R.id.attention_tab1:
                setTab(0);
                break;
            case R.id.attention_tab2:
                setTab(1);
                break;
            case R.id.btn_rights:
                rightNavClick();
                break;
        }
    }

    void setTab(int t) {
        this.tab = t;
        tab1.setTextColor(Color.parseColor(t == 0 ? "#ffffff" : "#2EA8FF"));
        tab2.setTextColor(Color.parseColor(t == 1 ? "#ffffff" : "#2EA8FF"));
        tab1.setBackgroundColor(Color.parseColor("#00000000"));
        tab2.setBackgroundColor(Color.parseColor("#00000000"));
        // Must run before the fragments.get calls below, because the list is only filled inside
        // showFragment on first use.
        showFragment(t);
        boolean isEdit = false;
        if (t == 0) {
            tab1.setBackgroundResource(R.drawable.bg_blue_left_smart);
            isEdit = ((AttentionShopsFragment) fragments.get(0)).getIsEdit();
        }
        if (t == 1) {
            tab2.setBackgroundResource(R.drawable.bg_blue_right_smart);
            isEdit = ((AttentionAreaFragment) fragments.get(1)).getIsEdit();
        }
        // The label reads "完成" while the current tab's fragment is in edit mode and "编辑"
        // otherwise.
        tv_rights.setText(isEdit ? "完成" : "编辑");
    }

    void showFragment(int t) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments the FragmentManager already holds under attention_0 and attention_1, as after
        // the activity is recreated, are reused instead of duplicated; only those not yet added go
        // into the container.
        if (fragments == null || fragments.size() == 0) {
            BaseFragment shops = (BaseFragment) fragmentManager.findFragmentByTag("attention_0");
            BaseFragment area = (BaseFragment) fragmentManager.findFragmentByTag("attention_1");
            fragments.add(shops != null ? shops : new AttentionShopsFragment());
            fragments.add(area != null ? area : new AttentionAreaFragment());
            for (int i = 0; i < 2; i++) {
                if (!fragments.get(i).isAdded()) {
                    transaction.add(R.id.attention_lin, fragments.get(i), "attention_" + i);
                }
            }
        } else {
            // Later calls only refresh the empty state for the tab being shown.
            showNoData();
        }
        // Only the fragment at index t is shown; the other is hidden in the same transaction.
        for (int i = 0; i < 2; i++) {
            if (t == i) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }


    @Override
    public void rightNavClick() {
        // Flips the current tab's edit mode. The label shows the new state, so a fragment that was
        // editing gets "编辑" back.
        boolean isEdit = false;
        if (tab == 0) {
            isEdit = ((AttentionShopsFragment) fragments.get(0)).getIsEdit();
            ((AttentionShopsFragment) fragments.get(0)).IsEdit(!isEdit);
        }
        if (tab == 1) {
            isEdit = ((AttentionAreaFragment) fragments.get(1)).getIsEdit();
            ((AttentionAreaFragment) fragments.get(1)).IsEdit(!isEdit);
        }

        tv_rights.setText(isEdit ? "编辑" : "完成");

    }

    public int followId;

    public static final String tagShop = "tagShop", tagFollow = "tagFollow", tagMall = "tagMall";

    /**
     * pageSize 20 is sent with every call. tagShop adds pageNo, location and followType 0, and
     * tagMall adds location and followType 1 without pageNo. tagFollow switches to the unfollow
     * url and sends followId, which must be set beforehand. Any other tag sends only pageSize.
     */
    public void request(boolean onLoad, String tag) {
        String url = Constants.WEB_MY_FOLLOW;
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 20);
        if (tag.equals(tagShop)) {
            map.put("pageNo", pageNo);
            map.put("latitude", Constants.Location.lat);
            map.put("longitude", Constants.Location.lng);
            map.put("followType", 0);
        } else if (tag.equals(tagMall)) {
            map.put("latitude", Constants.Location.lat);
            map.put("longitude", Constants.Location.lng);
            map.put("followType", 1);
        } else if (tag.equals(tagFollow)) {
            url = Constants.WEB_FOLLOW_DEL;
            map.put("followId", followId);
        }
        requestMap(onLoad, url, tag, map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        isNet = true;
        // Only list tags are handled; an unfollow success leaves both lists unchanged.
        if (tag.equals(tagShop) || tag.equals(tagMall)) {
            setData(result, tag);
        }
    }

    @Override
    public void responseError(String err, String act, String code) {
        super.responseError(err, act);
        // isNet is true only when getNetType maps the code to 0; showNoData uses it to choose the
        // empty state.
        isNet = getNetType(code) == 0;
        if (act.equals(tagShop) || act.equals(tagMall)) {
            // A failed list call is passed on as an empty list, so the matching fragment receives
            // no items.
            setData("[]", act);
        }
    }

    /**
     * Parses result into the tag's model list and hands it to the matching fragment: shops go to
     * index 0, malls to index 1.
     */
    void setData(String result, String tag) {
        if (tag.equals(tagShop)) {
            List<FollowShopModel> list = GsonUtils.fromJson(result, new TypeToken<List<FollowShopModel>>() {
            }.getType());
            ((AttentionShopsFragment) fragments.get(0)).setData(list);
        } else if (tag.equals(tagMall)) {
            List<FollowMallModel> list = GsonUtils.fromJson(result, new TypeToken<List<FollowMallModel>>() {
            }.getType());
            ((AttentionAreaFragment) fragments.get(1)).setData(list);
        }
        showNoData();
    }

    /**
     * If the current tab's list is empty, loadFail gets 3 when isNet is set and 1 otherwise; a
     * non-empty list calls loadFail(false). A tab value other than 0 or 1 does nothing.
     */
    void showNoData() {
        if (tab == 0) {
            if (((AttentionShopsFragment) fragments.get(0)).getCount() == 0) {
                loadFail(isNet ? 3 : 1);
            } else {
                loadFail(false);
            }
        } else if (tab == 1) {
            if (((AttentionAreaFragment) fragments.get(1)).getCount() == 0) {
                loadFail(isNet ? 3 : 1);
            } else {
                loadFail(false);
            }
        }
    }
}
