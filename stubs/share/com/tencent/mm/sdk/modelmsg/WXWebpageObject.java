// Stand-in for the WeChat SDK's WXWebpageObject: a plain replacement holding the shared page's address.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
