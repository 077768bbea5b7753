/*
 * Turns JSON into lists of key/value params, URL-decoding each value as UTF-8 after converting it
 * to a string. The array form reads only the first element, which must be a JSON object. An empty
 * array or a null object gives an empty list. Decoding or cast failures go to the caller.
 */
package com.synerel.sdk.cordova3.utils;

import com.synerel.sdk.cordova3.base.VCSPCordovaParam;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static List<VCSPCordovaParam> toList(JSONArray jsonArray) throws Exception {
        List<VCSPCordovaParam> infoList = new ArrayList<VCSPCordovaParam>();
        if (jsonArray.length() == 0) {
            return infoList;
        }
        // Only index 0 is read; later elements are ignored, and a non-object element throws
        // ClassCastException.
        JSONObject itemInfo = (JSONObject) jsonArray.get(0);
        Iterator<String> iterator = itemInfo.keys();
        VCSPCordovaParam VCSPCordovaParam;
        while (iterator.hasNext()) {
            VCSPCordovaParam = new VCSPCordovaParam();
            VCSPCordovaParam.key = iterator.next().toString();
            // Values are stringified before decoding, so numbers arrive as text; for example a%20b
            // becomes "a b" and a+b becomes "a b" as well.
            VCSPCordovaParam.value = URLDecoder.decode(itemInfo.get(VCSPCordovaParam.key).toString(), "utf-8");
            infoList.add(VCSPCordovaParam);
        }
        return infoList;
    }

    /**
     * Same conversion for a single object; list order follows the order of keys().
     */
    public static List<VCSPCordovaParam> toList(JSONObject itemInfo) throws Exception {
        List<VCSPCordovaParam> infoList = new ArrayList<VCSPCordovaParam>();
        if (itemInfo == null) {
            return infoList;
        }
        VCSPCordovaParam VCSPCordovaParam;
        Iterator<String> iterator = itemInfo.keys();
        while (iterator.hasNext()) {
            VCSPCordovaParam = new VCSPCordovaParam();
            VCSPCordovaParam.key = iterator.next().toString();
            VCSPCordovaParam.value = URLDecoder.decode(itemInfo.get(VCSPCordovaParam.key).toString(), "utf-8");
            infoList.add(VCSPCordovaParam);
        }
        return infoList;
    }
}
