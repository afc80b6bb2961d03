// Stand-in for AMap's 2D BitmapDescriptorFactory: a plain replacement (the real map is a tile renderer).
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
