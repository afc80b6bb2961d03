// Stand-in for AMap's 3D CircleOptions: a plain builder of a circle's settings.
package com.amap.api.maps.model;

public final class CircleOptions {
	LatLng center;
	double radius;
	float strokeWidth;
	int fillColor, strokeColor;

	public CircleOptions center(LatLng c) {
		center = c;
		return this;
	}

	public CircleOptions radius(double r) {
		radius = r;
		return this;
	}

	public CircleOptions strokeWidth(float w) {
		strokeWidth = w;
		return this;
	}

	public CircleOptions fillColor(int c) {
		fillColor = c;
		return this;
	}

	public CircleOptions strokeColor(int c) {
		strokeColor = c;
		return this;
	}
}
