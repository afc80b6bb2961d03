/*
 * Shows one shop's detail screen: a header with title, district and map, a pager of nearby malls,
 * and a paged, filterable shop list below. onCreate reads intent extras, builds the views and
 * fires the banner, mall, category and history requests; every request goes through request() and
 * every reply comes back through response() or responseError(), routed by tag string. The shop
 * list is first loaded only after the mall lookup finishes, successfully or not. Filter menus,
 * list paging and map markers all share the ShopListRequest, pageNo, mList and the isViewPager
 * flag.
 */
package com.galretix.custom.ui.activity.shop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.MallListModel;
import com.galretix.custom.model.ShopListRequest;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.shop.adapter.MallInfoMallsAdapter;
import com.galretix.custom.ui.activity.shop.adapter.MallShopsAdapter;
import com.galretix.custom.ui.view.ChooseMenuPopupWindow;
import com.galretix.custom.ui.view.MyPager;
import com.galretix.custom.ui.view.pull.PullToRefreshBase;
import com.galretix.custom.ui.view.pull.PullToRefreshListView;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.SensorEventHelper;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.map.AMapUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallInfoShopActivity extends
        BaseActivity implements View.OnClickListener {

    @Bind(R.id.mall_info_pull)
    PullToRefreshListView pull;
    /**
     * Adapter over mList; getList refills mList and then notifies this adapter.
     */
    MallShopsAdapter adapter;
    List<ShopModel> mList = new ArrayList<>();
    /**
     * One-based page index shared by the pull listeners and setPageNo; getList reads it to decide
     * whether to clear the list and whether more pages may exist.
     */
    int pageNo = 1;
    @Bind(R.id.nt_rela)
    View rela;
    @Bind(R.id.iv_left)
    ImageView left;
    @Bind(R.id.tv_title_center)
    TextView title;
    String name;
    String id;
    String info;
    View header;
    TextView mTitle;
    TextView mInfo;
    @Bind(R.id.mi_text1)
    TextView texts1;
    @Bind(R.id.mi_text2)
    TextView texts2;
    @Bind(R.id.mi_text3)
    TextView texts3;
    @Bind(R.id.mi_lins)
    View lins;
    View linsHead;
    TextView text1;
    TextView text2;
    TextView text3;
    /**接口请求标识*/
    final String tagCat = "tagCat";
    final String tagList = "tagList";
    final String tagImg = "tagImg";
    final String tagHistory = "tagHistory";
    final String tagMalls = "tagMalls";
    /**
     * Holds the shop-list query (position, shop name and ID, page and filters); created in
     * initView and reused by every list request and by the filter popup.
     */
    public ShopListRequest request;
    @Bind(R.id.mall_info_line)
    View line;
    /**
     * Remembers the last name picked in each filter menu, keyed by the menu type as a string ("2",
     * "3", "4"), so showMenu can pass the current choice back to the popup.
     */
    private Map<String, String> chooseItemMap = new HashMap<String, String>();
    ChooseMenuPopupWindow popupWindow;
    public AMap aMap;
    MapView mMapView;
    /**
     * Zoom level used for every camera move in this screen.
     */
    public float zoomPosition = 15;
    public SensorEventHelper mSensorHelper;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * initView must run before the requests because request() uses the ShopListRequest and, with
     * cached categories, calls getCat synchronously, which needs the popup built in initView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_info_shop);
        ButterKnife.bind(this);
        name = getIntent().getStringExtra("params");
        id = getIntent().getStringExtra("params1");
        info = getIntent().getStringExtra("params2");
        // When no ID extra was passed but the name extra is a JSON object, the name, ID and
        // district are all taken from that object instead.
        if (TextUtils.isEmpty(id)
                && (!TextUtils.isEmpty(name) && name.startsWith("{"))) {
            JSONObject jo = JsonUtil.getJsonObject(name);
            name = jo.optString("name");
            id = jo.optString("id");
            info = jo.optString("district");
        }
        initView(savedInstanceState);
        request(tagImg,false);
        // Only the mall request shows a progress indicator; its reply or error goes on to trigger
        // the first shop-list load.
        request(tagMalls,true);
        request(tagCat,false);
        request(tagHistory, false);
    }

    @SuppressWarnings("deprecation")
    void initView(Bundle savedInstanceState) {
        rela.setBackgroundColor(Color.TRANSPARENT);
        title.setText(name);
        findViewById(R.id.btn_left).setOnClickListener(this);
        // The header is inflated separately and added to the list as a header view, so it scrolls
        // with the shops.
        header = View.inflate(context, R.layout.layout_mall_header, null);
        mMapView=(MapView)findViewById(R.id.lmh_map);
        // MapView needs its lifecycle forwarded; onCreate here pairs with mMapView.onDestroy in
        // onDestroy.
        mMapView.onCreate(savedInstanceState);
        mTitle = (TextView) header.findViewById(R.id.lmh_title);
        mInfo = (TextView) header.findViewById(R.id.lmh_info);
        text1 = (TextView) header.findViewById(R.id.lmh_text1);
        text2 = (TextView) header.findViewById(R.id.lmh_text2);
        text3 = (TextView) header.findViewById(R.id.lmh_text3);
        linsHead= header.findViewById(R.id.lmh_lins);
        mTitle.setText(name);
        mInfo.setText(info);
        adapter = new MallShopsAdapter(context, mList);
        pull.setAdapter(adapter);
        pull.getListView().addHeaderView(header);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // A pull-down restarts at page 1 so getList will clear the old rows before adding new
            // ones.
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                request.setPageNo(pageNo);
                request(tagList, false);
            }

            // Pull-up asks for the next page; getList appends it and decides whether further
            // loading stays enabled.
            @Override
            public void onPullUpToLoadMore(
                    PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                request.setPageNo(pageNo);
                request(tagList, false);
            }
        });
        // Load-more stays off until getList sees a full page.
        pull.setScrollLoadEnabled(false);
        adapter.setOnItemClick(new MallShopsAdapter.OnItemClick() {

            @Override
            public void onback(int position) {
                // Shops with category "1" open the FILE_WEB_SHOP page and all others open
                // FILE_WEB_SHOPPING; the URL is base + shopId + "/" + the name converted by
                // CommonUtil.cnToUnicode, and the distance is passed through CommonUtil.getKM.
                if ("1".equals(mList.get(position).catId)) {
                    ActivityToActivity.toActivity(context, 10002,
                            Constants.FILE_WEB_SHOP + mList.get(position).shopId
                                    + "/"
                                    + CommonUtil.cnToUnicode(mList.get(position).name),
                            CommonUtil.getKM(mList.get(position).distance));
                } else {
                    ActivityToActivity.toActivity(context,
                            10002, Constants.FILE_WEB_SHOPPING
                                    + mList.get(position).shopId + "/"
                                    + CommonUtil.cnToUnicode(mList.get(position).name),
                            CommonUtil.getKM(mList.get(position).distance));
                }
            }
        });
        // The list query is centred on Constants.Location.lat/lng, while the mall request uses
        // nowLat/nowLng.
        request = new ShopListRequest(Constants.Location.lat,
                Constants.Location.lng);
        request.setShopName(name);
        request.setShopId(CommonUtil.getInteger(id));
        // The popup receives the same request object, so filter choices made in it act on the
        // query used by request(tagList).
        popupWindow = new ChooseMenuPopupWindow(this, request);
        popupWindow.setOnClick(onClick);
        findViewById(R.id.mi_tab1).setOnClickListener(this);
        findViewById(R.id.mi_tab2).setOnClickListener(this);
        findViewById(R.id.mi_tab3).setOnClickListener(this);
        // The header tabs and the sticky tabs above the list share one handler, so both sets open
        // the same menus.
        header.findViewById(R.id.lmh_tab1).setOnClickListener(this);
        header.findViewById(R.id.lmh_tab2).setOnClickListener(this);
        header.findViewById(R.id.lmh_tab3).setOnClickListener(this);
        // The sticky tab bar and its divider start hidden and appear only after the header scrolls
        // far enough.
        lins.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        pull.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The header is the list's first item, so only while it is visible can its offset
                // drive the fade; otherwise the bar is shown in its solid state.
                if (firstVisibleItem == 0) {
                    View v = header;
                    // getTop is zero or negative as the header scrolls up, so negating it gives
                    // the scrolled distance in pixels.
                    int vTop = -header.getTop();
                    if (v != null && vTop >= 0) {
                        // The title bar fades from transparent to white and the title text toward
                        // #333333 as the scroll distance grows; see changeColor for the alpha
                        // mapping.
                        String color = changeColor(Math.abs(vTop), "ffffff");
                        rela.setBackgroundColor(Color.parseColor(color));
                        title.setTextColor(Color.parseColor(changeColor(Math.abs(vTop), "333333")));
                        // Threshold for showing the sticky tabs is 210dp when the mall pager is
                        // hidden and 300dp when it is shown.
                        int top = DisplayUtil.dip2px(context, isViewPager?210:300);
                        // Below the threshold the sticky tabs are hidden; at or past it setNormal
                        // shows them.
                        if (top - vTop > 0) {
                            if (lins.getVisibility() != View.GONE) {
                                lins.setVisibility(View.GONE);
                                line.setVisibility(View.GONE);
                            }
                        } else {
                            setNormal();
                        }
                    } else {
                        setNormal();
                    }
                } else {
                    setNormal();
                }
            }
        });
        initMap();
    }

    /**
     * Registers the sensor listener and turns off the map's location button, tilt, scale and zoom
     * controls; must run after mMapView.onCreate so getMap has a map to return.
     */
    void initMap(){
        mSensorHelper = new SensorEventHelper(MallInfoShopActivity.this);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }

        aMap = mMapView.getMap();
        UiSettings settings=aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);
    }


    @Override
    public void rightNavClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSensorHelper.unRegisterSensorListener();
        mMapView.onDestroy();
    }

    /**
     * Builds the URL and parameters for the given tag and sends them with requestMap; a tag that
     * leaves the URL null sends nothing.
     */
    public void request(String tag, boolean isShow) {
        String url = null;
        Map<String, Object> values = new HashMap<>();
        if (tag.equals(tagCat)) {
            // Categories are cached under "tag_cat"; when cached they are parsed locally and no
            // request is made.
            String catData=SharedPreferencesUtil.getData("tag_cat","").toString();
            if(CommonUtil.isEmpty(catData)) {
                url = Constants.WEB_SHOP_CAT;
            }else{
               getCat(catData);
            }
        } else if (tag.equals(tagList)) {
            url = Constants.WEB_MALL_SHOP_LIST;
            values = request.getMap();
        } else if (tag.equals(tagImg)) {
            url = Constants.WEB_SHOP_IMG_LIST;
            values.put("type", "banner");
            values.put("shopId", id);
        } else if (tag.equals(tagHistory)) {
            UserInfo userInfo = UserInfo.getUserInfo(context);
            // History is only recorded for a logged-in user.
            if (!userInfo.isLogin) {
                return;
            }
            url = Constants.WEB_SHOP_RECORD;
            values.put("type", 2);
            values.put("shopId", id);
        }else if(tag.equals(tagMalls)){
            url= Constants.WEB_AREA_MALLS;
            values.put("latitude", Constants.Location.nowLat);
            values.put("longitude", Constants.Location.nowLng);
            values.put("shopId", id);
        }
        if (!CommonUtil.isEmpty(url)) {
            requestMap(isShow, url, tag, values);
        }
    }

    @Override
    public void response(String result, String msg, String tag) {
        if (tag.equals(tagCat)) {
            getCat(result);
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_cat",result);
        } else if (tag.equals(tagList)) {
            getList(result);
        } else if (tag.equals(tagImg)) {
            // Only the first element of the banner array is used; it is passed with the key "url"
            // to GsonUtils.fromJson, and that result goes to getBanner.
            JSONArray ja = JsonUtil.getJsonArray(result);
            if (ja != null && ja.length() > 0) {
                getBanner(GsonUtils.fromJson(ja.optString(0).toString(),
                        "url"));
            }
        }else if(tag.equals(tagMalls)){
            List<MallListModel> list = GsonUtils.fromJson(result,
                    new TypeToken<List<MallListModel>>() {
                    }.getType());
            // A null parse becomes an empty list, which is handled like having no malls.
            setViewPagerDate(list==null?new ArrayList<>():list);
        }
    }

    @Override
    public void responseError(String result, String tag) {
        super.responseError(result, tag);
        if (tag.equals(tagList)) {
            pull.doComplete();
        }else if(tag.equals(tagMalls)){
            isViewPager=true;
            request(tagList,true);
            header.findViewById(R.id.lmh_rv).setVisibility(isViewPager?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Resets paging to the given page, keeping the field and the request in step, and reloads the
     * list.
     */
    void setPageNo(int pageNo,boolean isShow) {
        this.pageNo=pageNo;
        request.setPageNo(pageNo);
        request(tagList, isShow);
    }

    /**
     * Solid state of the title bar: white background, dark title, sticky tabs and divider shown.
     */
    void setNormal() {
        rela.setBackgroundColor(Color.WHITE);
        title.setTextColor(Color.parseColor("#333333"));
        if (lins.getVisibility() != View.VISIBLE) {
            lins.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a scroll distance to an #AARRGGBB string whose alpha rises with distance and whose RGB
     * is the given color. Example: size 30 gives 30/3+1 = 11, hex "b", so "bffffff", padded to
     * "0bffffff", returning "#0bffffff"; size 0 gives "#00ffffff", fully transparent.
     */
    String changeColor(int size, String color) {
        String s;
        // Below 762 the alpha is size/3+1, at most 761/3+1 = 254 (fe); from 762 on it is fixed at
        // ff.
        if (size < 762) {
            s = (size == 0 ? "00" : Integer.toHexString(size / 3 + 1)) + color;
        } else {
            s = "ff" + color;
        }
        // Alphas below 16 give a single hex digit, so a leading 0 restores the 8-digit form that
        // Color.parseColor needs.
        return "#" + (s.length() < 8 ? 0 + s : s);
    }

    void setAdapter(List<String> list) {

    }

    /**
     * Fills the header pager with nearby malls, plots them on the map, and then requests the shop
     * list with progress shown.
     */
    void setViewPagerDate(List<MallListModel> list){
        MyPager viewPager = (MyPager) header.findViewById(R.id.lmh_rv);
        // isViewPager is true when there are no malls, meaning the pager is hidden; addMarker and
        // the scroll threshold read it.
        isViewPager=list.size()==0;
        viewPager.setVisibility(isViewPager ? View.GONE:View.VISIBLE);
        if(!isViewPager) {
            viewPager.setadapter(new MallInfoMallsAdapter(context, list));
            viewPager.setPoint(context, 0,  list.size());
            viewPager.setPointPadding(0,0,0,0);
            addMarker(list);
            // Turning to a page recentres the map on that mall at zoomPosition.
            viewPager.setOnPageSelected(new MyPager.onPageSelected() {
                @Override
                public void pager(int pagerNo) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(CommonUtil.getDouble(list.get(pagerNo).latitude),
                                    CommonUtil.getDouble(list.get(pagerNo).longitude))),
                            zoomPosition));
                }
            });
        }
        request(tagList,true);
    }

    /**
     * Parses a page of shops; page 1 replaces mList, later pages append, and a null parse adds
     * nothing.
     */
    void getList(String result) {
        List<ShopModel> list = GsonUtils.fromJson(result,
                new TypeToken<List<ShopModel>>() {
                }.getType());
        if (pageNo == 1) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        adapter.notifyDataSetChanged();
        pull.doComplete();
        // Fewer rows than pageNo*20 means the last page was short, so load-more is turned off.
        // Example: page 1 with 20 rows gives 20 > 20 false, so load-more stays on; 15 rows
        // disables it.
        if (pageNo * 20 > mList.size()) {
            pull.setScrollLoadEnabled(false);
        } else {
            pull.setScrollLoadEnabled(true);
        }
        // With an empty mall list, addMarker plots the shops only when the mall pager is hidden.
        addMarker(new ArrayList<>());
    }

    /**
     * Mall positions take priority: if any malls are given, the map is cleared and shows them
     * centred on the first; otherwise shops are plotted, centred on the first shop, but only when
     * the pager is hidden. With both lists empty the map is left untouched.
     */
    void addMarker(List<MallListModel> list){
        if(list.size()>0||mList.size()>0){
            if(list.size()>0){
                aMap.clear();
                for(MallListModel cm:list){
                    marker(CommonUtil.getDouble(cm.latitude),CommonUtil.getDouble(cm.longitude));
                }
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(CommonUtil.getDouble(list.get(0).latitude),
                                CommonUtil.getDouble(list.get(0).longitude))),
                        zoomPosition));
            }else if(mList.size()>0&&isViewPager){
                aMap.clear();
                for(ShopModel cm:mList){
                    marker(CommonUtil.getDouble(cm.latitude),CommonUtil.getDouble(cm.longitude));
                }
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(CommonUtil.getDouble(mList.get(0).latitude),
                                CommonUtil.getDouble(mList.get(0).longitude))),
                        zoomPosition));
            }
        }
    }

    /**
     * Adds one red marker at the given position, centred on the point by the 0.5/0.5 anchor; the
     * icon bitmap is decoded again on each call.
     */
    void marker(double lat,double lon){
        Bitmap bMap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_location_red);
        BitmapDescriptor des=BitmapDescriptorFactory.fromBitmap(bMap);
        MarkerOptions options= new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f,0.5f);
        LatLng latLng=new LatLng(lat,lon);
        options.position(latLng);
        options.title("-1");
        aMap.addMarker(options);
    }

    /**
     * Parses the result as a JSON array of strings and hands it to setAdapter.
     */
    void getBanner(String result) {
        List<String> list = GsonUtils.fromJson(result,
                new TypeToken<List<String>>() {
                }.getType());
        setAdapter(list);
    }

    /**
     * Hands the parsed category list to the filter popup; called from a network reply or from the
     * cached copy in request().
     */
    void getCat(String result) {
        List<CatModel> list = GsonUtils.fromJson(result,
                new TypeToken<List<CatModel>>() {
                }.getType());
        popupWindow.setDateCat(list);
    }

    ChooseMenuPopupWindow.OnClick onClick = new ChooseMenuPopupWindow.OnClick() {

        @Override
        public void dismiss() {

        }

        // Records the pick for its menu type, mirrors it into both the header tab label and the
        // sticky tab label for types 2 and 3, and for type 4 hands the shared request to the
        // popup; every pick reloads from page 1 with progress shown.
        @Override
        public void back(String name, int type, String id) {
            chooseItemMap.put(type + "", name);
            if (type == 2) {
                text1.setText(name);
                texts1.setText(name);
            } else if (type == 3) {
                text2.setText(name);
                texts2.setText(name);
            } else if (type == 4) {
                popupWindow.getRequest(request);
            }
            setPageNo(1, true);
        }
    };

    /**
     * True when the mall pager is hidden; set from the mall reply or its error.
     */
    boolean isViewPager=false;

    /**
     * Anchors the popup under the sticky bar's divider when the sticky tabs are visible, and under
     * the header otherwise, and passes the current choice for that menu type.
     */
    void showMenu(int type) {
        if (lins.getVisibility() == View.VISIBLE) {
            popupWindow.show(findViewById(R.id.mall_info_line), type,
                    chooseItemMap.get(type + ""),"mallInfo");
        } else {
            popupWindow.show(header, type, chooseItemMap.get(type + ""),"mallInfo");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            default:
                break;
        }

    }

}
