// Stand-in for React Native's NativeModule: a plain replacement so the app runs without a JS engine.
package com.facebook.react.bridge;

public interface NativeModule {
	String getName();
}
