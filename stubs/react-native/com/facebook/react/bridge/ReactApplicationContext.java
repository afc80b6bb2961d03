// Stand-in for React Native's ReactApplicationContext: a plain replacement so the app runs without a JS engine.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
	public ReactApplicationContext(Context context) {
		super(context.getApplicationContext());
	}
}
