/*
 * Builds a new sorted map of common request parameters on each call. It holds fixed platform and
 * protocol values, app identity from BaseConfig, and the current time in whole seconds. TreeMap
 * keeps the keys in alphabetical order.
 */
package com.synerel.sdk.cordova3.utils;

import com.synerel.sdk.base.utils.BaseConfig;

import java.util.TreeMap;

public class  VCSPCommonParamUtil {
    public static TreeMap<String, String> getSdkCommonPairs(){
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("mobile_platform", "android");
        pairs.put("client", "android");
        pairs.put("app_name", BaseConfig.APP_NAME);
        pairs.put("app_version", BaseConfig.APP_VERSION);
        // Milliseconds are divided by 1000 and truncated, so 1500000123456 ms gives 1500000123.
        pairs.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
        pairs.put("fdc_area_id", BaseConfig.AREAID);
        pairs.put("api_key", BaseConfig.API_KEY);
        pairs.put("mars_cid", BaseConfig.getMARSCID());
        // mid carries the same value as mars_cid, and session_id is always an empty string.
        pairs.put("mid", BaseConfig.getMARSCID());
        pairs.put("session_id", "");
        pairs.put("protocol_version", "2.0.0");
        pairs.put("source_app", "android");
        return pairs;
    }
}
