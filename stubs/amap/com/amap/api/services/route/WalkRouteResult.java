// Stand-in for AMap's WalkRouteResult: a plain replacement, the paths found between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkRouteResult {
	private final List<WalkPath> mPaths;
	private final LatLonPoint mStartPos;
	private final LatLonPoint mTargetPos;

	WalkRouteResult(List<WalkPath> paths, LatLonPoint startPos, LatLonPoint targetPos) {
		mPaths = paths;
		mStartPos = startPos;
		mTargetPos = targetPos;
	}

	public List<WalkPath> getPaths() {
		return mPaths;
	}

	public LatLonPoint getStartPos() {
		return mStartPos;
	}

	public LatLonPoint getTargetPos() {
		return mTargetPos;
	}
}
