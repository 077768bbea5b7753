/*
 * Copies plain text to the system clipboard under a fixed label, and does nothing when the
 * clipboard service is unavailable.
 */
package com.jalsalia.vchat2.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("vchat", text));
        }
    }
}
