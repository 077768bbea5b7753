/*
 * Stores per-key boolean flags in a private SharedPreferences file; PermissionModel uses it to
 * remember that a permission group was denied. Reads of unknown keys return false, and writes use
 * apply(), so the in-memory value changes at once while the disk write happens asynchronously.
 */
package com.jalsalia.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionStoreUtils {

    public static final String
            WHOLESALE_PREFERENCE_NAME = "wholesale_preference";


    public static boolean getPermissionDefine(Context context, String name) {
        return getValue(context, WHOLESALE_PREFERENCE_NAME, name, false);
    }

    public static void savePermissionDefine(Context context, String name, boolean value) {
        saveValue(context, WHOLESALE_PREFERENCE_NAME, name, value);
    }

    private static void saveValue(Context contex, String pre, String key, boolean value) {
        SharedPreferences.Editor editor = contex.getSharedPreferences(pre, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static boolean getValue(Context context, String pre, String key, boolean defaultValue) {
        boolean value = context.getSharedPreferences(pre, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
        return value;
    }
}
