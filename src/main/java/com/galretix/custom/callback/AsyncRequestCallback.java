/*
 * Receives the outcome of an asynchronous request as a state code plus a result string.
 */
package com.galretix.custom.callback;

/**
 * 请求回调方法
 */
public interface AsyncRequestCallback {
	public void requestResult(int state, String result);
}
