/*
 * Bottom-sheet dialog for picking a pickup day and an hour slot for a return. getInstance packs
 * the offered days and the preselected day and hour strings into the arguments; onViewCreated sets
 * up two lists and, on a posted task, resolves the preselection and fills them. The chosen day and
 * hour live in two fragment fields shared by both view holders: tapping a day replaces the hour
 * list and resets the hour to that day's first slot, while tapping an hour only changes the hour.
 * Confirm passes the two fields to the callback and closes the dialog; cancel just closes it.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.ReturnVisitTime;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnPickupDateSelectFragment extends DialogFragment {
    View btnCancel;
    View btnSubmit;
    QuickMultiAdapter visitTimeAdapter;
    QuickMultiAdapter hourAdapter;
    RecyclerView visitTimeListView;
    RecyclerView hourListView;
    /**
     * Current selection, written by the posted setup task and by row taps and read when rows bind
     * and on confirm; either may be null if no days or no hours were offered.
     */
    ReturnVisitTime selectVisitTime;
    ReturnVisitTime.HourOptionList selectHour;
    private OnSelectCallback onSelectCallback;

    private void findView(View view) {
        btnCancel = view.findViewById(R.id.return_pickup_date_close);
        btnSubmit = view.findViewById(R.id.return_pickup_date_confirm);
        visitTimeListView = view.findViewById(R.id.return_pickup_date_visit_time);
        hourListView = view.findViewById(R.id.return_pickup_date_hour);
    }

    /**
     * selectDate is matched against ReturnVisitTime.dateStr and selectTime against
     * HourOptionList.timeStr; either may be null.
     */
    public static ReturnPickupDateSelectFragment getInstance(List<ReturnVisitTime> visitTimes, String selectDate, String selectTime) {
        ReturnPickupDateSelectFragment selectFragment = new ReturnPickupDateSelectFragment();
        Bundle bundle = new Bundle();
        Extra extra = new Extra();
        extra.visitTimes = visitTimes;
        extra.selectHour = selectTime;
        extra.selectVisitTime = selectDate;
        // All inputs travel in one Serializable Extra under the key "extra", which onViewCreated
        // reads back.
        bundle.putSerializable("extra", extra);
        selectFragment.setArguments(bundle);
        return selectFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                View decorView = dialogWindow.getDecorView();
                decorView.setPadding(0, 0, 0, 0);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                // Pinned to the bottom at full screen width and 67% of the screen height, e.g.
                // 1340px on a 2000px-tall display.
                params.gravity = Gravity.BOTTOM;
                params.width = getResources().getDisplayMetrics().widthPixels;
                params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.67);
                dialogWindow.setAttributes(params);
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied and the window
        // sizing in onStart sets the size.
        return inflater.inflate(R.layout.fragment_return_pickup_date_dialog, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        Extra extra = (Extra) getArguments().getSerializable("extra");
        visitTimeAdapter = new QuickMultiAdapter();
        visitTimeAdapter.registerProvider(ReturnVisitTime.class, new TimeProvider());
        visitTimeListView.setLayoutManager(new LinearLayoutManager(getContext()));
        visitTimeListView.setAdapter(visitTimeAdapter);
        hourAdapter = new QuickMultiAdapter();
        hourAdapter.registerProvider(ReturnVisitTime.HourOptionList.class, new HourProvider());
        hourListView.setLayoutManager(new LinearLayoutManager(getContext()));
        hourListView.setAdapter(hourAdapter);
        // Confirm reports the current fields, which can be null when no days were given, then
        // dismisses.
        btnSubmit.setOnClickListener(v -> {
            if (onSelectCallback != null) {
                onSelectCallback.onSelect(selectVisitTime, selectHour);
            }
            dismiss();
        });
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
        // The list fill runs on a later pass of the message loop, after this method has returned.
        new Handler().post(() -> {
            // With no days offered, both lists stay empty and both selections stay null.
            if (null == extra || null == extra.visitTimes || extra.visitTimes.isEmpty()) {
                return;
            }
            List<QuickItemModel> hourDatas = new ArrayList<>();
            List<QuickItemModel> dayDatas = new ArrayList<>();
            ReturnVisitTime.HourOptionList selectHour = null;
            ReturnVisitTime selectVisitTime = null;
            // The loop has no break, so if several days share the same dateStr the last one wins;
            // the hour lookup below behaves the same way.
            for (ReturnVisitTime visitTime : extra.visitTimes) {
                if (extra.selectVisitTime != null && extra.selectVisitTime.equals(visitTime.dateStr)) {
                    selectVisitTime = visitTime;
                }
            }
            if (selectVisitTime != null && selectVisitTime.hourOptionList != null) {
                for (ReturnVisitTime.HourOptionList hourOption : selectVisitTime.hourOptionList) {
                    if (extra.selectHour != null && extra.selectHour.equals(hourOption.timeStr)) {
                        selectHour = hourOption;
                    }
                }
            }
            // The preselection is kept only when both day and hour match; if the day matches but
            // the hour does not, the first day and its first hour are used instead, e.g. an
            // unknown hour on the third day selects day one.
            if (selectVisitTime != null && selectHour != null) {
                this.selectVisitTime = selectVisitTime;
                this.selectHour = selectHour;
            } else {
                this.selectVisitTime = extra.visitTimes.get(0);
                if (this.selectVisitTime.hourOptionList != null && !this.selectVisitTime.hourOptionList.isEmpty()) {
                    // If the first day has no hours, selectHour stays null.
                    this.selectHour = this.selectVisitTime.hourOptionList.get(0);
                }
            }
            for (ReturnVisitTime visitTime : extra.visitTimes) {
                dayDatas.add(new QuickItemModel(visitTime));
            }
            // The hour list shows the resolved day's hours, which need not be the first day's.
            if (this.selectVisitTime.hourOptionList != null) {
                for (ReturnVisitTime.HourOptionList hourOption : this.selectVisitTime.hourOptionList) {
                    hourDatas.add(new QuickItemModel(hourOption));
                }
            }
            visitTimeAdapter.refreshListData(dayDatas);
            hourAdapter.refreshListData(hourDatas);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public ReturnPickupDateSelectFragment setOnSelectCallback(OnSelectCallback onSelectCallback) {
        this.onSelectCallback = onSelectCallback;
        return this;
    }

    /**
     * Argument payload; its package-visible fields are filled directly by getInstance.
     */
    static class Extra implements Serializable {
        List<ReturnVisitTime> visitTimes;
        String selectVisitTime;
        String selectHour;
    }

    class TimeProvider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new DayViewHolder(parent);
        }

        class DayViewHolder extends QuickMultiViewHolder<ReturnVisitTime> {
            TextView tvDate;

            private void findView(View view) {
                tvDate = view.findViewById(R.id.item_recy_return_pickup_date_day_tv);
            }

            public DayViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_return_pickup_date_day, parent, false));
                findView(itemView);
            }

            @Override
            public void setValue(ReturnVisitTime visitTime, int pos) {
                // Days are compared by dateStr, so any object with the same dateStr shows as
                // selected; the selected row gets an opaque white background and the others a
                // transparent one.
                boolean selected = selectVisitTime != null && selectVisitTime.dateStr.equals(visitTime.dateStr);
                tvDate.setSelected(selected);
                tvDate.setText(visitTime.dateName);
                if (selected) {
                    tvDate.setBackgroundColor(0xFFFFFFFF);
                } else {
                    tvDate.setBackgroundColor(0x00000000);
                }
                // Tapping a day rebinds the day list for the new highlight, drops the hour choice,
                // and loads that day's hours with the first one preselected, or an empty hour list
                // and a null hour if the day has none.
                itemView.setOnClickListener(v -> {
                    selectVisitTime = visitTime;
                    visitTimeAdapter.notifyDataSetChanged();
                    selectHour = null;
                    List<QuickItemModel> datas = new ArrayList<>();
                    if (visitTime.hourOptionList != null && visitTime.hourOptionList.size() > 0) {
                        for (ReturnVisitTime.HourOptionList hourOption : selectVisitTime.hourOptionList) {
                            datas.add(new QuickItemModel(hourOption));
                        }
                        selectHour = selectVisitTime.hourOptionList.get(0);
                    }
                    hourAdapter.refreshListData(datas);
                });
            }
        }
    }

    class HourProvider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new HourViewHolder(parent);
        }

        class HourViewHolder extends QuickMultiViewHolder<ReturnVisitTime.HourOptionList> {
            TextView tvHour;

            private void findView(View view) {
                tvHour = view.findViewById(R.id.item_recy_return_pickup_date_hour_tv);
            }

            public HourViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_return_pickup_date_hour, parent, false));
                findView(itemView);
            }

            @Override
            public void setValue(ReturnVisitTime.HourOptionList hourOption, int pos) {
                tvHour.setText(hourOption.timeStr);
                // Hours are matched by timeStr, so the highlight follows the value rather than the
                // object.
                tvHour.setSelected(selectHour != null && selectHour.timeStr.equals(hourOption.timeStr));
                // Tapping an hour rebinds the whole hour list so the previous highlight clears;
                // the chosen day is unchanged.
                itemView.setOnClickListener(v -> {
                    selectHour = hourOption;
                    hourAdapter.notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Called on confirm with the day and hour held when the button was tapped, just before the
     * dialog closes.
     */
    public interface OnSelectCallback {
        void onSelect(ReturnVisitTime time, ReturnVisitTime.HourOptionList hour);
    }
}
