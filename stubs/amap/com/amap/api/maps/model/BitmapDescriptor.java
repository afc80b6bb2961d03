// Stand-in for AMap's 3D BitmapDescriptor: a plain replacement that keeps a marker icon's source
// (a resource id, a bitmap or a view).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
	private final Object mSource;

	BitmapDescriptor(Object source) {
		mSource = source;
	}
}
