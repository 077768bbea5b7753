/*
 * Small helpers that swallow failures: the app's version name and an asset read fully into memory,
 * each logging and returning a fallback instead of throwing.
 */
package com.jalsalia.vchat2.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * The host app's version name, "" when it can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be unset in the manifest, which also gives "".
            return name == null ? "" : name;
        } catch (Exception e) {
            LogUtils.e(TAG, "getAppVersionName", e);
            return "";
        }
    }

    /**
     * The bytes of an asset, null when it doesn't exist.
     */
    public static byte[] getBuffFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1 KB chunks until read returns -1; the whole asset ends up in memory, which
            // suits small files.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            LogUtils.e(TAG, "getBuffFromAssets " + fileName, e);
            return null;
        } finally {
            // Closing is best effort, and a close error never replaces the result already chosen.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
