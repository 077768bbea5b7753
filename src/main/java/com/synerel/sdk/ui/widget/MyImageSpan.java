/*
 * ImageSpan for a bitmap that centres the image on the middle of the text's ascent and descent,
 * both when reserving line height in getSize and when placing the image in draw.
 */
package com.synerel.sdk.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的图片。
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Middle of the glyph box relative to the baseline; ascent is negative, so this
            // usually lies above the baseline.
            int textCenter = (pfm.descent + pfm.ascent) / 2;
            // The line can only grow. Example: ascent -40, descent 10 and image height 60 give a
            // centre of -15, so ascent becomes min(-40, -45) = -45 and descent becomes max(10, 15)
            // = 15.
            fm.ascent = Math.min(pfm.ascent, textCenter - height / 2);
            fm.descent = Math.max(pfm.descent, textCenter + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The bounds' right edge is used as the width, which equals the image width when the
        // bounds start at 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The baseline plus the text centre gives the centre on screen; subtracting half the image
        // height puts the image's top edge there.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
