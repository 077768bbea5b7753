/*
 * Receives downloadImageInProgress's events: start, progress, finished path, the downloaded file,
 * and failure.
 */
package com.synerel.sdk.base.utils.glide;

import java.io.File;

public interface ImageDownloadCallBack {
    void showImage(File file);

    void onFinish(String filePath);

    void onProgress(int progress);

    void onStart();

    void error();
}
