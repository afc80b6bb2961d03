// Stand-in for React Native's Arguments: a plain replacement so the app runs without a JS engine.
package com.facebook.react.bridge;

public class Arguments {
	public static WritableMap createMap() {
		return new WritableMap();
	}
}
