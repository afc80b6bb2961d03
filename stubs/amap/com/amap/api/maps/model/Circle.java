// Stand-in for AMap's 3D Circle: a plain replacement holding a circle's centre and radius (metres).
package com.amap.api.maps.model;

public final class Circle {
	private final LatLng mCenter;
	private final double mRadius;

	public Circle(CircleOptions options) {
		mCenter = options.center;
		mRadius = options.radius;
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public double getRadius() {
		return mRadius;
	}
}
