// Stand-in for the Weibo SDK's IWeiboHandler: a plain replacement so the app runs without the Weibo app.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
