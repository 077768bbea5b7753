/*
 * String action names for broadcasts about an APK download's start, progress, completion and
 * error; senders and receivers must use these same constants for the actions to match.
 */
package com.jalsalia.hhcws.version;

public class DownloadAction {

    public static final String ACTION_BROADCAST_DOWNLOAD_APK_PROGRESS =
            "broadcast_download_apk_progress";
    public static final String ACTION_BROADCAST_DOWNLOAD_APK_START = "broadcast_download_apk_start";
    public static final String ACTION_BROADCAST_DOWNLOAD_APK_COMPLETE =
            "broadcast_download_apk_complete ";
    public static final String ACTION_BROADCAST_DOWNLOAD_APK_ERROR =
            "broadcast_download_apk_error ";
}
