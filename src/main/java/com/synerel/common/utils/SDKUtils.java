/*
 * Thin helpers: a null-or-empty test, and network checks that delegate to NetworkHelper.
 */
package com.synerel.common.utils;

import android.content.Context;
import android.net.NetworkInfo;

import com.synerel.common.api.refector.ApiConstants;

/**
 * SDK 通用工具：网络状态与空值判断。
 */
public class SDKUtils {

    public static boolean isNull(Object obj) {
        // For example, "" and an empty StringBuilder give true, but " " gives false, and non-text
        // objects are only checked for null.
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = context == null ? null : NetworkHelper.getActiveNetworkInfo(context);
        // A null context gives false rather than throwing.
        return info != null && info.isConnected();
    }

    /**
     * 网络类型名称（ApiConstants 中的 WIFI/2G/3G/4G，5G 记为 4G 档），无网络或未知时为空串。
     */
    public static String getNetWorkType(Context context) {
        switch (NetworkHelper.getNetworkType(context)) {
            case NetworkHelper.NETWORK_WIFI:
                return ApiConstants.NETWORT_WIFI;
            case NetworkHelper.NETWORK_2G:
                return ApiConstants.NETWORT_2G;
            case NetworkHelper.NETWORK_3G:
                return ApiConstants.NETWORT_3G;
            case NetworkHelper.NETWORK_4G:
            case NetworkHelper.NETWORK_5G:
                return ApiConstants.NETWORT_4G;
            default:
                // NETWORK_NONE and NETWORK_UNKNOWN both map here, so callers cannot tell them
                // apart.
                return "";
        }
    }
}
