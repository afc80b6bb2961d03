// Stand-in for React Native's ReactRootView: a plain replacement so the app runs without a JS engine.
// It shows the name of the mounted React page instead of rendering it.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {
	public ReactRootView(Context context) {
		super(context);
	}

	public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
		manager.createReactContextInBackground();
		removeAllViews();
		TextView label = new TextView(getContext());
		label.setGravity(Gravity.CENTER);
		label.setText("React page: " + moduleName);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void unmountReactApplication() {
		removeAllViews();
	}
}
