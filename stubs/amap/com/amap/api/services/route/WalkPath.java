// Stand-in for AMap's WalkPath: a plain replacement, a walking route's steps and length (m).
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {
	private final List<WalkStep> mSteps;
	private final float mDistance;

	WalkPath(List<WalkStep> steps, float distance) {
		mSteps = steps;
		mDistance = distance;
	}

	public List<WalkStep> getSteps() {
		return mSteps;
	}

	public float getDistance() {
		return mDistance;
	}
}
