/*
 * Hosts three coupon lists (all, restaurant and shopping) as fragments that are shown or hidden
 * under a tab strip with a sliding indicator line. A tab click stores the index in tab and
 * animates the line; when the animation ends, the end callback recolors the tabs and calls
 * showFragment. request builds a query whose tag picks the category. response and responseError
 * route the parsed list through getOtherList to the matching fragment, then showNoData sets the
 * empty state for the visible tab. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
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
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.event.UpdataEvent;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRedPacketsActivity extends BaseActivity {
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

    /**
     * Index of the selected tab: 0 for all, 1 for restaurant, 2 for shopping. It is also the index
     * into fragments.
     */
    int tab;
    FragmentManager fragmentManager;
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * x is one tab's width in pixels and left is the indicator's current offset; fromX is only
     * used as rela's initial left padding.
     */
    int x, fromX, left;
    AnimUtil animUtil;
    /**
     * Runs after the indicator animation finishes, so the tab colors and the visible fragment
     * change only once the line has arrived.
     */
    AnimUtil.AnimEnd end = new AnimUtil.AnimEnd() {
        @Override
        public void end() {
            mTab1.setTextColor(ContextCompat.getColor(context, tab == 0 ? R.color.color_home_down : R.color.tv_color));
            mTab2.setTextColor(ContextCompat.getColor(context, tab == 1 ? R.color.color_home_down : R.color.tv_color));
            mTab3.setTextColor(ContextCompat.getColor(context, tab == 2 ? R.color.color_home_down : R.color.tv_color));
            showFragment(tab);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_red_packets);
        ButterKnife.bind(this);
        initView();
        showFragment(tab);
        EventBus.getDefault().register(this);
    }

    void initView() {
        setTitle("我的优惠");
        mTab1.setText("全部");
        mTab2.setText("餐厅");
        mTab3.setText("购物");
        mTab3.setVisibility(View.VISIBLE);
        setbtn_rightRes(R.drawable.ic_history_rp);
        fragmentManager = getSupportFragmentManager();
        animUtil = new AnimUtil(end);
        // The indicator width and the tab step are both a third of the screen width; for example,
        // a 1080 px wide screen gives x = 360.
        DisplayUtil.setViewSize(context, line, DeviceInfoUtil.getWidth(context) / 3, 0f);
        x = DeviceInfoUtil.getWidth(context) / 3;
        fromX = 0;
        rela.setPadding(fromX, 0, 0, 0);
        setTab(0);
    }

    @OnClick({R.id.my_collect_tab1, R.id.my_collect_tab2, R.id.my_collect_tab3})
    void click(View v) {
        int r = v.getId();
        // Any view other than tab1 or tab2 maps to index 2.
        tab = r == R.id.my_collect_tab1 ? 0 : r == R.id.my_collect_tab2 ? 1 : 2;
        setTab(tab);
    }

    // slides the indicator line under the selected tab
    void setTab(int tab) {
        // Animates from the previous offset to the new one, then records the new offset. E.g. with
        // x = 360, moving from tab 0 to tab 2 translates the line from 0 to 720.
        animUtil.translate(line, left, x * tab);
        left = x * tab;
    }

    void showFragment(int tab) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first call creates all three fragments. The tags rp0 to rp2 let fragments already
        // held by the fragment manager be reused instead of being added a second time.
        if (fragments == null || fragments.size() == 0) {
            fragments.add(new AllRpFragment(1));
            fragments.add(new RestaurantRpFragment(1));
            fragments.add(new ShopRpFragment(1));
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment restored = (BaseFragment) fragmentManager.findFragmentByTag("rp" + i);
                if (restored != null) {
                    fragments.set(i, restored);
                } else {
                    transaction.add(R.id.collect_lin, fragments.get(i), "rp" + i);
                }
            }
        } else {
            showNoData();
        }
        // Only the fragment at index tab is shown in the committed transaction; the others are
        // hidden.
        for (int i = 0; i < fragments.size(); i++) {
            if (tab == i) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    public void onEventMainThread(UpdataEvent event) {

    }

    @Override
    public void rightNavClick() {
        ActivityToActivity.toActivity(context, 11015, "");
    }

    public final String tagEat = "eat";
    public final String tagShop = "shop";
    public final String tagAll = "all";

    public void request(boolean isShow, String tag) {
        String url = Constants.WEB_QUERY_BY_BONUS;
        Map<String, Object> map = new HashMap<>();
        map.put("status", 2);
        // Tag all sends no catId, eat sends 1, and any other tag sends 2. Results always come from
        // page 1 with up to 99 items.
        if (!tagAll.equals(tag)) {
            map.put("catId", tag.equals(tagEat) ? 1 : 2);
        }
        map.put("pageNo", 1);
        map.put("pageSize", 99);
        requestMap(isShow, url, tag, map);
    }

    @Override
    public void response(String result, String responseType, String requestType) {
        isNet = true;
        getOtherList(result, requestType);
    }

    @Override
    public void responseError(String result, String tag, String errorNo) {
        super.responseError(result, tag);
        isNet = getNetType(errorNo) == 0;
        if (tag.equals(tagAll) ||tag.equals(tagEat) || tag.equals(tagShop)) {
            // An error on any of the three list requests is turned into an empty list, so that
            // fragment is cleared and the empty state is set.
            getOtherList("[]",tag);
        }
    }

    void getOtherList(String result, String tag){
        List<RpModer> list = (List<RpModer>) GsonUtils.fromJson(result, new TypeToken<List<RpModer>>() {
        }.getType());
        // Each tag updates only its own fragment, found by position 0, 1 or 2 in fragments.
        if (tag.equals(tagAll) && fragments != null && fragments.size() > 0) {
            ((AllRpFragment) fragments.get(0)).setData(list);
        }
        if (tag.equals(tagEat) && fragments != null && fragments.size() > 0) {
            ((RestaurantRpFragment) fragments.get(1)).setData(list);
        } else if (tag.equals(tagShop) && fragments != null && fragments.size() > 0){
            ((ShopRpFragment) fragments.get(2)).setData(list);
        }
        showNoData();
    }

    /**
     * Checks only the fragment of the selected tab; if it is empty, loadFail gets 1 when isNet is
     * false and 3 when it is true.
     */
    void showNoData() {
        if (tab == 0) {
            if (((AllRpFragment) fragments.get(0)).getCount() == 0) {
                loadFail(!isNet ? 1 : 3);
            } else {
                loadFail(false);
            }
        }
        if (tab == 1) {
            if (((RestaurantRpFragment) fragments.get(1)).getCount() == 0) {
                loadFail(isNet ?  3 : 1);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
