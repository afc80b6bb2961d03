/*
 * Shows a searchable, paginated list of communities with two filter tabs backed by a
 * ChooseCommunityPopupWindow. One CommunityRequest object holds the page number and keywords; it
 * is also handed to the popup, and every list load goes through request(tagList, ...). Replies
 * arrive in response, which dispatches on the tag. Area data goes to the popup and is cached in
 * shared preferences under "tag_area". Mall data fills the popup's second level, and list data
 * replaces or extends mList. initView must run before any request, because it creates request,
 * adapter and popupWindow.
 */
package com.galretix.custom.ui.activity.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.galretix.custom.model.CommunityListModel;
import com.galretix.custom.model.CommunityRequest;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.ui.activity.other.adapter.CommunityListAdapter;
import com.galretix.custom.ui.view.ChooseCommunityPopupWindow;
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

public class CommunityListActivity extends BaseActivity {

    @Bind(R.id.arl_input)
    ClearEditText input;
    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;
    @Bind(R.id.arl_notice)
    TextView mNotice;
    @Bind(R.id.asl_text1)
    TextView text1;
    @Bind(R.id.asl_text2)
    TextView text2;
    @Bind(R.id.asl_lins)
    LinearLayout lins;
    /**
     * The three tags tell the kinds of request apart; request picks the URL by tag, and response
     * picks the parser by the same tag.
     */
    final String tagArea = "tagArea";
    final String tagMall = "tagMall";
    final String tagList = "tagList";
    CommunityListAdapter adapter;
    CommunityRequest request;
    /**
     * The adapter is built over this same list, so replies change it in place and then call
     * notifyDataSetChanged.
     */
    List<CommunityListModel> mList = new ArrayList<>();
    /**
     * Set by getChildArea just before the mall request, which sends it as "district".
     */
    String district;

    @Override
    public void rightNavClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_community_list);
        hideTitleView();
        ButterKnife.bind(this);
        initView();
        // Area data comes from the cache when present and is fed straight to the popup; otherwise
        // it is fetched with isShow false.
        String data = SharedPreferencesUtil.getData("tag_area", "").toString();
        if (CommonUtil.isEmpty(data))
            request(tagArea, false);
        else
            getArea(data);
        // The first page is then loaded with isShow true.
        request(tagList, true);

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as the search key, restarts at page 1 so the reply
                // replaces the list. Returning false leaves the default handling of the action in
                // place.
                request.setPageNo(1);
                request(tagList, true);
                return false;
            }
        });
    }

    void initView() {
        pull.setSwipeEnable(true);
        pull.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        findViewById(R.id.pull_lin).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also restarts at page 1, but with isShow false.
                request.setPageNo(1);
                request(tagList, false);
            }
        });
        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Load-more advances the page, for example from 2 to 3. Since the page is no
                // longer 1, the reply is appended rather than replacing the list.
                int pageNo = request.getPageNo();
                request.setPageNo(++pageNo);
                request(tagList, false);
            }
        });

        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new CommunityListAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        //popwindow
        request = new CommunityRequest();
        // The popup receives the same CommunityRequest instance that the list requests use.
        popupWindow = new ChooseCommunityPopupWindow(this, request);
        popupWindow.setOnClick(onClick);
        text1.setText("区域");
        text2.setText("附近");
        // Both underline views are colored here; setTabTextColor and cleanTabTextColor only toggle
        // their visibility.
        findViewById(R.id.v_tab1).setBackgroundColor(ContextCompat.getColor(context, R.color.tv_color_green));
        findViewById(R.id.v_tab2).setBackgroundColor(ContextCompat.getColor(context, R.color.tv_color_green));
    }

    @OnClick({R.id.arl_back, R.id.sl_tab1, R.id.sl_tab2})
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
        }
    }

    /**
     * Highlights the tab and asks the popup to show the menu for that type. When show returns
     * false, area data is loaded into the popup, from the cache if present or else from the server
     * with isShow true.
     */
    void showMenu(int type, TextView view) {
        setTabTextColor(view, type);
        boolean isShow = popupWindow.show(lins, type, "", "");
        if (!isShow) {
            request(tagArea, true);
        }
    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
     * minimum size first. Only the underline matching type is left visible.
     */
    private void setTabTextColor(TextView view, int type) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_index_green_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
        view.setTextColor(ContextCompat.getColor(context, R.color.tv_color_green));
        findViewById(R.id.v_tab1).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tab2).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs when the popup is dismissed. It returns both tabs to the normal color and icon and
     * hides both underlines.
     */
    private void cleanTabTextColor() {
        text1.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        text2.setTextColor(ContextCompat.getColor(context, R.color.tv_color));
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_index_s);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text1.setCompoundDrawables(null, null, drawable, null);
        text2.setCompoundDrawables(null, null, drawable, null);
        findViewById(R.id.v_tab1).setVisibility(View.GONE);
        findViewById(R.id.v_tab2).setVisibility(View.GONE);
    }

    ChooseCommunityPopupWindow popupWindow;
    /**
     * back relabels tab 1 or tab 2 with the chosen name; any other type only reloads. Either way
     * the list restarts at page 1.
     */
    ChooseCommunityPopupWindow.OnClick onClick = new ChooseCommunityPopupWindow.OnClick() {
        @Override
        public void back(String name, int type) {
            if (type == 1)
                text1.setText(name);
            if (type == 2)
                text2.setText(name);
            request.setPageNo(1);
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
        // isNet is true only when getNetType returns 0, and it picks the message that showNoData
        // shows. Both the refresh and load-more indicators are then stopped.
        isNet = getNetType(status) == 0;
        showNoData();
        pull.setOnRefreshComplete();
        pull.onFinishLoading(false, false);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // Any successful reply counts as the network working, so an empty list shows the no-data
        // message.
        isNet = true;
        if (tag.equals(tagArea)) {
            getArea(result);
            // The instance is fetched with the context before saveData caches the area JSON for
            // later launches.
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_area", result);
        } else if (tag.equals(tagMall)) {
            getMall(result);
        } else if (tag.equals(tagList)) {
            List<CommunityListModel> list = GsonUtils.fromJson(result, new TypeToken<List<CommunityListModel>>() {
            }.getType());
            // Page 1 replaces the list and later pages append to it.
            if (request.getPageNo() == 1)
                mList.clear();
            mList.addAll(list);
            adapter.notifyDataSetChanged();
            pull.setOnRefreshComplete();
            // Twenty items per page are assumed. For page 2 with 35 items, 40 > 35, so false is
            // passed; with exactly 40 items, 40 > 40 fails, so true is passed and further loading
            // stays possible.
            if (request.getPageNo() * 20 > mList.size()) {
                pull.onFinishLoading(false, false);
            } else {
                pull.onFinishLoading(true, false);
            }
            showNoData();
        }
    }

    public void getChildArea(String district) {
        this.district = district;
        request(tagMall, false);
    }

    /**
     * Only shows the notice when the adapter has no items at all. An error while later pages are
     * already shown just hides it.
     */
    void showNoData() {
        if (adapter.getItemCount() == 0) {
            mNotice.setVisibility(View.VISIBLE);
            mNotice.setText(isNet ? "暂未搜索到数据" : "网络出现错误");
        } else {
            mNotice.setVisibility(View.GONE);
        }
    }

    /**
     * 方法描述：请求方法
     */

    public void request(String tag, boolean isShow) {
        // url stays null when cached area data exists. In that case the cache is handed to the
        // popup and no network call is made.
        String url = null;
        Map<String, Object> values = new HashMap<>();
        if (tag.equals(tagArea)) {
            String areaData = SharedPreferencesUtil.getData("tag_area", "").toString();
            if (CommonUtil.isEmpty(areaData)) {
                url = Constants.WEB_SHOP_SUBREGION;
                // The area request always sends the same fixed parentId.
                values.put("parentId", "321");
            } else
                getArea(areaData);
        } else if (tag.equals(tagMall)) {
            url = Constants.WEB_SHOP_AREA;
            values.put("typeCode", 1);
            values.put("district", district);
        } else {
            // Copies the current search text into the shared request and sends its whole map, so
            // the page number and keywords go with every list call.
            url = Constants.OPERATION_MY_CMTY_AREA;
            request.setKeywords(input.getText().toString());
            values = request.getMap();
        }
        // Skips the network entirely when no URL was chosen.
        if (!CommonUtil.isEmpty(url))
            requestMap(isShow, url, tag, values);
    }

    /**
     * 获取区域
     */
    void getArea(String result) {
        // Used for both cached and freshly fetched area JSON, and hands the parsed list to the
        // popup.
        List<AreaModel> list = GsonUtils.fromJson(result, new TypeToken<List<AreaModel>>() {
        }.getType());
        popupWindow.setDateArea(list);
    }

    void getMall(String result) {
        // Parses the mall reply for the district set in getChildArea and gives it to the popup.
        List<MallModel> list = GsonUtils.fromJson(result, new TypeToken<List<MallModel>>() {
        }.getType());
        popupWindow.setDateMall(list);
    }


}
