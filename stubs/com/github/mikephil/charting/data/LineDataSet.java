// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting, not served): the entries of one line
// with how it is drawn (colour, width, circles, values, the filled area below it).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.DKGRAY;
    private int fillColor = Color.DKGRAY;
    private int fillAlpha = 64;
    private float lineWidth = 1f;
    private boolean drawValues = true;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private float valueTextSize = 10f;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    /** Entries carry no icons here: there is nothing to draw either way. */
    public void setDrawIcons(boolean drawIcons) {
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** In dp. */
    public void setLineWidth(float lineWidth) {
        // Kept in dp as given; MPAndroidChart caps it at 10 dp and stores it converted to pixels.
        this.lineWidth = lineWidth;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    /** In dp. */
    public void setValueTextSize(float valueTextSize) {
        // Kept in dp; MPAndroidChart stores it converted to pixels.
        this.valueTextSize = valueTextSize;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setFillFormatter(IFillFormatter fillFormatter) {
        // Null is kept, so getFillFormatter can return null; MPAndroidChart puts its default fill
        // formatter in its place.
        this.fillFormatter = fillFormatter;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }
}
