/*
 * Backs the return progress screen. loadData shows a progress dialog and asks LogisticsPresenter
 * for a return's schedule entries. The anonymous IReturnScheduleView callback stores the result
 * through setListData, whose BR.listData notification refreshes the bound view. listData starts as
 * an empty list until the first result arrives.
 */
package com.jalsalia.hhcws.returnorder.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.BR;
import com.jalsalia.hhcws.returnorder.activity.ReturnPickupProcessActivity;
import com.jalsalia.hhcws.returnorder.model.ReturnScheduleInfo;
import com.jalsalia.hhcws.returnorder.presenter.LogisticsPresenter;
import com.jalsalia.hhcws.returnorder.view.IReturnScheduleView;

import java.util.ArrayList;
import java.util.List;

public class ReturnPickupProcessViewModel extends BaseObservable {
    ReturnPickupProcessActivity activity;
    LogisticsPresenter mPresenter;
    List<ReturnScheduleInfo> listData = new ArrayList<>();

    public ReturnPickupProcessViewModel(ReturnPickupProcessActivity activity) {
        this.activity = activity;
        mPresenter = new LogisticsPresenter(activity);
    }

    public void loadData(String returnId) {
        SimpleProgressDialog.show(activity);
        mPresenter.getReturnScheduleInfo(returnId, new IReturnScheduleView() {
            @Override
            public void onSuccess(List<ReturnScheduleInfo> list) {
                setListData(list);
            }
        });
    }

    public void setListData(List<ReturnScheduleInfo> listData) {
        // Replaces the list reference as given, including null, and notifies bound views.
        this.listData = listData;
        notifyPropertyChanged(BR.listData);
    }

    @Bindable
    public List<ReturnScheduleInfo> getListData() {
        return listData;
    }
}
