/*
 * Lists the shops of one mall, filtered through three dropdown tabs. onCreate hides the first tab,
 * builds a ShopListRequest from the stored location with shop type T001 and, when a JSON "params"
 * extra is present, adds its shop id and category id and uses its shop name as the title. The same
 * request object goes to the ChooseMenuPopupWindow. Categories come from the "tag_cat" cache or
 * the category endpoint and fill the popup. Each popup choice records its label in chooseItemMap
 * and reloads the list under tagList, and the reply fills the ShopListFragmet.
 */
package com.galretix.custom.ui.activity.shop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.HomeParam;
import com.galretix.custom.model.ShopListRequest;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.ui.activity.shop.fragment.ShopListFragmet;
import com.galretix.custom.ui.view.ChooseMenuPopupWindow;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MallShopsActivity extends BaseActivity implements View.OnClickListener {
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

    ChooseMenuPopupWindow popupWindow;
    public ShopListRequest request;
    ShopListFragmet shopListFragmet;
    /**
     * Last chosen label per tab, keyed by the tab number as a string ("2", "3" or "4"); a tab not
     * chosen yet has no entry, so showMenu passes null for it.
     */
    private Map<String, String> chooseItemMap = new HashMap<>();
    final String tagCat = "tagCat";
    final String tagList = "tagList";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_shop_list);
        ButterKnife.bind(this);
        findViewById(R.id.sl_tab1).setVisibility(View.GONE);
        findViewById(R.id.sl_tab1_line).setVisibility(View.GONE);
        findViewById(R.id.shop_list_line).setVisibility(View.GONE);
        findViewById(R.id.asl_choose).setVisibility(View.GONE);
        findViewById(R.id.sl_tab2).setOnClickListener(this);
        findViewById(R.id.sl_tab3).setOnClickListener(this);
        findViewById(R.id.sl_tab4).setOnClickListener(this);

        // The request must exist before showFragment, which passes it to the popup's constructor.
        request = new ShopListRequest(Constants.Location.lat, Constants.Location.lng);
        request.setShopType("T001");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("params"))) {
            String p = getIntent().getStringExtra("params");
            // The params string is parsed into a JSONObject, turned back into text and mapped to
            // HomeParam; its shop id is converted with CommonUtil.getInteger before it goes into
            // the request.
            JSONObject jo = JsonUtil.getJsonObject(p);
            HomeParam param = GsonUtils.fromJson(jo.toString(), HomeParam.class);
            if (param != null) {
                setTitle(param.shopName);
                request.setShopId(CommonUtil.getInteger(param.shopId));
                request.setShopCatId(param.catId);
            }
        }
        // showFragment must come before request: getCat, reached from request, writes into the
        // popup created there.
        showFragment();
        request(tagCat, false);
    }

    @Override
    public void rightNavClick() {

    }

    void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        popupWindow = new ChooseMenuPopupWindow(this, request);
        popupWindow.setOnClick(onClick);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        shopListFragmet = new ShopListFragmet();
        fragmentTransaction.replace(R.id.asl_lin, shopListFragmet);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sl_tab2:
                showMenu(2, text2);
                break;
            case R.id.sl_tab3:
                showMenu(3, text3);
                break;
            case R.id.sl_tab4:
                showMenu(4, text4);
                break;
        }
    }

    /**
     * Highlights the tab, then opens the popup for that type with the tab's remembered label in
     * "shopList" mode.
     */
    void showMenu(int type, TextView view) {
        setTabTextColor(view, type);
        popupWindow.show(lins, type, chooseItemMap.get("" + type), "shopList");
    }


    /**
     * Same highlighting as the mall list screen but with four underlines; only types 2 to 4 reach
     * it here, because the first tab is hidden.
     */
    private void setTabTextColor(TextView view, int type) {
        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.ic_index_t);
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
        view.setCompoundDrawables(null, null, d1, null);//画在右边
        view.setTextColor(ContextCompat.getColor(context, R.color.tv_color_blue));
        findViewById(R.id.v_tab1).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab2).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab3).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab4).setVisibility((type == 4) ? View.VISIBLE : View.GONE);

    }


    /**
     * Runs when the popup is dismissed: all four tabs get the normal colour and one shared
     * ic_index_s arrow, and every underline is hidden.
     */
    private void cleanTabTextColor() {
        text1.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text2.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text3.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text4.setTextColor(ContextCompat.getColor(context, R.color.tv_color));

        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.ic_index_s);
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
        text1.setCompoundDrawables(null, null, d1, null);//画在右边
        text2.setCompoundDrawables(null, null, d1, null);
        text3.setCompoundDrawables(null, null, d1, null);
        text4.setCompoundDrawables(null, null, d1, null);

        findViewById(R.id.v_tab1).setVisibility(View.GONE);
        findViewById(R.id.v_tab2).setVisibility(View.GONE);
        findViewById(R.id.v_tab3).setVisibility(View.GONE);
        findViewById(R.id.v_tab4).setVisibility(View.GONE);
    }

    ChooseMenuPopupWindow.OnClick onClick = new ChooseMenuPopupWindow.OnClick() {

        @Override
        public void back(String name, int type, String code) {
            // Types 2 and 3 show the chosen name on their tab; type 4 leaves its label unchanged
            // and passes the shared request to popupWindow.getRequest. Every choice reloads the
            // list with a progress indicator.
            chooseItemMap.put(type + "", name);
            if (type == 2) {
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
            cleanTabTextColor();
        }
    };

    /**
     * url stays null unless a request is needed, and a null url sends nothing. For tagCat a cached
     * value is parsed at once with no network call. For tagList the query map comes from the
     * shared request, so earlier popup changes are included. Any other tag does nothing.
     */
    public void request(String tag, boolean isShow) {
        String url = null;
        Map<String, Object> values = new HashMap<String, Object>();
        if (tag.equals(tagCat)) {
            Object data = SharedPreferencesUtil.getData("tag_cat","");
            String json = data.toString();
            if (CommonUtil.isEmpty(json)) {
                url = Constants.WEB_SHOP_CAT;
            }else {
                getCat(json);
            }
        } else if (tag.equals(tagList)) {
            url = Constants.WEB_MALL_SHOP_LIST;
            values = request.getMap();
        }
        if (!CommonUtil.isEmpty(url)) {
            requestMap(isShow, url, tag, values);
        }
    }

    @Override
    public void response(String result, String msg, String tag) {
        // Category JSON is parsed into the popup, then stored under "tag_cat" so later calls read
        // it from the cache.
        if (tag.equals(tagCat)) {
            getCat(result);
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_cat",result);
        } else if (tag.equals(tagList)) {
            getList(result);
        }
    }

    void getCat(String result) {
        List<CatModel> list = GsonUtils.fromJson(result, new TypeToken<List<CatModel>>() {
        }.getType());
        popupWindow.setDateCat(list);
    }

    /**
     * Always calls showNoData(true), so an empty list takes the no-data path with loadFail(3).
     */
    void getList(String result) {
        List<ShopModel> list = GsonUtils.fromJson(result, new TypeToken<List<ShopModel>>() {
        }.getType());

        shopListFragmet.setDate(list);
        showNoData(true);
    }

    /**
     * With isnet true an empty list gives loadFail(3), with false it gives loadFail(1); any rows
     * clear the failure view with loadFail(false).
     */
    void showNoData(boolean isnet) {
        if (shopListFragmet.getCount() == 0) {// 无数据
            loadFail(!isnet ? 1 : 3);
        } else {
            loadFail(false);
        }
    }
}
