// Stand-in for UMeng share's PlatformConfig: a plain replacement that only keeps the keys it is given.
package com.umeng.socialize;

public class PlatformConfig {
	private static String sWeixinId;
	private static String sWeixinSecret;

	public static void setWeixin(String id, String secret) {
		sWeixinId = id;
		sWeixinSecret = secret;
	}
}
