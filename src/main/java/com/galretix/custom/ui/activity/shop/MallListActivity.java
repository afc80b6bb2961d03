/*
 * Shows a list of malls filtered by an area tab, a mall-type tab and a search keyword. onCreate
 * sets up the tabs and a MallListFragment, then loads the area list from the cached "tag_area"
 * preference or, when that is empty, from the subregion endpoint; the parsed areas feed the
 * ChooseMallPopupWindow. A choice in the popup updates district or shopType and resets the
 * fragment with setPageNo(1, true). A keyword returned from SearchListActivity triggers
 * request(boolean), whose result comes back to response under the tag "tag" and fills the
 * fragment. keywords, district and shopType are the filter state that request(boolean) reads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.MallListModel;
import com.galretix.custom.ui.activity.shop.fragment.MallListFragment;
import com.galretix.custom.ui.view.ChooseMallPopupWindow;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallListActivity extends BaseActivity {

    @Bind(R.id.asl_lins)
    LinearLayout lins;

    @Bind(R.id.asl_search_text)
    TextView mSearch;
    @Bind(R.id.asl_text1)
    TextView mTab1;
    @Bind(R.id.asl_text2)
    TextView mTab2;


    ChooseMallPopupWindow popupWindow;
    private String keywords;
    /**
     * Mall type sent with every list request until a choice in the second tab replaces it.
     */
    private String shopType = "T004";
    /**
     * Id of the area chosen in the first tab; null until a choice is made.
     */
    private String district;
    MallListFragment mallListFragment;
    /**
     * Routes area-list requests and responses; list requests use the literal "tag" instead.
     */
    String tagArea = "tagArea";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        ButterKnife.bind(this);
        // initView must run first: getArea, reached from request, writes into popupWindow, which
        // initView creates.
        initView();
        request(tagArea, false);
    }
    public void initView() {
        findViewById(R.id.asl_choose).setVisibility(View.GONE);
        findViewById(R.id.sl_tab3).setVisibility(View.GONE);
        findViewById(R.id.sl_tab4).setVisibility(View.GONE);
        findViewById(R.id.sl_tab2_line).setVisibility(View.GONE);
        findViewById(R.id.sl_tab3_line).setVisibility(View.GONE);

        // When called from onCreate keywords is still null, so the grey hint is shown; an existing
        // keyword is shown in the normal colour instead.
        if (CommonUtil.isEmpty(keywords)) {
            mSearch.setText("输入商圈、商户、地点");
            mSearch.setTextColor(ContextCompat.getColor(context, R.color.tv_color9));
        } else {
            mSearch.setText(keywords);
            mSearch.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mallListFragment = new MallListFragment();
        fragmentTransaction.replace(R.id.asl_lin, mallListFragment);
        fragmentTransaction.commit();

        mTab1.setText("附近");
        mTab2.setText("商场");

        popupWindow = new ChooseMallPopupWindow(context);
        // click receives the popup's choices and dismissals, which update the filters and reset
        // the tab styling.
        popupWindow.setOnClick(click);
    }

    @OnClick({R.id.sl_tab1, R.id.sl_tab2, R.id.iv_clean, R.id.btn_left_shop, R.id.asl_search})
    void click(View v) {
        switch (v.getId()) {
            case R.id.sl_tab1:
                showMenu(1, mTab1);
                break;
            case R.id.sl_tab2:
                showMenu(2, mTab2);
                break;
            case R.id.iv_clean:
                // Clears the keyword and the visible text only; no new request is sent here.
                keywords = "";
                mSearch.setText("");
                break;
            case R.id.btn_left_shop:
                onBackPressed();
                break;
            case R.id.asl_search:
                Intent intent = new Intent(context, SearchListActivity.class);
                String search = mSearch.getText().toString();
                // While the field shows the hint, which contains 输入商圈, nothing is passed and the
                // search screen opens empty; otherwise the current text goes along as
                // searchContent.
                if (!search.contains("输入商圈")) {
                    intent.putExtra("searchContent", search);
                }
                // onActivityResult acts only on this request code 10000.
                startActivityForResult(intent, 10000);
                startAnimActivity(true);
                break;
        }
    }

    /**
     * Highlights the tab, then asks the popup to open for this type with the tab's current label;
     * a false return makes it request the area list again with a progress indicator.
     */
    void showMenu(int type, TextView view) {
        setTabTextColor(view, type);
        boolean isShow = popupWindow.show(lins, type, view.getText().toString());
        if (!isShow) {
            request(tagArea, true);
        }
    }

    ChooseMallPopupWindow.OnClick click = new ChooseMallPopupWindow.OnClick() {

        @Override
        public void back(int type, String name, String id) {
            // Type 1 is the area tab; any other type is treated as the mall-type tab.
            if (type == 1) {
                mTab1.setText(name);
                // request skips district when it is empty or equal to 附近.
                district = id;
            } else {
                mTab2.setText(name);
                shopType = id;

            }
            // Either choice restarts the fragment at page 1.
            mallListFragment.setPageNo(1, true);
        }

        @Override
        public void dismiss() {
            cleanTabTextColor();
        }
    };

    /**
     * Marks the opened tab: its right-hand arrow becomes ic_index_t, its text turns blue and only
     * the underline matching type (1 or 2) is shown. Bounds are set first because
     * setCompoundDrawables uses the drawable's bounds as given.
     */
    private void setTabTextColor(TextView view, int type) {
        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.ic_index_t);
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
        view.setCompoundDrawables(null, null, d1, null);//画在右边
        view.setTextColor(ContextCompat.getColor(context, R.color.tv_color_blue));
        findViewById(R.id.v_tab1).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab2).setVisibility((type == 2) ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the mall-list query from the fragment's current page, a fixed page size of 20 and the
     * stored location, adding each filter only when non-empty. For example, district "12",
     * shopType "T004" and empty keywords give pageNo, pageSize, latitude, longitude, district and
     * shopType. The tag "tag" routes the reply to the list branch of response.
     */
    public void request(boolean isShow) {
        Map<String, Object> values = new HashMap<>();
        values.put("pageNo", mallListFragment.getPageNo());
        values.put("pageSize", 20);
        values.put("latitude", Constants.Location.lat);
        values.put("longitude", Constants.Location.lng);
        if (!CommonUtil.isEmpty(district) && !TextUtils.equals("附近", district)) {
            values.put("district", district);
        }
        if (!CommonUtil.isEmpty(shopType)) {
            values.put("shopType", shopType);
        }
        if (!CommonUtil.isEmpty(keywords)) {
            values.put("keywords", keywords);
        }
        requestMap(isShow, Constants.WEB_MALL_LIST_BY, "tag", values);
    }

    /**
     * Only tagArea is handled, and any other tag does nothing. An empty cache means a network
     * request for the subregions under parentId "321"; a cached value is parsed at once with no
     * request and no response callback.
     */
    public void request(String tag, boolean isShow) {
        Map<String, Object> values = new HashMap<>();
        if (tag.equals(tagArea)) {
            Object data = SharedPreferencesUtil.getData("tag_area","");
            String json = data.toString();
            if (CommonUtil.isEmpty(json)) {
                values.put("parentId", "321");
                requestMap(isShow, Constants.WEB_SHOP_SUBREGION, tag, values);
            } else {
                getArea(json);
            }
        }
    }

    @Override
    public void response(String result, String msg, String tag) {
        // The raw area JSON is parsed, then stored under "tag_area" so later calls to request read
        // it from the cache.
        if (tag.equals(tagArea)) {
            getArea(result);
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_area",result);
        } else {
            // The list reply is parsed into the fragment; an empty result gives loadFail(3), and
            // otherwise the failure view is cleared with loadFail(false).
            List<MallListModel> infos = GsonUtils.fromJson(result, new TypeToken<List<MallListModel>>() {
            }.getType());
            mallListFragment.setDate(infos);
            if (mallListFragment.getCount() == 0) {
                loadFail(3);
            } else {
                loadFail(false);
            }
        }
    }

    /**
     * Only list requests (tag "tag") are handled past the base call. isNet becomes true when
     * getNetType(status) returns 0, and loadFail(1) is shown only if the fragment has no rows yet.
     */
    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag);
        if ("tag".equals(tag)) {
            isNet = getNetType(status) == 0;
            if (mallListFragment.getCount() == 0) {
                loadFail(1);
            } else {
                loadFail(false);
            }

        }
    }

    /**
     * Expects a JSON array of areas and hands the parsed list to the popup.
     */
    void getArea(String result) {
        List<AreaModel> list = GsonUtils.fromJson(result, new TypeToken<List<AreaModel>>() {
        }.getType());
        popupWindow.setDateArea(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result has no data, so there is nothing to read.
        if (data == null) {
            return;
        }
        String contetnt = data.getStringExtra("searchContent");
        // Only a non-empty searchContent for request 10000 is applied: it becomes the shown text
        // and the keyword, and the list is requested again with the fragment's current page.
        if (requestCode == 10000 && data != null && !CommonUtil.isEmpty(contetnt)) {
            if (!CommonUtil.isEmpty(contetnt)) {
                mSearch.setText(contetnt);
                mSearch.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
            }
            keywords = contetnt;
            request(true);
        }
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Runs when the popup is dismissed: both tabs get the normal colour and the ic_index_s arrow,
     * which one drawable instance supplies to both views, and both underlines are hidden.
     */
    private void cleanTabTextColor() {
        mTab1.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        mTab2.setTextColor(ContextCompat.getColor(context, R.color.tv_color));

        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.ic_index_s);
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
        mTab1.setCompoundDrawables(null, null, d1, null);//画在右边
        mTab2.setCompoundDrawables(null, null, d1, null);

        findViewById(R.id.v_tab1).setVisibility(View.GONE);
        findViewById(R.id.v_tab2).setVisibility(View.GONE);
    }
}
