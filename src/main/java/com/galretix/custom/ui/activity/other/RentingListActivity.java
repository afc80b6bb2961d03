/*
 * Lists rental listings page by page in a pull-to-refresh list, with four filter tabs that open a
 * ChooseHousingPopupWindow. Every network call goes through request(tag, isShow), and response
 * routes each reply by the same tag: area data fills the popup and is cached in SharedPreferences
 * under "tag_area", mall data fills the popup, and listing data replaces or extends mList. A
 * single RentingRequest holds page number, id and keywords and is shared with the popup; initView
 * creates it, so initView must run before onCreate reads or changes it.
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
import com.galretix.custom.ui.activity.other.adapter.RentingAdapter;
import com.galretix.custom.ui.view.ChooseHousingPopupWindow;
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

/**
 * 租房-房源列表
 */
public class RentingListActivity extends BaseActivity{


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
    @Bind(R.id.asl_text3)
    TextView text3;
    @Bind(R.id.asl_text4)
    TextView text4;
    @Bind(R.id.asl_lins)
    LinearLayout lins;

    /**
     * Each tag names a request kind and is matched again in response; any tag other than tagArea
     * or tagMall is sent as a listing query.
     */
    final String tagArea="tagArea";
    final String tagMall="tagMall";
    final String tagList="tagList";
    RentingAdapter adapter;
    /**
     * Created in initView and handed to the popup, so both work on the same object; getMap turns
     * its state into the listing query.
     */
    RentingRequest request;


    ChooseHousingPopupWindow popupWindow;

    /**
     * Set by getChildArea just before the mall request that sends it.
     */
    String district;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_renting_list);
        hideTitleView();
        ButterKnife.bind(this);
        initView();
        String data= SharedPreferencesUtil.getData("tag_area","").toString();
        String params=getIntent().getStringExtra("params");
        // Launch params, when present, are read as a KindModel: its name labels the first tab and
        // its id becomes the listing filter, until a popup choice resets the id to 0.
        if (!CommonUtil.isEmpty(params)){
            KindModel cm=GsonUtils.fromJson(params,KindModel.class);
            text1.setText(cm.name);
            request.setId(CommonUtil.getInteger(cm.id));

        }
        // Without a cache the area list is fetched; otherwise the cached JSON goes straight into
        // the popup with no network call.
        if (CommonUtil.isEmpty(data))
            request(tagArea,false);
        else
            getArea(data);
        request(tagList,true);

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a new search from page 1 with the current input text;
                // returning false lets the editor's default action handling also run.
                request.setPageNo(1);
                request(tagList,true);
                return false;
            }
        });
    }

    /**
     * Backing list handed to the adapter; it is changed in place and the adapter is notified
     * afterwards.
     */
    List<RentingParam> mList=new ArrayList<>();
    void initView(){
        pull.setSwipeEnable(true);
        pull.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        findViewById(R.id.pull_lin).setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        pull.setLayoutManager(new LinearLayoutManager(context));
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so response clears mList before adding.
                request.setPageNo(1);
                request(tagList,false);
            }
        });
        pull.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Loading more advances the page by one; response then appends and decides whether
                // more pages remain.
                int page=request.getPageNo();
                request.setPageNo(page+1);
                request(tagList,false);
            }

        });
        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(
                this, 1));
        adapter=new RentingAdapter(context,mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();

        // Created after the listeners above, which use it only when they later fire, and before
        // onCreate touches it.
        request=new RentingRequest();
        popupWindow=new ChooseHousingPopupWindow(this,request);
        popupWindow.setOnClick(onClick);

        text1.setText("区域");
        text2.setText("租金");
        text3.setText("户型");
        text4.setText("更多");
        findViewById(R.id.v_tab1).setBackgroundColor(ContextCompat.getColor(context,R.color.tv_color_green));
        findViewById(R.id.v_tab2).setBackgroundColor(ContextCompat.getColor(context,R.color.tv_color_green));
        findViewById(R.id.v_tab3).setBackgroundColor(ContextCompat.getColor(context,R.color.tv_color_green));
        findViewById(R.id.v_tab4).setBackgroundColor(ContextCompat.getColor(context,R.color.tv_color_green));


    }




    @Override
    public void rightNavClick() {

    }

    @OnClick({R.id.arl_back,R.id.sl_tab1,R.id.sl_tab2,R.id.sl_tab3,R.id.sl_tab4})
    void click(View v){
        switch (v.getId()){
            case R.id.arl_back:
                onBackPressed();
                break;
            case R.id.sl_tab1:
                showMenu(1,text1);
                break;
            case R.id.sl_tab2:
                showMenu(2,text2);
                break;
            case R.id.sl_tab3:
                showMenu(3,text3);
                break;
            case R.id.sl_tab4:
                showMenu(4,text4);
                break;
        }
    }
    void showMenu(int type,TextView view){
        setTabTextColor(view,type);
        // If show returns false the area request runs; request then either parses the cache or
        // fetches, and both paths end in getArea filling the popup.
        boolean isShow= popupWindow.show(lins,type,"","");
        if (!isShow)
            request(tagArea,true);
    }
    private void setTabTextColor(TextView view,int type){
        // Marks the tapped tab green with an up arrow and shows only its underline;
        // cleanTabTextColor resets all four tabs when the popup closes.
        Drawable drawable= ContextCompat.getDrawable(context,R.drawable.ic_index_green_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
        view.setTextColor(ContextCompat.getColor(context,R.color.tv_color_green));

        findViewById(R.id.v_tab1).setVisibility(type==1?View.VISIBLE:View.GONE);
        findViewById(R.id.v_tab2).setVisibility(type==2?View.VISIBLE:View.GONE);
        findViewById(R.id.v_tab3).setVisibility(type==3?View.VISIBLE:View.GONE);
        findViewById(R.id.v_tab4).setVisibility(type==4?View.VISIBLE:View.GONE);

    }
    private void cleanTabTextColor(){
        text1.setTextColor(ContextCompat.getColor(context,R.color.tv_color));
        text2.setTextColor(ContextCompat.getColor(context,R.color.tv_color));
        text3.setTextColor(ContextCompat.getColor(context,R.color.tv_color));
        text4.setTextColor(ContextCompat.getColor(context,R.color.tv_color));
        Drawable drawable= ContextCompat.getDrawable(context,R.drawable.ic_index_s);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text1.setCompoundDrawables(null, null, drawable, null);
        text2.setCompoundDrawables(null, null, drawable, null);
        text3.setCompoundDrawables(null, null, drawable, null);
        text4.setCompoundDrawables(null, null, drawable, null);
        findViewById(R.id.v_tab1).setVisibility(View.GONE);
        findViewById(R.id.v_tab2).setVisibility(View.GONE);
        findViewById(R.id.v_tab3).setVisibility(View.GONE);
        findViewById(R.id.v_tab4).setVisibility(View.GONE);

    }

    @Override
    public void responseError(String result, String tag,String status) {
        super.responseError(result, tag,status);
        // getNetType gives 0 unless the connection failed or timed out; only then does the
        // empty-state text show the network error message.
        // finishLoading(false,false) stops further paging.
        isNet=getNetType(status)==0;
        // The notice appears only when the adapter is empty, so a failed later page keeps earlier
        // rows visible.
        showNoData();
        pull.setOnRefreshComplete();
        pull.onFinishLoading(false,false);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // A reply arrived, so an empty list is reported as no results rather than a network error.
        isNet=true;
        if (tag.equals(tagArea)){
            getArea(result);
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_area", result);
        }
        else if (tag.equals(tagMall)){
            getMall(result);
        }
        else if (tag.equals(tagList)){
           List<RentingParam> list= GsonUtils.fromJson(result,new TypeToken<List<RentingParam>>(){}.getType());
            // Page 1 means a new search or refresh, so old rows are dropped; later pages append.
            if (request.getPageNo()==1)
                mList.clear();
            mList.addAll(list);
            adapter.notifyDataSetChanged();
            pull.setOnRefreshComplete();
            // Treats 20 rows as a full page: holding fewer than pageNo × 20 rows means the last
            // page was short and paging stops. Example: page 2 with 35 rows gives 40 > 35, so no
            // more; page 2 with 40 rows keeps paging on.
            if (request.getPageNo()*20>mList.size())
            pull.onFinishLoading(false,false);
            else
                pull.onFinishLoading(true,false);
            showNoData();
        }

    }

    ChooseHousingPopupWindow.OnClick onClick=new ChooseHousingPopupWindow.OnClick() {

        @Override
        public void dismiss() {
            cleanTabTextColor();
        }


        @Override
        public void back(String name, int type, String id) {
            // Only an area choice (type 1) relabels its tab; other choices change no tab label.
            if (type==1)
                text1.setText(name);
            request.setPageNo(1);
            // Clearing id drops the filter taken from the launch params, and page 1 restarts the
            // result list.
            request.setId(0);
            request(tagList,true);
        }
    };

    /**
     * Stores the district and fetches its mall list; the reply reaches the popup through getMall.
     */
    public void getChildArea(String district){
        this.district=district;
        request(tagMall,false);
    }

    void showNoData(){
        // Uses isNet from the latest response or responseError to choose between the network-error
        // and no-results texts.
        if (adapter.getItemCount()==0) {
            mNotice.setVisibility(View.VISIBLE);
            mNotice.setText(!isNet?"网络出现错误":"暂未搜索到数据");
        }
        else
            mNotice.setVisibility(View.GONE);
    }

    public void request(String tag,boolean isShow){
        String url=null;
        Map<String, Object> values =new HashMap<>();
        if (tag.equals(tagArea)){
            // Cached area data is parsed into the popup here and url stays null, so no request is
            // sent.
            String areaData = SharedPreferencesUtil.getData("tag_area", "").toString();
            if(CommonUtil.isEmpty(areaData)) {
                url = Constants.WEB_SHOP_SUBREGION;
                values.put("parentId", "321");
            }else {
                getArea(areaData);
            }
        }
        else if (tag.equals(tagMall)){
            url = Constants.WEB_SHOP_AREA;
            values.put("typeCode",1);
            values.put("district",district);
        }
        else {
            url = Constants.WEB_HOUSE_LIST;
            // The search text is copied into request before getMap, so every listing query, paging
            // included, uses whatever the field holds at that moment.
            request.setKeywords(input.getText().toString());
            values =request.getMap();
        }

        if (!CommonUtil.isEmpty(url))
            requestMap(isShow,url,tag,values);
    }

    void getArea(String result){
        // Parses a JSON array into AreaModel items for the popup; getMall does the same with
        // MallModel.
        List<AreaModel> list= GsonUtils.fromJson(result,new TypeToken<List<AreaModel>>(){}.getType());
        popupWindow.setDateArea(list);
    }
    void getMall(String result){
        List<MallModel> list= GsonUtils.fromJson(result,new TypeToken<List<MallModel>>(){}.getType());
        popupWindow.setDateMall(list);
    }
}
