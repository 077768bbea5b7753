// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting, not served): the x axis, its labels below the
// chart (BOTTOM, the one position there is here); with avoidFirstLastClipping the first and last labels are kept
// inside the chart's width.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private boolean avoidFirstLastClipping;

    /**
     * Ignored, so labels are always taken as BOTTOM; MPAndroidChart stores the position and
     * defaults to TOP.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
