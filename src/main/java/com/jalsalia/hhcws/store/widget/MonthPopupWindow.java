/*
 * Built once with the month strings and then reused. Each show clears the list, inflates one item
 * per month, checks the item at currentMonth and drops the window under the anchor. A tap
 * dismisses the window first and then reports the item's index in the months array.
 */
package com.jalsalia.hhcws.store.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalia.hhcws.R;

/**
 * Drops down under the month button of the store statistics with the recent months ("yyyy-M");
 * the chosen one is told by its index and shown checked the next time.
 */
public class MonthPopupWindow extends PopupWindow {

    public interface OnMonthSelectedListener {
        void onSelected(int position);
    }

    private final Context mContext;
    private final String[] mMonths;
    private final LinearLayout mMonthLayout;

    public MonthPopupWindow(Context context, String[] months) {
        super(context);
        mContext = context;
        mMonths = months;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_store_month, null);
        mMonthLayout = (LinearLayout) view.findViewById(R.id.month_layout);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background together with outside touchable lets a touch outside close the window,
        // and being focusable lets the back key close it too.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View anchor, int currentMonth, OnMonthSelectedListener listener) {
        mMonthLayout.removeAllViews();
        for (int i = 0; i < mMonths.length; i++) {
            final int position = i;
            TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_store_month, mMonthLayout, false);
            // substring(5) drops the four-digit year and the hyphen, so a string whose month part
            // is 11 shows as 11月. Every string must be at least five characters long.
            item.setText(mMonths[i].substring(5) + "月");
            // A currentMonth outside the array, such as -1, leaves every item unchecked.
            item.setSelected(i == currentMonth);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onSelected(position);
                }
            });
            mMonthLayout.addView(item);
        }
        showAsDropDown(anchor);
    }
}
