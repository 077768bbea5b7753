/*
 * Shows a return order's pickup address and pickup time from an inflated layout and forwards taps
 * on the edit controls to listeners set by the caller. The address and date taps are each gated by
 * a flag that also shows or hides the matching edit control; both flags start false, so taps are
 * ignored until setCanUpdateAddr or setCanUpdateTime enable them. The time label is rebuilt from
 * both the chosen day and hour whenever either one changes.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.returnorder.model.ReturnVisitTime;

public class ReturnAddressView extends LinearLayout {
    AddressInfo addressInfo;
    ReturnVisitTime visitTime;
    ReturnVisitTime.HourOptionList hourTime;
    TextView tvConsignee;
    TextView tvMobile;
    TextView tvFullName;
    TextView tvVisitTime;
    View btnAddress;
    View btnDate;
    OnClickListener onClickAddressListener;
    OnClickListener onClickDateListener;
    boolean canUpdateAddr;
    boolean canUpdateTime;

    private void findView() {
        tvConsignee = findViewById(R.id.return_address_consignee);
        tvMobile = findViewById(R.id.return_address_mobile);
        tvFullName = findViewById(R.id.return_address_fullname);
        tvVisitTime = findViewById(R.id.return_address_visit_time);
        btnAddress = findViewById(R.id.return_address_edit);
        btnDate = findViewById(R.id.return_date_edit);
        // The address tap is taken on the button itself, while the date tap is taken on its
        // enclosing layout but reported with btnDate as the clicked view.
        btnAddress.setOnClickListener(v -> onClickEditAddress());
        findViewById(R.id.return_date_edit_layout).setOnClickListener(v -> onClickDateAddress());
    }

    /**
     * Forwards the tap only when address updates are allowed and a listener is set.
     */
    void onClickEditAddress() {
        if (!canUpdateAddr) {
            return;
        }
        if (onClickAddressListener != null) {
            onClickAddressListener.onClick(btnAddress);
        }
    }

    void onClickDateAddress() {
        if (!canUpdateTime) {
            return;
        }
        if (onClickDateListener != null) {
            onClickDateListener.onClick(btnDate);
        }
    }

    public ReturnAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_return_address_view, this, true);
        findView();
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
        // A null address only clears the field; the labels keep whatever they showed before.
        if (null != addressInfo) {
            tvConsignee.setText(addressInfo.consignee);
            tvMobile.setText(addressInfo.mobile);
            tvFullName.setText(addressInfo.getFullAddressName());
        }
    }

    public void setSelectVisitTime(ReturnVisitTime visitTime) {
        this.visitTime = visitTime;
        // Text appears only when both a day and an hour are set, as day name, a space, then the
        // time; otherwise the label is emptied, so this and setSelectHour can be called in either
        // order.
        tvVisitTime.setText((visitTime != null && hourTime != null) ? (visitTime.dateName + " " + hourTime.timeStr) : (""));
    }

    public void setSelectHour(ReturnVisitTime.HourOptionList hourTime) {
        this.hourTime = hourTime;
        tvVisitTime.setText((visitTime != null && hourTime != null) ? (visitTime.dateName + " " + hourTime.timeStr) : (""));
    }

    public void setOnClickAddressListener(OnClickListener onClickAddressListener) {
        this.onClickAddressListener = onClickAddressListener;
    }

    public void setOnClickDateListener(OnClickListener onClickDateListener) {
        this.onClickDateListener = onClickDateListener;
    }

    public void setCanUpdateAddr(boolean canUpdateAddr) {
        this.canUpdateAddr = canUpdateAddr;
        // GONE removes the edit button from layout as well as hiding it.
        btnAddress.setVisibility(canUpdateAddr ? VISIBLE : GONE);
    }

    public void setCanUpdateTime(boolean canUpdateTime) {
        this.canUpdateTime = canUpdateTime;
        btnDate.setVisibility(canUpdateTime ? VISIBLE : GONE);
    }
}
