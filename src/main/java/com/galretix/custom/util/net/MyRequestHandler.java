/*
 * No-op base for IRequestHandler. Every success and failure overload is implemented as empty, so a
 * subclass overrides only the callbacks it needs and the rest do nothing.
 */
package com.galretix.custom.util.net;

import com.galretix.custom.net.IRequestHandler;

/**
 * 请求回调：RequestTask 会调用每一个方法，只需重写用到的。
 */
public abstract class MyRequestHandler implements IRequestHandler {

    @Override
    public void onSuccess(Object result, String method) {
    }

    @Override
    public void onSuccess(Object result, String method, String code) {
    }

    @Override
    public void onFailure(Object result) {
    }

    @Override
    public void onFailure(Object result, String method) {
    }

    @Override
    public void onFailure(Object result, String method, String code) {
    }
}
