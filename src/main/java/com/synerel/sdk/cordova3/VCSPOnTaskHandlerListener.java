/*
 * Callbacks driven by VCSPTaskHandler: onConnection runs in the background, and its return value,
 * thrown exception or a cancellation leads to exactly one of onProcessData, onException or
 * onCancel on the UI thread.
 */
package com.synerel.sdk.cordova3;

/**
 * @description: 处理异步请求连接的回调
 */
public interface VCSPOnTaskHandlerListener {

    /**
     * 处理异步连接的方法
     *
     */
    Object onConnection(int action, Object... params) throws Exception;

    /**
     * 开始处理异步请求的数据的回调
     *
     * @param resultInfo 异步连接返回的数据
     * @param action     异步请求标识
     * @param params     异步请求的入参
     */
    void onProcessData(int action, Object resultInfo, Object... params) throws Exception;

    void onException(int action, Exception e, Object... params);

    /**
     * 用户取消异步请求回调
     *
     * @param action 异步请求标识
     * @param params 异步请求的入参
     */
    void onCancel(int action, Object... params);
}
