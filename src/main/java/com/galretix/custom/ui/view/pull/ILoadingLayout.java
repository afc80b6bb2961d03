/*
 * Contract for a loading indicator that reports its content size, holds a State and is told the
 * pull progress as a scale.
 */
package com.galretix.custom.ui.view.pull;

public interface ILoadingLayout {
	
	public static enum State {
		NONE,
		RESET,
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		REFRESHING,
		@Deprecated
		LOADING,
		NO_MORE_DATA
	}

	int getContentSize();
	
	State getState();
	
	void setState(State state);
	
	void onPull(float scale);

}
