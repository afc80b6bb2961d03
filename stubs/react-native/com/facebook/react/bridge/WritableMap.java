// Stand-in for React Native's WritableMap: a plain replacement backed by a HashMap.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableMap {
	private final HashMap<String, Object> mMap = new HashMap<>();

	public void putString(String key, String value) {
		mMap.put(key, value);
	}

	public String getString(String key) {
		return (String) mMap.get(key);
	}

}
