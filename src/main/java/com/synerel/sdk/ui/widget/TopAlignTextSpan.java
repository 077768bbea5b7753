/*
 * ReplacementSpan that measures and draws its text with a copy of the line's paint at another
 * size. It places the baseline so that the span's ascent line meets the surrounding text's ascent
 * line.
 */
package com.synerel.sdk.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 以另一字号（像素）绘制一段文字，并与所在行的文字顶端对齐（如金额前的小号“¥”）。
 */
public class TopAlignTextSpan extends ReplacementSpan {

    private final float mTextSize;

    public TopAlignTextSpan(float textSize) {
        mTextSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width comes from the same resized paint used for drawing and is truncated to int.
        return (int) getSpanPaint(paint).measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint spanPaint = getSpanPaint(paint);
        // 两种字号的文字上沿（ascent）对齐
        float baseline = y + paint.ascent() - spanPaint.ascent();
        // Example: line ascent -40 and span ascent -20 give a baseline of y - 20, so both tops sit
        // at y - 40.
        canvas.drawText(text, start, end, x, baseline, spanPaint);
    }

    private TextPaint getSpanPaint(Paint paint) {
        // A new TextPaint copies the line's settings, so the size change never reaches the paint
        // used for the rest of the line.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(mTextSize);
        return textPaint;
    }
}
