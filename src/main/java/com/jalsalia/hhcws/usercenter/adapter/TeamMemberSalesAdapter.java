/*
 * Backs the team member sales list with up to three row kinds: a date range selector, a title row
 * and sales data rows, each picked by view type in initAdapterItem. The adapter owns the start and
 * end calendars and one shared date formatter, which the selector row reads and writes and the
 * date getters expose to callers. A valid pick in the selector updates the matching calendar and
 * then fires DateChangedListener so the owner can re-query using getStartDate and getEndDate. Data
 * rows expect each model's data to be a MySalesModel.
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
import com.jalsalia.hhcws.usercenter.fragment.TeamMemberSalesFragment;
import com.jalsalia.hhcws.usercenter.model.MySalesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeamMemberSalesAdapter extends CommonRecyclerViewAdapter<TeamMemberSalesAdapter.TeamMemberSalesAdapterModel> {
    /**
     * The L suffix forces long arithmetic: 30 days is 2,592,000,000 ms, above the int maximum of
     * 2,147,483,647.
     */
    private static final long sTimeInMillisOf30Days = 30 * 24 * 60 * 60L * 1000;
    /**
     * Shared by getStartDate, getEndDate and the selector row, so the text shown and the values
     * handed to the listener's owner always use the same pattern.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both calendars are only created in init for SalesType.DateType; with any other type they
     * stay null, so the date getters and a date selector row need that type.
     */
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;
    /**
     * Optional; a date change with no listener set only updates the row's text.
     */
    private DateChangedListener mDateChangedListener;
    private final TeamMemberSalesFragment.SalesType mAdapterType;

    /**
     * 日期变化回调
     */
    public interface DateChangedListener {
        void onDateChanged();
    }

    public TeamMemberSalesAdapter(Context context, TeamMemberSalesFragment.SalesType type) {
        super(context);
        this.mAdapterType = type;
        init();
    }

    public TeamMemberSalesAdapter(Context context, List<TeamMemberSalesAdapterModel> vipsCategoryModels, TeamMemberSalesFragment.SalesType type) {
        super(context, vipsCategoryModels);
        this.mAdapterType = type;
        init();
    }

    /**
     * Sets the default range to month-to-date: end is now, start is a clone with the day set to 1,
     * so both keep the same time of day. For example, created on the 15th, the range is the 1st to
     * the 15th of that month.
     */
    private void init() {
        if (mAdapterType == TeamMemberSalesFragment.SalesType.DateType) {
            mEndCalendar = Calendar.getInstance();
            mStartCalendar = (Calendar) mEndCalendar.clone();
            mStartCalendar.set(
                    mStartCalendar.get(Calendar.YEAR),
                    mStartCalendar.get(Calendar.MONTH),
                    1
            );
        }
    }

    /**
     * Formats the current start calendar, for example "2024-03-01"-style yyyy-MM-dd text; no
     * parsing happens despite the declared exception.
     */
    public String getStartDate() throws ParseException {
        return mSimpleDateFormat.format(mStartCalendar.getTime());
    }

    public String getEndDate() throws ParseException {
        return mSimpleDateFormat.format(mEndCalendar.getTime());
    }

    public void setDateChangedListener(DateChangedListener dateChangedListener) {
        this.mDateChangedListener = dateChangedListener;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // View type codes come from TeamMemberSalesAdapterModel; any other code yields null.
        switch (viewType) {
            case TeamMemberSalesAdapterModel.TYPE_DATA_TITLE:
                return new DataTitleHolder(mContext, parent, R.layout.adapter_teammembersales_data_title);
            case TeamMemberSalesAdapterModel.TYPE_DATA_ITEM:
                return new DataItemHolder(mContext, parent, R.layout.adapter_teammembersales_data_item);
            case TeamMemberSalesAdapterModel.TYPE_DATE_SELECTOR:
                return new DateSelectorHolder(mContext, parent, R.layout.adapter_mysales_date_selector);
        }
        return null;
    }

    public static class TeamMemberSalesAdapterModel extends BaseAdapterModel {

        /**
         * Codes returned by the models as their view type: 0x1 date selector, 0x2 title, 0x3 data
         * item.
         */
        public static final int TYPE_DATA_TITLE = 0x2;
        public static final int TYPE_DATA_ITEM = 0x3;
        public static final int TYPE_DATE_SELECTOR = 0x1;
    }

    private class DateSelectorHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView startDateTv;
        TextView endDateTv;

        public DateSelectorHolder(Context context, int layoutId) {
            super(context, layoutId);
            init();
        }

        public DateSelectorHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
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

        /**
         * Rebinds text and click listeners on each bind, so a recycled row always shows the
         * adapter's current calendars.
         */
        @Override
        public void setData(BaseAdapterModel categoryModel, int position) {
            startDateTv.setText(formatDate(mStartCalendar));
            endDateTv.setText(formatDate(mEndCalendar));
            startDateTv.setOnClickListener(v -> {
                showDatePickerDialog(mStartCalendar, startDateTv);
            });
            endDateTv.setOnClickListener(v -> {
                showDatePickerDialog(mEndCalendar, endDateTv);
            });
        }

        void showDatePickerDialog(final Calendar calendar, final TextView textView) {
            // No date-set callback is passed; the positive button below reads the picker itself.
            // Calendar.MONTH is zero-based, matching DatePicker's month.
            DatePickerDialog datePickerDialog = new DatePickerDialog(TeamMemberSalesAdapter.this.mContext, DatePickerDialog.THEME_HOLO_LIGHT, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", (dialog, which) -> {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                int year = datePicker.getYear();
                int monthOfYear = datePicker.getMonth();
                int dayOfMonth = datePicker.getDayOfMonth();
                System.out.println(year + "," + monthOfYear + "," + dayOfMonth);
                // A future date is refused before touching the calendar, so the stored range is
                // unchanged.
                if (afterToday(year, monthOfYear, dayOfMonth)) {
                    // 日期不能超过今日日期
                    new AppCompatDialogBuilder(TeamMemberSalesAdapter.this.mContext)
                            .title("温馨提示")
                            .message("不能超过今日日期")
                            .rightBtn("确定", (dialog1, which1) -> {
                            })
                            .builder()
                            .show();
                } else {
                    // The calendar and its text are updated before the range checks, so a pick
                    // that fails them stays shown and stored; only the listener call is skipped.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    textView.setText(formatDate(calendar));
                    if (startDateAfterEndDate(mStartCalendar, mEndCalendar)) {
                        // 开始日期不能超过结束日期
                        new AppCompatDialogBuilder(TeamMemberSalesAdapter.this.mContext)
                                .title("温馨提示")
                                .message("起始日期不能超过结束日期")
                                .rightBtn("确定", (dialog1, which1) -> {
                                })
                                .builder()
                                .show();
                    } else if (morethen31Days()) {
                        // 仅查询31天内的数据
                        new AppCompatDialogBuilder(TeamMemberSalesAdapter.this.mContext)
                                .title("温馨提示")
                                .message("最多只能查询31天数据")
                                .rightBtn("确定", (dialog1, which1) -> {
                                })
                                .builder()
                                .show();
                    } else if (mDateChangedListener != null) {
                        // Reached only when the date is not in the future, start is not after end,
                        // and the span is within the limit.
                        mDateChangedListener.onDateChanged();
                    }
                }
            });

            // A no-op handler so the negative button just closes the dialog without changing
            // anything.
            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> { });
            datePickerDialog.show();
        }

        String formatDate(Calendar calendar) {
            Date date = calendar.getTime();
            return mSimpleDateFormat.format(date);
        }

        boolean morethen31Days() {
            // Compares milliseconds against 30 days. Since both calendars share a time of day, the
            // 1st to the 31st of one month differ by exactly 30 days and pass; the 1st to the 1st
            // of the next month after a 31-day month differ by 31 days and are rejected.
            return mEndCalendar.getTimeInMillis() - mStartCalendar.getTimeInMillis() > sTimeInMillisOf30Days;
        }

        boolean afterToday(int year, int month, int day) {
            // The clone keeps the current time of day, so picking today compares equal and returns
            // false; only tomorrow or later returns true.
            Calendar calendar = Calendar.getInstance();
            Calendar clone = (Calendar) calendar.clone();
            clone.set(year, month, day);
            return clone.after(calendar);
        }

        // 开始日期不能超过结束日期
        boolean startDateAfterEndDate(Calendar calendarStart, Calendar calendarEnd) {
            return calendarStart.after(calendarEnd);
        }

    }

    private class DataTitleHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        public DataTitleHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

        public DataTitleHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        public DataTitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseAdapterModel categoryModel, int position) {

        }
    }

    private class DataItemHolder extends RecyclerViewAdapterItem<TeamMemberSalesAdapter.TeamMemberSalesAdapterModel> {

        TextView dateTv;
        TextView saleMoneyTv;
        TextView platformTv;

        public DataItemHolder(Context context, int layoutId) {
            super(context, layoutId);
            init();
        }

        public DataItemHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            init();
        }

        public DataItemHolder(View itemView) {
            super(itemView);
            init();
        }

        private void init() {
            dateTv = (TextView) getView(R.id.date_tv);
            saleMoneyTv = (TextView) getView(R.id.sales_tv);
            platformTv = (TextView) getView(R.id.platform_tv);
        }

        @Override
        public void setData(TeamMemberSalesAdapter.TeamMemberSalesAdapterModel model, int position) {
            // The cast fails if a data row's model holds anything other than a MySalesModel.
            MySalesModel data = (MySalesModel) model.getData();
            dateTv.setText(data.dateFmt);
            saleMoneyTv.setText(String.format(TeamMemberSalesAdapter.this.mContext.getString(R.string.money_format), data.sale));
            // Profit is formatted with the same money_format string as the sale amount.
            platformTv.setText(String.format(TeamMemberSalesAdapter.this.mContext.getString(R.string.money_format), data.profit));
        }
    }

}
