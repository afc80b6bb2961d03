// Stand-in for AMap's 3D Polyline: a plain replacement holding a line's points; AMap.addPolyline makes it.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<LatLng> mPoints;

	public Polyline(PolylineOptions options) {
		mPoints = new ArrayList<>(options.points);
	}

	/** A removed line keeps no points. */
	public void remove() {
		mPoints.clear();
	}
}
