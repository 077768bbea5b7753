/*
 * ReplacementSpan that reports its text plus paddings and margins as one width. It draws a rounded
 * rectangle in the background colour and the text over it in the text colour. The public margin
 * and padding fields are read again on every measure and draw.
 */
package com.synerel.sdk.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角底色标签：一段文字画在 backgroundColor 的圆角矩形上，文字颜色 textColor，radius 为圆角（像素）。
 * 外边距 *Margin 与内边距 *Padding（像素）可在设置到文字前修改；左右内边距默认等于圆角。
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int mBackgroundColor;
    private final int mTextColor;
    private final int mRadius;

    public int leftMargin;
    public int rightMargin;
    /** 标签整体的竖直偏移，负数向上 */
    public int topMargin;
    public int leftPadding;
    public int rightPadding;
    public int topPadding;
    public int bottomPadding;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int radius) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
        mRadius = radius;
        leftPadding = radius;
        rightPadding = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Margins, paddings and text width are summed and rounded once. Example: radius 8, margins
        // 4 each and text 50.4 px give round(4 + 8 + 50.4 + 8 + 4) = 75.
        return Math.round(leftMargin + leftPadding + paint.measureText(text, start, end) + rightPadding + rightMargin);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float left = x + leftMargin;
        // Top and bottom follow the font's ascent and descent around the baseline y, padded and
        // then moved by topMargin. getSize never changes the font metrics, so vertical padding
        // does not raise the line height.
        RectF rect = new RectF(left, y + fm.ascent - topPadding + topMargin,
                left + leftPadding + textWidth + rightPadding, y + fm.descent + bottomPadding + topMargin);
        // The shared paint's colour is saved and put back so the text after the span keeps its own
        // colour.
        int oldColor = paint.getColor();
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, left + leftPadding, y + topMargin, paint);
        paint.setColor(oldColor);
    }
}
