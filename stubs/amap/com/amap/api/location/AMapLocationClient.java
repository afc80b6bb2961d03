// Stand-in for AMap's AMapLocationClient: a plain replacement that needs no location hardware or network.
// It reads the system LocationManager's last known location (GPS, then network provider) and hands it
// to the listener on the main thread: once per startLocation, or every 2 s until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private static final long INTERVAL = 2000;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption mOption = new AMapLocationClientOption();
	private AMapLocationListener mListener;
	private boolean mStarted;

	private final Runnable mLocate = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) return;
			if (mOption.onceLocation) mStarted = false;
			else mHandler.postDelayed(this, INTERVAL);
			AMapLocation location = locate();
			if (mListener != null) mListener.onLocationChanged(location);
		}
	};

	public AMapLocationClient(Context context) {
		mContext = context;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		mOption = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void startLocation() {
		mHandler.removeCallbacks(mLocate);
		mStarted = true;
		mHandler.post(mLocate);
	}

	public void stopLocation() {
		mStarted = false;
		mHandler.removeCallbacks(mLocate);
	}

	public void onDestroy() {
		stopLocation();
		mListener = null;
	}

	private AMapLocation locate() {
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null) last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last != null) return new AMapLocation(last);
			return new AMapLocation(13, "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
		} catch (SecurityException e) {
			return new AMapLocation(12, "缺少定位权限");
		}
	}
}
