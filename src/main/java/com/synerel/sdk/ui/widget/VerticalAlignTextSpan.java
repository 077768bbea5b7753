/*
 * ReplacementSpan that measures and draws its text with a copy of the line's paint at another
 * size. It shifts the baseline so that the middle of the span's ascent-descent box meets the
 * middle of the surrounding text's box.
 */
package com.synerel.sdk.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 以另一字号（像素）绘制一段文字，并与所在行的文字竖直居中对齐（如价格前的小号“¥”）。
 */
public class VerticalAlignTextSpan extends ReplacementSpan {

    private final float mTextSize;

    public VerticalAlignTextSpan(float textSize) {
        mTextSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width uses the resized paint and is truncated, so the reserved space can be a fraction
        // of a pixel narrower than the drawn text.
        return (int) getSpanPaint(paint).measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint spanPaint = getSpanPaint(paint);
        Paint.FontMetricsInt outer = paint.getFontMetricsInt();
        Paint.FontMetricsInt inner = spanPaint.getFontMetricsInt();
        // 两种字号的文字中线对齐
        float centerY = y + (outer.descent + outer.ascent) / 2f;
        float baseline = centerY - (inner.descent + inner.ascent) / 2f;
        // Example: outer ascent -40 and descent 10 give a centre of y - 15; inner ascent -20 and
        // descent 5 then give a baseline of y - 15 + 7.5 = y - 7.5.
        canvas.drawText(text, start, end, x, baseline, spanPaint);
    }

    private TextPaint getSpanPaint(Paint paint) {
        // Copying the paint keeps the size change away from the line's own paint.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(mTextSize);
        return textPaint;
    }
}
