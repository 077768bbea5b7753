/*
 * The chart calls refreshContent for each highlight. It turns the entry's x into an index in the
 * list and fills the three text views before the base class measures the box. getOffset then
 * places the box above the point.
 */
package com.jalsalia.hhcws.store.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.StoreStatisticsDetailInfo;

import java.util.List;

/**
 * The box shown over the touched day of the store statistics chart: the day, its page views and
 * its visitors. It reads the day from the list the chart was drawn from (entry x is its index).
 */
public class MyMarkerView extends MarkerView {

    private final List<StoreStatisticsDetailInfo> mDataSources;
    private final TextView mDateTV;
    private final TextView mPvTV;
    private final TextView mUvTV;

    public MyMarkerView(Context context, Chart chart, List<StoreStatisticsDetailInfo> dataSources) {
        super(context, R.layout.view_store_statistics_marker);
        mDataSources = dataSources;
        setChartView(chart);
        mDateTV = (TextView) findViewById(R.id.marker_date);
        mPvTV = (TextView) findViewById(R.id.marker_pv);
        mUvTV = (TextView) findViewById(R.id.marker_uv);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int position = (int) e.getX();
        // An x outside the list leaves the texts from the previous highlight. For example, x 3.0
        // with a list of three items is out of range.
        if (position >= 0 && position < mDataSources.size()) {
            StoreStatisticsDetailInfo info = mDataSources.get(position);
            mDateTV.setText(info.statDate);
            mPvTV.setText("浏览量: " + info.statPv);
            mUvTV.setText("访客数: " + info.statUv);
        }
        // Called after the texts are set, so the box is measured with the new content.
        super.refreshContent(e, highlight);
    }

    /**
     * Moves the box left by half its width and up by its full height. A 200 by 80 box gives (-100,
     * -80), which puts its bottom centre on the point.
     */
    @Override
    public MPPointF getOffset() {
        // centred above the touched point
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
