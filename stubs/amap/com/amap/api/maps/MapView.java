// Stand-in for AMap's 3D MapView: a plain FrameLayout (the real one needs the device's native renderer).
// It draws no tiles; a label shows the camera centre, zoom and marker count.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.model.CameraPosition;

public class MapView extends LabelMapView {
	private AMap mMap;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		showLabel(p.target.latitude, p.target.longitude, p.zoom, mMap.getMapScreenMarkers().size());
	}
}
