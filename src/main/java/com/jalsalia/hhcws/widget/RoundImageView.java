/*
 * Gives an image view rounded corners by erasing the pixels outside a rounded rectangle instead of
 * clipping them. Each draw renders the image into an offscreen layer and builds a path that covers
 * the whole view minus a rounded rectangle of the current size. It then paints that path with
 * DST_OUT so those corner areas turn transparent before the layer is merged back.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

public class RoundImageView extends AppCompatImageView {
    private final Path roundedPath = new Path();
    private final Path pathToDraw = new Path();
    private final RectF rect = new RectF();

    private final Paint paint = new Paint();

    private float cornerRadius;

    public RoundImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initializePaint();

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // When the attribute is absent the radius defaults to 5 dp in pixels.
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_corner_radius, AndroidUtils.dip2px(context,5));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The separate layer keeps the DST_OUT erase to this view's own pixels; without it the
        // corners would also cut through whatever was drawn beneath the view.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        addRoundRectToRoundedPath();
        preparePathToDraw();
        canvas.drawPath(pathToDraw, paint);
        canvas.restore();
    }

    private void initializePaint() {
        // DST_OUT removes destination pixels wherever this paint covers, whatever the paint's
        // colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void addRoundRectToRoundedPath() {
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();

        roundedPath.reset();
        // Rebuilt on every draw from getWidth and getHeight, so a size change needs no extra call.
        roundedPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    private void preparePathToDraw() {
        pathToDraw.reset();
        pathToDraw.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Subtracting the rounded rectangle from the full rectangle leaves only the four corner
        // slivers, and only those are erased.
        pathToDraw.op(roundedPath, Path.Op.DIFFERENCE);
    }

    /**
     * The radius is in pixels, not dp, and the view redraws at once.
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }
}
