/*
 * Network-state lookups, mostly delegated to shared helpers in the common utilities.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.net.NetworkInfo;

import com.synerel.common.utils.NetworkHelper;
import com.synerel.common.utils.SDKUtils;
import com.synerel.sdk.base.BaseApplication;

/**
 * 网络状态。
 */
public class NetworkUtils {

    /** 网络类型名称（WIFI/2G/3G/4G），无网络时为空串。 */
    public static String getNetWorkType() {
        return SDKUtils.getNetWorkType(BaseApplication.getAppContext());
    }

    /** 当前连接的 ConnectivityManager 类型，无连接时为 -1。 */
    public static int getNetWork(Context context) {
        NetworkInfo info = NetworkHelper.getActiveNetworkInfo(context);
        // A network that exists but is not yet connected also yields -1. Otherwise the value is a
        // ConnectivityManager type such as TYPE_WIFI.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        return SDKUtils.isNetworkAvailable(context);
    }
}
