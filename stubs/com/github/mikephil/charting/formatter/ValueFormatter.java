// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting, not served): turns an axis value into
// its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /**
     * Abstract here, so every subclass must implement it; MPAndroidChart's version returns
     * String.valueOf(value) unless overridden.
     */
    public abstract String getFormattedValue(float value);
}
