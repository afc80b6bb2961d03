// Stand-in for AMap's 3D LocationSource: a plain replacement; the map asks the source to start and stop.
package com.amap.api.maps;

public interface LocationSource {
	/** The map hands one to activate; nothing reports a location through it here. */
	interface OnLocationChangedListener {
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
