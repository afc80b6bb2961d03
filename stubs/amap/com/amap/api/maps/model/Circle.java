// Stand-in for AMap's 3D Circle: a plain replacement; AMap.addCircle makes it and keeps it until cleared.
package com.amap.api.maps.model;

public final class Circle {
	public Circle(CircleOptions options) {
	}
}
