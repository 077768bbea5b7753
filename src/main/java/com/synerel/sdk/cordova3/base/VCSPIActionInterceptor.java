/*
 * Implemented by the activity to hear each dispatched action name.
 */
package com.synerel.sdk.cordova3.base;

/**
 * 基地插件框架拦截接口
 */
public interface VCSPIActionInterceptor {

    public void handleAction(Object action);
}
