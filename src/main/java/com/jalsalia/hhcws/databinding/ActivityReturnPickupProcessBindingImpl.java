/*
 * Shows the progress list of a ReturnPickupProcessViewModel in a ReturnPickupProcessListView. A
 * new model or a listData change sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then clears the bits under the lock, reads listData and hands it to the list view. No click
 * handling exists here, so the toolbar and root are only captured.
 */
package com.jalsalia.hhcws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.ReturnScheduleInfo;
import com.jalsalia.hhcws.returnorder.viewmodel.ReturnPickupProcessViewModel;
import com.jalsalia.hhcws.returnorder.widget.ReturnPickupProcessListView;

import java.util.List;

/**
 * Binds the return progress screen to a ReturnPickupProcessViewModel. Dirty bits: 0x1 the view
 * model, 0x2 listData, 0x4 rebind everything.
 */
public class ActivityReturnPickupProcessBindingImpl extends ActivityReturnPickupProcessBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 sets every bit until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;
    private final ReturnPickupProcessListView mboundView1;

    static {
        sViewsWithIds.put(R.id.my_toolbar, 2);
    }

    public ActivityReturnPickupProcessBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: 0 the root, 1 the list view found by tag, 2 the toolbar found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityReturnPickupProcessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (Toolbar) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ReturnPickupProcessListView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough, since the only mask in executeBindings includes it.
                mDirtyFlags = 0x4L;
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
        // 25 is the id of the viewModel variable.
        if (25 == variableId) {
            setViewModel((ReturnPickupProcessViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ReturnPickupProcessViewModel ViewModel) {
        // Local field 0 now observes the new model, so its notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ReturnPickupProcessViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ReturnPickupProcessViewModel ViewModel, int fieldId) {
        // Id 0 covers a change of all properties and is treated like a new model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 9 is listData
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Any other property id is ignored and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReturnPickupProcessViewModel viewModel = mViewModel;
        List<ReturnScheduleInfo> viewModelListData = null;

        // 0x7 holds all three bits, so every dirty state rereads listData; with no view model the
        // list view gets null.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.listData
                    viewModelListData = viewModel.getListData();
                }
        }
        // Same mask as the read above, so the list is set exactly when it was read.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.mboundView1.setListData(viewModelListData);
        }
    }
}
