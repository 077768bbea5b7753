/*
 * Host-supplied hook that answers whether the given context should be shown dark.
 */
package com.jalsalia.vchat2.callback;

import android.content.Context;

/**
 * Set by the host app when its light/dark theme differs from the system's.
 */
public interface LightDarkInterface {

    boolean isDarkMode(Context context);
}
