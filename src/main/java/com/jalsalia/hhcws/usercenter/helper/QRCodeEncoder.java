/*
 * Turns a text string into a square QR bitmap with ZXing. Set modules get the caller's foreground
 * color and all others are white, with an optional logo stamped in the center. encodeQRCode runs
 * asyncEncodeQRCode on a bolts background thread and reports to the Delegate on the UI thread. A
 * caller already on a worker thread can call asyncEncodeQRCode directly.
 */
package com.jalsalia.hhcws.usercenter.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

import bolts.Task;

/**
 * 生成二维码图片（ZXing）：前景色画码、白底，可在正中叠一个 logo。
 */
public class QRCodeEncoder {

    public interface Delegate {
        void onEncodeQRCodeSuccess(Bitmap bitmap);

        void onEncodeQRCodeFailure();
    }

    /**
     * Black foreground and no logo.
     */
    public static void encodeQRCode(String content, int size, Delegate delegate) {
        encodeQRCode(content, size, Color.BLACK, null, delegate);
    }

    /**
     * 在后台线程生成，结果在主线程交给 delegate。
     */
    public static void encodeQRCode(String content, int size, int foregroundColor, Bitmap logo, Delegate delegate) {
        // A null bitmap from the background step is the only failure signal passed on. When
        // delegate is null, the result is dropped.
        Task.callInBackground(() -> asyncEncodeQRCode(content, size, foregroundColor, logo))
                .continueWith(task -> {
                    if (delegate != null) {
                        if (task.getResult() != null) {
                            delegate.onEncodeQRCodeSuccess(task.getResult());
                        } else {
                            delegate.onEncodeQRCodeFailure();
                        }
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 就地生成（调用方已在后台线程），内容为空或生成失败时返回 null。logo 缩到码宽的五分之一放在正中。
     */
    public static Bitmap asyncEncodeQRCode(String content, int size, int foregroundColor, Bitmap logo) {
        // Empty content or a size of zero or less returns null before ZXing is called.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Highest error-correction level, which tolerates the center logo covering part of the
            // code. A margin of 0 adds no quiet zone, so the code fills the whole bitmap.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major fill at index y*size+x. For example, with size 200 the module at
                    // x=3, y=1 goes to pixels[203].
                    pixels[y * size + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            if (logo != null) {
                // The logo is scaled to size/5 and centered on both axes. For example, size 500
                // gives a 100 px logo drawn from (200,200) to (300,300).
                int logoSize = size / 5;
                int left = (size - logoSize) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
