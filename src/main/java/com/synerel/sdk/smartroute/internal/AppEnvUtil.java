/*
 * Reads device facts from system services: the freshest last-known location, maker and model, a
 * coarse network class as one of the NETWORK_ constants, and the SIM operator name. Each call
 * queries the system afresh and nothing is cached. A missing system service gives null,
 * NETWORK_NONE or the empty string rather than an exception.
 */
package com.synerel.sdk.smartroute.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备环境信息：位置、机型、网络类型、运营商，供 AppEnv 交给 native 层。
 */
public class AppEnvUtil {
    /**
     * Values of getNetworkClass; NONE and WIFI are not mobile generations, the rest name one.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;

    /**
     * The newer of the GPS and network providers' last fixes, or null. Without the location
     * permission this throws SecurityException (AppEnv catches it).
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // GPS is looked at first; a network fix replaces it only if its time is strictly later,
        // and a disabled provider is skipped rather than queried.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) {
                continue;
            }
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public static String getDeviceName() {
        // Maker and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * NETWORK_NONE without a connection (or the permission to see it), NETWORK_WIFI, or the mobile
     * generation.
     */
    public static int getNetworkClass(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            // Every connected type other than Wi-Fi goes through the mobile subtype switch below.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NETWORK_5G;
                // Every other subtype, such as UMTS, HSPA, EVDO or an unknown one, counts as 3G.
                default:
                    return NETWORK_3G;
            }
        } catch (SecurityException e) {
            return NETWORK_NONE;
        }
    }

    /**
     * The SIM operator's name, or "" when there is none.
     */
    public static String getServiceProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        // A null from either step becomes the empty string.
        return name == null ? "" : name;
    }
}
