package com.galretix.custom.net;

/**
 * 数据请求回调 for plain replies: RequestTask hands over the body as it comes, without the
 * {status, msg, data} envelope (a String, or byte[] for an image).
 */
public abstract class RequestHandler extends com.galretix.custom.util.net.MyRequestHandler {
}
