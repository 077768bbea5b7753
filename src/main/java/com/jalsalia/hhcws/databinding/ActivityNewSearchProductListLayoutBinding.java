/*
 * Declares the view fields and the bindable view model for the search layout, plus the static
 * entry points that inflate that layout or bind a view already inflated from it. The constructor
 * only stores the views its subclass resolves. Each helper without a component argument forwards
 * to its deprecated overload with DataBindingUtil's default component, which hands the work to
 * ViewDataBinding and casts the result. setViewModel is left to the subclass.
 */
package com.jalsalia.hhcws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalsalia.hhcws.productlist.view.SearchTabView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.view.SearchSuggestFrame;
import com.jalsalia.hhcws.productlist.viewmodel.SearchProductListViewModel;

/**
 * Base binding for the activity_new_search_product_list_layout layout. It holds the views with ids and the bindable view model.
 */
public abstract class ActivityNewSearchProductListLayoutBinding extends ViewDataBinding {
    /**
     * Holds the last model given to setViewModel; the subclass assigns it and reads it while
     * binding.
     */
    @Bindable
    protected SearchProductListViewModel mViewModel;
    // views
    public final ImageView clearTxBtn;
    /**
     * These views, like clearTxBtn above, are assigned once by the constructor and stay fixed for
     * the binding's life.
     */
    public final SearchTabView saleTypeTab;
    public final TextView searchCancel;
    public final EditText searchEdit;
    public final FrameLayout searchFragmentHistoryContainer;
    public final SearchSuggestFrame searchHomeSuggestFrame;
    public final TextView searchSumbit;
    public final ViewPager viewpager;

    protected ActivityNewSearchProductListLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView clearTxBtn, SearchTabView saleTypeTab, TextView searchCancel, EditText searchEdit, FrameLayout searchFragmentHistoryContainer, SearchSuggestFrame searchHomeSuggestFrame, TextView searchSumbit, ViewPager viewpager) {
        // localFieldCount sizes the base class's table of observed objects; the subclass passes 1,
        // for the view model.
        super(bindingComponent, root, localFieldCount);
        this.clearTxBtn = clearTxBtn;
        this.saleTypeTab = saleTypeTab;
        this.searchCancel = searchCancel;
        this.searchEdit = searchEdit;
        this.searchFragmentHistoryContainer = searchFragmentHistoryContainer;
        this.searchHomeSuggestFrame = searchHomeSuggestFrame;
        this.searchSumbit = searchSumbit;
        this.viewpager = viewpager;
    }

    public SearchProductListViewModel getViewModel() {
        return mViewModel;
    }

    public static ActivityNewSearchProductListLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNewSearchProductListLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActivityNewSearchProductListLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_search_product_list_layout,
                root, attachToRoot, component);
    }

    public static ActivityNewSearchProductListLayoutBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the result is attached nowhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNewSearchProductListLayoutBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivityNewSearchProductListLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_new_search_product_list_layout,
                null, false, component);
    }

    public static ActivityNewSearchProductListLayoutBinding bind(View view) {
        // Attaches a binding to a view already inflated from this layout instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityNewSearchProductListLayoutBinding bind(View view, Object component) {
        return (ActivityNewSearchProductListLayoutBinding) bind(component, view, R.layout.activity_new_search_product_list_layout);
    }

    /**
     * Implemented by the subclass, which also registers the model for change observation and
     * requests a rebind.
     */
    public abstract void setViewModel(SearchProductListViewModel viewModel);
}
