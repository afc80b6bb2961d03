// Stand-in for AMap's AMapLocationListener: a plain replacement; the client hands each fix (or failure) to it.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
