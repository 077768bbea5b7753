/*
 * Callbacks that Luban delivers on the main thread, with onStart first.
 */
package com.synerel.sdk.base.utils.imagecompression;

import java.io.File;

/**
 * 压缩回调（主线程）。
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
