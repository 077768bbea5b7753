/*
 * Draws one dashed line through the center of the view, either horizontally or vertically. The
 * constructor reads the dash length, gap, stroke width, color and orientation from the DividerView
 * styled attributes and builds a single Paint from them. onDraw only reuses that Paint and the
 * stored orientation, and there are no setters, so these values are fixed once the view is
 * constructed.
 */
package com.jalsalia.hhcws.usercenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalsalia.hhcws.R;

public class DividerView extends View {

    // Constants
    public final static int ORIENTATION_HORIZONTAL = 0;
    public final static int ORIENTATION_VERTICAL = 1;

    // Attributes
    private Paint mPaint;
    /**
     * onDraw compares this only against ORIENTATION_HORIZONTAL, so any other value, not just
     * ORIENTATION_VERTICAL, draws a vertical line.
     */
    private int orientation;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DividerView,
                0,
                0
        );

        // dash length
        int dash;

        // dash space
        int space;

        int width;

        int color;

        try {
            // Defaults are 5px dash, 5px gap, 3px stroke, black.
            dash = attributes.getDimensionPixelSize(R.styleable.DividerView_dv_dash, 5);
            space = attributes.getDimensionPixelSize(R.styleable.DividerView_dv_space, 5);
            width = attributes.getDimensionPixelSize(R.styleable.DividerView_dv_width, 3);
            color = attributes.getColor(R.styleable.DividerView_dv_color, Color.BLACK);
            orientation = attributes.getInt(R.styleable.DividerView_dv_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            // Recycling in finally returns the TypedArray even when one of the reads throws.
            attributes.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(width);
        // The interval array alternates an on length of dash and an off length of space, and phase
        // 0 starts the pattern with a dash.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dash, space}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line sits at half the height with the stroke centered on it, so a view 10px tall
            // draws at y = 5 across the full width.
            float middle = 0.5f * getHeight();
            canvas.drawLine(0, middle, getWidth(), middle, mPaint);
        } else {
            float middle = 0.5f * getWidth();
            canvas.drawLine(middle, 0, middle, getHeight(), mPaint);
        }
    }
}
