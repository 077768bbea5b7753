/*
 * Binds the pickup-date picker's close and confirm views and its two RecyclerViews onto the
 * fragment, and clears them on unbind. Only the two-argument constructor exists, so the caller
 * must pass the fragment's inflated root view as source.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ReturnPickupDateSelectFragment_ViewBinding implements Unbinder {
    private ReturnPickupDateSelectFragment target;

    public ReturnPickupDateSelectFragment_ViewBinding(ReturnPickupDateSelectFragment target, View source) {
        this.target = target;

        // Close and confirm are bound as plain Views, so any view type works at these ids.
        target.btnCancel = Utils.findRequiredView(source, R.id.return_pickup_date_close, "field 'btnCancel'");
        target.btnSubmit = Utils.findRequiredView(source, R.id.return_pickup_date_confirm, "field 'btnSubmit'");
        target.visitTimeListView = Utils.findRequiredViewAsType(source, R.id.return_pickup_date_visit_time, "field 'visitTimeListView'", RecyclerView.class);
        target.hourListView = Utils.findRequiredViewAsType(source, R.id.return_pickup_date_hour, "field 'hourListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReturnPickupDateSelectFragment target = this.target;
        // Nulling target first makes any repeat unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCancel = null;
        target.btnSubmit = null;
        target.visitTimeListView = null;
        target.hourListView = null;
    }
}
