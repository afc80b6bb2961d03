/*
 * Searches areas near the stored location, either by keyword or within a fixed distance, and shows
 * them in a paged pull-to-refresh list. The editor action, refresh and load-more each set keywords
 * and pageNo and then call request; response fills mList, updates the paging state and refreshes
 * the empty-state notice, and responseError drives the same notice through isNet. addHousing
 * stores the chosen id and sends an add request whose response this class ignores. On back, result
 * is returned to the caller.
 */
package com.galretix.custom.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.HousingParam;
import com.galretix.custom.ui.activity.other.adapter.HousingAdapter;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.ui.view.MyToast;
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

public class AddHousingActivity extends BaseActivity {

    @Bind(R.id.ah_input)
    ClearEditText input;
    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;
    @Bind(R.id.aah_notive)
    TextView mNotice;
    @Bind(R.id.aah_near)
    TextView mNear;
    /**
     * The last submitted search text; it stays set across refreshes and paging until the user
     * submits again.
     */
    String keywords;
    /**
     * Tag for list requests; response treats every tag other than "add" as list data.
     */
    private final String tagList="tagList";
    List<HousingParam> mList=new ArrayList<>();
    HousingAdapter adapter;
    int pageNo=1;
    /**
     * Sent back to the caller as the "result" extra when leaving, or an empty string when unset.
     */
    public String result;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_housing);
        ButterKnife.bind(this);
        setTitle("添加我的小区");
        setbtn_leftRes(R.drawable.ic_back_green);
        initView();
        // The first load runs before any search, so with no keywords the request asks for areas
        // within distance 10.
        request(tagList, false);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keywords=input.getText().toString();
                // A repeat action within 100 ms only hides the keyboard, so a double submit sends
                // one request.
                if (CommonUtil.isFastClick(100)){
                    CommonUtil.hide(context);
                } else {
                    CommonUtil.hide(context);
                    // A new search starts again at page 1, so response clears the old results.
                    pageNo = 1;
                    if (!CommonUtil.isEmpty(keywords)) {
                        request(tagList, true);
                    }else {
                        MyToast.showToast(context,"请输入要查询的小区信息");
                        // Empty input still reloads the list, falling back to the distance query.
                        request(tagList, false);
                    }
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
    }

    @Override
    public void rightNavClick() {

    }

    void initView(){
        pull.setSwipeEnable(true);
        pull.setBackgroundColor(ContextCompat.getColor(context,R.color.color_bg));
        findViewById(R.id.pull_lin).setBackgroundColor(ContextCompat.getColor(context,R.color.color_bg));
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1 but keeps the current keywords.
                pageNo=1;
                request(tagList, false);
            }
        });
        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                pageNo++;
                request(tagList, false);
            }
        });
        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        adapter=new HousingAdapter(context,mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        }
    @Override
    public void responseError(String result, String tag, String status) {
        super.responseError(result, tag, status);
        // isNet is true only when getNetType maps the status to 0; showNoData then picks its
        // empty-state message from it.
        isNet=getNetType(status)==0;
        showNoData();
        pull.setOnRefreshComplete();
        // After an error, load-more is turned off; a refresh or a new search can still retry.
        pull.onFinishLoading(false, false);
    }
    void request(String tag,boolean isShow){
        Map<String, Object> map = new HashMap<>();
        // Keyword search and distance search exclude each other: when keywords are set, no
        // distance is sent.
        if (!CommonUtil.isEmpty(keywords)) {
            map.put("keywords", keywords);
        }else{
            map.put("distance", 10);
        }
        map.put("longitude", Constants.Location.lng);
        map.put("latitude", Constants.Location.lat);
        map.put("pageNo", pageNo);
        // Must match the 20 used in response's end-of-data check.
        map.put("pageSize", 20);
        requestMap(isShow, Constants.WEB_QUERY_AREA_LIST, tag, map);
    }
    public void addHousing(String id){
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", id);
        map.put("flag", 3);
        // The area id is saved locally before the add request is sent, and nothing shown removes
        // it if that request fails.
        SharedPreferencesUtil.saveData("area",CommonUtil.getInteger(id));
        requestMap(false, Constants.WEB_ADD_AREA, "add", map);
    }
    @Override
    public void response(String result, String msg, String tag) {
        if (!tag.equals("add")) {
            isNet=true;
            // Parses the JSON array into HousingParam items; page 1 replaces the list and later
            // pages append to it.
            List<HousingParam> list = (List) GsonUtils.fromJson(result, new TypeToken<List<HousingParam>>() {
            }.getType());
            if (pageNo == 1) {
                mList.clear();
            }
            mList.addAll(list);
            adapter.notifyDataSetChanged();
            pull.setOnRefreshComplete();
            // Example: page 1 brings 20 items, and 20 > 20 is false, so load-more stays on; page 2
            // brings 5 more, and 40 > 25, so paging ends.
            if (pageNo * 20 > mList.size()) {
                pull.onFinishLoading(false, false);
            } else {
                pull.onFinishLoading(true, false);
            }
            showNoData();
        }
    }
    void showNoData(){
        // An empty list shows an error text when isNet is false and a no-results text otherwise.
        if (adapter.getItemCount()==0) {
            mNotice.setVisibility(View.VISIBLE);
            mNotice.setText(!isNet?"网络出现错误":"暂未搜索到数据");
        }else{
            mNotice.setVisibility(View.GONE);
        }
        // The nearby label shows only when no keywords are set, meaning the list came from the
        // distance query.
        mNear.setVisibility(CommonUtil.isEmpty(keywords)?View.VISIBLE:View.GONE);
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // result stays null unless set from outside, so the isEmpty check turns an unset value
        // into an empty string for the caller.
        intent.putExtra("result",CommonUtil.isEmpty(result)?"":result);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
