/*
 * Shows store traffic statistics for a chosen date range, as a chart with two lines (PV and UV)
 * and as a list. The range comes from three controls: the week tab (today and the 6 days before),
 * the month tab (today and the 29 days before), or a popup of the three most recent calendar
 * months. Each choice sets mBeginDate and mEndDate as yyyy-MM-dd strings and passes them to the
 * presenter's getStatisticsData. Results arrive through the IStoreStatisticsView callback
 * getDataSources. That callback refills the shared mDataSources list, which the x-axis formatter,
 * marker view and list adapter all read, and then redraws the chart. initData selects the week
 * range when the screen opens.
 */
package com.jalsalia.hhcws.store.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.adapter.StoreStatisticsAdapter;
import com.jalsalia.hhcws.store.model.StoreStatisticsDetailInfo;
import com.jalsalia.hhcws.store.presenter.StoreStatisticsPresenter;
import com.jalsalia.hhcws.store.view.IStoreStatisticsView;
import com.jalsalia.hhcws.store.widget.MonthPopupWindow;
import com.jalsalia.hhcws.store.widget.MyMarkerView;
import com.jalsalia.statistics.CpPage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StoreStatisticsActivity extends BaseActivity implements IStoreStatisticsView {

    private LineChart mChart;
    private StoreStatisticsAdapter mAdapter;

    private TextView mWeekTV;
    private TextView mMonthTV;
    private TextView mMonthCustomTV;
    private View mMonthCustomView;
    private ImageView mMonthArrow;

    private StoreStatisticsPresenter mPresenter;
    /**
     * Formats request dates for both initSelectedDate and the month picker.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private String mBeginDate;
    private String mEndDate;
    /**
     * Days subtracted from today, so the week range spans 7 days and the month range 30 days,
     * today included.
     */
    private final int WEEK = 6;
    private final int MONTH = 29;
    private final int RECENT_MONTH_COUNT = 3;
    /**
     * Index into mSelectedMonth of the month picked in the popup, or -1 after a week or month tab
     * click; it is passed to the popup as the current selection.
     */
    private int mCurrentMonth = -1;
    private String[] mSelectedMonth;

    /**
     * The marker view, list adapter and x-axis formatter all hold this same instance, so
     * getDataSources changes it in place rather than replacing it.
     */
    private List<StoreStatisticsDetailInfo> mDataSources = new ArrayList<>();
    private MonthPopupWindow mMonthPopupWindow;

    /**
     * Arrow rotation in degrees: 180 while the month popup is open, 0 after it is dismissed.
     */
    private static final float INITIAL_POSITION = 0;
    private static final float ROTATED_POSITION = 180;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, StoreStatisticsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_storestatistics;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initView(Bundle savedInstanceState) {
        mChart = (LineChart) findViewById(R.id.chart);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setNoDataText(getString(R.string.storestatistics_empty));
        mChart.setNoDataTextColor(getResources().getColor(R.color.c_999999));
        MyMarkerView mv = new MyMarkerView(this, mChart, mDataSources);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        // X values are list indices (see setData), so the label for a value is the statDate of the
        // entry at that index, reformatted as M/d; an index past the end gets an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int position = (int) value;
                if (position >= mDataSources.size()) {
                    return "";
                }

                StoreStatisticsDetailInfo info = mDataSources.get(position);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(getDate(info.statDate));
                SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.CHINA);
                return format.format(calendar.getTime());
            }
        });
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.c_999999));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextSize(12f);
        // Keeps the axis minimum at zero, which the fill formatter in initDataSet uses as the fill
        // baseline.
        leftAxis.setStartAtZero(true);
        leftAxis.setGridColor(getResources().getColor(R.color.c_999999));
        leftAxis.setTextColor(getResources().getColor(R.color.c_999999));
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.animateX(1500);

        mWeekTV = (TextView) findViewById(R.id.statistics_week);
        mMonthTV = (TextView) findViewById(R.id.statistics_month);
        mMonthCustomTV = (TextView) findViewById(R.id.statistics_month_selected);
        mMonthCustomView = findViewById(R.id.statistics_month_selected_layout);
        mMonthArrow = (ImageView) findViewById(R.id.statistics_month_arrow);

        // Reverse layout draws list item 0 at the bottom, so the last entry appears on top.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.statistics_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new StoreStatisticsAdapter(this, mDataSources);
        recyclerView.setAdapter(mAdapter);

        // Months are fixed when the view is created and do not refresh while the activity stays
        // open.
        mSelectedMonth = getRecentMonth(RECENT_MONTH_COUNT);
        mMonthPopupWindow = new MonthPopupWindow(this, mSelectedMonth);
    }

    @Override
    protected void initListener() {
        // Clearing the custom label and index marks that no popup month is selected.
        mWeekTV.setOnClickListener(v -> {
            mWeekTV.setSelected(true);
            mMonthTV.setSelected(false);
            initSelectedDate(WEEK);
            mPresenter.getStatisticsData(mBeginDate, mEndDate);
            mMonthCustomTV.setText("");
            mCurrentMonth = -1;
        });

        mMonthTV.setOnClickListener(v -> {
            mWeekTV.setSelected(false);
            mMonthTV.setSelected(true);
            initSelectedDate(MONTH);
            mPresenter.getStatisticsData(mBeginDate, mEndDate);
            mMonthCustomTV.setText("");
            mCurrentMonth = -1;
        });

        // Does nothing when no months were produced.
        mMonthCustomView.setOnClickListener(v -> {
            if (mSelectedMonth == null || mSelectedMonth.length == 0) return;

            mMonthArrow.setRotation(ROTATED_POSITION);
            // substring(5) drops a four-digit year and its dash, leaving the month number, to
            // which a suffix is added. The month string is then parsed, and the range runs from
            // day 1 to getActualMaximum; a February in a non-leap year, for example, ends on day
            // 28. A parse failure is printed and no request is sent.
            mMonthPopupWindow.show(mMonthCustomView, mCurrentMonth, currentMonth -> {
                try {
                    mMonthCustomTV.setText(mSelectedMonth[currentMonth].substring(5) + "月");
                    mCurrentMonth = currentMonth;
                    mWeekTV.setSelected(false);
                    mMonthTV.setSelected(false);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateFormat.parse(mSelectedMonth[currentMonth]));
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    mBeginDate = format.format(calendar.getTime());
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    mEndDate = format.format(calendar.getTime());
                    mPresenter.getStatisticsData(mBeginDate, mEndDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });

        // Resets the arrow on every dismissal, whether or not a month was picked.
        mMonthPopupWindow.setOnDismissListener(() -> mMonthArrow.setRotation(INITIAL_POSITION));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The click listeners use mPresenter, which exists only from this point on.
        mPresenter = new StoreStatisticsPresenter(this);
        mPresenter.setStatisticsView(this);
        mWeekTV.setSelected(true);
        initSelectedDate(WEEK);
        mPresenter.getStatisticsData(mBeginDate, mEndDate);

        CpPage.enter(CpBaseDefine.PAGE_SALE_MORE_INFORMATION);
    }

    /**
     * The end date is today. The begin date moves DAY_OF_YEAR back by days; the lenient Calendar
     * rolls into the previous year when the result falls below 1. For example, with days = 6 the
     * range covers 7 days.
     */
    private void initSelectedDate(int days) {
        Calendar calendar = Calendar.getInstance();

        Date currentDate = calendar.getTime();
        mEndDate = format.format(currentDate);

        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - days);
        Date beginDate = calendar.getTime();
        mBeginDate = format.format(beginDate);
    }

    /**
     * Sets day 1 first, so that changing the month cannot overflow (a 31st would roll past a
     * 30-day month). It then steps one month ahead and back once per loop, so index 0 is the
     * current month, 1 the month before, and 2 the one before that. Months are not zero-padded,
     * and the lenient Calendar carries month underflow into the previous year.
     */
    private String[] getRecentMonth(int count) {
        String[] selectedMonth = new String[count];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        for (int i = 0; i < count; i++) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            selectedMonth[i] = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
        }

        return selectedMonth;
    }

    /**
     * EMPTY form draws no colour swatch beside the legend entries.
     */
    private void setLegend() {
        Legend l = mChart.getLegend();
        l.setTextSize(11f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.EMPTY);
    }

    /**
     * Entries use the list index as x and the parsed PV/UV counts as y; a count that is not an
     * integer string throws NumberFormatException here. A fill alpha of 51 out of 255 gives about
     * 20% opacity.
     */
    private void setData() {
        mChart.clear();

        ArrayList<Entry> pvValues = new ArrayList<>();
        ArrayList<Entry> uvValues = new ArrayList<>();

        for (int i = 0; i < mDataSources.size(); i++) {
            StoreStatisticsDetailInfo info = mDataSources.get(i);
            pvValues.add(new Entry(i, Integer.parseInt(info.statPv)));
            uvValues.add(new Entry(i, Integer.parseInt(info.statUv)));
        }

        LineDataSet pvDataSet = new LineDataSet(pvValues, null);
        initDataSet(pvDataSet);
        pvDataSet.setColor(getResources().getColor(R.color.purple));
        pvDataSet.setFillColor(getResources().getColor(R.color.purple));
        pvDataSet.setFillAlpha(51);

        LineDataSet uvDataSet = new LineDataSet(uvValues, null);
        initDataSet(uvDataSet);
        uvDataSet.setColor(getResources().getColor(R.color.red));
        uvDataSet.setFillColor(getResources().getColor(R.color.red));
        uvDataSet.setFillAlpha(51);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(pvDataSet);
        dataSets.add(uvDataSet);

        LineData data = new LineData(dataSets);

        mChart.setData(data);
    }

    /**
     * Parses statDate as yyyy/MM/dd and returns 0 when parsing fails.
     */
    private long getDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void initDataSet(LineDataSet dataSet) {
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircles(false);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(true);
        // Fills each line down to the left axis minimum, which setStartAtZero keeps at zero.
        dataSet.setFillFormatter((dataSet1, dataProvider) -> mChart.getAxisLeft().getAxisMinimum());
    }

    @Override
    public void getDataSources(List<StoreStatisticsDetailInfo> dataSources) {
        mDataSources.clear();
        if (dataSources != null && !dataSources.isEmpty()) {
            findViewById(R.id.statistics_legend).setVisibility(View.VISIBLE);
            findViewById(R.id.statistics_access_data_layout).setVisibility(View.VISIBLE);
            mDataSources.addAll(dataSources);
            setData();
            setLegend();
        } else {
            mChart.clear();
            findViewById(R.id.statistics_legend).setVisibility(View.GONE);
            findViewById(R.id.statistics_access_data_layout).setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }
}
