/*
 * Stores page preferences under lower-cased names and reads them back. The launch bundle is
 * checked first, then the local map, then the caller's default.
 */
package com.jalsalia.vchat2.app.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Page preferences by case-insensitive name; values from the launch intent's extras win over the
 * ones set here.
 */
public class CordovaPreferences {

    private final Map<String, String> prefs = new HashMap<>();
    private Bundle preferencesBundleExtras;

    public void setPreferencesBundle(Bundle extras) {
        preferencesBundleExtras = extras;
    }

    public void set(String name, String value) {
        // Lower-casing with Locale.ENGLISH keeps keys the same whatever the device locale is.
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public boolean contains(String name) {
        return getString(name, null) != null;
    }

    /**
     * Decimal, "0x" hex or "#" colour values; a value that is not a number throws
     * NumberFormatException.
     */
    public int getInteger(String name, int defaultValue) {
        String value = getString(name, null);
        if (value == null) {
            return defaultValue;
        }
        // Long.decode followed by the int cast keeps the low 32 bits, so "#FF000000" decodes to
        // 4278190080 and becomes -16777216, opaque black.
        return (int) (long) Long.decode(value);
    }

    public String getString(String name, String defaultValue) {
        String key = name.toLowerCase(Locale.ENGLISH);
        // The bundle is also searched by the lower-cased key, so extras must use lower-case names
        // such as "backgroundcolor". A key that is present but holds null falls through to the
        // map.
        if (preferencesBundleExtras != null && preferencesBundleExtras.containsKey(key)) {
            Object extra = preferencesBundleExtras.get(key);
            if (extra != null) {
                return extra.toString();
            }
        }
        String value = prefs.get(key);
        return value != null ? value : defaultValue;
    }
}
