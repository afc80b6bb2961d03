// Stand-in for AMap's AMapLocation: a plain replacement, an android.location.Location with an error code
// and address fields (left empty: there is no address lookup without the vendor's service).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
	private int mErrorCode;
	private String mErrorInfo = "success";
	private int mLocationType;
	private String mProvince = "", mCity = "", mDistrict = "", mStreet = "", mStreetNum = "", mAddress = "", mAoiName = "";

	/** A fix taken from the system's location. */
	AMapLocation(Location location) {
		super(location);
		// 1: satellite fix, 5: network fix
		mLocationType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 5;
	}

	/** A failed request. */
	AMapLocation(int errorCode, String errorInfo) {
		super("lbs");
		mErrorCode = errorCode;
		mErrorInfo = errorInfo;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	public int getLocationType() {
		return mLocationType;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getStreet() {
		return mStreet;
	}

	public String getStreetNum() {
		return mStreetNum;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getAoiName() {
		return mAoiName;
	}

	public String toStr() {
		return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#accuracy=" + getAccuracy()
				+ "#province=" + mProvince + "#city=" + mCity + "#district=" + mDistrict + "#address=" + mAddress
				+ "#errorCode=" + mErrorCode + "#errorInfo=" + mErrorInfo + "#locationType=" + mLocationType;
	}
}
