/*
 * Lets the user browse either shops or malls and narrow the shop list with filters and a keyword
 * search. The `box` checkbox picks the list: checked shows the shop fragment at index 1 with its
 * filter bar, and unchecked shows the mall fragment at index 0. One `ShopListRequest` is shared
 * with a `ChooseMenuPopupWindow`. Choosing a filter in the popup updates that request and triggers
 * a shop-list reload. `request(tag, ...)` turns a tag into a URL and parameters, or serves
 * categories and areas from saved preferences. `response` routes each result by tag into a parser
 * that feeds either the popup or a fragment. `showNoData` then picks the empty-state message for
 * whichever list is visible.
 */
package com.galretix.custom.ui.activity.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.HomeParam;
import com.galretix.custom.model.MallListModel;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.model.ShopListRequest;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.ui.activity.shop.fragment.MallListFragment;
import com.galretix.custom.ui.activity.shop.fragment.ShopListFragmet;
import com.galretix.custom.ui.fragment.BaseFragment;
import com.galretix.custom.ui.view.ChooseMenuPopupWindow;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopListActivity extends BaseActivity {
    @Bind(R.id.asl_text1)
    TextView text1;
    @Bind(R.id.asl_text2)
    TextView text2;
    @Bind(R.id.asl_text3)
    TextView text3;
    @Bind(R.id.asl_text4)
    TextView text4;
    @Bind(R.id.asl_lins)
    LinearLayout lins;
    @Bind(R.id.asl_line)
    View aslLine;
    @Bind(R.id.asl_search_text)
    TextView mSearch;
    @Bind(R.id.asl_box)
    CheckBox box;
    @Bind(R.id.asl_choose)
    RelativeLayout aslChoose;
    /**
     * Index 0 holds the mall fragment and index 1 the shop fragment. Much of the class casts by
     * these positions, so the order must not change.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    ChooseMenuPopupWindow popupWindow;
    FragmentManager fragmentManager;
    public ShopListRequest request;
    /**
     * Maps a popup type ("1" to "4") to the name last chosen for it. `showMenu` passes it back to
     * the popup, presumably so the current choice can be marked.
     */
    private Map<String, String> chooseItemMap = new HashMap<>();
    /**
     * These tags travel with each network call and come back in `response` and `responseError`,
     * which use them to route the result.
     */
    final String tagCat = "tagCat", tagArea = "tagArea", tagList = "tagList", tagMall = "tagMall", tagMallList = "tagMallList";
    /**
     * `district` feeds the `tagMall` call set up by `getChildArea`. `ids` holds the shop-fragment
     * ids sent with `tagMallList`.
     */
    public String district = "", ids;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shop_list);
        hideTitleView();
        ButterKnife.bind(this);
        // The request must exist before `initView`, because the popup is constructed with this
        // same object and later writes filter choices into it.
        request = new ShopListRequest(Constants.Location.lat, Constants.Location.lng);
        initView();
        // Optional JSON params from the caller. `isSearch` decides whether `shopName` is used as
        // search keywords or as an exact shop-name filter.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("params"))) {
            String s = getIntent().getStringExtra("params");
            LogUtils.e("params", s);
            JSONObject jo = JsonUtil.getJsonObject(s);
            HomeParam param = GsonUtils.fromJson(jo.toString(), HomeParam.class);
            if (param != null) {
                if (param.isSearch) {
                    request.setKeywords(CommonUtil.isEmpty(param.shopName) ? "" : param.shopName);
                } else {
                    request.setShopName(CommonUtil.isEmpty(param.shopName) ? "" : param.shopName);
                }
                request.setShopId(CommonUtil.getInteger(param.shopId));
                request.setDistrict(param.area);
                request.setShopCatId(param.catId);
                request.setCatName(param.catName);
                // The boolean is stored as 1 or 0 because the request takes it as an integer.
                request.setHasActivity(param.hasActivity ? 1 : 0);
                setTitleText();
            }
        }
        // Set after the intent is read, so this type code is applied whether or not params were
        // given.
        request.setTypeCode("T001");
        // Category and area lists are loaded at start for the popup. Each comes from the
        // preference cache when one is stored, and from the network otherwise.
        request(tagArea, false);
        request(tagCat, false);
        // The filter bar is shown to match the shop fragment that `initView` opened.
        lins.setVisibility(View.VISIBLE);
        aslLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void rightNavClick() {

    }

    void setTitleText() {
        // Empty district and category fall back to fixed default labels. The search box shows
        // keywords when present, otherwise the shop name, otherwise nothing.
        text1.setText(CommonUtil.isEmpty(request.getDistrict()) ? "附近" : request.getDistrict());
        text2.setText(CommonUtil.isEmpty(request.getCatName()) ? "分类" : request.getCatName());
        mSearch.setText(CommonUtil.isEmpty(request.getKeywords()) ? "" : request.getKeywords());
        if (CommonUtil.isEmpty(request.getKeywords())) {
            mSearch.setText(CommonUtil.isEmpty(request.getShopName()) ? "" : request.getShopName());
        }
    }

    void initView() {
        fragmentManager = getSupportFragmentManager();
        showFragment(1);
        popupWindow = new ChooseMenuPopupWindow(this, request);
        popupWindow.setOnClick(onClick);
    }

    /**
     * `tab` 0 shows malls and 1 shows shops. The list is filled only once per instance.
     */
    void showFragment(int tab) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragments == null || fragments.size() == 0) {
            fragments.add(new MallListFragment());
            fragments.add(new ShopListFragmet());
            for (int i = 0; i < 2; i++) {
                // Fragments restored by the fragment manager under tags "asl_tab0" and "asl_tab1"
                // are reused instead of being added again, which avoids stacking duplicate
                // fragments in `asl_lin`.
                BaseFragment restored = (BaseFragment) fragmentManager.findFragmentByTag("asl_tab" + i);
                if (restored != null) {
                    fragments.set(i, restored);
                } else {
                    transaction.add(R.id.asl_lin, fragments.get(i), "asl_tab" + i);
                }
            }
        }
        // Exactly one fragment is shown and the other hidden, all inside one committed
        // transaction.
        for (int i = 0; i < 2; i++) {
            if (tab == i) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }


    @OnClick({R.id.sl_tab1, R.id.btn_left_shop, R.id.asl_search, R.id.sl_tab3, R.id.sl_tab4,
            R.id.iv_clean, R.id.sl_tab2, R.id.asl_left, R.id.asl_right})
    void click(View v) {
        switch (v.getId()) {
            // Tabs 1 to 4 open the popup with the matching type number, which `back` later reports
            // with the choice.
            case R.id.sl_tab1:
                showMenu(1, text1);
                break;
            case R.id.sl_tab2:
                showMenu(2, text2);
                break;
            case R.id.sl_tab3:
                showMenu(3, text3);
                break;
            case R.id.sl_tab4:
                showMenu(4, text4);

                break;
            case R.id.asl_search:
                Intent intent = new Intent(context, SearchListActivity.class);
                intent.putExtra("searchContent", mSearch.getText().toString());
                // Request code 10000 is the one `onActivityResult` acts on. The current search
                // text is passed so the search screen can start from it.
                startActivityForResult(intent, 10000);
                startAnimActivity(true);
                break;
            case R.id.iv_clean:
                // Clearing resets the keyword in the request and the visible text, but does not
                // reload the list.
                request.setKeywords("");
                mSearch.setText("");
                break;
            case R.id.btn_left_shop:
                onBackPressed();
                break;
            case R.id.asl_left:
                // These change `box`, and through its listener `onCheck`, only when the checked
                // state actually changes.
                box.setChecked(false);
                break;
            case R.id.asl_right:
                box.setChecked(true);
                break;

        }
    }


    /**
     * Highlights one tab: blue text, the `ic_index_t` arrow, and only the underline view whose
     * number equals `type`. Bounds must be set because `setCompoundDrawables` draws at the
     * drawable's own bounds.
     */
    private void setTabTextColor(TextView view, int type) {
        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.ic_index_t);
        d1.setBounds(0, 0,
                d1.getMinimumWidth(),
                d1.getMinimumHeight());
        view.setCompoundDrawables(null, null, d1, null);
        view.setTextColor(ContextCompat.getColor(context, R.color.tv_color_blue));
        findViewById(R.id.v_tab1).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab2).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab3).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab4).setVisibility(type == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts all four tabs back to the normal color and `ic_index_s` arrow and hides every
     * underline. One drawable instance is shared by the four tabs.
     */
    private void cleanTabTextColor() {
        text1.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text2.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text3.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text4.setTextColor(ContextCompat.getColor(context, R.color.tv_color));

        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.ic_index_s);
        d1.setBounds(0, 0,
                d1.getMinimumWidth(),
                d1.getMinimumHeight());
        text1.setCompoundDrawables(null, null, d1, null);
        text2.setCompoundDrawables(null, null, d1, null);
        text3.setCompoundDrawables(null, null, d1, null);
        text4.setCompoundDrawables(null, null, d1, null);
        findViewById(R.id.v_tab1).setVisibility(View.GONE);
        findViewById(R.id.v_tab2).setVisibility(View.GONE);
        findViewById(R.id.v_tab3).setVisibility(View.GONE);
        findViewById(R.id.v_tab4).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled search, changes nothing.
        if (data == null) return;
        String searchContent = data.getStringExtra("searchContent");
        switch (requestCode) {
            case 10000:
                if (data != null && !CommonUtil.isEmpty(searchContent)) {
                    if (!CommonUtil.isEmpty(searchContent)) {
                        ((ShopListFragmet) fragments.get(1)).pageNo = 1;
                        if (request == null)
                            request = new ShopListRequest(Constants.Location.lat, Constants.Location.lng);
                        request.setKeywords(searchContent);
                        request.setPageNo(1);
                        // `setChecked` fires `onCheck` only if the box was unchecked, so
                        // `onCheck(true)` is also called directly to make sure the shop tab and
                        // filter bar are showing.
                        box.setChecked(true);
                        setTitleText();
                        onCheck(true);
                        request(tagList, true);
                    }
                }
                break;
        }

    }

    @OnCheckedChanged(R.id.asl_box)
    void onCheck(boolean isChoose) {
        // Unchecked switches to malls. It takes the ids from the shop fragment's current data and
        // asks for the matching mall list. Checked re-evaluates the shop empty state using the
        // inherited `isNet` flag.
        showFragment(isChoose ? 1 : 0);
        lins.setVisibility(isChoose ? View.VISIBLE : View.GONE);
        aslLine.setVisibility(isChoose ? View.VISIBLE : View.GONE);
        if (!isChoose) {
            ids = ((ShopListFragmet) fragments.get(1)).getIds();
            request(tagMallList, true);
        } else {
            showNoData(isNet);
        }
    }


    void showMenu(int type, TextView view) {
        setTabTextColor(view, type);
        // When `show` returns false, area and category data are requested again with `isShow`
        // true. The bottom bar is hidden while the menu is up and restored in `dismiss`.
        boolean isShow = popupWindow.show(lins, type, chooseItemMap.get("" + type), "shopList");
        isShowBottom(false);
        if (!isShow) {
            request(tagArea, true);
            request(tagCat, true);
        }
    }

    private void isShowBottom(boolean is) {
        aslChoose.setVisibility(is ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives popup choices. Types 1 to 3 put the chosen name on their tab. Type 4 has the popup
     * copy its settings into `request`. Every choice reloads the shop list with the updated
     * request.
     */
    ChooseMenuPopupWindow.OnClick onClick = new ChooseMenuPopupWindow.OnClick() {
        @Override
        public void back(String name, int type, String id) {
            chooseItemMap.put(type + "", name);
            if (type == 1) {
                text1.setText(name);
            } else if (type == 2) {
                text2.setText(name);
            } else if (type == 3) {
                text3.setText(name);
            } else if (type == 4) {
                popupWindow.getRequest(request);
            }
            request(tagList, true);
        }

        @Override
        public void dismiss() {
            // Runs when the popup closes for any reason. It brings back the bottom bar and
            // un-highlights every tab.
            isShowBottom(true);
            cleanTabTextColor();
        }
    };

    /**
     * Stores the district and fetches its mall data, which `getMall` passes to the popup.
     */
    public void getChildArea(String district) {
        this.district = district;
        request(tagMall, false);
    }

    /**
     * Picks a URL and parameters by tag. Categories and areas skip the network when a cached JSON
     * string exists and are parsed straight into the popup. The area call sends a fixed
     * `parentId`. `tagList` replaces `values` with the request's own map. When `url` stays null,
     * as on a cache hit, nothing is sent.
     */
    public void request(String tag, boolean isShow) {
        String url = null;
        Map<String, Object> values = new HashMap<>();
        if (tag.equals(tagCat)) {
            String catData = SharedPreferencesUtil.getData("tag_cat", "").toString();
            if (CommonUtil.isEmpty(catData))
                url = Constants.WEB_SHOP_CAT;
            else
                getCat(catData);
        } else if (tag.equals(tagArea)) {
            String areaData = SharedPreferencesUtil.getData("tag_area", "").toString();
            if (CommonUtil.isEmpty(areaData)) {
                url = Constants.WEB_SHOP_SUBREGION;
                values.put("parentId", "321");
            } else
                getArea(areaData);
        } else if (tag.equals(tagList)) {
            url = Constants.WEB_SHOP_LIST;
            values = request.getMap();
        } else if (tag.equals(tagMall)) {
            url = Constants.WEB_SHOP_AREA;
            values.put("district", district);
        } else if (tag.equals(tagMallList)) {
            url = Constants.WEB_MALL_LIST;
            values.put("ids", ids);
            values.put("latitude", Constants.Location.lat);
            values.put("longitude", Constants.Location.lng);
            // With no shop ids there is nothing to look up, so an empty JSON array goes straight
            // to the mall fragment and its empty state, and no call is made.
            if (TextUtils.isEmpty(ids)) {
                getMallList("[]");
                return;
            }
        }
        if (!CommonUtil.isEmpty(url))
            requestMap(isShow, url, tag, values);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // Category and area results are parsed before being saved, so the next `request` for those
        // tags reads this cached string instead of calling the network.
        if (tag.equals(tagCat)) {
            getCat(result);
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_cat", result);
        } else if (tag.equals(tagArea)) {
            getArea(result);
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_area", result);
        } else if (tag.equals(tagMall)) {
            getMall(result);
        } else if (tag.equals(tagList))
            getList(result);
        else if (tag.equals(tagMallList)) {
            getMallList(result);
        }
    }

    /**
     * Hands the parsed shops to the shop fragment, then re-checks the empty state with the network
     * treated as available.
     */
    void getList(String result) {
        List<ShopModel> list = (List) GsonUtils.fromJson(result, new TypeToken<List<ShopModel>>() {
        }.getType());
        ((ShopListFragmet) fragments.get(1)).setDate(list);
        showNoData(true);
    }

    void getMallList(String result) {
        // Same flow as `getList`, but for the mall fragment at index 0.
        List<MallListModel> list = (List) GsonUtils.fromJson(result, new TypeToken<List<MallListModel>>() {
        }.getType());
        ((MallListFragment) fragments.get(0)).setDate(list);
        showNoData(true);
    }

    /**
     * Category, area and mall results only refill the popup's option lists and do not touch the
     * fragments.
     */
    void getCat(String result) {
        List<CatModel> list = (List) GsonUtils.fromJson(result, new TypeToken<List<CatModel>>() {
        }.getType());
        popupWindow.setDateCat(list);
    }

    void getArea(String result) {
        List<AreaModel> list = (List) GsonUtils.fromJson(result, new TypeToken<List<AreaModel>>() {
        }.getType());
        popupWindow.setDateArea(list);
    }

    void getMall(String result) {
        List<MallModel> list = (List) GsonUtils.fromJson(result, new TypeToken<List<MallModel>>() {
        }.getType());
        popupWindow.setDateMall(list);
    }

    /**
     * Checks whichever fragment `box` makes visible. A non-empty list clears the failure view. An
     * empty one passes 1 when offline, 2 when there is search text, and 3 otherwise. For example,
     * online with search "abc" and zero shops gives `loadFail(2)`.
     */
    void showNoData(boolean isNet) {
        if (box.isChecked()) {
            if (((ShopListFragmet) fragments.get(1)).getCount() == 0)
                loadFail(isNet ? CommonUtil.isEmpty(mSearch.getText().toString().trim()) ? 3 : 2 : 1);
            else
                loadFail(false);
        } else {
            if (((MallListFragment) fragments.get(0)).getCount() == 0)
                loadFail(isNet ? CommonUtil.isEmpty(mSearch.getText().toString().trim()) ? 3 : 2 : 1);
            else
                loadFail(false);
        }
    }

    /**
     * Only shop-list and mall-area errors refresh `isNet` from `status` (0 from `getNetType` means
     * online) and redraw the empty state. Other tags are left to the superclass.
     */
    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag);
        if (tag.equals(tagList) || tag.equals(tagMall)) {
            isNet = getNetType(status) == 0;
            showNoData(isNet);
        }
    }
}
