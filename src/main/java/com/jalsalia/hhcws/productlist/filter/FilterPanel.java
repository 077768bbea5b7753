/*
 * Shows a dialog that slides in from the right for filtering a product list by a price range, by
 * brands and by categories. The brand and category lists come from FilterPresenter. Whichever of
 * the two the user selects first becomes the basic type, and the other list is then reloaded
 * narrowed to that selection. Committed state lives in FilterStateProssessor: show() restores the
 * panel from it, and submit() writes to it, posts FilterChangedEvent and notifies the optional
 * callback. The "more" links open full-list activities, whose picks come back as EventBus events
 * while the dialog is attached to its window.
 */
package com.jalsalia.hhcws.productlist.filter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.log.MyLog;
import com.jalsalia.hhcws.R;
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
import com.jalsalia.hhcws.productlist.presenter.FilterPresenter;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.widget.BrandGridLayout;
import com.jalsalia.hhcws.widget.CombExpandChildLayout;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterPanel extends Dialog implements IFilterPanel {

    private TextView mMoreBrandText;
    private TextView mResetText;
    private TextView mSubmitText;
    private TextView mMoreCategoryText;
    private EditText mMinPriceEditText;
    private EditText mMaxPriceEditText;
    private BrandGridLayout mBrandGridLayout;
    /**
     * Drawer container whose width is set in initSlidingLayout; the window itself wraps its
     * content, so this width decides how wide the panel is.
     */
    private ViewGroup mSlidingLayout;
    private Context mContext;
    private CombExpandChildLayout mCatGridLayout;
    /**
     * Backing list of the brand grid; selection is kept in each item's isSelected flag, so the
     * grid and this list must be refreshed together.
     */
    private final List<FilterBrand> mFilterBrandList = new ArrayList<>();
    /**
     * Backing list of the category grid, holding flattened second-level categories; selection is
     * kept in each model's selected flag.
     */
    private final List<CatAdapterModel> mFilterCatModelList = new ArrayList<>();
    /**
     * Records which dimension, brand or category, was picked first and therefore narrows the other
     * list; it returns to BASIC_NONE when nothing is selected.
     */
    private FilterBasicType mCurrentBasicType = FilterBasicType.BASIC_NONE;
    private final Extra mExtra;
    private IFilterCallback mFilterCallback;
    /**
     * Holds the committed filter across show and dismiss, so reopening the panel restores the last
     * submitted choices.
     */
    private FilterStateProssessor mFilterStateProssessor;
    private FilterPresenter mPresenter;

    public FilterPanel(Context context, Extra extra) {
        this(context, extra, null);
    }

    /**
     * init() must run before initView(), because findViewById only finds views after
     * setContentView has installed the layout.
     */
    public FilterPanel(Context context, Extra extra, IFilterCallback filterCallback) {
        super(context, R.style.FilterDialog);
        mContext = context;
        mExtra = extra;
        mPresenter = new FilterPresenter(mContext);
        mFilterStateProssessor = new FilterStateProssessor();

        mFilterCallback = filterCallback;
        init();
        initView();
    }

    /**
     * Inflates the layout, lets a tap outside cancel the dialog, and pins the window to the right
     * edge at full screen height.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_filter, null);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(view);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.RIGHT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initView() {
        mSlidingLayout = (ViewGroup) findViewById(R.id.left_drawer);
        mBrandGridLayout = (BrandGridLayout) findViewById(R.id.brand_gridlayout);
        mCatGridLayout = (CombExpandChildLayout) findViewById(R.id.category_gridlayout);
        mMoreBrandText = (TextView) findViewById(R.id.more_brand);
        mMoreCategoryText = (TextView) findViewById(R.id.more_category);
        mMinPriceEditText = (EditText) findViewById(R.id.et_min_price);
        mMaxPriceEditText = (EditText) findViewById(R.id.et_max_price);
        mSubmitText = (TextView) findViewById(R.id.ok);
        mResetText = (TextView) findViewById(R.id.reset);
        initSlidingLayout();
        initListener();
    }

    /**
     * Makes the drawer the display width minus 55dp, leaving a strip uncovered. For example, on a
     * 1080-pixel-wide screen where 55dp converts to 165 pixels, the drawer is 915 pixels wide. A
     * fallback LayoutParams is created when the view has none yet.
     */
    private void initSlidingLayout() {
        final ViewGroup.LayoutParams params = mSlidingLayout.getLayoutParams();
        ViewGroup.LayoutParams slidingLParams = (params != null) ? params : new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int displayWidth = AndroidUtils.getDisplayWidth();
        int dodoWidth = AndroidUtils.dip2px(mContext, 55);
        slidingLParams.width = displayWidth - dodoWidth;
        mSlidingLayout.setLayoutParams(slidingLParams);
    }

    @Override
    public FilterState processFilterState() {
        return mFilterStateProssessor.processFilterState();
    }

    /**
     * Loads brands, optionally narrowed by a category id string. With isInit true, the processor
     * builds the shown list from the fetched one, keeping committed selections. Otherwise only the
     * first six fetched brands are shown: with 10 fetched, six appear and "more" is visible; with
     * 4 fetched, all four appear and "more" is hidden.
     */
    private void getBrandList(String cateIdThree, final boolean isInit) {
        FilterBrandParam param = new FilterBrandParam();
        param.brandId = mExtra.brandId;
        param.keyword = mExtra.keyword;
        param.saleTimeType = mExtra.saleTimeType;
        param.warehouse = BaseConfig.WAREHOUSE;
        param.cateIdThree = cateIdThree;
        mPresenter.getBrandList(param, null, list -> {
            if (list != null && !list.isEmpty()) {
                List<FilterBrand> tempList = isInit ? mFilterStateProssessor.concatSelectedBrands(list) : new ArrayList<FilterBrand>();
                if (!isInit) {
                    if (list.size() > 6) {
                        tempList.addAll(list.subList(0, 6));
                    } else {
                        tempList.addAll(list);
                    }
                }

                mFilterBrandList.clear();
                if (tempList != null) {
                    mFilterBrandList.addAll(tempList);
                }

                mBrandGridLayout.setGridLayoutList(mFilterBrandList);
                mMoreBrandText.setVisibility(View.VISIBLE);
                mMoreBrandText.setVisibility(list.size() > 6 ? View.VISIBLE : View.GONE);
            } else {
                mMoreBrandText.setVisibility(View.GONE);
                mFilterBrandList.clear();
                mBrandGridLayout.setGridLayoutList(mFilterBrandList);
            }
            // The selection may have changed with the new list, so the reset button's state is
            // recomputed.
            updateButtonEnable();
        });
    }

    /**
     * Loads categories, optionally narrowed by a brand string. The second-level subcategories are
     * flattened into one list, and the top-level entries are never shown. The same six-item cap
     * and isInit merge as getBrandList decide what appears.
     */
    private void getCategoryList(String brandSns, final boolean isInit) {
        FilterCategoryParam param = new FilterCategoryParam();
        param.brandId = mExtra.brandId;
        param.keyword = mExtra.keyword;
        param.saleTimeType = mExtra.saleTimeType;
        param.warehouse = BaseConfig.WAREHOUSE;
        param.brandSns = brandSns;
        mPresenter.getCategoryList(param, list -> {
            if (list != null && !list.isEmpty()) {
                List<CatAdapterModel> catList = new ArrayList<>();

                for (Category category : list) {
                    // Top-level categories without children add nothing to the list.
                    if (category.subCategory == null) {
                        continue;
                    }

                    for (Category subCat : category.subCategory) {
                        CatAdapterModel model = new CatAdapterModel();
                        model.id = subCat.id;
                        model.name = subCat.name;
                        catList.add(model);
                    }
                }

                // The cap counts the flattened subcategories, not the top-level entries.
                List<CatAdapterModel> tempList = isInit ? mFilterStateProssessor.concatSelectedCatModel(catList) : new ArrayList<CatAdapterModel>();
                if (!isInit) {
                    if (catList.size() > 6) {
                        tempList.addAll(catList.subList(0, 6));
                    } else {
                        tempList.addAll(catList);
                    }
                }

                mFilterCatModelList.clear();
                if (tempList != null) {
                    mFilterCatModelList.addAll(tempList);
                }

                mCatGridLayout.setChilidList(mFilterCatModelList);
                mMoreCategoryText.setVisibility(View.VISIBLE);
                mMoreCategoryText.setVisibility(catList.size() > 6 ? View.VISIBLE : View.GONE);
            } else {
                mMoreCategoryText.setVisibility(View.GONE);
                mFilterCatModelList.clear();
                mCatGridLayout.setChilidList(mFilterCatModelList);
            }
            updateButtonEnable();
        });
    }

    /**
     * Returns the selected category models in display order; the list is empty when nothing is
     * selected.
     */
    private List<CatAdapterModel> getSelectedCatModel() {
        List<CatAdapterModel> list = new ArrayList<>();
        for (CatAdapterModel model : mFilterCatModelList) {
            if (model.selected) {
                list.add(model);
            }
        }

        return list;
    }

    /**
     * Returns the selected brands in display order; the list is empty when nothing is selected.
     */
    private List<FilterBrand> getSelectedBrand() {
        List<FilterBrand> list = new ArrayList<>();
        for (FilterBrand brand : mFilterBrandList) {
            if (brand.isSelected) {
                list.add(brand);
            }
        }

        return list;
    }

    /**
     * Clears both price fields, which fires the TextWatcher, and clears every selection. It sets
     * the basic type to none and reloads both lists unnarrowed and uncapped by earlier picks. The
     * committed state is untouched until submit.
     */
    private void reset() {
        mMinPriceEditText.setText("");
        mMaxPriceEditText.setText("");
        for (FilterBrand brand : mFilterBrandList) {
            brand.isSelected = false;
        }
        mBrandGridLayout.setGridLayoutList(mFilterBrandList);

        for (CatAdapterModel model : mFilterCatModelList) {
            model.selected = false;
        }
        mCatGridLayout.setChilidList(mFilterCatModelList);
        mCurrentBasicType = FilterBasicType.BASIC_NONE;
        getBrandList(null, false);
        getCategoryList(null, false);
        updateButtonEnable();
    }

    /**
     * Commits the panel's inputs. If both price fields are empty, both prices are stored as null.
     * Otherwise both are stored as typed, so one of them may be an empty string. The built state
     * is saved, announced through EventBus, and passed to the callback.
     */
    private void submit() {
        String minPrice = mMinPriceEditText.getText().toString().trim();
        String maxPrice = mMaxPriceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
            mFilterStateProssessor.setMinPrice(null);
            mFilterStateProssessor.setMaxPrice(null);
        } else {
            mFilterStateProssessor.setMinPrice(minPrice);
            mFilterStateProssessor.setMaxPrice(maxPrice);
        }

        mFilterStateProssessor.notifySelectedBrandsChanged(getSelectedBrand());
        mFilterStateProssessor.notifySelectedCatogeryChanged(getSelectedCatModel());
        mFilterStateProssessor.setCommitBasicType(mCurrentBasicType);

        FilterState filterState = mFilterStateProssessor.createFilterState();
        mFilterStateProssessor.saveCommitFilterState(filterState);
        EventBus.getDefault().post(new FilterChangedEvent());
        if (mFilterCallback != null) {
            mFilterCallback.onCommit(filterState);
        }

        // Encodes the committed combination for statistics: 1 price only, 2 brand only, 3 category
        // only, 4 brand and category, 5 all three, 6 price and category, 7 price and brand, and 0
        // when nothing is set. For example, a min price of 10 plus one brand gives 7.
        boolean isPriceSet = (!TextUtils.isEmpty(filterState.minPrice) || !TextUtils.isEmpty(filterState.maxPrice));
        boolean isBrandSet = (!TextUtils.isEmpty(filterState.brandSns));
        boolean isCatSet = (!TextUtils.isEmpty(filterState.catIds));
        int selectType = 0;
        if (isPriceSet && !isBrandSet && !isCatSet) {
            selectType = 1;
        } else if (!isPriceSet && isBrandSet && !isCatSet) {
            selectType = 2;
        } else if (!isPriceSet && !isBrandSet && isCatSet) {
            selectType = 3;
        } else if (!isPriceSet && isBrandSet && isCatSet) {
            selectType = 4;
        } else if (isPriceSet && isBrandSet && isCatSet) {
            selectType = 5;
        } else if (isPriceSet && !isBrandSet && isCatSet) {
            selectType = 6;
        } else if (isPriceSet && isBrandSet && !isCatSet) {
            selectType = 7;
        }

        Map<String, String> attr = new TreeMap<>();
        attr.put("select_type", String.valueOf(selectType));
        // Reports the combination as a statistics event under the select_type key.
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_FILTRATE_AFFRIM, attr);
    }

    /**
     * One click listener serves close, both "more" links, confirm and reset by switching on the
     * view id. The grid items and price fields get their own listeners.
     */
    protected void initListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.close) {
                    dismiss();
                } else if (i == R.id.more_category) {
                    // The category picker receives the currently selected category ids. It also
                    // gets the selected brands as one string, but only when brand is the basic
                    // type, so its list is narrowed the same way as the panel's.
                    FilterCategoryParam param = new FilterCategoryParam();
                    param.brandId = mExtra.brandId;
                    param.keyword = mExtra.keyword;
                    param.saleTimeType = mExtra.saleTimeType;
                    param.warehouse = BaseConfig.WAREHOUSE;

                    List<CatAdapterModel> selectedModel = getSelectedCatModel();
                    if (selectedModel != null) {
                        List<String> idList = new ArrayList<>();
                        for (CatAdapterModel model : selectedModel) {
                            idList.add(model.id);
                        }

                        param.catIds = idList;
                    }

                    if (FilterBasicType.isBasicBrandType(mCurrentBasicType)) {
                        List<FilterBrand> list = getSelectedBrand();
                        param.brandSns = (list == null || list.isEmpty()) ? null : Utils.appendExtraCommaInListItem(list, new Utils.IStringTransformer<FilterBrand>() {
                            @Override
                            public String call(FilterBrand brand) {
                                return brand.brandSn;
                            }
                        });
                    }

                    FilterCategoryActivity.startMe(mContext, param);
                } else if (i == R.id.more_brand) {
                    // This mirrors the category case: the brand picker gets the selected brand
                    // serials, and gets category ids only when category is the basic type.
                    FilterBrandParam param = new FilterBrandParam();
                    param.brandId = mExtra.brandId;
                    param.keyword = mExtra.keyword;
                    param.saleTimeType = mExtra.saleTimeType;
                    param.warehouse = BaseConfig.WAREHOUSE;

                    List<FilterBrand> selectedModel = getSelectedBrand();
                    if (selectedModel != null) {
                        List<String> idList = new ArrayList<>();
                        for (FilterBrand model : selectedModel) {
                            idList.add(model.brandSn);
                        }

                        param.brandSns = idList;
                    }

                    if (FilterBasicType.isBasicCategoryType(mCurrentBasicType)) {
                        List<CatAdapterModel> list = getSelectedCatModel();
                        param.cateIdThree = (list == null || list.isEmpty()) ? null : Utils.appendExtraCommaInListItem(list, new Utils.IStringTransformer<CatAdapterModel>() {
                            @Override
                            public String call(CatAdapterModel brand) {
                                return brand.id;
                            }
                        });
                    }

                    FilterBrandActivity.startMe(mContext, param);
                } else if (i == R.id.ok) {
                    // Submit runs before dismiss so the committed state is saved before
                    // onPanelClosed reaches the callback.
                    submit();
                    dismiss();
                } else if (i == R.id.reset) {
                    reset();
                }
            }

        };

        findViewById(R.id.close).setOnClickListener(clickListener);
        mMoreCategoryText.setOnClickListener(clickListener);
        mMoreBrandText.setOnClickListener(clickListener);
        mSubmitText.setOnClickListener(clickListener);
        mResetText.setOnClickListener(clickListener);

        // A brand tap toggles that brand. Selecting one while nothing is basic makes brand basic.
        // Deselecting reverts to none only if no brand and no category remains selected. When
        // brand is basic, categories reload narrowed to the selected brands; when none, they
        // reload unnarrowed; when category is basic, categories are left alone.
        mBrandGridLayout.setGridItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterBrand brand = (FilterBrand) v.getTag();
                if (brand != null) {
                    brand.isSelected = !brand.isSelected;
                    v.setSelected(brand.isSelected);

                    if (!brand.isSelected) {
                        updateFilterBasicType();
                    } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
                        mCurrentBasicType = FilterBasicType.BASIC_BRAND;
                    }

                    if (FilterBasicType.isBasicBrandType(mCurrentBasicType)) {
                        List<FilterBrand> list = getSelectedBrand();
                        getCategoryList((list == null || list.isEmpty()) ? null : Utils.appendExtraCommaInListItem(list, new Utils.IStringTransformer<FilterBrand>() {
                            @Override
                            public String call(FilterBrand brand) {
                                return brand.brandSn;
                            }
                        }), false);
                    } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
                        getCategoryList(null, false);
                    }

                    updateButtonEnable();
                }
            }
        });

        // This mirrors the brand handler: a category tap toggles it and may make category basic.
        // When category is basic, the brand list reloads narrowed to the selected category ids.
        mCatGridLayout.setExpandChildItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatAdapterModel model = (CatAdapterModel) v.getTag();
                if (model != null) {
                    model.selected = !model.selected;
                    v.setSelected(model.selected);

                    if (!model.selected) {
                        updateFilterBasicType();
                    } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
                        mCurrentBasicType = FilterBasicType.BASIC_CATEGORY;
                    }

                    if (FilterBasicType.isBasicCategoryType(mCurrentBasicType)) {
                        List<CatAdapterModel> list = getSelectedCatModel();
                        getBrandList((list == null || list.isEmpty()) ? null : Utils.appendExtraCommaInListItem(list, new Utils.IStringTransformer<CatAdapterModel>() {
                            @Override
                            public String call(CatAdapterModel item) {
                                return item.id;
                            }
                        }), false);
                    } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
                        getBrandList(null, false);
                    }
                    updateButtonEnable();
                }
            }
        });

        // Only afterTextChanged matters: any edit to either price field re-evaluates whether reset
        // is enabled.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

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
     * Reset is enabled only while a price is typed or any brand or category is selected.
     */
    private void updateButtonEnable() {
        mResetText.setEnabled(hasFilter());
    }

    private boolean hasSelectedBrand() {
        for (FilterBrand brand : mFilterBrandList) {
            if (brand.isSelected) {
                return true;
            }
        }

        return false;
    }

    private boolean hasSelectedCategory() {
        for (CatAdapterModel model : mFilterCatModelList) {
            if (model.selected) {
                return true;
            }
        }

        return false;
    }

    /**
     * The basic type only drops to none when both lists are free of selections. For example, with
     * brand basic and a category still selected, deselecting the last brand keeps brand basic.
     */
    private void updateFilterBasicType() {
        if (!hasSelectedBrand() && !hasSelectedCategory()) {
            // no basic filter
            mCurrentBasicType = FilterBasicType.BASIC_NONE;
        }
    }

    /**
     * After the window shows, the committed basic type and prices are restored, and both lists are
     * fetched with isInit true. Only the list for the non-basic dimension is narrowed by the
     * committed selections of the basic one. The finally block reports onPanelShown even if
     * showing throws.
     */
    @Override
    public void show() {
        try {
            super.show();
            mCurrentBasicType = mFilterStateProssessor.getCommitBasicType();
            mMinPriceEditText.setText(mFilterStateProssessor.getMinPrice());
            mMaxPriceEditText.setText(mFilterStateProssessor.getMaxPrice());
            getBrandList(FilterBasicType.isBasicCategoryType(mCurrentBasicType) ? mFilterStateProssessor.getSelectedCategoryIds() : null, true);
            getCategoryList(FilterBasicType.isBasicBrandType(mCurrentBasicType) ? mFilterStateProssessor.getSelectedBrandSns() : null, true);
            updateButtonEnable();
        } finally {
            if (mFilterCallback != null) {
                mFilterCallback.onPanelShown();
            }
        }
    }

    /**
     * The callback hears onPanelClosed even if the dismissal throws; this also covers dismissals
     * from close, confirm and detachFromSystemUi.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } finally {
            if (mFilterCallback != null) {
                mFilterCallback.onPanelClosed();
            }
        }
    }

    /**
     * Tears the panel down for good: it dismisses if needed, drops the grid child views, and has
     * the processor release its data.
     */
    @Override
    public void detachFromSystemUi() {
        if (isShowing()) {
            dismiss();
        }

        mBrandGridLayout.removeAllViews();
        mCatGridLayout.removeAllViews();
        mFilterStateProssessor.releaseMemory();
    }

    /**
     * Registers for the picker activities' submit events only while attached. An exception from
     * EventBus, such as registering twice, is printed rather than propagated.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MyLog.info("FilterPanel", "onAttachedToWindow");
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a panel that is no longer on screen.
        super.onDetachedFromWindow();
        MyLog.info("FilterPanel", "onDetachedFromWindow");
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Whitespace-only prices count as empty because they are trimmed first.
     */
    private boolean hasFilter() {
        String minPrice = mMinPriceEditText.getText().toString().trim();
        String maxPrice = mMaxPriceEditText.getText().toString().trim();
        return !TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice)
                || hasSelectedBrand() || hasSelectedCategory();
    }

    /**
     * Applies brands chosen in the brand picker. All current selections are cleared, then the
     * event list is walked from last to first. A brand equal to a listed one selects it; any other
     * brand is inserted at the front. Walking backwards keeps the event's order at the head, so
     * [X, Y] with neither listed becomes X, Y, then the old items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterBrandChanged(FilterBrandSubmitEvent event){
        List<FilterBrand> late = event.mFilterBrands;
        // clear the selection of the current list
        for (FilterBrand brand : mFilterBrandList) {
            brand.isSelected = false;
        }

        int index = late.size();
        while (index > 0) {
            FilterBrand filterBrand = late.get(index - 1);
            if (mFilterBrandList.contains(filterBrand)) {
                mFilterBrandList.get(mFilterBrandList.indexOf(filterBrand)).isSelected = true;
            } else {
                mFilterBrandList.add(0, filterBrand);
            }

            --index;
        }

        mBrandGridLayout.setGridLayoutList(mFilterBrandList);
        // With brand basic, categories reload narrowed to the new selection, and an empty pick
        // reverts the basic type to none. With nothing basic, a non-empty pick makes brand basic.
        // With category basic, categories are left alone.
        if (FilterBasicType.isBasicBrandType(mCurrentBasicType)) {
            List<FilterBrand> list = getSelectedBrand();
            getCategoryList((list == null || list.isEmpty()) ? null : Utils.appendExtraCommaInListItem(list, new Utils.IStringTransformer<FilterBrand>() {
                @Override
                public String call(FilterBrand brand) {
                    return brand.brandSn;
                }
            }), false);
            if (late.isEmpty()) {
                mCurrentBasicType = FilterBasicType.BASIC_NONE;
            }
        } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
            List<FilterBrand> list = getSelectedBrand();
            getCategoryList((list == null || list.isEmpty()) ? null : Utils.appendExtraCommaInListItem(list, new Utils.IStringTransformer<FilterBrand>() {
                        @Override
                        public String call(FilterBrand brand) {
                            return brand.brandSn;
                        }
                    }),
                    false);
            if (!late.isEmpty()) {
                mCurrentBasicType = FilterBasicType.BASIC_BRAND;
            }
        }

        updateButtonEnable();
    }

    /**
     * Applies categories chosen in the category picker with the same clear, backward-walk and
     * front-insert rules as the brand event. The brand list is then reloaded according to the
     * basic type, and that type is updated in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterCatChanged(FilterCategorySubmitEvent event){
        List<CatAdapterModel> result = event.mCatModels;
        // clear the selection of the current list
        for (CatAdapterModel model : mFilterCatModelList) {
            model.selected = false;
        }

        int index = result.size();
        while (index > 0) {
            CatAdapterModel catAdapterModel = result.get(index - 1);
            if (mFilterCatModelList.contains(catAdapterModel)) {
                mFilterCatModelList.get(mFilterCatModelList.indexOf(catAdapterModel)).selected = true;
            } else {
                mFilterCatModelList.add(0, catAdapterModel);
            }

            --index;
        }

        mCatGridLayout.setChilidList(mFilterCatModelList);
        if (FilterBasicType.isBasicCategoryType(mCurrentBasicType)) {
            List<CatAdapterModel> list = getSelectedCatModel();
            getBrandList((list == null || list.isEmpty()) ? null : Utils.appendExtraCommaInListItem(list, new Utils.IStringTransformer<CatAdapterModel>() {
                @Override
                public String call(CatAdapterModel model) {
                    return model.id;
                }
            }), false);
            if (result.isEmpty()) {
                mCurrentBasicType = FilterBasicType.BASIC_NONE;
            }
        } else if (FilterBasicType.isNoneBasicType(mCurrentBasicType)) {
            List<CatAdapterModel> list = getSelectedCatModel();
            getBrandList((list == null || list.isEmpty()) ? null : Utils.appendExtraCommaInListItem(list, new Utils.IStringTransformer<CatAdapterModel>() {
                @Override
                public String call(CatAdapterModel model) {
                    return model.id;
                }
            }), false);
            if (!result.isEmpty()) {
                mCurrentBasicType = FilterBasicType.BASIC_CATEGORY;
            }
        }

        updateButtonEnable();
    }
}
