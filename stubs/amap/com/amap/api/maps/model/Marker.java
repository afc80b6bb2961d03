// Stand-in for AMap's 3D Marker: a plain replacement holding a marker's state; AMap.addMarker makes it.
package com.amap.api.maps.model;

public final class Marker {
	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private String mTitle;
	private boolean mVisible;
	private float mRotateAngle;
	private boolean mRemoved;

	public Marker(MarkerOptions options) {
		mPosition = options.position;
		mIcon = options.icon;
		mTitle = options.title;
		mVisible = options.visible;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setIcon(BitmapDescriptor icon) {
		mIcon = icon;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void setRotateAngle(float angle) {
		mRotateAngle = angle;
	}

	public float getRotateAngle() {
		return mRotateAngle;
	}

	/** Only a tap (AMap.clickMarker) puts an info window on the MapView. */
	public void showInfoWindow() {
	}

	public void hideInfoWindow() {
	}

	/** A removed marker leaves the map's list. */
	public void remove() {
		mRemoved = true;
	}

	public boolean isRemoved() {
		return mRemoved;
	}
}
