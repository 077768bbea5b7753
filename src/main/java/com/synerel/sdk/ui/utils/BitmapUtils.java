/*
 * Static bitmap helpers with no shared state. saveBitmapToAlbum inserts a MediaStore image row and
 * writes JPEG data into it, and getBitmapFromView renders a laid-out view onto a white bitmap.
 * zoom scales with a matrix, and createThumbnailBitmap uses it to shrink images to a 150-pixel
 * longest side. bmpToByteArray encodes a bitmap to JPEG bytes.
 */
package com.synerel.sdk.ui.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * 图片工具：保存到相册、View 截图、缩放、分享缩略图。
 */
public class BitmapUtils {

    /** 分享缩略图的最长边（像素） */
    private static final int THUMB_SIZE = 150;

    /**
     * 以 JPEG 存入系统相册（Pictures 目录），成功返回 true。
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The timestamp in the name keeps saves made in different milliseconds from sharing a
        // name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null URI means the row could not be created, so nothing is written.
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the inserted row is deleted, so no empty entry is left in the album.
            resolver.delete(uri, null, null);
            return false;
        }
    }

    /**
     * 把 View 按当前大小画成图片（白底），大小为 0 时返回 null。
     */
    public static Bitmap getBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap is filled white first, so transparent parts of the view appear white in the
        // result.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap zoom(Bitmap bitmap, int width, int height) {
        return zoom(bitmap, width, height, false);
    }

    /**
     * 缩放到 width x height；recycle 为 true 时回收原图（新图与原图不同时）。
     */
    public static Bitmap zoom(Bitmap bitmap, int width, int height, boolean recycle) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio is not kept: 300x200 to 150x150
        // gives 0.5 and 0.75.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself when nothing changes, so the source is
        // recycled only when a new bitmap was made.
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 分享用缩略图：按比例缩到最长边 150 像素。
     */
    public static Bitmap createThumbnailBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // Example: 600x300 gives a scale of 0.25 and a 150x75 thumbnail, while 100x80 gives 1.5,
        // so the original comes back unchanged.
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least 1 pixel for very thin images.
        return zoom(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), false);
    }

    /**
     * 压成 JPEG 字节；needRecycle 为 true 时回收原图。
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Recycling happens after compression, once the bytes have been written to the stream.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
