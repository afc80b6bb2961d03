// Stand-in for the Weibo SDK's BaseResponse: a plain replacement for the reply of the Weibo app.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
