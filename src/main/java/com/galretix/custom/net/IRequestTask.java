package com.galretix.custom.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求任务接口
 *
 */
public interface IRequestTask {
    /**
     * 请求队列
     */
    public static Map<String, RequestTask> requestTasks = new HashMap<String, RequestTask>();

    /**
     * 取消请求
     *
     * @param method 方法
     */
    public void cancelRequest(String method);

    /**
     * 取消请求
     */
    public void cancelAllRequest();

}
