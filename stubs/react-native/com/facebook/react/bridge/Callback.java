// Stand-in for React Native's Callback: a plain replacement; the caller of a module method receives the arguments.
package com.facebook.react.bridge;

public interface Callback {
	void invoke(Object... args);
}
