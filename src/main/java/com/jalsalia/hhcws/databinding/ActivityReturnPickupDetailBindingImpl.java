/*
 * Keeps the return pickup detail views in step with a ReturnPickupDetailViewModel and routes their
 * clicks back to it. setViewModel and property-change notices only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, reads from
 * the view model only the properties whose bits are set, and pushes them into the custom views.
 * Click listeners created once in the constructor call back into this object with a source id,
 * which is mapped to the matching view model method. Every bit test includes the full-rebind bit,
 * so the first pass after construction fills every view.
 */
package com.jalsalia.hhcws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.generated.callback.OnClickGoodsListener;
import com.jalsalia.hhcws.generated.callback.OnClickListener;
import com.jalsalia.hhcws.returnorder.model.ReturnDetails;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;
import com.jalsalia.hhcws.returnorder.model.ReturnPreview;
import com.jalsalia.hhcws.returnorder.model.ReturnVisitTime;
import com.jalsalia.hhcws.returnorder.viewmodel.ReturnPickupDetailViewModel;
import com.jalsalia.hhcws.returnorder.widget.ReturnAddressView;
import com.jalsalia.hhcws.returnorder.widget.ReturnGoodsListView;
import com.jalsalia.hhcws.returnorder.widget.ReturnMoneyView;
import com.jalsalia.hhcws.returnorder.widget.ReturnPickupProcessView;

import java.util.List;

/**
 * Binds the return pickup detail screen to a ReturnPickupDetailViewModel. Dirty bits: 0x1 the view
 * model, 0x2 returnInfo, 0x4 addressInfo, 0x8 visitTime, 0x10 hourTime, 0x20 returnOrderPreview,
 * 0x40 goodsList, 0x80 rebind everything.
 */
public class ActivityReturnPickupDetailBindingImpl extends ActivityReturnPickupDetailBinding implements OnClickListener.Listener,
        OnClickGoodsListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll narrows it to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;
    /**
     * Views at binding indexes 1 to 5 are found by their binding tags; index 0 is the root.
     */
    private final ReturnPickupProcessView mboundView1;
    private final ReturnAddressView mboundView2;
    private final ReturnGoodsListView mboundView3;
    private final ReturnMoneyView mboundView4;
    private final TextView mboundView5;
    // callbacks
    private final View.OnClickListener mCallback1;
    /**
     * The callback fields carry source ids 1 to 4, which the _internalCallback methods switch on:
     * 1, 2 and 4 are plain clicks and 3 is a goods-item click.
     */
    private final View.OnClickListener mCallback2;
    private final ReturnGoodsListView.OnClickGoodsListener mCallback3;
    private final View.OnClickListener mCallback4;

    static {
        // The toolbar carries an id but no expression, so it is looked up by id.
        sViewsWithIds.put(R.id.my_toolbar, 6);
    }

    public ActivityReturnPickupDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the size of the bindings array: indexes 0 to 5 for the tagged views plus 6 for the
        // toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityReturnPickupDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view model is the only observed local field.
        super(bindingComponent, root, 1, (Toolbar) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ReturnPickupProcessView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ReturnAddressView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ReturnGoodsListView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ReturnMoneyView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickGoodsListener(this, 3);
        mCallback4 = new OnClickListener(this, 4);
        // Marks everything dirty so the first executeBindings attaches the listeners and sets
        // every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, since 0x80 alone already selects every branch
                // in executeBindings.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a view model change not yet bound, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for ids this layout does not declare, telling the caller the variable was
        // ignored.
        boolean variableSet = true;
        // 25 is the id of the viewModel variable.
        if (25 == variableId) {
            setViewModel((ReturnPickupDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ReturnPickupDetailViewModel ViewModel) {
        // Makes the new model local field 0, replacing any earlier registration, so its property
        // changes arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings, so a new model rereads every property.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the viewModel property changed, then schedules the
        // rebind.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ReturnPickupDetailViewModel) object, fieldId);
        }
        return false;
    }

    // maps each observed view model property to its own dirty bit
    private boolean onChangeViewModel(ReturnPickupDetailViewModel ViewModel, int fieldId) {
        long flag;
        switch (fieldId) {
            case 0:  // _all
                // A change of all properties at once maps to the same bit as a new view model,
                // which rereads everything.
                flag = 0x1L;
                break;
            case 15: // returnInfo
                flag = 0x2L;
                break;
            case 1:  // addressInfo
                flag = 0x4L;
                break;
            case 26: // visitTime
                flag = 0x8L;
                break;
            case 7:  // hourTime
                flag = 0x10L;
                break;
            case 16: // returnOrderPreview
                flag = 0x20L;
                break;
            case 5:  // goodsList
                flag = 0x40L;
                break;
            default:
                // Unknown property ids return false and leave the flags alone, so no rebind
                // follows.
                return false;
        }
        synchronized(this) {
                mDirtyFlags |= flag;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags out under the lock means changes that arrive during this pass set
            // fresh bits and trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReturnPickupDetailViewModel viewModel = mViewModel;
        ReturnDetails viewModelReturnInfo = null;
        boolean canUpdateAddr = false;
        boolean canUpdateTime = false;
        int cancelVisibility = 0;
        AddressInfo viewModelAddressInfo = null;
        ReturnVisitTime viewModelVisitTime = null;
        ReturnVisitTime.HourOptionList viewModelHourTime = null;
        ReturnPreview viewModelReturnOrderPreview = null;
        List<ReturnGoods> viewModelGoodsList = null;

        // 0x83 is the full-rebind, view model and returnInfo bits. For example, a returnInfo
        // change alone sets 0x2: this test passes, while 0x85, 0x89, 0x91, 0xa1 and 0xc1 all give
        // zero, so only the process view, the two edit flags and the cancel visibility are
        // refreshed.
        if ((dirtyFlags & 0x83L) != 0) {
                if (viewModel != null) {
                    // read viewModel.returnInfo
                    viewModelReturnInfo = viewModel.getReturnInfo();
                }
                // With no view model or no returnInfo, both edit flags stay false and the cancel
                // view gets GONE.
                if (viewModelReturnInfo != null) {
                    canUpdateAddr = viewModelReturnInfo.canUpdateAddr;
                    canUpdateTime = viewModelReturnInfo.canUpdateTime;
                }
                // The cancel button shows only while the return can still be cancelled.
                cancelVisibility = viewModelReturnInfo != null && viewModelReturnInfo.canCancel ? View.VISIBLE : View.GONE;
        }
        // With no view model, each property below stays null and that null is still passed on to
        // its view.
        if ((dirtyFlags & 0x85L) != 0 && viewModel != null) {
                viewModelAddressInfo = viewModel.getAddressInfo();
        }
        if ((dirtyFlags & 0x89L) != 0 && viewModel != null) {
                viewModelVisitTime = viewModel.getVisitTime();
        }
        if ((dirtyFlags & 0x91L) != 0 && viewModel != null) {
                viewModelHourTime = viewModel.getHourTime();
        }
        if ((dirtyFlags & 0xa1L) != 0 && viewModel != null) {
                viewModelReturnOrderPreview = viewModel.getReturnOrderPreview();
        }
        if ((dirtyFlags & 0xc1L) != 0 && viewModel != null) {
                viewModelGoodsList = viewModel.getGoodsList();
        }
        // Listeners are attached only on a full rebind, since the callback objects never change
        // after construction.
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            this.mboundView2.setOnClickAddressListener(mCallback1);
            this.mboundView2.setOnClickDateListener(mCallback2);
            this.mboundView3.setOnClickGoodsListener(mCallback3);
            // The cancel TextView's click arrives as source id 4 and goes to onClickCancel.
            this.mboundView5.setOnClickListener(mCallback4);
        }
        // Each setter runs under the same mask as the read that fed it, so a view is touched only
        // when its input may have changed.
        if ((dirtyFlags & 0x83L) != 0) {
            // api target 1

            this.mboundView1.setReturnPickupInfo(viewModelReturnInfo);
            this.mboundView2.setCanUpdateAddr(canUpdateAddr);
            this.mboundView2.setCanUpdateTime(canUpdateTime);
            this.mboundView5.setVisibility(cancelVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // api target 1

            this.mboundView2.setAddressInfo(viewModelAddressInfo);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // api target 1

            this.mboundView2.setSelectVisitTime(viewModelVisitTime);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // api target 1

            this.mboundView2.setSelectHour(viewModelHourTime);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // api target 1

            this.mboundView4.setReturnOrderPreview(viewModelReturnOrderPreview);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // api target 1

            this.mboundView3.setGoodsList(viewModelGoodsList);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // mViewModel is read at click time, so clicks reach whichever model is current, not the
        // one set when the listeners were attached.
        ReturnPickupDetailViewModel viewModel = mViewModel;
        // Clicks are dropped while no view model is set. 1 is the address edit, 2 the date edit and
        // 4 the cancel button.
        if (viewModel == null) {
            return;
        }
        // Source id 3 never arrives here because it belongs to the goods listener, which the next
        // method handles; any other id does nothing.
        switch(sourceId) {
            case 1: {
                viewModel.onEditAddress();
                break;
            }
            case 2: {
                viewModel.onEditDate();
                break;
            }
            case 4: {
                viewModel.onClickCancel();
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnItemClick123456789(int sourceId , ReturnGoods callbackArg_0) {
        // The clicked goods item is passed through unchanged; nothing happens while no view model
        // is set.
        ReturnPickupDetailViewModel viewModel = mViewModel;
        if (viewModel != null) {

            viewModel.onClickGoodsItem(callbackArg_0);
        }
    }
}
