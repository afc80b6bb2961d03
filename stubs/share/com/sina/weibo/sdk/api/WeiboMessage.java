// Stand-in for the Weibo SDK's WeiboMessage: a plain replacement holding the shared object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public WebpageObject mediaObject;
}
