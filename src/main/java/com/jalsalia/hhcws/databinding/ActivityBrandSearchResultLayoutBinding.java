/*
 * Abstract data-binding base for the brand search result layout. It exposes each view with an id
 * as a public final field, holds the bindable view model and offers static inflate and bind entry
 * points. The constructor receives views already looked up by the concrete Impl class, which also
 * implements setViewModel and redraws the suggestion list when the model changes. The
 * non-deprecated factories fill in the default DataBindingComponent and pass to the deprecated
 * overloads, which do the actual inflate or bind.
 */
package com.jalsalia.hhcws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.view.SearchSuggestFrame;
import com.jalsalia.hhcws.productlist.viewmodel.SearchProductListViewModel;

/**
 * Base binding for the activity_brand_search_result_layout layout. It holds the views with ids and the bindable view model.
 */
public abstract class ActivityBrandSearchResultLayoutBinding extends ViewDataBinding {
    @Bindable
    protected SearchProductListViewModel mViewModel;
    // views
    public final ImageView clearTxBtn;
    public final LinearLayout content;
    public final TextView searchCancel;
    public final EditText searchEdit;
    public final FrameLayout searchFragmentHistoryContainer;
    public final SearchSuggestFrame searchHomeSuggestFrame;
    public final TextView searchSumbit;

    /**
     * The view arguments must arrive in this order; the Impl passes them from its bindings array
     * by index.
     */
    protected ActivityBrandSearchResultLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView clearTxBtn, LinearLayout content, TextView searchCancel, EditText searchEdit, FrameLayout searchFragmentHistoryContainer, SearchSuggestFrame searchHomeSuggestFrame, TextView searchSumbit) {
        super(bindingComponent, root, localFieldCount);
        this.clearTxBtn = clearTxBtn;
        this.content = content;
        this.searchCancel = searchCancel;
        this.searchEdit = searchEdit;
        this.searchFragmentHistoryContainer = searchFragmentHistoryContainer;
        this.searchHomeSuggestFrame = searchHomeSuggestFrame;
        this.searchSumbit = searchSumbit;
    }

    public SearchProductListViewModel getViewModel() {
        return mViewModel;
    }

    public static ActivityBrandSearchResultLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters; with true, the inflated
        // view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBrandSearchResultLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActivityBrandSearchResultLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_brand_search_result_layout,
                root, attachToRoot, component);
    }

    public static ActivityBrandSearchResultLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBrandSearchResultLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // No parent is given, so the returned root gets no layout parameters from a container.
        return (ActivityBrandSearchResultLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_brand_search_result_layout,
                null, false, component);
    }

    public static ActivityBrandSearchResultLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBrandSearchResultLayoutBinding bind(View view, Object component) {
        // The view must be the root of this layout, since the binding is found by the layout id;
        // the cast assumes that binding is of this class.
        return (ActivityBrandSearchResultLayoutBinding) bind(component, view, R.layout.activity_brand_search_result_layout);
    }

    public abstract void setViewModel(SearchProductListViewModel viewModel);
}
