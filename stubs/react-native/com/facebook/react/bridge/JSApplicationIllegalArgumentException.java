// Stand-in for React Native's JSApplicationIllegalArgumentException: a plain replacement so the app runs without a JS engine.
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {
	public JSApplicationIllegalArgumentException(String detailMessage) {
		super(detailMessage);
	}
}
