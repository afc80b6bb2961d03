/*
 * Shows one mall: a header with its name, description and a banner pager, then a list of its shops
 * that can be filtered from a drop-down menu. onCreate starts three requests, for banner images,
 * shops and shop categories, and response routes each result by its tag. Choices made in
 * ChooseMenuPopupWindow are recorded in the shared ShopListRequest, whose map becomes the shop
 * list query. While the list scrolls, the top bar fades between transparent and white, and a
 * pinned copy of the filter tabs shows once the header has moved near the top.
 */
package com.galretix.custom.ui.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.ShopListRequest;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.ui.activity.shop.adapter.BannerAdapter;
import com.galretix.custom.ui.activity.shop.adapter.ShopListnewAdapter;
import com.galretix.custom.ui.view.ChooseMenuPopupWindow;
import com.galretix.custom.ui.view.MyPager;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.pull.DividerItemDecoration;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MallInfoActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.pull)
    PullToRefreshRecyclerView pull;
    @Bind(R.id.nt_rela)
    View rela;
    @Bind(R.id.iv_left)
    ImageView left;
    @Bind(R.id.tv_title_center)
    TextView title;
    @Bind(R.id.mi_lins)
    View lins;
    @Bind(R.id.mall_info_line)
    View line;
    @Bind(R.id.mi_text1)
    TextView texts1;
    @Bind(R.id.mi_text2)
    TextView texts2;
    @Bind(R.id.mi_text3)
    TextView texts3;

    String info,name,id;
    List<ShopModel> mList=new ArrayList<>();
    int pageNo=1;

    public ShopListRequest request;
    MyPager pagerView;
    ShopListnewAdapter adapter;

    /**
     * Tags pair each request with its response and error handling.
     */
    final String tagCat="tagCat";
    final String tagList="tagList";
    final String tagImg="tagImg";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_info);
        ButterKnife.bind(this);
        // The extras carry the mall name, its id and its description, in that order.
        name=getIntent().getStringExtra("params");
        id=getIntent().getStringExtra("params1");
        info=getIntent().getStringExtra("params2");
        initView();
        // initView must run first, because the list request reads the ShopListRequest built there
        // and category results go to the popup it creates.
        request(tagImg,false);
        request(tagList,true);
        request(tagCat,false);
    }
    View header;
    void initView(){
        // Fully transparent, so the bar starts see-through over the header.
        rela.setBackgroundColor(Color.TRANSPARENT);
        title.setText(name);
        findViewById(R.id.btn_left).setOnClickListener(this);
        // The header is inflated without a parent and only later added to the list as its header
        // view.
        header=  View.inflate(context,R.layout.layout_mall_header,null);
        mTitle=(TextView)header.findViewById(R.id.lmh_title);
        mInfo=(TextView)header.findViewById(R.id.lmh_info);
        text1 =(TextView)header.findViewById(R.id.lmh_text1);
        text2 =(TextView)header.findViewById(R.id.lmh_text2);
        text3 =(TextView)header.findViewById(R.id.lmh_text3);
        linsHead =header.findViewById(R.id.lmh_lins);
        pagerView =(MyPager)header.findViewById(R.id.lmh_rv);
        pull.setSwipeEnable(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        pull.setLayoutManager(mLayoutManager);
        pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page one, so getList clears the old shops before adding the
                // new ones.
                pageNo=1;
                request(tagList,false);
            }
        });
        mTitle.setText(name);
        mInfo.setText(info);
        pull.getRecyclerView().addItemDecoration(new DividerItemDecoration(context, 1));
        adapter=new ShopListnewAdapter(context,mList);
        pull.setAdapter(adapter);
        pull.setOnLoadMoreComplete();
        adapter.setOnItemClick(new ShopListnewAdapter.OnItemClick() {
            @Override
            public void onback(int p) {
                if("1".equals(mList.get(p).catId)){
                    ActivityToActivity.toActivity(context,10002,Constants.FILE_WEB_SHOP+mList.get(p).shopId+"/"+ CommonUtil.cnToUnicode(mList.get(p).name),CommonUtil.getKM(mList.get(p).distance));

                } else {
                    ActivityToActivity.toActivity(context,10002,Constants.FILE_WEB_SHOPPING+mList.get(p).shopId+"/"+ CommonUtil.cnToUnicode(mList.get(p).name),CommonUtil.getKM(mList.get(p).distance));
                }
            }
        });
        pull.addHeaderView(header);
        // The popup keeps this same request object, so filters it writes show up in the next list
        // query.
        request = new ShopListRequest(Constants.Location.lat, Constants.Location.lng);
        request.setShopName(name);
        request.setShopId(CommonUtil.getInteger(id));
        popupWindow = new ChooseMenuPopupWindow(this, request);
        popupWindow.setOnClick(onClick);
        pull.addOnScrollListener(new PullToRefreshRecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScroll(RecyclerView recyclerView
                    , int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The fade runs only while the header is the first visible item and its top lies
                // below the list's top edge; every other position falls back to setNormal.
                if (firstVisibleItem == 0) {
                   View v= recyclerView.getChildAt(0);
                    if(v!=null&&v.getTop()>0){
                        // Alpha comes from how far the header top is from its full height. With a
                        // header 600 tall and a top of 100, h is 500, giving 500 / 3 + 1 = 167,
                        // which is a7, so the colour is #a7ffffff.
                        String color=changeColor(Math.abs(v.getTop()- header.getHeight()),"ffffff");
                        rela.setBackgroundColor(Color.parseColor(color));
                        String end="333333";
                        String color2=changeColor(Math.abs(v.getTop()- header.getHeight()),end);
                        title.setTextColor(Color.parseColor(color2));


                        // The pinned tabs and their divider are hidden while the header top sits
                        // more than 100dp down; nearer than that, setNormal shows them.
                        int h=DisplayUtil.dip2px(context,100);
                        if(v.getTop()-h>0){
                            if(lins.getVisibility()!=View.GONE){
                                lins.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            }
                        } else{
                            setNormal();
                        }
                    }else{
                        setNormal();
                    }
                }else {
                    setNormal();
                }
            }
        });
        findViewById(R.id.mi_tab1).setOnClickListener(this);
        findViewById(R.id.mi_tab2).setOnClickListener(this);
        findViewById(R.id.mi_tab3).setOnClickListener(this);

        header.findViewById(R.id.lmh_tab1).setOnClickListener(this);
        header.findViewById(R.id.lmh_tab2).setOnClickListener(this);
        header.findViewById(R.id.lmh_tab3).setOnClickListener(this);

        // The pinned tabs start hidden because the header's own tabs are visible at first.
        lins.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    /**
     * Restores the opaque white bar with dark title text and makes sure the pinned tabs and
     * divider are shown.
     */
    void setNormal(){
        rela.setBackgroundColor(Color.WHITE);
        title.setTextColor(Color.parseColor("#333333"));
        if(lins.getVisibility()!=View.VISIBLE){
            lins.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }
    // Builds "#AARRGGBB" for the given RGB hex, with alpha derived from the scroll offset
    String changeColor(int h,String c){
        String start=c;
        // Below 762 the alpha is h / 3 + 1, at most 761 / 3 + 1 = 254, or fe. An h of 0 gives 00,
        // and from 762 up the alpha is ff.
        if(h<510+252){
            String end = h==0?"00":Integer.toHexString(h/3 + 1);//转换为16进制
            start = end + c;
        }else{
            start = "ff"+c;
        }
        // Pads an alpha of one hex digit: h = 30 gives 11, which is b, so bffffff becomes
        // 0bffffff.
        if(start.length()<8){
            start="0"+start;
        }
        return "#"+start;
    }
    TextView mTitle,mInfo,text1,text2,text3;
    View linsHead;
    /**
     * The banner pager gets one page per URL and an indicator starting at index 0.
     */
    void setAdapter(List<String> list){
        pagerView.setadapter(new BannerAdapter(context,list));
        pagerView.setPoint(context,0,list.size());

    }
    @Override
    public void rightNavClick() {

    }
    ChooseMenuPopupWindow popupWindow;

    ChooseMenuPopupWindow.OnClick onClick=new ChooseMenuPopupWindow.OnClick() {
        @Override
        public void back(String ss, int s, String id) {
            // The chosen label is stored under its menu type so showMenu can reopen that menu with
            // it preselected. Types 2 and 3 update both the header tab and the pinned tab label,
            // and type 4 has the popup write into the shared request.
            chooseItemMap.put(s+"",ss);
            if(s==2){
                text1.setText(ss);
                texts1.setText(ss);
            }else  if (s==3){
                text2.setText(ss);
                texts2.setText(ss);
            }else  if (s==4){
                popupWindow.getRequest(request);
            }
            // Any choice reloads the shop list with the updated request.
            request(tagList,true);
        }

        @Override
        public void dismiss() {

        }
    };

    void showMenu(final int type){
        // The menu drops below the pinned divider when the pinned tabs are shown, and below the
        // header otherwise.
        if(lins.getVisibility()==View.VISIBLE){
            popupWindow.show(findViewById(R.id.mall_info_line),type,chooseItemMap.get(""+type),"mallInfo");
        }else{
            popupWindow.show(header,type,chooseItemMap.get(""+type),"mallInfo");
        }
    }
    /**
     * Keys are the menu types 2, 3 and 4 as strings.
     */
    private Map<String,String> chooseItemMap=new HashMap<>();

    public  void request(String tag,boolean isLoad){
        String url=null;
        Map<String,Object> values=new HashMap<>();
        if(tag.equals(tagCat)){
            // Categories cached under tag_cat are parsed locally with no network call, because url
            // stays null; only an empty cache fetches them.
            String data= SharedPreferencesUtil.getData("tag_cat","").toString();
            if(CommonUtil.isEmpty(data)){
                url= Constants.WEB_SHOP_CAT;
            }else{
                getCat(data);
            }
        }else  if(tag.equals(tagList)){
            url= Constants.WEB_MALL_SHOP_LIST;
            // The query map comes entirely from the shared request, replacing the empty map.
            values=request.getMap();
        }else  if(tag.equals(tagImg)){
            url= Constants.WEB_SHOP_IMG_LIST;
            values.put("type","banner");
            values.put("shopId",id);
        }
        if(!CommonUtil.isEmpty(url)){
            requestMap(isLoad,url,tag,values);
        }
    }

    @Override
    public void response(String result, String msg, String tag) {
        if(tag.equals(tagCat)){
            getCat(result);
            SharedPreferencesUtil.getInstance(context);

            // The raw category JSON is cached so later visits skip the category request.
            SharedPreferencesUtil.saveData("tag_cat",result);

        }else  if(tag.equals(tagList)){
            getList(result);
        }else  if(tag.equals(tagImg)){

            // Only the first element's url value is used, and getBanner parses it as a list of
            // image URLs; an empty or unreadable array leaves the pager untouched.
            JSONArray ja= JsonUtil.getJsonArray(result);
            if(ja!=null&&ja.length()>0){
                getBanner(GsonUtils.fromJson(ja.optString(0).toString(),"url"));
            }
        }
    }

    @Override
    public void responseError(String error, String tag) {
        // A failed list load stops the refresh spinner and leaves load-more enabled.
        super.responseError(error, tag);
        if(tag.equals(tagList)){
            pull.setOnRefreshComplete();
            pull.onFinishLoading(true, false);
        }
    }

    void getList(String result){
        List<ShopModel> list= GsonUtils.fromJson(result,new TypeToken<List<ShopModel>>(){}.getType());
        if(pageNo==1){
            mList.clear();
        }
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        pull.setOnRefreshComplete();
        // Same end test as one full page of twenty: page 1 with 12 shops gives 20 > 12, so no
        // further page is expected.
        if (pageNo*20>mList.size()) {
            pull.onFinishLoading(false, false);
        } else {
            pull.onFinishLoading(true, false);
        }
    }
    void getBanner(String result){
        List<String> list= GsonUtils.fromJson(result,new TypeToken<List<String>>(){}.getType());
        setAdapter(list);
    }
    void getCat(String result){
        List<CatModel> list= GsonUtils.fromJson(result,new TypeToken<List<CatModel>>(){}.getType());
        popupWindow.setDateCat(list);
    }
    @Override
    public void onClick(View v) {
        // Each pinned tab and its header twin open the same menu: types 2, 3 and 4.
        switch (v.getId()){
            case R.id.mi_tab1:
            case R.id.lmh_tab1:
                showMenu(2);
                break;
            case R.id.mi_tab2:
            case R.id.lmh_tab2:
                showMenu(3);
                break;
            case R.id.mi_tab3:
            case R.id.lmh_tab3:
                showMenu(4);
                break;
            case R.id.btn_left:
                onBackPressed();
                break;
        }
    }
}
