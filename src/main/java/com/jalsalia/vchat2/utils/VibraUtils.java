/*
 * Vibrates the device once for 10 milliseconds through the system Vibrator service, fetched from
 * the application context.
 */
package com.jalsalia.vchat2.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手机震动
 */
public class VibraUtils {

    public static void vibra(Context context) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(10);

    }

}
