/*
 * Builder-style image compressor: with creates it, and the setters configure it. launch posts
 * onStart to the main thread, runs compress on a new thread, then posts onSuccess with the
 * resulting file or onError with the exception. Small or filtered-out images come back as the
 * original file; the rest are decoded at a power-of-two reduction and re-encoded.
 */
package com.synerel.sdk.base.utils.imagecompression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片压缩：不超过 ignoreBy（KB）或未通过 filter 的图片原样返回；其余按长边不超过 1280 缩小，
 * 以 JPEG 质量 60 写入目标目录。在后台线程压缩，回调在主线程。
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    /** 判断路径是否需要压缩。 */
    public interface CompressionPredicate {
        boolean apply(String path);
    }

    private final Context context;
    private String path;
    /**
     * Threshold in KB, 100 by default, so files of up to 102400 bytes are not compressed.
     */
    private int ignoreByKb = 100;
    private String targetDir;
    private CompressionPredicate filter;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        this.ignoreByKb = sizeKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban filter(CompressionPredicate filter) {
        this.filter = filter;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            // This is posted before the worker starts, and all callbacks go through the same
            // main-looper handler, so onStart always comes before onSuccess or onError.
            main.post(() -> listener.onStart());
        }
        new Thread(() -> {
            try {
                final File result = compress();
                if (listener != null) {
                    main.post(() -> listener.onSuccess(result));
                }
            } catch (final Exception e) {
                if (listener != null) {
                    main.post(() -> listener.onError(e));
                }
            }
        }, "luban").start();
    }

    private File compress() throws Exception {
        File source = new File(path);
        // A filter that returns false keeps the original file. So does a missing file, whose
        // length reads as 0.
        if ((filter != null && !filter.apply(path)) || source.length() <= ignoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until the long side fits: for 4000x3000 the long side goes 4000, 2000, then
        // 1000, so sample is 4. Powers of two match what the decoder applies.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + path);
        }
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getAbsolutePath());
        dir.mkdirs();
        // The file is named by the current time, so each run writes a new file.
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
