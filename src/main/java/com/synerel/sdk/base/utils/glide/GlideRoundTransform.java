/*
 * Glide transformation that centre-crops to the target size and then rounds the corners with a
 * fixed pixel radius. The radius in pixels is the only parameter, so equals, hashCode and the disk
 * cache key all derive from it.
 */
package com.synerel.sdk.base.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 居中裁剪后四角圆角，radius 单位 dp。
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.synerel.sdk.base.utils.glide.GlideRoundTransform";
    private final int radiusPx;

    public GlideRoundTransform(Context context, float radius) {
        // Converts dp to px with the screen density, rounds, and keeps at least 1: 8 dp at density
        // 3 gives 24 px, while 0.2 dp at density 1 rounds to 0 and becomes 1.
        this.radiusPx = Math.max(1, Math.round(radius * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The radius is written as one big-endian int after the class id.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
