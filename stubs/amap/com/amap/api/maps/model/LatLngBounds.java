// Stand-in for AMap's 3D LatLngBounds: a plain value class, the smallest box holding the points included.
package com.amap.api.maps.model;

/**
 * Builder grows the box by taking the min and max of each included point's coordinates.
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static final class Builder {
		private double mSouth = Double.POSITIVE_INFINITY, mNorth = Double.NEGATIVE_INFINITY;
		private double mWest = Double.POSITIVE_INFINITY, mEast = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng p) {
			mSouth = Math.min(mSouth, p.latitude);
			mNorth = Math.max(mNorth, p.latitude);
			mWest = Math.min(mWest, p.longitude);
			mEast = Math.max(mEast, p.longitude);
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
		}
	}
}
