// Stand-in for AMap's WalkPath: a plain replacement, a walking route's steps, length (m) and time (s).
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {
	private final List<WalkStep> mSteps;
	private final float mDistance;
	private final long mDuration;

	WalkPath(List<WalkStep> steps, float distance, long duration) {
		mSteps = steps;
		mDistance = distance;
		mDuration = duration;
	}

	public List<WalkStep> getSteps() {
		return mSteps;
	}

	public float getDistance() {
		return mDistance;
	}

	public long getDuration() {
		return mDuration;
	}
}
