// Stand-in for AMap's 3D UiSettings: a plain replacement that keeps the switches it is given.
package com.amap.api.maps;

public class UiSettings {
	private boolean mZoomControls = true;
	private boolean mMyLocationButton;
	private boolean mScaleControls;
	private boolean mTiltGestures = true;

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		mMyLocationButton = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		mScaleControls = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		mTiltGestures = enabled;
	}
}
