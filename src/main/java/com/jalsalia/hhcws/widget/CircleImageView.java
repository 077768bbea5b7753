/*
 * Draws a filled circle in the background color, then the normal image content clipped to the same
 * circle. The radius is half the smaller side, centered: a 100×60 view gets a radius-30 circle at
 * (50,30), leaving the side areas empty.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形 ImageView：先画圆形底色（setCircleBackgroundColor），再把图片裁成圆形画在上面。
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mBackgroundPaint);
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore confine the clip to super.onDraw, so later drawing is not clipped. The
        // path is reset and reused each frame instead of allocating a new one.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
