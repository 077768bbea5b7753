/*
 * Device facts that degrade to an empty string or false instead of throwing: the operator name,
 * ANDROID_ID, the Wi-Fi MAC, an API level check and whether JVM proxy properties are set.
 */
package com.jalsalia.vchat2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DevUtils {

    private static final String TAG = "DevUtils";

    /**
     * The mobile network operator's name, "" without a SIM.
     */
    public static String getProvidersName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            LogUtils.e(TAG, "getProvidersName", e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDevId(Context context) {
        // Read without a try; a null value becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMac(Context context) {
        try {
            // The application context is used for the Wi-Fi service, so the manager isn't tied to
            // an activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogUtils.e(TAG, "getMac", e);
            return "";
        }
    }

    public static boolean isAtLeastQ() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True when the network goes through an http proxy.
     */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Reads JVM system properties, not the Wi-Fi settings directly; e.g. a host set with port
        // "8080" gives true, while port "-1" or a missing host gives false.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }
}
