// Stand-in for UMeng share's UMImage: a plain replacement that keeps the image's URL or resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String mUrl;
	private final int mResId;

	public UMImage(Context context, String url) {
		mUrl = url;
		mResId = 0;
	}

	public UMImage(Context context, int resId) {
		mUrl = null;
		mResId = resId;
	}
}
