// Stand-in for React Native's ReactInstanceManager: a plain replacement so the app runs without a JS engine.
// It creates the ReactContext on request, registers the packages' native modules in it and tells the listeners.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

	public interface ReactInstanceEventListener {
		void onReactContextInitialized(ReactContext context);
	}

	private final Application mApplication;
	private final List<ReactPackage> mPackages;
	private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
	private ReactApplicationContext mCurrentReactContext;
	private Activity mCurrentActivity;

	ReactInstanceManager(Application application, List<ReactPackage> packages) {
		mApplication = application;
		mPackages = packages;
	}

	public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
		mListeners.add(listener);
	}

	/**
	 * Runs at once on the calling thread, unlike React Native, which builds the context in the
	 * background.
	 */
	public void createReactContextInBackground() {
		if (mCurrentReactContext != null) return;
		ReactApplicationContext context = new ReactApplicationContext(mApplication);
		for (ReactPackage p : mPackages) {
			for (NativeModule module : p.createNativeModules(context)) {
				context.addNativeModule(module);
			}
		}
		context.onHostResume(mCurrentActivity);
		mCurrentReactContext = context;
		for (ReactInstanceEventListener l : new ArrayList<>(mListeners)) {
			l.onReactContextInitialized(context);
		}
	}

	public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
		mCurrentActivity = activity;
		if (mCurrentReactContext != null) mCurrentReactContext.onHostResume(activity);
	}

	/**
	 * Does nothing here, unlike React Native, which pauses the context.
	 */
	public void onHostPause(Activity activity) {
	}
}
