/*
 * Contract for a plugin action. execAction serves the synchronous path, while asyncAction does the
 * background work and processData turns its outcome into the callback result.
 */
package com.synerel.sdk.cordova3.base;

import android.content.Context;

import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import org.json.JSONArray;

/**
 * 基地插件框架接口
 */
public interface VCSPIAction {

    Object asyncAction(CordovaPlugin plugin, Context tempContext, JSONArray params);

    VCSPCordovaResult execAction(CordovaPlugin plugin, Context tempContext, JSONArray params);

    VCSPCordovaResult processData(CordovaPlugin plugin, Context tempContext, JSONArray params,
                                  Object resultData);
}
