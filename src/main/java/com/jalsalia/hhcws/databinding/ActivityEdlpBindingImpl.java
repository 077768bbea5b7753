/*
 * Keeps the EDLP screen's custom views in step with an EdlpViewModel and sends their clicks back
 * to it. Setting the view model, or a change to one of its observed properties, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits, reads only
 * the properties whose masks match, and pushes them to the three category choosers and the
 * snapshot view. Six callback objects are built once in the constructor and attached on the full
 * rebind; each forwards to whichever view model is set when the click happens.
 */
package com.jalsalia.hhcws.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.generated.callback.OnClickCarListener;
import com.jalsalia.hhcws.generated.callback.OnClickCartListener;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener12;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener123;
import com.jalsalia.hhcws.generated.callback.OnSearchListener;
import com.jalsalia.hhcws.generated.callback.OnShareListener;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.home.model.TodaySaleFlipDataWrapper;
import com.jalsalia.hhcws.home.viewmodel.EdlpViewModel;
import com.jalsalia.hhcws.home.widget.EdlpCategoryChooseView;
import com.jalsalia.hhcws.home.widget.EdlpGoodsListView;
import com.jalsalia.hhcws.home.widget.EdlpNavigationView;
import com.jalsalia.hhcws.home.widget.EdlpSnapshotView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.List;

/**
 * Binds the EDLP screen to an EdlpViewModel. Dirty bits: 0x1 the view model, 0x2 categoryList,
 * 0x4 snapshotGoods, 0x8 selectCategory, 0x10 rebind everything.
 */
public class ActivityEdlpBindingImpl extends ActivityEdlpBinding implements OnItemClickListener123.Listener,
        OnClickCartListener.Listener, OnClickCarListener.Listener, OnItemClickListener12.Listener,
        OnSearchListener.Listener, OnShareListener.Listener {
    /**
     * No included layouts, so mapBindings fills slots only from tagged views and the ids
     * registered below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x10; after that, every
     * read and write holds the object's lock.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mboundView0;
    // callbacks
    private final EdlpSnapshotView.OnItemClickListener mCallback1;
    /**
     * Each callback, mCallback1 included, carries a fixed source id from 1 to 6; the handlers
     * below receive it as sourceId but do not branch on it.
     */
    private final EdlpSnapshotView.OnClickCartListener mCallback2;
    private final EdlpGoodsListView.OnClickCarListener mCallback3;
    private final EdlpGoodsListView.OnItemClickListener mCallback4;
    private final EdlpNavigationView.OnSearchListener mCallback5;
    private final EdlpNavigationView.OnShareListener mCallback6;

    static {
        // Views 7-10 carry ids but no expressions, so they are looked up by id instead of by tag.
        sViewsWithIds.put(R.id.todaysale_app_bar, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.edlp_category_choose_3_alpha, 9);
        sViewsWithIds.put(R.id.go_top_view, 10);
    }

    public ActivityEdlpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the size of the bindings array: slot 0 is the root FrameLayout, slots 1 to 6 are
        // the tagged custom views, and slots 7 to 10 are the id lookups.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityEdlpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 of that table is the view model,
        // registered in setViewModel.
        super(bindingComponent, root, 1, (ImageView) bindings[10], (AppBarLayout) bindings[7],
                (EdlpCategoryChooseView) bindings[2], (EdlpCategoryChooseView) bindings[3],
                (EdlpCategoryChooseView) bindings[5], (View) bindings[9], (EdlpSnapshotView) bindings[1],
                (EdlpNavigationView) bindings[6], (EdlpGoodsListView) bindings[4], (Toolbar) bindings[8]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The tags were needed only for mapBindings to find these views, so they are cleared once
        // each view is held in a field; setRootTag then ties this binding to the root.
        this.mboundView0.setTag(null);
        this.edlpCategoryChoose1.setTag(null);
        this.edlpCategoryChoose2.setTag(null);
        this.edlpCategoryChoose3.setTag(null);
        this.edlpSnapshot.setTag(null);
        this.edlpHeaderNav.setTag(null);
        this.edlpListview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnItemClickListener123(this, 1);
        mCallback2 = new OnClickCartListener(this, 2);
        mCallback3 = new OnClickCarListener(this, 3);
        mCallback4 = new OnItemClickListener12(this, 4);
        mCallback5 = new OnSearchListener(this, 5);
        mCallback6 = new OnShareListener(this, 6);
        // Runs after the callbacks exist, so the first pass, flagged 0x10, reads every property
        // and attaches all six listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x10 is part of every mask executeBindings tests, so
                // any narrower bits still pending are covered.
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
        // Only variable id 25 is accepted and routed to setViewModel; any other id returns false,
        // so the caller knows it was not taken.
        if (25 == variableId) {
            setViewModel((EdlpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(EdlpViewModel ViewModel) {
        // Moves observer slot 0 to the new view model so its property changes reach onFieldChange;
        // with null nothing is observed, and the next pass hands null to every setter because 0x1
        // is in every mask.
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
                return onChangeViewModel((EdlpViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(EdlpViewModel ViewModel, int fieldId) {
        // Field id 0 marks the whole view model as changed and sets 0x1, which every read mask
        // contains; ids 4, 19 and 17 map to categoryList, snapshotGoods and selectCategory.
        // Returning true asks for a rebind; unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 17) {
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
        // Copies and clears the bits in one locked step, so a change that arrives while this pass
        // runs sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EdlpViewModel viewModel = mViewModel;
        List<RecommendCategoryModel> viewModelCategoryList = null;
        List<TodaySaleFlipDataWrapper> viewModelSnapshotGoods = null;
        RecommendCategoryModel viewModelSelectCategory = null;

        // Each mask is one property bit plus 0x10 and 0x1, so a full rebind or a new view model
        // refreshes everything. Example: only selectCategory changed, flags 0x8: 0x13 and 0x15
        // miss and 0x19 hits, so only getSelectCategory is read and only the three
        // setSelectCategory calls run.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                    // With no view model the locals stay null, and null is what the views receive
                    // below.
                    if (viewModel != null) {
                        // read viewModel.categoryList
                        viewModelCategoryList = viewModel.getCategoryList();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.snapshotGoods
                        viewModelSnapshotGoods = viewModel.getSnapshotGoods();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectCategory
                        viewModelSelectCategory = viewModel.getSelectCategory();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.edlpSnapshot.setOnItemClickListener(mCallback1);
            this.edlpSnapshot.setOnClickCartListener(mCallback2);
            this.edlpListview.setOnClickCarListener(mCallback3);
            this.edlpListview.setOnItemClickListener(mCallback4);
            this.edlpHeaderNav.setOnSearchListener(mCallback5);
            this.edlpHeaderNav.setOnShareListener(mCallback6);
        }
        // All three choosers get the same list and the same selection in every pass, so they never
        // disagree.
        if ((dirtyFlags & 0x13L) != 0) {
            // api target 1

            this.edlpCategoryChoose1.setCategoryList(viewModelCategoryList);
            this.edlpCategoryChoose2.setCategoryList(viewModelCategoryList);
            this.edlpCategoryChoose3.setCategoryList(viewModelCategoryList);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            this.edlpCategoryChoose1.setSelectCategory(viewModelSelectCategory);
            this.edlpCategoryChoose2.setSelectCategory(viewModelSelectCategory);
            this.edlpCategoryChoose3.setSelectCategory(viewModelSelectCategory);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // api target 1

            this.edlpSnapshot.setData(viewModelSnapshotGoods);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnItemClick123(int sourceId , GoodsBean goodsBean, int position) {
        // The view model is read when the click happens, so one set after the listeners were
        // attached still gets the event; with none set, the click is dropped.
        EdlpViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickFlipperGoods(goodsBean, position);
        }
    }
    @Override
    public final void _internalCallbackOnClickCart(int sourceId , GoodsBean model) {
        EdlpViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickAddCart(model);
        }
    }
    @Override
    public final void _internalCallbackOnClick1(int sourceId , GoodsBean model) {
        // Same call as the cart handler above: both end in onClickAddCart with the given goods.
        EdlpViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickAddCart(model);
        }
    }
    @Override
    public final void _internalCallbackOnItemClick12(int sourceId , GoodsBean goodsBean, int position, RecommendCategoryModel recommendCategoryModel) {
        // The view model takes the category before the position, the reverse of this handler's
        // argument order.
        EdlpViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickCategoryGoods(goodsBean, recommendCategoryModel, position);
        }
    }
    @Override
    public final void _internalCallbackOnSearch(int sourceId ) {
        EdlpViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickSearch();
        }
    }
    @Override
    public final void _internalCallbackOnShare(int sourceId ) {
        EdlpViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickShare();
        }
    }
}
