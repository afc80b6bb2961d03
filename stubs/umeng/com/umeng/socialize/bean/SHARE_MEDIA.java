// Stand-in for UMeng share's SHARE_MEDIA: a plain replacement with the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE
}
