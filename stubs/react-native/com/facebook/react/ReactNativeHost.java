// Stand-in for React Native's ReactNativeHost: a plain replacement so the app runs without a JS engine.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
	private final Application mApplication;
	private ReactInstanceManager mReactInstanceManager;

	protected ReactNativeHost(Application application) {
		mApplication = application;
	}

	public ReactInstanceManager getReactInstanceManager() {
		if (mReactInstanceManager == null) {
			mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
		}
		return mReactInstanceManager;
	}

	// No bundle is loaded; the path is only asked for.
	protected String getJSBundleFile() {
		return null;
	}

	public abstract boolean getUseDeveloperSupport();

	protected abstract List<ReactPackage> getPackages();
}
