// Stand-in for React Native's DefaultHardwareBackBtnHandler: a plain replacement so the app runs without a JS engine.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
	void invokeDefaultOnBackPressed();
}
