/*
 * Connects the ranking home screen to a RankingHomeViewModel. The model's init flags, goods list,
 * recommendation items, load-more switch and share flag flow into the recommend list view and the
 * share bar. That view's clicks, retries and load-more requests flow back to the model. A model
 * swap or a property change sets dirty bits under the object's lock and asks for a rebind;
 * executeBindings takes the bits, reads only the matching properties and calls the matching
 * setters. The six callback objects are built once and attached on the full rebind, and each
 * handler looks up the current model when it fires.
 */
package com.jalsalia.hhcws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.generated.callback.OnClickListener;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener1234567;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener12345678;
import com.jalsalia.hhcws.generated.callback.OnLoadMoreListener;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.view.RankingHomeRecommendListView;
import com.jalsalia.hhcws.ranking.viewmodel.RankingHomeViewModel;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.roundview.RoundLinearLayout;

import java.util.List;

/**
 * Binds the ranking home screen to a RankingHomeViewModel. Dirty bits 0x1-0x40 track the view
 * model and its observed properties, and 0x80 means rebind everything.
 */
public class ActivityRankingHomeBindingImpl extends ActivityRankingHomeBinding implements OnClickListener.Listener,
        OnItemClickListener1234567.Listener, OnItemClickListener12345678.Listener, OnLoadMoreListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set at first and narrowed to 0x80 by the constructor's invalidateAll; later
     * accesses hold the object's lock.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mboundView0;
    /**
     * Views 2 to 4 are held only here: mboundView2 is shown or hidden by shareEnabled, and
     * mboundView3 and mboundView4 receive the two share click callbacks.
     */
    private final RoundLinearLayout mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    // callbacks
    private final View.OnClickListener mCallback4;
    /**
     * Source ids keep the shared click handler apart: 4, 5 and 6 all arrive in
     * _internalCallbackOnClick and are switched on there, while 1 to 3 have their own handlers
     * that ignore the id.
     */
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final RankingHomeRecommendListView.OnItemClickListener mCallback1;
    private final OnItemClickListener12345678 mCallback2;
    private final RankingHomeRecommendListView.OnLoadMoreListener mCallback3;

    static {
        // views with ids and no expressions are looked up by id
        sViewsWithIds.put(R.id.my_toolbar, 5);
        sViewsWithIds.put(R.id.go_top_view, 6);
    }

    public ActivityRankingHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 slots: slots 0 to 4 are found by tag, and slots 5 and 6 by the ids registered in the
        // static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityRankingHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only three views go to the base binding: go_top_view, the toolbar and the list in slot
        // 1; 1 observed local field is kept, for the model.
        super(bindingComponent, root, 1, (LinearLayout) bindings[6], (Toolbar) bindings[5],
                (RankingHomeRecommendListView) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (RoundLinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.rankingHomeListview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 4);
        mCallback5 = new OnClickListener(this, 5);
        mCallback6 = new OnClickListener(this, 6);
        mCallback1 = new OnItemClickListener1234567(this, 1);
        mCallback2 = new OnItemClickListener12345678(this, 2);
        mCallback3 = new OnLoadMoreListener(this, 3);
        // Runs last, so the first pass, flagged 0x80, attaches the callbacks created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits; 0x80 is inside every mask executeBindings tests.
                mDirtyFlags = 0x80L;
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
            setViewModel((RankingHomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(RankingHomeViewModel ViewModel) {
        // Moves observer slot 0 to the new model; with null, the next pass pushes false flags,
        // null lists and a GONE share bar, because 0x1 is in every mask.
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
                return onChangeViewModel((RankingHomeViewModel) object, fieldId);
        }
        return false;
    }

    // maps each observed view model property to its own dirty bit
    private boolean onChangeViewModel(RankingHomeViewModel ViewModel, int fieldId) {
        // Field id 0 marks the whole model as changed. Ids 6, 5, 13, 14, 10 and 18 map in bit
        // order 0x2 to 0x40 to homeHasInit, goodsList, recommendHasInit, recommendTopInfo,
        // loadMoreEnable and shareEnabled; unknown ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears in one locked step, so changes made during this pass wait for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankingHomeViewModel viewModel = mViewModel;
        boolean viewModelHomeHasInit = false;
        List<GoodsBean> viewModelGoodsList = null;
        boolean viewModelRecommendHasInit = false;
        List<QuickItemModel.ItemModel> viewModelRecommendTopInfo = null;
        boolean viewModelLoadMoreEnable = false;
        int shareVisibility = 0;

        // Each mask is one property bit plus 0x80 and 0x1. Example: loadMoreEnable changes, flags
        // 0x20: only 0xa1 matches, so isLoadMoreEnable is read and only setLoadingMoreEnabled
        // runs.
        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0x83L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.homeHasInit
                        viewModelHomeHasInit = viewModel.isHomeHasInit();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.goodsList
                        viewModelGoodsList = viewModel.getGoodsList();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.recommendHasInit
                        viewModelRecommendHasInit = viewModel.isRecommendHasInit();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.recommendTopInfo
                        viewModelRecommendTopInfo = viewModel.getRecommendTopInfo();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.loadMoreEnable
                        viewModelLoadMoreEnable = viewModel.isLoadMoreEnable();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    boolean shareEnabled = false;
                    if (viewModel != null) {
                        // read viewModel.shareEnabled
                        shareEnabled = viewModel.isShareEnabled();
                    }
                    // With shareEnabled false the bar is GONE rather than INVISIBLE, so it takes
                    // no layout space; the initial 0 would mean VISIBLE but is only used when this
                    // block is skipped, and then no visibility is set.
                    shareVisibility = shareEnabled ? View.VISIBLE : View.GONE;
            }
        }
        // Listeners are attached only on a full rebind, since the callback objects never change
        // after construction.
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            this.mboundView3.setOnClickListener(mCallback5);
            this.mboundView4.setOnClickListener(mCallback6);
            this.rankingHomeListview.setOnClickRetryListener(mCallback4);
            this.rankingHomeListview.setOnGoodsItemClickListener(mCallback2);
            this.rankingHomeListview.setOnItemClickListener(mCallback1);
            this.rankingHomeListview.setOnLoadMoreListener(mCallback3);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // api target 1

            this.mboundView2.setVisibility(shareVisibility);
        }
        // The init flags go first, so each list setter below already sees its section's state.
        if ((dirtyFlags & 0x83L) != 0) {
            // api target 1

            this.rankingHomeListview.setHomeHasInit(viewModelHomeHasInit);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // api target 1

            this.rankingHomeListview.setRecommendHasInit(viewModelRecommendHasInit);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // api target 1

            this.rankingHomeListview.setGoodsList(viewModelGoodsList);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // api target 1

            this.rankingHomeListview.setListData(viewModelRecommendTopInfo);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // api target 1

            this.rankingHomeListview.setLoadingMoreEnabled(viewModelLoadMoreEnable);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        RankingHomeViewModel viewModel = mViewModel;
        // Clicks are dropped while no view model is set: 4 is the retry row, 5 and 6 the share bar.
        if (viewModel == null) {
            return;
        }
        switch(sourceId) {
            case 4: {
                viewModel.onClickRetry();
                break;
            }
            case 5: {
                viewModel.doShare();
                break;
            }
            case 6: {
                viewModel.doSharePoster();
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnItemClick1234567(int sourceId , TopInfo callbackArg_0) {
        // Each handler reads mViewModel at click time, so a model swapped in after the listeners
        // were attached still receives the events, and nothing is sent while it is null.
        RankingHomeViewModel viewModel = mViewModel;
        if (viewModel != null) {

            viewModel.onSubItemClick(callbackArg_0);
        }
    }
    @Override
    public final void _internalCallbackOnItemClick12345678(int sourceId , GoodsBean callbackArg_0) {
        // Goods clicks come through mCallback2 and go to onItemClick; TopInfo clicks come through
        // mCallback1 and go to onSubItemClick above.
        RankingHomeViewModel viewModel = mViewModel;
        if (viewModel != null) {

            viewModel.onItemClick(callbackArg_0);
        }
    }
    @Override
    public final void _internalCallbackOnLoadMore(int sourceId ) {
        RankingHomeViewModel viewModel = mViewModel;
        if (viewModel != null) {

            // The list's load-more switch is set separately from loadMoreEnable in
            // executeBindings; this handler only forwards the request.
            viewModel.loadMoreRecommend();
        }
    }
}
