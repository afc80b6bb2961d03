// Stand-in for React Native's DeviceEventManagerModule: a plain replacement; events are recorded in the
// ReactContext (getEmittedEvents) since no JS listens.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
	public interface RCTDeviceEventEmitter {
		void emit(String eventName, Object data);
	}
}
