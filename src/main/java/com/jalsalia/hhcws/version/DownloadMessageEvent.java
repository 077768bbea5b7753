/*
 * Holds an immutable message type plus a mutable progress value. The progress stays 0 unless
 * setDownloadProgress is called, which matters only for progress messages. Subscribers branch on
 * getMessagetype.
 */
package com.jalsalia.hhcws.version;

/**
 * APK download status posted on EventBus by VersionManager: the message type
 * ("broadcast_download_apk_start", "..._progress", "..._complete ", "..._error ") and, for
 * progress, the percentage.
 */
public class DownloadMessageEvent {

    private final String messagetype;
    private int downloadProgress;

    public DownloadMessageEvent(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
