package com.galretix.custom.net;

/**
 * 数据请求回调（同 util.net.MyRequestHandler）。
 */
public abstract class MyRequestHandler extends com.galretix.custom.util.net.MyRequestHandler {
}
