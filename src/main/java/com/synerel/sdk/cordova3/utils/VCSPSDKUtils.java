/*
 * Stateless helpers: emptiness checks that treat blank text and empty collections, maps or JSON
 * values as null, sizes of the internal data partition read through StatFs, and a connectivity
 * check. Each storage call reads the partition afresh.
 */
package com.synerel.sdk.cordova3.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VCSPSDKUtils {

    /**
     * Null, a blank string, and an empty collection, map or JSON value count as null.
     */
    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Whitespace-only text counts as null, e.g. "  " is null while "0" is not.
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof JSONArray) {
            return ((JSONArray) obj).length() == 0;
        }
        if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() == 0;
        }
        // Any other object, including a number such as 0 or an empty array, is not null.
        return false;
    }

    public static boolean notNull(Object obj) {
        return !isNull(obj);
    }

    public static boolean isNullString(String str) {
        // Also treats the literal text "null" as null; the match is case-sensitive, so "NULL" is
        // not.
        return isNull(str) || "null".equals(str);
    }

    /**
     * Free bytes of the internal storage.
     */
    public static long getRomAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Returns bytes rather than blocks, and only the space available to apps.
        return stat.getAvailableBytes();
    }

    public static long getRomTotalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service or no active network gives false.
        return info != null && info.isConnected();
    }
}
