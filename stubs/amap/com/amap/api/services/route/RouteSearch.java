// Stand-in for AMap's RouteSearch: a plain replacement that needs no network. A walking route is planned
// here as one straight step from start to end (haversine length) and reported to the
// listener on the main thread with the success code.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {
	private static final double EARTH_RADIUS = 6371000;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);

		void onRideRouteSearched(RideRouteResult result, int errorCode);
	}

	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;
		final int mode;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener mListener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		mListener = listener;
	}

	/**
	 * The query's mode is ignored and the reply always carries the success code, unlike AMap,
	 * which sends the query to its online service and can report an error code.
	 */
	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
		float distance = (float) haversine(from, to);
		WalkStep step = new WalkStep(Arrays.asList(from, to));
		WalkPath path = new WalkPath(Collections.singletonList(step), distance);
		final WalkRouteResult result = new WalkRouteResult(Collections.singletonList(path), from, to);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) mListener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	private static double haversine(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
