/*
 * Holds the product-list filter selections (brands, categories, sizes and a price range) and turns
 * them into FilterState objects. The notifySelected…Changed methods replace a selection list and
 * skip nulls and equal duplicates. The concat and restore methods take a fresh option list and
 * mark the options that are selected; for brands and categories they first drop selections that
 * are absent from that list. createFilterState builds a snapshot of the live selections, with each
 * list flattened to a string of ids. saveCommitFilterState and processFilterState store and return
 * a separately committed state.
 */
package com.jalsalia.hhcws.productlist.filter;

import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.productlist.model.FilterBrand;
import com.jalsalia.hhcws.productlist.model.FilterSize;

import java.util.ArrayList;
import java.util.List;

public class FilterStateProssessor {

    /**
     * Selections are kept in insertion order with no equal duplicates; the concat methods rely on
     * this order when they place selected items at the head.
     */
    private final List<FilterBrand> mSelectedBrands = new ArrayList<>();
    private final List<CatAdapterModel> mSelectedCategorys = new ArrayList<>();
    private final List<FilterSize> mSelectedSizes = new ArrayList<>();
    /**
     * The last state passed to saveCommitFilterState; it is null until then, and releaseMemory
     * leaves it alone.
     */
    private FilterState mCommitFilterState;

    /**
     * 最小价格
     */
    private String mMinPrice;
    /**
     * 最大价格
     */
    private String mMaxPrice;

    /**
     * The committed basic filter type starts at BASIC_NONE; this class only stores and returns it.
     */
    private FilterBasicType mCommitBasicType = FilterBasicType.BASIC_NONE;


    public String getMinPrice() {
        return mMinPrice;
    }

    public void setMinPrice(String minPrice) {
        this.mMinPrice = minPrice;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.mMaxPrice = maxPrice;
    }

    public FilterBasicType getCommitBasicType() {
        return mCommitBasicType;
    }

    public void setCommitBasicType(FilterBasicType basicType) {
        this.mCommitBasicType = basicType;
    }

    /**
     * Builds a new snapshot from the live selections rather than returning the committed state. An
     * empty selection list yields an empty string for its ids, and prices are copied as they are,
     * possibly null.
     */
    public FilterState createFilterState() {
        FilterState filterState = new FilterState();
        filterState.minPrice = mMinPrice;
        filterState.maxPrice = mMaxPrice;
        filterState.brandSns = getSelectedBrandSns();
        filterState.catIds = getSelectedCategoryIds();
        filterState.sizeIds = getSelectedSizes();
        return filterState;
    }

    /**
     * Returns whatever saveCommitFilterState stored, so the result is null before the first
     * commit.
     */
    public FilterState processFilterState() {
        return mCommitFilterState;
    }

    public void saveCommitFilterState(FilterState mCommitFilterState) {
        this.mCommitFilterState = mCommitFilterState;
    }

    /**
     * Returns null for a null input. Otherwise it first drops selected brands missing from the
     * whole source list, keeps at most the first six sources, sets isSelected on kept sources
     * equal to a selection, and prepends selections not among the six. Example: selections [A, B]
     * with sources [C, D, E, F, G, H, A, B] keep [C..H], then B and A are inserted at index 0 in
     * backward order, giving [A, B, C, D, E, F, G, H], eight rows.
     */
    public List<FilterBrand> concatSelectedBrands(List<FilterBrand> sourceBrands) {
        if (sourceBrands == null) {
            return null;
        }
        // This runs before truncation, so a selection still offered past the sixth source survives
        // and is prepended below.
        removeOfflineBrand(sourceBrands);
        List<FilterBrand> _sourceBrands = new ArrayList<>();
        if (sourceBrands.size() > 6) {// Record 6 brands max.
            _sourceBrands.addAll(sourceBrands.subList(0, 6));
        } else {
            _sourceBrands.addAll(sourceBrands);
        }

        if (!mSelectedBrands.isEmpty()) {
            boolean mark = false;
            for (int i = mSelectedBrands.size(); i > 0; i--) {
                FilterBrand brand = mSelectedBrands.get(i - 1);
                for (FilterBrand resultBrand : _sourceBrands) {
                    if (resultBrand.equals(brand)) {
                        resultBrand.isSelected = true;
                        mark = true;
                        break;
                    }
                }
                //将已选中的插入到头部
                if (!mark) {
                    _sourceBrands.add(0, brand);
                }
                // The flag is reset for the next selection; otherwise one match would stop every
                // later-visited selection from being prepended.
                mark = false;
            }
        }
        return _sourceBrands;
    }

    /**
     * Applies the same steps as concatSelectedBrands to categories, marking matches through the
     * selected field and keeping at most six sources.
     */
    public List<CatAdapterModel> concatSelectedCatModel(List<CatAdapterModel> sourceCatModels) {
        if (sourceCatModels == null) {
            return null;
        }
        removeOfflineCategory(sourceCatModels);
        List<CatAdapterModel> _sourceCatModels = new ArrayList<>();
        if (sourceCatModels.size() > 6) {// Record 6 categories max.
            _sourceCatModels.addAll(sourceCatModels.subList(0, 6));
        } else {
            _sourceCatModels.addAll(sourceCatModels);
        }

        if (!mSelectedCategorys.isEmpty()) {
            boolean mark = false;
            for (int i = mSelectedCategorys.size(); i > 0; i--) {
                CatAdapterModel catModel = mSelectedCategorys.get(i - 1);
                for (CatAdapterModel resultCatModel : _sourceCatModels) {
                    if (resultCatModel.equals(catModel)) {
                        resultCatModel.selected = true;
                        mark = true;
                        break;
                    }
                }
                //将已选中的插入到头部
                if (!mark) {
                    _sourceCatModels.add(0, catModel);
                }
                mark = false;
            }
        }
        return _sourceCatModels;
    }


    /**
     * Sets isSelected on each source size whose sizeId equals a selected size's sizeId. It only
     * ever sets flags to true, and it returns the same list, null included.
     */
    public List<FilterSize> restoreSelected(List<FilterSize> sourceSizes) {
        if (!mSelectedSizes.isEmpty() && sourceSizes != null) {
            for (FilterSize size : sourceSizes) {
                for (FilterSize resultSize : mSelectedSizes) {
                    if (resultSize.sizeId.equals(size.sizeId)) {
                        size.isSelected = true;
                    }
                }
            }
        }
        return sourceSizes;
    }

    /**
     * Replaces the selected sizes with the given list; null clears the selection, and addSize
     * skips null or equal duplicate entries.
     */
    public void notifySelectedSizeChanged(List<FilterSize> sizes) {
        mSelectedSizes.clear();
        if (sizes != null) {
            for (FilterSize size : sizes) {
                addSize(size);
            }
        }
    }

    private void addSize(FilterSize size) {
        if (size == null) {
            return;
        }
        if (!mSelectedSizes.contains(size)) {
            mSelectedSizes.add(size);
        }
    }

    /**
     * Replaces the selected brands; a null list leaves the selection empty.
     */
    public void notifySelectedBrandsChanged(List<FilterBrand> brands) {
        mSelectedBrands.clear();
        if (brands != null) {
            for (FilterBrand brand : brands) {
                addBrand(brand);
            }
        }
    }

    /**
     * This is public, unlike addSize and addCategory, so callers can add one brand without
     * replacing the list; an equal brand is not added twice.
     */
    public void addBrand(FilterBrand brand) {
        if (brand == null) {
            return;
        }
        if (!mSelectedBrands.contains(brand)) {
            mSelectedBrands.add(brand);
        }
    }

    /**
     * An empty selection gives an empty string. Otherwise each selected brand's brandSn, in
     * selection order, goes through Utils.appendExtraCommaInListItem.
     */
    public String getSelectedBrandSns() {
        if (mSelectedBrands.isEmpty()) {
            return "";
        }
        return Utils.appendExtraCommaInListItem(mSelectedBrands, new Utils.IdConvert<FilterBrand, String>() {
            @Override
            public String getId(FilterBrand brand) {
                return brand.brandSn;
            }
        });
    }

    /**
     * Replaces the selected categories, skipping nulls and equal duplicates through addCategory.
     */
    public void notifySelectedCatogeryChanged(List<CatAdapterModel> categories) {
        mSelectedCategorys.clear();
        if (categories != null) {
            for (CatAdapterModel category : categories) {
                addCategory(category);
            }
        }
    }


    /**
     * Clears only the three selection lists; the prices, the basic type and the committed state
     * stay.
     */
    public void releaseMemory() {
        mSelectedCategorys.clear();
        mSelectedBrands.clear();
        mSelectedSizes.clear();
    }

    private void addCategory(CatAdapterModel category) {
        if (category == null) {
            return;
        }
        if (!mSelectedCategorys.contains(category)) {
            mSelectedCategorys.add(category);
        }
    }


    /**
     * Works like getSelectedBrandSns, using each selected size's sizeId.
     */
    public String getSelectedSizes() {
        if (mSelectedSizes.isEmpty()) {
            return "";
        }
        return Utils.appendExtraCommaInListItem(mSelectedSizes, new Utils.IdConvert<FilterSize, String>() {
            @Override
            public String getId(FilterSize filterSize) {
                return filterSize.sizeId;
            }
        });
    }

    /**
     * Works like getSelectedBrandSns, using each selected category's id.
     */
    public String getSelectedCategoryIds() {
        if (mSelectedCategorys.isEmpty()) {
            return "";
        }
        return Utils.appendExtraCommaInListItem(mSelectedCategorys, new Utils.IdConvert<CatAdapterModel, String>() {
            @Override
            public String getId(CatAdapterModel o) {
                return o.id;
            }
        });
    }

    /**
     * Removes each selected brand that equals no source brand. Iterating from the end means a
     * removal only shifts entries already visited. Example: selections [A, B] with sources that
     * lack B leave [A].
     */
    private void removeOfflineBrand(List<FilterBrand> sourceBrands) {
        if (sourceBrands == null || mSelectedBrands.isEmpty()) {
            return;
        }
        boolean mark = false;
        for (int i = mSelectedBrands.size(); i > 0; i--) {
            FilterBrand brand = mSelectedBrands.get(i - 1);
            for (FilterBrand resultBrand : sourceBrands) {
                if (resultBrand.equals(brand)) {
                    mark = true;
                    break;
                }
            }

            if (!mark) {
                //若已选中的品牌不在在线列表内则移除
                mSelectedBrands.remove(brand);
            }
            mark = false;
        }

    }

    /**
     * The category counterpart of removeOfflineBrand, using the same backward walk and a flag
     * reset per selection.
     */
    private void removeOfflineCategory(List<CatAdapterModel> sourceCategories) {
        if (sourceCategories == null || mSelectedCategorys.isEmpty()) {
            return;
        }
        boolean mark = false;
        for (int i = mSelectedCategorys.size(); i > 0; i--) {
            CatAdapterModel cat = mSelectedCategorys.get(i - 1);
            for (CatAdapterModel item : sourceCategories) {
                if (item.equals(cat)) {
                    mark = true;
                    break;
                }
            }
            if (!mark) {
                //若已选中的类别不在在线列表内则移除
                mSelectedCategorys.remove(cat);
            }

            mark = false;
        }
    }
}
