/*
 * Keeps the today's-sale screen in step with a TodaySaleViewModel and sends its widget events back
 * to it. setViewModel and property notices set bits in mDirtyFlags and request a rebind.
 * executeBindings clears the bits under the lock and reads the properties they select. It pushes
 * the category list and the selection into all three pickers, the snapshot goods into the flip
 * page and the share flag into the header. Four listener objects, made once in the constructor,
 * call back with a source id into the _internalCallback methods, which forward to the view model
 * if one is set.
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
import com.jalsalia.hhcws.generated.callback.OnClickCarListener1;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener12345;
import com.jalsalia.hhcws.generated.callback.OnItemClickListener123456;
import com.jalsalia.hhcws.generated.callback.OnShareListener1;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.home.model.TodaySaleFlipDataWrapper;
import com.jalsalia.hhcws.home.viewmodel.TodaySaleViewModel;
import com.jalsalia.hhcws.home.widget.TodaySaleCategoryChooseView;
import com.jalsalia.hhcws.home.widget.TodaySaleFlipPageView;
import com.jalsalia.hhcws.home.widget.TodaySaleGoodsListView;
import com.jalsalia.hhcws.home.widget.TodaySaleNavigationView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.List;

/**
 * Binds the today's-sale screen to a TodaySaleViewModel. Dirty bits: 0x1 the view model, 0x2
 * categoryList, 0x4 snapshotGoods, 0x8 selectCategory, 0x10 shareEnabled, 0x20 rebind everything.
 */
public class ActivityTodaysaleHomeBindingImpl extends ActivityTodaysaleHomeBinding implements OnItemClickListener12345.Listener,
        OnClickCarListener1.Listener, OnItemClickListener123456.Listener, OnShareListener1.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 marks everything pending until the constructor's invalidateAll sets 0x20.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mboundView0;
    // callbacks
    private final TodaySaleFlipPageView.OnItemClickListener mCallback1;
    /**
     * The listeners are attached only on a full rebind; each reads mViewModel when fired, so a
     * later setViewModel needs no new listeners.
     */
    private final TodaySaleGoodsListView.OnClickCarListener mCallback2;
    private final TodaySaleGoodsListView.OnItemClickListener mCallback3;
    private final TodaySaleNavigationView.OnShareListener mCallback4;

    static {
        // Views 7-10 carry ids but no expressions, so they are looked up by id instead of by tag.
        sViewsWithIds.put(R.id.todaysale_app_bar, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.todaysale_category_choose_3_alpha, 9);
        sViewsWithIds.put(R.id.go_top_view, 10);
    }

    public ActivityTodaysaleHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 slots: 0 the root, 1 to 6 the tagged views, 7 to 10 the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityTodaysaleHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index to field: 1 flip page, 2 and 3 the first two pickers, 4 goods list, 5 third
        // picker, 6 header, 7 app bar, 8 toolbar, 9 alpha view, 10 go-to-top image.
        super(bindingComponent, root, 1, (ImageView) bindings[10], (AppBarLayout) bindings[7],
                (TodaySaleCategoryChooseView) bindings[2], (TodaySaleCategoryChooseView) bindings[3],
                (TodaySaleCategoryChooseView) bindings[5], (View) bindings[9], (TodaySaleFlipPageView) bindings[1],
                (TodaySaleNavigationView) bindings[6], (TodaySaleGoodsListView) bindings[4], (Toolbar) bindings[8]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared only on views found by tag; the views found by id (7 to 10) are left as
        // they are.
        this.todaysaleCategoryChoose1.setTag(null);
        this.todaysaleCategoryChoose2.setTag(null);
        this.todaysaleCategoryChoose3.setTag(null);
        this.todaysaleFlipPage.setTag(null);
        this.todaysaleHeaderNav.setTag(null);
        this.todaysaleListview.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnItemClickListener12345(this, 1);
        mCallback2 = new OnClickCarListener1(this, 2);
        mCallback3 = new OnItemClickListener123456(this, 3);
        mCallback4 = new OnShareListener1(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x20, so this alone refreshes every view
                // and attaches the listeners.
                mDirtyFlags = 0x20L;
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
        // 25 is the same id setViewModel announces through notifyPropertyChanged; any other id is
        // rejected with false.
        if (25 == variableId) {
            setViewModel((TodaySaleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(TodaySaleViewModel ViewModel) {
        // Moves observation to the new model as local field 0.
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
                return onChangeViewModel((TodaySaleViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(TodaySaleViewModel ViewModel, int fieldId) {
        // Id 0, a change of all properties, maps to the view-model bit, so every property is
        // reread.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            // Ids 4, 19, 17 and 18 set, in that order, the categoryList, snapshotGoods,
            // selectCategory and shareEnabled bits.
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
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Other property ids leave the flags alone and report no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets changes made during binding schedule another pass
            // rather than vanish.
            mDirtyFlags = 0;
        }
        TodaySaleViewModel viewModel = mViewModel;
        List<RecommendCategoryModel> viewModelCategoryList = null;
        List<TodaySaleFlipDataWrapper> viewModelSnapshotGoods = null;
        RecommendCategoryModel viewModelSelectCategory = null;
        boolean viewModelShareEnabled = false;

        // 0x3f is every bit, so this outer test passes whenever anything is dirty; the inner masks
        // decide what is read.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: a selectCategory change sets only 0x8. Of the masks 0x23, 0x25, 0x29 and
            // 0x31 only 0x29 matches, so only getSelectCategory is called and only the three
            // pickers' selections are reset.
            if ((dirtyFlags & 0x23L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.categoryList
                        viewModelCategoryList = viewModel.getCategoryList();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.snapshotGoods
                        viewModelSnapshotGoods = viewModel.getSnapshotGoods();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectCategory
                        viewModelSelectCategory = viewModel.getSelectCategory();
                    }
            }
            // With no view model, shareEnabled stays false and setShowShare receives false.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.shareEnabled
                        viewModelShareEnabled = viewModel.isShareEnabled();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            this.todaysaleFlipPage.setOnItemClickListener(mCallback1);
            this.todaysaleHeaderNav.setOnShareListener(mCallback4);
            this.todaysaleListview.setOnClickCarListener(mCallback2);
            this.todaysaleListview.setOnItemClickListener(mCallback3);
        }
        // The three pickers always get the same list and, in the next step, the same selection.
        if ((dirtyFlags & 0x23L) != 0) {
            // api target 1

            this.todaysaleCategoryChoose1.setCategoryList(viewModelCategoryList);
            this.todaysaleCategoryChoose2.setCategoryList(viewModelCategoryList);
            this.todaysaleCategoryChoose3.setCategoryList(viewModelCategoryList);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 1

            this.todaysaleCategoryChoose1.setSelectCategory(viewModelSelectCategory);
            this.todaysaleCategoryChoose2.setSelectCategory(viewModelSelectCategory);
            this.todaysaleCategoryChoose3.setSelectCategory(viewModelSelectCategory);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // api target 1

            this.todaysaleFlipPage.setData(viewModelSnapshotGoods);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            this.todaysaleHeaderNav.setShowShare(viewModelShareEnabled);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnItemClick12345(int sourceId , GoodsBean goodsBean, int position) {
        // Each callback drops the event when no view model is set; sourceId is not consulted
        // because each of these methods serves a single listener.
        TodaySaleViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickFlipperGoods(goodsBean, position);
        }
    }
    @Override
    public final void _internalCallbackOnClick12(int sourceId , GoodsBean model) {
        TodaySaleViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickAddCart(model);
        }
    }
    @Override
    public final void _internalCallbackOnItemClick123456(int sourceId , GoodsBean goodsBean, int position, RecommendCategoryModel recommendCategoryModel) {
        TodaySaleViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            // The category is passed before the position here, unlike the order in which the
            // listener supplies them.
            viewModel.onClickCategoryGoods(goodsBean, recommendCategoryModel, position);
        }
    }
    @Override
    public final void _internalCallbackOnShare1(int sourceId ) {
        TodaySaleViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onClickShare();
        }
    }
}
