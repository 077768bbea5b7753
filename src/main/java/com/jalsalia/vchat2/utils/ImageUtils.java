/*
 * Turns picture files and content URIs into downscaled JPEG bytes, writes bitmaps to files, reads
 * a picture's format from its leading bytes and starts a camera capture into a new file. The path
 * and URI routes both decode twice: first with inJustDecodeBounds to read only the size, then with
 * the power-of-two sample size that sampleSize derives from it. toJpeg then compresses the result
 * at QUALITY and recycles the bitmap.
 */
package com.jalsalia.vchat2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures the chat sends: read, scaled to at most MAX_SIDE px and compressed.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    public static final int TYPE_JPG = 0;
    public static final int TYPE_PNG = 1;
    public static final int TYPE_GIF = 2;

    /**
     * sampleSize keeps halving while the halved side still reaches this value. A side of 2560
     * becomes 1280, but 2559 stays 2559, so a decoded side can be anywhere from 1280 to 2559;
     * smaller pictures keep their size.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality from 0 to 100, used by both saveBitmap and toJpeg; Android ignores it for
     * lossless PNG.
     */
    private static final int QUALITY = 80;
    /** Request code of the camera, as BaseActivity's permission table has it. */
    private static final int REQUEST_CAPTURE_CAMERA = 1;

    /**
     * The picture type from its first bytes, -1 when unknown.
     */
    public static int getType(byte[] bytes) {
        // The PNG check reads up to index 3, so null or shorter input is reported as unknown.
        if (bytes == null || bytes.length < 4) {
            return -1;
        }
        // Java bytes are signed, so 0xFF in a byte reads as -1; the mask turns it back into 255
        // before the int comparison.
        if ((bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8) {
            return TYPE_JPG;
        }
        if ((bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return TYPE_PNG;
        }
        if (bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return TYPE_GIF;
        }
        return -1;
    }

    /**
     * Decodes the file at a sample size that keeps its longer side near MAX_SIDE.
     */
    public static Bitmap scaleImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels, so this call only measures the file.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options);
        // Must be cleared, or the second decode would return no bitmap either.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(BitmapFactory.Options options) {
        // Example: for 4000x3000 the side is 4000. 4000/2=2000 reaches 1280, so sample becomes 2;
        // 4000/4=1000 does not, so 2 is returned and the decode is 2000x1500.
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubling keeps the sample a power of two. If the bounds decode failed, both sizes are
        // -1, the loop never runs and 1 comes back.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        // The finally block closes the file even when compress or flush throws; the IOException
        // still reaches the caller.
        try {
            bitmap.compress(format, QUALITY, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * The picture as JPEG bytes, null when the file is no picture.
     */
    public static byte[] compressImageFile(String path) {
        // scaleImage yields null for a file it can't decode, and toJpeg passes that null on.
        Bitmap bitmap = scaleImage(path);
        return toJpeg(bitmap);
    }

    public static byte[] compressImageUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds decode consumes the first stream, so it is closed here and a fresh stream is
        // opened for the real decode.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        // The same halving rule as for files, applied to the size the first stream reported.
        options.inSampleSize = sampleSize(options);
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return toJpeg(BitmapFactory.decodeStream(in, null, options));
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * The bitmap is recycled after compressing, so it can't be drawn or reused after this call.
     */
    private static byte[] toJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Opens the camera to take a picture into a new file, which is returned (null when no camera
     * app is there). The result comes to onActivityResult with request code 1.
     */
    public static File getImageFromCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No installed app handles ACTION_IMAGE_CAPTURE, and starting the intent would throw, so
        // null is returned instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            LogUtils.e(TAG, "no camera app");
            return null;
        }
        // The millisecond timestamp gives each capture its own name under the app's storage
        // directory; new File creates nothing on disk.
        File file = new File(FileUtils.getStorageDirectoryFile(activity), "vchat_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        // The camera app gets a FileProvider content URI instead of the raw path and writes the
        // picture there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.jalsalia.hhcws.app.FileProvider", file));
        // These flags let the camera app write to and read that URI for this one request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE_CAMERA);
        return file;
    }
}
