/*
 * Shows a walking route on an AMap map from the current location to a destination given in the
 * launching intent, and can hand navigation to an external Baidu or Gaode map app. The location
 * callback stores the own position and calls initRouteSearch, which adds a destination marker,
 * registers listeners and starts an asynchronous walk-route query. The query's result callback
 * clears the map, draws the first path and adds a marker showing the shop name and address. Camera
 * moves reported by onCameraChange are kept so the zoom buttons re-centre on the visible point.
 * Location error code 13 leads to a permission check whose grant restarts location.
 */
package com.galretix.custom.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.DialogBottomChoose;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.map.AMapUtil;
import com.galretix.custom.util.map.WalkRouteOverlay;

import java.util.ArrayList;
import java.util.List;

public class NavigationMapActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter,AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, AMap.OnCameraChangeListener {

    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.iv_my_location)
    ImageView ivMyLocation;
    @Bind(R.id.iv_plus)
    ImageView ivPlus;
    @Bind(R.id.iv_reduce)
    ImageView ivReduce;
    private AMap aMap;
    /**
     * Zoom level used by every camera move in this class; it starts at 16, and the buttons keep it
     * between 1 and 21.
     */
    private int zoomPosition = 16;
    /**
     * screenLatitude and screenLongitude hold the camera target last reported by onCameraChange;
     * myLatitude and myLongitude are set only by a successful location fix.
     */
    private double myLatitude, myLongitude, screenLatitude, screenLongitude;
    private double toLatitude, toLongitude;
    private String shopName, shopAddress;
    RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Destination marker from initRouteSearch; onResume reopens its info window when it exists.
     */
    Marker markerOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_navigation_map);
        ButterKnife.bind(this);
        // The MapView is given the activity's lifecycle calls: onCreate here, with onResume,
        // onPause and onDestroy forwarded below.
        mMapView.onCreate(savedInstanceState);
        setTitle("导航");
        set_Tvright("其他地图");
        set_TvrightColor(R.color.tv_color_blue);
        // Starts the location request and its progress dialog; route planning begins only in the
        // location callback.
        loadLocation();
        // params and params1 must hold the destination latitude and longitude as decimal strings,
        // otherwise Double.parseDouble throws and onCreate fails; params2 and params3 give the
        // shop name and address shown in the destination marker.
        toLatitude = Double.parseDouble(getIntent().getStringExtra("params"));
        toLongitude = Double.parseDouble(getIntent().getStringExtra("params1"));
        shopName = getIntent().getStringExtra("params2");
        shopAddress = getIntent().getStringExtra("params3");
        ivMyLocation.setOnClickListener(this);
        ivPlus.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        initMap();
    }

    /**
     * 初始化声明变量与添加监听等
     */
    private void initRouteSearch() {
        // The destination marker is added first; a successful walk-route result later clears the
        // map and replaces it with the route overlay and the shop-info marker.
        Marker marker = addItem(toLatitude, toLongitude);
        markerOld = marker;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(toLatitude, toLongitude)), zoomPosition));
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        aMap.setInfoWindowAdapter(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // A route is requested only when both latitudes are positive; for example, with toLatitude
        // 0 the camera instead moves to the fixed Constants.Location point.
        if (toLatitude > 0 && myLatitude > 0) {
            markerOld.hideInfoWindow();
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(myLatitude, myLongitude), new LatLonPoint(
                    toLatitude, toLongitude));// 起点，终点
            // The result arrives asynchronously in onWalkRouteSearched, because this activity was
            // registered as the search listener above.
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
                    fromAndTo, 0);
            mRouteSearch.calculateWalkRouteAsyn(query);
        } else {
            setLocation();
        }
    }

    @Override
    public void rightNavClick() {
        // The title bar's right text, set in onCreate, opens the map-app chooser.
        OtherMap();
    }

    private void initMap() {
        // Fetches the map only once, so repeated calls keep the same AMap instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
    }

    /**
     * 添加位置图标
     */
    private Marker addItem(double lat, double lon) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(lat, lon)).draggable(true);
        Marker marker = aMap.addMarker(markerOptions);
        return marker;
    }

    public void setLocation() {
        // Moves the camera to the static Constants.Location coordinates; initRouteSearch uses this
        // when it cannot request a route.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(Constants.Location.lat, Constants.Location.lng)), zoomPosition));
    }

    /**
     * 调用高德地图导航
     */
    private void gaode(double lat, double lon, String name) {
        // Checks by package name that the Gaode app is installed; if it is not, only a toast is
        // shown.
        if (!CommonUtil.checkApkExist(context, "com.autonavi.minimap")) {
            MyToast.showToast(context, "请安装高德地图");
        } else {
            // The URI carries the name and coordinates from the arguments, and setPackage below
            // makes only that app receive the intent.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=北斗生活导航"
                    + "&poiname=" + name + "&lat=" + lat + "&lon=" + lon + "&level=15&dev=1&style=2"));
            i.setPackage("com.autonavi.minimap");
            startActivity(i);
        }
    }

    /**
     * 调用百度地图导航
     */
    private void baidu(double lat, double lon, String name) {
        if (!CommonUtil.checkApkExist(context, "com.baidu.BaiduMap")) {
            MyToast.showToast(context, "请安装百度地图");
        } else {
            try {
                Intent intent = new Intent();
                // The URI uses the toLatitude and toLongitude fields with the name argument and
                // asks for walking mode; any exception from starting the intent becomes a toast.
                intent.setData(Uri.parse("baidumap://map/direction?destination==name:" + name + "|latlng:" + toLatitude + "," + toLongitude + "&mode=walking&sy=0"));
                startActivity(intent);
            } catch (Exception e) {
                MyToast.showToast(context, "启动百度地图失败");
            }
        }
    }

    /**
     * 将地图移动到指定位置
     */
    void setLatLonPoint(double latitude, double longtitude) {
        // Keeps the current zoomPosition, so the zoom buttons work by re-animating to a point at
        // the new level.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(latitude, longtitude)), zoomPosition));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_plus:
                // Grows up to 21: at 20 it becomes 21, and at 21 it stays.
                if (zoomPosition<=20) {
                    zoomPosition++;
                }
                // Re-centres on the last camera target from onCameraChange, so zooming keeps the
                // currently visible point in place.
                setLatLonPoint(screenLatitude, screenLongitude);
                break;
            case R.id.iv_reduce:
                // Never goes below 1.
                if (zoomPosition>1) {
                    zoomPosition--;
                }
                setLatLonPoint(screenLatitude, screenLongitude);
                break;
            case R.id.iv_my_location:
                // Returns to the last location fix at the current zoom.
                setLatLonPoint(myLatitude, myLongitude);
                break;
            default:
                break;
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both adapter methods supplies no custom info-window view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // A success with at least one path draws it; a success without a usable result shows a
        // no-result toast; a failure code shows a different message; a non-null result with an
        // empty path list shows nothing.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Clearing first removes the destination marker added in initRouteSearch and
                    // any earlier route, so repeated results do not stack.
                    aMap.clear();
                    this.mWalkRouteResult = result;
                    // Only the first returned path is drawn.
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    // Removes whatever this overlay holds before adding its lines and markers;
                    // zoomToSpan then fits the camera to the route.
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                    // The distance is truncated to a whole number before formatting, so 1234.7
                    // becomes 1234.
                    int dis = (int) walkPath.getDistance();
                    MyToast.showToast(context, "路线行程：" + AMapUtil.getFriendlyLength(dis));
                    // The shop marker is added after the clear, so it stays on the map alongside
                    // the route.
                    addShopInfo();
                } else if (result != null && result.getPaths() == null) {
                    MyToast.showToast(context, "没有找到结果");
                }

            } else {
                MyToast.showToast(context, "没有找到结果");
            }
        } else {
            MyToast.showToast(context, "尚未找到结果");
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // markerOld stays null until initRouteSearch has run after a location fix.
        if (markerOld!=null) {
            markerOld.showInfoWindow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Called while the camera moves; the stored target is what the zoom buttons re-centre on.
        LatLng target = cameraPosition.target;
        screenLatitude = target.latitude;
        screenLongitude = target.longitude;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * 打开其他地图
     */
    private void OtherMap() {
        // Index 0 is a header line; onItemClick maps index 1 to Baidu and every other index to
        // Gaode.
        final List<String> list = new ArrayList<>();
        list.add("请选择地图");
        list.add("使用百度地图导航");
        list.add("使用高德地图导航");
        DialogBottomChoose.ItemClickListener listener = new DialogBottomChoose.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // For example, tapping the third row (index 2) opens Gaode with the destination
                // coordinates and an empty name.
                if (postion == 1) {
                    baidu(myLatitude, myLongitude,"");
                } else {
                    gaode(toLatitude, toLongitude,"");
                }
            }
        };
        DialogBottomChoose dialog = new DialogBottomChoose(context, listener, true, list);
        dialog.showDialog();
    }

    /**
     * 定位
     */
    private void loadLocation() {
        // The progress dialog stays up until the location callback dismisses it, on success or
        // failure.
        showDialog1("正在规划路线...");
        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(AMapLocation location, String object) {
                dismiss1();
                // An empty object string marks success; the fix is also written to the shared
                // Constants.Location.nowLat and nowLng.
                if (TextUtils.isEmpty(object)) {
                    Constants.Location.nowLat = location.getLatitude();
                    Constants.Location.nowLng = location.getLongitude();
                    myLatitude = location.getLatitude();
                    myLongitude = location.getLongitude();
                    // initRouteSearch animates to the destination, then the next line animates to
                    // the own position; a route result's zoomToSpan later frames both ends.
                    initRouteSearch();
                    setLatLonPoint(myLatitude, myLongitude);
                } else {
                    // Only error code 13 leads to the permission check, while the failure toast is
                    // shown for every error.
                    if (location.getErrorCode() == 13) {
                        requestLocationPermission();
                    }
                    MyToast.showToast(context, "路线规划失败");
                }
            }
        });
    }

    private void requestLocationPermission() {
        // Runtime permissions exist only from Android M; below that, or when the permission is
        // already granted, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int locationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A grant of the first permission restarts the location flow; a denial or an empty
                // result array, as for a cancelled request, shows a toast suggesting another map
                // app.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDialog1();
                    loadLocation();
                } else {
                    Toast.makeText(context, "地理位置权限被禁止，无法规划路线，请选择其他地图进行规划", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Shows a confirm dialog: confirming requests the location permission with the same request
     * code, so the answer comes back through onRequestPermissionsResult, and cancelling shows the
     * denial toast.
     */
    public void getLocationRemind() {
        DialogTips.showDialog(this, "提示", "去开启地理位置权限 ?", "取消", "确定", new DialogTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View v) {
                DialogTips.dismissDialog();
                Toast.makeText(context, "地理位置权限被禁止，无法规划路线，请选择其他地图进行规划", Toast.LENGTH_SHORT).show();
            }
        }, new DialogTips.OnClickSureListener() {
            // requestPermissions exists only from API M, which this annotation declares for the
            // method.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void clickSure(View v) {
                DialogTips.dismissDialog();
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }, true);
    }

    /**
     * 信息窗口
     */
    private void addShopInfo() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, then turned by fromView into the destination marker's icon, so
        // the shop name and address appear on the map without an info window.
        View view = inflater.inflate(R.layout.layout_navigation_map_window, null);
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(toLatitude, toLongitude))
                .icon(BitmapDescriptorFactory.fromView(render(view))).draggable(false).visible(true);
        aMap.addMarker(options);
    }

    /**
     * Fills the window layout's two text views with the shop name and address from the intent and
     * returns the same view.
     */
    public View render(View infoWindow) {
        TextView shopNameTv = (TextView) infoWindow.findViewById(R.id.tv_shop_name);
        TextView shopAddressTv = (TextView) infoWindow.findViewById(R.id.tv_shop_address);
        shopNameTv.setText(shopName);
        shopAddressTv.setText(shopAddress);
        return infoWindow;
    }
}
