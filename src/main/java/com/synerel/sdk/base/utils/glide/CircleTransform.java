/*
 * Glide bitmap transformation that crops a bitmap to a circle and can stroke a ring around it. Its
 * identity for Glide's memory and disk caches is built from borderWidth and borderColor in equals,
 * hashCode and updateDiskCacheKey. These three must stay consistent so that different borders get
 * separate cache entries.
 */
package com.synerel.sdk.base.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 圆形裁剪，并画 borderWidth 像素宽、borderColor 颜色的边框（宽度为 0 时不画）。
 */
public class CircleTransform extends BitmapTransformation {
    private static final String ID = "com.synerel.sdk.base.utils.glide.CircleTransform";
    private final int borderWidth;
    private final int borderColor;

    public CircleTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // The stroke is centred on its radius, so insetting by half the width keeps it inside
            // the bitmap: for a 100 px circle and width 4 the radius is 48 and the ring spans 46
            // to 50.
            float size = Math.min(circle.getWidth(), circle.getHeight());
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, (size - borderWidth) / 2f, paint);
        }
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform && ((CircleTransform) o).borderWidth == borderWidth
                && ((CircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + borderWidth) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Eight bytes, borderWidth then borderColor, each written as a big-endian int after the
        // class id.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}
