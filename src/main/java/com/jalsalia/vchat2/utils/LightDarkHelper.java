/*
 * Picks light or dark mode for the chat screens. The host app's LightDarkInterface wins when
 * VchatService has one, so both methods ask for it first. isDarkMode answers the question, and
 * onAttachContext builds a context whose resources resolve in that mode.
 */
package com.jalsalia.vchat2.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.jalsalia.vchat2.callback.LightDarkInterface;
import com.jalsalia.vchat2.service.VchatService;

/**
 * Light or dark: the host app decides when it set a LightDarkInterface, else the system setting.
 */
public class LightDarkHelper {

    public static boolean isDarkMode(Context context) {
        LightDarkInterface lightDark = VchatService.getLightDarkInterface();
        if (lightDark != null) {
            return lightDark.isDarkMode(context);
        }
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The base context of a chat screen, in the host app's mode when it chose one.
     */
    public static Context onAttachContext(Context newBase) {
        LightDarkInterface lightDark = VchatService.getLightDarkInterface();
        if (lightDark == null) {
            return newBase;
        }
        // Works on a copy, so the configuration of newBase's resources stays as it was.
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        // Clears only the night bits and keeps the rest of uiMode; a dark choice sets
        // UI_MODE_NIGHT_YES there.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (lightDark.isDarkMode(newBase) ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        return newBase.createConfigurationContext(config);
    }
}
