/*
 * Wraps a single AMap location client in a lazily created singleton that reports one location
 * result per request. startLocation stores the caller's listener. On first use it also builds the
 * client in high-accuracy, address-returning, once-only mode, with this object as its listener.
 * onLocationChanged then passes the location and an error string to that listener. There is only
 * one listener slot, so a later startLocation replaces the earlier caller. releaseResource
 * destroys the client, and the next startLocation builds a fresh one.
 */
package com.galretix.custom.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galretix.custom.app.MainApplication;

/**
 * 高德单次定位，结果交给最近一次 startLocation 的监听。
 */
public class LocationUtils implements AMapLocationListener {

    public interface OnLocationListener {
        /** error 为 null 表示定位成功，否则为失败信息 */
        void onLocation(AMapLocation location, String error);
    }

    private static LocationUtils instance;
    private AMapLocationClient client;
    private OnLocationListener listener;

    public static LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    public void startLocation(OnLocationListener listener) {
        // The listener is replaced on every call, even when the client already exists.
        this.listener = listener;
        if (client == null) {
            client = new AMapLocationClient(MainApplication.getInstance().getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(true);
            client.setLocationOption(option);
            client.setLocationListener(this);
        }
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location reports a fixed failure text. A non-zero error code reports the SDK's
        // own error info, and the location is passed along with it.
        String error = null;
        if (location == null) {
            error = "定位失败";
        } else if (location.getErrorCode() != 0) {
            error = location.getErrorInfo();
        }
        if (listener != null) {
            listener.onLocation(location, error);
        }
    }

    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /** 销毁定位客户端 */
    public void releaseResource() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
        listener = null;
    }
}
