// Stand-in for UMeng share's UMShareAPI: a plain replacement; there are no share apps to talk to.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
	private static UMShareAPI sInstance;

	private UMShareAPI() {
	}

	public static UMShareAPI get(Context context) {
		if (sInstance == null) sInstance = new UMShareAPI();
		return sInstance;
	}
}
