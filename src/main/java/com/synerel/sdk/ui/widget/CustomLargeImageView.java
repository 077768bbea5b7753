/*
 * ImageView that hands back what it currently shows as a Bitmap. A BitmapDrawable gives its own
 * bitmap directly; any other drawable is drawn once into a new ARGB_8888 bitmap of its intrinsic
 * size.
 */
package com.synerel.sdk.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 显示大图的 ImageView，可取出当前显示的图片用于保存。
 */
public class CustomLargeImageView extends AppCompatImageView {

    public CustomLargeImageView(Context context) {
        super(context);
    }

    public CustomLargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当前图片，没有图片时为 null；非位图图片按固有大小画成位图。
     */
    public Bitmap getPhotoBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Returns the bitmap the drawable holds rather than drawing a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A drawable with no intrinsic size, such as a plain colour that reports -1, cannot size a
        // bitmap, so null is returned.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
