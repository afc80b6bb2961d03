package com.galretix.custom.util.net;

import com.galretix.custom.net.IRequestHandler;

/**
 * 请求回调: RequestTask calls every variant, so override only the ones needed.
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
