// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting, not served): an axis with its labels (through
// its ValueFormatter), grid lines and axis line, and the range the chart computed for it from the data.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int gridColor = Color.LTGRAY;
    private ValueFormatter valueFormatter;
    private float axisMinimum;
    private float axisMaximum;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The label of a value: the formatter's, else the value with no needless decimals. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        // With no formatter the label here is the bare number, 3f giving "3" and 2.5f giving
        // "2.5"; MPAndroidChart instead falls back to its default axis formatter, whose decimals
        // follow the axis's computed spacing.
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The lowest value of the axis as last computed from the chart's data (0 before any). */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setComputedRange(float minimum, float maximum) {
        axisMinimum = minimum;
        axisMaximum = maximum;
    }
}
