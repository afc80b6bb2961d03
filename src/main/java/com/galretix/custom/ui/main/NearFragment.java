/*
 * Shows nearby shops as markers on an AMap 2D map and refetches them when the camera settles away
 * from the last query point, or when a touch ends with the zoom moved by more than 0.7. Each
 * request posts the query point, the zoom and a radius picked from the size table. The JSON reply
 * replaces mList, and addMarker redraws every marker, tagging each with its list index through
 * setPeriod. The info window adapter maps a marker back to its list entry, paints it red,
 * remembers it in oldMarker and opens a detail screen by type code. A shop picked in the search
 * screen returns through onActivityResult; it is found in or added to mList and has its window
 * opened before the camera moves to it.
 */
package com.galretix.custom.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.galretix.custom.R;
import com.galretix.custom.activity.NearBusinessActivity;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseFragment;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.NearbyParam;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.shop.FoodDetailActivity;
import com.galretix.custom.ui.shop.MaketDetailActivity;
import com.galretix.custom.ui.shop.ShopsDetailActivity;
import com.galretix.custom.util.AMapUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.MyToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近业务
 */
@SuppressWarnings("deprecation")
public class NearFragment extends BaseFragment implements View.OnClickListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
    /**
     * Host activity cast to HomeActivity; a different host throws ClassCastException in init.
     */
    HomeActivity context;
    @Res(R.id.map_location_btn)
    ImageView btn;
    @Res(R.id.map_text)
    TextView mapSearch;
    @Res(R.id.map)
    com.amap.api.maps2d.MapView mapView;
    AMap aMap;
    RequestTaskManager manager;
    /**
     * Tag of the nearby list request; request and response act only when the tag equals it.
     */
    private final String tagList = "tagList";
    /**
     * Centre of the last query; request sends it, and onCameraChangeFinish compares the new camera
     * target against it.
     */
    LatLonPoint point;
    /**
     * Marker periods are indices into this list, so it must not be reordered while markers are
     * shown.
     */
    List<NearbyParam> mList = new ArrayList<NearbyParam>();
    /**
     * Index of the marker whose window was rendered last; the next button reads it when clicked,
     * not when rendered.
     */
    public int index;

    /**
     * Radii sent as distance; request picks one with an index from 0 to 5 derived from the zoom.
     */
    int[] size = new int[]{500, 1500, 5000, 10000, 20000, 50000};
    /**
     * Zoom of the last request, starting at 16; the touch listener compares the camera zoom
     * against it.
     */
    float zoom = 16;

    /**
     * Marker currently drawn red; it is set to null whenever the map is cleared.
     */
    Marker oldMarker;

    /**
     * Shop last rendered or returned by the search screen; addItem reopens its window when markers
     * are redrawn.
     */
    NearbyParam result;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_near_map;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        context = (HomeActivity) getActivity();
        manager = new RequestTaskManager();
        // mapView.onCreate has to run before initView calls getMap.
        mapView.onCreate(savedInstanceState);
        initView();
        btn.setOnClickListener(this);
        mapSearch.setOnClickListener(this);
    }

    void initView() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        /**
         * 监听画面停止后事件
         */
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng target = cameraPosition.target;
                // Squared differences are compared, so a refetch needs a move of more than about
                // 0.0032 degrees on either axis; a 0.005 degree shift gives 0.000025, which
                // passes.
                double a = point.getLatitude() - target.latitude;
                double b = point.getLongitude() - target.longitude;
                if (a * a > 0.00001 || b * b > 0.00001) {
                    point = new LatLonPoint(target.latitude, target.longitude);
                    request(tagList, false);
                }
            }
        });

        /**
         * 监听屏幕按下后
         */
        AMap.OnMapTouchListener touchListener = new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent arg0) {
                switch (arg0.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // After the finger lifts, a move from 16 to 15.2 (a 0.8 difference)
                        // records 15.2 and refetches; a move from 16 to 15.5 does neither.
                        if ((zoom - aMap.getCameraPosition().zoom > 0.7)
                                || zoom - aMap.getCameraPosition().zoom < -0.7) {
                            zoom = aMap.getCameraPosition().zoom;
                            request(tagList, false);
                        }
                        break;
                }
            }
        };
        aMap.setOnMapTouchListener(touchListener);

        // The start point is set before the first request, which reads it.
        point = new LatLonPoint(MyApplication.lat, MyApplication.lng);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                AMapUtil.convertToLatLng(point), zoom));

        request(tagList, false);
        UiSettings uiSettings = aMap.getUiSettings();
        // 关闭缩放按钮
        uiSettings.setZoomControlsEnabled(false);
    }

    /**
     * Moves the camera to the location in Constants at the current zoom; the camera listener then
     * refetches if the move passes its threshold.
     */
    public void setLocation() {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                AMapUtil.convertToLatLng(new LatLonPoint(Constants.Location.lat,
                        Constants.Location.lng)), zoom));
    }

    /**
     * 请求附近商家数据
     *
     * @param isShow
     */
    void request(String tag, boolean isShow) {
        String url = "";
        Map<String, Object> values = new HashMap<String, Object>();
        if (tag.equals(tagList)) {
            url = Constants.WEB_NEAR;
            values.put("lat", point.getLatitude());
            values.put("lng", point.getLongitude());

            // Levels below the maximum zoom, truncated; above 10 the index is 5, otherwise half.
            // With a maximum of 19 and a zoom of 16, 3 becomes 1, which sends 1500.
            int distance = (int) (aMap.getMaxZoomLevel() - zoom);
            values.put("zoom", zoom);
            distance = (distance > 10) ? 5 : (distance / 2);
            values.put("distance", size[distance]);
        }
        // The reply comes back to mHandler with the same tag.
        manager.requestDataByPost(context, isShow, url, tag, values, mHandler);
    }

    MyRequestHandler mHandler = new MyRequestHandler() {

        @Override
        public void onSuccess(Object result, String value, String tag) {
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result) {
            MyToast.showToast(context, result.toString());
        }
    };

    void response(String result, String tag) {
        if (tag.equals(tagList)) {
            // An empty body is parsed as "[]", so the redraw that follows leaves the map without
            // markers.
            mList = GsonUtils
                    .fromJson(
                            TextUtils.isEmpty(result.toString()) ? "[]" : result
                                    .toString(),
                            new TypeToken<List<NearbyParam>>() {
                            }.getType());
            addMarker();
        }
    }

    public void addMarker() {
        // clear removes every marker, including the one held in oldMarker, so that reference is
        // dropped too.
        aMap.clear();
        oldMarker = null;
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        for (int i = 0; i < mList.size(); i++) {
            addItem(mList.get(i), i);
        }

        // Hides the MapView child at position 1 if it is an ImageView or ZoomControls; this
        // depends on the SDK's child order.
        View view = mapView.getChildAt(1);
        if (view != null
                && (view instanceof ImageView || view instanceof ZoomControls)) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The marker is built from mList.get(i); the parameter is used only for the shopId match. The
     * period stores i so that render and addItem(NearbyParam) can find the list entry.
     */
    Marker addItem(NearbyParam result, int i) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(mList.get(i).lat, mList.get(i).lon))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_blue_crood)).draggable(true);
        Marker marker = aMap.addMarker(options);
        marker.setTitle(mList.get(i).shopName);
        marker.setPeriod(i);
        // 商圈跳回,默认打开选中弹框
        if (this.result != null && result.shopId == this.result.shopId) {
            marker.showInfoWindow();
        }
        return marker;
    }

    /**
     * Finds the last list index with the same shopId. A new shop is appended and its window
     * opened; for a known shop only markers returned by getMapScreenMarkers are searched for that
     * period.
     */
    public void addItem(NearbyParam result) {
        int isAdd = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (result.shopId == mList.get(i).shopId)
                isAdd = i;
        }

        if (isAdd == -1) {
            mList.add(result);
            Marker marker = addItem(result, mList.size() - 1);
            marker.showInfoWindow();
        } else {
            List<Marker> markers = aMap.getMapScreenMarkers();
            if (markers != null) {
                for (int i = 0; i < markers.size(); i++) {
                    if (markers.get(i).getPeriod() == isAdd) {
                        markers.get(i).showInfoWindow();
                    }
                }
            } else {
                Log.e("Marker", "空");
            }
        }
    }

    /**
     * The MapView lifecycle calls in this and the next three overrides are forwarded from the
     * fragment's own lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_location_btn:
                context.starLocation(true);
                break;
            case R.id.map_text:
                // Passes the camera centre and the zoom truncated to an int; request code 10022 is
                // matched in onActivityResult.
                CameraPosition camera = aMap.getCameraPosition();
                startActivityForResult(new Intent(getRealActivity(),
                        NearBusinessActivity.class).putExtra("lat", camera.target.latitude)
                        .putExtra("lon", camera.target.longitude).putExtra("zoom", (int) camera.zoom), 10022);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Returning false leaves the click to the map's default handling, which opens the info
        // window through this adapter.
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoContents and getInfoWindow both inflate the same layout and fill it through
        // render.
        View view = View.inflate(context, R.layout.layout_map_window, null);
        render(marker, view);
        return view;
    }

    // 渲染标记的信息窗口
    public void render(Marker marker, View view) {
        TextView title = (TextView) view.findViewById(R.id.map_title);
        TextView address = (TextView) view.findViewById(R.id.map_address);
        TextView next = (TextView) view.findViewById(R.id.map_next);
        // Close hides the window of oldMarker, which render has just set to this marker, and turns
        // it blue again.
        view.findViewById(R.id.map_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (oldMarker != null) {
                            oldMarker.hideInfoWindow();
                            oldMarker.setIcon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.ic_blue_crood));
                        }
                    }
                });

        String title_str = marker.getTitle();
        title.setText(title_str);

        // Only a period inside mList fills the address and result; otherwise the address keeps the
        // layout's default.
        index = marker.getPeriod();
        if (index >= 0 && index < mList.size()) {
            address.setText(mList.get(index).shopAddress);
            result = mList.get(index);
        }
        // The previous marker turns blue before this one turns red, so only one marker shows as
        // selected.
        if (oldMarker != null) {
            oldMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_blue_crood));
        }
        marker.setIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_red_crood));
        oldMarker = marker;

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (index >= 0 && index < mList.size()) {
                    NearbyParam cm = mList.get(index);
                    Intent in;
                    // T0001 opens shop or food detail depending on authKey; T0003 opens market
                    // detail with the distance field sent as "url"; other type codes do nothing.
                    if (cm.typeCode.equals("T0001")) {
                        if (cm.authKey.equals("shopping")) {
                            in = new Intent(getActivity(),
                                    ShopsDetailActivity.class);
                        } else {
                            in = new Intent(getActivity(),
                                    FoodDetailActivity.class);
                        }
                        in.putExtra("shopId", cm.shopId + "");
                        in.putExtra("authKey", cm.authKey);
                        startActivity(in);
                        getRealActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }else if(cm.typeCode.equals("T0003")){
                        in = new Intent(getActivity(),
                                MaketDetailActivity.class);
                        in.putExtra("shopId", cm.shopId + "");
                        in.putExtra("url", cm.distance+"");
                        startActivity(in);
                        getRealActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            }
        });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = View.inflate(context, R.layout.layout_map_window, null);
        render(marker, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the search screen closes without a result.
        if (requestCode == 10022 && data != null) {
            Log.e("result", data.getStringExtra("result"));
            // result is set before addItem, so the refetch triggered by the camera move redraws
            // and reopens the window for the same shopId.
            result = GsonUtils.fromJson(data.getStringExtra("result"),
                    NearbyParam.class);
            addItem(result);
            point = new LatLonPoint(result.lat, result.lon);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(point), zoom));
        }
    }
}
