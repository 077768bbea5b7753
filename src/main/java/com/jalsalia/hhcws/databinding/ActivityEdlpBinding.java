/*
 * Abstract data-binding base for the activity_edlp layout. It keeps the toolbar, the app bar,
 * three category choosers, a plain View named edlpCategoryChoose3Alpha, the snapshot, header
 * navigation and goods list views, and the back-to-top image as public final fields, along with
 * the bindable EdlpViewModel. A concrete subclass looks the views up, passes them to the protected
 * constructor and implements setViewModel. Every static inflate and bind method ends in a
 * deprecated overload that inflates or binds R.layout.activity_edlp with the given component; the
 * other overloads supply the default component.
 */
package com.jalsalia.hhcws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.viewmodel.EdlpViewModel;
import com.jalsalia.hhcws.home.widget.EdlpCategoryChooseView;
import com.jalsalia.hhcws.home.widget.EdlpSnapshotView;
import com.jalsalia.hhcws.home.widget.EdlpGoodsListView;
import com.jalsalia.hhcws.home.widget.EdlpNavigationView;

/**
 * Base binding for the activity_edlp layout. It holds the views with ids and the
 * bindable view model.
 */
public abstract class ActivityEdlpBinding extends ViewDataBinding {
    /**
     * Only the subclass's setViewModel writes it; getViewModel returns the value last set, or null
     * before any is set.
     */
    @Bindable
    protected EdlpViewModel mViewModel;
    // views
    public final ImageView goTopView;
    public final AppBarLayout todaysaleAppBar;
    public final EdlpCategoryChooseView edlpCategoryChoose1;
    public final EdlpCategoryChooseView edlpCategoryChoose2;
    public final EdlpCategoryChooseView edlpCategoryChoose3;
    public final View edlpCategoryChoose3Alpha;
    public final EdlpSnapshotView edlpSnapshot;
    public final EdlpNavigationView edlpHeaderNav;
    public final EdlpGoodsListView edlpListview;
    public final Toolbar toolbar;

    /**
     * Arguments are taken in this order and stored unchanged, so the subclass must pass the views
     * in the same order.
     */
    protected ActivityEdlpBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView goTopView, AppBarLayout todaysaleAppBar, EdlpCategoryChooseView edlpCategoryChoose1,
            EdlpCategoryChooseView edlpCategoryChoose2, EdlpCategoryChooseView edlpCategoryChoose3,
            View edlpCategoryChoose3Alpha, EdlpSnapshotView edlpSnapshot,
            EdlpNavigationView edlpHeaderNav, EdlpGoodsListView edlpListview, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.goTopView = goTopView;
        this.todaysaleAppBar = todaysaleAppBar;
        this.edlpCategoryChoose1 = edlpCategoryChoose1;
        this.edlpCategoryChoose2 = edlpCategoryChoose2;
        this.edlpCategoryChoose3 = edlpCategoryChoose3;
        this.edlpCategoryChoose3Alpha = edlpCategoryChoose3Alpha;
        this.edlpSnapshot = edlpSnapshot;
        this.edlpHeaderNav = edlpHeaderNav;
        this.edlpListview = edlpListview;
        this.toolbar = toolbar;
    }

    public EdlpViewModel getViewModel() {
        return mViewModel;
    }

    public static ActivityEdlpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root or root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEdlpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActivityEdlpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_edlp,
                root, attachToRoot, component);
    }

    public static ActivityEdlpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEdlpBinding inflate(LayoutInflater inflater, Object component) {
        // Inflated with no parent and not attached; the caller adds the root view itself.
        return (ActivityEdlpBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_edlp,
                null, false, component);
    }

    public static ActivityEdlpBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEdlpBinding bind(View view, Object component) {
        // The view must be the root of an inflated activity_edlp layout, so that the lookup by
        // layout id finds this binding.
        return (ActivityEdlpBinding) bind(component, view, R.layout.activity_edlp);
    }

    public abstract void setViewModel(EdlpViewModel viewModel);
}
