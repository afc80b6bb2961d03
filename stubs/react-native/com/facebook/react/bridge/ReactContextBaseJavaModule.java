// Stand-in for React Native's ReactContextBaseJavaModule: a plain replacement so the app runs without a JS engine.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {
	private final ReactApplicationContext mReactApplicationContext;

	public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
		mReactApplicationContext = reactContext;
	}

	protected final ReactApplicationContext getReactApplicationContext() {
		return mReactApplicationContext;
	}

	protected final Activity getCurrentActivity() {
		return mReactApplicationContext.getCurrentActivity();
	}
}
