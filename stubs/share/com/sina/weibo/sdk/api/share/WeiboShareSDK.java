// Stand-in for the Weibo SDK's WeiboShareSDK: a plain replacement. Requests go nowhere; an intent that carries
// EXTRA_ERRCODE (as a reply of the Weibo app would) is handed to the handler as a BaseResponse.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	public static final String EXTRA_ERRCODE = "weibo.resp.errcode";
	public static final String EXTRA_ERRMSG = "weibo.resp.errmsg";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(SendMessageToWeiboRequest request) {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) return false;
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				response.errMsg = intent.getStringExtra(EXTRA_ERRMSG);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
