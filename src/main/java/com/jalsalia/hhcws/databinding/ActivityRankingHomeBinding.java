/*
 * Typed binding for the activity_ranking_home layout: it exposes the toolbar, the go-top view and
 * the recommend list view, holds the RankingHomeViewModel, and offers static inflate and bind
 * factories that cast the binding ViewDataBinding creates. Storing the view model and reacting to
 * it are left to the subclass that implements setViewModel.
 */
package com.jalsalia.hhcws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.ranking.view.RankingHomeRecommendListView;
import com.jalsalia.hhcws.ranking.viewmodel.RankingHomeViewModel;

public abstract class ActivityRankingHomeBinding extends ViewDataBinding {
    /**
     * Marked bindable so that a change of view model can be announced to observers of this
     * binding.
     */
    @Bindable
    protected RankingHomeViewModel mViewModel;
    // views
    public final LinearLayout goTopView;
    public final Toolbar myToolbar;
    public final RankingHomeRecommendListView rankingHomeListview;

    /**
     * The view fields are final and set once here from views the subclass found in the layout.
     */
    protected ActivityRankingHomeBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout goTopView, Toolbar myToolbar, RankingHomeRecommendListView rankingHomeListview) {
        super(bindingComponent, root, localFieldCount);
        this.goTopView = goTopView;
        this.myToolbar = myToolbar;
        this.rankingHomeListview = rankingHomeListview;
    }

    public RankingHomeViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component; attachToRoot decides whether the inflated view is added
     * to root.
     */
    public static ActivityRankingHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRankingHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return (ActivityRankingHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_ranking_home,
                root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and does not attach the result.
     */
    public static ActivityRankingHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRankingHomeBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivityRankingHomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_ranking_home,
                null, false, component);
    }

    /**
     * Binds a view that already exists, which must come from the activity_ranking_home layout.
     */
    public static ActivityRankingHomeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRankingHomeBinding bind(View view, Object component) {
        return (ActivityRankingHomeBinding) bind(component, view, R.layout.activity_ranking_home);
    }

    public abstract void setViewModel(RankingHomeViewModel viewModel);
}
