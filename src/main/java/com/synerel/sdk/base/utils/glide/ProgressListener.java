package com.synerel.sdk.base.utils.glide;

/**
 * 返回下載進度的回調
 */
public interface ProgressListener {
    /**
     * 處理進度
     */
    void update(String url, long bytesRead, long contentLength, boolean done);
}
