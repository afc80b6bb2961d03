/*
 * Draws one walking route on an AMap map and can later remove it or fit the camera to it. addToMap
 * builds the point list from the start point, then every step's polyline points in order, then the
 * end point. It draws this list as a green polyline and adds start and end markers. removeFromMap
 * removes the polyline and every marker recorded in markers. zoomToSpan frames the start, the end
 * and whatever points the last addToMap collected.
 */
package com.galretix.custom.util.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条步行路线：起点、终点标记和沿途的折线
 */
public class WalkRouteOverlay {

    private final Context context;
    private final AMap aMap;
    private final WalkPath walkPath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Filled by addToMap and read by zoomToSpan, so zooming before adding frames only the two end
     * points.
     */
    private final List<LatLng> points = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
        this.context = context;
        this.aMap = aMap;
        this.walkPath = walkPath;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(target);
    }

    public void addToMap() {
        // Cleared first so that a repeated addToMap does not append a second copy of the route to
        // the list.
        points.clear();
        points.add(startPoint);
        if (walkPath.getSteps() != null) {
            for (WalkStep step : walkPath.getSteps()) {
                for (LatLonPoint p : step.getPolyline()) {
                    points.add(AMapUtil.convertToLatLng(p));
                }
            }
        }
        points.add(endPoint);
        // The width is 6 dp converted to pixels, e.g. 12 px at density 2.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(Color.parseColor("#6db74d"))
                .width(context.getResources().getDisplayMetrics().density * 6));
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 移动镜头，使整条路线可见
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng p : points) {
            builder.include(p);
        }
        // Padding is 40 dp, e.g. 120 px at density 3.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 40);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }
}
