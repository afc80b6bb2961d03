// Stand-in for AMap's 2D Marker: a plain replacement holding a marker's state; AMap.addMarker makes it.
// Showing its info window asks the map to put the adapter's view on the MapView.
package com.amap.api.maps2d.model;

public final class Marker {
	/** The map side a marker talks to; AMap implements it. */
	public interface Host {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);
	}

	private final Host mHost;
	private BitmapDescriptor mIcon;
	private String mTitle;
	private int mPeriod = 20;

	public Marker(Host host, MarkerOptions options) {
		mHost = host;
		mIcon = options.icon;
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

	public int getPeriod() {
		return mPeriod;
	}

	public void setPeriod(int period) {
		mPeriod = period;
	}

	public void showInfoWindow() {
		mHost.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		mHost.hideInfoWindow(this);
	}
}
