/*
 * Glide transformation that blurs an image with RenderScript's intrinsic blur after downscaling
 * it. All instances are equal and share one cache key, because nothing held per instance changes
 * the output. Only the application context is kept, so the transformation does not hold on to an
 * activity.
 */
package com.synerel.sdk.base.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.synerel.sdk.log.MyLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 高斯模糊（先缩小再模糊）；模糊失败时返回原图。
 */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.synerel.sdk.base.utils.glide.GlideBlurTransformation";
    private static final float RADIUS = 25f;
    private static final int SAMPLING = 4;
    private final Context context;

    public GlideBlurTransformation(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by SAMPLING and clamped to at least 1, so 1000x800 becomes 250x200
        // and a 3 px wide image stays 1 px wide. The returned bitmap keeps this reduced size.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        // The copy is a mutable ARGB_8888 bitmap. This matches the U8_4 element the blur uses and
        // allows the result to be written back into it.
        Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            blur.setRadius(RADIUS);
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(bitmap);
            return bitmap;
        } catch (Throwable e) {
            MyLog.error(GlideBlurTransformation.class, e);
            // Any throwable from the RenderScript steps gives back the unblurred input rather than
            // failing the load.
            return toTransform;
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
