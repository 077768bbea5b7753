// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting, not served): what every part of a
// chart (axes, legend, description) has: whether it is drawn, its text size (dp) and text colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float textSizeDp) {
        // Kept in dp as given; MPAndroidChart clamps the size to between 6 and 24 dp and stores it
        // converted to pixels.
        this.textSize = textSizeDp;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
