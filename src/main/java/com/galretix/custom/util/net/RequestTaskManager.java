/*
 * Starts HTTP requests as RequestTask objects and keeps them in requestTasks, keyed by tag, so
 * they can be cancelled. Every public overload funnels into start. start copies the parameters,
 * adds the token as "t", registers the task and starts it. cancelRequest and cancelAllRequest
 * cancel through the same map.
 */
package com.galretix.custom.util.net;

import android.content.Context;

import com.galretix.custom.net.IRequestHandler;
import com.galretix.custom.net.IRequestTask;
import com.galretix.custom.net.RequestTask;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求管理：在后台线程上发 POST（表单）或 GET，token 以参数 "t" 发送。
 */
public class RequestTaskManager implements IRequestTask {

    public void requestDataByPost(Context context, boolean showDialog, String url, String tag, Map<String, ?> params, IRequestHandler handler) {
        start(context, showDialog, false, url, tag, params, handler);
    }

    public void requestDataByPost(Context context, String url, String tag, Map<String, ?> params, IRequestHandler handler) {
        start(context, false, false, url, tag, params, handler);
    }

    /**
     * The GET overloads take tag before url, which is the reverse of the POST overloads.
     */
    public void requestDataByGet(Context context, boolean showDialog, String tag, String url, Map<String, ?> params, IRequestHandler handler) {
        start(context, showDialog, true, url, tag, params, handler);
    }

    public void requestDataByGet(Context context, String tag, String url, Map<String, ?> params, IRequestHandler handler) {
        start(context, false, true, url, tag, params, handler);
    }

    /** 当前的 token */
    protected String token() {
        return Constants.Token;
    }

    private void start(Context context, boolean showDialog, boolean get, String url, String tag, Map<String, ?> params, IRequestHandler handler) {
        // Copying into a new map leaves the caller's params untouched; null params means only the
        // token is sent.
        Map<String, Object> values = new HashMap<String, Object>();
        if (params != null) values.putAll(params);
        // A "t" supplied by the caller takes precedence over the current token.
        if (!values.containsKey("t")) values.put("t", token());
        RequestTask task = new RequestTask(context, showDialog, get, url, tag, values, handler);
        // A later task with the same tag replaces the earlier entry, so cancelRequest then reaches
        // only the newer task.
        requestTasks.put(tag, task);
        task.start();
    }

    @Override
    public void cancelRequest(String method) {
        RequestTask task = requestTasks.remove(method);
        if (task != null) task.cancel();
    }

    @Override
    public void cancelAllRequest() {
        for (RequestTask task : requestTasks.values()) task.cancel();
        requestTasks.clear();
    }
}
