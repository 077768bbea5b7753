/*
 * Static holder for the application context and a map of custom plugins, filled by start and read
 * through getCustomPlugin; addPluginMap passes plugin classes on to VCSPCordovaUtils.
 */
package com.synerel.sdk.cordova3;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.cordova3.base.VCSPCordovaUtils;

import java.util.HashMap;

/**
 * cordova基础信息
 */
public class VCSPCordovaUtil {

    public static Context context;
    public static String proccessName;

    public static void start(Context ctx, HashMap<String, String> customPlugins) {
        VCSPCordovaUtil.context = ctx;
        // 自定义插件写入HashMap。
        setCustomPlugin(customPlugins);
    }

    /**
     * 加载自定义插件
     */
    private static void setCustomPlugin(HashMap<String, String> customPlugins) {
        // Entries are copied into the existing map, so later changes to the caller's map are not
        // seen; null just empties it.
        customPlugin.clear();
        if (customPlugins != null) {
            customPlugin.putAll(customPlugins);
        }
    }


    public static void addPluginMap(String action, Class cls) {
        VCSPCordovaUtils.addPluginMap(action, cls);
    }

    public static HashMap<String, String> getCustomPlugin() {
        return customPlugin;
    }
    
    private static HashMap<String, String> customPlugin = new HashMap<String, String>();

    /**
     * False when proccessName is null or empty; otherwise start must already have set context.
     */
    private static boolean isMainProcess() {
        if (!TextUtils.isEmpty(proccessName)) {
            return proccessName.equals(context.getPackageName());
        } else {
            return false;
        }
    }


}
