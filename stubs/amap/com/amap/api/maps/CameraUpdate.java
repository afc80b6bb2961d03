// Stand-in for AMap's 3D CameraUpdate: a plain replacement; a new centre and/or zoom for the camera,
// or a box to fit into the map's size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	private final LatLng mTarget;
	private final Float mZoom;
	private final LatLngBounds mBounds;
	private final int mPadding;

	CameraUpdate(LatLng target, Float zoom) {
		this(target, zoom, null, 0);
	}

	CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
		mTarget = target;
		mZoom = zoom;
		mBounds = bounds;
		mPadding = padding;
	}

	CameraPosition apply(CameraPosition p, int width, int height) {
		if (mBounds == null) {
			return new CameraPosition(mTarget != null ? mTarget : p.target, mZoom != null ? mZoom : p.zoom);
		}
		LatLng sw = mBounds.southwest, ne = mBounds.northeast;
		double ySw = mercatorY(sw.latitude), yNe = mercatorY(ne.latitude);
		LatLng centre = new LatLng(Math.toDegrees(Math.atan(Math.sinh((ySw + yNe) / 2))), (sw.longitude + ne.longitude) / 2);
		float zoom = p.zoom;
		int w = width - 2 * mPadding, h = height - 2 * mPadding;
		if (w > 0 && h > 0) {
			// Web Mercator: a 256-pixel world at zoom 0, doubling with each level.
			double zx = log2(w * 360.0 / (256 * Math.max(ne.longitude - sw.longitude, 1e-9)));
			double zy = log2(h * 2 * Math.PI / (256 * Math.max(yNe - ySw, 1e-9)));
			zoom = (float) Math.max(3, Math.min(19, Math.min(zx, zy)));
		}
		return new CameraPosition(centre, zoom);
	}

	private static double mercatorY(double lat) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}
}
