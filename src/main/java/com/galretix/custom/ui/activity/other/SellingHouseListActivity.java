/*
 * Shows a paged, searchable list of houses for sale with four filter tabs above it. Requests go
 * through request, which builds a URL and parameter map per tag, and replies come back to response
 * or responseError under the same tag: area data feeds the filter popup and is cached in shared
 * preferences, mall data goes to the popup, and list pages fill mList, the list the adapter
 * renders. One RentingRequest holds page number, id, keywords and type and is also handed to the
 * popup. initView must run first, since it creates request, adapter and popupWindow.
 */
package com.galretix.custom.ui.activity.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.KindModel;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.model.RentingParam;
import com.galretix.custom.model.RentingRequest;
import com.galretix.custom.ui.activity.other.adapter.SellingHouseAdapter;
import com.galretix.custom.ui.view.ChooseSellingHousePopupWindow;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.pull.DividerItemDecoration;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellingHouseListActivity extends BaseActivity {
    @Bind(R.id.arl_input)
    ClearEditText input;
    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;
    @Bind(R.id.arl_notice)
    TextView mNotice;

    SellingHouseAdapter adapter;
    ChooseSellingHousePopupWindow popupWindow;
    RentingRequest request;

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
    final String tagArea = "tagArea";
    final String tagMall = "tagMall";
    final String tagList = "tagList";

    /**
     * mList is the same list instance handed to the adapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    List<RentingParam> mList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_renting_list);
        hideTitleView();
        ButterKnife.bind(this);
        // initView creates request, so the intent handling below, which calls request.setId,
        // depends on running after it.
        initView();

        //获取区域数据
        String data = SharedPreferencesUtil.getData(
                "tag_area", "").toString();

        //从别的地方跳过来的。
        String params = getIntent().getStringExtra("params");
        // When another screen passes a JSON KindModel, its name replaces the first tab's label and
        // its id filters the first list request.
        if (!CommonUtil.isEmpty(params)) {
            KindModel cm = GsonUtils.fromJson(params, KindModel.class);
            text1.setText(cm.name);
            request.setId(CommonUtil.getInteger(cm.id));
        }
        // Cached area data skips the network; only an empty cache triggers the area request, which
        // then runs without a loading indicator.
        if (CommonUtil.isEmpty(data)) {
            request(tagArea, false);
        } else getArea(data);
        request(tagList, true);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a fresh search from page one; returning false leaves
                // the default editor handling in place.
                request.setPageNo(1);
                request(tagList, true);
                return false;
            }
        });
    }

    void initView() {
        pull.setSwipeEnable(true);
        pull.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        findViewById(R.id.pull_lin).setBackgroundColor(ContextCompat.getColor(context,
                R.color.transparent));
        pull.setLayoutManager(new LinearLayoutManager(context));
        // Pull-to-refresh resets to page one, so response clears mList before adding the new page.
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request.setPageNo(1);
                request(tagList, false);
            }
        });
        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Loading more bumps the shared page number before the request; response uses that
                // number to decide whether to clear the list and whether more pages remain.
                int pageNo = request.getPageNo();
                request.setPageNo(++pageNo);
                request(tagList, false);
            }
        });
        pull.getRecyclerView().addItemDecoration(new
                DividerItemDecoration(this, 1));
        adapter = new SellingHouseAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        request = new RentingRequest();
        popupWindow = new ChooseSellingHousePopupWindow(this, request);
        popupWindow.setOnClick(onClick);
        text1.setText("区域");
        text2.setText("总价");
        text3.setText("户型");
        text4.setText("更多");
        findViewById(R.id.v_tab1).setBackgroundColor(ContextCompat.getColor(context,
                R.color.tv_color_green));
        findViewById(R.id.v_tab2).setBackgroundColor(ContextCompat.getColor(context,
                R.color.tv_color_green));
        findViewById(R.id.v_tab3).setBackgroundColor(ContextCompat.getColor(context,
                R.color.tv_color_green));
        findViewById(R.id.v_tab4).setBackgroundColor(ContextCompat.getColor(context,
                R.color.tv_color_green));
    }

    @OnClick({R.id.arl_back, R.id.sl_tab1, R.id.sl_tab2, R.id.sl_tab3, R.id.sl_tab4})
    void click(View v) {
        switch (v.getId()) {
            case R.id.arl_back:
                onBackPressed();
                break;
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
        }
    }

    void showMenu(int type, TextView view) {
        setTabTextColor(view, type);
        // When the popup's show call reports false, area data is fetched with a loading indicator,
        // and the reply is handed back to the popup through getArea.
        boolean isShow = popupWindow.show(lins, type, "", "");
        if (!isShow) request(tagArea, true);
    }

    /**
     * Highlights the tapped tab's label and arrow and shows only the indicator whose number
     * matches type, for example type 3 shows v_tab3 and hides the other three.
     */
    private void setTabTextColor(TextView view, int type) {
        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.ic_index_green_up);
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
        view.setCompoundDrawables(null, null, d1, null);
        view.setTextColor(ContextCompat.getColor(context, R.color.tv_color_green));
        findViewById(R.id.v_tab1).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab2).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab3).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab4).setVisibility(type == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * Restores all four labels to the normal color and arrow and hides every indicator; it runs
     * when the popup reports it was dismissed.
     */
    private void cleanTabTextColor() {
        text1.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text2.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text3.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text4.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        Drawable d1 = ContextCompat.getDrawable(context, R.drawable.ic_index_s);
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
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
    public void rightNavClick() {

    }

    ChooseSellingHousePopupWindow.OnClick onClick = new ChooseSellingHousePopupWindow.OnClick() {
        @Override
        public void back(String name, int type, String id) {
            // Only a first-tab choice changes a label; every choice resets to page one and clears
            // the id taken from the intent, so the reloaded list uses whatever values the shared
            // request then holds.
            if (type == 1) text1.setText(name);
            request.setPageNo(1);
            request.setId(0);
            request(tagList, true);
        }

        @Override
        public void dismiss() {
            cleanTabTextColor();
        }
    };

    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag, status);
        // isNet is true only when getNetType returns zero for the status, and showNoData picks its
        // notice text from it; both pull indicators are then stopped so the list does not stay in
        // a loading state.
        isNet = getNetType(status) == 0;
        showNoData();
        pull.setOnRefreshComplete();
        pull.onFinishLoading(false, false);
    }

    @Override
    public void response(String result, String msg, String tag) {
        isNet = true;
        if (tag.equals(tagArea)) {
            getArea(result);
            // The fresh area reply is parsed for the popup first, then stored under tag_area so
            // later launches and later area requests read it from cache.
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_area", result);
        } else if (tag.equals(tagMall)) {
            getMall(result);
        } else if (tag.equals(tagList)) {
            List<RentingParam> list = GsonUtils.fromJson(result, new TypeToken<List<RentingParam>>() {
            }.getType());
            if (request.getPageNo() == 1) {
                mList.clear();
            }
            mList.addAll(list);
            adapter.notifyDataSetChanged();
            pull.setOnRefreshComplete();
            // Pages hold 20 items, so a total below pageNo times 20 means the last page was short:
            // on page 2 with 35 items, 40 > 35 stops further loading, while page 1 with exactly 20
            // items keeps loading enabled.
            if (request.getPageNo() * 20 > mList.size())
                pull.onFinishLoading(false, false);
            else pull.onFinishLoading(true, false);
            showNoData();
        }
    }

    String district;

    /**
     * Stores the chosen district so the mall request built in request can include it, then fetches
     * malls without a loading indicator.
     */
    public void getChildArea(String district) {
        this.district = district;
        request(tagMall, false);
    }

    void showNoData() {
        // The notice appears only when the adapter is empty, with a network-error message when
        // isNet is false and a no-results message otherwise.
        if (adapter.getItemCount() == 0) {
            mNotice.setVisibility(View.VISIBLE);
            mNotice.setText(!isNet ? "网络出现错误" : "暂未搜索到数据");
        } else {
            mNotice.setVisibility(View.GONE);
        }
    }


    public void request(String tag, boolean isShow) {
        // url stays null when area data is already cached; the cached data then goes straight to
        // the popup and no request is sent.
        String url = null;
        Map<String, Object> values = new HashMap<>();
        if (tag.equals(tagArea)) {
            //获取区域数据
            String areaData = SharedPreferencesUtil.getData(
                    "tag_area", "").toString();
            if (CommonUtil.isEmpty(areaData)) {
                url = Constants.WEB_SHOP_SUBREGION;
                values.put("parentId", "321");
            } else getArea(areaData);
        } else if (tag.equals(tagMall)) {
            url = Constants.WEB_SHOP_AREA;
            values.put("typeCode", 1);
            values.put("district", district);
        } else {
            // List requests refresh keywords from the search box and set type to 2 on every call,
            // then send the whole request map instead of the map created above.
            url = Constants.WEB_HOUSE_LIST;
            request.setKeywords(input.getText().toString());
            request.setType(2);
            values = request.getMap();
        }
        if (!CommonUtil.isEmpty(url))
            requestMap(isShow, url, tag, values);
    }

    /**
     * Parses a JSON array of AreaModel and hands the list to the popup; used for both cached and
     * freshly fetched area data.
     */
    void getArea(String result) {
        List<AreaModel> list = GsonUtils.fromJson(result, new TypeToken<List<AreaModel>>() {
        }.getType());
        popupWindow.setDateArea(list);
    }

    void getMall(String result) {
        List<MallModel> list = GsonUtils.fromJson(result, new TypeToken<List<MallModel>>() {
        }.getType());
        popupWindow.setDateMall(list);
    }
}
