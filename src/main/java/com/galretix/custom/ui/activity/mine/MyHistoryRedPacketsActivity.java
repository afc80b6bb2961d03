/*
 * Shows the user's past red packets in three tabs (all, restaurant, shop), each backed by a
 * fragment placed in collect_lin. A tab click stores the tab index and animates the underline with
 * AnimUtil; the animation's end callback recolors the labels and shows the matching fragment.
 * request builds a paged query whose tag comes back through response or responseError, and
 * getOtherList parses the result into the fragment for that tag. showNoData then switches the
 * empty or failure state for the selected tab. The field tab is shared by the click handler, the
 * end callback and showNoData.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.RpModer;
import com.galretix.custom.ui.activity.mine.fragment.AllRpFragment;
import com.galretix.custom.ui.activity.mine.fragment.RestaurantRpFragment;
import com.galretix.custom.ui.activity.mine.fragment.ShopRpFragment;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.util.AnimUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用:历史优惠
 */
public class MyHistoryRedPacketsActivity extends BaseActivity {

    @Bind(R.id.my_collect_tab1)
    TextView mTab1;
    @Bind(R.id.my_collect_tab2)
    TextView mTab2;
    @Bind(R.id.my_collect_tab3)
    TextView mTab3;
    @Bind(R.id.collect_line)
    View line;
    @Bind(R.id.collect_rela)
    View rela;
    FragmentManager fragmentManager;
    /**
     * Index order is fixed: 0 is AllRpFragment, 1 is RestaurantRpFragment and 2 is ShopRpFragment.
     * getOtherList and showNoData cast by these indices.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    AnimUtil animUtil;
    //动画结束后刷新tab颜色并切换fragment
    AnimUtil.AnimEnd end = new AnimUtil.AnimEnd() {
        @Override
        public void end() {
            mTab1.setTextColor(ContextCompat.getColor(context, tab == 0 ? R.color.color_home_down : R.color.tv_color));
            mTab2.setTextColor(ContextCompat.getColor(context, tab == 1 ? R.color.color_home_down : R.color.tv_color));
            mTab3.setTextColor(ContextCompat.getColor(context, tab == 2 ? R.color.color_home_down : R.color.tv_color));
            showFragment(tab);
        }
    };
    /**
     * These tags are echoed back in response and responseError to pick the fragment to fill.
     * request compares the literals "all" and "eat", so these values must stay equal to those
     * literals.
     */
    public final String tagEat = "eat";
    public final String tagShop = "shop";
    public final String tagAll = "all";
    /**
     * Sent with every request; nothing in this class changes it.
     */
    public int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_red_packets);
        ButterKnife.bind(this);
        initView();
        // tab is still its default 0 here, so the all tab's fragment is shown first.
        showFragment(tab);
    }

    /**
     * x is the width of one tab slot (a third of the screen), and left is the underline's current
     * offset, starting at 0.
     */
    int x, fromX, left;
    int tab;

    void initView() {
        setTitle("我的历史优惠");
        mTab1.setText("全部");
        mTab2.setText("餐厅");
        mTab3.setText("购物");
        mTab3.setVisibility(View.VISIBLE);
        hidebtn_right();
        fragmentManager = getSupportFragmentManager();
        animUtil = new AnimUtil(end);
        // The underline is made one third of the screen wide so that it spans exactly one tab.
        DisplayUtil.setViewSize(context, line, DeviceInfoUtil.getWidth(context) / 3, 0);
        x = DeviceInfoUtil.getWidth(context) / 3;
        fromX = 0;
        rela.setPadding(fromX, 0, 0, 0);
        setTab(0);
    }

    /**
     * The parameter shadows the field tab. Example: on a 1080 px screen x is 360, so going from
     * tab 0 to tab 2 moves the line from 0 to 720, and left becomes 720 as the start of the next
     * move.
     */
    void setTab(int tab) {
        animUtil.translate(line, left, x * tab);
        left = x * tab;
    }


    @OnClick({R.id.my_collect_tab1, R.id.my_collect_tab2, R.id.my_collect_tab3})
    void click(View view) {
        int id = view.getId();
        // Any id other than tab1 or tab2 maps to index 2.
        tab = id == R.id.my_collect_tab1 ? 0 : id == R.id.my_collect_tab2 ? 1 : 2;
        setTab(tab);
    }

    /**
     * 显示相应的fragment
     *
     * @param tab
     */
    void showFragment(int tab) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The list is filled only on the first call, which creates the three fragments, each
        // constructed with 2.
        if (fragments == null || fragments.size() == 0) {
            fragments.add(new AllRpFragment(2));
            fragments.add(new RestaurantRpFragment(2));
            fragments.add(new ShopRpFragment(2));
            for (int i = 0; i < fragments.size(); i++) {
                // Fragments the manager already holds under the tags rp0 to rp2 replace the new
                // instances instead of being added again, which keeps duplicates out of
                // collect_lin.
                BaseFragment restored = (BaseFragment) fragmentManager.findFragmentByTag("rp" + i);
                if (restored != null) {
                    fragments.set(i, restored);
                } else {
                    fragmentTransaction.add(R.id.collect_lin, fragments.get(i), "rp" + i);
                }
            }
        } else {
            // On later calls the fragments already exist, so only the empty or failure state is
            // refreshed for the new tab.
            showNoData();
        }
        // Only the fragment at index tab is shown and the rest are hidden; an index outside 0 to 2
        // hides all three.
        for (int i = 0; i < fragments.size(); i++) {
            if (tab == i) {
                fragmentTransaction.show(fragments.get(i));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();


    }

    @Override
    public void rightNavClick() {

    }

    /**
     * tag must be non-null. status is sent as the literal "3,4". For tag "shop" the query carries
     * catId 2, pageNo 1 and pageSize 20; "eat" gives catId 1, and "all" sends no catId.
     */
    public void request(boolean isShow, String tag) {
        String url = Constants.WEB_QUERY_BY_BONUS;
        Map<String, Object> map = new HashMap<>();
        map.put("status", "3,4");
        if (!"all".equals(tag)) {
            map.put("catId",tag.equals("eat")?1:2);
        }
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        requestMap(isShow, url, tag, map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // isNet is true after a successful answer, and showNoData uses it to choose between
        // loadFail(3) and loadFail(1).
        isNet = true;
        getOtherList(result, tag);
    }

    @Override
    public void responseError(String msg, String tag, String code) {
        super.responseError(msg, tag);
        // isNet stays true only when getNetType reports 0 for the error code.
        isNet = getNetType(code) == 0;
        // For the eat and shop tags a failure is treated as an empty list, so that fragment is
        // cleared and showNoData runs. An "all" failure leaves AllRpFragment's data unchanged.
        if (tag.equals(tagEat) || tag.equals(tagShop)) {
            getOtherList("[]", tag);
        }
    }

    void getOtherList(String result, String tag) {
        // The result is read as a JSON array of RpModer, and "[]" yields an empty list.
        List<RpModer> list = GsonUtils.fromJson(result, new TypeToken<List<RpModer>>() {
        }.getType());
        if (tag.equals(tagAll)) {
            if (fragments != null && fragments.size() > 0) {
                ((AllRpFragment) fragments.get(0)).setData(list);
            }
        }
        if (tag.equals(tagEat)) {
            if (fragments != null && fragments.size() > 0)
                ((RestaurantRpFragment) fragments.get(1)).setData(list);
        } else if (tag.equals(tagShop)) {
            if (fragments != null && fragments.size() > 0)
                ((ShopRpFragment) fragments.get(2)).setData(list);
        }
        // The state shown follows the selected tab, which may differ from the tab whose data just
        // arrived.
        showNoData();
    }


    /**
     * Needs showFragment to have filled the list first. With tab 0 the first block runs and the
     * later chain does nothing, because tab is neither 1 nor 2. For the selected tab, a count of
     * zero calls loadFail(isNet ? 3 : 1); otherwise it calls loadFail(false).
     */
    void showNoData() {
        if (tab == 0) {
            if (((AllRpFragment) fragments.get(0)).getCount() == 0) {
                loadFail(isNet ? 3 : 1);
            } else {
                loadFail(false);
            }
        }
        if (tab == 1) {
            if (((RestaurantRpFragment) fragments.get(1)).getCount() == 0) {
                loadFail(isNet ? 3 : 1);
            } else {
                loadFail(false);
            }
        } else if (tab == 2) {
            if (((ShopRpFragment) fragments.get(2)).getCount() == 0) {
                loadFail(isNet ? 3 : 1);
            } else {
                loadFail(false);
            }
        }
    }
}
