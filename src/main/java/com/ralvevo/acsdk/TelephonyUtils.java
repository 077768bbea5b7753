/*
 * Reads SIM and carrier details through a TelephonyManager that is fetched once, lazily, from
 * SdkCore's context. The manager is only fetched when READ_PHONE_STATE is granted; without that
 * permission or a context it stays null for the rest of the process. Every getter then returns its
 * fallback, -1 for SIM state and "" for strings, instead of throwing.
 */
package com.ralvevo.acsdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

public abstract class TelephonyUtils {
    public static final Lazy telephonyManager = LazyKt.lazy(TelephonyUtils::readTelephonyManager);

    public static int getSimState() {
        TelephonyManager manager = (TelephonyManager) telephonyManager.getValue();
        if (manager != null) {
            return manager.getSimState();
        }
        return -1;
    }

    public static String getNetworkOperatorName() {
        String networkOperatorName;
        TelephonyManager manager = (TelephonyManager) telephonyManager.getValue();
        return (manager == null || (networkOperatorName = manager.getNetworkOperatorName()) == null) ? "" : networkOperatorName;
    }

    public static String getSimMncPrefix() {
        String take;
        String drop;
        TelephonyManager manager = (TelephonyManager) telephonyManager.getValue();
        String simOperator = manager != null ? manager.getSimOperator() : null;
        // Example: "310260" becomes "260" after drop(3), and take(2) gives "26"; an operator
        // string of three characters or fewer gives "".
        return (simOperator == null || (drop = StringsKt.drop(simOperator, 3)) == null || (take = StringsKt.take(drop, 2)) == null) ? "" : take;
    }

    public static String getSimMccPrefix() {
        String take;
        TelephonyManager manager = (TelephonyManager) telephonyManager.getValue();
        String simOperator = manager != null ? manager.getSimOperator() : null;
        // Example: take(3) of "310260" gives "310"; a shorter string comes back whole.
        return (simOperator == null || (take = StringsKt.take(simOperator, 3)) == null) ? "" : take;
    }

    public static final TelephonyManager readTelephonyManager() {
        Context context = SdkCore.getContext();
        if (context == null) {
            return null;
        }
        // Checking the permission first avoids asking for the service without it; a denial is
        // cached as null by the Lazy even if the permission is granted later.
        if (!StorageFiles.isPermissionGranted(context, "android.permission.READ_PHONE_STATE")) {
            return null;
        }
        Object systemService = context.getSystemService("phone");
        // The instanceof test also rejects a null service, returning null instead.
        if (systemService instanceof TelephonyManager) {
            return (TelephonyManager) systemService;
        }
        return null;
    }
}
