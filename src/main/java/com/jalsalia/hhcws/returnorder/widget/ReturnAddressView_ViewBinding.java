/*
 * Binds the return address widget's consignee, mobile, address and visit-time text views. It also
 * wires two debounced click handlers: the address edit button calls onClickEditAddress, and the
 * date edit layout calls onClickDateAddress. The clicked views are kept in private fields so
 * unbind can remove their listeners as well as null the widget's fields. Until unbind runs, those
 * listeners keep a reference to the target.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ReturnAddressView_ViewBinding implements Unbinder {
    private ReturnAddressView target;

    /**
     * Kept only so unbind can detach the listeners set on these views.
     */
    private View addressEditView;
    private View dateEditLayoutView;

    public ReturnAddressView_ViewBinding(ReturnAddressView target) {
        this(target, target);
    }

    public ReturnAddressView_ViewBinding(final ReturnAddressView target, View source) {
        this.target = target;

        target.tvConsignee = Utils.findRequiredViewAsType(source, R.id.return_address_consignee, "field 'tvConsignee'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.return_address_mobile, "field 'tvMobile'", TextView.class);
        target.tvFullName = Utils.findRequiredViewAsType(source, R.id.return_address_fullname, "field 'tvFullName'", TextView.class);
        target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.return_address_visit_time, "field 'tvVisitTime'", TextView.class);

        // The description string names both the field and the handler, so a missing view is
        // reported against both.
        View address = Utils.findRequiredView(source, R.id.return_address_edit, "field 'btnAddress' and method 'onClickEditAddress'");
        target.btnAddress = address;
        addressEditView = address;
        // The debouncing listener ignores a click that comes right after another, so a double tap
        // runs the handler once.
        address.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEditAddress();
            }
        });

        target.btnDate = Utils.findRequiredView(source, R.id.return_date_edit, "field 'btnDate'");

        // The date handler sits on the surrounding layout, not on btnDate, so a tap anywhere in
        // that layout triggers onClickDateAddress.
        View date = Utils.findRequiredView(source, R.id.return_date_edit_layout, "method 'onClickDateAddress'");
        dateEditLayoutView = date;
        date.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDateAddress();
            }
        });
    }

    @Override
    public void unbind() {
        ReturnAddressView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvConsignee = null;
        target.tvMobile = null;
        target.tvFullName = null;
        target.tvVisitTime = null;
        target.btnAddress = null;
        target.btnDate = null;

        // Removing the listeners releases the anonymous handlers that capture target.
        addressEditView.setOnClickListener(null);
        addressEditView = null;
        dateEditLayoutView.setOnClickListener(null);
        dateEditLayoutView = null;
    }
}
