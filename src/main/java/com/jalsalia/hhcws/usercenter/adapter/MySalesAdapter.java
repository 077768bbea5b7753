/*
 * Drives a sales-report list whose rows are a date-range selector, a static header and one row per
 * sales record, chosen by the three view-type constants on the nested model class. In DateType
 * mode the adapter owns two calendars, which start as the first of the current month and now. The
 * selector row reads and writes these calendars directly, so its labels, the picker dialogs and
 * getStartDate/getEndDate all see the same state. A date confirmed in the dialog is checked
 * against today, against the other end of the range and against a span limit. Only when all three
 * checks pass is the registered DateChangedListener told.
 */
package com.jalsalia.hhcws.usercenter.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.model.MySalesModel;
import com.jalsalia.hhcws.usercenter.ui.MySalesFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MySalesAdapter extends CommonRecyclerViewAdapter<MySalesAdapter.MySalesAdapterModel> {
    /**
     * Fixed at construction; only DateType creates the two calendars, so for any other type they
     * stay null and the date getters and selector row cannot use them.
     */
    private final MySalesFragment.SalesType mAdapterType;
    /**
     * Shared by the getters and the selector labels; it gives a four-digit year, a two-digit month
     * and a two-digit day joined by hyphens.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;
    /**
     * 30 days in milliseconds: 30*24*60*60 is 2,592,000 as an int, then the long 1000L widens the
     * product to 2,592,000,000 before it can overflow.
     */
    private static final long sTimeInMillisOf30Days = 30 * 24 * 60 * 60 * 1000L;
    /**
     * Null until setDateChangedListener is called; the confirm handler checks for null before
     * notifying.
     */
    private DateChangedListener mDateChangedListener;

    public MySalesAdapter(Context context, MySalesFragment.SalesType type) {
        super(context);
        mAdapterType = type;
        init();
    }

    public MySalesAdapter(Context context, List<MySalesAdapterModel> dataList, MySalesFragment.SalesType type) {
        super(context, dataList);
        mAdapterType = type;
        init();
    }

    private void init() {
        if (mAdapterType == MySalesFragment.SalesType.DateType) {
            mEndCalendar = Calendar.getInstance();
            mStartCalendar = (Calendar) mEndCalendar.clone();
            // Both calendars come from the same moment, so they share the current time of day;
            // start is then moved to day 1 of the month, e.g. on the 17th the range is the 1st
            // through the 17th.
            mStartCalendar.set(mStartCalendar.get(Calendar.YEAR), mStartCalendar.get(Calendar.MONTH), 1);
        }
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MySalesAdapterModel.TYPE_DATE_SELECTOR:
                return new DateSelectorHolder(mContext, parent, R.layout.adapter_mysales_date_selector);
            case MySalesAdapterModel.TYPE_DATA_TITLE:
                return new DataTitleHolder(mContext, parent, R.layout.adapter_mysales_data_title);
            case MySalesAdapterModel.TYPE_DATA_ITEM:
                return new DataItemHolder(mContext, parent, R.layout.adapter_mysales_data_item);
        }
        // Any view type other than the three constants yields null, so every model given to this
        // adapter must carry one of them.
        return null;
    }

    /**
     * Formats the range start with the shared pattern; it works only in DateType mode, where the
     * calendar exists.
     */
    public String getStartDate() throws ParseException {
        return mSimpleDateFormat.format(mStartCalendar.getTime());
    }

    public String getEndDate() throws ParseException {
        return mSimpleDateFormat.format(mEndCalendar.getTime());
    }

    /**
     * Row wrapper whose type constants pick the holder in initAdapterItem; data rows must carry a
     * MySalesModel payload.
     */
    public static class MySalesAdapterModel extends BaseAdapterModel {

        public static final int TYPE_DATE_SELECTOR = 1;
        public static final int TYPE_DATA_TITLE = 2;
        public static final int TYPE_DATA_ITEM = 3;
    }

    private class DataItemHolder extends RecyclerViewAdapterItem<MySalesAdapterModel> {

        TextView dateTv;
        TextView saleMoneyTv;
        TextView earningsTv;
        TextView proxyTv;

        public DataItemHolder(Context context, int layoutId) {
            super(context, layoutId);
            init();
        }

        public DataItemHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
            init();
        }

        public DataItemHolder(View itemView) {
            super(itemView);
            init();
        }

        private void init() {
            dateTv = (TextView) getView(R.id.date_tv);
            saleMoneyTv = (TextView) getView(R.id.sales_tv);
            earningsTv = (TextView) getView(R.id.earnings_tv);
            proxyTv = (TextView) getView(R.id.proxy_tv);
        }

        @Override
        public void setData(MySalesAdapterModel data, int position) {
            // The cast fails unless the row carries a MySalesModel; the three amounts are shown as
            // they are after a yuan sign, with no number formatting.
            MySalesModel model = (MySalesModel) data.getData();
            dateTv.setText(model.dateFmt);
            saleMoneyTv.setText("¥"+model.sale);
            earningsTv.setText("¥"+model.profit);
            proxyTv.setText("¥"+model.proxyPrice);
        }

    }

    /**
     * Header row whose text comes from its layout; setData has nothing to bind.
     */
    private class DataTitleHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        public DataTitleHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

        public DataTitleHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
        }

        public DataTitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {

        }

    }

    private class DateSelectorHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView startDateTv;
        TextView endDateTv;

        public DateSelectorHolder(Context context, int layoutId) {
            super(context, layoutId);
            init();
        }

        public DateSelectorHolder(Context context, ViewGroup viewGroup, int layoutId) {
            super(context, viewGroup, layoutId);
            init();
        }

        public DateSelectorHolder(View itemView) {
            super(itemView);
            init();
        }

        void init() {
            startDateTv = (TextView) getView(R.id.start_date_tv);
            endDateTv = (TextView) getView(R.id.end_date_tv);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // Labels are refreshed from the adapter's shared calendars on each bind, and the click
            // handlers are set again because a recycled holder may have been bound to another row.
            startDateTv.setText(formatDate(mStartCalendar));
            endDateTv.setText(formatDate(mEndCalendar));

            startDateTv.setOnClickListener(v -> {
                showDatePickerDialog(mStartCalendar, startDateTv);
            });

            endDateTv.setOnClickListener(v -> {
                showDatePickerDialog(mEndCalendar, endDateTv);
            });
        }

        String formatDate(Calendar calendar) {
            return mSimpleDateFormat.format(calendar.getTime());
        }

        void showDatePickerDialog(Calendar calendar, TextView bindTextView) {
            // No date-set callback is passed; the custom positive button below reads the chosen
            // date from the picker instead.
            DatePickerDialog dialog =
                    new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT,
                            null,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialoginterface, int i) {
                    DatePicker datePicker = dialog.getDatePicker();
                    //得到日历各个信息
                    int currentYear = datePicker.getYear();
                    // DatePicker months are zero-based, like Calendar.MONTH, so the value is
                    // stored without adjustment.
                    int currentMouth = datePicker.getMonth();
                    int currentDay = datePicker.getDayOfMonth();
                    System.out.println(currentYear + "," + currentMouth + "," + currentDay);

                    // Checks run in order: future date, start after end, span too long; each
                    // failure shows a notice and returns before the listener is called.
                    if (afterToday(currentYear, currentMouth, currentDay)) {
                        new AppCompatDialogBuilder(mContext)
                                .title("温馨提示")
                                .message("不能超过今日日期")
                                .rightBtn("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).builder().show();
                        return;
                    }

                    // The picked date is written to the shared calendar and label before the two
                    // range checks below, so a pick rejected by them stays in place and only the
                    // listener call is skipped.
                    calendar.set(Calendar.YEAR, currentYear);
                    calendar.set(Calendar.MONTH, currentMouth);
                    calendar.set(Calendar.DAY_OF_MONTH, currentDay);
                    //设置顶层的信息
                    bindTextView.setText(formatDate(calendar));

                    // Compares full timestamps; both calendars keep the same time of day, so
                    // picking the same day for both is not reported as start after end.
                    if (startDateAfterEndDate(mStartCalendar, mEndCalendar)) {//开始时间不能在结束时间之后
                        new AppCompatDialogBuilder(mContext)
                                .title("温馨提示")
                                .message("起始日期不能超过结束日期")
                                .rightBtn("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).builder().show();
                        return;
                    }

                    if (morethen31Days()) {//间隔不能超过31天
                        new AppCompatDialogBuilder(mContext)
                                .title("温馨提示")
                                .message("最多只能查询31天数据")
                                .rightBtn("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).builder().show();
                        return;
                    }
                    // The listener gets no arguments, so it must read the new range through
                    // getStartDate and getEndDate.
                    if (mDateChangedListener != null) {
                        mDateChangedListener.onDateChanged();
                    }
                }
            });
            // Cancel does nothing, leaving the calendar and label unchanged.
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {

                }
            });
            dialog.show();
        }

        /**
         * Compares the millisecond gap with the 30-day constant: with equal times of day, start on
         * the 1st and end on the 31st differ by exactly 30 days and pass, while an end one day
         * later differs by 31 days and is rejected.
         */
        boolean morethen31Days() {
            return mEndCalendar.getTimeInMillis() - mStartCalendar.getTimeInMillis() > sTimeInMillisOf30Days;
        }

        /**
         * Clones the current moment and replaces only year, month and day, so the picked date
         * keeps the current time of day; picking today gives an equal calendar, which after() does
         * not count, while tomorrow is rejected.
         */
        boolean afterToday(int year, int month, int day) {
            Calendar now = Calendar.getInstance();
            Calendar calendar = (Calendar) now.clone();
            calendar.set(year, month, day);
            return calendar.after(now);
        }

        boolean startDateAfterEndDate(Calendar startDate, Calendar endDate) {
            return startDate.after(endDate);
        }

    }

    /**
     * Notified after a confirmed pick in the selector row passes every check.
     */
    public interface DateChangedListener {
        void onDateChanged();
    }

    public void setDateChangedListener(DateChangedListener listener) {
        mDateChangedListener = listener;
    }

}
