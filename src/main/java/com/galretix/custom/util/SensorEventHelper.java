/*
 * Rotates a map marker to follow the phone's heading, read from the orientation sensor. After
 * registerSensorListener, each accepted reading adds the screen rotation to the azimuth and folds
 * the sum into -180..180. If the result moved by at least 3 degrees, the marker's rotation is set
 * to 360 minus that angle. setCurrentMarker can swap the marker at any time; with a null marker
 * the angle is still tracked.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * 按手机朝向旋转定位图标(方向传感器)。
 */
public class SensorEventHelper implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private Context context;
    private Marker currentMarker;
    private float angle;
    private long lastTime;

    public SensorEventHelper(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensorListener() {
        sensorManager.unregisterListener(this, sensor);
    }

    public void setCurrentMarker(Marker marker) {
        currentMarker = marker;
    }

    public Marker getCurrentMarker() {
        return currentMarker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 100ms 内只处理一次
        if (System.currentTimeMillis() - lastTime < 100) return;
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) return;
        // Java's % keeps the sign of its left operand. For example, 300 with no screen rotation
        // stays 300, is folded below to -60 and is drawn as 360-(-60)=420 degrees. A reading of 10
        // with ROTATION_270 gives -80 and is left as is.
        float x = (event.values[0] + getScreenRotationOnPhone()) % 360.0f;
        if (x > 180.0f) x -= 360.0f;
        else if (x < -180.0f) x += 360.0f;
        if (Math.abs(angle - x) < 3.0f) return;
        angle = Float.isNaN(x) ? 0 : x;
        if (currentMarker != null) currentMarker.setRotateAngle(360 - angle);
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** 屏幕旋转角度 */
    private int getScreenRotationOnPhone() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return -90;
            default: return 0;
        }
    }
}
