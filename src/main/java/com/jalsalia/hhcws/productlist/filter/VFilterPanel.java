/*
 * Builds and drives a filter drawer that is inflated once and overlaid on the host Activity's
 * window, letting the user narrow a product list by price range, brand, category and size. Brand
 * and category lists are fetched through FilterPresenter and filter each other. The first of the
 * two dimensions the user picks becomes the "basic" type, and only the other list is refetched
 * using that selection. Sizes are always refetched from both selections. Draft choices live as
 * selection flags on the list items. submit() copies them into FilterStateProssessor, which later
 * restores them when show() runs again. EventBus is registered only between the start of the show
 * animation and the end of the dismiss animation, so the brand and category submit subscribers
 * only receive events in that window.
 */
package com.jalsalia.hhcws.productlist.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.Category;
import com.jalsalia.hhcws.productlist.activity.FilterBrandActivity;
import com.jalsalia.hhcws.productlist.activity.FilterCategoryActivity;
import com.jalsalia.hhcws.productlist.event.FilterBrandSubmitEvent;
import com.jalsalia.hhcws.productlist.event.FilterCategorySubmitEvent;
import com.jalsalia.hhcws.productlist.event.FilterChangedEvent;
import com.jalsalia.hhcws.productlist.model.FilterBrand;
import com.jalsalia.hhcws.productlist.model.FilterBrandParam;
import com.jalsalia.hhcws.productlist.model.FilterCategoryParam;
import com.jalsalia.hhcws.productlist.model.FilterSize;
import com.jalsalia.hhcws.productlist.model.FilterSizeParam;
import com.jalsalia.hhcws.productlist.presenter.FilterPresenter;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.widget.BrandGridLayout;
import com.jalsalia.hhcws.widget.CombExpandChildLayout;
import com.jalsalia.hhcws.widget.SizeGridLayout;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VFilterPanel implements IFilterPanel {
    /**
     * Alpha the background dim view fades up to on show and back down from on dismiss.
     */
    private static final float MAX_ALPHA = 0.6f;

    private TextView mResetText;
    private TextView mSubmitText;

    private NestedScrollView mNestedScrollView;

    private View mAlphaBgView;

    private BrandGridLayout mBrandGridLayout;

    private CombExpandChildLayout mCatGridLayout;

    private FilterPresenter mPresenter;

    private TextView mMoreBrandText;
    private TextView mMoreCategoryText;

    private Context mContext;

    private EditText mMinPriceEditText;
    private EditText mMaxPriceEditText;

    /**
     * Backing list handed to mBrandGridLayout; each item's isSelected flag is the draft brand
     * selection, so clearing or replacing this list also drops the draft choices.
     */
    private final List<FilterBrand> mFilterBrandList = new ArrayList<>();
    /**
     * Backing list for mCatGridLayout; each item's selected flag holds the draft category choice,
     * read by getSelectedCatModel and hasSelectedCategory.
     */
    private final List<CatAdapterModel> mFilterCatModelList = new ArrayList<>();

    private final Extra mExtra;

    private TextView mMoreSizeLayout;
    private SizeGridLayout mSizeGridLayout;

    private FrameLayout mDecorView;
    private View mMainView;

    private View mSizeTitleLayout;

    /**
     * Holds the committed filter state across show/dismiss cycles; the panel writes it only in
     * submit() and reads it back when the show animation ends.
     */
    private FilterStateProssessor mFilterStateProssessor;

    // 筛选回调
    private IFilterCallback mFilterCallback;

    /**
     * Sizes last loaded and passed to mSizeGridLayout; hasSelectedSize reads their flags, while
     * submit reads selections from the grid itself.
     */
    private final List<FilterSize> mFilterSizes = new ArrayList<>();

    private ViewGroup mSlidingLayout;

    /**
     * Panel width in pixels, computed once in initSlidingLayout and used as the off-screen start
     * offset of the show animation.
     */
    private int mPanelWidth;

    /**
     * Which dimension (brand or category) was chosen first; that dimension's selection filters the
     * other list's request, and BASIC_NONE means neither filters the other.
     */
    private FilterBasicType mCurrentBasicType = FilterBasicType.BASIC_NONE;

    public VFilterPanel(Context context,
                        Extra extra
    ) {
        // Passes a null callback, so submit and show/dismiss run without notifying a listener.
        this(context, extra, null);
    }

    public VFilterPanel(Context context,
                        Extra extra,
                        IFilterCallback filterCallback
    ) {
        mContext = context;
        mExtra = extra;
        mPresenter = new FilterPresenter(mContext);
        mFilterStateProssessor = new FilterStateProssessor();
        mFilterCallback = filterCallback;
        // init must run before initView because findViewById searches mMainView, which init
        // inflates; it throws IllegalArgumentException when the context is not an Activity.
        init();
        initView();
    }

    private void init() {
        // An Activity is required because the status bar height and the window decor view both
        // come from it.
        if (!(mContext instanceof Activity)) {
            throw new IllegalArgumentException("context 必须是 Activity");
        }

        // Inflated with a null parent, so the root layout params from the XML are not applied
        // until the view is added to the decor view below.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.dialog_filter, null);
        mSizeTitleLayout = findViewById(R.id.size_title_layout);
        ViewGroup titleLayout = findViewById(R.id.title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The overlay sits in the decor view and therefore under the status bar, so the title bar
        // is made taller by the status bar height. For example, a 72 px status bar at density 3
        // gives 72 + 144 = 216 px.
        int heightOffset = AndroidUtils.getStatusHeight((Activity) mContext);
        layoutParams.height =
                heightOffset + AndroidUtils.dip2px(mContext, 48);
        titleLayout.setLayoutParams(layoutParams);
        // Adding to the decor view puts the panel on top of the whole Activity content; it stays
        // attached, hidden or shown, until detachFromSystemUi removes it.
        mDecorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        mDecorView.addView(mMainView);
    }

    private void initView() {
        mNestedScrollView = findViewById(R.id.scrollView);
        mAlphaBgView = findViewById(R.id.backgroud);
        mSlidingLayout = findViewById(R.id.left_drawer);
        mBrandGridLayout = findViewById(R.id.brand_gridlayout);
        mCatGridLayout = findViewById(R.id.category_gridlayout);
        mSizeGridLayout = findViewById(R.id.size_gridlayout);
        mMoreBrandText = findViewById(R.id.more_brand);
        mMoreCategoryText = findViewById(R.id.more_category);
        mMoreSizeLayout = findViewById(R.id.more_size);
        mMinPriceEditText = findViewById(R.id.et_min_price);
        mMaxPriceEditText = findViewById(R.id.et_max_price);
        mSubmitText = findViewById(R.id.ok);
        mResetText = findViewById(R.id.reset);

        initSlidingLayout();
        initListener();
    }

    private void initSlidingLayout() {
        ViewGroup.LayoutParams layoutParams = mSlidingLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Leaves a 55 dp strip uncovered so part of the dimmed background stays visible and
        // tappable to dismiss. On a 1080 px wide screen at density 3 this gives 1080 − 165 = 915
        // px.
        mPanelWidth = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 55);
        layoutParams.width = mPanelWidth;
        mSlidingLayout.setLayoutParams(layoutParams);
    }

    @Override
    public FilterState processFilterState() {
        return mFilterStateProssessor.processFilterState();
    }

    /**
     * Fetches brands for the current search context, optionally narrowed by category ids. When
     * restored is true, the result is merged with the committed selection by
     * FilterStateProssessor. Otherwise only the first six brands are shown, with a "more" link
     * when there are more than six.
     */
    private void requestBrandList(String cateIdThree, boolean restored) {
        FilterBrandParam param = new FilterBrandParam();
        param.brandId = mExtra.brandId;
        param.keyword = mExtra.keyword;
        param.saleTimeType = mExtra.saleTimeType;
        // adId is only copied when non-empty, so an empty id leaves the parameter's own default in
        // place.
        if (!TextUtils.isEmpty(mExtra.adId)) {
            param.adId = mExtra.adId;
        }
        param.warehouse = BaseConfig.WAREHOUSE;
        param.cateIdThree = cateIdThree;
        // The progress dialog is dismissed inside the callback, so the callback must run for the
        // dialog to close.
        SimpleProgressDialog.show(mContext);
        mPresenter.getBrandList(param, null, brands -> {
            SimpleProgressDialog.dismiss();
            if (brands != null && !brands.isEmpty()) {
                List<FilterBrand> filterBrands;
                // Restore mode keeps previously committed brands visible even if they fall outside
                // the first six.
                if (restored) {
                    filterBrands = mFilterStateProssessor.concatSelectedBrands(brands);
                } else {
                    // Fresh load: for example, 10 brands show items 0–5 and reveal the more link;
                    // 4 brands show all four and hide it.
                    filterBrands = new ArrayList<>();
                    int count = 6;
                    if (brands.size() > count) {
                        filterBrands.addAll(brands.subList(0, count));
                    } else {
                        filterBrands.addAll(brands);
                    }
                }
                // Replacing the list contents discards any draft selection flags on the old items.
                mFilterBrandList.clear();
                if (filterBrands != null) {
                    mFilterBrandList.addAll(filterBrands);
                }
                mBrandGridLayout.setGridLayoutList(mFilterBrandList);
                mMoreBrandText.setVisibility(View.VISIBLE);
                mMoreBrandText.setVisibility(brands.size() > 6 ? View.VISIBLE : View.GONE);
            } else {
                mMoreBrandText.setVisibility(View.GONE);
                mFilterBrandList.clear();
                mBrandGridLayout.setGridLayoutList(mFilterBrandList);
            }
            // Run after the list swap, because replacing items can change whether any brand is
            // still selected.
            updateButtonEnable();
        });
    }

    /**
     * Mirrors requestBrandList for categories, narrowed by selected brand sns. The server result
     * is a tree, and only the second level (each category's subCategory entries) becomes
     * selectable items.
     */
    private void requestCategoryList(String brandSns, boolean restored) {
        FilterCategoryParam param = new FilterCategoryParam();
        param.brandId = mExtra.brandId;
        param.keyword = mExtra.keyword;
        param.saleTimeType = mExtra.saleTimeType;
        if (!TextUtils.isEmpty(mExtra.adId)) {
            param.adId = mExtra.adId;
        }
        param.warehouse = BaseConfig.WAREHOUSE;
        param.brandSns = brandSns;
        SimpleProgressDialog.show(mContext);
        mPresenter.getCategoryList(param, categories -> {
            SimpleProgressDialog.dismiss();
            if (categories != null && !categories.isEmpty()) {


                List<CatAdapterModel> catAdapterModels = new ArrayList<>();
                for (Category category : categories) {
                    // Top-level categories without children contribute nothing; their own ids are
                    // never offered for selection.
                    if (category.subCategory == null) {
                        continue;
                    }

                    for (Category subCategory : category.subCategory) {
                        CatAdapterModel catAdapterModel = new CatAdapterModel();
                        catAdapterModel.id = subCategory.id;
                        catAdapterModel.name = subCategory.name;
                        catAdapterModels.add(catAdapterModel);
                    }
                }

                List<CatAdapterModel> models;
                if (restored) {
                    // Restore mode merges committed categories into the full flattened list;
                    // otherwise the first six are shown, as with brands.
                    models = mFilterStateProssessor.concatSelectedCatModel(catAdapterModels);
                } else {
                    models = new ArrayList<>();
                    int count = 6;
                    if (catAdapterModels.size() > count) {
                        models.addAll(catAdapterModels.subList(0, count));
                    } else {
                        models.addAll(catAdapterModels);
                    }
                }

                mFilterCatModelList.clear();
                if (models != null) {
                    mFilterCatModelList.addAll(models);
                }
                mCatGridLayout.setChilidList(mFilterCatModelList);
                mMoreCategoryText.setVisibility(View.VISIBLE);
                // The more link depends on the full flattened count: 7 subcategories show six
                // items plus the link.
                mMoreCategoryText.setVisibility(catAdapterModels.size() > 6 ? View.VISIBLE : View.GONE);
            } else {
                mMoreCategoryText.setVisibility(View.GONE);
                mFilterCatModelList.clear();
                mCatGridLayout.setChilidList(mFilterCatModelList);
            }
            updateButtonEnable();
        });
    }

    /**
     * Switches the size grid and the toggle link between expanded and collapsed. When expanding,
     * the link text and arrow change, and the scroll view then scrolls to its bottom so the newly
     * shown sizes come into view.
     */
    private void collapseOrExpandSizeLayout(boolean isExpanding) {
        if (isExpanding) {
            mSizeGridLayout.expand();
            mMoreSizeLayout.setText("收起");
            mMoreSizeLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0);
            // Posted rather than run inline so the content height is read after the expanded grid
            // has been laid out; reading it immediately could scroll to the old, shorter height.
            WholesaleApplication.getHandler().post(
                    () -> {
                        View childAt = mNestedScrollView.getChildAt(0);
                        mNestedScrollView.smoothScrollTo(0, childAt.getHeight());
                    }
            );
        } else {
            mMoreSizeLayout.setText("展开更多");
            mMoreSizeLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0);
            mSizeGridLayout.collapse();
        }
    }

    /**
     * Produces 20 sizes named M0 to M19 with no other fields set.
     */
    private List<FilterSize> mock() {
        List<FilterSize> filterSizes = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            FilterSize filterSize = new FilterSize();
            filterSize.sizeName = "M" + i;
            filterSizes.add(filterSize);
        }
        return filterSizes;
    }

    /**
     * Fetches sizes for the search context, narrowed by whichever of brand sns and category ids
     * are non-empty. There is no progress dialog here, unlike the brand and category requests.
     */
    private void requestSizes(String brandSnList, String cateIdThree, boolean restored) {
        FilterSizeParam param = new FilterSizeParam();
        param.keyword = mExtra.keyword;
        param.saleTimeType = mExtra.saleTimeType;
        if (!TextUtils.isEmpty(mExtra.adId)) {
            param.adId = mExtra.adId;
        }
        param.warehouse = BaseConfig.WAREHOUSE;

        if (!TextUtils.isEmpty(brandSnList)) {
            param.brandSns = brandSnList;
        }

        if (!TextUtils.isEmpty(cateIdThree)) {
            param.cateIdThree = cateIdThree;
        }

        mPresenter.getSizeList(param, sizes -> {
            // The whole size section title hides when no sizes come back, and the expand link only
            // shows for more than six sizes.
            if (sizes != null && !sizes.isEmpty()) {
                mSizeTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mSizeTitleLayout.setVisibility(View.GONE);
            }

            if (sizes != null && sizes.size() > 6) {
                mMoreSizeLayout.setVisibility(View.VISIBLE);
            } else {
                mMoreSizeLayout.setVisibility(View.GONE);
            }

            mFilterSizes.clear();
            if (restored) {
                // Restore mode re-applies committed size selections onto the fresh result; a null
                // from the processor leaves the grid empty.
                List<FilterSize> restoreSelectedSizes = mFilterStateProssessor.restoreSelected(sizes);

                if (restoreSelectedSizes != null) {
                    mFilterSizes.addAll(restoreSelectedSizes);
                }
                mSizeGridLayout.setSizeList(mFilterSizes);
            } else {
                if (sizes != null) {
                    mFilterSizes.addAll(sizes);
                }

                mSizeGridLayout.setSizeList(mFilterSizes);
            }
            // Each load ends collapsed, even if the user had expanded the grid before the refetch.
            collapseOrExpandSizeLayout(false);
        });
    }

    /**
     * Collects the draft category selection from the item flags in list order, returning an empty
     * list when nothing is selected.
     */
    private List<CatAdapterModel> getSelectedCatModel() {
        List<CatAdapterModel> selectedCatModels = new ArrayList<>();
        for (CatAdapterModel catAdapterModel : mFilterCatModelList) {
            if (catAdapterModel.selected) {
                selectedCatModels.add(catAdapterModel);
            }
        }
        return selectedCatModels;
    }

    private List<FilterBrand> getSelectedBrand() {
        List<FilterBrand> selectedBrands = new ArrayList<>();

        for (FilterBrand filterBrand : mFilterBrandList) {
            if (filterBrand.isSelected) {
                selectedBrands.add(filterBrand);
            }
        }

        return selectedBrands;
    }

    /**
     * Size selection is read from the grid rather than mFilterSizes, so submit relies on the
     * grid's own selected state.
     */
    private List<FilterSize> getSelectedSizes() {
        return mSizeGridLayout.getSelectedSizes();
    }

    /**
     * Clears every draft choice and reloads all three lists unfiltered. Only the draft state
     * changes; the committed state in FilterStateProssessor stays until the next submit.
     */
    private void reset() {
        mMinPriceEditText.setText("");
        mMaxPriceEditText.setText("");
        for (FilterBrand filterBrand : mFilterBrandList) {
            filterBrand.isSelected = false;
        }
        mBrandGridLayout.setGridLayoutList(mFilterBrandList);
        for (CatAdapterModel catAdapterModel : mFilterCatModelList) {
            catAdapterModel.selected = false;
        }
        mCatGridLayout.setChilidList(mFilterCatModelList);
        for (FilterSize filterSize : mFilterSizes) {
            filterSize.isSelected = false;
        }
        mSizeGridLayout.setSizeList(mFilterSizes);
        mSizeGridLayout.collapse();

        // Reset to NONE before the requests so that later item clicks start picking a new basic
        // dimension.
        mCurrentBasicType = FilterBasicType.BASIC_NONE;
        requestBrandList(null, false);
        requestCategoryList(null, false);
        requestSizes(null, null, false);

        // Updates the button right away; each async request updates it again when its result
        // arrives.
        updateButtonEnable();
    }

    /**
     * Commits the draft state and announces it. It writes prices, selections and the basic type
     * into the processor, builds and saves a FilterState, posts FilterChangedEvent, calls the
     * optional callback, then logs an analytics event.
     */
    private void submit() {
        String minPrice = mMinPriceEditText.getText().toString().trim();
        String maxPrice = mMaxPriceEditText.getText().toString().trim();
        // If either bound is filled, both are stored as typed, so one side may be an empty string.
        // Only when both are blank are both cleared to null.
        if (!TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice)) {
            mFilterStateProssessor.setMinPrice(minPrice);
            mFilterStateProssessor.setMaxPrice(maxPrice);
        } else {
            mFilterStateProssessor.setMinPrice(null);
            mFilterStateProssessor.setMaxPrice(null);
        }
        mFilterStateProssessor.notifySelectedBrandsChanged(getSelectedBrand());
        mFilterStateProssessor.notifySelectedCatogeryChanged(getSelectedCatModel());
        mFilterStateProssessor.notifySelectedSizeChanged(getSelectedSizes());
        mFilterStateProssessor.setCommitBasicType(mCurrentBasicType);
        // The FilterState is built only after all setters above; moving this earlier would commit
        // stale selections.
        FilterState filterState = mFilterStateProssessor.createFilterState();

        mFilterStateProssessor.saveCommitFilterState(filterState);
        EventBus.getDefault().post(new FilterChangedEvent());

        if (mFilterCallback != null) {
            mFilterCallback.onCommit(filterState);
        }

        // The analytics flags come from the built FilterState, not the text fields, so they
        // reflect exactly what was committed.
        boolean hasPrice = !TextUtils.isEmpty(filterState.minPrice) || !TextUtils.isEmpty(filterState.maxPrice);
        boolean hasBrand = !TextUtils.isEmpty(filterState.brandSns);
        boolean hasCat = !TextUtils.isEmpty(filterState.catIds);
        boolean hasSize = !TextUtils.isEmpty(filterState.sizeIds);

        // TreeMap orders the four keys alphabetically in the reported map.
        Map<String, String> extraInfo = new TreeMap<>();
        extraInfo.put("filter_price", hasPrice ? "有价格" : "无价格");
        extraInfo.put("filter_brand", hasBrand ? "有品牌" : "无品牌");
        extraInfo.put("filter_category", hasCat ? "有品类" : "无品类");
        extraInfo.put("filter_size", hasSize ? "有尺码" : "无尺码");
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_FILTRATE_AFFRIM, extraInfo);
    }

    /**
     * Reset is enabled only while something is entered or selected, so an already empty panel
     * cannot be reset.
     */
    private void updateButtonEnable() {
        mResetText.setEnabled(hasFilter());
    }

    /**
     * Wires every click and text listener once, from initView. All plain buttons share one
     * dispatching listener, while the brand, category and size grids each get their own item
     * handler.
     */
    protected void initListener() {
        View.OnClickListener listener = view -> {
            int id = view.getId();
            switch (id) {
                case R.id.close: {
                    dismiss();
                    break;
                }
                case R.id.more_brand: {

                    // Builds the parameters for the full brand picker: the same search context,
                    // the sns of draft-selected brands, and selected category ids only when
                    // category is the basic type.
                    FilterBrandParam filterBrandParam = new FilterBrandParam();
                    filterBrandParam.brandId = mExtra.brandId;
                    filterBrandParam.keyword = mExtra.keyword;
                    filterBrandParam.saleTimeType = mExtra.saleTimeType;
                    filterBrandParam.warehouse = BaseConfig.WAREHOUSE;
                    if (!TextUtils.isEmpty(mExtra.adId)) {
                        filterBrandParam.adId = mExtra.adId;
                    }

                    List<FilterBrand> selectedBrands = getSelectedBrand();
                    if (selectedBrands != null) {
                        List<String> sns = new ArrayList<>();
                        for (FilterBrand selectedBrand : selectedBrands) {
                            sns.add(selectedBrand.brandSn);
                        }
                        filterBrandParam.brandSns = sns;
                    }

                    // Only a category-first selection narrows the full brand list, matching how
                    // requestBrandList is called from the category click handler.
                    if (FilterBasicType.isBasicCategoryType(mCurrentBasicType)) {
                        List<CatAdapterModel> catAdapterModels = getSelectedCatModel();

                        String multiItemString = null;

                        if (catAdapterModels != null && !catAdapterModels.isEmpty()) {
                            multiItemString = Utils.appendExtraCommaInListItem(catAdapterModels, catAdapterModel -> catAdapterModel.id);
                        }

                        filterBrandParam.cateIdThree = multiItemString;
                    }
                    FilterBrandActivity.startMe(mContext, filterBrandParam);
                    break;
                }
                case R.id.more_category: {

                    // Builds the parameters for the full category picker the same way, passing
                    // selected category ids and, only when brand is the basic type, the selected
                    // brand sns.
                    FilterCategoryParam filterCategoryParam = new FilterCategoryParam();
                    filterCategoryParam.brandId = mExtra.brandId;
                    filterCategoryParam.keyword = mExtra.keyword;
                    filterCategoryParam.saleTimeType = mExtra.saleTimeType;
                    filterCategoryParam.warehouse = BaseConfig.WAREHOUSE;
                    if (!TextUtils.isEmpty(mExtra.adId)) {
                        filterCategoryParam.adId = mExtra.adId;
                    }
                    List<CatAdapterModel> selectedCatList = getSelectedCatModel();
                    if (selectedCatList != null) {
                        List<String> catIds = new ArrayList<>();
                        for (CatAdapterModel catAdapterModel : selectedCatList) {
                            catIds.add(catAdapterModel.id);
                        }

                        filterCategoryParam.catIds = catIds;
                    }

                    if (FilterBasicType.isBasicBrandType(mCurrentBasicType)) {
                        List<FilterBrand> selectedBrands = getSelectedBrand();
                        String multiItemString = null;
                        if (selectedBrands != null && !selectedBrands.isEmpty()) {
                            multiItemString = Utils.appendExtraCommaInListItem(selectedBrands, filterBrand -> filterBrand.brandSn);
                        }

                        filterCategoryParam.brandSns = multiItemString;
                    }
                    FilterCategoryActivity.startMe(mContext, filterCategoryParam);
                    break;
                }
                case R.id.more_size: {

                    if (mSizeGridLayout.isExpanding()) {
                        collapseOrExpandSizeLayout(false);
                    } else {
                        collapseOrExpandSizeLayout(true);
                    }
                    break;
                }
                // submit reads selected sizes from the grid before resetSelected clears them, so
                // the two calls cannot swap; dismiss then runs the close animation.
                case R.id.ok: {
                    submit();
                    mSizeGridLayout.resetSelected();
                    dismiss();
                    break;
                }
                case R.id.reset: {
                    reset();
                    break;
                }
            }
        };

        findViewById(R.id.close).setOnClickListener(listener);
        mMoreCategoryText.setOnClickListener(listener);
        mMoreBrandText.setOnClickListener(listener);
        mSubmitText.setOnClickListener(listener);
        mResetText.setOnClickListener(listener);
        mMoreSizeLayout.setOnClickListener(listener);

        // Toggles a brand's flag and the view's selected state together. Selecting a brand when
        // nothing was basic makes brand the basic type. Deselecting falls back to NONE only when
        // no brand and no category is left selected.
        mBrandGridLayout.setGridItemClickListener(view -> {
            FilterBrand tag = (FilterBrand) view.getTag();
            if (tag != null) {
                tag.isSelected = !tag.isSelected;
                view.setSelected(tag.isSelected);

                if (!tag.isSelected) {
                    updateFilterBasicType();
                } else {
                    if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
                        mCurrentBasicType = FilterBasicType.BASIC_BRAND;
                    }
                }

                // With brand as basic, categories are refetched from the remaining brands, and a
                // null filter is sent when none are left. With category as basic, a brand click
                // does not refetch categories.
                if (FilterBasicType.isBasicBrandType(mCurrentBasicType)) {
                    List<FilterBrand> selectedBrand = getSelectedBrand();
                    String multiItemString = null;
                    if (selectedBrand != null && !selectedBrand.isEmpty()) {
                        multiItemString = Utils.appendExtraCommaInListItem(selectedBrand, filterBrand -> filterBrand.brandSn);
                    }


                    requestCategoryList(multiItemString, false);

                } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
                    requestCategoryList(null, false);
                }

                // Sizes are refetched on every brand toggle, whatever the basic type is.
                toggleRequestSize();

                updateButtonEnable();
            }
        });

        // Mirror of the brand handler for categories: the first selected category makes category
        // the basic type, and then brands are refetched from the selected category ids.
        mCatGridLayout.setExpandChildItemClickListener(view -> {
            CatAdapterModel tag = (CatAdapterModel) view.getTag();
            if (tag != null) {
                tag.selected = !tag.selected;
                view.setSelected(tag.selected);

                if (!tag.selected) {
                    updateFilterBasicType();
                } else {
                    if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
                        mCurrentBasicType = FilterBasicType.BASIC_CATEGORY;
                    }
                }

                if (FilterBasicType.isBasicCategoryType(mCurrentBasicType)) {
                    List<CatAdapterModel> selectedCatModel = getSelectedCatModel();
                    String multiItemString = null;

                    if (selectedCatModel != null && !selectedCatModel.isEmpty()) {
                        multiItemString = Utils.appendExtraCommaInListItem(selectedCatModel, catAdapterModel -> catAdapterModel.id);
                    }
                    requestBrandList(multiItemString, false);
                } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)){
                    requestBrandList(null, false);
                }

                toggleRequestSize();

                updateButtonEnable();

            }
        });

        // A size tap changes no other list; it only refreshes whether reset is enabled.
        mSizeGridLayout.setGridItemClickListener(size -> {
            if (size != null) {
                updateButtonEnable();
            }
        });

        // Tapping the dimmed strip outside the panel closes it without committing.
        mAlphaBgView.setOnClickListener(view -> dismiss());

        // Only afterTextChanged does work, so typing in either price box re-evaluates the reset
        // button.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonEnable();
            }
        };
        mMinPriceEditText.addTextChangedListener(textWatcher);
        mMaxPriceEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Joins the draft brand sns and category ids, using null for an empty selection, and refetches
     * sizes filtered by both. Unlike the brand and category lists, sizes ignore the basic type.
     */
    private void toggleRequestSize() {
        List<FilterBrand> selectedBrand = getSelectedBrand();
        String brands = null;
        if (selectedBrand != null && !selectedBrand.isEmpty()) {
            brands = Utils.appendExtraCommaInListItem(selectedBrand, filterBrand -> filterBrand.brandSn);
        }

        List<CatAdapterModel> selectedCatModel = getSelectedCatModel();

        String catIds = null;

        if (selectedCatModel != null && !selectedCatModel.isEmpty()) {
            catIds = Utils.appendExtraCommaInListItem(selectedCatModel, catAdapterModel -> catAdapterModel.id);
        }

        requestSizes(brands, catIds, false);
    }

    /**
     * Exceptions are only printed, so a second register or unregister does not crash the panel.
     */
    private void registerEventBus() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterEventerBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasSelectedBrand() {
        for (FilterBrand filterBrand : mFilterBrandList) {
            if (filterBrand.isSelected) {
               return true;
            }
        }

        return false;
    }

    private boolean hasSelectedCategory() {
        for (CatAdapterModel catAdapterModel : mFilterCatModelList) {
            if (catAdapterModel.selected) {
                return true;
            }
        }

        return false;
    }

    private boolean hasSelectedSize() {
        for (FilterSize filterSize : mFilterSizes) {
            if (filterSize.isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ever moves the basic type to NONE; choosing a new basic type is left to the click and
     * event handlers.
     */
    private void updateFilterBasicType() {
        if (!hasSelectedBrand() && !hasSelectedCategory()) {
            mCurrentBasicType = FilterBasicType.BASIC_NONE;
        }
    }

    /**
     * Blank or whitespace-only price text counts as empty because of the trim.
     */
    private boolean hasFilter() {
        String minPrice = mMinPriceEditText.getText().toString().trim();
        String maxPrice = mMaxPriceEditText.getText().toString().trim();

        return !TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice) || hasSelectedBrand() || hasSelectedCategory() || hasSelectedSize();
    }

    @Override
    public void show() {
        mSizeGridLayout.setSizeList(null);
        collapseOrExpandSizeLayout(false);
        ObjectAnimator slidingAnimator = ObjectAnimator.ofFloat(mSlidingLayout, "translationX", mPanelWidth, 0);
        // The AnimatorSet duration set below is applied to every child, so this 500 ms becomes 300
        // ms.
        slidingAnimator.setDuration(500);
        slidingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restore order matters: the basic type is read first because it decides which
                // committed selection filters the brand and category requests.
                mCurrentBasicType = mFilterStateProssessor.getCommitBasicType();
                mMinPriceEditText.setText(mFilterStateProssessor.getMinPrice());
                mMaxPriceEditText.setText(mFilterStateProssessor.getMaxPrice());

                String selectedCategories = mFilterStateProssessor.getSelectedCategoryIds();
                if (FilterBasicType.isBasicCategoryType(mCurrentBasicType)) {
                    // Committed category ids narrow brands only if category was basic at commit
                    // time; otherwise every brand is fetched and merged with the committed brands.
                    requestBrandList(selectedCategories, true);
                } else {
                    requestBrandList(null, true);
                }

                String selectedBrandSns = mFilterStateProssessor.getSelectedBrandSns();

                if (FilterBasicType.isBasicBrandType(mCurrentBasicType)) {
                    requestCategoryList(selectedBrandSns, true);
                } else {
                    requestCategoryList(null, true);
                }

                // Sizes are always restored from both committed selections, matching
                // toggleRequestSize.
                requestSizes(selectedBrandSns, selectedCategories, true);

                updateButtonEnable();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mMainView.setVisibility(View.VISIBLE);
                // Registering here, at animation start, means submit events from the picker
                // screens are handled only while the panel is open.
                registerEventBus();

                if (mFilterCallback != null) {
                    mFilterCallback.onPanelShown();
                }
            }
        });

        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(mAlphaBgView, "alpha", 0, MAX_ALPHA);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(bgAnimator).with(slidingAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        // Slides out by the layout's current measured width rather than mPanelWidth, then hides
        // the view, notifies the callback and unregisters from EventBus when the slide ends.
        ObjectAnimator slidingAnimator = ObjectAnimator.ofFloat(mSlidingLayout, "translationX", 0, mSlidingLayout.getWidth());
        slidingAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mMainView.setVisibility(View.GONE);
                if (mFilterCallback != null) {
                    mFilterCallback.onPanelClosed();
                }
                unregisterEventerBus();
            }
        });

        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(mAlphaBgView, "alpha", MAX_ALPHA, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(bgAnimator).with(slidingAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public boolean isShowing() {
        // Visibility flips to VISIBLE at show start and to GONE at dismiss end, so this reports
        // true throughout both animations.
        return mMainView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void detachFromSystemUi() {
        // dismiss only starts an animation; the view is removed from the decor right after, before
        // that animation ends.
        if (isShowing()) {
            dismiss();
        }
        mDecorView.removeView(mMainView);
        mBrandGridLayout.removeAllViews();
        mCatGridLayout.removeAllViews();
        // Called once the panel is no longer needed; the decor view no longer holds the overlay,
        // and the processor's held state is released.
        mFilterStateProssessor.releaseMemory();
    }

    /**
     * 从 品牌列表 里选的品牌
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterBrandChanged(FilterBrandSubmitEvent event) {
        // Replaces the draft brand selection with the picker's list: every cached brand is cleared
        // first, then each picked brand is either re-flagged in place or inserted at the front.
        List<FilterBrand> filterBrands = event.mFilterBrands;

        for (FilterBrand cacheBrand : mFilterBrandList) {
            cacheBrand.isSelected = false;
        }

        // Walks backwards so the front insertions keep the picker's order. For example, picked [A,
        // B] and cached [C] become [B, C] and then [A, B, C]. Matching uses equals through
        // contains and indexOf.
        for (int i = filterBrands.size(); i > 0; i--) {
            FilterBrand brand = filterBrands.get(i - 1);
            if (mFilterBrandList.contains(brand)) {
                mFilterBrandList.get(mFilterBrandList.indexOf(brand)).isSelected = true;
            } else {
                mFilterBrandList.add(0, brand);
            }
        }

        mBrandGridLayout.setGridLayoutList(mFilterBrandList);

        // With brand as basic, categories are refetched from the new selection, and an empty pick
        // drops the basic type to NONE. With NONE, a non-empty pick makes brand basic. With
        // category as basic, categories are not refetched.
        if (FilterBasicType.isBasicBrandType(mCurrentBasicType)) {
            List<FilterBrand> selectedBrand = getSelectedBrand();
            String multiItemString = null;
            if (selectedBrand != null && !selectedBrand.isEmpty()) {
                multiItemString = Utils.appendExtraCommaInListItem(selectedBrand, filterBrand -> filterBrand.brandSn);
            }

            requestCategoryList(multiItemString, false);
            if (filterBrands.isEmpty()) {
                mCurrentBasicType = FilterBasicType.BASIC_NONE;
            }
        } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
            List<FilterBrand> selectedBrand = getSelectedBrand();
            String multiItemString = null;
            if (selectedBrand != null && !selectedBrand.isEmpty()) {
                multiItemString = Utils.appendExtraCommaInListItem(selectedBrand, filterBrand -> filterBrand.brandSn);
            }

            requestCategoryList(multiItemString, false);
            if (!filterBrands.isEmpty()) {
                mCurrentBasicType = FilterBasicType.BASIC_BRAND;
            }
        }

        toggleRequestSize();
        updateButtonEnable();
    }

    /**
     * 从 品类列表 里选的品类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterCatChanged(FilterCategorySubmitEvent event) {

        // Same replace-and-insert-at-front scheme as onFilterBrandChanged, applied to categories
        // from the full category picker.
        List<CatAdapterModel> catAdapterModels = event.mCatModels;

        for (CatAdapterModel catAdapterModel : mFilterCatModelList) {
            catAdapterModel.selected = false;
        }

        for (int i = catAdapterModels.size(); i > 0; i--) {
            CatAdapterModel model = catAdapterModels.get(i - 1);
            if (mFilterCatModelList.contains(model)) {
                mFilterCatModelList.get(mFilterCatModelList.indexOf(model)).selected = true;
            } else {
                mFilterCatModelList.add(0, model);
            }
        }

        mCatGridLayout.setChilidList(mFilterCatModelList);

        // With category as basic, brands are refetched from the picked ids, and an empty pick
        // resets to NONE. With NONE, a non-empty pick makes category the basic type.
        if (FilterBasicType.isBasicCategoryType(mCurrentBasicType)) {

            List<CatAdapterModel> results = getSelectedCatModel();
            String multiItemString = null;
            if (results != null && !results.isEmpty()) {
                multiItemString = Utils.appendExtraCommaInListItem(results, catAdapterModel -> catAdapterModel.id);
            }

            requestBrandList(multiItemString, false);
            if (catAdapterModels.isEmpty()) {
                mCurrentBasicType = FilterBasicType.BASIC_NONE;
            }
        } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {

            List<CatAdapterModel> results = getSelectedCatModel();
            String multiItemString = null;
            if (results != null && !results.isEmpty()) {
                multiItemString = Utils.appendExtraCommaInListItem(results, catAdapterModel -> catAdapterModel.id);
            }


            requestBrandList(multiItemString, false);
            if (!catAdapterModels.isEmpty()) {
                mCurrentBasicType = FilterBasicType.BASIC_CATEGORY;
            }
        }


        toggleRequestSize();
        updateButtonEnable();
    }

    /**
     * Generic lookup inside the inflated panel; it works only after init has set mMainView, and
     * the cast to T is unchecked.
     */
    public <T extends View> T findViewById(int viewId) {
        return mMainView.findViewById(viewId);
    }
}
