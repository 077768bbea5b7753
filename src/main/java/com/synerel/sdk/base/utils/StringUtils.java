/*
 * URL helpers that append the app's common query parameters and resize image addresses.
 */
package com.synerel.sdk.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.glide.GlideUtils;

/**
 * URL 字符串工具。
 */
public class StringUtils {

    /** 给 H5 地址追加公共参数（应用名、版本、仓库、设备号、平台）。 */
    public static String appendCommonParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // appendQueryParameter adds rather than replaces, so a URL that already has app_name ends
        // up with it twice. Values are percent-encoded and stay empty until BaseConfig is filled.
        builder.appendQueryParameter("app_name", BaseConfig.APP_NAME);
        builder.appendQueryParameter("app_version", BaseConfig.APP_VERSION);
        builder.appendQueryParameter("warehouse", BaseConfig.WAREHOUSE);
        // May create and store a device id on first use.
        builder.appendQueryParameter("mars_cid", BaseConfig.getMARSCID());
        builder.appendQueryParameter("platform", BaseConfig.PLATFORM);
        return builder.build().toString();
    }

    /** 图片地址换成指定尺寸的版本。 */
    public static String resizeImageUrl(String url, int width, int height) {
        return GlideUtils.getImageUrl(url, width, height);
    }
}
