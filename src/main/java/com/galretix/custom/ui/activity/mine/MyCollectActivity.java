/*
 * Shows the user's collected items on two tabs, each a fragment, with an indicator line that
 * slides under the chosen tab and a right-hand edit/done label. A tab click stores tab and starts
 * the slide. When the animation ends, the end callback recolors the labels, shows the matching
 * fragment and syncs the label. request loads either list or cancels a collection, and once a
 * cancel succeeds, the list of the same type is reloaded. List results and errors pass through
 * getOtherList into the fragments, then through showNoData.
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
import com.galretix.custom.model.CollectOtherModer;
import com.galretix.custom.ui.activity.mine.fragment.DishesFragment;
import com.galretix.custom.ui.activity.mine.fragment.GoodsFragment;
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

public class MyCollectActivity extends BaseActivity {


    @Bind(R.id.my_collect_tab1)
    TextView mTab1;
    @Bind(R.id.my_collect_tab2)
    TextView mTab2;
    @Bind(R.id.collect_line)
    View line;
    @Bind(R.id.collect_rela)
    View rela;
    /**
     * tab is the selected tab, x the slide distance per tab in pixels, fromX the left padding of
     * the line's container, and left the line's current offset.
     */
    int tab, x, fromX, left;
    AnimUtil animUtil;
    FragmentManager fragmentManager;
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        initView();
        // Fills the fragments list, which the end callback, rightNavClick and showNoData read by
        // index.
        showFragment(tab);
    }

    void initView() {
        setTitle("我的收藏");
        set_Tvright("编辑");
        set_TvrightColor(R.color.tv_color_blue);
        fragmentManager = getSupportFragmentManager();
        // end is a field initializer, so it is already set when initView passes it here.
        animUtil = new AnimUtil(end);
        // Half of the screen width minus 40dp. If dip2px scales by density 3, a 1080px screen
        // gives (1080 - 120) / 2 = 480, and then fromX = 15 + 240 = 255.
        x = (DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 40)) / 2;
        fromX = (DisplayUtil.dip2px(context, 5) + x / 2);
        rela.setPadding(fromX, 0, 0, 0);
        setTab(0);
    }


    @OnClick({R.id.my_collect_tab1, R.id.my_collect_tab2})
    void click(View v) {
        switch (v.getId()) {
            case R.id.my_collect_tab1:
                // tab is set before setTab so the end callback reads the new value.
                tab = 0;
                break;
            case R.id.my_collect_tab2:
                tab = 1;
                break;
        }
        setTab(tab);
    }

    void setTab(int t) {
        // Slides from the last offset to x times t, then remembers that offset. With x = 480,
        // moving to tab 1 animates 0 to 480, and moving back animates 480 to 0.
        animUtil.translate(line, left, x * t);
        left = x * t;
    }

    AnimUtil.AnimEnd end = new AnimUtil.AnimEnd() {
        @Override
        public void end() {
            mTab1.setTextColor(ContextCompat.getColor(context, tab == 0 ? R.color.color_home_down : R.color.tv_color));
            mTab2.setTextColor(ContextCompat.getColor(context, tab == 1 ? R.color.color_home_down : R.color.tv_color));
            showFragment(tab);
            boolean isEdit = false;
            if (tab == 0) {
                isEdit = ((DishesFragment) fragments.get(0)).getIsEdit();
            }
            if (tab == 1) {
                isEdit = ((GoodsFragment) fragments.get(1)).getIsEdit();
            }
            set_Tvright(isEdit ? "完成" : "编辑");
        }
    };

    void showFragment(int t) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On first use, fresh fragments are created, then any fragment the manager already holds
        // under collect0 or collect1 replaces its fresh copy. Only fragments not found are added.
        // Later calls just refresh the empty state.
        if (fragments == null || fragments.size() == 0) {
            fragments.add(new DishesFragment());
            fragments.add(new GoodsFragment());
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment restored = (BaseFragment) fragmentManager.findFragmentByTag("collect" + i);
                if (restored != null) {
                    fragments.set(i, restored);
                } else {
                    transaction.add(R.id.collect_lin, fragments.get(i), "collect" + i);
                }
            }
        } else {
            showNoData();
        }
        for (int i = 0; i < fragments.size(); i++) {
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
        // Flips edit mode on the current tab's fragment; the label shows the new state.
        boolean isEdit = false;
        if (tab == 0) {
            isEdit = ((DishesFragment) fragments.get(0)).getIsEdit();
            ((DishesFragment) fragments.get(0)).IsEdit(!isEdit);
        }
        if (tab == 1) {
            isEdit = ((GoodsFragment) fragments.get(1)).getIsEdit();
            ((GoodsFragment) fragments.get(1)).IsEdit(!isEdit);
        }
        set_Tvright(isEdit ? "编辑" : "完成");
    }

    final String tagOther = "tagOther", tagOther2 = "tagOther2",cancelCollect = "cancelCollect";
    /**
     * tagOther asks for type 1 and tagOther2 for type 2; any other tag sends no type.
     */
    public void request(boolean onLoad, String tag) {
        String url = Constants.WEB_MY_COLLECT;
        Map<String, Object> map = new HashMap<>();
        if (tag.equals(tagOther)) {
            map.put("type", 1);
        } else if (tag.equals(tagOther2)) {
            map.put("type", 2);
        }
        requestMap(onLoad, url, tag, map);
    }

    private int updateType = 1;
    /**
     * updateType remembers which list the cancel came from, so response can reload it; a second
     * cancel made before the first responds overwrites it.
     */
    public void request(String shopId, String goodsId,  int type) {
        updateType = type;
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("goodsId", goodsId);
        map.put("type", type);
        requestMap(false, Constants.WEB_SHOP_CANCEL_COLLECT, cancelCollect, map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        isNet = true;
        if (tag.equals(tagOther) || tag.equals(tagOther2)) {
            getOtherList(result, tag);
        } else if(tag.equals(cancelCollect)){
            // Reloads the list matching the cancelled item's type; types other than 1 and 2 reload
            // nothing.
            if(updateType == 1){
                request(false, tagOther);
            }else if(updateType ==2){
                request(false, tagOther2);
            }

        }
    }

    @Override
    public void responseError(String err, String act, String code) {
        super.responseError(err, act);
        isNet = getNetType(code) == 0;
        if (act.equals(tagOther) || act.equals(tagOther2)) {
            getOtherList("[]", act);
        }
    }

    void getOtherList(String result, String tag) {
        List<CollectOtherModer> list = GsonUtils.fromJson(result, new TypeToken<List<CollectOtherModer>>() {
        }.getType());
        // The size check skips the update, rather than failing on get, when the fragments do not
        // exist yet.
        if (tag.equals(tagOther) && fragments != null && fragments.size() > 0) {
            ((DishesFragment) fragments.get(0)).setData(list);
        } else if (tag.equals(tagOther2) && fragments != null && fragments.size() > 0) {
            ((GoodsFragment) fragments.get(1)).setData(list);
        }
        showNoData();
    }

    /**
     * If the current tab's list is empty, loadFail gets 3 when isNet is set and 1 otherwise; a
     * non-empty list calls loadFail(false).
     */
    void showNoData() {
        if (tab == 0) {
            if (((DishesFragment) fragments.get(0)).getCount() == 0) {
                loadFail(isNet ? 3 : 1);
            } else {
                loadFail(false);
            }
        } else if (tab == 1) {
            if (((GoodsFragment) fragments.get(1)).getCount() == 0) {
                loadFail(isNet ? 3 : 1);
            } else {
                loadFail(false);
            }
        }
    }
}
