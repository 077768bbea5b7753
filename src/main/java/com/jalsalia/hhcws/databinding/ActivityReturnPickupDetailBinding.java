/*
 * Gives the return pickup detail screen a typed way to inflate or attach its layout and reach its
 * toolbar and view model. Every static factory ends in ViewDataBinding's inflateInternal or bind
 * with R.layout.activity_return_pickup_detail and casts the result, so the binding made for that
 * layout must extend this class. Callers inflate or bind first, then call setViewModel, which the
 * subclass implements to store the model and schedule a rebind.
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
import com.jalsalia.hhcws.returnorder.viewmodel.ReturnPickupDetailViewModel;

/**
 * Base binding for the activity_return_pickup_detail layout. It holds the views with ids and the
 * bindable view model.
 */
public abstract class ActivityReturnPickupDetailBinding extends ViewDataBinding {
    /**
     * Read by getViewModel; only the subclass's setViewModel assigns it, so it stays null until
     * that call.
     */
    @Bindable
    protected ReturnPickupDetailViewModel mViewModel;
    // views
    public final Toolbar myToolbar;

    /**
     * localFieldCount is the number of observables the base class may track; the subclass passes
     * 1, for the view model.
     */
    protected ActivityReturnPickupDetailBinding(Object bindingComponent, View root, int localFieldCount,
            Toolbar myToolbar) {
        super(bindingComponent, root, localFieldCount);
        this.myToolbar = myToolbar;
    }

    public ReturnPickupDetailViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Same as the four-argument overload, using the default binding component.
     */
    public static ActivityReturnPickupDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityReturnPickupDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActivityReturnPickupDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_return_pickup_detail,
                root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the returned root
     * view itself.
     */
    public static ActivityReturnPickupDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityReturnPickupDetailBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivityReturnPickupDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_return_pickup_detail,
                null, false, component);
    }

    /**
     * The view must come from activity_return_pickup_detail, or the cast to this type fails.
     */
    public static ActivityReturnPickupDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityReturnPickupDetailBinding bind(View view, Object component) {
        return (ActivityReturnPickupDetailBinding) bind(component, view, R.layout.activity_return_pickup_detail);
    }

    public abstract void setViewModel(ReturnPickupDetailViewModel viewModel);
}
