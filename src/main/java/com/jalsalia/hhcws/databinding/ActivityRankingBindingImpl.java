/*
 * Binds the ranking screen's views to a RankingViewModel and sends their clicks back to that view
 * model. The bound views are a title, a goods ranking list, a sub-list of further TopInfo entries,
 * a share area, a scroll view and a loading layout. setViewModel, invalidateAll and onFieldChange
 * only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits, reads only the view model properties whose masks are hit, derives visibilities from them,
 * and pushes the results to the views. The five callback objects all call back into the three
 * _internalCallback methods, and those call the view model only when one is set.
 */
package com.jalsalia.hhcws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.generated.callback.OnClickListener;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener1;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.view.RankingListView;
import com.jalsalia.hhcws.ranking.view.RankingSubListView;
import com.jalsalia.hhcws.ranking.viewmodel.RankingViewModel;
import com.jalsalia.hhcws.widget.LoadingLayout;
import com.jalsalia.hhcws.widget.roundview.RoundLinearLayout;

import java.util.List;

/**
 * Implements the three generated listener interfaces so that each callback object, built with this
 * binding and a source id, can call back into this class.
 */
public class ActivityRankingBindingImpl extends ActivityRankingBinding implements OnClickListener.Listener,
        OnItemClickListener.Listener, OnItemClickListener1.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to bindings array slots 12 to 16, for views that are looked up by id but carry
     * no bound expression.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 0x1 is the view model itself, bits 0x2 to 0x40 are single observed properties and 0x80
     * is full invalidation; bits from 0x100 up appear only in the local copy inside
     * executeBindings. The starting value -1 is replaced by 0x80 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;
    /**
     * Each mboundViewN is a bound view with no id, named by its slot N in the bindings array.
     */
    private final TextView mboundView10;
    private final TextView mboundView11;
    private final ConstraintLayout mboundView6;
    private final RankingSubListView mboundView8;
    private final RoundLinearLayout mboundView9;
    // callbacks
    private final View.OnClickListener mCallback2;
    /**
     * The number given to each callback's constructor is its source id, which the shared callback
     * method switches on.
     */
    private final View.OnClickListener mCallback5;
    private final RankingListView.OnItemClickListener mCallback1;
    private final View.OnClickListener mCallback4;
    private final RankingSubListView.OnItemClickListener mCallback3;

    static {
        sViewsWithIds.put(R.id.my_toolbar, 12);
        sViewsWithIds.put(R.id.ranking_rule, 13);
        sViewsWithIds.put(R.id.ranking_list_more_icon, 14);
        sViewsWithIds.put(R.id.ranking_list_more_label, 15);
        sViewsWithIds.put(R.id.go_top_view, 16);
    }

    public ActivityRankingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills a 17-slot array: slots 0 to 11 hold views
        // tagged for binding, slots 12 to 16 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityRankingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, because only the view model (local field 0) is observed.
        super(bindingComponent, root, 1, (LinearLayout) bindings[16], (Toolbar) bindings[12],
                (RankingListView) bindings[5], (TextView) bindings[7], (ImageView) bindings[14],
                (TextView) bindings[15], (LoadingLayout) bindings[1], (LinearLayout) bindings[13],
                (NestedScrollView) bindings[2], (TextView) bindings[4], (ConstraintLayout) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the binding tag the view carried in the layout, now that the view sits in a
        // field.
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView6 = (ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (RankingSubListView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (RoundLinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.rankingList.setTag(null);
        this.rankingListMoreBtn.setTag(null);
        this.rankingLoadingLayout.setTag(null);
        this.rankingScrollview.setTag(null);
        this.rankingTopTitle.setTag(null);
        this.rankingTopUseless.setTag(null);
        // Attaches this binding to the root view so that it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnItemClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnItemClickListener1(this, 3);
        // Runs last so that the first executeBindings pass sees bit 0x80, evaluates every block
        // and attaches the listeners created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x80 is inside every mask tested in
                // executeBindings, so all blocks run anyway.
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
        // 25 is the id this binding uses for its viewModel variable; any other id returns false to
        // tell the caller it was not handled.
        if (25 == variableId) {
            setViewModel((RankingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(RankingViewModel ViewModel) {
        // Registers the new view model as local field 0, so its property change events come back
        // through onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every mask, so a new view model makes every property be read
            // again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RankingViewModel) object, fieldId);
        }
        return false;
    }

    // maps each observed view model property to its own dirty bit
    private boolean onChangeViewModel(RankingViewModel ViewModel, int fieldId) {
        // Field id 0 maps to bit 0x1, the same bit a new view model sets, so it re-reads
        // everything.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 3) {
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
        // Any other field id returns false and sets no bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock; a change that arrives during
            // binding sets a fresh bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankingViewModel viewModel = mViewModel;
        String viewModelBaseTopInfoTopName = null;
        List<GoodsBean> viewModelGoodsList = null;
        int goodsListSize = 0;
        boolean hasGoods = false;
        List<TopInfo> viewModelMoreTopInfo = null;
        int moreTopInfoSize = 0;
        boolean hasMoreTopInfo = false;
        boolean baseHasInit = false;
        boolean moreHasInit = false;
        boolean goodsEmpty = false;
        boolean allEmpty = false;
        int shareVisibility = 0;
        int subListVisibility = 0;
        int goodsVisibility = 0;
        int loadingVisibility = 0;
        int scrollVisibility = 0;

        if ((dirtyFlags & 0xffL) != 0) {

            // Mask 0x9f covers bits 0x1 to 0x10 and 0x80, the inputs of the loading, goods and
            // sub-list visibilities.
            if ((dirtyFlags & 0x9fL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.baseHasInit
                        baseHasInit = viewModel.isBaseHasInit();
                    }
                if((dirtyFlags & 0x9fL) != 0) {
                    if(baseHasInit) {
                            // Bit 0x800000 records that baseHasInit is true, and only then is
                            // isMoreHasInit read below; 0x400000 records the false branch.
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            if ((dirtyFlags & 0x99L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.goodsList
                        viewModelGoodsList = viewModel.getGoodsList();
                    }

                    // A null list counts as size 0.
                    goodsListSize = (viewModelGoodsList) != (null) ? (viewModelGoodsList).size() : 0;
                    hasGoods = goodsListSize != 0;
                if((dirtyFlags & 0x99L) != 0) {
                    if(hasGoods) {
                            // 0x2000000 and 0x1000000 record hasGoods true and false; the false
                            // bit makes the more-top-info size get read later for the scroll view.
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.moreTopInfo
                        viewModelMoreTopInfo = viewModel.getMoreTopInfo();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    TopInfo viewModelBaseTopInfo = null;

                    if (viewModel != null) {
                        // read viewModel.baseTopInfo
                        viewModelBaseTopInfo = viewModel.getBaseTopInfo();
                    }

                    // With no baseTopInfo the title text stays null.
                    if (viewModelBaseTopInfo != null) {
                        // read viewModel.baseTopInfo.topName
                        viewModelBaseTopInfoTopName = viewModelBaseTopInfo.topName;
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    boolean shareEnabled = false;

                    if (viewModel != null) {
                        // read viewModel.shareEnabled
                        shareEnabled = viewModel.isShareEnabled();
                    }
                if((dirtyFlags & 0xc1L) != 0) {
                    if(shareEnabled) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                    shareVisibility = shareEnabled ? View.VISIBLE : View.GONE;
            }
        }

        // When baseHasInit is false, isMoreHasInit is never read, so moreHasInit keeps its default
        // false.
        if ((dirtyFlags & 0x800000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.moreHasInit
                    moreHasInit = viewModel.isMoreHasInit();
                }
        }
        if ((dirtyFlags & 0x9fL) != 0) {

                // moreHasInit only counts once the base part is loaded
                if (!baseHasInit) {
                    moreHasInit = false;
                }
            if((dirtyFlags & 0x9fL) != 0) {
                if(moreHasInit) {
                        // The branch bits 0x800, 0x8000 and 0x8000000 set here decide whether
                        // goodsEmpty, hasMoreTopInfo and hasGoods are worked out below.
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x97L) != 0) {
                if(moreHasInit) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x8fL) != 0) {
                if(moreHasInit) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
        }
        else {
            // Outside mask 0x9f none of the values derived from moreHasInit are used.
            moreHasInit = false;
        }
        if ((dirtyFlags & 0x8000800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.goodsList
                    viewModelGoodsList = viewModel.getGoodsList();
                }

                if (viewModelGoodsList != null) {
                    goodsListSize = viewModelGoodsList.size();
                }

                // goodsEmpty is true only when moreHasInit was true (bit 0x800) and the goods list
                // is null or empty.
                goodsEmpty = (dirtyFlags & 0x800L) != 0 && goodsListSize == 0;
            if((dirtyFlags & 0x8000000L) != 0) {
                hasGoods = goodsListSize != 0;
                if ((dirtyFlags & 0x99L) != 0) {
                    if(hasGoods) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x8000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.moreTopInfo
                    viewModelMoreTopInfo = viewModel.getMoreTopInfo();
                }

                moreTopInfoSize = (viewModelMoreTopInfo) != (null) ? (viewModelMoreTopInfo).size() : 0;
                hasMoreTopInfo = moreTopInfoSize != 0;
        }
        if ((dirtyFlags & 0x9fL) != 0) {

                if (!moreHasInit) {
                    goodsEmpty = false;
                }
            if((dirtyFlags & 0x9fL) != 0) {
                if(goodsEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        else {
            goodsEmpty = false;
        }
        if ((dirtyFlags & 0x97L) != 0) {

                // Works out to moreHasInit && hasMoreTopInfo; hasMoreTopInfo is filled in only
                // when moreHasInit is true.
                boolean showSubList = moreHasInit ? hasMoreTopInfo : false;
            if((dirtyFlags & 0x97L) != 0) {
                if(showSubList) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }

                subListVisibility = showSubList ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x8fL) != 0) {

                // Works out to moreHasInit && hasGoods.
                boolean showGoods = moreHasInit ? hasGoods : false;
            if((dirtyFlags & 0x8fL) != 0) {
                if(showGoods) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

                goodsVisibility = showGoods ? View.VISIBLE : View.GONE;
        }
        // Entered when goodsEmpty is true (0x2000) or when there are no goods (0x1000000); it
        // reads the more-top-info size for allEmpty and for the scroll view.
        if ((dirtyFlags & 0x1002000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.moreTopInfo
                    viewModelMoreTopInfo = viewModel.getMoreTopInfo();
                }

                if (viewModelMoreTopInfo != null) {
                    moreTopInfoSize = viewModelMoreTopInfo.size();
                }
            if((dirtyFlags & 0x1000000L) != 0) {
                hasMoreTopInfo = moreTopInfoSize != 0;
            }

                // Example: base and more both loaded, goods list empty and moreTopInfo null gives
                // goodsEmpty true and a size of 0, so allEmpty is true. The loading layout is then
                // VISIBLE, while the ranking list, sub-list and scroll view are GONE.
                allEmpty = (dirtyFlags & 0x2000L) != 0 && moreTopInfoSize == 0;
        }
        if ((dirtyFlags & 0x9fL) != 0) {

                if (!goodsEmpty) {
                    allEmpty = false;
                }
            if((dirtyFlags & 0x9fL) != 0) {
                if(allEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                loadingVisibility = allEmpty ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x99L) != 0) {

                // Works out to hasGoods || hasMoreTopInfo and does not check either init flag;
                // with no goods but three more entries the scroll view is VISIBLE.
                boolean showScroll = hasGoods ? true : hasMoreTopInfo;
            if((dirtyFlags & 0x99L) != 0) {
                if(showScroll) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }

                scrollVisibility = showScroll ? View.VISIBLE : View.GONE;
        }
        // Listeners are attached only on full invalidation; they are fixed objects, so property
        // changes never need to attach them again.
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            this.mboundView10.setOnClickListener(mCallback4);
            this.mboundView11.setOnClickListener(mCallback5);
            this.mboundView8.setOnItemClickListener(mCallback3);
            this.rankingList.setOnItemClickListener(mCallback1);
            this.rankingListMoreBtn.setOnClickListener(mCallback2);
        }
        // Each block below tests the mask that produced its value, so a view is updated only when
        // one of its inputs changed.
        if ((dirtyFlags & 0x97L) != 0) {
            // api target 1

            this.mboundView6.setVisibility(subListVisibility);
        }
        // The list is handed over as read, including null.
        if ((dirtyFlags & 0x91L) != 0) {
            // api target 1

            this.mboundView8.setListData(viewModelMoreTopInfo);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // api target 1

            this.mboundView9.setVisibility(shareVisibility);
        }
        if ((dirtyFlags & 0x8fL) != 0) {
            // api target 1

            this.rankingList.setVisibility(goodsVisibility);
            // rankingTopUseless always takes the same visibility as the ranking list.
            this.rankingTopUseless.setVisibility(goodsVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // api target 1

            this.rankingList.setListData(viewModelGoodsList);
        }
        if ((dirtyFlags & 0x9fL) != 0) {
            // api target 1

            this.rankingLoadingLayout.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x99L) != 0) {
            // api target 1

            this.rankingScrollview.setVisibility(scrollVisibility);
        }
        // Bit 0x20 together with 0x1 and 0x80 makes up the mask for the title.
        if ((dirtyFlags & 0xa1L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.rankingTopTitle, viewModelBaseTopInfoTopName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // viewModel
        RankingViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Source 2 is the more button, 4 is view 10 and 5 is view 11; other ids do nothing, and so
        // does a click while no view model is set.
        switch(sourceId) {
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onClickMore();
                }
                break;
            }
            case 5: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.doSharePoster();
                }
                break;
            }
            case 4: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.doShare();
                }
                break;
            }
        }
    }
    /**
     * Only the sub-list callback (source 3) uses this listener type, so sourceId is not checked;
     * the clicked TopInfo is passed on as given.
     */
    @Override
    public final void _internalCallbackOnItemClick1(int sourceId , TopInfo callbackArg_0) {
        // viewModel
        RankingViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onItemClickMore(callbackArg_0);
        }
    }
    /**
     * Only the ranking list callback (source 1) reaches here; the GoodsBean and int are passed to
     * the view model unchanged.
     */
    @Override
    public final void _internalCallbackOnItemClick(int sourceId , GoodsBean goodsBean, int callbackArg_0) {
        // viewModel
        RankingViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onItemClick(goodsBean, callbackArg_0);
        }
    }
}
