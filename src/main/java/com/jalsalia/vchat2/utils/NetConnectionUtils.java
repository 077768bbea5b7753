/*
 * Reports the kind of the active network connection as a short upper-case name.
 */
package com.jalsalia.vchat2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnectionUtils {

    /**
     * "WIFI", "MOBILE", another transport's name, or "NONE" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected still gives "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return info.getTypeName();
    }
}
