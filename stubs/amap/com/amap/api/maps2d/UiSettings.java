// Stand-in for AMap's 2D UiSettings: a plain replacement that keeps the switches it is given.
package com.amap.api.maps2d;

public class UiSettings {
	private boolean mZoomControls = true;

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControls = enabled;
	}
}
