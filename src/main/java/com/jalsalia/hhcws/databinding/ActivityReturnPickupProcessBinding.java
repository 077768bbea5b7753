/*
 * Gives the return progress screen typed access to its layout, toolbar and
 * ReturnPickupProcessViewModel. Each static inflate or bind overload ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.activity_return_pickup_process and casts the result, so
 * the binding made for that layout must be a subclass. After inflating, callers pass the model to
 * setViewModel, which the subclass implements to store it and schedule a rebind.
 */
package com.jalsalia.hhcws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.viewmodel.ReturnPickupProcessViewModel;

/**
 * Base binding for the activity_return_pickup_process layout. It holds the views with ids and the
 * bindable view model.
 */
public abstract class ActivityReturnPickupProcessBinding extends ViewDataBinding {
    /**
     * Stays null until the subclass's setViewModel runs; getViewModel returns it as is.
     */
    @Bindable
    protected ReturnPickupProcessViewModel mViewModel;
    // views
    public final Toolbar myToolbar;

    /**
     * localFieldCount is the number of observables tracked; the subclass passes 1, for the view
     * model.
     */
    protected ActivityReturnPickupProcessBinding(Object bindingComponent, View root, int localFieldCount,
            Toolbar myToolbar) {
        super(bindingComponent, root, localFieldCount);
        this.myToolbar = myToolbar;
    }

    public ReturnPickupProcessViewModel getViewModel() {
        return mViewModel;
    }

    public static ActivityReturnPickupProcessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Variant that takes an explicit component; the three-argument overload calls it with the
     * default one.
     */
    @Deprecated
    public static ActivityReturnPickupProcessBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActivityReturnPickupProcessBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_return_pickup_process,
                root, attachToRoot, component);
    }

    /**
     * Inflates without a parent and without attaching, so the caller adds the returned root view.
     */
    public static ActivityReturnPickupProcessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityReturnPickupProcessBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivityReturnPickupProcessBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_return_pickup_process,
                null, false, component);
    }

    /**
     * Uses the default binding component; the view must come from this layout for the cast to
     * hold.
     */
    public static ActivityReturnPickupProcessBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityReturnPickupProcessBinding bind(View view, Object component) {
        return (ActivityReturnPickupProcessBinding) bind(component, view, R.layout.activity_return_pickup_process);
    }

    public abstract void setViewModel(ReturnPickupProcessViewModel viewModel);
}
