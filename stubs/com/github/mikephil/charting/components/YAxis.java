// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting, not served): a y axis; with startAtZero its
// range starts at 0 however high the data lies.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean startAtZero;

    public void setStartAtZero(boolean startAtZero) {
        // Only stored; MPAndroidChart fixes the axis minimum at 0.
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
