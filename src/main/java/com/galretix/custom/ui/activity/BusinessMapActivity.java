/*
 * Runs a map screen that shows either nearby shops or nearby red packets, switched by the
 * inherited isMoney flag. A horizontal RecyclerView carousel, the map markers and a bottom info
 * panel all follow one shared selection index. Each network call goes through request(tag).
 * request either reads a SharedPreferences cache or calls requestMap, and results come back to
 * response, which dispatches on the same tag. The first location fix, the search button, the
 * filter dialog and search-text events all reload data through the shared ShopListRequest.
 */
package com.galretix.custom.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.galretix.custom.R;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.MallMapModel;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.model.RedPacketModel;
import com.galretix.custom.model.ShopListRequest;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.shop.MapSearchActivity;
import com.galretix.custom.ui.adapter.MapImageAdapter;
import com.galretix.custom.ui.view.ChooseCatDialog;
import com.galretix.custom.ui.view.MapBottomData;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.AnimUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.event.EventHomeActivit;
import com.galretix.custom.util.event.IntentEvent;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessMapActivity extends MapActivity implements View.OnClickListener, LocationSource,
        AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    /**
     * Last name picked in the filter dialog, keyed by the dialog type "1" to "4". It is passed
     * back to showDialog so the dialog can show the current choice.
     */
    private Map<String, String> chooseItemMap = new HashMap<>();
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.iv_current_location)
    ImageView ivCurrentLocation;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.btn_search)
    Button btnSearch;
    @Bind(R.id.iv_plus)
    ImageView ivPlus;
    @Bind(R.id.iv_reduce)
    ImageView ivReduce;
    @Bind(R.id.tv_navigation)
    TextView tvNavigation;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @Bind(R.id.rl_tab)
    View tab;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.map_choose3)
    TextView text3;
    @Bind(R.id.map_choose2)
    TextView text2;
    @Bind(R.id.map_choose1)
    TextView text1;
    @Bind(R.id.iv_clean)
    ImageView iv_clean;
    @Bind(R.id.iv_map_type)
    ImageView iv_type;
    @Bind(R.id.iv_map_type2)
    ImageView iv_type2;
    @Bind(R.id.ll_condition_search)
    LinearLayout mLinSearch;
    @Bind(R.id.lin_search)
    LinearLayout mLinSearchText;
    /**
     * mBottom holds the bottom panel. adapter is replaced on every refresh by initRvAdapter.
     * dialog is the filter dialog, which holds the same request object.
     */
    MapBottomData mBottom;
    MapImageAdapter adapter;
    ChooseCatDialog dialog;
    /**
     * Shared query state, including position, district and keywords. It is changed by the search
     * button, by search events and by the filter dialog, then sent by tagList requests.
     */
    public ShopListRequest request;
    /**
     * Becomes true after the first location callback, so the initial data load runs only once.
     */
    boolean isLocation = false;
    /**
     * index is the selected position in the active list. x is the pixel distance the carousel must
     * scroll, and y is how far ScrollRunnable has scrolled so far.
     */
    int index, x, y;
    public String district = "", orderId = "";
    /**
     * Request tags. Each one selects both the URL and parameters in request and the branch taken
     * in response.
     */
    final String tagCat = "tagCat", tagArea = "tagArea", tagList = "tagList", tagMall = "tagMall", tagMallList = "tagMallList", tagPacket = "tagRedPacket",
            tagGetPacket = "tagGetPacket", tagPacketInfo = "tagPacketInfo";
    private LocationManager mLocationManager;
    private Broadcast mReceiver;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Scrolls the carousel in steps of at most 15px every 5ms until it has moved x pixels. Example
     * with x=50: setAnimPosition scrolls 15 and sets y=0. The runs then scroll 15 (y=15), 15
     * (y=30) and 5 (y=45), which totals 50. The next run reaches y=60 and stops.
     */
    Runnable ScrollRunnable = new Runnable() {
        @Override
        public void run() {
            y += 15;
            if (y < x) {
                rv.scrollBy(((x - y)) > 15 ? 15 : (x - y), 0);
                if (y >= x) {
                    Thread.currentThread().interrupt();
                } else {
                    mHandler.postDelayed(this, 5L);
                }
            }
        }
    };
    Handler mHandler = new Handler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBottom = new MapBottomData(findViewById(R.id.ia_click), context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        EventBus.getDefault().register(this);
        request = new ShopListRequest(Constants.Location.lat, Constants.Location.lng);
        dialog = new ChooseCatDialog(context, request);
        dialog.setOnClick(click);
        dialog.windowDeploy();
        initListener();
        initRvAdapter();
        initBroadcast();
        // Area and category lists come from the cache when one is stored. Otherwise they are
        // fetched without a progress indicator.
        request(tagArea, false);
        request(tagCat, false);
    }

    private void initListener() {
        findViewById(R.id.ls_map_line).setOnClickListener(this);
        ivCurrentLocation.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        rlSearch.setOnClickListener(this);
        iv_clean.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // The search screen opens only in shop mode.
                if (!isMoney) {
                    Intent intent = new Intent(context, MapSearchActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clean:
                tvSearch.setText("");
                break;
            case R.id.iv_current_location:
                zoomPosition = 18;
                initLoc();
                break;
            case R.id.iv_plus: {
                // Zoom rises to at most 21, because 20 plus 1 is the last increment allowed, and
                // never drops below 1.
                if (zoomPosition <= 20)
                    zoomPosition += 1;
                setzoomPosition();
                break;
            }
            case R.id.iv_reduce: {
                if (zoomPosition > 1)
                    zoomPosition -= 1;
                setzoomPosition();
                break;
            }
            // Resets the label and district, then searches around the current camera centre. Both
            // lists are requested, but only the one for the active mode shows progress.
            case R.id.btn_search: {
                text1.setText("附近");
                request.setDistrict("");
                LatLng lat = aMap.getCameraPosition().target;
                request.setLatitude(lat.latitude);
                request.setLongitude(lat.longitude);
                request(tagList, !isMoney);
                request(tagPacket, isMoney);
                break;
            }
            case R.id.ls_map_line: {
                // Starts navigation only after the bottom panel has a position. Name and address
                // come from the active list at index, or are empty when index is past its end.
                if (mBottom.getLatitude() != 0)
                    ActivityToActivity.toActivity(context, 20002, mBottom.getLatitude() + "", mBottom.getLongitude() + "",
                            isMoney ? index < mPacket.size() ? mPacket.get(index).name : "" : index < mDatas.size() ? mDatas.get(index).name : "",
                            isMoney ? index < mPacket.size() ? mPacket.get(index).address : "" : index < mDatas.size() ? mDatas.get(index).tradeAreaName : "");
                break;
            }
        }
    }

    @OnClick({R.id.map_choose1, R.id.map_choose2, R.id.map_choose3, R.id.map_choose4, R.id.ia_click,
            R.id.iv_map_type, R.id.iv_map_type2})
    void click(View v) {
        switch (v.getId()) {
            case R.id.map_choose1:
                dialog.showDialog(1, chooseItemMap.get("1"), "map");
                break;
            case R.id.map_choose2:
                dialog.showDialog(2, chooseItemMap.get("2"), "map");
                break;
            case R.id.map_choose3:
                dialog.showDialog(3, chooseItemMap.get("3"), "map");
                break;
            case R.id.map_choose4:
                dialog.showDialog(4, chooseItemMap.get("4"), "map");
                break;
            case R.id.iv_map_type2:
            case R.id.iv_map_type:
                startZAnim();
                break;
            case R.id.ia_click:
                // The bottom panel opens a shop only in shop mode. An empty list passes null,
                // which goShop ignores.
                if (!isMoney)
                    goShop(mDatas == null || mDatas.size() == 0 ? null : mDatas.get(index));
                break;
        }
    }

    /**
     * Flips the mode. When packets exist, the icon flip animation runs first and the views refresh
     * when it ends. Otherwise the refresh happens at once, and entering packet mode shows a
     * notice.
     */
    void startZAnim() {
        isMoney = !isMoney;
        if (hasPacket) {
            AnimUtil util = new AnimUtil(new AnimUtil.AnimEnd() {
                @Override
                public void end() {
                    setViewType();
                    saveData();
                }
            });
            util.reversal(isMoney ? iv_type : iv_type2, isMoney ? iv_type2 : iv_type);
        } else {
            setViewType();
            saveData();
            if (isMoney) mBottom.noticeDialog("您附近没有可领取的红包！", "去别的地方试试吧～");
        }
    }

    /**
     * Applies the current mode to the icons, the filter bars and the back button.
     */
    void setViewType() {
        iv_type.setVisibility(isMoney ? View.INVISIBLE : View.VISIBLE);
        iv_type2.setVisibility(isMoney ? View.VISIBLE : View.INVISIBLE);
        mLinSearch.setVisibility(isMoney ? View.INVISIBLE : View.VISIBLE);
        mLinSearchText.setVisibility(isMoney ? View.INVISIBLE : View.VISIBLE);
        ivBack.setImageResource(isMoney ? -1 : R.drawable.ic_left_back);
        ivBack.setBackgroundResource(isMoney ? R.drawable.ic_map_back : R.drawable.bg_white_left_big);
        // Shakes the packet icon whenever packets exist. Shaking stops only when there are no
        // packets and the screen is back in shop mode.
        if (hasPacket)
            AnimUtil.startShake(iv_type, isMoney ? 1 : 0);
        else if (!isMoney) AnimUtil.stopShake();
    }

    void saveData() {
        // Passing null keeps the stored list and only redraws the carousel and markers for the new
        // mode.
        if (isMoney) getPacket(null);
        else getList(null);
    }

    void goShop(ShopModel cm) {
        // Only type T001 navigates. catId "1" uses FILE_WEB_SHOP and any other catId uses
        // FILE_WEB_SHOPPING. The path is the shop id, then the name as unicode, with the formatted
        // distance added.
        if (cm != null) {
            if (cm.typeCode.equals("T001")) {
                if ("1".equals(cm.catId))
                    ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOP + cm.shopId + "/" +
                            CommonUtil.cnToUnicode(cm.name), CommonUtil.getKM(cm.distance));
                else
                    ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOPPING + cm.shopId + "/" +
                            CommonUtil.cnToUnicode(cm.name), CommonUtil.getKM(cm.distance));
            } else if (cm.typeCode.equals("T003")) {

            } else if (cm.typeCode.equals("T004")) {

            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        super.onLocationChanged(amapLocation);
        if (!isLocation) {
            request(tagList, !isMoney);
            request(tagPacket, isMoney);
        }
        isLocation = true;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        double latitude = target.latitude;
        double longitude = target.longitude;
        if (((Math.abs(lat - latitude) > 0.005) || (Math.abs(lng - longitude) > 0.005)) && isSearch) {
            lat = latitude;
            lng = longitude;
            btnSearch.setVisibility(View.VISIBLE);
        } else {
            isSearch = true;
        }
    }

    /**
     * Listens for location provider changes. It is unregistered in onDestroy.
     */
    private void initBroadcast() {
        mReceiver = new Broadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null && !TextUtils.isEmpty(marker.getTitle())) {
            // Keeps the previous index so the code can detect a repeat tap on the same marker.
            int x = index;
            index = CommonUtil.getInteger(marker.getTitle());
            LogUtils.e("onMarkerClick", index + "");
            int mall = index - 20000;
            if (index < mDatas.size() && index >= 0) {
                setMove(index);
            } else if (mall >= 0 && mall < mMallList.size()) {
                MallMapModel cm = mMallList.get(mall);
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_MARKET + cm.id + "/" +
                        CommonUtil.cnToUnicode(cm.name));
            }
            if (x == index && isMoney) {
                mBottom.setPacketId(index < mPacket.size() ? mPacket.get(index).id + "" : "");
                sleep();
            }
        }

        return super.onMarkerClick(marker);
    }

    void sleep() {
        // After 200ms, a logged-in user claims the packet if it is not already taken and its
        // distance is at most 800. The packet is marked as taken before the reply arrives. A user
        // who is not logged in is sent to screen 20001.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RedPacketModel cm = index < mPacket.size() ? mPacket.get(index) : new RedPacketModel();
                if (UserInfo.getUserInfo(context).isLogin) {
                    if (cm != null && cm.isHave)
                        mBottom.noticeDialogGo("红包已经领取过了", "亲，请在'我的红包'去查看");
                    else if (cm != null && cm.distance <= 800) {
                        request(tagGetPacket, true);
                        cm.isHave = true;
                        adapter.notifyDataSetChanged();
                    } else if (cm != null && cm.distance > 800)
                        mBottom.noticeDialog("您距离红包位置太远，请到附近领取", "");
                } else {
                    ActivityToActivity.toActivity(context, 20001, "");
                }
            }
        }, 200L);
    }

    /**
     * A row that is off screen is scrolled into view first. The animation is then posted so the
     * row has been laid out before setAnimPosition looks it up.
     */
    void setMove(final int index) {
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        if (index < first || index > last) {
            rv.scrollToPosition(index);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimPosition(index);
                }
            }, 1L);
        } else setAnimPosition(index);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new EventHomeActivit(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter is rebuilt because it receives isMoney when constructed. The old scroll listener
     * is removed first so that only one listener snaps the carousel when scrolling stops.
     */
    private void initRvAdapter() {
        MapImageAdapter.OnClickPosition click = new MapImageAdapter.OnClickPosition() {
            @Override
            public void back(int position) {
                setAnimPosition(position);
            }
        };
        adapter = new MapImageAdapter(context, isMoney, mPacket, mDatas, click);
        rv.setAdapter(adapter);
        rv.removeOnScrollListener(mScrollListener);
        rv.addOnScrollListener(mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startAnim();
                }
            }
        });
    }

    /**
     * Turns a tag into a URL and parameters. When the category or area cache has data, it is
     * parsed directly and url stays null, so no network call is made. An unknown tag also leaves
     * url null and does nothing.
     */
    public void request(String tag, boolean isShow) {
        String url = null;
        Map<String, Object> values = new HashMap<>();
        if (tag.equals(tagCat)) {
            String catData = SharedPreferencesUtil.getData("tag_cat", "").toString();
            if (CommonUtil.isEmpty(catData))
                url = Constants.WEB_SHOP_CAT;
            else getCat(catData);
        } else if (tag.equals(tagArea)) {
            String areaData = SharedPreferencesUtil.getData("tag_area", "").toString();
            if (CommonUtil.isEmpty(areaData)) {
                url = Constants.WEB_SHOP_SUBREGION;
                values.put("parentId", "321");
            } else getArea(areaData);
        } else if (tag.equals(tagList)) {
            url = Constants.WEB_SHOP_MAP_LIST;
            // The list search sends the full shared request, including keywords and district.
            values = request.getMap();
        } else if (tag.equals(tagMall)) {
            url = Constants.WEB_SHOP_AREA;
            values.put("district", district);
        } else if (tag.equals(tagMallList)) {
            url = Constants.WEB_MAP_MALL_LIST;
            values.put("typeCode", "T004");
        } else if (tag.equals(tagPacket)) {
            url = Constants.WEB_RED_PACKET;
            // Packets are searched using only the request's position, within a distance of 2000,
            // so keyword and district filters do not apply.
            values = new ShopListRequest(request.getLatitude(), request.getLongitude()).getMap();
            values.put("distance", 2000);
        } else if (tag.equals(tagGetPacket)) {
            url = Constants.WEB_GET_PACKET;
            values.put("id", mBottom.getPacketId());
        } else if (tag.equals(tagPacketInfo)) {
            url = Constants.WEB_PACKET_INFO;
            values.put("orderId", orderId);
        }
        if (!CommonUtil.isEmpty(url))
            requestMap(isShow, url, tag, values);
    }

    @Override
    public void response(String result, String msg, String tag) {
        if (tag.equals(tagCat)) {
            getCat(result);
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_cat", result);
        } else if (tag.equals(tagArea)) {
            getArea(result);
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("tag_area", result);
        } else if (tag.equals(tagMall))
            getMall(result);
        else if (tag.equals(tagList)) {
            // flag records whether packets exist nearby. startZAnim and setViewType read it.
            hasPacket = GsonUtils.getValue(result, "flag");
            List<ShopModel> list = GsonUtils.fromJson(GsonUtils.fromJson(result, "shop"),
                    new TypeToken<List<ShopModel>>() {
                    }.getType());
            // An empty result clears the markers and the keyword, and empties the carousel. The
            // toast appears only in shop mode.
            if (list == null || list.size() == 0) {
                clearMarker(!isMoney);
                tvSearch.setText("");
                request.setKeywords("");
                getList(new ArrayList<ShopModel>());
                if (!isMoney) MyToast.showToast(context, "尚无店铺信息，换个搜索位置吧");
            } else getList(list);
            btnSearch.setVisibility(View.INVISIBLE);
            setViewType();
        } else if (tag.equals(tagMallList)) getMallList(result);
        else if (tag.equals(tagPacket)) {
            List<RedPacketModel> list = GsonUtils.fromJson(result, new TypeToken<List<RedPacketModel>>() {
            }.getType());
            getPacket(list);
            btnSearch.setVisibility(View.INVISIBLE);
            setViewType();
        } else if (tag.equals(tagGetPacket)) {
            // A claim returns an order id. When the id is not empty, the packet details are
            // fetched and shown in RpDialogActivity.
            orderId = result;
            if (!CommonUtil.isEmpty(result))
                request(tagPacketInfo, true);
        } else if (tag.equals(tagPacketInfo)) {
            Intent intent = new Intent(context, RpDialogActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
        }
    }

    @Override
    public void responseError(String result, String tag) {
        if (tag.equals(tagGetPacket) || tag.equals(tagPacketInfo)) {
            if (tag.equals(tagGetPacket))
                request(tagPacket, false);
            mBottom.noticeDialog(result, "");
        } else
            super.responseError(result, tag);
    }

    void getCat(String result) {
        List<CatModel> list = GsonUtils.fromJson(result, new TypeToken<List<CatModel>>() {
        }.getType());
        dialog.setDateCat(list);
    }

    void getArea(String result) {
        List<AreaModel> list = GsonUtils.fromJson(result, new TypeToken<List<AreaModel>>() {
        }.getType());
        dialog.setDateArea(list);
    }

    void getMall(String result) {
        List<MallModel> list = GsonUtils.fromJson(result, new TypeToken<List<MallModel>>() {
        }.getType());
        dialog.setDateMall(list);
    }

    /**
     * Stores the district and loads its malls into the dialog.
     */
    public void getChildArea(String district) {
        this.district = district;
        request(tagMall, false);
    }

    /**
     * Stores a new list when one is given, but draws it only in packet mode. isAnim is read before
     * the replacement, so the snap animation runs only if an earlier list existed.
     */
    public void getPacket(List<RedPacketModel> list) {
        boolean isAnim = mPacket.size() > 0;
        if (list != null) {
            mPacket.clear();
            mPacket.addAll(list);
        }
        if (isMoney) {
            initRvAdapter();
            addMarker(mPacket);
            if (mPacket.size() > 0) {
                index = 0;
                mBottom.setData(null, mPacket.get(0), isMoney);
                if (isAnim)
                    startAnim();
            } else
                mBottom.setData(null, null, isMoney);
        }
    }

    /**
     * The shop-mode counterpart of getPacket. It also requests the mall list once the shops are
     * drawn.
     */
    void getList(List<ShopModel> list) {
        boolean isAnim = mDatas.size() > 0;
        if (list != null) {
            mDatas.clear();
            mDatas.addAll(list);
        }
        if (!isMoney) {
            initRvAdapter();
            addMarker(mDatas, 0);
            if (mDatas.size() > 0) {
                index = 0;
                mBottom.setData(mDatas.get(0), null, isMoney);
                if (isAnim)
                    startAnim();
            } else
                mBottom.setData(null, null, isMoney);
            request(tagMallList, false);
        }
    }

    /**
     * Snaps the carousel to a row when scrolling stops. If the first visible row is hidden by more
     * than 50dp, the next row is chosen. Example with w=150px: left=-80 keeps first, and left=-200
     * picks first+1.
     */
    void startAnim() {
        if ((isMoney || mDatas != null || mDatas.size() != 0) && (!isMoney || mPacket != null || mPacket.size() != 0)) {
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            int first = lm.findFirstVisibleItemPosition();
            View v = lm.findViewByPosition(first);
            int left = v != null ? v.getLeft() : 0;
            int w = DisplayUtil.dip2px(context, 50);
            if (left < -5 || index != first)
                setAnimPosition(-left > w ? first + 1 : first);
        }
    }

    /**
     * Looks up the row's child using an offset from the first visible position. It scrolls the
     * first 15px at once and lets ScrollRunnable move the rest, then updates the selection.
     */
    void setAnimPosition(int position) {
        adapter.setIndex(position);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        View v = rv.getChildAt(position - first);
        Log.e("setAnimPosition", "x:" + position);
        if (v != null) {
            x = v.getLeft();
            rv.scrollBy(x > 15 ? 15 : x, 0);
            if (x > 15) {
                y = 0;
                rv.post(ScrollRunnable);
            }
        }
        setCenter(position);
    }

    /**
     * Moves the highlighted marker and the bottom panel to the chosen row. The panel gets the
     * entry at nowIndex from each list, and any list that is too short gives null.
     */
    void setCenter(int nowIndex) {
        // Positions outside the list for the current mode are ignored.
        if (nowIndex >= 0 && nowIndex < (isMoney ? mPacket.size() : mDatas.size())) {
            changeMarker(nowIndex, isMoney ? null : mDatas.get(nowIndex), isMoney ? mPacket.get(nowIndex) : null, isMoney);
            mBottom.setData(nowIndex < mDatas.size() ? mDatas.get(nowIndex) : null,
                    nowIndex < mPacket.size() ? mPacket.get(nowIndex) : null, isMoney);
            index = nowIndex;
            adapter.setIndex(index);
        }
    }

    /**
     * EventBus delivers search text here on the main thread. The text becomes the keyword and the
     * shop list reloads with progress.
     */
    public void onEventMainThread(IntentEvent event) {
        String content = event.getOperation();
        tvSearch.setText(content);
        request.setKeywords(content);
        request(tagList, true);
    }

    /**
     * When providers change and GPS is now enabled, this relocates once, and only while
     * isBrorEnabled is set. Clearing the flag stops repeated broadcasts from triggering again.
     */
    class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    boolean enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (enabled && isBrorEnabled) {
                        isBrorEnabled = false;
                        initLoc();
                    }
                }
            }
        }
    }

    /**
     * Filter dialog callback. Types 1 to 3 update their label. Type 4 lets the dialog write its
     * choice into request. Every type stores the name and then reloads the shop list.
     */
    ChooseCatDialog.OnClick click = new ChooseCatDialog.OnClick() {
        @Override
        public void back(String name, int type, String id) {
            chooseItemMap.put(type + "", name);
            if (type == 1)
                text1.setText(name);
            else if (type == 2)
                text2.setText(name);
            else if (type == 3)
                text3.setText(name);
            else if (type == 4)
                dialog.getRequest(request);
            request(tagList, true);
        }
    };
}
