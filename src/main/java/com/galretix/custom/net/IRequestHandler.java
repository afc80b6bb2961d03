package com.galretix.custom.net;

/**
 * 数据请求回调接口
 *
 */
public interface IRequestHandler {

    /**
     *
     * 访问成功时不必显示toast
     */
    public abstract void onSuccess(Object result, String method);
    /**
     * 访问失败显示toast

     */
    public abstract void onFailure(Object result, String method);
    /**
     * @describtion 请求失败
     * @param result
     */
    public abstract void onFailure(Object result);
    /**
     * @describtion 请求结果
     * @param result
     * @param method 调用的API方法
     * @param code 请求结果返回码 对请求结果进行判断
     */
    public abstract void onSuccess(Object result, String method, String code);

    /**
     * @describtion 请求结果
     * @param result
     * @param method 调用的API方法
     * @param code 请求结果返回码 对请求结果进行判断
     */
    public abstract void onFailure(Object result, String method, String code);
}
