/*
 * Static helpers that convert search-service points to map LatLng values and format distances as
 * text.
 */
package com.galretix.custom.util.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标和距离的小工具
 */
public class AMapUtil {

    /**
     * 搜索结果的点转成地图的 LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 距离（米）转成易读文字：不足 1000 米显示米，否则显示一位小数的公里
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter < 1000) {
            return lenMeter + "米";
        }
        // Locale.US keeps a dot as the decimal separator. For example, 1500 gives "1.5公里", while
        // 999 gives "999米".
        return String.format(java.util.Locale.US, "%.1f公里", lenMeter / 1000f);
    }
}
