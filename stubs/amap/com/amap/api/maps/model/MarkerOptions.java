// Stand-in for AMap's 3D MarkerOptions: a plain builder of a marker's settings.
package com.amap.api.maps.model;

/**
 * Marker's constructor copies position, icon, title and visible from these package-private fields.
 */
public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;
	String title;
	boolean visible = true;
	boolean draggable;
	float anchorU = 0.5f, anchorV = 1f;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor descriptor) {
		icon = descriptor;
		return this;
	}

	public MarkerOptions title(String t) {
		title = t;
		return this;
	}

	public MarkerOptions draggable(boolean d) {
		draggable = d;
		return this;
	}

	public MarkerOptions visible(boolean v) {
		visible = v;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}
}
