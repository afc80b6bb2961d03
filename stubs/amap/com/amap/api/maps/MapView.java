// Stand-in for AMap's 3D MapView: a plain FrameLayout (the real one needs the device's native renderer).
// It draws no tiles; a label shows the camera centre, zoom and marker count.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;

import java.util.Locale;

public class MapView extends FrameLayout {
	private final TextView mLabel;
	private AMap mMap;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE6ECEF);
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public AMap getMap() {
		if (mMap == null) {
			mMap = new AMap(this);
			updateLabel();
		}
		return mMap;
	}

	void updateLabel() {
		CameraPosition p = mMap.getCameraPosition();
		mLabel.setText(String.format(Locale.US, "Map %.5f, %.5f  zoom %.1f  markers %d",
				p.target.latitude, p.target.longitude, p.zoom, mMap.getMapScreenMarkers().size()));
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
