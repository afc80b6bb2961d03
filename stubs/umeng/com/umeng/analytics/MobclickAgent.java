// Stand-in for UMeng analytics' MobclickAgent: a plain replacement that reports nothing (the served jar
// needs UMeng's common SDK, which is not on Maven Central).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
