// Stand-in for AMap's AMapLocationClientOption: a plain replacement that keeps the settings it is given.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	boolean needAddress = true;
	boolean onceLocation;
	boolean wifiActiveScan = true;
	boolean mockEnable;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean need) {
		needAddress = need;
		return this;
	}

	/** true: one fix per startLocation; false: a fix every interval until stopLocation. */
	public AMapLocationClientOption setOnceLocation(boolean once) {
		onceLocation = once;
		return this;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean scan) {
		wifiActiveScan = scan;
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean enable) {
		mockEnable = enable;
		return this;
	}
}
