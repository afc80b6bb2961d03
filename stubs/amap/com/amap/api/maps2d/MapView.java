// Stand-in for AMap's 2D MapView: a plain FrameLayout (the real one renders map tiles fetched online).
// It draws no tiles; a label shows the camera centre, zoom and marker count, and touches reach the
// map's touch listener.
package com.amap.api.maps2d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.LabelMapView;
import com.amap.api.maps2d.model.CameraPosition;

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

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mMap != null) mMap.onTouch(event);
		return super.dispatchTouchEvent(event);
	}
}
