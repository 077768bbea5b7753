/*
 * Declares the binding for the item_databinding_test layout. Callers get an instance through
 * inflate or bind, and every path goes through ViewDataBinding with
 * R.layout.item_databinding_test. They then push a string with setTest. The concrete subclass
 * stores it in mTest and writes it to the layout's text on the next binding pass.
 */
package com.jalsalia.hhcws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;

/**
 * Base binding for the item_databinding_test layout: one text bound to the test variable.
 */
public abstract class ItemDatabindingTestBinding extends ViewDataBinding {
    /**
     * Read back by getTest and null until setTest has been called.
     */
    @Bindable
    protected String mTest;

    protected ItemDatabindingTestBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public String getTest() {
        return mTest;
    }

    public static ItemDatabindingTestBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, so callers without their own DataBindingComponent
        // can take this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDatabindingTestBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ItemDatabindingTestBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_databinding_test,
                root, attachToRoot, component);
    }

    /**
     * Passes no parent to the overload below, so the inflated root is not attached and gets no
     * layout params from a container.
     */
    public static ItemDatabindingTestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDatabindingTestBinding inflate(LayoutInflater inflater, Object component) {
        return (ItemDatabindingTestBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_databinding_test,
                null, false, component);
    }

    public static ItemDatabindingTestBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDatabindingTestBinding bind(View view, Object component) {
        // Hands the layout id to ViewDataBinding.bind, which looks up the binding for that layout;
        // the result is cast to this type.
        return (ItemDatabindingTestBinding) bind(component, view, R.layout.item_databinding_test);
    }

    public abstract void setTest(String test);
}
