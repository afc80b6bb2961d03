// Stand-in for React Native's ReactContext: a plain replacement so the app runs without a JS engine.
// It keeps the native modules by class, the current activity, and the events emitted to JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
	private final Map<Class<?>, NativeModule> mNativeModules = new LinkedHashMap<>();
	private final List<Object[]> mEmittedEvents = new ArrayList<>();
	private Activity mCurrentActivity;

	public ReactContext(Context base) {
		super(base);
	}

	public void addNativeModule(NativeModule module) {
		mNativeModules.put(module.getClass(), module);
	}

	public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
		return moduleInterface.cast(mNativeModules.get(moduleInterface));
	}

	public <T> T getJSModule(Class<T> jsInterface) {
		if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
			throw new IllegalArgumentException("no JS module " + jsInterface.getName());
		}
		DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> mEmittedEvents.add(new Object[]{name, data});
		return jsInterface.cast(emitter);
	}

	/** Each entry is {eventName, data}. */
	public List<Object[]> getEmittedEvents() {
		return mEmittedEvents;
	}

	public void onHostResume(Activity activity) {
		mCurrentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}
}
