/*
 * Holds the color, corner radius and stroke for one view and rebuilds that view's background after
 * every change. Values persist between calls, so setting the stroke keeps the color and radius set
 * earlier.
 */
package com.jalsalia.hhcws.widget.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 圆角 View 的背景：底色、圆角和描边，改动后立即重设所在 View 的背景。圆角与描边宽度单位为 dp。
 */
public class RoundViewDelegate {

    private final View view;
    private int backgroundColor;
    private float cornerRadius;
    private int strokeColor;
    private float strokeWidth;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }

    /**
     * Each call creates a fresh GradientDrawable, so setting all four properties builds four
     * backgrounds and only the last one stays. Example at density 3: radius 4 becomes 12 px, and
     * stroke 0.5 becomes 1.5, which rounds to 2 px.
     */
    private void setBgSelector() {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius * density);
        drawable.setStroke(Math.round(strokeWidth * density), strokeColor);
        view.setBackground(drawable);
    }
}
