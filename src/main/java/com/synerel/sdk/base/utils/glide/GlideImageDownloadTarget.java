/*
 * Glide target that downloads an image to a file while reporting progress. onLoadStarted registers
 * this target with DispatchingProgressListener under its URL, and onLoadCleared removes it. As a
 * result, update calls arrive on the main thread only while a load is active.
 */
package com.synerel.sdk.base.utils.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * 下载图片文件的目标：开始时按 URL 登记进度监听，回调开始、进度百分比与结束。
 */
public abstract class GlideImageDownloadTarget extends SimpleTarget<File> implements ProgressListener {
    private final String url;

    public GlideImageDownloadTarget(String url) {
        this.url = url;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        DispatchingProgressListener.expect(url, this);
        onDownloadBegin();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        DispatchingProgressListener.forget(url);
    }

    @Override
    public void update(String url, long bytesRead, long contentLength, boolean done) {
        // An unknown or zero length skips the percentage; otherwise, for example, 512 of 2048
        // bytes gives 25. The product is taken in long before the cast.
        if (contentLength > 0) {
            onProgress((int) (bytesRead * 100 / contentLength));
        }
        if (done) {
            onDownloadEnd(url);
        }
    }

    public abstract void onDownloadBegin();

    public abstract void onDownloadEnd(String filePath);

    public abstract void onProgress(int progress);
}
