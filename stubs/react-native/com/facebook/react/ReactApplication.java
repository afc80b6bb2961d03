// Stand-in for React Native's ReactApplication: a plain replacement so the app runs without a JS engine.
package com.facebook.react;

public interface ReactApplication {
	ReactNativeHost getReactNativeHost();
}
