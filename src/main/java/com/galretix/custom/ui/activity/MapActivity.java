/*
 * Shows an AMap map centred on a one-shot location fix and draws shop, mall and red-packet markers
 * on it. onCreate builds the map, then checks the location permission; a grant starts a fix, and a
 * denial shows a dialog that either uses fallback coordinates or sends the user to app settings,
 * with onResume picking up the return. onLocationChanged stores the fix in the instance fields and
 * in Constants.Location, draws the accuracy circle and the position marker, and moves the camera.
 * The marker methods share markerList, where each marker's title holds its index in the data list;
 * changeMarker and getPositionMarker look markers up by that title, so every add must set it.
 */
package com.galretix.custom.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.model.MallMapModel;
import com.galretix.custom.model.RedPacketModel;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.ui.view.DialogImgTips;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SensorEventHelper;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.map.AMapUtil;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the map's LocationSource with empty activate/deactivate, so the map's own location layer
 * is never fed; the position is drawn by hand with addCircle and addMarker.
 */
public class MapActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    /**
     * Bound in onCreate and forwarded every lifecycle call (create, resume, pause, save, destroy),
     * as the AMap MapView requires.
     */
    MapView mMapView;
    public AMap aMap;
    /**
     * Current user position, set from a successful fix, from fallback coordinates on failure or
     * denial, or from the timer runnable; zero until one of these runs.
     */
    public double myLatitude, myLongitude;
    /**
     * Zoom level for every camera animation here; changeMarker overwrites it with the live camera
     * zoom, so a later move keeps the user's zoom.
     */
    public float zoomPosition = 15;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    public Marker mLocMarker;
    public SensorEventHelper mSensorHelper;
    public Circle mCircle;
    /**
     * Stroke alpha is 180 of 255 and fill alpha is 10 of 255, so the accuracy circle has a visible
     * edge over a nearly transparent disc.
     */
    public static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    public static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    /**
     * True only when the last fix had error code 0; clearMarker and both list addMarker methods
     * redraw the position marker only while this holds and myLatitude is non-zero.
     */
    boolean isLocation;
    public boolean isTrue = false;
    public int TIME = 2000;
    public Handler handler = new Handler();
    public boolean isBrorEnabled = true;
    private boolean isOpenAppDetail = false;
    public boolean isSearch = false, isMoney = false;
    public boolean hasPacket = false;
    public List<ShopModel> mDatas = new ArrayList<>();
    public List<RedPacketModel> mPacket = new ArrayList<>();
    BitmapDescriptor red, blue, grey;
    public double latitude, longitude, lat, lng;
    /**
     * On its first run it copies the application-wide coordinates and animates to them, setting
     * isTrue; any later run only removes its own pending callbacks from handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isTrue) {
                    myLatitude = MainApplication.getInstance().lat;
                    myLongitude = MainApplication.getInstance().lng;
                    setLatLonPoint();
                    isTrue = true;
                    LogUtils.e("定位", "计时器执行一次");
                } else {
                    handler.removeCallbacks(runnable);
                    LogUtils.e("定位", "计时器停止");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Markers currently drawn for shops or red packets, in display order rather than data order;
     * the position marker (title "-1") and mall markers are not kept here.
     */
    public List<Marker> markerList = new ArrayList<>();
    List<MallMapModel> mMallList = new ArrayList<>();
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noTitleView();
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        mMapView = (MapView) findViewById(R.id.map);
        // The map view must receive onCreate before getMap is called in initMap.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
        checkLocationPermission();
    }

    private void initMap() {
        // Unregisters any earlier helper so a second call from onResume or the denial dialog does
        // not leave two sensor listeners registered.
        if (mSensorHelper != null) mSensorHelper.unRegisterSensorListener();
        mSensorHelper = new SensorEventHelper(this);
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
        aMap = mMapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnCameraChangeListener(this); // 设置监听地图移动开始结束
        settings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // Location type LOCATE only centres once, and because activate is empty no location dot
        // comes from the map itself.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式
        aMap.setOnMarkerClickListener(this);

        setBitmapPoint();

    }

    /**
     * Loads the three marker icons once: red marks the selected shop, blue the rest of its group
     * of five, grey all other shops.
     */
    void setBitmapPoint() {
        red = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red);
        blue = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_blue);
        grey = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_grey);
    }

    /**
     * 定位
     */
    public void initLoc() {
        // A single fix is requested (setOnceLocation), so onLocationChanged runs once per call;
        // the permission grant, the denial dialog and the return from settings each call this
        // again.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);

        //关闭模拟定位
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Animates to the user's position at zoomPosition; callers must have set myLatitude and
     * myLongitude first.
     */
    void setLatLonPoint() {
        isSearch = false;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(myLatitude, myLongitude)),
                zoomPosition));
    }

    /**
     * Re-centres on the current camera target, only re-applying zoomPosition.
     */
    void setzoomPosition() {
        LatLng cameraPosition = aMap.getCameraPosition().target;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(cameraPosition.latitude, cameraPosition.longitude)),
                zoomPosition));
    }

    @TargetApi(23)
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // On error code 0 the fix is kept; any other code logs the error and falls back to the
        // application's stored coordinates, which are also copied into Constants.Location.lat/lng.
        if (amapLocation != null) {
            dismiss1();
            isLocation = amapLocation.getErrorCode() == 0;
            if (isLocation) {
                // 定位成功回调信息，设置相关消息
                amapLocation.getLocationType();
                myLatitude = amapLocation.getLatitude();
                myLongitude = amapLocation.getLongitude();
                Constants.Location.nowLat = amapLocation.getLatitude();
                Constants.Location.nowLng = amapLocation.getLongitude();
                amapLocation.getAccuracy();//获取精度信息

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//获取详细地址信息
            } else {
                //定位失败
                LogUtils.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                Constants.Location.lat = MainApplication.getInstance().lat;
                Constants.Location.lng = MainApplication.getInstance().lng;
                myLatitude = Constants.Location.lat;
                myLongitude = Constants.Location.lng;
                LogUtils.e("定位", "定位失败，已默认到徐家汇");
            }
            LatLng latlng = new LatLng(myLatitude, myLongitude);
            // Circle and position marker are drawn only for a successful fix; a failed fix still
            // moves the camera below.
            if (isLocation) {
                // With no shop or packet markers the map is wiped and both references reset, so a
                // new circle and marker are drawn at this fix; with markers present the map is
                // left as is.
                if (markerList == null || markerList.size() == 0) {
                    aMap.clear();
                    mCircle = null;
                    mLocMarker = null;
                }
                // The accuracy circle is drawn whenever none is shown, with the radius taken from
                // that fix's accuracy in meters. While it is shown, later fixes move the marker but
                // not the circle.
                if (mCircle == null) {
                    addCircle(latlng, amapLocation.getAccuracy());//添加定位精度圆
                }
                if (mLocMarker == null) {
                    addMarker(latlng);//添加定位图标
                } else {
                    mLocMarker.setPosition(latlng);
                }
                if (mSensorHelper != null) mSensorHelper.setCurrentMarker(mLocMarker);//定位图标旋转
            }

            // Zoom is set before the centre so the camera ends on the position at zoomPosition,
            // for both real and fallback coordinates.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomPosition));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLatitude, myLongitude)));

        }
    }


    /**
     * 添加定位精度圆
     */
    private void addCircle(LatLng latlng, double radius) {
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latlng);
        options.radius(radius);
        mCircle = aMap.addCircle(options);
    }

    /**
     * 添加标记
     */
    private void addMarker(LatLng latlng) {
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_my_location);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        // Title "-1" keeps the position marker out of title lookups, since list indices start at 0
        // and mall titles start far higher.
        options.title("-1");
        mLocMarker = aMap.addMarker(options);
        if (mSensorHelper != null) mSensorHelper.setCurrentMarker(mLocMarker);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
    }

    @Override
    public void deactivate() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    // 屏幕高度减去视图高度后对应的地图距离
    private int getDistance(View v) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels; // 屏幕高
        float scalep = aMap.getScalePerPixel();
        int rlHeight = v.getHeight();
        double mapHeight = (height - rlHeight) * scalep;
        return (int) mapHeight;
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Fills the mall info layout with the name and a rounded image, with a placeholder drawable
     * while the image loads.
     */
    public View render(View view, MallMapModel cm) {
        ImageView img = (ImageView) view.findViewById(R.id.lmw_img);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        name.setText(cm.name);
        GlideUtil.loadRound(context, img, cm.img, R.drawable.ic_mall_load);
        return view;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPause discards the helper, so normally a new one is made and the position marker is
        // reattached for rotation.
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        } else {
            mSensorHelper = new SensorEventHelper(this);
            if (mSensorHelper != null) {
                mSensorHelper.registerSensorListener();
                if (mSensorHelper.getCurrentMarker() == null && mLocMarker != null) {
                    mSensorHelper.setCurrentMarker(mLocMarker);
                }
            }
        }
        // isOpenAppDetail is set when the user leaves for the app settings screen. It is
        // cleared here, so only the next resume rebuilds the map and requests a fresh fix.
        if (isOpenAppDetail) {
            isOpenAppDetail = false;
            showDialog1();
            initMap();
            initLoc();
        }
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The sensor listener is dropped while paused; the helper is nulled so onResume rebuilds
        // it.
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
        mMapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);// 此方法必须重写
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Destroying the location client stops any fix still pending after the map is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Linear search for the first marker whose title equals the given string; returns null when
     * none matches.
     */
    Marker getMarkitem(String position) {
        for (int i = 0; i < markerList.size(); i++) {
            String title = markerList.get(i).getTitle();
            if (TextUtils.equals(position, title)) {
                return markerList.get(i);
            }
        }
        return null;
    }

    /**
     * Parses a JSON array of malls into mMallList and draws one marker each, but does not add them
     * to markerList. Index i is passed as i + 10000 and addItem adds 10000 again for malls, so the
     * first mall's title is "20000".
     */
    void getMallList(String result) {
        List<MallMapModel> list = GsonUtils.fromJson(result, new TypeToken<List<MallMapModel>>() {
        }.getType());
        mMallList.clear();
        if (list != null) mMallList.addAll(list);
        // The bound is 0 when parsing yields null, so the loop then draws nothing.
        for (int i = 0; i < (list == null ? 0 : list.size()); i++) {
            addItem(null, i + 10000, list.get(i), renderMall(list.get(i)));
        }
    }

    /**
     * Clearing the map removes the circle too; only the position marker is redrawn, and only after
     * a successful fix.
     */
    public void clearMarker(boolean isClear) {
        if (isClear) {
            aMap.clear();
            markerList.clear();
            if (myLatitude != 0 && isLocation) addMarker(new LatLng(myLatitude, myLongitude));
        }
    }

    /**
     * Redraws every shop, colouring by groups of five indices. position must be in
     * 0..list.size()-1. Example with position 7: indices 5, 6, 8, 9 are blue, 7 is red, all others
     * grey.
     */
    public void addMarker(List<ShopModel> list, int position) {
        if (aMap == null || list == null) return;
        if (list.size() == 0) return;
        aMap.clear();
        markerList.clear();
        List<Marker> l = new ArrayList<>();
        List<Marker> l1 = new ArrayList<>();
        int i;
        {

            for (i = 0; i < list.size(); i++) {
                // Integer division puts indices 0-4 in group 0, 5-9 in group 1, and so on.
                if (position / 5 != i / 5) {
                    l.add(addItem(list.get(i), i, null, grey));
                }
            }
            for (i = 0; i < list.size(); i++) {
                if (position / 5 == i / 5) {
                    if (position != i) {
                        // Inserting at the front reverses the blue markers, so for position 7 they
                        // end up ordered 9, 8, 6, 5.
                        l1.add(0, addItem(list.get(i), i, null, blue));
                    }
                }
            }
            // The selected marker is always first in markerList, so the camera step below centres
            // on it.
            markerList.add(addItem(list.get(position), position, null, red));
            markerList.addAll(l1);
            markerList.addAll(l);
            if (myLatitude != 0 && isLocation) addMarker(new LatLng(myLatitude, myLongitude));
            if (markerList.size() > position) {
                isSearch = false;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(markerList.get(0).getPosition().latitude,
                        markerList.get(0).getPosition().longitude)), zoomPosition));
            }
        }
    }

    /**
     * Redraws all red packets and returns whether any were drawn; an empty or null list clears the
     * map and returns false. Entry 0 gets the highlighted icon, and the rest show their remaining
     * count.
     */
    public boolean addMarker(List<RedPacketModel> list) {
        Log.e("addMarker", (list == null ? 0 : list.size()) + "//");
        if (aMap == null || list == null || list.size() == 0) {
            clearMarker(true);
            return false;
        }
        aMap.clear();
        markerList.clear();
        List<Marker> l = new ArrayList<>();
        List<Marker> l1 = new ArrayList<>();
        int i;
        {

            for (i = 0; i < list.size(); i++) {
                if (i > 0 && i < 5) {
                    l.add(addItem(list.get(i), i, renderMoney(list.get(i))));
                }
            }
            for (i = 0; i < list.size(); i++) {
                if (i >= 5) {
                    l1.add(0, addItem(list.get(i), i, renderMoney(list.get(i))));
                }
            }
            // Resulting order is entry 0, entries 5 and above in reverse, then entries 1-4; the
            // camera centres on entry 0.
            markerList.add(addItem(list.get(0), 0, renderMoneyNow()));
            markerList.addAll(l1);
            markerList.addAll(l);
            if (myLatitude != 0 && isLocation) addMarker(new LatLng(myLatitude, myLongitude));
            if (markerList.size() > 0) {
                isSearch = false;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(markerList.get(0).getPosition().latitude,
                        markerList.get(0).getPosition().longitude)), zoomPosition));
            }
        }
        return true;
    }

    /**
     * Highlights the marker whose title equals position. For shops the groups of five are
     * recoloured and the selected marker is replaced by a red one in the same markerList slot. For
     * packets the markers are fully rebuilt from mPacket when the counts differ; otherwise all
     * icons are re-rendered. An out-of-range position only logs, then still tries to centre on a
     * matching marker.
     */
    public void changeMarker(int position, ShopModel cm, RedPacketModel rm, boolean isMoney) {
        if (markerList == null || markerList.size() <= 0 || position >= markerList.size()) {
            Log.e("setCenter", "插点是空" + position);
        } else {
            if (!isMoney) {
                int i;
                for (i = 0; i < markerList.size(); i++) {
                    // Group membership comes from each marker's title, not its list slot, because
                    // markerList is in display order.
                    if (position / 5 != CommonUtil.getInteger(markerList.get(i).getTitle()) / 5) {
                        markerList.get(i).setIcon(grey);
                    }
                }
                for (i = 0; i < markerList.size(); i++) {
                    if (position / 5 == CommonUtil.getInteger(markerList.get(i).getTitle()) / 5) {
                        markerList.get(i).setIcon(blue);
                    }
                }
            } else {
                // In the rebuild path the selected packet is appended last with the highlighted
                // icon, and the method returns without moving the camera.
                if (mPacket.size() != markerList.size()) {
                    clearMarker(isMoney);
                    if (mPacket.size() < 0) return;
                    for (int i = 0; i < mPacket.size(); i++) {
                        if (i != position) markerList.add(addItem(mPacket.get(i), i, renderMoney(mPacket.get(i))));
                    }
                    if (rm != null) markerList.add(addItem(rm, position, renderMoneyNow()));
                    return;
                }
                for (int i = 0; i < markerList.size(); i++) {
                    // Each title is parsed back to its mPacket index, so titles must be valid
                    // indices into mPacket.
                    markerList.get(i).setIcon(renderMoney(mPacket.get(CommonUtil.getInteger(markerList.get(i).getTitle()))));
                }
            }
            // getPositionMarker returns 0 when no title matches, in which case the first marker is
            // the one replaced.
            int index = getPositionMarker(position);
            Marker marker = markerList.get(index);
            LogUtils.e("changeMarker", position + "／" + marker.getTitle());
            marker.setVisible(false); //把老标记隐藏
            // The old marker is removed from the map and from markerList before its replacement
            // goes into the same index, so markerList order does not change.
            marker.remove();
            markerList.remove(index);
            if (isMoney && rm != null) {
                markerList.add(index, addItem(rm, position, renderMoneyNow()));
            } else if (!isMoney && cm != null) {
                markerList.add(index, addItem(cm, position, null, red));
            }
        }
        Marker marker = getMarkitem(position + "");
        if (marker != null) {
            // Keeps the user's current zoom instead of resetting to the default.
            zoomPosition = aMap.getCameraPosition().zoom;
            isSearch = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(marker.getPosition().latitude,
                    marker.getPosition().longitude)), zoomPosition));
        }
    }

    /**
     * Returns the markerList slot whose title parses to position, or 0 when the list is empty or
     * nothing matches.
     */
    int getPositionMarker(int position) {
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                if (position == CommonUtil.getInteger(markerList.get(i).getTitle())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Exactly one of result and cm is expected: with result null the mall's numeric coordinates
     * are used, otherwise the shop's string coordinates are parsed. Mall titles get 10000 added to
     * i.
     */
    Marker addItem(ShopModel result, int i, MallMapModel cm, BitmapDescriptor icon) {
        MarkerOptions options = new MarkerOptions();
        options.position(result == null ?
                new LatLng(cm.latitude, cm.longitude) : new LatLng(CommonUtil.getDouble(result.latitude), CommonUtil.getDouble(result.longitude)))
                .icon(icon).draggable(false);
        Marker marker = aMap.addMarker(options);
        marker.setTitle((cm != null ? i + 10000 : i) + "");
        return marker;
    }

    /**
     * Title is the plain index i, which changeMarker reads back as an index into mPacket.
     */
    Marker addItem(RedPacketModel cm, int i, BitmapDescriptor icon) {
        MarkerOptions options = new MarkerOptions();
        LatLng lat = new LatLng(CommonUtil.getDouble(cm.latitude), CommonUtil.getDouble(cm.longitude));
        options.position(lat).icon(icon).draggable(false);
        Marker marker = aMap.addMarker(options);
        marker.setTitle(i + "");
        return marker;
    }


    /**
     * Renders the packet bubble layout to a bitmap, with the remaining count followed by a counter
     * suffix.
     */
    BitmapDescriptor renderMoney(RedPacketModel rm) {
        View view = getLayoutInflater().inflate(R.layout.item_location_money, null);
        TextView num = (TextView) view.findViewById(R.id.ill_num);
        num.setText(rm.surplusNum + "个");
        return BitmapDescriptorFactory.fromView(view);
    }

    BitmapDescriptor renderMoneyNow() {
        View view = getLayoutInflater().inflate(R.layout.item_money_now, null);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * The inflated view is snapshotted as it is when fromView runs, so the image should already be
     * set when this is called.
     */
    BitmapDescriptor renderMall(MallMapModel cm) {
        View view = getLayoutInflater().inflate(R.layout.layout_map_window, null);
        view = render(view, cm);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Below API 23 the permission is granted at install, so the fix starts at once; otherwise a
     * missing permission goes through onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查版本是否大于M6.0
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                showDialog1();
                initLoc();
            }
        } else {
            showDialog1();
            initLoc();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty results array counts as denied and shows the reminder dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    showDialog1();
                    initLoc();
                } else {
                    // Permission Denied
                    getLocationRemind();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Cancel falls back to the Constants.Location coordinates and starts a fix anyway. Confirm
     * sets isOpenAppDetail before opening the settings screen, so onResume retries after the user
     * returns.
     */
    public void getLocationRemind() {
        DialogImgTips.showDialog(context, false, false, true, new DialogImgTips.OnClickCancelListener() {
            @Override
            public void clickCancel(View view) {
                DialogImgTips.dismissDialog();
                myLatitude = Constants.Location.lat;
                myLongitude = Constants.Location.lng;
                showDialog1();
                initMap();
                initLoc();
                Toast.makeText(context, "地理位置权限被禁止，无法使用，已默认到徐家汇", Toast.LENGTH_SHORT).show();
            }
        }, new DialogImgTips.OnClickSureListener() {
            @TargetApi(23)
            @Override
            public void clickSure(View view) {
                DialogImgTips.dismissDialog();
                isOpenAppDetail = true;
                startActivity(CommonUtil.getAppDetailSettingIntent(MapActivity.this));
            }
        });
    }


}
