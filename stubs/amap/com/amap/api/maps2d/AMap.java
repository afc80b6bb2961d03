// Stand-in for AMap's 2D AMap: a plain replacement (the real one renders map tiles fetched online).
// It keeps markers, the camera and the listeners; camera moves are reported on the main thread, an info
// window is the adapter's view placed on the MapView, and clickMarker() lets a test tap a marker.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Host {
	private static final float MIN_ZOOM = 3f, MAX_ZOOM = 19f;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private final MapView mMapView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<>();
	private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	private OnMarkerClickListener mMarkerClickListener;
	private OnCameraChangeListener mCameraChangeListener;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnMapTouchListener mTouchListener;
	private Marker mInfoWindowMarker;
	private View mInfoWindow;

	AMap(MapView mapView) {
		mMapView = mapView;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		mMarkers.add(marker);
		mMapView.updateLabel();
		return marker;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		mMarkers.clear();
		removeInfoWindow();
		mMapView.updateLabel();
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<>(mMarkers);
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void animateCamera(CameraUpdate update) {
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		final CameraPosition p = mCameraPosition = new CameraPosition(update.target, zoom);
		mMapView.updateLabel();
		final OnCameraChangeListener l = mCameraChangeListener;
		if (l == null) return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				l.onCameraChange(p);
				l.onCameraChangeFinish(p);
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mCameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mTouchListener = listener;
	}

	void onTouch(MotionEvent event) {
		if (mTouchListener != null) mTouchListener.onTouch(event);
	}

	/** Taps a marker as a user would: the listener first, else the marker's info window opens. */
	public boolean clickMarker(Marker marker) {
		if (mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker)) return true;
		marker.showInfoWindow();
		return false;
	}

	/** One info window at a time: the adapter's window view, else its contents view. */
	@Override
	public void showInfoWindow(Marker marker) {
		removeInfoWindow();
		if (mInfoWindowAdapter == null) return;
		View v = mInfoWindowAdapter.getInfoWindow(marker);
		if (v == null) v = mInfoWindowAdapter.getInfoContents(marker);
		if (v == null) return;
		mInfoWindowMarker = marker;
		mInfoWindow = v;
		mMapView.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public void hideInfoWindow(Marker marker) {
		if (marker == mInfoWindowMarker) removeInfoWindow();
	}

	private void removeInfoWindow() {
		if (mInfoWindow != null) mMapView.removeView(mInfoWindow);
		mInfoWindow = null;
		mInfoWindowMarker = null;
	}
}
