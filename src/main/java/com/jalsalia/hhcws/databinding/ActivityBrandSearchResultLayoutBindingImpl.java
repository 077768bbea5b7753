/*
 * Concrete binding that keeps the search suggestion frame in step with a
 * SearchProductListViewModel: the highlighted keyword, the suggestion list, its visibility and its
 * item clicks. The constructor resolves all eight views through mapBindings, registers the view
 * model as the one observed field and schedules a full rebind. setViewModel and property changes
 * only set dirty bits and request a rebind. executeBindings later takes and clears the bits under
 * a lock, reads just the properties those bits need and pushes them to the frame.
 */
package com.jalsalia.hhcws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener1234;
import com.jalsalia.hhcws.productlist.model.SuggestModel;
import com.jalsalia.hhcws.productlist.view.SearchSuggestFrame;
import com.jalsalia.hhcws.productlist.viewmodel.SearchProductListViewModel;

import java.util.List;

/**
 * Binds the suggestion list of the search box to a SearchProductListViewModel. Dirty bits 0x1-0x8
 * track the view model and its observed properties, and 0x10 means rebind everything.
 */
public class ActivityBrandSearchResultLayoutBindingImpl extends ActivityBrandSearchResultLayoutBinding implements OnItemClickListener1234.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the single
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;
    // callbacks
    private final SearchSuggestFrame.OnItemClickListener mCallback1;

    static {
        // views with ids and no expressions are looked up by id
        sViewsWithIds.put(R.id.clear_tx_btn, 2);
        // Maps each id to its slot in the bindings array. Slot 0 is the root, and slot 1, the
        // suggestion frame, has expressions and is found by its tag instead.
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.search_cancel, 4);
        sViewsWithIds.put(R.id.search_edit, 5);
        sViewsWithIds.put(R.id.search_fragment_history_container, 6);
        sViewsWithIds.put(R.id.search_sumbit, 7);
    }

    public ActivityBrandSearchResultLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityBrandSearchResultLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: only the view model, registered as local field
        // 0.
        super(bindingComponent, root, 1, (ImageView) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[4], (EditText) bindings[5], (FrameLayout) bindings[6], (SearchSuggestFrame) bindings[1], (TextView) bindings[7]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.searchHomeSuggestFrame.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnItemClickListener1234(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x10 alone is enough: every mask tested in
                // executeBindings includes it.
                mDirtyFlags = 0x10L;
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
        // 25 is the id of the viewModel variable
        if (25 == variableId) {
            setViewModel((SearchProductListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(SearchProductListViewModel ViewModel) {
        // Moves the observer to the new model as local field 0, so its property changes arrive in
        // onFieldChange.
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
                return onChangeViewModel((SearchProductListViewModel) object, fieldId);
        }
        return false;
    }

    // maps each observed view model property to its own dirty bit
    private boolean onChangeViewModel(SearchProductListViewModel ViewModel, int fieldId) {
        // Field 0 is the catch-all change and counts like a new model. The other ids each get one
        // bit, so 8 rebinds only the keyword, 21 only the visibility, and 22 the list and the
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that lands during binding
            // sets fresh bits and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchProductListViewModel viewModel = mViewModel;
        String viewModelInputKeyword = null;
        List<SuggestModel> viewModelSuggestList = null;
        int suggestVisibility = 0;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.inputKeyword
                        viewModelInputKeyword = viewModel.getInputKeyword();
                    }
            }
            // 0x1d is every bit except 0x2: the visibility needs both the list and the cool-down
            // flag, so both are read whenever either changes.
            if ((dirtyFlags & 0x1dL) != 0) {
                    boolean viewModelSuggestCoolDown = false;
                    if (viewModel != null) {
                        // read viewModel.suggestList
                        viewModelSuggestList = viewModel.getSuggestList();
                        // read viewModel.suggestCoolDown
                        viewModelSuggestCoolDown = viewModel.isSuggestCoolDown();
                    }
                    // The list shows while it has suggestions and no cool-down is running.
                    int suggestListSize = viewModelSuggestList != null ? viewModelSuggestList.size() : 0;
                    // For example, three suggestions with no cool-down give VISIBLE; the same list
                    // during cool-down, or a null list, gives GONE.
                    suggestVisibility = suggestListSize != 0 && !viewModelSuggestCoolDown ? View.VISIBLE : View.GONE;
            }
        }
        // The listener is attached only on a full rebind, since the callback never changes after
        // construction.
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.searchHomeSuggestFrame.setOnItemClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // api target 1

            this.searchHomeSuggestFrame.setHighLightKeyword(viewModelInputKeyword);
        }
        // 0x19 is a subset of 0x1d, so the list read above has always run when this sets it; a
        // cool-down change alone leaves the list untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            this.searchHomeSuggestFrame.setListData(viewModelSuggestList);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // api target 1

            this.searchHomeSuggestFrame.setVisibility(suggestVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnItemClick1234(int sourceId , SuggestModel callbackArg_0) {
        // Read once, so the null check and the call use the same model even if setViewModel runs
        // in between.
        SearchProductListViewModel viewModel = mViewModel;
        // Suggestion clicks are ignored while no view model is set.
        if (viewModel != null) {

            viewModel.onClickSuggestItem(callbackArg_0);
        }
    }
}
