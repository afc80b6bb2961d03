// Stand-in for AMap's 3D AMap: a plain replacement (the real one needs the device's native renderer).
// It keeps markers, circles, the camera and the listeners; camera moves are reported on the main thread,
// and clickMarker() lets a test tap a marker.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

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

	private final MapView mMapView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<>();
	private final List<Circle> mCircles = new ArrayList<>();
	private final List<Polyline> mPolylines = new ArrayList<>();
	private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	private OnMarkerClickListener mMarkerClickListener;
	private OnCameraChangeListener mCameraChangeListener;
	private InfoWindowAdapter mInfoWindowAdapter;
	private LocationSource mLocationSource;
	private View mInfoWindow;

	AMap(MapView mapView) {
		mMapView = mapView;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		mMapView.updateLabel();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		mCircles.add(circle);
		return circle;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options);
		mPolylines.add(line);
		return line;
	}

	/** Removes every marker, circle and line. */
	public void clear() {
		for (Marker m : mMarkers) m.remove();
		for (Polyline l : mPolylines) l.remove();
		mMarkers.clear();
		mCircles.clear();
		mPolylines.clear();
		hideInfoWindow();
		mMapView.updateLabel();
	}

	/**
	 * Returns all markers not yet removed, wherever they lie; the AMap SDK's method returns only
	 * the markers within the visible map area.
	 */
	public List<Marker> getMapScreenMarkers() {
		for (Iterator<Marker> it = mMarkers.iterator(); it.hasNext(); ) {
			if (it.next().isRemoved()) it.remove();
		}
		return new ArrayList<>(mMarkers);
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	public void moveCamera(CameraUpdate update) {
		mCameraPosition = update.apply(mCameraPosition, mMapView.getWidth(), mMapView.getHeight());
		mMapView.updateLabel();
		final CameraPosition p = mCameraPosition;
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

	/**
	 * No animation in this stub: the camera jumps at once, as moveCamera does, while the SDK moves
	 * it over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/** Metres per pixel at the camera's latitude and zoom (256-pixel Web Mercator tiles). */
	public float getScalePerPixel() {
		double lat = Math.toRadians(mCameraPosition.target.latitude);
		return (float) (156543.03392 * Math.cos(lat) / Math.pow(2, mCameraPosition.zoom));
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

	public void setLocationSource(LocationSource source) {
		mLocationSource = source;
	}

	/** With a location source set, enabling asks it to start (activate). */
	public void setMyLocationEnabled(boolean enabled) {
		final LocationSource source = mLocationSource;
		if (source == null) return;
		if (!enabled) {
			source.deactivate();
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				source.activate(new LocationSource.OnLocationChangedListener() {});
			}
		});
	}

	/**
	 * An empty body in this stub: the type is ignored, whereas the SDK sets how the my-location
	 * layer is shown.
	 */
	public void setMyLocationType(int type) {
	}

	/** Taps a marker as a user would: the listener first, else the marker's info window opens. */
	public boolean clickMarker(Marker marker) {
		if (mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker)) return true;
		marker.showInfoWindow();
		hideInfoWindow();
		if (mInfoWindowAdapter != null) {
			View v = mInfoWindowAdapter.getInfoWindow(marker);
			if (v == null) v = mInfoWindowAdapter.getInfoContents(marker);
			if (v != null) {
				mInfoWindow = v;
				mMapView.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			}
		}
		return false;
	}

	private void hideInfoWindow() {
		if (mInfoWindow != null) mMapView.removeView(mInfoWindow);
		mInfoWindow = null;
	}
}
