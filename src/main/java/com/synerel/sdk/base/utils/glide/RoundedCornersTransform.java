/*
 * Crops the source bitmap around its center to the target's aspect ratio and draws it with rounded
 * corners. Any corner whose flag is false is painted back square. setNeedCorner must be called
 * before Glide runs transform, since every flag starts false. The result bitmap is taken from
 * Glide's BitmapPool when it has one, and the cache key is built from ID and the integer part of
 * radius.
 */
package com.synerel.sdk.base.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;
import com.synerel.sdk.base.utils.AndroidUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform implements Transformation<Bitmap> {

    /**
     * The flags all default to false, so without setNeedCorner no corner stays rounded.
     */
    private boolean isLeftTop;
    private boolean isRightTop;
    private boolean isLeftBottom;
    private boolean isRightBotoom;

    private final BitmapPool mBitmapPool;
    private float radius;

    private final String ID = "com.jalsalia.hhcws.RoundedCornersTransform";
    /**
     * UTF-8 is a charset every Java platform must support, so the encoding always succeeds here.
     */
    private byte[] ID_BYTES = null;

    public RoundedCornersTransform(Context context,float radius) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        try {
            ID_BYTES = ID.getBytes("UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    /**
     * 设置各个角是否绘制圆角，为 false 的角保持直角
     */
    public void setNeedCorner(boolean isLeftTop,boolean isRightTop,boolean isLeftBottom,boolean isRightBotoom){
        this.isLeftTop = isLeftTop;
        this.isRightTop = isRightTop;
        this.isLeftBottom = isLeftBottom;
        this.isRightBotoom = isRightBotoom;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap resSource = resource.get();
        int width;
        int height;

        // Wide target: start from the full source width and cut the height to the ratio. Example:
        // source 1000x800, out 400x200 gives ratio 0.5 and a 1000x500 crop; a 1000x400 source
        // instead gives height 400 and width 400*2 = 800.
        if(outWidth > outHeight){
            float ratio = outHeight /(float) outWidth;
            width = resSource.getWidth();
            height = (int) (resSource.getWidth() * ratio);
            if (height > resSource.getHeight()) {
                height = resSource.getHeight();
                width = (int)(resSource.getHeight() * (outWidth / (float) outHeight));
            }
        }else  if(outWidth < outHeight){
            float ratio = outWidth / (float) outHeight;
            height = resSource.getHeight();
            width = (int) (resSource.getHeight() * ratio);
            if (width > resSource.getWidth()) {
                width = resSource.getWidth();
                height = (int) (resSource.getWidth() * (outHeight / (float)outWidth));
            }
        }else {
            // For a square target the side is the shorter of the source's width and height.
            width = Math.min(resSource.getWidth(), resSource.getHeight());
            height = width;
        }
        // Example: a crop height of 500 for an outHeight of 200 gives ratio 2.5, so a radius of 10
        // becomes 25 in source pixels. The result stays at crop size, not at out size.
        float radiusRatio = (float)height/(float)outHeight;
        // The radius is rescaled from output pixels to cropped-source pixels. A local copy is
        // scaled, so the field keeps its configured value.
        float radius = this.radius * radiusRatio;

        // Glide's pool hands back bitmaps with erased pixels, so the areas outside the rounded
        // rect stay transparent.
        Bitmap result = mBitmapPool.get(width, height, AndroidUtils.getBitmapConfig());
        if (result == null) {
            result = Bitmap.createBitmap(width, height, AndroidUtils.getBitmapConfig());
        }

        if(result.isRecycled()){
            return BitmapResource.obtain(result,mBitmapPool);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(resSource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centers the crop. Example: a 1000x800 source cropped to 1000x500 gives x=0 and y=150, so
        // the shader shifts up 150 pixels and draws the middle band.
        int x = (resSource.getWidth() - width) / 2;
        int y = (resSource.getHeight() - height) / 2;
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // 不需要圆角的角用矩形覆盖成直角
        if(!isLeftTop){
            canvas.drawRect(0f,0f,radius,radius,paint);
        }
        if(!isRightTop){
            canvas.drawRect(canvas.getWidth()-radius,0f,canvas.getWidth(),radius,paint);
        }
        if(!isLeftBottom){
            canvas.drawRect(0f,canvas.getHeight()-radius,radius,canvas.getHeight(),paint);
        }
        if(!isRightBotoom){
            canvas.drawRect(canvas.getWidth()-radius,canvas.getHeight()-radius,canvas.getWidth(),canvas.getHeight(),paint);
        }
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key takes radius truncated to an int, so radii of 10.2 and 10.7 share a disk-cache
        // key.
        messageDigest.update(ID_BYTES);
        final byte[] radiusData = ByteBuffer.allocate(4).putInt((int) radius).array();
        messageDigest.update(radiusData);
    }

    @Override
    public boolean equals(Object o) {
        // Two transforms are equal when their radius fields are exactly equal.
        return o instanceof RoundedCornersTransform
                && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Equal radii give equal hashes, which keeps this consistent with equals.
        return Util.hashCode(-855822652, Util.hashCode(radius));
    }
}
