/*
 * Gives the today's-sale home screen typed access to its layout, its views with ids and a
 * TodaySaleViewModel. The static inflate and bind overloads all reach ViewDataBinding with
 * R.layout.activity_todaysale_home and cast the result to this type. The constructor stores every
 * view once in a public final field. Screens can therefore reach the app bar, toolbar, category
 * pickers, flip page, navigation header, goods list and go-to-top image directly, while the
 * subclass pushes view model data into some of them.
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
import com.jalsalia.hhcws.home.viewmodel.TodaySaleViewModel;
import com.jalsalia.hhcws.home.widget.TodaySaleCategoryChooseView;
import com.jalsalia.hhcws.home.widget.TodaySaleFlipPageView;
import com.jalsalia.hhcws.home.widget.TodaySaleGoodsListView;
import com.jalsalia.hhcws.home.widget.TodaySaleNavigationView;

/**
 * Base binding for the activity_todaysale_home layout. It holds the views with ids and the
 * bindable view model.
 */
public abstract class ActivityTodaysaleHomeBinding extends ViewDataBinding {
    /**
     * Null until the subclass's setViewModel assigns it.
     */
    @Bindable
    protected TodaySaleViewModel mViewModel;
    // views
    public final ImageView goTopView;
    /**
     * The three category pickers share one class, and the subclass feeds all three the same list
     * and the same selection.
     */
    public final AppBarLayout todaysaleAppBar;
    public final TodaySaleCategoryChooseView todaysaleCategoryChoose1;
    public final TodaySaleCategoryChooseView todaysaleCategoryChoose2;
    public final TodaySaleCategoryChooseView todaysaleCategoryChoose3;
    /**
     * A plain View, not a picker; the subclass binds nothing to it, nor to goTopView, the app bar
     * or the toolbar.
     */
    public final View todaysaleCategoryChoose3Alpha;
    public final TodaySaleFlipPageView todaysaleFlipPage;
    public final TodaySaleNavigationView todaysaleHeaderNav;
    public final TodaySaleGoodsListView todaysaleListview;
    public final Toolbar toolbar;

    /**
     * The subclass supplies each view from its bindings array, and the parameter order here
     * differs from the array order, so both must be changed together.
     */
    protected ActivityTodaysaleHomeBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView goTopView, AppBarLayout todaysaleAppBar, TodaySaleCategoryChooseView todaysaleCategoryChoose1,
            TodaySaleCategoryChooseView todaysaleCategoryChoose2, TodaySaleCategoryChooseView todaysaleCategoryChoose3,
            View todaysaleCategoryChoose3Alpha, TodaySaleFlipPageView todaysaleFlipPage,
            TodaySaleNavigationView todaysaleHeaderNav, TodaySaleGoodsListView todaysaleListview, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.goTopView = goTopView;
        this.todaysaleAppBar = todaysaleAppBar;
        this.todaysaleCategoryChoose1 = todaysaleCategoryChoose1;
        this.todaysaleCategoryChoose2 = todaysaleCategoryChoose2;
        this.todaysaleCategoryChoose3 = todaysaleCategoryChoose3;
        this.todaysaleCategoryChoose3Alpha = todaysaleCategoryChoose3Alpha;
        this.todaysaleFlipPage = todaysaleFlipPage;
        this.todaysaleHeaderNav = todaysaleHeaderNav;
        this.todaysaleListview = todaysaleListview;
        this.toolbar = toolbar;
    }

    public TodaySaleViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Delegates to the deprecated overload with the default binding component.
     */
    public static ActivityTodaysaleHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTodaysaleHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActivityTodaysaleHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_todaysale_home,
                root, attachToRoot, component);
    }

    /**
     * No parent and no attach; the caller places the returned root.
     */
    public static ActivityTodaysaleHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTodaysaleHomeBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivityTodaysaleHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_todaysale_home,
                null, false, component);
    }

    /**
     * The view must have been inflated from activity_todaysale_home for the cast to succeed.
     */
    public static ActivityTodaysaleHomeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTodaysaleHomeBinding bind(View view, Object component) {
        return (ActivityTodaysaleHomeBinding) bind(component, view, R.layout.activity_todaysale_home);
    }

    public abstract void setViewModel(TodaySaleViewModel viewModel);
}
