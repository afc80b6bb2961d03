package com.galretix.custom.net;

/**
 * 数据请求回调（原样返回）：RequestTask 不拆 {status, msg, data} 外层，直接交出返回体
 * （String，图片为 byte[]）。
 */
public abstract class RequestHandler extends com.galretix.custom.util.net.MyRequestHandler {
}
