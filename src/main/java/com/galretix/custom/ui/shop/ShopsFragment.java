/*
 * Shows a list of shops for one category or one search term, with region, category and detailed
 * filters, a trading-area banner header, paging, pull-to-refresh and a stored search history. init
 * reads the category or search term from the host activity's intent into the shared ShopsRequest
 * param and calls request. Each search path edits param and calls request again, and a reply
 * reaches response only when it belongs to the latest request. response fills mShop for the list
 * adapter and mMarket for the banner, which getHeadView and SlideRunnable then drive. The filter
 * menus do nothing until loadFilters has stored filtersData, and the coordinates sent come from
 * the static Constants.Location, which a pull-to-refresh updates.
 */
package com.galretix.custom.ui.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseFragment;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.FiltersModel;
import com.galretix.custom.model.FiltersModel.Item;
import com.galretix.custom.model.FiltersModel.RCData;
import com.galretix.custom.model.FiltersModel.Service;
import com.galretix.custom.model.MarketMapParam;
import com.galretix.custom.model.ShopMapParam;
import com.galretix.custom.model.ShopsRequest;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.adapter.LeftListAdapter;
import com.galretix.custom.ui.adapter.RightListAdapter;
import com.galretix.custom.ui.adapter.SearchHistoryAdapter;
import com.galretix.custom.ui.adapter.ShopsListAdapter;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.UserStorageUtils;
import com.galretix.custom.view.CustomViewPager;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;
import com.galretix.custom.view.xlistview.XListView.IXListViewListener;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop list screen shown inside the activity returned by getRealActivity; it handles its own
 * clicks (back, search, the three filter tabs, the "more" trading link) in onClick.
 */
public class ShopsFragment extends BaseFragment implements OnClickListener {

    /**
     * Intent extra keys read in init: the URL into baseUrl, the category id into shopCategoryId
     * and param, and the display name into tvFoods.
     */
    public static final String EXTRA_URL = "url";

    public static final String EXTRA_NAME = "categoryName";

    public static final String EXTRA_ID = "categoryId";

    /**
     * Read only when the category id extra gives an empty string through CommonUtil.isNull; the
     * term then fills the search box and drives the first search.
     */
    public static final String SEARCH_NAME = "searchName";

    @Res(R.id.listView) private ListView leftList;
    @Res(R.id.subListView) private ListView subListView;
    @Res(R.id.lyTitleMenu) private FrameLayout flTitleMenu;
    @Res(R.id.lyMutiList) private View lyMutiList;
    @Res(R.id.tvNear) private TextView tvNear;
    @Res(R.id.tvFoods) private TextView tvFoods;
    @Res(R.id.tvFind) private TextView tvFind;
    @Res(R.id.etEdittext) private EditText etEdittext;
    @Res(R.id.lyHistory) private LinearLayout lyHistory;
    @Res(R.id.lvHistory) private ListView lvHistory;

    /**
     * Controls of the detailed filter panel svFilterMenu: four distance radio buttons, four
     * service checkboxes and three purchase radio buttons, labelled from filtersData by
     * showFilterMenu and read by doSearch.
     */
    @Res(R.id.rgDistance) private RadioGroup rgDistance;
    @Res(R.id.rgPurchase) private RadioGroup rgPurchase;
    @Res(R.id.svFilterMenu) private View svFilterMenu;
    @Res(R.id.cbSType1) private CheckBox cbSType1;
    @Res(R.id.cbSType2) private CheckBox cbSType2;
    @Res(R.id.cbSType3) private CheckBox cbSType3;
    @Res(R.id.cbSType4) private CheckBox cbSType4;
    @Res(R.id.btnOk) private Button btnOk;
    @Res(R.id.btnReset) private Button btnReset;
    @Res(R.id.rbTypeA) private RadioButton rbTypeA;

    @Res(R.id.rbTypeB) private RadioButton rbTypeB;
    @Res(R.id.rbTypeC) private RadioButton rbTypeC;
    @Res(R.id.rbTypeD) private RadioButton rbTypeD;
    @Res(R.id.rbPurchaseA) private RadioButton rbPurchaseA;
    @Res(R.id.rbPurchaseB) private RadioButton rbPurchaseB;
    @Res(R.id.rbPurchaseC) private RadioButton rbPurchaseC;
    @Res(R.id.ll_title_bg) private LinearLayout ll_title_bg;

    /**
     * 参数數据
     */
    public ShopsRequest param;
    private LeftListAdapter leftListAdapter;
    private RightListAdapter rightListAdapter;
    /**
     * regionId stays null until a region is picked in the menu; shopCategoryId starts from the
     * intent and is replaced by a category pick.
     */
    private String regionId, shopCategoryId, baseUrl;
    /**
     * Row highlighted in the left column of the two-column menu; onClick sets it to 0 each time a
     * region or category tab opens.
     */
    private int leftSelectedIndex = 0;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Null until loadFilters gets a status-0 reply; until then the filter tabs only close the
     * overlay, and both show methods do nothing.
     */
    private FiltersModel filtersData;
    @Res(R.id.shops_list) XListView mListView;
    ShopsListAdapter adapter;
    private String search_name = "";
    /**
     * mShop is handed to ShopsListAdapter, so it is cleared and appended to in place; mMarket is
     * replaced by each reply and feeds the banner header.
     */
    List<ShopMapParam> mShop = new ArrayList<ShopMapParam>();
    List<MarketMapParam> mMarket = new ArrayList<MarketMapParam>();
    private LinearLayout lyDots;
    private View head;
    private CustomViewPager bannerPager;
    private TextView ism_address;
    private TextView tv_more_trading;
    private RelativeLayout rl_trading;
    private TradingAreaAdapter tradingAreaAdapter;
    /**
     * Posts the banner auto-slide on the main thread; onDestroy removes all of its pending
     * callbacks.
     */
    private Handler handler = new Handler();
    private SlideRunnable slideRunnable;
    /**
     * Delay in milliseconds between automatic banner advances.
     */
    private static final int DURATION = 5000;

    @Override
    protected int getContentViewId() {

        return R.layout.fragment_shops;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without a launching intent there is nothing to load, so the host activity is closed and
        // init stops.
        Intent intent = getRealActivity().getIntent();
        if (intent == null) {
            getRealActivity().finish();
            return;
        }
        findView(R.id.rlBack).setOnClickListener(this);

        // Fresh request built from the stored location; lat and lng become strings by
        // concatenation with an empty string.
        param = new ShopsRequest();
        param.setData(1, Constants.Location.lat + "", Constants.Location.lng + "");



        baseUrl = intent.getStringExtra(EXTRA_URL);
        shopCategoryId = intent.getStringExtra(EXTRA_ID);
        // The intent's category id goes through JsonUtil.getInteger before it is set on the
        // request.
        param.setDataTwo(JsonUtil.getInteger(shopCategoryId));
        param.setDataThree(MyApplication.regionId);

        String name = intent.getStringExtra(EXTRA_NAME);
        // With no category id the screen works as a search, using the term passed in the intent.
        if (CommonUtil.isNull(shopCategoryId).equals("")) {
            search_name = intent.getStringExtra(SEARCH_NAME);
        }
        tvFoods.setText(name);
        getRealActivity().hideTitleView();
        findView(R.id.rlSearch).setOnClickListener(this);
        findView(R.id.lvNear).setOnClickListener(this);
        findView(R.id.lvFoods).setOnClickListener(this);
        findView(R.id.lvFind).setOnClickListener(this);
        // Load-more stays off until a reply reports isNext; pull-to-refresh re-reads the location
        // before searching again.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                loadLocation();
            }

            @Override
            public void onLoadMore() {
                // Next page: pageNo on the shared param is raised and the same filters are sent
                // again, with false passed as isShow.
                param.pageNo = param.pageNo + 1;
                request(false);
            }
        });
        /** 加载过滤器 */
        loadFilters();
        // The overlay starts hidden; tapping it, or the history area below, hides that view and
        // restores the tab arrows.
        flTitleMenu.setVisibility(View.GONE);
        flTitleMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                resetArrowIcon();
            }
        });

        lyHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                resetArrowIcon();
            }
        });
        // In search mode doSearchRequest already sends a request here, and request(true) at the
        // end of init sends another; the sequence check in request drops the first reply if it
        // arrives after the second is sent.
        if (CommonUtil.isNull(shopCategoryId).equals("")) {
            doSearchRequest(CommonUtil.isNull(search_name));
            param.setSearch(search_name);
            etEdittext.setText(CommonUtil.isNull(search_name));
        }
        // Touching the search box opens the history list; returning false leaves the event
        // unconsumed, so the EditText still handles the touch.
        etEdittext.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSearchHistory();
                return false;
            }
        });

        etEdittext.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or a hardware Enter runs the search; event
                // can be null for an IME action, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        btnReset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cleanFilterMenu();
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        // Initial load with the intent's category and the application-wide region.
        request(true);

        // The adapter gets mShop itself and the click callback, so rows changed in mShop appear
        // after notifyDataSetChanged.
        adapter = new ShopsListAdapter(getActivity(), mShop, click);
        mListView.setAdapter(adapter);

        // Header holding the trading-area banner, its address line, dots and the "more" link;
        // getHeadView hides the trading area when a reply has no markets.
        head = View.inflate(getActivity(), R.layout.layout_shops_head, null);
        lyDots = (LinearLayout)head.findViewById(R.id.lyDots);
        bannerPager = (CustomViewPager)head.findViewById(R.id.bannerPager);
        ism_address = (TextView)head.findViewById(R.id.ism_address);
        tv_more_trading = (TextView)head.findViewById(R.id.tv_more_trading);
        tv_more_trading.setOnClickListener(this);
        rl_trading = (RelativeLayout)head.findViewById(R.id.rl_trading);
        mListView.addHeaderView(head);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Example: a 1080-pixel-wide screen gives a banner 1080 * 3 / 5 = 648 pixels high; the
        // multiplication runs first, so integer division drops only the final fraction.
        int screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)bannerPager.getLayoutParams();
        // 轮播图高度为屏幕宽度的3/5
        linearParams.height = (screenWidth) * 3 / 5;
        bannerPager.setLayoutParams(linearParams);

    }

    /** 进行筛选 */
    private void doSearch() {
        // Rebuilds the filter fields of param from the current panel state and the picked region
        // and category, then requests again with loading shown.
        resetArrowIcon();

        param.setData(1, Constants.Location.lat + "", Constants.Location.lng + "");


        param.setDataTwo(JsonUtil.getInteger(shopCategoryId));
        if (regionId != null) {
            param.setDataThree(regionId);
        } else {
            param.setDataThree(MyApplication.regionId);
        }

        // Distance radio buttons map by position onto filtersData's distance list, A to index 0
        // through D to index 3; with none checked, distance stays empty and filtersData is not
        // read.
        String distance = "";
        if (rbTypeA.isChecked()) {
            distance = filtersData.getDistances().get(0);
        } else if (rbTypeB.isChecked()) {
            distance = filtersData.getDistances().get(1);
        } else if (rbTypeC.isChecked()) {
            distance = filtersData.getDistances().get(2);
        } else if (rbTypeD.isChecked()) {
            distance = filtersData.getDistances().get(3);
        }

        // Each service box sends "1" when checked and an empty string otherwise; what each box
        // means comes from the fixed order here, while its label comes from its position in the
        // service list in showFilterMenu.
        String isTuan = cbSType1.isChecked() ? "1" : "";
        String isQuan = cbSType2.isChecked() ? "1" : "";
        String isNotice = cbSType3.isChecked() ? "1" : "";
        String isInsureCode = cbSType4.isChecked() ? "1" : "";

        // Purchase buttons send the id, not the displayed name, of the matching purchase-code
        // item.
        String purchaseCode = "";
        if (rbPurchaseA.isChecked()) {
            purchaseCode = filtersData.getPurchaseCode().get(0).getId();
        } else if (rbPurchaseB.isChecked()) {
            purchaseCode = filtersData.getPurchaseCode().get(1).getId();
        } else if (rbPurchaseC.isChecked()) {
            purchaseCode = filtersData.getPurchaseCode().get(2).getId();
        }
        // Argument order is distance, the fourth box's flag, then the first three boxes' flags,
        // then the purchase code.
        param.setDataFour(distance, isInsureCode, isTuan, isQuan, isNotice, purchaseCode);

        request(true);

    }

    private void loadFilters() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        // Fetches the filter definitions with no parameters each time init runs; a reply with
        // status 0 stores its data object as filtersData, any other status toasts the server's
        // msg.
        AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_SHOPS_FILTERS, requestParams, new AsyncRequestCallback() {

            @Override
            public void requestResult(int code, String result) {
                // Code 0 means the request itself succeeded; any other code toasts result as the
                // message, and an empty body is ignored without a toast.
                if (code == 0) {
                    if (!result.equals("")) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // msg, status and data are each read with throwing getters, so if any
                            // is missing a JSONException is caught below and only printed.
                            String msg = resultJson.getString("msg");
                            int status = resultJson.getInt("status");
                            JSONObject dataObject = resultJson.getJSONObject("data");
                            if (status == 0) {
                                filtersData = new FiltersModel(dataObject);
                            } else {
                                MyToast.showToast(getRealActivity(), msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    MyToast.showToast(getRealActivity(), result);
                }
            }
        });
    }

    /**
     * 重置箭头的方向
     */
    private void resetArrowIcon() {
        // Puts all three tabs back to the down arrow and the normal text color, then hides the
        // menu overlay.
        tvNear.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_down, 0);
        tvFoods.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_down, 0);
        tvFind.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_down, 0);

        tvNear.setTextColor(getResources().getColor(R.color.tv_color3));
        tvFoods.setTextColor(getResources().getColor(R.color.tv_color3));
        tvFind.setTextColor(getResources().getColor(R.color.tv_color3));

        flTitleMenu.setVisibility(View.GONE);
    }

    /**
     * 显示过虑菜单
     * 
     * @param type
     *            轮刷种类
     */
    private void showFiltersMenu(final List<RCData> list, final int type) {
        if (filtersData != null) {
            // The left column lists the top-level groups; the right column shows the children of
            // the group at leftSelectedIndex.
            leftListAdapter = new LeftListAdapter(getRealActivity(), list);
            leftList.setAdapter(leftListAdapter);
            leftList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    leftSelectedIndex = position;

                    // Switching groups swaps the right column's data in place, and
                    // notifyDataSetInvalidated makes the list rebuild from the new children.
                    leftListAdapter.setSelectedPosition(position);
                    rightListAdapter.resetList(list.get(position).getChild());
                    rightListAdapter.notifyDataSetInvalidated();
                    leftList.smoothScrollToPosition(leftSelectedIndex);
                }
            });
            leftListAdapter.setSelectedPosition(leftSelectedIndex);
            // The right column is built from group 0 while the left highlight uses
            // leftSelectedIndex; onClick sets that index to 0 before calling here, so the two
            // agree.
            rightListAdapter = new RightListAdapter(getRealActivity(), list.get(0).getChild());
            subListView.setAdapter(rightListAdapter);
            subListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The child is read from the group currently highlighted, so a left-column
                    // change takes effect before a right-column tap.
                    String name = list.get(leftSelectedIndex).getChild().get(position).getName();
                    String id = list.get(leftSelectedIndex).getChild().get(position).getId();
                    // type is the id of the tab that opened the menu: lvNear writes the region,
                    // lvFoods the category.
                    if (type == R.id.lvNear) {
                        tvNear.setText(name);
                        // Only a region pick sets this field. Until a region is chosen here,
                        // doSearch falls back to MyApplication.regionId as init does.
                        regionId = id;
                        param.setDataThree(regionId);

                    } else if (type == R.id.lvFoods) {
                        tvFoods.setText(name);
                        shopCategoryId = id;
                        param.setDataTwo(JsonUtil.getInteger(shopCategoryId));
                    }
                    // doSearch reads regionId and shopCategoryId again, so the values set just
                    // above are the ones sent.
                    doSearch();
                    flTitleMenu.setVisibility(View.GONE);
                }
            });

            // The two-column list and the detailed panel share the overlay; this method shows the
            // list and hides the panel, and showFilterMenu does the reverse.
            lyMutiList.setVisibility(View.VISIBLE);
            svFilterMenu.setVisibility(View.GONE);
        }
    }

    private void showFilterMenu() {
        if (filtersData != null) {
            // Each of the three lists must hold at least one item, since index 0 is read with no
            // size check; later buttons are shown only when the list is long enough. Example:
            // three distances reveal B and C and leave D as it was.
            List<String> disList = filtersData.getDistances();
            // The "米" suffix is added only to the label; doSearch sends the raw distance string.
            rbTypeA.setText(disList.get(0) + "米");
            if (disList.size() > 1) {
                rbTypeB.setText(disList.get(1) + "米");
                rbTypeB.setVisibility(View.VISIBLE);
            }
            if (disList.size() > 2) {
                rbTypeC.setText(disList.get(2) + "米");
                rbTypeC.setVisibility(View.VISIBLE);
            }
            if (disList.size() > 3) {
                rbTypeD.setText(disList.get(3) + "米");
                rbTypeD.setVisibility(View.VISIBLE);
            }
            List<Service> serviceList = filtersData.getService();
            cbSType1.setText(serviceList.get(0).getName());
            if (serviceList.size() > 1) {
                cbSType2.setText(serviceList.get(1).getName());
                cbSType2.setVisibility(View.VISIBLE);
            }
            if (serviceList.size() > 2) {
                cbSType3.setText(serviceList.get(2).getName());
                cbSType3.setVisibility(View.VISIBLE);
            }
            if (serviceList.size() > 3) {
                cbSType4.setText(serviceList.get(3).getName());
                cbSType4.setVisibility(View.VISIBLE);
            }
            List<Item> purchaseCode = filtersData.getPurchaseCode();
            rbPurchaseA.setText(purchaseCode.get(0).getName());
            if (purchaseCode.size() > 1) {
                rbPurchaseB.setText(purchaseCode.get(1).getName());
                rbPurchaseB.setVisibility(View.VISIBLE);
            }
            if (purchaseCode.size() > 2) {
                rbPurchaseC.setText(purchaseCode.get(2).getName());
                rbPurchaseC.setVisibility(View.VISIBLE);
            }

            lyMutiList.setVisibility(View.GONE);
            svFilterMenu.setVisibility(View.VISIBLE);
        }
    }

    private void cleanFilterMenu() {
        // Clears only the checked state; labels and visibility from showFilterMenu stay, and
        // nothing is sent until btnOk runs doSearch.
        rgDistance.clearCheck();
        rgPurchase.clearCheck();
        cbSType1.setChecked(false);
        cbSType2.setChecked(false);
        cbSType3.setChecked(false);
        cbSType4.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // While the menu is open, every click only closes the menu and resets the arrows. This
        // includes back, search and "more". Before the filters have loaded, the filter buttons do
        // the same.
        if (flTitleMenu.getVisibility() == View.VISIBLE || (filtersData == null && (id == R.id.lvNear || id == R.id.lvFoods || id == R.id.lvFind))) {
            flTitleMenu.setVisibility(View.GONE);
            resetArrowIcon();
        } else {
            // Opening any tab shows the overlay and resets the left selection before the switch
            // decides which menu to fill.
            if (id == R.id.lvNear || id == R.id.lvFoods || id == R.id.lvFind) {
                flTitleMenu.setFocusable(true);
                flTitleMenu.setVisibility(View.VISIBLE);
                leftSelectedIndex = 0;
            }
            switch (id) {
                case R.id.rlBack:
                    getRealActivity().onBackPressed();
                    break;
                case R.id.rlSearch:
                    onSearch();
                    break;
                case R.id.lvNear:
                    tvNear.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_up, 0);
                    tvNear.setTextColor(getResources().getColor(R.color.tv_blue));
                    // Region groups from filtersData feed the two-column menu; the next case feeds
                    // it the category groups.
                    showFiltersMenu(filtersData.getRegionName(), R.id.lvNear);
                    break;
                case R.id.lvFoods:
                    tvFoods.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_up, 0);
                    tvFoods.setTextColor(getResources().getColor(R.color.tv_blue));
                    showFiltersMenu(filtersData.getCategoryName(), R.id.lvFoods);
                    break;
                case R.id.lvFind:
                    tvFind.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_up, 0);
                    tvFind.setTextColor(getResources().getColor(R.color.tv_blue));
                    showFilterMenu();
                    break;
                case R.id.tv_more_trading:
                    // Opens the full trading-area list with a slide transition.
                    Intent intent = new Intent(getActivity(), TradingListActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    break;
            }
        }
    }

    private void onSearch() {
        // The typed term, passed through CommonUtil.isNull, is searched and then stored in
        // history.
        String searchName = CommonUtil.isNull(etEdittext.getText().toString());
        lyHistory.setVisibility(View.GONE);
        doSearchRequest(searchName);
        // History is one SearchCache object stored under "RecentlySearchHistory", the same key
        // refreshHistory reads; a new SearchCache(5) is made only when nothing is stored.
        SearchCache<String, String> cache;
        if (UserStorageUtils.getObject(MyApplication.getInstance(), "RecentlySearchHistory") != null) {
            cache = (SearchCache<String, String>)UserStorageUtils.getObject(MyApplication.getInstance(), "RecentlySearchHistory");
        } else {
            cache = new SearchCache<String, String>(5);
        }
        // The term is used as both key and value; refreshHistory lists only the keys.
        cache.put(searchName, searchName);
        UserStorageUtils.putObject(MyApplication.getInstance(), "RecentlySearchHistory", cache);
        // The decor view's window token is passed to CommonUtil.hide to dismiss the keyboard.
        IBinder iBinder = getActivity().getWindow().peekDecorView().getWindowToken();

        CommonUtil.hide(getActivity(), iBinder);
    }

    /**
     * Returns a WebViewClient that shows the loading indicator when a page starts and hides it
     * when the page finishes.
     */
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        };

    }

    public void shopDetail(String link) {
        // Logs the link, then opens it in WebViewActivity with the title 商铺详情, passing false as
        // the last argument.
        LogUtils.error("链接", link);
        WebViewActivity.openLink(getRealActivity(), link, "商铺详情", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示搜索历史记录
     */
    private void showSearchHistory() {
        // Closes any filter menu first, and reloads the history each time so a term just stored
        // appears.
        resetArrowIcon();
        refreshHistory();
        lyHistory.setVisibility(View.VISIBLE);
    }

    private void doSearchRequest(String searchName) {
        // Clears the shared parameters in Constants and adds the URL-encoded term there, then sets
        // the raw term on param and sends with loading shown.
        Constants.resetParameter();
        Constants.addParameter("searchName", URLEncoder.encode(searchName));
        param.setSearch(searchName);
        request(true);
    }

    /**
     * Reused list behind the history adapter; refreshHistory clears and refills it, so the adapter
     * and the click listener read the same list.
     */
    private List<String> historyData;

    public void refreshHistory() {
        if (historyData == null) {
            historyData = new ArrayList<String>();
        } else {
            historyData.clear();
        }
        SearchCache<String, String> cache;
        if (UserStorageUtils.getObject(MyApplication.getInstance(), "RecentlySearchHistory") != null) {
            cache = (SearchCache<String, String>)UserStorageUtils.getObject(MyApplication.getInstance(), "RecentlySearchHistory");
        } else {
            cache = new SearchCache<String, String>(5);
        }

        // Keys are copied in the map's iteration order and then reversed, so the last entry in
        // that order shows first. Example: a map iterating a, b, c is listed as c, b, a.
        if (cache.size() > 0) {
            LinkedHashMap<String, String> map = cache.getMap();
            Set<Entry<String, String>> entrySet = map.entrySet();
            Iterator<Entry<String, String>> iterator = entrySet.iterator();
            Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                historyData.add(entry.getKey());
            }
            Collections.reverse(historyData);
        }
        // The adapter is created once; later calls hand it the refilled list.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(getRealActivity(), historyData);
            lvHistory.setAdapter(historyAdapter);
        } else {
            historyAdapter.updateList(historyData);
        }
        // Tapping an entry searches that term without storing it in history again, then hides the
        // list and the keyboard and resets the tabs.
        lvHistory.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String searchName = historyData.get(position);
                doSearchRequest(searchName);
                lyHistory.setVisibility(View.GONE);
                IBinder iBinder = getActivity().getWindow().peekDecorView().getWindowToken();
                CommonUtil.hide(getActivity(), iBinder);
                resetArrowIcon();
            }
        });

    }

    private void loadLocation() {
        // Runs on pull-to-refresh: asks LocationUtils for a fix, ends the refresh animation
        // whatever the outcome, and stops location updates after this first callback.
        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(AMapLocation location, String error) {
                mListView.doComplete();
                // Only a fix with no error updates the shared Constants.Location coordinates,
                // which init and doSearch read, and sends a new search.
                if (error == null) {
                    Constants.Location.lat = location.getLatitude();
                    Constants.Location.lng = location.getLongitude();
                    doSearch();
                }

                LocationUtils.getInstance().stop();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops location updates and removes every pending banner slide, so no callback touches
        // the views after the fragment is destroyed.
        super.onDestroy();
        LocationUtils.getInstance().stop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Opens the detail screen for the tapped shop: authKey "shopping" goes to ShopsDetailActivity,
     * any other value to FoodDetailActivity; both receive shopId as a string and the authKey.
     */
    ShopsListAdapter.onClickPositon click = new ShopsListAdapter.onClickPositon() {

        @Override
        public void back(int position) {
            ShopMapParam cm = mShop.get(position);
            if (cm.authKey.equals("shopping")) {
                Intent in = new Intent(getActivity(), ShopsDetailActivity.class);
                in.putExtra("shopId", cm.shopId + "");
                in.putExtra("authKey", cm.authKey);
                startActivity(in);
            } else {
                Intent in = new Intent(getActivity(), FoodDetailActivity.class);
                in.putExtra("shopId", cm.shopId + "");
                in.putExtra("authKey", cm.authKey);
                startActivity(in);
            }
        }
    };
    /**
     * Receives only replies that passed the sequence check in request; both outcomes end the pull
     * animations through doComplete.
     */
    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            response(result.toString(), tag);
            mListView.doComplete();
        }

        @Override
        public void onFailure(Object result, String tag) {
            // The toast is skipped when the fragment is not attached, since getActivity then
            // returns null.
            if (getActivity() != null) {
                MyToast.showToast(getActivity(), result.toString());
            }
            mListView.doComplete();
        }
    };

    /**
     * Counts requests sent; each request keeps its own number so only the newest reply is handled.
     * Example: page 1 sent as 1, then a new filter as 2; a late reply for 1 is dropped.
     */
    private int requestSeq = 0;

    void request(boolean isShow) {
        Map<String, Object> map = new HashMap<String, Object>();
        map = JsonUtil.copyParam(param, map);
        RequestTaskManager requestTaskManager = new RequestTaskManager();
        final int seq = ++requestSeq;
        // The tag "shopList" comes back to the handler, and response checks it before parsing.
        requestTaskManager.requestDataByPost(getActivity(), isShow, Constants.GET_SHOP_BY_FILTER, "shopList", map, new MyRequestHandler() {
            // A reply to an older search or page is dropped, so it cannot land in the newer list.
            @Override
            public void onSuccess(Object result, String value, String tag) {
                if (seq == requestSeq) {
                    mHandler.onSuccess(result, value, tag);
                }
            }

            @Override
            public void onFailure(Object result, String tag) {
                if (seq == requestSeq) {
                    mHandler.onFailure(result, tag);
                }
            }
        });
    }

    void response(String result, String tag) {
        // Only "shopList" replies are parsed: page 1 replaces the shop rows, later pages append,
        // and the market list is replaced every time.
        if (tag.equals("shopList")) {
            JSONObject jo = JsonUtil.getJsonObject(result);
            JSONObject shopMap = jo.optJSONObject("shopMap");
            JSONObject marketMap = jo.optJSONObject("marketMap");

            // isNext decides below whether load-more is enabled.
            boolean isNext = shopMap.optBoolean("isNext");

            mMarket.clear();
            // Only page one clears mShop; on later pages new rows follow the existing ones.
            // Example: 20 rows on page 1 plus 20 on page 2 leaves 40.
            if (param.pageNo == 1) {
                mShop.clear();
            }

            String results = shopMap.optString("result");
            // A missing or empty result becomes an empty JSON array, so Gson yields an empty list
            // to add.
            if (TextUtils.isEmpty(results)) {
                results = "[]";
            }
            List<ShopMapParam> list = GsonUtils.fromJson(results, new TypeToken<List<ShopMapParam>>() {
            }.getType());
            mShop.addAll(list);
            String totalMarket = marketMap.optString("totalMarket");
            if (TextUtils.isEmpty(totalMarket)) {
                totalMarket = "[]";
            }
            mMarket = GsonUtils.fromJson(totalMarket, new TypeToken<List<MarketMapParam>>() {
            }.getType());

            mListView.setPullLoadEnable(isNext);
            // Rebuilds the banner header from the new mMarket before the list is redrawn.
            getHeadView(isAdded());

            adapter.notifyDataSetChanged();

        }
    }

    void getHeadView(boolean isAll) {
        // With markets present, the header shows the first market's address, a new banner adapter,
        // one dot per market and, for more than one market, the auto-slide; a null or empty list
        // hides the trading area.
        if (mMarket != null && mMarket.size() > 0) {
            rl_trading.setVisibility(View.VISIBLE);
            // Example: address "X" with door number "12" reads "X(12)"; an empty door number
            // leaves just "X".
            ism_address.setText(mMarket.get(0).shopAddress + (CommonUtil.isNull(mMarket.get(0).doorplateNum).equals("") ? "" : ("(" + mMarket.get(0).doorplateNum + ")")));
            tradingAreaAdapter = new TradingAreaAdapter(getRealActivity(), mMarket);
            bannerPager.setAdapter(tradingAreaAdapter);
            setViewPagerPoint();
            // One SlideRunnable is reused; any pending slide is removed first, so repeated replies
            // do not stack timers.
            if (slideRunnable == null) {
                slideRunnable = new SlideRunnable();
            } else {
                handler.removeCallbacks(slideRunnable);
            }
            // With a single market the banner does not slide, and the runnable is created but not
            // posted.
            if (mMarket.size() > 1) {
                bannerPager.setOnPageChangeListener(slideRunnable);
                handler.postDelayed(slideRunnable, DURATION);
            }
        } else {
            rl_trading.setVisibility(View.GONE);
        }
    }

    /**
     * Advances the banner every DURATION milliseconds, pauses while the user drags, and keeps the
     * dots and address matched to the visible page.
     */
    private class SlideRunnable implements Runnable, OnPageChangeListener {
        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 0) {// 滑动结束，即切换完毕或者加载完毕
                runing = true;
            } else {// 手势滑动
                runing = false;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
        	// All dots are enabled, then the current one is disabled, which marks it as the
        	// selected dot.
        	for (int i = 0; i < lyDots.getChildCount(); i++) {
                lyDots.getChildAt(i).setEnabled(true);
            }
            try {
                // The page index is taken modulo the dot count, which setViewPagerPoint makes
                // equal to mMarket's size, so pages past the last market wrap around. Example:
                // with 3 markets, page 4 shows market 1. Any exception, such as division by zero
                // dots, is caught and printed.
                ism_address.setText(mMarket.get(arg0 % lyDots.getChildCount()).shopAddress + (CommonUtil.isNull(mMarket.get(arg0 % lyDots.getChildCount()).doorplateNum).equals("") ? "" : ("(" + mMarket.get(arg0 % lyDots.getChildCount()).doorplateNum + ")")));
                lyDots.getChildAt(arg0 % lyDots.getChildCount()).setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // During a drag the step is skipped, but the next run is rescheduled regardless, so
            // the loop continues until its callbacks are removed.
            if (runing) {
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            }
            handler.postDelayed(slideRunnable, DURATION);
        }

    }

    private void setViewPagerPoint() {
        // Nothing happens before the banner has an adapter; otherwise one dot per market is
        // rebuilt, the first disabled to match page 0.
        if ((bannerPager != null && bannerPager.getAdapter() != null)) {
            lyDots.removeAllViews();
            LayoutParams layoutParams4point = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The right margin from dimen_head_point_space spaces the dots apart.
            layoutParams4point.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_head_point_space), 0);
            for (int i = 0; i < mMarket.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.dot);
                lyDots.addView(imageView, layoutParams4point);
                if (i == 0) {
                    imageView.setEnabled(false);
                } else {
                    imageView.setEnabled(true);
                }
            }
        }
    }
}
