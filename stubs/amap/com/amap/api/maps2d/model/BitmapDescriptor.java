// Stand-in for AMap's 2D BitmapDescriptor: a plain replacement that keeps a marker icon's source.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	private final Object mSource;

	BitmapDescriptor(Object source) {
		mSource = source;
	}
}
