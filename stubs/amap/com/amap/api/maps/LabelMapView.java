// Stand-in part shared by AMap's 3D and 2D MapView stand-ins: a plain FrameLayout that draws no tiles;
// a label shows what the subclass reports (camera centre, zoom, marker count). Lifecycle calls do nothing.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public abstract class LabelMapView extends FrameLayout {
	private final TextView mLabel;

	protected LabelMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE6ECEF);
		mLabel = new TextView(context);
		mLabel.setGravity(Gravity.CENTER);
		addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected void showLabel(double latitude, double longitude, float zoom, int markers) {
		mLabel.setText(String.format(Locale.US, "Map %.5f, %.5f  zoom %.1f  markers %d", latitude, longitude, zoom, markers));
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
