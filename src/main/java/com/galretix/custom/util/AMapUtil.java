/*
 * Converts a search-service LatLonPoint into the 2D map's LatLng by copying latitude and
 * longitude.
 */
package com.galretix.custom.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德 2D 地图坐标转换
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
