// Stand-in for MPAndroidChart's IFillFormatter (com.github.mikephil.charting, not served): the y value a filled
// line's area reaches down (or up) to.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineChart chart);
}
