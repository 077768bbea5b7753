/*
 * Declares the ranking screen's views and a bindable RankingViewModel, plus static helpers that
 * inflate the activity_ranking layout or bind a view already inflated from it. The constructor
 * stores the views its subclass resolves. The helpers without a component argument forward to
 * their deprecated overloads with DataBindingUtil's default component; ViewDataBinding then
 * inflates or binds, and the result is cast to this type. The subclass supplies setViewModel.
 */
package com.jalsalia.hhcws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.ranking.view.RankingListView;
import com.jalsalia.hhcws.ranking.viewmodel.RankingViewModel;
import com.jalsalia.hhcws.widget.LoadingLayout;

/**
 * Base binding for the activity_ranking layout. It holds the views with ids and the bindable view
 * model.
 */
public abstract class ActivityRankingBinding extends ViewDataBinding {
    /**
     * Returned by getViewModel; it stays null until a subclass assigns it.
     */
    @Bindable
    protected RankingViewModel mViewModel;
    // views
    public final LinearLayout goTopView;
    /**
     * Each view reference is final and assigned once by the constructor, so it stays the same for
     * the binding's lifetime.
     */
    public final Toolbar myToolbar;
    public final RankingListView rankingList;
    public final TextView rankingListMoreBtn;
    public final ImageView rankingListMoreIcon;
    public final TextView rankingListMoreLabel;
    public final LoadingLayout rankingLoadingLayout;
    public final LinearLayout rankingRule;
    public final NestedScrollView rankingScrollview;
    public final TextView rankingTopTitle;
    public final ConstraintLayout rankingTopUseless;

    protected ActivityRankingBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout goTopView, Toolbar myToolbar, RankingListView rankingList, TextView rankingListMoreBtn,
            ImageView rankingListMoreIcon, TextView rankingListMoreLabel, LoadingLayout rankingLoadingLayout,
            LinearLayout rankingRule, NestedScrollView rankingScrollview, TextView rankingTopTitle,
            ConstraintLayout rankingTopUseless) {
        // localFieldCount tells the base class how many observable objects the subclass may
        // register.
        super(bindingComponent, root, localFieldCount);
        this.goTopView = goTopView;
        this.myToolbar = myToolbar;
        this.rankingList = rankingList;
        this.rankingListMoreBtn = rankingListMoreBtn;
        this.rankingListMoreIcon = rankingListMoreIcon;
        this.rankingListMoreLabel = rankingListMoreLabel;
        this.rankingLoadingLayout = rankingLoadingLayout;
        this.rankingRule = rankingRule;
        this.rankingScrollview = rankingScrollview;
        this.rankingTopTitle = rankingTopTitle;
        this.rankingTopUseless = rankingTopUseless;
    }

    public RankingViewModel getViewModel() {
        return mViewModel;
    }

    public static ActivityRankingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; attachToRoot decides whether the inflated tree is
        // added to root or root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRankingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActivityRankingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_ranking,
                root, attachToRoot, component);
    }

    public static ActivityRankingBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRankingBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivityRankingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_ranking,
                null, false, component);
    }

    public static ActivityRankingBinding bind(View view) {
        // Wraps an existing view of this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRankingBinding bind(View view, Object component) {
        return (ActivityRankingBinding) bind(component, view, R.layout.activity_ranking);
    }

    /**
     * Left to the concrete subclass.
     */
    public abstract void setViewModel(RankingViewModel viewModel);
}
