/*
 * Concrete binding that keeps the two views of item_databinding_test and records changed inputs as
 * bits in mDirtyFlags. setTest and invalidateAll set bits and request a rebind. The framework
 * later calls executeBindings, which takes and clears the bits under the lock. It then updates the
 * TextView when bit 0x1 or 0x2 is set.
 */
package com.jalsalia.hhcws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the item_databinding_test layout. Dirty bits: 0x1 test, 0x2 rebind everything.
 */
public class ItemDatabindingTestBindingImpl extends ItemDatabindingTestBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2, so the
     * first pass binds everything.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;
    private final TextView mboundView1;

    public ItemDatabindingTestBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's 2 tagged views into an array: index 0 is the root
        // LinearLayout and index 1 is the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemDatabindingTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 23 is the id of the test variable.
        if (23 == variableId) {
            setTest((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTest(String Test) {
        this.mTest = Test;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the base was given a local field count of 0, so
        // a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags together under the lock means a setTest that races
            // with this pass sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String test = mTest;
        // Example: after setTest alone the flags are 0x1, and 0x1 & 0x3 is 1, so the text is set.
        // After invalidateAll they are 0x2 and the text is set too, even if mTest is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView1, test);
        }
    }
}
