/*
 * Draws a white rounded rectangle over a rounded shadow inside the view's bounds. The static
 * setter builds the drawable, switches the view to a software layer and installs the drawable as
 * background. onBoundsChange then places one shared rectangle, and draw paints the shadow pass and
 * then the white pass at that same spot.
 */
package com.synerel.sdk.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 白色圆角矩形加外阴影的背景。阴影用 Paint 的 shadowLayer 画，所以所在 View 改为软件绘制。
 */
public class ShadowDrawable extends Drawable {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;
    private final RectF mRect = new RectF();

    private ShadowDrawable(int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        mShapeRadius = shapeRadius;
        mShadowRadius = shadowRadius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        // The shadow paint's own fill is transparent, so only its shadow layer shows; the white
        // paint then covers the shape itself.
        mShadowPaint.setColor(Color.TRANSPARENT);
        mShadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        mBgPaint.setColor(Color.WHITE);
    }

    /**
     * 给 view 设置阴影背景，各值单位为像素：shapeRadius 圆角，shadowRadius 阴影模糊半径，
     * offsetX/offsetY 阴影偏移。内容区四周各缩进 shadowRadius，给阴影留出位置。
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable drawable = new ShadowDrawable(shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(drawable);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets each side by shadowRadius and shifts the rectangle against the offset, so the
        // offset shadow lands back inside the bounds. Example: bounds 0,0,200,100 with
        // shadowRadius 10, offsetX 0 and offsetY 4 give the rectangle 10,6,190,86, whose shadow is
        // drawn 4 px lower.
        mRect.set(bounds.left + mShadowRadius - mOffsetX, bounds.top + mShadowRadius - mOffsetY,
                bounds.right - mShadowRadius - mOffsetX, bounds.bottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // The white pass has to follow so that it covers the part of the shadow lying under the
        // shape.
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter reach only the shadow paint; the white fill keeps its own
        // settings.
        mShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
